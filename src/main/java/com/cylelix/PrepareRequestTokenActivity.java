/*
 * Runs OAuth in two steps, each on a background thread. onCreate gets a request token and opens
 * its authorization URL in the browser. onNewIntent then receives the callback, trades the
 * verifier for an access token and posts the status. The requestToken field carries the state
 * between the two steps.
 */
package com.cylelix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.model.TwitterConstants;

import java.io.File;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.RequestToken;

/**
 * Autentica o usuário no Twitter por OAuth e envia o tweet_msg (com a foto em uri, se houver).
 */
public class PrepareRequestTokenActivity extends Activity {

	private Twitter twitter;
	private RequestToken requestToken;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(TwitterConstants.CONSUMER_KEY, TwitterConstants.CONSUMER_SECRET);
		// Network calls run off the main thread because Android throws
		// NetworkOnMainThreadException for network I/O there.
		new Thread() {
			public void run() {
				try {
					requestToken = twitter.getOAuthRequestToken(TwitterConstants.OAUTH_CALLBACK_URL);
					final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestToken.getAuthorizationURL()));
					// Starting the browser is posted back to the UI thread.
					runOnUiThread(new Runnable() {
						public void run() {
							startActivity(intent);
						}
					});
				} catch (Exception e) {
					Log.d("PrepareRequestTokenActivity", "Erro no request token: " + e.getMessage());
				}
			}
		}.start();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// O filtro do manifesto só traz aqui o callback do Twitter.
		final Uri uri = intent.getData();
		new Thread() {
			public void run() {
				try {
					twitter.getOAuthAccessToken(requestToken, uri.getQueryParameter("oauth_verifier"));
					// getIntent() still returns the intent that started this screen, because
					// onNewIntent does not replace it. That is where tweet_msg and uri come from,
					// not from the callback intent.
					StatusUpdate status = new StatusUpdate(getIntent().getStringExtra("tweet_msg"));
					String foto = getIntent().getStringExtra("uri");
					if (foto != null) {
						status.setMedia(new File(foto));
					}
					twitter.updateStatus(status);
				} catch (Exception e) {
					Log.d("PrepareRequestTokenActivity", "Erro ao twittar: " + e.getMessage());
				}
				// The screen finishes whether or not the tweet succeeded; a failure only reaches
				// the log.
				finish();
			}
		}.start();
	}
}
