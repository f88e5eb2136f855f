/*
 * Pins down the formatting and date validation helpers in SSDataFormat and SSDataValidate. It
 * covers date text converted between patterns, decimals in Brazilian and US notation, and
 * zero-padded document, CEP and phone masks. It also covers weekday abbreviations and strict date
 * parsing that rejects days that do not exist.
 */
package br.com.solbeno.sfc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Locale;

import org.junit.Test;

public class SSDataFormatTest {

	@Test
	public void formatDateNasSuasFormas() {
		// texto no padrão do banco, no próprio padrão de saída, ou irreconhecível (volta como veio)
		assertEquals("05/06/2003", SSDataFormat.formatDate("dd/MM/yyyy", "2003-06-05 10:54:05.0"));
		assertEquals("05/06/2003", SSDataFormat.formatDate("dd/MM/yyyy", "5/6/2003"));
		assertEquals("xx", SSDataFormat.formatDate("dd/MM/yyyy", "xx"));
		assertEquals("05/06/2003", SSDataFormat.formatDate("dd/MM/yyyy", java.sql.Date.valueOf("2003-06-05")));
		assertEquals("", SSDataFormat.formatDate("dd/MM/yyyy", (java.util.Date) null));
		// The three-argument form parses with the first pattern and writes with the third.
		assertEquals("20030605", SSDataFormat.formatDate("dd/MM/yyyy", "05/06/2003", "yyyyMMdd"));
		// Text that fails the input pattern gives an empty string here, unlike the two-argument
		// form, which returns it unchanged.
		assertEquals("", SSDataFormat.formatDate("yyyy-MM-dd", "05/06/2003", "dd/MM/yyyy"));
		assertEquals("05/06/2003 12:54", SSDataFormat.formatDate("dd/MM/yyyy HH:mm", "2003-06-05 12:54:05.0"));
	}

	@Test
	public void difTimeComHorarioEmTexto() {
		// Only the length is checked, matching the five characters of HH:mm.
		assertEquals(5, SSDataFormat.difTime("dd/MM/yyyy HH:mm", "01/01/2000 00:00", "HH:mm").length());
	}

	@Test
	public void formatDecimal() {
		// Without a pattern or locale, the result uses dot grouping and comma decimals.
		assertEquals("1.234,50", SSDataFormat.formatDecimal(1234.5));
		assertEquals("1.234,5", SSDataFormat.formatDecimal("#,##0.0", "1234.5"));
		assertEquals("1,234.50", SSDataFormat.formatDecimal("#,##0.00", "1234.5", Locale.US));
		// A non-numeric string comes back as is, while a null BigDecimal gives null.
		assertEquals("abc", SSDataFormat.formatDecimal("abc"));
		assertNull(SSDataFormat.formatDecimal("#,##0.00", (BigDecimal) null));
	}

	@Test
	public void documentosCepETelefoneCompletamComZeros() {
		assertEquals("123.456.789-09", SSDataFormat.formatCpf("12345678909"));
		assertEquals("11.222.333/0001-81", SSDataFormat.formatCgc("11222333000181"));
		// Short inputs are left-padded with zeros before masking: 1234567890 becomes 01234567890,
		// and the CEP 310100 becomes 00310100.
		assertEquals("012.345.678-90", SSDataFormat.formatCpf("1234567890"));
		assertEquals("01.222.333/0001-81", SSDataFormat.formatCgc("1222333000181"));
		assertEquals("01.310-100", SSDataFormat.formatCep("01310100"));
		assertEquals("00.310-100", SSDataFormat.formatCep("310100"));
		assertEquals("(11)3333-4444", SSDataFormat.formatPhoneNumber("1133334444"));
		// Phone input is trimmed and then padded to ten digits, so the area code becomes 00; blank
		// input gives null.
		assertEquals("(00)3333-4444", SSDataFormat.formatPhoneNumber(" 33334444 "));
		assertNull(SSDataFormat.formatPhoneNumber(" "));
		assertEquals("00005", SSDataFormat.formatLeftString("5", "0", 5));
	}

	@Test
	public void dayOfWeek() {
		// Weekdays come back as three-letter Portuguese abbreviations, and unparsable text gives
		// an empty string.
		assertEquals("QUI", SSDataFormat.dayOfWeek(java.sql.Date.valueOf("2003-06-05")));
		assertEquals("DOM", SSDataFormat.dayOfWeek("dd/MM/yyyy", "08/06/2003"));
		assertEquals("", SSDataFormat.dayOfWeek("dd/MM/yyyy", "x"));
	}

	@Test
	public void validateDateNaoAceitaDataInexistente() throws Exception {
		assertTrue(SSDataValidate.validateDate("28/02/2003"));
		// Parsing is not lenient: 31/02 is rejected rather than rolled into March. The
		// one-argument form answers false, null included, while the pattern form throws
		// ParseException. 2004-02-29 passes because 2004 is a leap year.
		assertFalse(SSDataValidate.validateDate("31/02/2003"));
		assertFalse(SSDataValidate.validateDate(null));
		SSDataValidate.validateDate("yyyy-MM-dd", "2004-02-29");
		try {
			SSDataValidate.validateDate("yyyy-MM-dd", "2003-02-29");
			fail();
		} catch (ParseException e) {
		}
	}

	@Test
	public void compareDate() throws Exception {
		// The sign of the result orders the dates, and day 32 throws ParseException instead of
		// rolling over.
		assertTrue(SSDataValidate.compareDate("31/12/2002", "01/01/2003") < 0);
		assertTrue(SSDataValidate.compareDate("02/01/2003", "01/01/2003") > 0);
		assertEquals(0, SSDataValidate.compareDate("01/01/2003", "01/01/2003"));
		try {
			SSDataValidate.compareDate("32/01/2003", "01/01/2003");
			fail();
		} catch (ParseException e) {
		}
	}
}
