/*
 * Exercises the photo screen reached from the main screen. tiraFoto opens FotoActivity and answers
 * its camera request with a 40×30 red bitmap. devolve passes the photo screen's result back to the
 * main screen. The tests save the picture with the heart icon, share it to Twitter through the
 * login flow against ServidorTwitter, and post it through the Facebook runner.
 */
package com.cylelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.TwitterConstants;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import servidores.ServidorTwitter;

/**
 * NATIVE graphics mode makes Bitmap, Canvas and PNG encoding really draw and store pixels, which
 * the pixel checks below rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FotoActivityTest {

	/**
	 * Set by tiraFoto and read by devolve. pedido is the main screen's request for the photo
	 * screen.
	 */
	private CantadaActivity principal;
	private ShadowActivity.IntentForResult pedido;

	/** Abre a tela de foto pela tela inicial e responde à câmera com uma foto vermelha. */
	private FotoActivity tiraFoto() throws Exception {
		principal = Apoio.inicia();
		Apoio.toca(principal.findViewById(R.id.tira_foto));
		pedido = shadowOf(principal).peekNextStartedActivityForResult();
		FotoActivity foto = Apoio.abre(principal, FotoActivity.class).get();
		// FotoActivity opens the camera in onCreate, so the camera is its next started activity.
		Intent camera = shadowOf(foto).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap vermelha = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		vermelha.eraseColor(Color.RED);
		shadowOf(foto).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", vermelha));
		assertEquals(vermelha, ((android.graphics.drawable.BitmapDrawable) ((ImageView) foto.findViewById(R.id.preview)).getDrawable()).getBitmap());
		return foto;
	}

	private void devolve(FotoActivity foto) {
		// Only the share buttons end the screen, so this confirms the click finished it before its
		// result is passed on.
		assertTrue(foto.isFinishing());
		shadowOf(principal).receiveResult(pedido.intent, shadowOf(foto).getResultCode(), shadowOf(foto).getResultIntent());
	}

	@Test
	public void salvaAFotoComCantadaECoracao() throws Exception {
		FotoActivity foto = tiraFoto();
		// The photo screen shows the same cantada as the main screen.
		assertEquals(((TextView) principal.findViewById(R.id.cantada_view)).getText(), ((TextView) foto.findViewById(R.id.cantada_corrente)).getText());
		foto.findViewById(R.id.coracao).performClick();
		foto.findViewById(R.id.salvar_foto).performClick();
		String aviso = ShadowToast.getTextOfLatestToast();
		assertTrue(aviso.startsWith("Foto salva em "));
		// The file path is the toast text after the "Foto salva em " prefix.
		Bitmap salva = BitmapFactory.decodeStream(new FileInputStream(aviso.substring("Foto salva em ".length())));
		// The corner pixel comes from the red photo, while the centre pixel is expected from the
		// heart overlay drawn over it.
		assertEquals(Color.RED, salva.getPixel(2, 2));
		assertEquals(Color.rgb(0xD3, 0x2F, 0x2F), salva.getPixel(salva.getWidth() / 2, salva.getHeight() / 2));
	}

	@Test
	public void twitterFotoViraStatusComFoto() throws Exception {
		// The server accepts an access token the app lacks, so the share must go through the login
		// in PrepareRequestTokenActivity.
		ServidorTwitter servidor = new ServidorTwitter(Apoio.PORTA_TWITTER, TwitterConstants.CONSUMER_KEY, "token-que-o-app-nao-tem");
		try {
			FotoActivity foto = tiraFoto();
			foto.findViewById(R.id.twitter_foto).performClick();
			// The path is read before devolve so the upload can be compared with the file.
			File arquivo = new File(shadowOf(foto).getResultIntent().getStringExtra("uri"));
			devolve(foto);
			Apoio.assinaTwitter(Apoio.abre(principal, PrepareRequestTokenActivity.class));
			assertEquals(1, servidor.status.size());
			// midia must equal the file length, so the uploaded media is exactly the saved PNG.
			assertEquals(arquivo.length(), servidor.status.get(0).midia);
		} finally {
			servidor.para();
		}
	}

	@Test
	public void facebookFotoPublicaAFoto() throws Exception {
		FotoActivity foto = tiraFoto();
		foto.findViewById(R.id.facebook_foto).performClick();
		devolve(foto);
		Apoio.espera(() -> "Foto publicada com sucesso".equals(ShadowToast.getTextOfLatestToast()));
		String cantada = ((TextView) principal.findViewById(R.id.cantada_view)).getText().toString();
		// Pattern.quote keeps punctuation in the cantada literal inside the "post <id>, foto de
		// <n> bytes: <cantada>" pattern.
		assertTrue(ShadowLog.getLogsForTag("Facebook").stream().anyMatch(l -> l.msg.matches("post \\d+, foto de \\d+ bytes: " + java.util.regex.Pattern.quote(cantada))));
	}
}
