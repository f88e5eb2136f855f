/*
 * Substituto (stand-in) das páginas de consulta de CPF e de CNPJ da Receita Federal, que não podem
 * ser acessadas daqui. É um servidor HTTP pequeno, usado como proxy pelas configurações padrão do
 * Java (-Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORTA), de modo que as URLs de SSCpf e SSCgc
 * ficam como estão. Lê o número postado (CPF= ou CNPJ=) e procura a situação no arquivo de dados
 * (situacoes.txt, ao lado); responde em UTF-8 uma página com a situação, ou, para um número que não
 * está no arquivo, uma página sem ela.
 *
 * Uso: java -cp target/classes br.gov.fazenda.receita.PaginasReceita PORTA [ARQUIVO_DE_DADOS]
 */
package br.gov.fazenda.receita;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class PaginasReceita {

	public static final String DADOS = "stubs/br/gov/fazenda/receita/situacoes.txt";

	private static final Pattern NUMERO = Pattern.compile("(CPF|CNPJ)=([0-9]+)");

	private HttpServer servidor;
	private Map situacoes = new HashMap();

	/**
	 * Lê o arquivo de dados e atende na porta informada (0 escolhe uma porta livre).
	 */
	public PaginasReceita(int porta, String arquivoDados) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(arquivoDados), "UTF-8"));
		String linha;
		while ((linha = in.readLine()) != null) {
			int separador = linha.indexOf(';');
			if (!linha.startsWith("#") && separador > 0) {
				situacoes.put(linha.substring(0, separador).trim(), linha.substring(separador + 1).trim());
			}
		}
		in.close();

		servidor = HttpServer.create(new InetSocketAddress("localhost", porta), 0);
		servidor.createContext("/Scripts/srf/cpf/cpf2000.dll", new Consulta("Situação cadastral do CPF "));
		servidor.createContext("/Scripts/srf/cnpj/cnpj2000.dll", new Consulta("Comprovante de inscrição do contribuinte "));
		servidor.start();
	}

	public int getPorta() {
		return servidor.getAddress().getPort();
	}

	public void parar() {
		servidor.stop(0);
	}

	private class Consulta implements HttpHandler {
		private String titulo;

		Consulta(String titulo) {
			this.titulo = titulo;
		}

		public void handle(HttpExchange troca) throws IOException {
			InputStream in = troca.getRequestBody();
			ByteArrayOutputStream corpo = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int lidos;
			while ((lidos = in.read(buffer)) != -1) {
				corpo.write(buffer, 0, lidos);
			}
			Matcher m = NUMERO.matcher(corpo.toString("UTF-8"));
			String numero = m.find() ? m.group(2) : "";
			String situacao = (String) situacoes.get(numero);

			String texto = (situacao == null)
					? "O número " + numero + " não consta da base de dados."
					: titulo + numero + ": " + situacao;
			byte[] pagina = ("<html><body><p>" + texto + "</p></body></html>").getBytes("UTF-8");
			troca.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
			troca.sendResponseHeaders(200, pagina.length);
			OutputStream out = troca.getResponseBody();
			out.write(pagina);
			out.close();
		}
	}

	public static void main(String[] args) throws IOException {
		PaginasReceita paginas = new PaginasReceita(Integer.parseInt(args[0]), args.length > 1 ? args[1] : DADOS);
		System.out.println("Páginas da Receita Federal (substituto) na porta " + paginas.getPorta());
	}
}
