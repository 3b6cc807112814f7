package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in do Facebook: lê a resposta do Graph.
 */
public class Util {

	/**
	 * Only a nested error object raises an error here, unlike the SDK, which also handles
	 * true/false replies.
	 */
	public static JSONObject parseJson(String response) throws JSONException, FacebookError {
		JSONObject json = new JSONObject(response);
		if (json.has("error")) {
			JSONObject erro = json.getJSONObject("error");
			throw new FacebookError(erro.getString("message"), erro.getString("type"));
		}
		return json;
	}
}
