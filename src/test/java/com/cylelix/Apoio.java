package com.cylelix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import twitter4j.conf.ConfigurationContext;

/** O que os testes fazem como o usuário e o sistema fazem. */
class Apoio {

	static final int PORTA_TWITTER = URI.create(ConfigurationContext.getInstance().getRestBaseURL()).getPort();

	/** Roda a fila da thread principal até a condição valer (no máximo 15 s). */
	static void espera(BooleanSupplier condicao) throws InterruptedException {
		for (int i = 0; i < 1500 && !condicao.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(condicao.getAsBoolean());
	}

	/** Abre a tela inicial como o launcher e espera a primeira carga das cantadas. */
	static CantadaActivity inicia() throws InterruptedException {
		final CantadaActivity activity = Robolectric.buildActivity(CantadaActivity.class).setup().get();
		espera(() -> PreferenceManager.getDefaultSharedPreferences(activity).getString("versao", null) != null);
		return activity;
	}

	static void toca(View controle) {
		controle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		controle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** A tela que a activity pediu para abrir, aberta com o intent dela. */
	static <T extends Activity> ActivityController<T> abre(final Activity de, Class<T> classe) throws InterruptedException {
		espera(() -> shadowOf(de).peekNextStartedActivity() != null);
		Intent intent = shadowOf(de).getNextStartedActivity();
		assertTrue(intent.getComponent().getClassName().equals(classe.getName()));
		return Robolectric.buildActivity(classe, intent).setup();
	}

	/** O usuário aprova o app no navegador e o Twitter devolve o callback à tela de login. */
	static void assinaTwitter(ActivityController<PrepareRequestTokenActivity> login) throws Exception {
		Activity activity = login.get();
		espera(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent navegador = shadowOf(activity).getNextStartedActivity();
		assertTrue(Intent.ACTION_VIEW.equals(navegador.getAction()));
		HttpURLConnection conexao = (HttpURLConnection) new URL(navegador.getDataString()).openConnection();
		conexao.setInstanceFollowRedirects(false);
		assertTrue(conexao.getResponseCode() == 302);
		login.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(conexao.getHeaderField("Location"))));
		espera(activity::isFinishing);
	}
}
