package servidores;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in do servidor do app (www.appserver.example), que não existe aqui. Escuta no loopback e
 * recebe os pedidos pelo proxy http da JVM (http.proxyHost / http.proxyPort). Ao
 * mws.php?getCantadas&ultima=V responde, numa linha, a maior versão do seu log e as mudanças
 * (adicionar, alterar, remover) das versões acima de V.
 */
public class ServidorCantadas implements HttpHandler {

	/** Uma linha do log de mudanças: tipo é adicionar, alterar ou remover. */
	public static class Mudanca {
		final int versao;
		final String tipo;
		final int id;
		final String cantada;

		public Mudanca(int versao, String tipo, int id, String cantada) {
			this.versao = versao;
			this.tipo = tipo;
			this.id = id;
			this.cantada = cantada;
		}
	}

	/** Linha que o servidor escreve antes da resposta, como um aviso do PHP (null: nenhuma). */
	public volatile String aviso;
	private static final Pattern PEDIDO = Pattern.compile("getCantadas&ultima=(\\d+)");
	private final List<Mudanca> log;
	private final HttpServer servidor;

	public ServidorCantadas(int porta, List<Mudanca> log) throws IOException {
		this.log = log;
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
		servidor.createContext("/", this);
		servidor.start();
	}

	public void para() {
		servidor.stop(0);
	}

	@Override
	public void handle(HttpExchange troca) throws IOException {
		Matcher m = PEDIDO.matcher(String.valueOf(troca.getRequestURI().getRawQuery()));
		if (!troca.getRequestURI().getPath().endsWith("/mws.php") || !m.matches()) {
			troca.sendResponseHeaders(404, -1);
			troca.close();
			return;
		}
		int ultima = Integer.parseInt(m.group(1));
		byte[] corpo;
		try {
			JSONObject resposta = new JSONObject();
			int versao = 0;
			for (String tipo : new String[] { "adicionar", "alterar", "remover" }) {
				resposta.put(tipo, new JSONArray());
			}
			for (Mudanca mudanca : log) {
				versao = Math.max(versao, mudanca.versao);
				if (mudanca.versao > ultima) {
					JSONObject linha = new JSONObject().put("id", mudanca.id);
					if (mudanca.cantada != null) {
						linha.put("cantada", mudanca.cantada);
					}
					resposta.getJSONArray(mudanca.tipo).put(linha);
				}
			}
			resposta.put("versao", versao);
			corpo = ((aviso != null ? aviso + "\n" : "") + resposta.toString() + "\n").getBytes("UTF-8");
		} catch (JSONException e) {
			throw new IOException(e);
		}
		troca.sendResponseHeaders(200, corpo.length);
		OutputStream out = troca.getResponseBody();
		out.write(corpo);
		out.close();
	}
}
