/*
 * Tests the label, title and errors tags against bundles registered through PaginaTeste.mensagens.
 * The application bundle "mensagens" sits under Globals.MESSAGES_KEY, and SSResources sits under
 * "sfc". The expected texts are the values those bundles hold for the keys used.
 */
package br.com.solbeno.sfc.taglib.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.junit.Before;
import org.junit.Test;

/** label e title pelo bundle da aplicação; errors com as mensagens de SSResources. */
public class SSMensagensTagsTest {

	private PaginaTeste pagina = new PaginaTeste();

	@Before
	public void setUp() {
		pagina.mensagens(Globals.MESSAGES_KEY, "mensagens");
		pagina.mensagens("sfc", "br.com.solbeno.sfc.SSResources");
	}

	@Test
	public void labelETitleBuscamOTextoNoBundle() throws Exception {
		SSLabelTag label = new SSLabelTag();
		label.setValue("cliente.nome");
		label.setTip("cliente.nome.dica");
		pagina.executar(label, null, null);
		// The text for the value key ('Nome') is both the link text and the first argument of the
		// help call; the text for the tip key is the second argument.
		assertEquals("<a href=\"#\" tabindex=\"-1\" class=\"corpoForm\" onClick=\"setText_in_SSHelp('Nome' , "
				+ "'Nome completo do cliente')\"> Nome</a>", pagina.html());

		pagina.saida.getBuffer().setLength(0);
		SSTitleTag titulo = new SSTitleTag();
		titulo.setKey("cliente.titulo");
		// The title text "sem bundle" does not appear; the heading shows the key's text
		// 'Clientes'.
		titulo.setTitle("sem bundle");
		pagina.executar(titulo, null, pagina.texto("[corpo]"));
		// Collapses runs of whitespace, so the check does not depend on the tag's line breaks and
		// indentation.
		String html = pagina.html().replaceAll("\\s+", " ");
		assertEquals("<table border=\"0\" width=\"100%\"> <tr> <th align=\"left\"> Clientes </th> "
				+ "<td align=\"right\" height=\"6\"> [corpo]</td> </tr> </table> ", html);
	}

	@Test
	public void errorsMostraAMensagemDaChaveSfc() throws Exception {
		ActionErrors erros = new ActionErrors();
		erros.add("", new ActionError("sfc.error.sql.duplicateKey"));
		pagina.atributos.put(Globals.ERROR_KEY, erros);

		SSErrorsTag tag = new SSErrorsTag();
		// "sfc" points the message lookup at SSResources, where the duplicate-key text is found.
		tag.setBundle("sfc");
		pagina.executar(tag, null, null);

		assertTrue(pagina.html(), pagina.html().contains("<span class=\"sserror\">J\u00e1 existe um registro com esta chave.</span><br/>"));
	}

	@Test
	public void errorsSemErrosNaoEscreveNada() throws Exception {
		pagina.atributos.put(Globals.ERROR_KEY, new ActionErrors());
		pagina.executar(new SSErrorsTag(), null, null);
		// An empty ActionErrors produces no output at all, not even an empty wrapper.
		assertEquals("", pagina.html());
	}
}
