/*
 * Starts SSActionServletTest the way Struts 1.1 starts a processor class: init with a mocked
 * ActionServlet and a module config that holds /login and /cliente. The test then checks that init
 * copies the persistence path init parameter into SSPersistenceFactory. It also checks that
 * processMapping stores user id 1 in the session only for the /login mapping, while returning the
 * right ActionMapping for each path.
 */
package br.com.solbeno.sfc.struts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import br.com.solbeno.sfc.persistence.SSPersistenceFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.config.ModuleConfig;
import org.apache.struts.config.impl.ModuleConfigImpl;
import org.junit.Test;

/** O processador de desenvolvimento, iniciado como o Struts 1.1 inicia o processorClass. */
public class SSActionServletTestTest {

	@Test
	public void initDefineOPathEProcessMappingDeLoginPoeOUsuario1NaSessao() throws Exception {
		ModuleConfig config = new ModuleConfigImpl("");
		ActionMapping login = new ActionMapping();
		login.setPath("/login");
		config.addActionConfig(login);
		ActionMapping cliente = new ActionMapping();
		cliente.setPath("/cliente");
		config.addActionConfig(cliente);
		ActionServlet servlet = mock(ActionServlet.class);
		// The only init parameter the processor reads in this test; the assertion after init
		// expects this exact value from SSPersistenceFactory.getPath.
		when(servlet.getInitParameter("br.com.solbeno.persistence.path")).thenReturn("/srv/persistencia");

		SSActionServletTest processador = new SSActionServletTest();
		processador.init(servlet, config);
		assertEquals("/srv/persistencia", SSPersistenceFactory.getPath());

		HttpServletRequest request = mock(HttpServletRequest.class);
		HttpSession session = mock(HttpSession.class);
		when(request.getSession(false)).thenReturn(session);
		when(request.getSession(true)).thenReturn(session);
		HttpServletResponse response = mock(HttpServletResponse.class);

		// Mapping /cliente returns its own ActionMapping and does not write the user id into the
		// session.
		assertSame(cliente, processador.processMapping(request, response, "/cliente"));
		verify(session, never()).setAttribute("br.com.solbeno.seguranca.idUsuario", new Integer(1));
		// um pedido ainda sem sessao (uma pesquisa, que a porta deixa passar) tambem e mapeado
		assertSame(cliente, processador.processMapping(mock(HttpServletRequest.class), response, "/cliente"));

		// Only the /login mapping stores Integer 1 under the user id key in the session obtained
		// from the request.
		assertSame(login, processador.processMapping(request, response, "/login"));
		verify(session).setAttribute("br.com.solbeno.seguranca.idUsuario", new Integer(1));
	}
}
