/*
 * Takes a picture with the camera app, lays the current cantada and an optional icon over it, and
 * saves or shares the composed image. onCreate wires the six buttons and launches the camera at
 * once, and onActivityResult puts the returned bitmap into the preview. The save, Twitter and
 * Facebook buttons each render the layout to a PNG through salva first. The two share buttons then
 * end the screen with that file in the result.
 */
package com.cylelix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FotoActivity extends Activity implements View.OnClickListener {

	/**
	 * Request code for the camera intent, matched again in onActivityResult.
	 */
	private final int CAMERA = 1;
	/**
	 * Result codes that tell the caller which share button ended the screen.
	 */
	private final int FACEBOOK_FOTO_RESULT = 3;
	private final int TWITTER_RESULT = 4;
	private String cantada;
	private View relativeView;
	private ImageView preview;
	private ImageView overlay;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.foto_pedreiro);
		// Kept because it is sent back with the Facebook result, so the caption travels with the
		// photo.
		cantada = getIntent().getExtras().getString("cantada");
		relativeView = findViewById(R.id.relativeView);
		preview = (ImageView) findViewById(R.id.preview);
		overlay = (ImageView) findViewById(R.id.overlay);
		((TextView) findViewById(R.id.cantada_corrente)).setText(cantada);
		int[] botoes = { R.id.coracao, R.id.capacete, R.id.nova_foto, R.id.salvar_foto, R.id.twitter_foto, R.id.facebook_foto };
		for (int botao : botoes) {
			findViewById(botao).setOnClickListener(this);
		}
		tiraFoto();
	}

	private void tiraFoto() {
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Se a captura foi cancelada, a tela fica como estava.
		if (requestCode == CAMERA && resultCode == RESULT_OK && data != null) {
			// With no output file in the capture intent, the "data" extra carries only a small
			// thumbnail bitmap.
			preview.setImageBitmap((Bitmap) data.getExtras().get("data"));
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.coracao) {
			overlay.setImageResource(R.drawable.coracaoicone);
		} else if (id == R.id.capacete) {
			overlay.setImageResource(R.drawable.capacete);
		} else if (id == R.id.nova_foto) {
			tiraFoto();
		} else {
			File foto = salva();
			// A failed save has already shown its error toast, so no result is set and the screen
			// stays open.
			if (foto == null) {
				return;
			}
			if (id == R.id.twitter_foto) {
				// Twitter gets a plain path string, while Facebook gets a file Uri plus the
				// cantada.
				setResult(TWITTER_RESULT, new Intent().putExtra("uri", foto.getAbsolutePath()));
				finish();
			} else if (id == R.id.facebook_foto) {
				setResult(FACEBOOK_FOTO_RESULT, new Intent().putExtra("uri", Uri.fromFile(foto)).putExtra("cantada", cantada));
				finish();
			}
		}
	}

	/**
	 * Desenha a foto com a cantada e o ícone num PNG da pasta de fotos do app.
	 */
	private File salva() {
		// Draws the whole relativeView as it is on screen, so the photo, the overlay icon and the
		// cantada text all land in one image. The view must already be laid out, because
		// createBitmap rejects a width or height of zero.
		Bitmap bitmap = Bitmap.createBitmap(relativeView.getWidth(), relativeView.getHeight(), Bitmap.Config.ARGB_8888);
		relativeView.draw(new Canvas(bitmap));
		File pasta = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// The current time in milliseconds makes each save a new file rather than overwriting the
		// previous one.
		File foto = new File(pasta, "cylelix_" + System.currentTimeMillis() + ".png");
		try {
			FileOutputStream out = new FileOutputStream(foto);
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			Log.d("FotoActivity", "Erro ao salvar: " + e.getMessage());
			Toast.makeText(getApplicationContext(), "Erro ao salvar a foto", 2000).show();
			return null;
		}
		Toast.makeText(getApplicationContext(), "Foto salva em " + foto.getAbsolutePath(), 2000).show();
		return foto;
	}
}
