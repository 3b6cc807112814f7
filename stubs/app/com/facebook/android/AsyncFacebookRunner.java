/*
 * Answers Graph requests from local data and the JSON file named by facebook.amigos, unlike the
 * SDK class, which calls the Graph API over the network.
 */
package com.facebook.android;

import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in do Graph do Facebook: responde fora da thread de quem pede, com os dados do próprio
 * stand-in. Os amigos vêm do arquivo JSON que a propriedade facebook.amigos indica.
 */
public class AsyncFacebookRunner {

	public interface RequestListener {
		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);

		void onFacebookError(FacebookError e, Object state);
	}

	/**
	 * The Facebook session is ignored.
	 */
	public AsyncFacebookRunner(Facebook facebook) {
	}

	public void request(String caminho, Bundle params, RequestListener listener) {
		request(caminho, params, "GET", listener, null);
	}

	public void request(final String caminho, final Bundle params, final String metodo,
			final RequestListener listener, final Object state) {
		new Thread() {
			public void run() {
				try {
					listener.onComplete(responde(metodo + " " + caminho, params), state);
				} catch (IOException e) {
					listener.onIOException(e, state);
				} catch (JSONException e) {
					listener.onFacebookError(new FacebookError(e.getMessage(), "JSONException"), state);
				}
			}
		}.start();
	}

	private String responde(String pedido, Bundle params) throws IOException, JSONException {
		JSONObject resposta = new JSONObject();
		if (pedido.equals("GET me/friends")) {
			String arquivo = System.getProperty("facebook.amigos", "stubs/amigos.json");
			resposta.put("data", new JSONArray(new String(Files.readAllBytes(Paths.get(arquivo)), "UTF-8")));
		} else if (pedido.equals("POST me/photos")) {
			String postId = Facebook.guarda("foto de " + params.getByteArray("picture").length + " bytes: "
					+ params.getString("message"));
			resposta.put("post_id", postId);
		} else {
			resposta.put("error", new JSONObject().put("type", "GraphMethodException").put("message", pedido));
		}
		return resposta.toString();
	}
}
