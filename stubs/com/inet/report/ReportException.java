/*
 * Substituto simples (stand-in) do motor de relatórios com.inet.report, um renderizador comercial
 * que nenhum repositório fornece. Só existe para que SSReportCrystalClear compile e rode aqui.
 */
package com.inet.report;

/**
 * Erro do motor de relatórios: arquivo .rpt inexistente, dados ausentes ou página inválida.
 */
public class ReportException extends Exception {

	public ReportException(String mensagem) {
		super(mensagem);
	}
}
