/*
 * Tests the update button against ServidorCantadas. A list of changes numbered above the bundled
 * count is applied to the database and to the stored version. With no network, "Sem conexão!" must
 * show both when the network is gone at the tap and when it drops before the background task runs.
 */
package com.cylelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.model.Cantada;
import com.model.DatabaseHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import servidores.ServidorCantadas;
import servidores.ServidorCantadas.Mudanca;

@RunWith(RobolectricTestRunner.class)
public class AtualizacaoTest {

	@Test
	public void atualizaAdicionaAlteraERemove() throws Exception {
		CantadaActivity activity = Apoio.inicia();
		// n is the number of bundled cantadas, which the first start stores as the version. The
		// changes numbered n+1 to n+3 are therefore all newer.
		int n = activity.getResources().getStringArray(R.array.cantadas).length;
		// Each Mudanca is (version, action, id, text): add id 100, change id 1, remove id 2. The
		// server binds to the port in the http.proxyPort system property.
		ServidorCantadas servidor = new ServidorCantadas(Integer.getInteger("http.proxyPort"), Arrays.asList(
				new Mudanca(n + 1, "adicionar", 100, "Cantada nova do servidor."),
				new Mudanca(n + 2, "alterar", 1, "Cantada alterada."),
				new Mudanca(n + 3, "remover", 2, null)));
		try {
			activity.findViewById(R.id.atualizar).performClick();
			// showedToast looks at every toast shown so far, so after waiting for one message the
			// other two can be checked directly.
			Apoio.espera(() -> ShadowToast.showedToast("Alteradas(s) 1 cantada(s)"));
			assertTrue(ShadowToast.showedToast("Adicionada(s) 1 cantada(s)"));
			assertTrue(ShadowToast.showedToast("Removidas(s) 1 cantada(s)"));
			// The stored version becomes the highest change applied, n+3.
			assertEquals(String.valueOf(n + 3), PreferenceManager.getDefaultSharedPreferences(activity).getString("versao", null));
			Map<Integer, String> banco = new HashMap<Integer, String>();
			for (Cantada c : new DatabaseHandler(activity).getAllCantadas()) {
				banco.put(c.getId(), c.getCantada());
			}
			// One row added and one removed gives n again. For example, with n = 50: 50 + 1 − 1 =
			// 50.
			assertEquals(n, banco.size());
			assertEquals("Cantada nova do servidor.", banco.get(100));
			assertEquals("Cantada alterada.", banco.get(1));
			assertFalse(banco.containsKey(2));

			// Um aviso do PHP antes da resposta não derruba a verificação.
			servidor.aviso = "<b>Notice</b>: Undefined index: ultima in mws.php on line 3";
			// Every change is already applied, so the second check must report nothing new even
			// with the PHP notice in front of the body.
			activity.findViewById(R.id.atualizar).performClick();
			Apoio.espera(() -> ShadowToast.showedToast("Nenhuma atualização encontrada"));
		} finally {
			servidor.para();
		}
	}

	@Test
	public void semRedeMostraSemConexao() throws Exception {
		CantadaActivity activity = Apoio.inicia();
		ConnectivityManager conexao = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo rede = conexao.getActiveNetworkInfo();
		// Keeps the real network info for later; setting null makes getActiveNetworkInfo return
		// null.
		shadowOf(conexao).setActiveNetworkInfo(null);
		activity.findViewById(R.id.atualizar).performClick();
		assertEquals("Sem conexão!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// No update ran, so the table still holds just the bundled list.
		assertEquals(activity.getResources().getStringArray(R.array.cantadas).length, new DatabaseHandler(activity).getCantadasCount());

		// A rede cai depois do toque, antes de a tarefa rodar.
		shadowOf(conexao).setActiveNetworkInfo(rede);
		// Clears the earlier dialog, so the wait below can only see a new one.
		ShadowAlertDialog.reset();
		List<Runnable> fila = new ArrayList<Runnable>();
		// Stores AsyncTask runnables in fila instead of running them, which lets the test drop the
		// network between the tap and the task.
		ShadowPausedAsyncTask.overrideExecutor(fila::add);
		activity.findViewById(R.id.atualizar).performClick();
		shadowOf(conexao).setActiveNetworkInfo(null);
		// Runs the captured task on a real thread, as the executor would.
		Thread tarefa = new Thread(fila.get(0));
		tarefa.start();
		tarefa.join();
		// The dialog is shown from the main looper, which espera idles.
		Apoio.espera(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Sem conexão!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
