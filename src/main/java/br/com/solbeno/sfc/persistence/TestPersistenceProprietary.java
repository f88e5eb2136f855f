/*
 * Runs a JUnit test of the persistence layer against two databases in turn, going through
 * SSPersistenceFactory with the object pair "teste"/"TestePersistence1" on a shared JDBC
 * connection. setUp runs before the test. It sets the factory's asset path, selects the
 * "proprietary" implementation and parses the birth date that the insert and update steps share.
 * The steps must run in order: t1 empties the data, t2 inserts one client, t3 updates the last
 * client, and t4 expects exactly one row with the updated name. Each step reports a mismatch
 * through Assert.fail.
 */
package br.com.solbeno.sfc.persistence;

import br.com.solbeno.sfc.business.SSValueObject;
import br.com.solbeno.sfc.exception.SSException;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.text.SimpleDateFormat;
import java.util.Date;

import junit.framework.Assert;
import junit.framework.TestCase;

/**
 * Test Cases of persistence components.
 */
public class TestPersistenceProprietary extends TestCase {

    //Test Data...
    private final String conexaoSQL = "jdbc:JSQLConnect://db.example/database=PersistenciaTeste/user=sa/password=CHANGE_ME";

    /**
     * Birth date written by both t2 and t3, so that the rows they read back can be compared with
     * equals.
     */
    private Date _dtNascimento;

    public TestPersistenceProprietary(String name) {
        super(name);

    }

    /**
     * JUnit calls this before each test method, so the factory is set up before any getInstance
     * call in the steps.
     */
    @Override
    public void setUp() {
        //Set current path to persistence assets.
        SSPersistenceFactory.setPath("D:\\Fontes\\SFC\\src\\br\\com\\softsite\\sfc\\persistence");

        //Set persistence as default...
        SSPersistenceFactory.setObject("proprietary");

        try {
            // The pattern and the text must agree; for example "1975-05-25" parses to midnight of
            // that day in the default time zone.
            _dtNascimento = new SimpleDateFormat("yyyy-MM-dd").parse("1975-05-25");

        } catch (Exception e) {
        }
    }

    /**
     * First Test, (all components)
     * Test persistence componentes for Data Manipulation, using Proprietary
     * architecture.
     * @throws Exception
     */
    public void testPersistence() throws Exception {
        //Test SQLServer
        Connection con = obterConexaoSQL();
        // obterConexaoSQL reports connection failures with Assert.fail, which throws, so this only
        // guards against a null connection.
        if (con == null) {
            return;
        }

        //Run twice: first on SQLServer, then on Oracle...
        for (int i = 0; i < 2; i++) {
            //Delete
            t1(con);

            //Insert
            t2(con);

            //Update
            t3(con);

            //Select
            t4(con);

            //Change Database, to Oracle...
            con.close();
            // Each pass ends by closing its connection and opening the Oracle one, so the second
            // pass runs on Oracle; the close after the loop releases the connection opened at the
            // end of the last pass.
            con = obterConexaoOracle();
            if (con == null) {
                return;
            }
        }
        con.close();
    }

    /**
     * Clears the data through the named update "delete1" and checks that find(null) then returns
     * no rows, which gives t2 an empty starting point.
     */
    private void t1(Connection con) throws SSException {
        //Test delete1
        SSPersistence persistence = SSPersistenceFactory.getInstance("teste", "TestePersistence1", con);
        try {
            persistence.executeUpdate("delete1");
            SSValueObject vo = persistence.find(null);
            //Verificar se a exclusão foi efetuada com sucesso (deve ser zero);
            if (vo.size() != 0) {
                Assert.fail("Deleção não foi efetuada com sucesso...");
            }
        } catch (SSException e) {
            // Prints the statements the persistence object last ran, to help find the failing
            // query before the test is failed.
            System.out.println(persistence.getLastQueries());
            Assert.fail("Erro ao excluir!" + e);
        }
    }

