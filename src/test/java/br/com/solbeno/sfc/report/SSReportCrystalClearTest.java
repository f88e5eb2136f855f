/*
 * Tests SSReport as returned by SSReportFactory for the "clientes" report. build writes a file
 * into the temp folder and returns its name, and the file's content shows the format, the prompts,
 * the positional params and the rows. setUp gives the report the test definition directory and a
 * fresh temporary folder, so each test sees only its own output.
 */
package br.com.solbeno.sfc.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.solbeno.sfc.BancoTeste;
import br.com.solbeno.sfc.exception.SSError;
import br.com.solbeno.sfc.exception.SSException;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SSReportCrystalClearTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private Connection con;
	private SSReport rpt;

	@Before
	public void setUp() throws Exception {
		con = BancoTeste.conectar("relatorio");
		rpt = SSReportFactory.getInstance("clientes", con);
		rpt.setPath(new File("src/test/resources/relatorios").getAbsolutePath());
		rpt.setTempPath(temp.getRoot().getPath());
	}

	@After
	public void tearDown() throws Exception {
		con.close();
	}

	private String ler(String nome) throws Exception {
		return new String(Files.readAllBytes(new File(temp.getRoot(), nome).toPath()), "UTF-8");
	}

	@Test
	public void buildGeraArquivoComPromptsELinhasDaConsulta() throws Exception {
		Map prompts = new HashMap();
		prompts.put("titulo", "Clientes");
		// A String array prompt uses only its first element, and an Integer prompt is printed as
		// its number.
		prompts.put("filtro", new String[] { "todos", "ignorado" });
		prompts.put("ano", new Integer(2026));
		rpt.setPrompts(prompts);
		Vector params = new Vector();
		params.add("2026");
		// Params are positional: the first one appears as "Prompt 1".
		rpt.setParams(params);

		String nome = rpt.build(SSReport.EXPORT_HTML);

		// EXPORT_HTML gives a name ending in .htm. The rows come from the report's own query,
		// tab-separated, one per line.
		assertTrue(nome.endsWith(".htm"));
		String pagina = ler(nome);
		assertTrue(pagina, pagina.contains("Formato: htm"));
		assertTrue(pagina.contains("Prompt titulo = Clientes"));
		assertTrue(pagina.contains("Prompt filtro = todos"));
		assertTrue(pagina.contains("Prompt ano = 2026"));
		assertTrue(pagina.contains("Prompt 1 = 2026"));
		assertTrue(pagina.contains("1\tAna Souza\n2\tBruno Lima\n"));

		// params e prompts valem para um só build
		assertNull(rpt.getParams());
		// build() without a format produces pdf, and no prompt line appears because the first
		// build cleared the prompts.
		String segundo = ler(rpt.build());
		assertTrue(segundo.contains("Formato: pdf"));
		assertFalse(segundo.contains("Prompt"));
	}

	@Test
	public void buildComResultSetUsaAsLinhasRecebidas() throws Exception {
		Map prompts = new HashMap();
		prompts.put("ano", new Integer(2026));
		rpt.setPrompts(prompts);
		// With a ResultSet, the rows come from it instead of the report's query, while prompts
		// still apply, so only customer 2 appears.
		String nome = rpt.build(SSReport.EXPORT_CVS_COL,
				con.createStatement().executeQuery("select nm_cliente from cliente where cd_cliente = 2"));

		String pagina = ler(nome);
		assertTrue(pagina.contains("Bruno Lima\n"));
		assertTrue(pagina.contains("Prompt ano = 2026"));
		assertFalse(pagina.contains("Ana Souza"));
	}

	@Test
	public void relatorioInexistenteDaErroDeRelatorio() throws Exception {
		rpt.setReportName("inexistente");
		try {
			rpt.build();
			fail();
		} catch (SSException e) {
			assertEquals("sfc.error.Report.error", ((SSError) e.get().get(0)).getMessage());
		}
		// A failed build leaves no file in the temp folder.
		assertEquals(0, temp.getRoot().list().length);
	}
}
