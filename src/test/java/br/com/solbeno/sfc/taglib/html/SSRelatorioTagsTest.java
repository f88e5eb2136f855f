/*
 * Tests the report tags: a header, a row whose columns set titles, alignment, widths and footers,
 * a body that draws list-of-lists rows under those columns, a footerValue that sums a column, a
 * footer, and a report tag that streams a file to the response. The column setup done inside row
 * is what the later body and footerValue tags use. A second row replaces the earlier columns
 * rather than adding to them.
 */
package br.com.solbeno.sfc.taglib.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.when;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

import javax.servlet.ServletOutputStream;
import javax.servlet.jsp.JspException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A tabela de relatório (row, column, body, footerValue, header, footer) e o report. */
public class SSRelatorioTagsTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private PaginaTeste pagina = new PaginaTeste();
	@Test
	public void tabelaComColunasCorpoESoma() throws Exception {
		// Each row is a list whose positions follow the column order: index 0 is the name, index 1
		// is the salary.
		ArrayList linhas = new ArrayList();
		linhas.add(new ArrayList(Arrays.asList(new Object[] { "Ana", new BigDecimal("1500.50") })));
		linhas.add(new ArrayList(Arrays.asList(new Object[] { "Bruno", new BigDecimal("2300.00") })));
		pagina.atributos.put("clientes", linhas);

		SSHeaderTag cabecalho = new SSHeaderTag();
		cabecalho.setName("Clientes");
		cabecalho.setAppName("SFC");
		cabecalho.setPathLogo("images/logo.gif");
		// Even with an empty time, the header still writes the "Data: " label, which is checked
		// below.
		cabecalho.setTime("");
		pagina.executar(cabecalho, null, null);

		final SSRowTag row = new SSRowTag();
		row.setWidth("80%");
		pagina.executar(row, null, new PaginaTeste.Corpo() {
			public void executar() throws Exception {
				SSColumnTag nome = new SSColumnTag();
				nome.setTitle("Nome");
				nome.setAlign("left");
				nome.setWidth("70%");
				pagina.executar(nome, row, null);
				SSColumnTag salario = new SSColumnTag();
				salario.setTitle("Sal\u00e1rio");
				salario.setAlign("right");
				salario.setWidth("30%");
				// The 'sum' footer marks the column to be totalled: 1500.50 + 2300.00 = 3800.50.
				salario.setFooter("sum");
				// The expected HTML groups with '.' and uses ',' for decimals, e.g. 1500.50
				// becomes "1.500,50".
				salario.setFormat("#,##0.00");
				pagina.executar(salario, row, null);
			}
		});
		SSBodyTag corpo = new SSBodyTag();
		corpo.setName("clientes");
		corpo.setBorder("no");
		pagina.executar(corpo, null, null);
		SSFooterValueTag total = new SSFooterValueTag();
		// Column 1 is the salary column counted from zero; the total row takes the row's 80%
		// width.
		total.setColumn(1);
		total.setDescription("Total: ");
		total.setFormat("#,##0.00");
		total.setAlign("right");
		pagina.executar(total, null, null);
		SSFooterTag rodape = new SSFooterTag();
		rodape.setDescription("Fim");
		pagina.executar(rodape, null, null);

		// Removes each newline along with its surrounding whitespace, so the contains checks match
		// the tags' output written across several lines.
		String html = pagina.html().replaceAll("\\s*\n\\s*", "");
		assertTrue(html, html.contains("<td width=\"39%\" height=\"52\" valign=\"top\"><p><font size=\"2\" face=\"Arial\">SFC<br>Clientes<br>"));
		assertTrue(html, html.contains("Data: "));
		assertTrue(html, html.contains("<table width=80% bgcolor=\"white\" border=1><tr>"
				+ "<td align=\"left\" width=70% ><font size=1><b>Nome</b></font></td>"
				+ "<td align=\"right\" width=30% ><font size=1><b>Sal\u00e1rio</b></font></td></tr></table>"));
		assertTrue(html, html.contains("<tr><td align=\"left\" width=\"70%\"><font size=1>Ana</font></td>"
				+ "<td align=\"right\" width=\"30%\"><font size=1>1.500,50</font></td></tr>"));
		assertTrue(html, html.contains("<font size=1>2.300,00</font>"));
		assertTrue(html, html.contains("<tr><td align=\"right\" width=\"80%\"><font size=1><b>Total: 3.800,50</b></font></td></tr>"));
		assertTrue(html, html.contains("<table width=\"80%\" bgcolor=\"white\" border=\"1\"><tr><td align=\"center\" width=\"80%\"><font size=1><b>Fim</b></font></td></tr></table>"));
	}

	@Test
	public void novaTabelaNaoHerdaAsColunasDaAnterior() throws Exception {
		ArrayList linhas = new ArrayList();
		linhas.add(new ArrayList(Arrays.asList(new Object[] { "Ana" })));
		pagina.atributos.put("clientes", linhas);
		String[] alinhamentos = { "left", "right" };
		// Two tables are set up in turn, left-aligned and then right-aligned; the body must use
		// only the last one.
		for (int i = 0; i < alinhamentos.length; i++) {
			final SSRowTag row = new SSRowTag();
			final SSColumnTag coluna = new SSColumnTag();
			coluna.setAlign(alinhamentos[i]);
			pagina.executar(row, null, new PaginaTeste.Corpo() {
				public void executar() throws Exception {
					pagina.executar(coluna, row, null);
				}
			});
		}
		SSBodyTag corpo = new SSBodyTag();
		corpo.setName("clientes");
		pagina.executar(corpo, null, null);

		// The only column takes 'right' from the second table, and with no width set it gets 100%.
		assertTrue(pagina.html(), pagina.html().contains("<td align=\"right\" width=\"100%\"><font size=1>Ana</font></td>"));
	}

	@Test
	public void reportEnviaOArquivoNaResposta() throws Exception {
		File arquivo = temp.newFile("relatorio.pdf");
		FileOutputStream fos = new FileOutputStream(arquivo);
		// Fills 10000 bytes with a repeating pattern, so that the copy can be compared byte for
		// byte.
		byte[] conteudo = new byte[10000];
		for (int i = 0; i < conteudo.length; i++) {
			conteudo[i] = (byte) i;
		}
		fos.write(conteudo);
		fos.close();
		final ByteArrayOutputStream enviado = new ByteArrayOutputStream();
		// Every byte written to the response stream goes into enviado.
		when(pagina.response.getOutputStream()).thenReturn(new ServletOutputStream() {
			public void write(int b) {
				enviado.write(b);
			}
		});

		SSReportTag tag = new SSReportTag();
		tag.setFile(arquivo.getPath());
		// doStartTag returns 0 (SKIP_BODY) after the whole file has been sent.
		assertEquals(0, pagina.iniciar(tag, null));
		assertTrue(Arrays.equals(conteudo, enviado.toByteArray()));

		// A missing file must throw JspException; the return ends the test, and reaching the line
		// after the try fails it.
		tag.setFile(new File(temp.getRoot(), "naoExiste.pdf").getPath());
		try {
			pagina.iniciar(tag, null);
		} catch (JspException e) {
			return;
		}
		throw new AssertionError("arquivo inexistente deveria falhar");
	}
}