    /**
     * Inserts one client and reads it back with find(null); since t1 left nothing, the whole
     * result must equal the inserted value object.
     */
    private void t2(Connection con) {
        try {
            SSPersistence persistence = SSPersistenceFactory.getInstance("teste", "TestePersistence1", con);

            //Insert Operation
            SSValueObject vo1 = new SSValueObject();
            // The key is left null in the inserted object, and the read-back result is compared
            // against this same object.
            vo1.set(0, "codigo", null);
            vo1.set(0, "nome", "Paulo Souza");
            vo1.set(0, "salario", new BigDecimal("123.45"));
            vo1.set(0, "dtNascimento", _dtNascimento);
            persistence.insert(vo1);

            //Obter Cliente Cadastrado
            SSValueObject vo2 = persistence.find(null);

            //Conferir Objetos
            if (!vo1.equals(vo2)) {
                System.out.println(vo1);
                System.out.println(vo2);
                Assert.fail();
            }
        } catch (SSException e) {
            Assert.fail("Erro ao incluir!" + e);
        }
    }

    /**
     * Fetches the last client through the named query "obterUltimoCliente", rewrites its name and
     * salary under the same key, then reads it back and compares.
     */
    private void t3(Connection con) {
        try {
            SSPersistence persistence = SSPersistenceFactory.getInstance("teste", "TestePersistence1", con);

            //Obtentêm Último Consumidor...
            SSValueObject vo2 = persistence.executeQuery("obterUltimoCliente");

            //Atualiza Nome.
            SSValueObject vo1 = new SSValueObject();
            // The key comes from the query's "nr" column in row 0, so the update targets the row
            // t2 inserted.
            vo1.set(0, "codigo", vo2.get(0, "nr"));
            vo1.set(0, "nome", "Paulo Lima Souza");
            vo1.set(0, "salario", new BigDecimal("321.45"));
            vo1.set(0, "dtNascimento", _dtNascimento);
            persistence.update(vo1);

            //Obter Cliente Cadastrado
            SSValueObject vo3 = persistence.find(null);

            //Conferir Objetos
            if (!vo1.equals(vo3)) {
                System.out.println(vo1);
                System.out.println(vo3);
                Assert.fail();
            }
        } catch (SSException e) {
            Assert.fail("Erro ao excluir!" + e);
        }
    }

    /**
     * Runs the named query "consulta3" with a partial name filter and expects only the client
     * updated in t3.
     */
    private void t4(Connection con) {
        try {
            //Select por nome
            SSPersistence persistence = SSPersistenceFactory.getInstance("teste", "TestePersistence1", con);

            SSValueObject voFiltro = new SSValueObject();
            // "Souza" is only part of the stored name "Paulo Lima Souza", so consulta3 has to
            // match on part of the name for the count check to pass.
            voFiltro.set(0, "nome", "Souza");

            SSValueObject data = persistence.executeQuery("consulta3", voFiltro);

            //Devem apenas uma entrada...
            if (data.size() != 1) {
                Assert.fail("Nesse ponto, deveria ser retornado apenas uma linha");
            }

            //Conferir valor.
            String nome = (String)data.get(0, "nome");
            // The comparison ignores case, so the database may return the name in any letter case.
            if (!nome.equalsIgnoreCase("Paulo Lima Souza")) {
                Assert.fail("Valor inválido: " + nome);
            }
        } catch (SSException e) {
            Assert.fail("Erro ao excluir!" + e);
        } catch (Exception e) {
            // Catches everything else, such as a ClassCastException from the String cast or a null
            // name, and turns it into a test failure.
            Assert.fail("" + e);
        }
    }

    @Override
    public void tearDown() {

    }

    /**
     * Loads the JDBC driver by class name before DriverManager is asked for a connection; the user
     * is passed both in the URL and as an argument.
     */
    private Connection obterConexaoSQL() {
        try {
            Class.forName("com.jnetdirect.jsql.JSQLDriver");
            return DriverManager.getConnection(conexaoSQL, "sa", "CHANGE_ME");
        } catch (Exception e) {
            Assert.fail("Não foi possível conectar com o banco de dados! " + e);
            //Just for erase compile errors...
            return null;
        }
    }

    /**
     * Same pattern as obterConexaoSQL, but with the thin Oracle driver and URL used for the second
     * pass.
     */
    private Connection obterConexaoOracle() {
        try {
            Class.forName("oracle.jdbc.OracleDriver");
            return DriverManager.getConnection("jdbc:oracle:thin:@db.example:1521:ora", "admin", "CHANGE_ME");
        } catch (Exception e) {
            Assert.fail("Não foi possível conectar com o banco de dados! " + e);
            //Just for erase compile errors...
            return null;
        }
    }

}
