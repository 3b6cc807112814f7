/*
 * Keeps all state in memory: request tokens map to a callback and verifier, access tokens go into
 * a set, and posted statuses into a public list, so everything is lost when the server stops.
 */
package servidores;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in da API do Twitter, que não existe aqui, para as chamadas que o twitter4j 2.2.6 faz por
 * este app: help/test.json, statuses/update.json, statuses/update_with_media.json e o OAuth
 * (request_token, authorize, access_token). Só atende quem traz no cabeçalho OAuth a consumer key
 * com que foi iniciado e um token que conhece (o do app ou um que emitiu); os outros levam 401.
 * Como o Twitter, recusa (403) o status que repete um anterior do mesmo token.
 * O twitter4j chega a ele pelas propriedades twitter4j.* da JVM.
 */
public class ServidorTwitter implements HttpHandler {

	/** Um status publicado: texto, token de quem publicou e tamanho da foto (0 sem foto). */
	public static class Status {
		public final String texto;
		public final String token;
		public final int midia;

		Status(String texto, String token, int midia) {
			this.texto = texto;
			this.token = token;
			this.midia = midia;
		}
	}

	private static final Pattern PARAMETRO = Pattern.compile("(\\w+)=\"([^\"]*)\"");
	public final List<Status> status = Collections.synchronizedList(new ArrayList<Status>());
	private final String consumerKey;
	private final Set<String> tokens = Collections.synchronizedSet(new HashSet<String>());
	/** request token -> {callback, verifier} */
	private final Map<String, String[]> pedidos = Collections.synchronizedMap(new HashMap<String, String[]>());
	private final HttpServer servidor;
	private int emitidos = 0;

	public ServidorTwitter(int porta, String consumerKey, String tokenDoApp) throws IOException {
		this.consumerKey = consumerKey;
		tokens.add(tokenDoApp);
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
		servidor.createContext("/", this);
		servidor.start();
	}

	public void para() {
		servidor.stop(0);
	}

	private synchronized String novo(String prefixo) {
		return prefixo + (++emitidos) + "x" + Long.toHexString(System.nanoTime());
	}

	@Override
	public void handle(HttpExchange troca) throws IOException {
		String caminho = troca.getRequestURI().getPath();
		Map<String, String> oauth = new HashMap<String, String>();
		String cabecalho = troca.getRequestHeaders().getFirst("Authorization");
		if (cabecalho != null) {
			Matcher m = PARAMETRO.matcher(cabecalho);
			while (m.find()) {
				oauth.put(m.group(1), URLDecoder.decode(m.group(2), "UTF-8"));
			}
		}
		String token = oauth.get("oauth_token");
		byte[] corpo = troca.getRequestBody().readAllBytes();
		Map<String, String> form = new HashMap<String, String>();
		int midia = 0;
		String tipo = troca.getRequestHeaders().getFirst("Content-Type");
		if (tipo != null && tipo.startsWith("multipart/form-data")) {
			String texto = new String(corpo, StandardCharsets.ISO_8859_1);
			for (String parte : texto.split("--" + tipo.substring(tipo.indexOf("boundary=") + 9))) {
				int fim = parte.indexOf("\r\n\r\n");
				Matcher nome = Pattern.compile("name=\"([^\"]*)\"").matcher(parte);
				if (fim < 0 || !nome.find()) {
					continue;
				}
				String conteudo = parte.substring(fim + 4, parte.length() - 2);
				if (parte.substring(0, fim).contains("filename=")) {
					midia += conteudo.length();
				} else {
					form.put(nome.group(1), new String(conteudo.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
				}
			}
		} else {
			String texto = new String(corpo, StandardCharsets.UTF_8);
			if (troca.getRequestURI().getRawQuery() != null) {
				texto += "&" + troca.getRequestURI().getRawQuery();
			}
			for (String par : texto.split("&")) {
				int igual = par.indexOf('=');
				if (igual > 0) {
					form.put(URLDecoder.decode(par.substring(0, igual), "UTF-8"), URLDecoder.decode(par.substring(igual + 1), "UTF-8"));
				}
			}
		}

		if (caminho.equals("/oauth/authorize")) {
			// Faz as vezes da aprovação do usuário no navegador.
			String[] pedido = pedidos.get(form.get("oauth_token"));
			if (pedido == null) {
				responde(troca, 401, "token desconhecido");
				return;
			}
			pedido[1] = novo("v");
			troca.getResponseHeaders().set("Location", pedido[0] + "?oauth_token=" + form.get("oauth_token") + "&oauth_verifier=" + pedido[1]);
			troca.sendResponseHeaders(302, -1);
			troca.close();
			return;
		}
		// Only the consumer key and the token are checked; unlike Twitter, the OAuth signature,
		// nonce and timestamp are never verified.
		if (!consumerKey.equals(oauth.get("oauth_consumer_key"))) {
			responde(troca, 401, "consumer key desconhecida");
			return;
		}
		if (caminho.equals("/oauth/request_token")) {
			String novoToken = novo("r");
			pedidos.put(novoToken, new String[] { form.get("oauth_callback"), null });
			responde(troca, 200, "oauth_token=" + novoToken + "&oauth_token_secret=" + novo("s") + "&oauth_callback_confirmed=true");
			return;
		}
		if (caminho.equals("/oauth/access_token")) {
			String[] pedido = pedidos.remove(token);
			if (pedido == null || pedido[1] == null || !pedido[1].equals(form.get("oauth_verifier"))) {
				responde(troca, 401, "verifier inválido");
				return;
			}
			// User ids come from the issue counter rather than a real account, so each
			// authorization yields a new screen name.
			String id = String.valueOf(4200 + emitidos);
			String acesso = id + "-" + novo("a");
			tokens.add(acesso);
			responde(troca, 200, "oauth_token=" + acesso + "&oauth_token_secret=" + novo("s") + "&user_id=" + id + "&screen_name=usuario" + id);
			return;
		}
		if (!tokens.contains(token)) {
			responde(troca, 401, "token desconhecido");
			return;
		}
		if (caminho.equals("/1/help/test.json")) {
			responde(troca, 200, "\"ok\"");
		} else if (caminho.equals("/1/statuses/update.json") || caminho.equals("/1/statuses/update_with_media.json")) {
			if (status.stream().anyMatch(s -> s.texto.equals(form.get("status")) && s.token.equals(token))) {
				responde(troca, 403, "status duplicado");
				return;
			}
			status.add(new Status(form.get("status"), token, midia));
			try {
				// The returned id is the status's position in the list, unlike Twitter's own ids,
				// and the reply carries only id and text.
				responde(troca, 200, new JSONObject().put("id", status.size()).put("text", form.get("status")).toString());
			} catch (JSONException e) {
				throw new IOException(e);
			}
		} else {
			responde(troca, 404, "não encontrado");
		}
	}

	private void responde(HttpExchange troca, int codigo, String texto) throws IOException {
		byte[] corpo = texto.getBytes(StandardCharsets.UTF_8);
		troca.sendResponseHeaders(codigo, corpo.length);
		OutputStream out = troca.getResponseBody();
		out.write(corpo);
		out.close();
	}
}
