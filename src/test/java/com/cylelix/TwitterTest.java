/*
 * Tests the tweet button against ServidorTwitter, started on the twitter4j REST port with a
 * consumer key and the one access token it accepts. With the app's own token the tweet goes out at
 * once. With any other token the app must log in through PrepareRequestTokenActivity. An unknown
 * consumer key makes TwitterUtils.isAuthenticated false.
 */
package com.cylelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.model.TwitterConstants;
import com.utils.TwitterUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import servidores.ServidorTwitter;

@RunWith(RobolectricTestRunner.class)
public class TwitterTest {

	private ServidorTwitter servidor;

	@Before
	public void iniciaServidor() throws Exception {
		// By default the server accepts the app's own token, TwitterConstants.ACESS_TOKEN.
		servidor = new ServidorTwitter(Apoio.PORTA_TWITTER, TwitterConstants.CONSUMER_KEY, TwitterConstants.ACESS_TOKEN);
	}

	@After
	public void paraServidor() {
		// Stops whichever server is current, including one a test put in place.
		servidor.para();
	}

	/**
	 * Taps Twitter, checks the confirmation question and answers yes.
	 */
	static void twittaComSim(CantadaActivity activity) {
		Apoio.toca(activity.findViewById(R.id.twitter));
		AlertDialog pergunta = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Deseja twittar a cantada?", shadowOf(pergunta).getMessage().toString());
		pergunta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/**
	 * The expected status is the cantada shown plus " #cyleLix"; for example "Oi" becomes "Oi
	 * #cyleLix".
	 */
	static String tweet(CantadaActivity activity) {
		return ((TextView) activity.findViewById(R.id.cantada_view)).getText() + " #cyleLix";
	}

	@Test
	public void primeiraVezEntraPeloLogin() throws Exception {
		// The default server is stopped first so the replacement can bind the same port.
		servidor.para();
		servidor = new ServidorTwitter(Apoio.PORTA_TWITTER, TwitterConstants.CONSUMER_KEY, "token-que-o-app-nao-tem");
		CantadaActivity activity = Apoio.inicia();
		twittaComSim(activity);
		Apoio.assinaTwitter(Apoio.abre(activity, PrepareRequestTokenActivity.class));
		assertEquals(1, servidor.status.size());
		assertEquals(tweet(activity), servidor.status.get(0).texto);
		// The token must have the digits-dash form and differ from the app token, showing it came
		// from the login.
		assertTrue(servidor.status.get(0).token.matches("\\d+-.+"));
		assertNotEquals(TwitterConstants.ACESS_TOKEN, servidor.status.get(0).token);
	}

	@Test
	public void comTokenDoAppTwittaDireto() throws Exception {
		CantadaActivity activity = Apoio.inicia();
		// Espera a thread do início carregar o token do app.
		Apoio.espera(() -> TwitterUtils.isAuthenticated(null));
		twittaComSim(activity);
		// The success toast marks the end of the background send.
		Apoio.espera(() -> "Cantada enviada com sucesso".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(tweet(activity), servidor.status.get(0).texto);
		assertEquals(TwitterConstants.ACESS_TOKEN, servidor.status.get(0).token);

		// A mesma cantada de novo: o Twitter recusa o status repetido.
		twittaComSim(activity);
		// The server rejects the repeated status, the app shows "Erro!" and only one status is
		// recorded.
		Apoio.espera(() -> "Erro!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, servidor.status.size());
	}

	@Test
	public void consumerKeyDesconhecidaNaoAutentica() throws Exception {
		// The token is loaded directly here instead of waiting for the startup thread.
		TwitterUtils.carrega();
		assertTrue(TwitterUtils.isAuthenticated(null));
		servidor.para();
		// A server that knows only another consumer key makes the same token fail.
		servidor = new ServidorTwitter(Apoio.PORTA_TWITTER, "OUTRA_CONSUMER_KEY", TwitterConstants.ACESS_TOKEN);
		assertFalse(TwitterUtils.isAuthenticated(null));
	}
}
