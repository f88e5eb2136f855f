/*
 * Exercises the "proprietary" persistence mode with the TestePersistence1 mapping over the H2
 * database from BancoTeste. The tests cover the TestPersistenceProprietary flow, keys from a
 * counter table, named queries with parameters, ordering, the SQL generated for Oracle dates, and
 * error keys. setUp sets the mapping path and mode before getInstance, since the factory reads
 * both. chave returns the message key of the first error of an SSException.
 */
package br.com.solbeno.sfc.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.solbeno.sfc.BancoTeste;
import br.com.solbeno.sfc.business.SSValueObject;
import br.com.solbeno.sfc.exception.SSError;
import br.com.solbeno.sfc.exception.SSException;

import java.io.File;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.text.SimpleDateFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SSPersistenceProprietaryTest {

	private static final String PATH = new File("src/test/resources/persistencia").getAbsolutePath();

	private Connection con;
	private SSPersistence persistence;

	@Before
	public void setUp() throws Exception {
		con = BancoTeste.conectar("proprietaria");
		SSPersistenceFactory.setPath(PATH);
		SSPersistenceFactory.setObject("proprietary");
		persistence = SSPersistenceFactory.getInstance("teste", "TestePersistence1", con);
	}

	@After
	public void tearDown() throws Exception {
		con.close();
	}

	private static String chave(SSException e) {
		return ((SSError) e.getErrors().get(0)).getMessageResource();
	}

	/** O fluxo de TestPersistenceProprietary (delete1, insert, update, consulta3), aqui no H2. */
	@Test
	public void fluxoDeTestPersistenceProprietary() throws Exception {
		// The other test's steps are private methods taking a Connection, so they are found by
		// name and run in order t1 to t4 on this test's H2 connection. setPath is repeated after
		// caso.setUp so the steps and the finds below read from PATH.
		TestPersistenceProprietary caso = new TestPersistenceProprietary("testPersistence");
		caso.setUp();
		SSPersistenceFactory.setPath(PATH);
		String[] passos = { "t1", "t2", "t3", "t4" };
		for (int i = 0; i < passos.length; i++) {
			Method passo = TestPersistenceProprietary.class.getDeclaredMethod(passos[i], Connection.class);
			passo.setAccessible(true);
			passo.invoke(caso, con);
		}
		// The flow leaves one customer. Deleting it through the same object makes find(null),
		// which returns every row, come back empty.
		SSValueObject vo = persistence.find(null);
		assertEquals(1, vo.size());
		assertEquals("Paulo Lima Souza", vo.get(0, "nome"));

		persistence.delete(vo);
		assertEquals(0, persistence.find(null).size());
	}

	@Test
	public void chaveDeTabelaContadora() throws Exception {
		persistence.executeUpdate("delete1");
		SSPersistence contador = SSPersistenceFactory.getInstance("teste", "ClienteContador", con);
		SSValueObject vo = new SSValueObject();
		vo.add(new String[] { "codigo", "nome" }, new Object[] { null, "Carla" });
		vo.add(new String[] { "codigo", "nome" }, new Object[] { null, "Davi" });
		// Each null code in the batch gets the next counter value, 1 then 2. The contador table
		// ends with a single row holding the last value given.
		contador.insert(vo);

		assertEquals(new Integer(1), vo.get(0, "codigo"));
		assertEquals(new Integer(2), vo.get(1, "codigo"));
		SSValueObject linhas = new SSValueObject(con.createStatement().executeQuery("select cd_cliente from contador"));
		assertEquals(1, linhas.size());
		assertEquals(new Integer(2), linhas.get(0, "cd_cliente"));
	}

	@Test
	public void consultasComParametrosEOrdenacao() throws Exception {
		SSValueObject novo = new SSValueObject();
		novo.set(0, "codigo", null);
		novo.set(0, "nome", "D'Avila");
		// With rows 1 and 2 present, the key comes from SELECT max(cd_cliente) + 1, so the new
		// customer gets 3; the exact text of that query is asserted.
		persistence.insert(novo);
		assertEquals(new Integer(3), novo.get(0, "codigo"));
		assertTrue(persistence.getLastQueries().contains(" SELECT max( cd_cliente ) + 1  FROM cliente"));

		// Parameters are inlined into the SQL with the quote in D'Avila doubled, and index 0 of
		// getLastQueries holds the statement just run.
		SSValueObject achado = persistence.executeQuery("porNome", new Object[] { "D'Avila" });
		assertEquals(new Integer(3), achado.get(0, "codigo"));
		assertEquals("select cd_cliente codigo, nm_cliente nome from cliente where nm_cliente = 'D''Avila' ",
				persistence.getLastQueries().get(0));

		// renomear takes the name and then the code, so customer 1 becomes "Bia". find with a
		// filter object then matches on the filled property.
		persistence.executeUpdate("renomear", new Object[] { "Bia", new Integer(1) });
		SSValueObject filtro = new SSValueObject();
		filtro.set(0, "nome", "Bia");
		SSValueObject bia = persistence.find(filtro);
		assertEquals(1, bia.size());
		assertEquals(new Integer(1), bia.get(0, "codigo"));

		// Ordering is given as a property name plus a direction: "nome desc" yields D'Avila, Bruno
		// Lima, Bia.
		SSValueObject ordenado = persistence.find(null, new String[] { "nome desc" });
		assertEquals("D'Avila", ordenado.get(0, "nome"));
		assertEquals("Bruno Lima", ordenado.get(1, "nome"));
		assertEquals("Bia", ordenado.get(2, "nome"));

		filtro.set(0, "nome", "Lima");
		// consulta3 turns the nome filter into a like with % on both sides.
		assertEquals("select cd_cliente codigo, nm_cliente nome from cliente where nm_cliente like '%Lima%' ",
				persistence.parseQuery("consulta3", filtro));
		SSValueObject codigos = new SSValueObject();
		codigos.set(0, "codigo", new Integer(1));
		// A suffixed key such as codigo_0 adds another value for the same column. The generated
		// condition lists codigo_0's value 2 before codigo's 1, joined by or.
		codigos.set(0, "codigo_0", new Integer(2));
		assertEquals("select nm_cliente nome from cliente where cd_cliente = 2 or cd_cliente = 1 ",
				persistence.parseQuery("porCodigo", codigos));

		// um "?" dentro de um valor fica no valor
		persistence.executeUpdate("renomear", new Object[] { "Quem?", new Integer(1) });
		assertEquals(new Integer(1), persistence.executeQuery("porNome", new Object[] { "Quem?" }).get(0, "codigo"));

		// uma coluna nula entra no delete como "is null"
		novo.set(0, "salario", null);
		// The row was inserted without a salary, so matching it needs salario compared with is
		// null. After the delete, porNome finds nothing.
		persistence.delete(novo);
		assertEquals(0, persistence.executeQuery("porNome", new Object[] { "D'Avila" }).size());
	}

	@Test
	public void dataNoOracleVaiPorToDateEm24Horas() throws Exception {
		// conexaoDe gives a connection that reports Oracle without any database. update only has
		// to produce its SQL, which is read back from getLastQueries.
		SSPersistence oracle = SSPersistenceFactory.getInstance("teste", "TestePersistence1", BancoTeste.conexaoDe("Oracle"));
		SSValueObject vo = new SSValueObject();
		vo.set(0, "codigo", new Integer(1));
		vo.set(0, "dtNascimento", new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("1975-05-25 15:30"));
		oracle.update(vo);
		// A time of 15:30 is written as text in the 'yyyy-mm-dd hh24:mi:ss' pattern with seconds
		// 00, so the hour keeps its 24-hour value. indexOf > 0 requires the text inside the
		// statement, not at its start.
		assertTrue(oracle.getLastQueries().get(0).toString().indexOf(
				"dt_nascimento = to_date('1975-05-25 15:30:00','yyyy-mm-dd hh24:mi:ss')") > 0);
	}

	@Test
	public void erros() throws Exception {
		try {
			persistence.executeQuery("naoExiste");
			fail();
		} catch (SSException e) {
			assertEquals("sfc.error.persistence.invalidQueryName", chave(e));
		}

		// uma instrução que falha traz a chave de SSErrorSQL e desfaz a transação
		con.setAutoCommit(false);
		// Inside the open transaction customer 1 is renamed, then an insert with a null name
		// fails. On H2 the vendor is unknown, so the key is unknownError, and the lookup below
		// finds the name unchanged.
		persistence.executeUpdate("renomear", new Object[] { "Bia", new Integer(1) });
		SSValueObject semNome = new SSValueObject();
		semNome.set(0, "codigo", null);
		semNome.set(0, "nome", null);
		try {
			persistence.insert(semNome);
			fail();
		} catch (SSException e) {
			assertEquals("sfc.error.sql.unknownError", chave(e));
		}
		assertEquals("Ana Souza", persistence.executeQuery("porNome", new Object[] { "Ana Souza" }).get(0, "nome"));

		// With no path the factory cannot locate the mapping and getInstance fails with
		// invalidPropertyPath; setUp sets the path again before the next test.
		SSPersistenceFactory.setPath(null);
		try {
			SSPersistenceFactory.getInstance("teste", "TestePersistence1", con);
			fail();
		} catch (SSException e) {
			assertEquals("sfc.error.persistence.invalidPropertyPath", chave(e));
		}
	}
}
