/*
 * Tests the security gate verificarSeguranca of SSActionServlet against an H2 "seguranca" database
 * that holds two permission rows. The tests check which URIs pass, which forward to the login,
 * access-denied or error page, and which redirect to the unknown-interface page. Each check goes
 * through pedir, which restubs the shared request and session mocks and builds a new servlet.
 * Because the mocks are shared, dispatcher lookups add up across calls within a test, which the
 * times(2) verifications rely on.
 */
package br.com.solbeno.sfc.struts;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import br.com.solbeno.sfc.BancoTeste;

import java.sql.Connection;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockito.AdditionalAnswers;

/**
 * A porta de SSActionServlet, passando por SSSecurityFactory e pelo SegurancaCtl de stubs/ sobre
 * o data source "seguranca" (H2).
 */
public class SSActionServletSegurancaTest {

	private Connection con;
	private ServletContext contexto = mock(ServletContext.class);
	private RequestDispatcher dispatcher = mock(RequestDispatcher.class);
	private HttpServletRequest request = mock(HttpServletRequest.class);
	private HttpServletResponse response = mock(HttpServletResponse.class);
	private HttpSession session = mock(HttpSession.class);

	@Before
	public void setUp() throws Exception {
		con = BancoTeste.conectar("seguranca");
		// Creates the permission table from the stubs script before the rows go in. The insert
		// pairs '/cliente.do' with the value 1 and '/relatorio.do' with 2; the tests with user 1
		// show the first pair is granted and the second is denied.
		con.createStatement().execute("runscript from 'stubs/br/com/solbeno/seguranca/business/permissao.sql'");
		con.createStatement().execute("insert into permissao values (1, '/cliente.do', 'start'), (2, '/relatorio.do', 'start')");
		// Every dispatcher lookup returns this one mock, so the tests can tell outcomes apart by
		// the path requested and confirm that forward was called.
		when(contexto.getRequestDispatcher(anyString())).thenReturn(dispatcher);
		when(request.getSession(true)).thenReturn(session);
		// Returns the URL unchanged, so the redirect verified in interfaceDesconhecida is exactly
		// the string the servlet built.
		when(response.encodeRedirectURL(anyString())).then(AdditionalAnswers.returnsFirstArg());
	}

	@After
	public void tearDown() throws Exception {
		con.close();
	}

	/**
	 * The instance initializer puts the H2 data source into the inherited dataSources map only
	 * when asked; falhaAoVerificarVaiParaPaginaDeErro leaves it out to make the check fail.
	 * getServletContext is overridden because no container initializes this servlet.
	 */
	private SSActionServlet servlet(final boolean comDataSource) {
		final JdbcDataSource ds = new JdbcDataSource();
		ds.setURL(BancoTeste.url("seguranca"));
		return new SSActionServlet() {
			{
				if (comDataSource) {
					dataSources.put("seguranca", ds);
				}
			}

			public ServletContext getServletContext() {
				return contexto;
			}
		};
	}

	/**
	 * Sets the URI, the actionParameter and the session user id for one request, then runs the
	 * check on a new servlet that has the data source. A null usuario means no user is logged in.
	 */
	private boolean pedir(String uri, Integer usuario, String actionParameter) throws Exception {
		when(request.getRequestURI()).thenReturn(uri);
		when(request.getParameter("actionParameter")).thenReturn(actionParameter);
		when(session.getAttribute("br.com.solbeno.seguranca.idUsuario")).thenReturn(usuario);
		return servlet(true).verificarSeguranca(request, response);
	}

	@Test
	public void pesquisaELoginPassamSemVerificacao() throws Exception {
		// Search and login URIs pass with no user, and no dispatcher is fetched at all.
		assertTrue(pedir("/app/pesquisaCliente.do", null, null));
		assertTrue(pedir("/app/clienteSearch.do", null, null));
		assertTrue(pedir("/app/login.do", null, null));
		verify(contexto, never()).getRequestDispatcher(anyString());
	}

	@Test
	public void parametrosDeCaminhoNaoContamNaAcao() throws Exception {
		// The part after ';' does not count toward the action. 'pesquisa' in the jsessionid does
		// not make the URI a search, so with no user it goes to login, and with user 1 it passes
		// like a plain /cliente.do.
		assertFalse(pedir("/app/cliente.do;jsessionid=pesquisa", null, null));
		verify(contexto).getRequestDispatcher("/login.do");
		assertTrue(pedir("/app/cliente.do;jsessionid=A1", new Integer(1), null));
	}

	@Test
	public void semUsuarioVaiParaLogin() throws Exception {
		assertFalse(pedir("/app/cliente.do", null, null));
		verify(contexto).getRequestDispatcher("/login.do");
		verify(dispatcher).forward(request, response);
	}

	@Test
	public void permissaoConcedidaPassa() throws Exception {
		// A missing actionParameter passes just as 'start' does for the granted '/cliente.do' row.
		assertTrue(pedir("/app/cliente.do", new Integer(1), null));
		assertTrue(pedir("/app/cliente.do", new Integer(1), "start"));
	}

	@Test
	public void interfaceDesconhecida() throws Exception {
		assertFalse(pedir("/app/fornecedor.do", new Integer(1), "search"));
		// The context prefix is stripped: "/app/fornecedor.do" becomes "/fornecedor.do" in the do
		// parameter. The requested action "search" goes into the parameter field.
		verify(response).sendRedirect("/seguranca/interfacedesconhecida.do?actionParameter=start&do=/fornecedor.do&parameter=search");
	}

	@Test
	public void acessoNegado() throws Exception {
		assertFalse(pedir("/app/cliente.do", new Integer(1), "delete"));
		// With no action, /relatorio.do is denied just like 'delete' on /cliente.do, and both
		// forward to /accessdenied.jsp.
		assertFalse(pedir("/app/relatorio.do", new Integer(1), null));
		verify(contexto, org.mockito.Mockito.times(2)).getRequestDispatcher("/accessdenied.jsp");
	}

	@Test
	public void falhaAoVerificarVaiParaPaginaDeErro() throws Exception {
		// The request is stubbed directly here so that the test can choose the servlet's data
		// source setting. actionParameter is not stubbed, so the mock returns null.
		when(request.getRequestURI()).thenReturn("/app/cliente.do");
		when(session.getAttribute("br.com.solbeno.seguranca.idUsuario")).thenReturn(new Integer(1));
		// With no "seguranca" data source the check cannot run, and the request forwards to
		// /error.jsp.
		assertFalse(servlet(false).verificarSeguranca(request, response));
		verify(contexto).getRequestDispatcher("/error.jsp");

		// Dropping the table makes the query itself fail, which is a second path to the error
		// page. The count of 2 includes the forward from the previous step.
		con.createStatement().execute("drop table permissao");
		assertFalse(servlet(true).verificarSeguranca(request, response));
		verify(contexto, org.mockito.Mockito.times(2)).getRequestDispatcher("/error.jsp");
	}
}
