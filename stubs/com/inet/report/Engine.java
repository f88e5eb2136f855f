/*
 * Substituto simples (stand-in) do motor de relatórios com.inet.report, um renderizador comercial
 * que nenhum repositório fornece. Não desenha PDF nem planilha: gera uma única página em texto
 * (UTF-8) com o arquivo do relatório, o formato, os prompts (nome = valor) e as linhas de dados.
 * O arquivo .rpt aqui é texto puro com a consulta SQL do relatório, usada quando o motor recebe
 * uma conexão em vez de um ResultSet.
 */
package com.inet.report;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class Engine {

	private String formato;
	private String arquivo;
	private String consulta;
	private Map prompts = new LinkedHashMap();
	private ResultSet dados;
	private Connection conexao;
	private String pagina;

	public Engine(String formato) {
		this.formato = formato;
	}

	/**
	 * Recebe o relatório como URL "file:". Uma URL mal formada dá MalformedURLException e um
	 * arquivo inexistente, ReportException.
	 */
	public void setReportFile(String url) throws MalformedURLException, ReportException {
		File file = new File(new URL(url).getPath());
		if (!file.isFile()) {
			throw new ReportException("Arquivo de relatório não encontrado: " + url);
		}
		try {
			InputStream in = new FileInputStream(file);
			byte[] bytes = new byte[(int) file.length()];
			int lidos = 0;
			while (lidos < bytes.length) {
				lidos += in.read(bytes, lidos, bytes.length - lidos);
			}
			in.close();
			this.consulta = new String(bytes, "UTF-8").trim();
		} catch (IOException e) {
			throw new ReportException("Erro ao ler o relatório " + url + ": " + e);
		}
		this.arquivo = url;
	}

	/**
	 * Prompts posicionais: cada elemento é registrado pelo seu número (1, 2, ...).
	 */
	public void setPrompts(Vector valores) {
		for (int i = 0; i < valores.size(); i++) {
			prompts.put(String.valueOf(i + 1), valores.get(i));
		}
	}

	public void setPrompt(String nome, String valor) {
		prompts.put(nome, valor);
	}

	public void setData(ResultSet rs, boolean fechar) {
		this.dados = rs;
	}

	public void setConnection(Connection con) {
		this.conexao = con;
	}

	/**
	 * Lê as linhas do ResultSet recebido ou, sem ele, as da consulta do .rpt na conexão.
	 */
	public void execute() throws ReportException, SQLException {
		if (arquivo == null) {
			throw new ReportException("Arquivo de relatório não informado");
		}
		StringBuffer sb = new StringBuffer();
		sb.append("Relatório: ").append(arquivo).append("\n");
		sb.append("Formato: ").append(formato).append("\n");
		for (Iterator it = prompts.entrySet().iterator(); it.hasNext();) {
			Map.Entry prompt = (Map.Entry) it.next();
			sb.append("Prompt ").append(prompt.getKey()).append(" = ").append(prompt.getValue()).append("\n");
		}
		Statement stm = null;
		ResultSet rs = dados;
		if (rs == null) {
			if (conexao == null) {
				throw new ReportException("Nenhuma fonte de dados para o relatório");
			}
			stm = conexao.createStatement();
			rs = stm.executeQuery(consulta);
		}
		try {
			ResultSetMetaData rsmd = rs.getMetaData();
			for (int i = 1; i <= rsmd.getColumnCount(); i++) {
				sb.append(rsmd.getColumnLabel(i)).append(i < rsmd.getColumnCount() ? "\t" : "\n");
			}
			while (rs.next()) {
				for (int i = 1; i <= rsmd.getColumnCount(); i++) {
					sb.append(rs.getObject(i)).append(i < rsmd.getColumnCount() ? "\t" : "\n");
				}
			}
		} finally {
			if (stm != null) {
				stm.close();
			}
		}
		pagina = sb.toString();
	}

	/**
	 * Uma página depois de execute(); nenhuma antes.
	 */
	public int getPageCount() {
		return pagina == null ? 0 : 1;
	}

	/**
	 * Só há a página 0, e só depois de execute().
	 */
	public byte[] getPageData(int numero) throws ReportException {
		if (pagina == null || numero != 0) {
			throw new ReportException("Página inexistente: " + numero);
		}
		try {
			return pagina.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new ReportException(e.toString());
		}
	}
}
