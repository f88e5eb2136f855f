/*
 * Extends Struts request processing so that a "/login" path gets a session seeded with a fixed
 * user id of 1 and user name "adm". The security check in SSActionServlet then finds a logged-in
 * user. Every mapping is logged and handed on to the normal lookup, and init sets the persistence
 * path the same way SSActionServlet.init does.
 */
package br.com.solbeno.sfc.struts;

import br.com.solbeno.sfc.persistence.SSPersistenceFactory;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.action.RequestProcessor;
import org.apache.struts.config.ModuleConfig;

public class SSActionServletTest extends RequestProcessor {
	// Variaveis
	private Logger logger = Logger.getLogger(this.getClass().getName());

	// Metodos
	protected ActionMapping processMapping(
		HttpServletRequest request,
		HttpServletResponse response,
		String path)
		throws IOException {
		logger.debug("Entrei SSActionServlet....");

		logger.debug("Path=" + path);

		HttpSession session = request.getSession(false);
		logger.debug("Session= " + (session == null ? null : session.getId()));
		// Only the "/login" path creates a session; other paths only read one that already exists.
		if (path.equals("/login")) {
			logger.debug("Sessao invalida...Criando id...");
			session = request.getSession(true);

			session.setAttribute("id", new Integer(1));
			// This is the key SSActionServlet reads as the user id; the plain "id" attribute is
			// set as well.
			session.setAttribute(
				"br.com.solbeno.seguranca.idUsuario",
				new Integer(1));
			session.setAttribute(
				"br.com.solbeno.seguranca.Usuario",
				"adm");
		}

		// This reflects the id the client sent, so a session created just above on this request
		// does not count as valid.
		if (request.isRequestedSessionIdValid()) {
			logger.debug("Sessao Valida...");
			logger.debug(
				"ActionParameter= "
					+ request.getParameter("actionParameter"));
		}

		return super.processMapping(request, response, path);
	}
	public void init(ActionServlet servlet, ModuleConfig config)
		throws ServletException {
		super.init(servlet, config);

		logger.debug(
			"persistence= "
				+ servlet.getInitParameter(
					"br.com.solbeno.persistence.path"));
		SSPersistenceFactory.setPath(
			servlet.getInitParameter("br.com.solbeno.persistence.path"));
	}
}
