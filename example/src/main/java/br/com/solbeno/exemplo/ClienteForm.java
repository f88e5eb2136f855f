/*
 * Holds the customer form fields that SSActionDBEdit.populateBean fills from query columns and
 * that ClienteAction.gravar reads when writing.
 */
package br.com.solbeno.exemplo;

import org.apache.struts.action.ActionForm;

/**
 * Formulário de cliente; os nomes casam com as colunas (cd_cliente, nm_cliente...) que
 * SSActionDBEdit.populateBean copia.
 */
public class ClienteForm extends ActionForm {
	/**
	 * cdCliente is an int, so a form with no code holds 0.
	 */
	private int cdCliente;
	private String nmCliente;
	/**
	 * vlSalario stays text here; gravar turns it into a BigDecimal when writing.
	 */
	private String vlSalario;
	private String flAtivo;

	public int getCdCliente() {
		return cdCliente;
	}

	public void setCdCliente(int cdCliente) {
		this.cdCliente = cdCliente;
	}

	public String getNmCliente() {
		return nmCliente;
	}

	public void setNmCliente(String nmCliente) {
		this.nmCliente = nmCliente;
	}

	public String getVlSalario() {
		return vlSalario;
	}

	public void setVlSalario(String vlSalario) {
		this.vlSalario = vlSalario;
	}

	public String getFlAtivo() {
		return flAtivo;
	}

	public void setFlAtivo(String flAtivo) {
		this.flAtivo = flAtivo;
	}
}
