/*
 * Checks the authorization tags against a value object of restricted interface/action rows stored
 * under "restricoes". authorize, with ifAuth and elseAuth nested inside it as parent, writes
 * exactly one of the two bodies. security writes its body only when the interface/action pair is
 * not listed. Each helper clears the shared output first, so it returns only its own HTML.
 */
package br.com.solbeno.sfc.taglib.html;

import static org.junit.Assert.assertEquals;

import br.com.solbeno.sfc.business.SSValueObject;

import org.junit.Before;
import org.junit.Test;

/** authorize com ifAuth e elseAuth, e security, sobre linhas de interface e ação. */
public class SSAutorizacaoTagsTest {

	private PaginaTeste pagina = new PaginaTeste();

	@Before
	public void setUp() throws Exception {
		SSValueObject restricoes = new SSValueObject();
		// Two restricted pairs: 'delete' on /cliente.do and 'start' on /relatorio.do.
		restricoes.add(new String[] { "ds_interface", "ds_acao" }, new Object[] { "/cliente.do", "delete" });
		restricoes.add(new String[] { "ds_interface", "ds_acao" }, new Object[] { "/relatorio.do", "start" });
		pagina.atributos.put("restricoes", restricoes);
	}

	private String autorizar(String interfaceName, String acao) throws Exception {
		pagina.saida.getBuffer().setLength(0);
		final SSAuthorizeTag tag = new SSAuthorizeTag();
		tag.setVO("restricoes");
		tag.setInterface(interfaceName);
		tag.setAcao(acao);
		// The nested tags receive the authorize tag as their parent, which is where they get its
		// decision.
		pagina.executar(tag, null, new PaginaTeste.Corpo() {
			public void executar() throws Exception {
				pagina.executar(new SSIfAuthTag(), tag, pagina.texto("[if]"));
				pagina.executar(new SSElseAuthTag(), tag, pagina.texto("[else]"));
			}
		});
		return pagina.html();
	}

	private String seguranca(String interfaceName, String acao) throws Exception {
		pagina.saida.getBuffer().setLength(0);
		SSSecurityTag tag = new SSSecurityTag();
		tag.setVO("restricoes");
		tag.setInterface(interfaceName);
		tag.setAcao(acao);
		pagina.executar(tag, null, pagina.texto("[corpo]"));
		return pagina.html();
	}

	@Test
	public void authorizeEscolheIfAuthOuElseAuth() throws Exception {
		assertEquals("[if]", autorizar("/cliente.do", "update"));
		// Matching ignores case in both fields: '/CLIENTE.do' with 'Delete' hits the restricted
		// row and shows [else].
		assertEquals("[else]", autorizar("/CLIENTE.do", "Delete"));
		// A restricted action on an interface that is not listed is still allowed.
		assertEquals("[if]", autorizar("/fornecedor.do", "delete"));
		// fora de um authorize, ifAuth e elseAuth não mostram nada
		pagina.saida.getBuffer().setLength(0);
		// Outside an authorize, both doStartTag calls return 0, which is Tag.SKIP_BODY.
		assertEquals(0, pagina.iniciar(new SSIfAuthTag(), null) + pagina.iniciar(new SSElseAuthTag(), null));
	}

	@Test
	public void securityEscondeOCorpoDaAcaoListada() throws Exception {
		assertEquals("[corpo]", seguranca("/relatorio.do", "delete"));
		assertEquals("", seguranca("/relatorio.do", "start"));
		// With no "restricoes" attribute at all, security also hides its body.
		pagina.atributos.clear();
		assertEquals("", seguranca("/cliente.do", "update"));
	}
}
