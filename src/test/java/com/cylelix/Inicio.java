package com.cylelix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * O início do app: abre a CantadaActivity como o launcher, espera a primeira carga das cantadas,
 * mostra a cantada da tela e grava a tela em target/inicio.png. Roda com
 * mvn test -Dtest=Inicio (o nome fica fora dos testes comuns).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Inicio {

	@Test
	public void inicia() throws Exception {
		CantadaActivity activity = Apoio.inicia();
		System.out.println("Cantada na tela: " + ((TextView) activity.findViewById(R.id.cantada_view)).getText());
		View tela = activity.getWindow().getDecorView();
		Bitmap imagem = Bitmap.createBitmap(tela.getWidth(), tela.getHeight(), Bitmap.Config.ARGB_8888);
		tela.draw(new Canvas(imagem));
		FileOutputStream out = new FileOutputStream("target/inicio.png");
		imagem.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Tela gravada em target/inicio.png");
	}
}
