/*
 * Tests the "mediator" persistence mode on the cliente_mediator table, whose rows carry a record
 * number, a logical delete flag and index columns derived from the data. setUp points
 * SSPersistenceFactory at the test mapping directory and selects the mode. tearDown clears the
 * mode, because it is static factory state that would otherwise carry into other tests.
 */
package br.com.solbeno.sfc.persistence;

import static org.junit.Assert.assertEquals;

import br.com.solbeno.sfc.BancoTeste;
import br.com.solbeno.sfc.business.SSValueObject;

import java.io.File;
import java.sql.Connection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SSPersistenceMediatorTest {

	private Connection con;

	@Before
	public void setUp() throws Exception {
		con = BancoTeste.conectar("mediator");
		SSPersistenceFactory.setPath(new File("src/test/resources/persistencia").getAbsolutePath());
		SSPersistenceFactory.setObject("mediator");
	}

	@After
	public void tearDown() throws Exception {
		SSPersistenceFactory.setObject(null);
		con.close();
	}

	private SSValueObject linha(String codigo) throws Exception {
		// Reads the stored row by code straight from the table, bypassing the mapping, so the
		// derived columns can be checked.
		return new SSValueObject(con.createStatement().executeQuery(
				"select * from cliente_mediator where cd_cliente = '" + codigo + "'"));
	}

	/** Cada caractere c vira (256 - c), como a função descend. */
	private static String invertido(String s) {
		// For "2026" the chars 50, 48, 50, 54 become 206, 208, 206, 202. The mapping is strictly
		// decreasing, so strings of equal length sort in reverse and the newest date comes first.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			sb.append((char) (256 - s.charAt(i)));
		}
		return sb.toString();
	}

	@Test
	public void insertUpdateEDeleteLogicoComIndices() throws Exception {
		SSPersistence persistence = SSPersistenceFactory.getInstance("teste", "ClienteMediator", con);
		SSValueObject vo = new SSValueObject();
		vo.add(new String[] { "codigo", "nome", "cadastro" }, new Object[] { null, "Ana", "17/12/2026" });
		// Insert with a null code yields code "000001", recno 1 and flag "N". It also yields
		// idx_codigo "00000001", idx_data from "17/12/2026" reordered to 20261217 and then
		// inverted, and idx_nome as idx_codigo followed by the name.
		persistence.insert(vo);

		assertEquals("000001", vo.get(0, "codigo"));
		SSValueObject gravado = linha("000001");
		assertEquals(new Integer(1), gravado.get(0, "recno"));
		assertEquals("N", gravado.get(0, "is_deleted"));
		assertEquals("00000001", gravado.get(0, "idx_codigo"));
		assertEquals(invertido("20261217"), gravado.get(0, "idx_data"));
		assertEquals("00000001Ana", gravado.get(0, "idx_nome"));

		vo.set(0, "nome", "Bia");
		vo.set(0, "cadastro", "01/02/2027");
		// The update recomputes idx_data from the new date.
		persistence.update(vo);
		gravado = linha("000001");
		assertEquals("Bia", gravado.get(0, "nm_cliente"));
		assertEquals(invertido("20270201"), gravado.get(0, "idx_data"));

		// Delete is logical: the row stays, with flag "Y" and its last values.
		persistence.delete(vo);
		gravado = linha("000001");
		assertEquals("Y", gravado.get(0, "is_deleted"));
		assertEquals("Bia", gravado.get(0, "nm_cliente"));
	}
}
