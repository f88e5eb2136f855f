/*
 * Tests how SSErrorSQL.processError turns an SQLException into a message key, choosing the mapping
 * by the vendor SSSQLUtil reads from the connection's product name. erro builds an exception with
 * SQLState 23000 and the given vendor code. BancoTeste.conexaoDe supplies connections that report
 * a product without a database.
 */
package br.com.solbeno.sfc.sql;

import static org.junit.Assert.assertEquals;

import br.com.solbeno.sfc.BancoTeste;

import java.sql.Connection;
import java.sql.SQLException;

import org.junit.Test;

public class SSErrorSQLTest {

	private static String erro(Connection con, int codigo, String mensagem) {
		return SSErrorSQL.processError(con, new SQLException(mensagem, "23000", codigo));
	}

	@Test
	public void codigosDoSqlServer() {
		Connection con = BancoTeste.conexaoDe("Microsoft SQL Server");
		assertEquals(SSSQLUtil.VENDOR_MSSQLServer, SSSQLUtil.getVendor(con));
		// For SQL Server the key depends on the code: 2627, 8152 and 515 map directly, while 547
		// is split by the message text.
		assertEquals("sfc.error.sql.duplicateKey", erro(con, 2627, "x"));
		assertEquals("sfc.error.sql.dataTruncated", erro(con, 8152, "x"));
		assertEquals("sfc.error.sql.requiredField", erro(con, 515, "x"));
		// This message holds both FOREIGN KEY and REFERENCE and yields foreignKey, so FOREIGN KEY
		// is checked first. A 547 with none of the phrases falls back to referencialIntegrity.
		assertEquals("sfc.error.sql.foreignKey", erro(con, 547, "conflicted with the FOREIGN KEY constraint, REFERENCE"));
		assertEquals("sfc.error.sql.reference", erro(con, 547, "conflicted with the REFERENCE constraint"));
		assertEquals("sfc.error.sql.columnCheck", erro(con, 547, "conflicted with the COLUMN CHECK constraint"));
		assertEquals("sfc.error.sql.referencialIntegrity", erro(con, 547, "conflicted"));
		assertEquals("sfc.error.sql.unknownError", erro(con, 1, "x"));
	}

	@Test
	public void codigosDoOracle() {
		// An uppercase product name is still recognised as Oracle. Codes 1, 2291 and 1401 map,
		// while SQL Server's 2627 is unknown here.
		Connection con = BancoTeste.conexaoDe("ORACLE");
		assertEquals(SSSQLUtil.VENDOR_Oracle, SSSQLUtil.getVendor(con));
		assertEquals("sfc.error.sql.duplicateKey", erro(con, 1, "ORA-00001"));
		assertEquals("sfc.error.sql.foreignKey", erro(con, 2291, "ORA-02291"));
		assertEquals("sfc.error.sql.dataTruncated", erro(con, 1401, "ORA-01401"));
		assertEquals("sfc.error.sql.unknownError", erro(con, 2627, "x"));
	}

	@Test
	public void fabricanteDesconhecidoOuSemConexao() throws Exception {
		Connection h2 = BancoTeste.conectar("errosql");
		try {
			// H2 is not a known vendor, so any code gives unknownError; with no connection at all
			// the key is generalError instead.
			assertEquals(SSSQLUtil.VENDOR_Unknow, SSSQLUtil.getVendor(h2));
			assertEquals("sfc.error.sql.unknownError", erro(h2, 2627, "x"));
		} finally {
			h2.close();
		}
		assertEquals("sfc.error.sql.generalError", erro(null, 2627, "x"));
	}
}
