/*
 * Tests SSActionDBEdit by calling perform with a mocked request whose "actionParameter" names the
 * step to run. The nested ClienteAction sets queryIUD from the request's "codigo" before calling
 * super.prepareUpdate, as an application would. setUp gives it a servlet whose default data source
 * points at the in-memory H2 database opened by BancoTeste. The open connection in con keeps that
 * database alive during the test.
 */
package br.com.solbeno.sfc.struts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import br.com.solbeno.sfc.BancoTeste;
import br.com.solbeno.sfc.util.SSStrutsQuery;
import br.com.solbeno.sfc.util.SSTableKeys;

import java.sql.Connection;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionServlet;
import org.h2.jdbcx.JdbcDataSource;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SSActionDBEditTest {

	/** Bean de formulário: as colunas CD_CLIENTE e NM_CLIENTE casam com cdCliente e nmCliente. */
	public static class ClienteForm extends ActionForm {
		private int cdCliente;
		private String nmCliente;

		public int getCdCliente() { return cdCliente; }
		public void setCdCliente(int cdCliente) { this.cdCliente = cdCliente; }
		public String getNmCliente() { return nmCliente; }
		public void setNmCliente(String nmCliente) { this.nmCliente = nmCliente; }
	}

	/** CD_CLIENTE casa com uma propriedade sem setter, que fica de fora. */
	public static class FormSemSetter extends ActionForm {
		private String nmCliente;

		public int getCdCliente() { return 0; }
		public String getNmCliente() { return nmCliente; }
		public void setNmCliente(String nmCliente) { this.nmCliente = nmCliente; }
	}

	/** Como uma aplicação usa a classe: prepareUpdate monta queryIUD e chama super. */
	static class ClienteAction extends SSActionDBEdit {
		protected ActionForward prepareUpdate(ActionMapping mapping, ActionForm form, HttpServletRequest request,
				HttpServletResponse response) {
			SSTableKeys chave = new SSTableKeys();
			chave.fieldName = "cd_cliente";
			chave.value = request.getParameter("codigo");
			queryIUD = new SSStrutsQuery("select * from cliente", null, form, new SSTableKeys[] { chave });
			return super.prepareUpdate(mapping, form, request, response);
		}
	}

	private Connection con;
	/**
	 * JUnit creates a new instance of this class for each test, so the action and the request mock
	 * with its stubs are not shared between tests.
	 */
	private ClienteAction action = new ClienteAction();
	private HttpServletRequest request = mock(HttpServletRequest.class);
	private ActionMapping mapping = SSActionTest.mapeamento();

	@Before
	public void setUp() throws Exception {
		con = BancoTeste.conectar("dbedit");
		// The data source uses the same URL as con, so the action reads the rows banco.sql loaded
		// there.
		final JdbcDataSource ds = new JdbcDataSource();
		ds.setURL(BancoTeste.url("dbedit"));
		final ServletContext contexto = mock(ServletContext.class);
		action.setServlet(new ActionServlet() {
			{
				// The instance initializer puts the data source into ActionServlet's dataSources
				// map under Globals.DATA_SOURCE_KEY, the key Struts uses for the default data
				// source.
				dataSources.put(Globals.DATA_SOURCE_KEY, ds);
			}

			// getServletContext returns a mock because no container ever initialises this servlet.
			public ServletContext getServletContext() {
				return contexto;
			}
		});
	}

	@After
	public void tearDown() throws Exception {
		con.close();
	}

	private ActionForward executar(String actionParameter, ActionForm form) throws Exception {
		// Stubbing again replaces the previous answer, so one test can run several steps in a row.
		when(request.getParameter("actionParameter")).thenReturn(actionParameter);
		return action.perform(mapping, form, request, null);
	}

	@Test
	public void despachoPorActionParameter() throws Exception {
		// A missing parameter and "SEARCH" in capitals both run search, while an unknown name gets
		// the forward whose path is /form.jsp.
		assertSame(mapping.findForward("success"), executar(null, null));
		assertSame(mapping.findForward("success"), executar("SEARCH", null));
		assertEquals("/form.jsp", executar("desconhecido", null).getPath());
	}

	@Test
	public void prepareUpdatePreencheOFormularioComALinhaDaChave() throws Exception {
		when(request.getParameter("codigo")).thenReturn("2");
		ClienteForm form = new ClienteForm();

		// With codigo "2" the key selects row 2. CD_CLIENTE and NM_CLIENTE are copied into the
		// form, and the step returns the "consulta" forward.
		assertSame(mapping.findForward("consulta"), executar("prepareUpdate", form));
		assertEquals(2, form.getCdCliente());
		assertEquals("Bruno Lima", form.getNmCliente());
	}

	@Test
	public void propriedadeSemSetterNaoImpedeAsOutrasColunas() throws Exception {
		when(request.getParameter("codigo")).thenReturn("1");
		FormSemSetter form = new FormSemSetter();

		// The column whose property has no setter is skipped, and NM_CLIENTE is still copied.
		executar("prepareUpdate", form);
		assertEquals("Ana Souza", form.getNmCliente());
	}
}
