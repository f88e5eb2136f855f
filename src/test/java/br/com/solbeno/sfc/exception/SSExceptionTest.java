/*
 * Checks that SSException keeps its SSError items in insertion order, that get() and getErrors()
 * expose the same list, and that an error's parameters start empty.
 */
package br.com.solbeno.sfc.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class SSExceptionTest {

	@Test
	public void errosFicamNaOrdemEmQueForamIncluidos() {
		SSError primeiro = new SSError("sfc.error.a");
		SSError segundo = new SSError("mensagem", new Exception());
		// add returns the exception itself, so more errors can be chained after the constructor's
		// first one.
		SSException e = new SSException(primeiro).add(segundo);

		assertEquals(2, e.size());
		assertSame(primeiro, e.getErrors().get(0));
		assertSame(segundo, e.get().get(1));
		// sem lista de parametros, getParam devolve null
		assertNull(primeiro.getParam(0));
		primeiro.addParam("x");
		assertEquals("x", primeiro.getParam(0));
	}
}
