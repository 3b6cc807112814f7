/*
 * Covers how the main screen fills its cantada table. The first start copies R.array.cantadas into
 * the database and records the list size as the version. A later start shows what the database
 * holds, and the new-cantada button keeps showing entries of the list.
 */
package com.cylelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.TextView;

import com.model.Cantada;
import com.model.DatabaseHandler;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CantadaActivityTest {

	@Test
	public void primeiraPartidaEncheATabelaComALista() throws Exception {
		CantadaActivity activity = Apoio.inicia();
		List<String> lista = Arrays.asList(activity.getResources().getStringArray(R.array.cantadas));
		assertEquals(lista.size(), new DatabaseHandler(activity).getCantadasCount());
		// The version is the list size as text, for example "50" for 50 entries.
		assertEquals(String.valueOf(lista.size()), PreferenceManager.getDefaultSharedPreferences(activity).getString("versao", null));
		assertTrue(lista.contains(((TextView) activity.findViewById(R.id.cantada_view)).getText().toString()));
	}

	@Test
	public void segundaPartidaLeDoBanco() throws Exception {
		CantadaActivity primeira = Apoio.inicia();
		DatabaseHandler db = new DatabaseHandler(primeira);
		// The table is replaced by two rows with the same text, so whichever row the next start
		// picks, its text is known. The count of 2 shows that addCantada keeps duplicates.
		db.deleteAllCantadas(db.getAllCantadas());
		db.addCantada(new Cantada("Só estas estão no banco."));
		db.addCantada(new Cantada("Só estas estão no banco."));
		assertEquals(2, db.getCantadasCount());
		// The second activity shares the database, so the assertion shows it took its text from
		// the table and not from the resource list.
		CantadaActivity segunda = Robolectric.buildActivity(CantadaActivity.class).setup().get();
		assertEquals("Só estas estão no banco.", ((TextView) segunda.findViewById(R.id.cantada_view)).getText().toString());
	}

	@Test
	public void novaCantadaMostraUmaDaLista() throws Exception {
		CantadaActivity activity = Apoio.inicia();
		List<String> lista = Arrays.asList(activity.getResources().getStringArray(R.array.cantadas));
		TextView texto = (TextView) activity.findViewById(R.id.cantada_view);
		for (int i = 0; i < 5; i++) {
			// Clearing first makes the check fail unless the click really wrote a cantada.
			texto.setText("");
			activity.findViewById(R.id.nova_cantada).performClick();
			assertTrue(lista.contains(texto.getText().toString()));
		}
	}
}
