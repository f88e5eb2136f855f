/*
 * Runs the customer screens by overriding the dispatch steps of SSActionDBEdit. search loads every
 * customer through the persistence mapping "exemplo"/"Cliente" and puts the list on the request.
 * prepareUpdate fills the form from the row whose cd_cliente matches the form's code. insert,
 * update and delete all go through gravar, which writes through SSPersistence and, on success,
 * runs search again so the list reflects the write. Each step opens its own connection and closes
 * it in a finally block through fechar.
 */
package br.com.solbeno.exemplo;

import br.com.solbeno.sfc.business.SSValueObject;
import br.com.solbeno.sfc.exception.SSException;
import br.com.solbeno.sfc.persistence.SSPersistence;
import br.com.solbeno.sfc.persistence.SSPersistenceFactory;
import br.com.solbeno.sfc.struts.SSActionDBEdit;
import br.com.solbeno.sfc.util.SSStrutsQuery;
import br.com.solbeno.sfc.util.SSTableKeys;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Cadastro de clientes pelos passos de SSActionDBEdit, gravando pelo mapeamento
 * WEB-INF/persistencia/exemplo/cliente.xml.
 */
public class ClienteAction extends SSActionDBEdit {

	/**
	 * Lists all customers ordered by the "codigo" property; the null filter means no restriction.
	 * The forward is "success" whether or not the query failed, with any errors saved on the
	 * request.
	 */
	protected ActionForward search(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		Connection conn = getConnection(null);
		try {
			request.setAttribute("clientes",
					SSPersistenceFactory.getInstance("exemplo", "Cliente", conn).find(null, new String[] { "codigo" }));
		} catch (SSException e) {
			// populateErrors is given the exception's error list, and saveErrors then stores the
			// inherited errors field on the request.
			populateErrors(e.getErrors());
			saveErrors(request, errors);
		} finally {
			fechar(conn);
		}
		return mapping.findForward("success");
	}

	protected ActionForward prepareInsert(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		// An insert needs no database read, so this step only forwards to the "consulta" page with
		// the form as posted.
		return mapping.findForward("consulta");
	}

	protected ActionForward prepareUpdate(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		// The key is cd_cliente with the form's code as text; for code 7 the value is "7".
		SSTableKeys chave = new SSTableKeys();
		chave.fieldName = "cd_cliente";
		chave.value = String.valueOf(((ClienteForm) form).getCdCliente());
		// queryIUD is inherited state that super.prepareUpdate reads, so it has to be set before
		// that call. The select lists the columns whose names line up with the ClienteForm
		// properties.
		queryIUD = new SSStrutsQuery("select cd_cliente, nm_cliente, vl_salario, fl_ativo from cliente", null, form,
				new SSTableKeys[] { chave });
		return super.prepareUpdate(mapping, form, request, response);
	}

	protected ActionForward insert(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		// The operation name passed to gravar picks which SSPersistence call runs and whether the
		// code is sent.
		return gravar("insert", mapping, (ClienteForm) form, request, response);
	}

	protected ActionForward update(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		return gravar("update", mapping, (ClienteForm) form, request, response);
	}

	protected ActionForward delete(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		return gravar("delete", mapping, (ClienteForm) form, request, response);
	}

	/**
	 * Grava pelo SSPersistence e volta à lista; um erro volta ao formulário, na caixa de erros.
	 */
	private ActionForward gravar(String operacao, ActionMapping mapping, ClienteForm form,
			HttpServletRequest request, HttpServletResponse response) {
		// Writes the form as row 0 of a value object. Delete sends only the code; insert and
		// update also send name, salary and active flag. On an SSException it returns the
		// "consulta" forward with the errors saved; otherwise it returns what search returns.
		Connection conn = getConnection(null);
		try {
			SSPersistence persistence = SSPersistenceFactory.getInstance("exemplo", "Cliente", conn);
			SSValueObject vo = new SSValueObject();
			// On insert the code is sent as null, leaving its value to the persistence mapping.
			// Update and delete use the form's int code, so a form without a code sends 0.
			vo.set(0, "codigo", operacao.equals("insert") ? null : new Integer(form.getCdCliente()));
			if (operacao.equals("delete")) {
				persistence.delete(vo);
			} else {
				vo.set(0, "nome", form.getNmCliente());
				// vlSalario is text in the form. new BigDecimal needs plain decimal syntax such as
				// "1500.50" and throws NumberFormatException, not SSException, for null, empty or
				// comma-separated text.
				vo.set(0, "salario", new BigDecimal(form.getVlSalario()));
				vo.set(0, "ativo", form.getFlAtivo());
				if (operacao.equals("insert")) {
					persistence.insert(vo);
				} else {
					persistence.update(vo);
				}
			}
		} catch (SSException e) {
			populateErrors(e.getErrors());
			saveErrors(request, errors);
			return mapping.findForward("consulta");
		} finally {
			// The connection is closed before search runs, and search opens a new one, so the list
			// query does not share this connection.
			fechar(conn);
		}
		// Reusing search after a successful write rebuilds the "clientes" list and returns its
		// "success" forward.
		return search(mapping, form, request, response);
	}

	/**
	 * Closes the connection if there is one. A SQLException on close is only logged, so it does
	 * not replace the result or exception of the calling step.
	 */
	private void fechar(Connection conn) {
		try {
			if (conn != null) {
				conn.close();
			}
		} catch (SQLException e) {
			logger.error("Erro ao fechar a conexao", e);
		}
	}
}
