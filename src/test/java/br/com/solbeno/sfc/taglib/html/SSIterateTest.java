/*
 * Drives SSIterate over a two-row value object the way a container does: doStartTag once, then the
 * body tags with the iterate as parent, then doAfterBody until it stops returning EVAL_BODY_AGAIN.
 * The second test shows tags reading row 0 of a value object named by setVO with no iterate. It
 * also covers three cases where iterate skips its body: a missing attribute, a wrong type, and an
 * empty value object.
 */
package br.com.solbeno.sfc.taglib.html;

import static org.junit.Assert.assertEquals;

import br.com.solbeno.sfc.business.SSValueObject;

import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

import org.junit.Test;

/** iterate com write, equal, notEqual e checkbox sobre um value object de duas linhas. */
public class SSIterateTest {

	private PaginaTeste pagina = new PaginaTeste();

	@Test
	public void iteraAsLinhasDoValueObject() throws Exception {
		SSValueObject vo = new SSValueObject();
		vo.add(new String[] { "nome", "ativo", "obs" }, new Object[] { "Ana <A>", "S", null });
		vo.add(new String[] { "nome", "ativo", "obs" }, new Object[] { "Bruno", "N", " " });
		pagina.atributos.put("clientes", vo);

		SSIterate iterate = new SSIterate();
		iterate.setName("clientes");
		assertEquals(Tag.EVAL_BODY_INCLUDE, pagina.iniciar(iterate, null));
		// The body tags are created anew on each pass and read the current row through their
		// iterate parent.
		do {
			SSWrite nome = new SSWrite();
			nome.setProperty("nome");
			pagina.executar(nome, iterate, null);
			SSWrite obs = new SSWrite();
			obs.setProperty("obs");
			pagina.executar(obs, iterate, null);
			SSWrite ativo = new SSWrite();
			ativo.setProperty("ativo");
			// On row 1, ' s ' matches 'S', so '[ativo]' is printed instead of the value; on row 2,
			// 'N' prints nothing.
			ativo.setTruevalue(" s ");
			ativo.setValue("[ativo]");
			pagina.executar(ativo, iterate, null);

			SSEqual igual = new SSEqual();
			igual.setProperty("ativo");
			igual.setValue("N");
			pagina.executar(igual, iterate, pagina.texto("{inativo}"));
			SSNotEqual obsPreenchida = new SSNotEqual();
			obsPreenchida.setProperty("obs");
			// Compared with the string 'null', row 1's null obs counts as equal and hides {obs},
			// while row 2's blank obs shows it.
			obsPreenchida.setValue("null");
			pagina.executar(obsPreenchida, iterate, pagina.texto("{obs}"));

			SSCheckbox check = new SSCheckbox();
			check.setProperty("ativo");
			check.setTrueValue("S");
			check.setName("ativo");
			pagina.executar(check, iterate, null);
			pagina.saida.write("|");
		} while (iterate.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
		iterate.doEndTag();

		// The name is HTML-escaped, both the null and the blank obs print "&nbsp;", and only row 1
		// has its checkbox checked, since its ativo equals trueValue S.
		assertEquals("Ana &lt;A&gt;&nbsp;[ativo]<INPUT TYPE=\"CHECKBOX\"VALUE=S checked name=ativo >|"
				+ "Bruno&nbsp;{inativo}{obs}<INPUT TYPE=\"CHECKBOX\"VALUE=S name =ativo >|", pagina.html());
	}

	@Test
	public void tagsComVOLeemALinhaZeroDoRequest() throws Exception {
		SSValueObject vo = new SSValueObject();
		// set(0, ...) fills row 0; write and equal named with setVO read that row from the
		// attribute.
		vo.set(0, "nome", "Ana");
		pagina.atributos.put("cliente", vo);
		SSWrite nome = new SSWrite();
		nome.setVO("cliente");
		nome.setProperty("nome");
		pagina.executar(nome, null, null);
		SSEqual igual = new SSEqual();
		igual.setVO("cliente");
		igual.setProperty("nome");
		igual.setValue("Bia");
		// 'Ana' differs from 'Bia', so equal skips its body and writes nothing.
		assertEquals(Tag.SKIP_BODY, pagina.iniciar(igual, null));

		SSIterate vazio = new SSIterate();
		vazio.setName("naoExiste");
		// The same tag is reused with new names: a missing attribute, a String, and a value object
		// with no rows each make it return SKIP_BODY.
		assertEquals(Tag.SKIP_BODY, pagina.iniciar(vazio, null));
		pagina.atributos.put("texto", "nao e value object");
		vazio.setName("texto");
		assertEquals(Tag.SKIP_BODY, pagina.iniciar(vazio, null));
		pagina.atributos.put("semLinhas", new SSValueObject());
		vazio.setName("semLinhas");
		assertEquals(Tag.SKIP_BODY, pagina.iniciar(vazio, null));
		// Only the write output reaches the page.
		assertEquals("Ana", pagina.html());
	}
}
