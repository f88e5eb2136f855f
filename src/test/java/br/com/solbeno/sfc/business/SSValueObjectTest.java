/*
 * Tests SSValueObject as a table of rows with named columns. It covers loading from a ResultSet;
 * setting and adding values by row and column; removing rows; comparing objects; and
 * round-tripping through the binary form. The first test reads the H2 database from BancoTeste,
 * and the others build objects in memory.
 */
package br.com.solbeno.sfc.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.solbeno.sfc.BancoTeste;
import br.com.solbeno.sfc.exception.SSException;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class SSValueObjectTest {

	@Test
	public void copiaResultSetComNomesEmMinusculasEInteiros() throws Exception {
		Connection con = BancoTeste.conectar("valueobject");
		try {
			// Column names are lowercased on load ("Codigo", "NOME"). A decimal(10,0) value comes
			// back as an Integer, while a decimal(12,0) holding 3000000000, which is above
			// Integer.MAX_VALUE, stays a BigDecimal.
			SSValueObject vo = new SSValueObject(con.createStatement().executeQuery(
					"select cast(cd_cliente as decimal(10,0)) Codigo, nm_cliente NOME, vl_salario, cast(3000000000 as decimal(12,0)) grande from cliente order by cd_cliente"));

			assertEquals(2, vo.size());
			assertEquals(new Integer(2), vo.get(1, "codigo"));
			// Lookup ignores case: "NOME" finds the column stored as "nome".
			assertEquals("Bruno Lima", vo.get(1, "NOME"));
			assertEquals(new BigDecimal("1500.50"), vo.get(0, "vl_salario"));
			assertEquals(new BigDecimal("3000000000"), vo.get(0, "grande"));
			String[] nomes = vo.getColumnNames();
			// No order is asserted for getColumnNames, so the names are sorted before comparing.
			Arrays.sort(nomes);
			assertEquals(Arrays.asList("codigo", "grande", "nome", "vl_salario"), Arrays.asList(nomes));
		} finally {
			con.close();
		}
	}

	@Test
	public void setAddRemoveEClear() throws Exception {
		SSValueObject vo = new SSValueObject();
		// The name " Nome " is trimmed and lowercased, so " Nome ", "NOME" and "nome" all reach
		// column 0.
		vo.set(0, " Nome ", "Ana");
		// add appends row 1 and creates column "idade". Row 0 has no value there, so get returns
		// null, as it does for a column that does not exist.
		vo.add(new String[] { "nome", "idade" }, new Object[] { "Bia", new Integer(30) });
		assertEquals(2, vo.size());
		assertEquals("Ana", vo.get(0, "NOME"));
		assertEquals(0, vo.getColumnNumber(" Nome "));
		assertNull(vo.get(0, "idade"));
		assertNull(vo.get(0, "inexistente"));

		// Removing row 0 shifts "Bia" to index 0 with her "idade" value intact.
		vo.remove(0);
		assertEquals(1, vo.size());
		assertEquals("Bia", vo.get(0, "nome"));
		assertEquals(new Integer(30), vo.get(0, "idade"));

		// clear drops the column names as well as the rows.
		vo.clear();
		assertEquals(0, vo.size());
		assertEquals(0, vo.getColumnNames().length);
	}

	@Test(expected = SSException.class)
	public void addComTamanhosDiferentesFalha() throws Exception {
		// Two names with one value throw an SSException instead of filling or truncating.
		new SSValueObject().add(new String[] { "a", "b" }, new Object[] { "x" });
	}

	@Test
	public void equalsComparaDecimaisPorValor() {
		// Decimals compare by numeric value, so 1.0 equals 1.00 despite the different scale. A
		// null value, a different value or an extra column makes the objects unequal, and the
		// extra-column case is unequal in both directions.
		SSValueObject a = new SSValueObject();
		a.set(0, "valor", new BigDecimal("1.0"));
		SSValueObject b = new SSValueObject();
		b.set(0, "valor", new BigDecimal("1.00"));
		assertTrue(a.equals(b));
		b.set(0, "valor", new BigDecimal("1.01"));
		assertFalse(a.equals(b));
		b.set(0, "valor", null);
		assertFalse(a.equals(b));
		b.set(0, "valor", new BigDecimal("1.0"));
		b.set(0, "outra", "x");
		assertFalse(a.equals(b));
		assertFalse(b.equals(a));
	}

	@Test
	public void toBinaryEFromBinaryDaoObjetoIgual() {
		// Setting row 1 creates rows with empty cells, so the round trip also covers nulls and a
		// non-ASCII string.
		SSValueObject vo = new SSValueObject();
		vo.set(0, "nome", "José");
		vo.set(0, "salario", new BigDecimal("123.45"));
		vo.set(1, "nascimento", java.sql.Date.valueOf("1975-05-25"));

		SSValueObject copia = SSValueObject.fromBinary(vo.toBinary());

		assertEquals(vo, copia);
		assertEquals("José", copia.get(0, "nome"));
	}

	@Test
	public void fromBinaryAceitaSoClassesDosPacotesPermitidos() {
		SSValueObject vo = new SSValueObject();
		// Arrays of int and arrays of String arrays pass fromBinary; adding an AtomicInteger makes
		// fromBinary return null rather than throw.
		vo.set(0, "ids", new int[] { 1, 2 });
		vo.set(0, "nomes", new String[][] { { "a" } });
		assertEquals(2, ((int[]) SSValueObject.fromBinary(vo.toBinary()).get(0, "ids"))[1]);

		vo.set(0, "contador", new AtomicInteger(1));
		assertNull(SSValueObject.fromBinary(vo.toBinary()));
	}
}
