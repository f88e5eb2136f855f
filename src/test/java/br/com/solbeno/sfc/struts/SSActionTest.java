/*
 * Tests SSAction. perform returns the forward chosen by doIt, and when doIt throws, perform
 * returns the "error" forward and stores the exception on the request. Each perform call starts
 * with its own errors object. populateErrors and populateMessages turn lists into ActionError
 * entries and leave the given lists empty.
 */
package br.com.solbeno.sfc.struts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import br.com.solbeno.sfc.exception.SSError;

import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.Test;

public class SSActionTest {

	private HttpServletRequest request = mock(HttpServletRequest.class);
	private HttpServletResponse response = mock(HttpServletResponse.class);

	/**
	 * Builds a mapping with input /form.jsp and three non-redirect forwards, success, error and
	 * consulta, each pointing at "/<name>.jsp". The tests compare forwards by identity through
	 * findForward.
	 */
	static ActionMapping mapeamento() {
		ActionMapping mapping = new ActionMapping();
		mapping.setInput("/form.jsp");
		String[] nomes = { "success", "error", "consulta" };
		for (int i = 0; i < nomes.length; i++) {
			mapping.addForwardConfig(new ActionForward(nomes[i], "/" + nomes[i] + ".jsp", false));
		}
		return mapping;
	}

	@Test
	public void performDevolveOForwardDeDoIt() throws Exception {
		ActionMapping mapping = mapeamento();
		// The base doIt yields the 'success' forward, and perform returns that same object; a null
		// form is accepted.
		assertSame(mapping.findForward("success"), new SSAction().perform(mapping, null, request, response));
	}

	@Test
	public void excecaoEmDoItVaiParaError() throws Exception {
		final IllegalStateException falha = new IllegalStateException("falhou");
		SSAction action = new SSAction() {
			protected ActionForward doIt(ActionMapping mapping, ActionForm form, HttpServletRequest request,
					HttpServletResponse response) {
				throw falha;
			}
		};
		ActionMapping mapping = mapeamento();
		// perform catches the exception, returns the 'error' forward, and stores the exception
		// itself under "br.com.solbeno.sfc.error".
		assertSame(mapping.findForward("error"), action.perform(mapping, null, request, response));
		verify(request).setAttribute("br.com.solbeno.sfc.error", falha);
	}

	@Test
	public void cadaPedidoTemSeusPropriosErros() throws Exception {
		final ArrayList salvos = new ArrayList();
		SSAction action = new SSAction() {
			protected ActionForward doIt(ActionMapping mapping, ActionForm form, HttpServletRequest request,
					HttpServletResponse response) {
				ArrayList mensagens = new ArrayList();
				mensagens.add("sfc.error.a");
				populateMessages(mensagens);
				// Saves the inherited errors field on each call, so that the objects from two
				// performs can be compared afterwards.
				salvos.add(errors);
				return null;
			}
		};
		action.perform(mapeamento(), null, request, response);
		action.perform(mapeamento(), null, request, response);
		// Two performs give two different errors objects, and the first holds only its own single
		// message, so errors do not carry over from one request to the next.
		assertNotSame(salvos.get(0), salvos.get(1));
		assertEquals(1, ((ActionErrors) salvos.get(0)).size());
	}

	@Test
	public void populateErrorsEPopulateMessages() {
		ArrayList params = new ArrayList();
		for (int i = 1; i <= 5; i++) {
			params.add("p" + i);
		}
		ArrayList lista = new ArrayList();
		// An SSError built from a literal text and an exception does not become an ActionError;
		// only the two keyed errors appear in the iterator below.
		lista.add(new SSError("mensagem literal, so registrada", new Exception()));
		lista.add(new SSError("sfc.error.a", params));
		lista.add(new SSError("sfc.error.b"));
		SSAction action = new SSAction();
		action.populateErrors(lista);
		// populateErrors empties the list it is given.
		assertEquals(0, lista.size());

		Iterator erros = action.errors.get();
		ActionError a = (ActionError) erros.next();
		assertEquals("sfc.error.a", a.getKey());
		// Of five parameters, only the first four become ActionError values: p1 to p4 are kept and
		// p5 is dropped.
		assertArrayEquals(new Object[] { "p1", "p2", "p3", "p4" }, a.getValues());
		ActionError b = (ActionError) erros.next();
		assertEquals("sfc.error.b", b.getKey());
		// An error with no parameters still carries four null values.
		assertArrayEquals(new Object[4], b.getValues());

		ArrayList mensagens = new ArrayList();
		mensagens.add("sfc.error.c");
		mensagens.add(new Integer(1));
		action.populateMessages(mensagens);
		// The count goes from 2 to 3 even though two items were passed, so only one of them became
		// an error. The list is emptied all the same.
		assertEquals(3, action.errors.size());
		assertEquals(0, mensagens.size());
	}
}
