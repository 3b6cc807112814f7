/*
 * Shows a randomly picked cantada from a local database, lets the user draw another, search the
 * list, put it on a photo, and share it to Facebook or Twitter. On first run, onCreate fills the
 * array from a string resource and DownloadFileFromURL writes it to the database; later runs read
 * every row back. atualiza runs the same task in update mode, which fetches a JSON diff from a
 * server keyed by the stored "versao" preference and applies additions, changes and removals.
 * Child activities report back through onActivityResult, where the resultCode, not the
 * requestCode, picks the branch. The fields tipo, cantadas, cantada_corrente and the static dialog
 * are shared between UI callbacks, worker threads and the task, so tipo must be set before the
 * task is executed.
 */
package com.cylelix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.model.Cantada;
import com.model.DatabaseHandler;
import com.utils.TwitterUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CantadaActivity extends Activity implements View.OnClickListener {

	private DatabaseHandler db;
	/**
	 * Pool that random picks are drawn from; onCreate sets it, and a finished seed or update
	 * replaces it.
	 */
	private String[] cantadas;
	private AsyncFacebookRunner mAsyncRunner;
	/**
	 * These four values are compared with resultCode in onActivityResult; every child activity
	 * here is started with request code 0.
	 */
	private final int PESQUISA_RESULT = 1;
	private final int FACEBOOK_RESULT = 2;
	private final int FACEBOOK_FOTO_RESULT = 3;
	private final int TWITTER_RESULT = 4;
	private Button nova_cantada;
	/**
	 * Text currently on screen, reused as the text for every share; Twitter shares append "
	 * #cyleLix".
	 */
	private String cantada_corrente;
	private String fonte_corrente;
	private TextView textView;
	private ImageView twitter;
	private ImageView facebook;
	private ImageView pesquisa;
	private ImageView camera;
	private Facebook mfacebook;
	/**
	 * Static, and assigned in onCreate before the Facebook object is built from it.
	 */
	private static String APP_ID; // Substitua pela sua Facebook.
	private SharedPreferences mPrefs;
	/**
	 * Friend chosen in the friend list; used as the feed dialog's "to" and as the photo post's
	 * message_tags.
	 */
	private String amigo;
	private Uri uri;
	/**
	 * Written by the worker thread in twitterOk and read only after that thread is joined.
	 */
	private boolean ok;

	//Atualização
	// Progress dialog type (0 - for Horizontal progress bar)
	private final int PROGRESS_BAR_TYPE = 0;
	/**
	 * One static reference serves the Facebook progress dialogs and the update dialogs, so each
	 * new show replaces the instance that later dismiss calls reach.
	 */
	static ProgressDialog dialog;
	private String url;
	private List<Cantada> listaCantadas;
	private String[] retorno;
	/**
	 * Set to false when the server reports the stored version; onPostExecute shows the matching
	 * toast and resets it to true.
	 */
	private boolean existe = true;
	/**
	 * Sizes of the arrays from the last applied update, shown as toasts and then reset to 0.
	 */
	private int adicionarInt;
	private int alterarInt;
	private int removerInt;
	//Versão do banco de cantadas
	private String versao;
	private Random random;
	/**
	 * Either "adiciona" (seed from resources) or "atualiza" (server update); every
	 * DownloadFileFromURL callback branches on it.
	 */
	private String tipo;
	/**
	 * Default preferences hold "versao" and are handed to TwitterUtils; the Facebook token is kept
	 * in the separate activity-private mPrefs.
	 */
	private SharedPreferences prefs;





	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cantada);
		APP_ID = "YOUR_FACEBOOK_APP_ID";
		db = new DatabaseHandler(this);
		mfacebook = new Facebook(APP_ID);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		mAsyncRunner = new AsyncFacebookRunner(mfacebook);
		Log.d("Quantidade no create", db.getCantadasCount() + "");
		random = new Random();
		fonte_corrente = "Domestic_Manners.ttf";
		// Starts the Twitter preload in the background and does not wait for it.
		twitterThread();

		 // The banner is added only if a network is available while the activity is being created.
		 if(isOnline()) {
		 RelativeLayout layout=(RelativeLayout)findViewById(R.id.relative_layout);
		 AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		 layout.addView(adView);
		 AdRequest request = new AdRequest();
		 adView.loadAd(request);
		 }

		// With an empty database, the array is filled from the resource at once so the random pick
		// below has data, while the task writes the same strings to the database in the
		// background.
		if (db.getCantadasCount() == 0) {
			cantadas = getResources().getStringArray(R.array.cantadas);
			tipo = "adiciona";
			new DownloadFileFromURL().execute("adiciona");
		} else {
			// Copies each row's text into a plain array in list order; the database is closed
			// before the copy.
			listaCantadas = db.getAllCantadas();
			db.close();
			retorno = new String[listaCantadas.size()];
			for (int i = 0; i < listaCantadas.size(); i++) {
				Cantada c = listaCantadas.get(i);
				retorno[i] = c.getCantada();
			}
			cantadas = retorno;
		}

		// nextInt needs a positive bound, so cantadas must not be empty here; with 50 entries it
		// returns an index from 0 to 49.
		int indiceCantada = random.nextInt(cantadas.length);
		cantada_corrente = cantadas[indiceCantada];

		textView = (TextView) findViewById(R.id.cantada_view);
		textView.setTypeface(Typeface.createFromAsset(this.getAssets(),
				fonte_corrente));
		textView.setText(cantada_corrente);
		nova_cantada = (Button) findViewById(R.id.nova_cantada);
		nova_cantada.setOnClickListener(this);

		// Linhas abaixo são referentes aos onTouch das imagens.
		facebook = (ImageView) findViewById(R.id.facebook);
		// Returning true on ACTION_DOWN is what makes the view receive the matching ACTION_UP, and
		// the action starts on that UP; the other three icons use the same pattern.
		facebook.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					facebook.setPressed(event.getAction() == MotionEvent.ACTION_DOWN);
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					facebook.setPressed(event.getAction() == MotionEvent.ACTION_UP);
					facebookM();
				}
				return false;
			}

		});

		twitter = (ImageView) findViewById(R.id.twitter);
		twitter.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					twitter.setPressed(event.getAction() == MotionEvent.ACTION_DOWN);
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					twitter.setPressed(event.getAction() == MotionEvent.ACTION_UP);
					twitter();
				}
				return false;
			}

		});

		pesquisa = (ImageView) findViewById(R.id.search);
		pesquisa.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					pesquisa.setPressed(event.getAction() == MotionEvent.ACTION_DOWN);
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					pesquisa.setPressed(event.getAction() == MotionEvent.ACTION_UP);
					Intent intent = new Intent(getApplicationContext(),
							PesquisaActivity.class);
					// The search screen gets the whole array and returns the chosen text with
					// PESQUISA_RESULT.
					intent.putExtra("cantadas", cantadas);
					startActivityForResult(intent, 0);
				}
				return false;
			}

		});

		camera = (ImageView) findViewById(R.id.tira_foto);
		camera.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					camera.setPressed(event.getAction() == MotionEvent.ACTION_DOWN);
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					camera.setPressed(event.getAction() == MotionEvent.ACTION_UP);
					Intent i = new Intent(getApplicationContext(), FotoActivity.class);
					Bundle b = new Bundle();
					// The photo screen gets the current text and returns an image with
					// TWITTER_RESULT or FACEBOOK_FOTO_RESULT.
					b.putString("cantada", cantada_corrente);
					i.putExtras(b);
					startActivityForResult(i, 0);
				}
				return false;
			}

		});

	}

	/**
	 * Runs the authentication check on its own thread but blocks the caller with join, so the
	 * value written to ok is visible when it is returned; if the wait is interrupted, ok keeps its
	 * previous value.
	 */
	private boolean twitterOk() {
		Thread t = new Thread() {
			public void run() {
				if (TwitterUtils.isAuthenticated(prefs)) {
					ok = true;
				} else {
					ok = false;
				}
			}
		};
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return ok;
	}

	private void twitterThread() {
		Thread t = new Thread() {
			public void run() {
				// carrega is called only when online and not yet authenticated.
				if (isOnline() && (!TwitterUtils.isAuthenticated(prefs))) {
					TwitterUtils.carrega();
				}
			}
		};
		t.start();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every non-cancelled result goes to the Facebook SDK first, so a login started by
		// authorize can finish; the checks below then look only at resultCode.
		if (resultCode != RESULT_CANCELED)
			mfacebook.authorizeCallback(requestCode, resultCode, data);
		if (resultCode == PESQUISA_RESULT) {
			cantada_corrente = data.getExtras().getString("cantada");
			// A null result from the search screen leaves the current text and the view unchanged.
			if (cantada_corrente != null) {
				textView.setText(cantada_corrente);
			}
		}

		if (resultCode == FACEBOOK_RESULT) {
			amigo = data.getExtras().getString("amigo");
			postaAmigo();
		}

		// Here the "uri" extra is a file path string; offline shows the alert, an authenticated
		// session uploads the photo, and otherwise the token activity gets the message and the
		// path.
		if (resultCode == TWITTER_RESULT) {
			String uri = data.getStringExtra("uri");
			File foto = new File(uri);
			if (!isOnline()) {
				mostraProblemaConexao();
			} else if (twitterOk()) {
				sendTweetComFoto(foto);
			} else {
				// Connectivity is checked again because twitterOk has just blocked on a network
				// call.
				if (isOnline()) {
					Intent i = new Intent(getApplicationContext(),
							PrepareRequestTokenActivity.class);
					i.putExtra("tweet_msg", cantada_corrente + " #cyleLix");
					i.putExtra("uri",uri);
					startActivity(i);
				} else {
					mostraProblemaConexao();
				}
			}
		}

		if (resultCode == FACEBOOK_FOTO_RESULT) {
			// Here "uri" holds a Uri; it is stored in the field so the authorize callback can read
			// it after login. Only onComplete goes on to post; the other outcomes just log.
			uri = (Uri) data.getExtras().get("uri");
			final String cant = data.getExtras().getString("cantada");
			if (!mfacebook.isSessionValid()) {
				Log.d("Facebook", "Sessão inválida");
				mfacebook.authorize(this, new String[] { "photo_upload", "publish_stream", "friends_location" }, new Facebook.DialogListener() {

					@Override
					public void onComplete(Bundle values) {
						Log.d("Facebook", "autorização validada");
						postaFoto(uri, cant);
					}

					@Override
					public void onFacebookError(FacebookError error) {
						Log.d("Facebook", "Erro na validaçao");
					}

					@Override
					public void onError(DialogError e) {
						Log.d("Facebook", "Erro na validação nomeu código");
					}

					@Override
					public void onCancel() {
						Log.d("Facebook", "Usuário cancelou");
					}

				});

			} else {
				postaFoto(uri, cant);
			}
		}
	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// True only when an active network exists and is connected or connecting;
		// getActiveNetworkInfo is queried twice.
		return cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isConnectedOrConnecting();
	}

	@Override
	public void onClick(View componenteDeTela) {
		// A new random pick can repeat the text already shown.
		if (componenteDeTela.getId() == nova_cantada.getId()) {
			int indiceCantada = random.nextInt(cantadas.length);
			cantada_corrente = cantadas[indiceCantada];
			textView.setText(cantada_corrente);
		}
	}

	private void twitter() {
		if (!isOnline()) {
			mostraProblemaConexao();
		} else {
			new AlertDialog.Builder(this)
					.setTitle("cyleLix")
					.setCancelable(true)
					.setMessage("Deseja twittar a cantada?")
					.setPositiveButton("Sim",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// twitterOk blocks this UI-thread click until the check
									// finishes; a valid session tweets at once, otherwise the
									// token activity is opened with the message text.
									if (twitterOk())
										sendTweet();
									else {
										// Se a aplicação não tiver autenticada,
										// chamar a classe para autenticação.
										if (isOnline()) {
											Intent i = new Intent(getApplicationContext(), PrepareRequestTokenActivity.class);
											i.putExtra("tweet_msg", cantada_corrente + " #cyleLix");
											startActivity(i);
										} else {
											mostraProblemaConexao();
										}
									}
								}
							}).setNegativeButton("Não", null).show();
		}
	}

	@SuppressWarnings("deprecation")
	private void facebookM() {
		// The progress dialog is shown before any check; it is dismissed when a stored token or
		// expiry is found, or by the authorize callbacks.
		dialog = ProgressDialog.show(this, "", "Please Wait...", true,
				true);
		mPrefs = getPreferences(MODE_PRIVATE);
		String access_token = mPrefs.getString("access_token", null);
		long expires = mPrefs.getLong("access_expires", 0);

		if (!isOnline()) {
			mostraProblemaConexao();
		} else {

			// The saved token and expiry are loaded into the Facebook object before
			// isSessionValid, so a stored session skips the login dialog.
			if (access_token != null) {
				mfacebook.setAccessToken(access_token);
				Log.d("Facebook", "Existe access token");
				dialog.dismiss();
			}

			if (expires != 0) {
				mfacebook.setAccessExpires(expires);
				Log.d("Facebook", "Expire válido");
				dialog.dismiss();
			}

			if (!mfacebook.isSessionValid()) {
				Log.d("Facebook", "Sessão inválida");
				mfacebook.authorize(this, new String[] { "photo_upload", "publish_stream","friends_location" },
						new Facebook.DialogListener() {
							public void onComplete(Bundle values) {
								Log.d("Facebook", "Deu certo a autenticação");
								postaCantada();
							}

							public void onFacebookError(FacebookError error) {
								Log.d("Facebook","Ocorreu um erro no Facebook durante a autenticação"+ error.getMessage()+ error.getErrorType());
								dialog.dismiss();

							}

							public void onError(DialogError e) {
								Log.d("Facebook", "Erro na autenticação");
								dialog.dismiss();
							}

							public void onCancel() {
								Log.d("Facebook", "autenticação cancelada");
								dialog.dismiss();
							}
						});
			} else {
				Log.d("Facebook", "parece estar tudo certo.");
				postaCantada();
			}
		}

	}

	private void mostraProblemaConexao() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Sem conexão!");
		alertDialog.setMessage("Verifique sua conexão com a internet.");
		alertDialog.show();
	}

	/**
	 * Asks the Graph API for friends with name, picture and location; on success the raw JSON and
	 * the current text go to AmigosActivity, which answers with FACEBOOK_RESULT and the chosen
	 * friend. Errors only log and close the dialog.
	 */
	private void postaCantada() {
		Bundle params = new Bundle();
		params.putString("fields", "name, picture, location");
		mAsyncRunner.request("me/friends", params, new AsyncFacebookRunner.RequestListener() {

			@Override
			public void onComplete(String response, Object state) {
				dialog.dismiss();
				// Chamada para a Activity que mostra a lista de amigos
				Intent myIntent = new Intent(getApplicationContext(),
						AmigosActivity.class);
				myIntent.putExtra("API_RESPONSE", response);
				myIntent.putExtra("cantada", cantada_corrente);
				startActivityForResult(myIntent, 0);
				Log.d("Facebook", "Completou");

			}

			@Override
			public void onIOException(IOException e, Object state) {
				Log.d("Facebook", "Exceção");
				dialog.dismiss();
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e, Object state) {
				Log.d("Facebook", "onFileNotFoundException");
				dialog.dismiss();

			}

			@Override
			public void onMalformedURLException(MalformedURLException e, Object state) {
				Log.d("Facebook", "onMalformedURLException");
				dialog.dismiss();

			}

			@Override
			public void onFacebookError(FacebookError e, Object state) {
				Log.d("Facebook", "onFacebookError");
				dialog.dismiss();

			}

		});
	}

	private void postaAmigo() {
		Bundle params = new Bundle();

		params.putString("to", amigo);
		params.putString("caption", cantada_corrente);
		params.putString("description", " ");
		params.putString("picture",
				"http://www.appserver.example/cylelix/img/app-cyleLix.png");
		params.putString("name", "cyleLix");
		params.putString("link", "https://play.google.com/store/apps/details?id=com.cylelix");
		// Opens the feed dialog addressed to amigo with the current text as the caption.
		mfacebook.dialog(CantadaActivity.this, "feed", params, new Facebook.DialogListener() {

					@Override
					public void onFacebookError(FacebookError e) {
						Toast.makeText(getApplicationContext(), e.getMessage(),3000).show();
						Log.d("Facebook", e.getMessage());
						dialog.dismiss();

					}
					@Override
					public void onError(DialogError e) {
						Toast.makeText(getApplicationContext(), e.getMessage(),3000).show();
						Log.d("Facebook", e.getMessage());
						dialog.dismiss();
					}
					@Override
					public void onCancel() {
						Log.d("Facebook", "Cancelado");
						dialog.dismiss();
					}
					@Override
					public void onComplete(Bundle values) {
						// Success is reported only when the dialog returns a post_id; a dialog
						// closed without one shows nothing.
						if (values.get("post_id") != null) {
							Toast.makeText(getApplicationContext(), "Cantada enviada com sucesso",2000).show();
						}
						dialog.dismiss();
					}
				});
	}

	public void postaFoto(Uri uri, String cantada) {
		// Loads the image behind the Uri; if loading fails, mBitmap stays null, so the dialog is
		// closed and the error toast is shown.
		dialog = ProgressDialog.show(this, "", "Publicando...", true,true);
		Bitmap mBitmap = null;
		try {
			mBitmap = MediaStore.Images.Media.getBitmap(
					this.getContentResolver(), uri);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if (mBitmap == null) {
			dialog.dismiss();
			Toast.makeText(getApplicationContext(),"Erro!", 2000).show();
			return;
		}
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// The image is sent as PNG bytes under "picture" in a POST to me/photos, with the text as
		// the message.
		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		byte[] byteArray = stream.toByteArray();
		Bundle params = new Bundle();

		params.putByteArray("picture", byteArray);
		params.putString("message_tags", amigo);
		params.putString("message", cantada);
		AsyncFacebookRunner.RequestListener requestListener = new AsyncFacebookRunner.RequestListener() {
			public void onComplete(final String response, Object state) {
				// The listener can be called off the UI thread, so dismissing the dialog and
				// showing toasts are posted to the UI thread.
				CantadaActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						dialog.dismiss();
						JSONObject json = new JSONObject();
						try {
							// If parsing throws, json stays the empty object created above,
							// getString("post_id") throws, postId stays null and the error toast
							// is shown.
							json = Util.parseJson(response);
						} catch (FacebookError e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						String postId = null;
						try {
							postId = json.getString("post_id");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (postId != null) {
							Toast.makeText(getApplicationContext(), "Foto publicada com sucesso",2000).show();
						} else {
							Toast.makeText(getApplicationContext(),"Erro!", 2000).show();
						}
					}
				});
			}

			@Override
			public void onIOException(IOException e, Object state) {
				Log.d("onIOException", e.toString() + "");
				dialog.dismiss();

			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e, Object state) {
				Log.d("onFileNotFoundException", e.toString() + "");
				dialog.dismiss();
			}

			@Override
			public void onMalformedURLException(MalformedURLException e, Object state) {
				Log.d("onMalformedURLException", e.toString() + "");
				dialog.dismiss();

			}

			@Override
			public void onFacebookError(FacebookError e, Object state) {
				Log.d("onFacebookError", e.toString() + "");
				dialog.dismiss();

			}
		};
		mAsyncRunner.request("me/photos", params, "POST", requestListener, null);
	}

	public void sendTweet() {
		// Runs off the UI thread; on any exception it reloads with carrega and retries once, and a
		// second failure shows "Erro!" and returns before the success toast.
		Thread t = new Thread() {
			public void run() {
				try {
					TwitterUtils.sendTweet(prefs, cantada_corrente + " #cyleLix");
				} catch (Exception ex) {
					// Pega Exception se o Token foi desabilitado.
					try {
						//Se o token foi expirado, tentar enviar tweet novamente;
						TwitterUtils.carrega();
						TwitterUtils.sendTweet(prefs, cantada_corrente + " #cyleLix");
					} catch (Exception e) {
						e.printStackTrace();
						avisa("Erro!");
						return;
					}	
				}
				avisa("Cantada enviada com sucesso");
			}
		};
		t.start();
	}

	private void avisa(final String mensagem) {
		// Toasts must be shown from the UI thread, so the worker threads call this instead of
		// Toast directly.
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(getApplicationContext(), mensagem, 2000).show();
			}
		});
	}

	public void sendTweetComFoto(final File foto) {
		Thread t = new Thread() {
			public void run() {
				try {
					TwitterUtils.uploadPic(prefs, foto, cantada_corrente+ " #cyleLix");
					// carrega is also called after a successful upload; if it throws, the catch
					// below runs and the photo is uploaded a second time.
					TwitterUtils.carrega();
				} catch (Exception ex) 
				{
					// Pega Exception se o Token foi desabilitado.
					try {
						//Se o token foi expirado, tentar enviar tweet novamente;
						TwitterUtils.carrega();
						TwitterUtils.uploadPic(prefs, foto,cantada_corrente + " #cyleLix");
					} catch (Exception e) {
						avisa("Erro!");
						return;
						}
					// Reached only when the retry succeeded; the first exception is logged and the
					// success toast follows.
					Log.d("CantadaActivity", "SendTweetComFoto Exception "+ ex.toString());
				}
				avisa("Foto enviada com sucesso");
			}
		};
		t.start();
	}

	public void atualiza(View view) {
		if(isOnline()) {
			// tipo is set before execute, because onPreExecute reads it to choose dialog 2.
			tipo = "atualiza";
			new DownloadFileFromURL().execute("atualiza");
		}
		else {
			mostraProblemaConexao();
		}
	}

	/**
	 * Showing Dialog
	 * */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 1 is used while seeding and id 2 while checking for updates; each case stores its
		// dialog in the shared static field. The managed-dialog API calls this once per id and
		// reuses the result on later showDialog calls.
		switch (id) {
			case PROGRESS_BAR_TYPE: // Diálogo com barra de progresso horizontal
				dialog = new ProgressDialog(this);
				dialog.setMessage("Downloading file. Please wait...");
				dialog.setIndeterminate(false);
				dialog.setMax(100);
				dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				dialog.setCancelable(true);
				dialog.show();

				return dialog;
			case 1:
				dialog = ProgressDialog.show(this, "", "Adicionando Primeiras Cantadas", true, true);
				return dialog;
			case 2:
				dialog = ProgressDialog.show(this, "", "Verificando Atualizações...", true, true);
				return dialog;
			case 3:
				dialog = ProgressDialog.show(this, "", "Atualizando...", true, true);
				return dialog;

			default:
				return null;
		}
	}

	/**
	 * Background task that adds the first cantadas or fetches updates from the server
	 * */
	class DownloadFileFromURL extends AsyncTask<String, Void, Void> {

		/**
		 * Runs on the UI thread after doInBackground; only update mode reports results, then
		 * counters and existe are reset so the next run starts clean.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// If the request failed with an IOException, the counters are still 0 and existe is
			// true, so no toast appears.
			if(tipo.equals("atualiza")) {
				dismissDialog(2);
				if(adicionarInt > 0) {
					Toast.makeText(getApplicationContext(), "Adicionada(s) "+adicionarInt+" cantada(s)", 2000).show();
				}
				if(removerInt > 0 ) {
					Toast.makeText(getApplicationContext(), "Removidas(s) "+removerInt+" cantada(s)", 2000).show();
				}
				if(alterarInt > 0) {
					Toast.makeText(getApplicationContext(), "Alteradas(s) "+alterarInt+" cantada(s)", 2000).show();
				}
				if(!existe) {
					Toast.makeText(getApplicationContext(), "Nenhuma atualização encontrada", 2000).show();
				}
				adicionarInt = 0;
				removerInt = 0;
				alterarInt = 0;
				existe = true;
			}
		}

		@Override
		protected void onPreExecute() {
			// Shows dialog 1 for seeding or dialog 2 for updating before the background work
			// starts.
			super.onPreExecute();
			if(tipo.equals("adiciona"))
				CantadaActivity.this.showDialog(1);
			if(tipo.equals("atualiza"))
				CantadaActivity.this.showDialog(2);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		/**
		 * Adds or updates the cantadas in the background thread
		 * */
		@Override
		protected Void doInBackground(String... f_url) {
			// The string argument is ignored; tipo decides the mode. Seeding inserts the resource
			// strings with ids starting at 1 in array order, so 3 strings become ids 1, 2 and 3.
			// The row count is then stored as the version, so 120 rows become "120".
			if(tipo.equals("adiciona")) {
				cantadas = getResources().getStringArray(R.array.cantadas);
				for (int i = 0; i < cantadas.length; i++) {
					db.addCantada(new Cantada(i + 1, cantadas[i]));
				}
				db.close();
				SharedPreferences.Editor editor = prefs.edit();
				Log.d("Passando no adiciona", ":(");
				editor.putString("versao", db.getCantadasCount() + "");
				editor.commit();
				dismissDialog(1);
			}
			if(tipo.equals("atualiza")) {
				if(isOnline()) {
					//Recupera a versão do Banco atual
					versao = prefs.getString("versao","0");
					Log.d("Versao",versao + "");
					 url = "http://www.appserver.example/cylelix/php/service/mws.php?getCantadas&ultima=" + versao;


					try {
						URL url = new URL(CantadaActivity.this.url);
						URLConnection urlc = url.openConnection();

						// Fluxo de entrada
						BufferedReader bfr = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
						Log.d("Chego aqui","Linha 788");

						String parse;
						JSONObject jsa = null;

						// Each response line is parsed as its own JSON object; lines that fail to
						// parse are skipped.
						while ((parse = bfr.readLine()) != null) {
							Log.d("Chego aqui","Linha 791");
							try {
								jsa = new JSONObject(parse);
							} catch (JSONException e) {
								e.printStackTrace();
								Log.d("Erro", e.getMessage() + "");
								continue;
							}
							Log.d("JSON",jsa + "");
							try {
								// A different server version means its adicionar, alterar and
								// remover arrays are applied by id; entries to add or change carry
								// id and cantada, entries to remove only id.
								if(!versao.equals(jsa.getString("versao"))) {
									dismissDialog(2);
									Log.d("Adicionar: ",jsa.getString("adicionar"));
									Log.d("Remover: ",jsa.getString("remover"));
									Log.d("Alterar: ",jsa.getString("alterar"));


									JSONArray adicionar = jsa.getJSONArray("adicionar");
									JSONArray alterar = jsa.getJSONArray("alterar");
									JSONArray remover = jsa.getJSONArray("remover");
									adicionarInt = adicionar.length();
									alterarInt = alterar.length();
									removerInt = remover.length();
									//Adicionando as cantadas novas
									if(adicionar.length() != 0) {
										Log.d("Teste json Adicionar","Existe cantada para adicionar");
										for (int i = 0; i < adicionar.length(); i++){
											JSONObject cantadaATT = (JSONObject) adicionar.get(i);
											db.addCantada(new Cantada(cantadaATT.getInt("id"),cantadaATT.getString("cantada")));
										}
									}
									//Alterando as cantadas
									if(alterar.length() != 0) {
										Log.d("Teste json Alterar","Existe cantada para alterar");
										for (int i = 0; i < alterar.length(); i++){
											JSONObject cantadaATT = (JSONObject) alterar.get(i);
											db.updateCantada(new Cantada(cantadaATT.getInt("id"), cantadaATT.getString("cantada")));
										}
									}
									//Removendo as cantadas
									if(remover.length() != 0){
										Log.d("Teste json Remover","Existe cantada para remover!");
										for (int i = 0; i < remover.length(); i++){
											JSONObject cantadaATT = (JSONObject) remover.get(i);
											db.deleteCantada(new Cantada(cantadaATT.getInt("id")));
										}
									}
									//Recarregando a lista de cantadas do banco
									listaCantadas = db.getAllCantadas();
									db.close();
									retorno = new String[listaCantadas.size()];
									for (int i = 0; i < listaCantadas.size(); i++) {
										Cantada c = listaCantadas.get(i);
										retorno[i] = c.getCantada();
									}
									cantadas = retorno;
								}
								else {
									dismissDialog(2);
									existe = false;
									Log.d("Atualização","Nenhuma encontrada");
								}
								// The new version is saved only if no JSONException occurred
								// above; for example, a stored "120" and a server "125" become
								// "125", so the next request asks from 125.
								String versaodb = jsa.getString("versao");
								SharedPreferences.Editor editor = prefs.edit();
								editor.putString("versao", versaodb);
								editor.commit();
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
						bfr.close();
					} catch (IOException e) {
						Log.d("Deu Erro",e.getMessage());
					}
				}
				else {
					// The alert builds a dialog, so it is posted to the UI thread from this
					// background method.
					runOnUiThread(new Runnable() {
						public void run() {
							mostraProblemaConexao();
						}
					});
				}
			}
			return null;
		}
	}
}
