/*
 * Shows every cantada from the "cantadas" extra, narrows the list as the user types, and returns
 * the one tapped. The adapter holds only the visible subset, while the cantadas array keeps the
 * full list. Each edit rebuilds the subset from that full array.
 */
package com.cylelix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Locale;

public class PesquisaActivity extends Activity {

	/**
	 * The full, unfiltered list. The adapter is refilled from it and never the reverse.
	 */
	private String[] cantadas;
	private ArrayAdapter<String> adapter;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pesquisa);
		cantadas = getIntent().getStringArrayExtra("cantadas");
		adapter = new ArrayAdapter<String>(this, R.layout.cantada, R.id.cantada);
		adapter.addAll(cantadas);
		ListView lista = (ListView) findViewById(R.id.lista_resultado);
		lista.setAdapter(adapter);
		lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Reads from the adapter, not from cantadas, because after filtering the position
				// refers to the filtered rows.
				intent.putExtra("cantada", adapter.getItem(position));
				// Result code 1, with the text in the "cantada" extra.
				setResult(1, intent);
				finish();
			}
		});

		EditText busca = (EditText) findViewById(R.id.search_box);
		busca.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// Mantém só as cantadas que contêm o texto, sem diferenciar maiúsculas.
				String texto = s.toString().toLowerCase(Locale.getDefault());
				// Clearing before re-adding avoids duplicates. An empty box matches every cantada,
				// since contains("") is true, which restores the full list. Typing "VOCÊ" becomes
				// "você" and keeps lines with "Você".
				adapter.clear();
				for (String cantada : cantadas) {
					if (cantada.toLowerCase(Locale.getDefault()).contains(texto)) {
						adapter.add(cantada);
					}
				}
			}
		});
	}
}
