/*
 * Opens search from the main screen and checks that every cantada is listed. It filters with
 * upper-case "VOCÊ" to show matching ignores case, then picks the second match and checks the main
 * screen shows it. Finally a text with no match must empty the list.
 */
package com.cylelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PesquisaActivityTest {

	@Test
	public void pesquisaFiltraEMostraAEscolhida() throws Exception {
		CantadaActivity principal = Apoio.inicia();
		Apoio.toca(principal.findViewById(R.id.search));
		ShadowActivity.IntentForResult pedido = shadowOf(principal).peekNextStartedActivityForResult();
		PesquisaActivity pesquisa = Apoio.abre(principal, PesquisaActivity.class).get();
		ListView lista = (ListView) pesquisa.findViewById(R.id.lista_resultado);
		String[] cantadas = principal.getResources().getStringArray(R.array.cantadas);
		assertEquals(cantadas.length, lista.getCount());

		((EditText) pesquisa.findViewById(R.id.search_box)).setText("VOCÊ");
		// Counts the expected matches by the same case-insensitive rule the screen uses.
		int comVoce = 0;
		for (String cantada : cantadas) {
			comVoce += cantada.toLowerCase().contains("você") ? 1 : 0;
		}
		// The word must be in some cantadas but not all, or the filter check would prove nothing.
		assertTrue(comVoce > 0 && comVoce < cantadas.length);
		assertEquals(comVoce, lista.getCount());
		String escolhida = (String) lista.getItemAtPosition(1);
		assertTrue(escolhida.toLowerCase().contains("você"));

		lista.performItemClick(null, 1, 1);
		assertTrue(pesquisa.isFinishing());
		// Returns the pick to the main screen, which must then display the chosen text.
		shadowOf(principal).receiveResult(pedido.intent, shadowOf(pesquisa).getResultCode(), shadowOf(pesquisa).getResultIntent());
		assertEquals(escolhida, ((TextView) principal.findViewById(R.id.cantada_view)).getText().toString());

		((EditText) pesquisa.findViewById(R.id.search_box)).setText("xyz nenhuma");
		// No cantada contains "xyz nenhuma", so the filtered list is empty.
		assertEquals(0, lista.getCount());
	}
}
