/*
 * Checks the CPF and CNPJ check-digit helpers. CheckCPF and CheckCGC return the two digits for a
 * base number, validCpf and validCgc return 1, -1 or 0, and SSDataValidate gives boolean forms.
 */
package br.com.solbeno.sfc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DigitoVerificadorTest {

	@Test
	public void cpf() {
		assertEquals("35", new CheckCPF("111444777").getDigitoVerificador());
		// Under the mod-11 rule, 123456789 sums to 210 with remainder 1, so the first digit is 0,
		// and the result keeps that leading zero.
		assertEquals("09", new CheckCPF("123456789").getDigitoVerificador());

		// The constructor input is trimmed. Blank input gives 0, and a wrong or missing digit
		// gives -1.
		assertEquals(1, new SSCpf(" 11144477735 ").validCpf());
		assertEquals(-1, new SSCpf().validCpf("11144477736"));
		assertEquals(0, new SSCpf("").validCpf());
		assertEquals(-1, new SSCpf("1114447773").validCpf());

		assertTrue(SSDataValidate.isValidCpf("111444777", "35"));
		assertFalse(SSDataValidate.isValidCpf("12345678900"));
	}

	@Test
	public void cnpj() {
		assertEquals("81", new CheckCGC("112223330001").getDigitoVerificador());
		// soma com resto 0 ou 1: dígito 0
		assertEquals("91", new CheckCGC("000000000001").getDigitoVerificador());

		assertEquals(1, new SSCgc("11222333000181").validCgc());
		assertEquals(-1, new SSCgc().validCgc("11222333000182"));
		assertEquals(0, new SSCgc("").validCgc());
		assertEquals(-1, new SSCgc("1122233300018").validCgc());

		assertTrue(SSDataValidate.isValidCgc("112223330001", "81"));
		assertFalse(SSDataValidate.isValidCgc("11222333000180"));
	}
}
