package br.com.solbeno.sfc.taglib.html;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.apache.struts.util.MessageResources;
import org.mockito.AdditionalAnswers;
import org.mockito.invocation.InvocationOnMock;
import org.mockito.stubbing.Answer;

/**
 * PageContext de teste: um só mapa de atributos para todos os escopos (e para o request), e a
 * saída da página num StringWriter.
 */
public class PaginaTeste {

	public final Map atributos = new HashMap();
	public final StringWriter saida = new StringWriter();
	public final HttpServletRequest request = mock(HttpServletRequest.class);
	public final HttpServletResponse response = mock(HttpServletResponse.class);
	public final PageContext pageContext = mock(PageContext.class);

	public PaginaTeste() {
		Answer ler = new Answer() {
			public Object answer(InvocationOnMock inv) {
				return atributos.get(inv.getArgument(0));
			}
		};
		Answer gravar = new Answer() {
			public Object answer(InvocationOnMock inv) {
				atributos.put(inv.getArgument(0), inv.getArgument(1));
				return null;
			}
		};
		JspWriter out = mock(JspWriter.class, AdditionalAnswers.delegatesTo(new PrintWriter(saida, true)));
		when(pageContext.getOut()).thenReturn(out);
		when(pageContext.getRequest()).thenReturn(request);
		when(pageContext.getResponse()).thenReturn(response);
		when(pageContext.getAttribute(anyString())).then(ler);
		when(pageContext.getAttribute(anyString(), anyInt())).then(ler);
		when(pageContext.findAttribute(anyString())).then(ler);
		when(request.getAttribute(anyString())).then(ler);
		doAnswer(gravar).when(pageContext).setAttribute(anyString(), any());
		doAnswer(gravar).when(pageContext).setAttribute(anyString(), any(), anyInt());
		doAnswer(gravar).when(request).setAttribute(anyString(), any());
	}

	/** Registra um bundle de mensagens sob a chave informada. */
	public void mensagens(String chave, String bundle) {
		atributos.put(chave, MessageResources.getMessageResources(bundle));
	}

	/** Liga a tag à página e ao pai, como o container faz, e devolve o retorno de doStartTag. */
	public int iniciar(Tag tag, Tag pai) throws Exception {
		tag.setPageContext(pageContext);
		tag.setParent(pai);
		return tag.doStartTag();
	}

	/** O corpo de uma tag, com as tags de dentro. */
	public interface Corpo {
		void executar() throws Exception;
	}

	/** Um corpo que só escreve o texto. */
	public Corpo texto(final String texto) {
		return new Corpo() {
			public void executar() {
				saida.write(texto);
			}
		};
	}

	/** Executa a tag inteira, incluindo o corpo só se doStartTag pedir. */
	public int executar(Tag tag, Tag pai, Corpo corpo) throws Exception {
		if (iniciar(tag, pai) != Tag.SKIP_BODY && corpo != null) {
			corpo.executar();
		}
		return tag.doEndTag();
	}

	public String html() {
		return saida.toString();
	}
}
