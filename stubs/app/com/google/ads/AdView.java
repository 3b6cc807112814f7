package com.google.ads;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in do serviço de anúncios: uma View vazia, que não pede nada a ninguém.
 */
public class AdView extends View {

	public AdView(Activity activity, AdSize tamanho, String publisherId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}
}
