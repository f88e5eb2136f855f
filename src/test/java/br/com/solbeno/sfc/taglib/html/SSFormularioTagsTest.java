/*
 * Tests SSOptionsTag running inside the Struts select tag, and SSInputTag with a mask, a required
 * flag and a search lookup. The value objects and the form bean come from the page attribute map
 * in PaginaTeste, so the tags read them as they would from a real page.
 */
package br.com.solbeno.sfc.taglib.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.solbeno.sfc.business.SSValueObject;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.html.Constants;
import org.apache.struts.taglib.html.SelectTag;
import org.junit.Test;

/** options dentro do select do Struts, e input com máscara, obrigatoriedade e pesquisa. */
public class SSFormularioTagsTest {

	private PaginaTeste pagina = new PaginaTeste();

	/**
	 * Stored under Constants.BEAN_KEY, so the input tags read nome and nascimento through these
	 * getters.
	 */
	public static class ClienteForm {
		public String getNome() { return "Ana"; }
		public String getNascimento() { return "25/05/1975"; }
	}

	@Test
	public void optionsDentroDoSelectMarcaOValorAtual() throws Exception {
		SSValueObject cidades = new SSValueObject();
		cidades.add(new String[] { "codigo", "nome" }, new Object[] { new Integer(1), "Santos & Cia" });
		cidades.add(new String[] { "codigo", "nome" }, new Object[] { new Integer(2), "Campinas" });
		// The row with a null code produces no option in the expected output.
		cidades.add(new String[] { "codigo", "nome" }, new Object[] { null, "sem código" });
		pagina.atributos.put("cidades", cidades);

		SelectTag select = new SelectTag();
		select.setProperty("cidade");
		// The string '2' selects Campinas, whose code is stored as Integer 2.
		select.setValue("2");
		final SSOptionsTag options = new SSOptionsTag();
		options.setVO("cidades");
		options.setProperty("codigo");
		options.setLabelProperty("nome");
		options.setStyleClass("opcao");
		// options is run with a null parent; the Struts select tag stores itself as a page
		// attribute in doStartTag, and options finds it there while the select body runs.
		pagina.executar(select, null, new PaginaTeste.Corpo() {
			public void executar() throws Exception {
				pagina.executar(options, null, null);
			}
		});

		// Labels are HTML-escaped ('&' becomes '&amp;'), each option ends with CRLF, and
		// styleClass is written on every option.
		assertEquals("<select name=\"cidade\"><option value=\"1\" class=\"opcao\">Santos &amp; Cia</option>\r\n"
				+ "<option value=\"2\" selected=\"selected\" class=\"opcao\">Campinas</option>\r\n</select>",
				pagina.html());
	}

	@Test
	public void optionsForaDoSelectFalha() throws Exception {
		SSOptionsTag options = new SSOptionsTag();
		try {
			// With no enclosing select, options throws JspException and fail is never reached.
			pagina.executar(options, null, null);
			fail();
		} catch (JspException e) {
		}
	}

	@Test
	public void inputComMascaraObrigatorioEPesquisa() throws Exception {
		pagina.atributos.put(Constants.BEAN_KEY, new ClienteForm());

		SSInputTag data = new SSInputTag();
		data.setProperty("nascimento");
		// The mask 'dd/mm/yyyy' comes out as '##/##/####' in MaskCheck, and the onblur handler
		// calls poAlert before DateFormat.
		data.setMask("dd/mm/yyyy");
		data.setRequired("sim");
		pagina.executar(data, null, null);
		String html = pagina.html();
		assertTrue(html, html.startsWith("<input type=\"text\" name=\"nascimento\" value=\"25/05/1975\""));
		assertTrue(html, html.contains("onkeypress=\"MaskCheck('##/##/####',event)\""));
		assertTrue(html, html.contains("onblur=\"poAlert(this);DateFormat(this,this.value,event,true,'3')\""));

		pagina.saida.getBuffer().setLength(0);
		SSInputTag nome = new SSInputTag();
		nome.setProperty("nome");
		// doSearch, form and str together build
		// "pesquisaCliente.do?actionParameter=prepareSearch&code=document.cadastro.nome&str=document.cadastro.descricao".
		// That URL is used in both onkeydown and the lookup link. str also adds a read-only
		// "descricao" text field after the input.
		nome.setDoSearch("pesquisaCliente");
		nome.setStr("descricao");
		nome.setForm("cadastro");
		pagina.executar(nome, null, null);
		html = pagina.html();
		assertTrue(html, html.startsWith("<input type=\"text\" name=\"nome\" value=\"Ana\""));
		assertTrue(html, html.contains("onkeydown=\"checkIt(event,'pesquisaCliente.do?actionParameter=prepareSearch"
				+ "&code=document.cadastro.nome&str=document.cadastro.descricao"));
		assertTrue(html, html.contains("<a href=\"javascript:openSelectWindow('pesquisaCliente.do?actionParameter=prepareSearch"
				+ "&code=document.cadastro.nome&str=document.cadastro.descricao"));
		assertTrue(html, html.contains("<input type=\"text\" name=\"descricao\" class=\"ssinputtext\" tabindex=\"-1\" size=\"39\" readonly >"));

		// sem doSearch, a descricao e limpa ao teclar no campo
		pagina.saida.getBuffer().setLength(0);
		SSInputTag semPesquisa = new SSInputTag();
		semPesquisa.setProperty("nome");
		semPesquisa.setStr("descricao");
		// With no form set, the field is addressed as document.forms[0].
		pagina.executar(semPesquisa, null, null);
		assertTrue(pagina.html(), pagina.html().contains("onkeydown=\"clearField(event,document.forms[0].descricao)\""));
	}
}
