/*
 * Unlike the real SDK, authorize grants a session at once without any login dialog, and dialog
 * posts nothing online but logs the request and returns a made-up post_id.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in do Facebook (login e Graph não existem aqui): authorize concede a sessão na hora,
 * e cada postagem fica guardada no log (tag "Facebook").
 */
public class Facebook {

	private static int ultimoId = 1000;
	private String accessToken;
	private long accessExpires;

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	public Facebook(String appId) {
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public void setAccessExpires(long expires) {
		accessExpires = expires;
	}

	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || accessExpires > System.currentTimeMillis());
	}

	public void authorize(Activity activity, String[] permissoes, DialogListener listener) {
		accessToken = "sessao-" + novoId();
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		listener.onComplete(values);
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public void dialog(Context context, String acao, Bundle params, DialogListener listener) {
		String postId = guarda(acao + " para " + params.getString("to") + ": " + params.getString("caption"));
		Bundle values = new Bundle();
		values.putString("post_id", postId);
		listener.onComplete(values);
	}

	static synchronized String novoId() {
		return String.valueOf(++ultimoId);
	}

	static synchronized String guarda(String descricao) {
		String postId = novoId();
		Log.d("Facebook", "post " + postId + ", " + descricao);
		return postId;
	}
}
