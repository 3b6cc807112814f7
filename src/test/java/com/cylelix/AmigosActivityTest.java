/*
 * Drives the friend picker end to end. Tapping the Facebook button on the main screen starts
 * AmigosActivity with the friends returned by AsyncFacebookRunner. The test checks the rows, picks
 * one and hands the result back to the main screen, which must post the current cantada to that
 * friend.
 */
package com.cylelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AmigosActivityTest {

	@Test
	public void enviaACantadaAoAmigoEscolhido() throws Exception {
		CantadaActivity principal = Apoio.inicia();
		String cantada = ((TextView) principal.findViewById(R.id.cantada_view)).getText().toString();
		Apoio.toca(principal.findViewById(R.id.facebook));
		// The Graph request answers on its own thread, so the test waits until the main screen has
		// started the picker for a result.
		Apoio.espera(() -> shadowOf(principal).peekNextStartedActivityForResult() != null);
		// Kept so receiveResult can later answer this same request.
		ShadowActivity.IntentForResult pedido = shadowOf(principal).peekNextStartedActivityForResult();
		AmigosActivity amigos = Apoio.abre(principal, AmigosActivity.class).get();
		ListView lista = (ListView) amigos.findViewById(R.id.friends_list);
		assertEquals(3, lista.getCount());
		// Lays out the rows so getChildAt returns views; without it the ListView has no children.
		shadowOf(lista).populateItems();
		assertEquals("Carla Menezes", ((TextView) lista.getChildAt(1).findViewById(R.id.name)).getText().toString());
		assertEquals("Belo Horizonte, Minas Gerais", ((TextView) lista.getChildAt(1).findViewById(R.id.info)).getText().toString());
		// The third friend has no location, so its info row is empty.
		assertEquals("", ((TextView) lista.getChildAt(2).findViewById(R.id.info)).getText().toString());

		lista.performItemClick(null, 1, 1);
		// Robolectric does not pass results between activities by itself, so receiveResult feeds
		// the picker's code and intent to the main screen.
		shadowOf(principal).receiveResult(pedido.intent, shadowOf(amigos).getResultCode(), shadowOf(amigos).getResultIntent());
		// 100002 is the id behind row 1, the friend that was clicked.
		assertTrue(ShadowLog.getLogsForTag("Facebook").stream().anyMatch(l -> l.msg.endsWith("feed para 100002: " + cantada)));
		assertEquals("Cantada enviada com sucesso", ShadowToast.getTextOfLatestToast());
	}
}
