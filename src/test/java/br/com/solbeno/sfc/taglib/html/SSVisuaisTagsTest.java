/*
 * Drives three page tags through a shared PaginaTeste fixture and checks fragments of the HTML
 * they write. The detail tag reads a value object from page attributes and a cookie from the
 * mocked request. The calendar tag reads a reference date, and the image link tag picks its icons
 * by type. JUnit builds a new instance for each test method, so attributes and output never carry
 * over between tests.
 */
package br.com.solbeno.sfc.taglib.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.when;

import br.com.solbeno.sfc.business.SSValueObject;

import javax.servlet.http.Cookie;

import org.junit.Test;

/** detail, calendar e linkImage. */
public class SSVisuaisTagsTest {

	private PaginaTeste pagina = new PaginaTeste();

	@Test
	public void detailMostraADescricaoEObedeceOCookie() throws Exception {
		SSValueObject vo = new SSValueObject();
		vo.set(0, "nome", "Ana & Bia");
		pagina.atributos.put("cliente", vo);
		// The detail cookie set to "nao" makes the body render hidden, which the display:none
		// check below relies on.
		when(pagina.request.getCookies()).thenReturn(new Cookie[] { new Cookie("br.com.solbeno.sfc.detail", "nao") });

		SSDetailTag tag = new SSDetailTag();
		tag.setVO("cliente");
		tag.setDescription("Cliente: ");
		tag.setDescriptionValue("nome");
		pagina.executar(tag, null, pagina.texto("[corpo]"));

		String html = pagina.html();
		// The ampersand in the value comes out escaped as &amp;, and the description text comes
		// right before the value.
		assertTrue(html, html.contains("<td class=\"DetalharMaior\"> Cliente: Ana &amp; Bia</td>"));
		assertTrue(html, html.contains("<span id=\"borda_detalhe\" style='display:none'>\n[corpo]</span></td></tr></table>"));
	}

	@Test
	public void calendarComDataDeReferencia() throws Exception {
		pagina.atributos.put("dataRef", "25/05/2009");
		SSCalendarTag tag = new SSCalendarTag();
		tag.setForm("document.forms[0]");
		tag.setRefDate("dataRef");
		tag.setBeginYear(2008);
		tag.setEndYear(2009);
		// A return of 0 is SKIP_BODY, so the calendar tag does not evaluate a body.
		assertEquals(0, pagina.iniciar(tag, null));

		String html = pagina.html();
		// The reference date arrives as dd/MM/yyyy and is rewritten month-first for the JavaScript
		// Date constructor, so 25/05/2009 becomes 05/25/2009.
		assertTrue(html, html.contains("var dCurDate = new Date(\"05/25/2009\");"));
		assertTrue(html, html.contains("<option value=\"3\">Mar&ccedil;o</option>"));
		assertTrue(html, html.contains("<option value=\"2008\">2008</option>\n<option value=\"2009\">2009</option>\n</select>"));
		assertTrue(html, html.contains("fDrawCal(dCurDate.getFullYear(), dCurDate.getMonth()+1, 15, 15, \"9px\", \"bold\", 1, \"\", \"document.forms[0]\""));
	}

	@Test
	public void linkImagePorTipo() throws Exception {
		SSLinkImageTag tag = new SSLinkImageTag();
		tag.setType("delete");
		tag.setHref("cliente.do?actionParameter=delete");
		tag.setAlt("Excluir");
		pagina.executar(tag, null, null);
		// A link without a type adds nothing but whitespace, so the trimmed output below holds
		// only the delete link.
		SSLinkImageTag semTipo = new SSLinkImageTag();
		semTipo.setHref("x");
		pagina.executar(semTipo, null, null);

		assertEquals("<a href=\"cliente.do?actionParameter=delete\"><img src=\"images/icondelete0.gif\" border=\"0\" "
				+ "alt=\"Excluir\" onMouseOver=src=\"images/icondelete2.gif\" onMouseOut=src=\"images/icondelete0.gif\">"
				+ "</a>&nbsp;&nbsp;", pagina.html().trim());
	}
}
