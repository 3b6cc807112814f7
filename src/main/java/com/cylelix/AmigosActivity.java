/*
 * Lists the friends found in the JSON Graph response passed in the API_RESPONSE extra and returns
 * the chosen friend's id to the caller. onCreate turns the data array into one name/info row per
 * friend and keeps the ids in a parallel list, so a single list position indexes both.
 */
package com.cylelix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AmigosActivity extends Activity {

	/**
	 * Friend ids in the same order as the adapter rows, which is why the click handler can use the
	 * row position directly.
	 */
	private final List<String> ids = new ArrayList<String>();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_amigos);
		List<Map<String, String>> amigos = new ArrayList<Map<String, String>>();
		try {
			JSONArray data = new JSONObject(getIntent().getStringExtra("API_RESPONSE")).getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject amigo = data.getJSONObject(i);
				Map<String, String> linha = new HashMap<String, String>();
				linha.put("name", amigo.getString("name"));
				JSONObject local = amigo.optJSONObject("location");
				// A friend without a location object gets an empty info line instead of a
				// JSONException.
				linha.put("info", local == null ? "" : local.optString("name"));
				amigos.add(linha);
				ids.add(amigo.getString("id"));
			}
		} catch (JSONException e) {
			// On a parse error the list still shows the rows read before it.
			Log.d("AmigosActivity", "Resposta inválida: " + e.getMessage());
		}

		ListView lista = (ListView) findViewById(R.id.friends_list);
		lista.setAdapter(new SimpleAdapter(this, amigos, R.layout.friend_item,
				new String[] { "name", "info" }, new int[] { R.id.name, R.id.info }));
		lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("amigo", ids.get(position));
				// Result code 2, with the id in the "amigo" extra, sets this answer apart from the
				// search screen (1) and the photo screen (3 and 4).
				setResult(2, intent);
				finish();
			}
		});
	}
}
