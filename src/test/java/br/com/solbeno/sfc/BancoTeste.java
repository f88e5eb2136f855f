package br.com.solbeno.sfc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Banco H2 em memória, no modo SQL Server, criado por banco.sql; vive enquanto a conexão estiver aberta.
 */
public class BancoTeste {

	public static String url(String nome) {
		return "jdbc:h2:mem:" + nome + ";MODE=MSSQLServer";
	}

	public static Connection conectar(String nome) throws SQLException {
		Connection con = DriverManager.getConnection(url(nome));
		con.createStatement().execute("runscript from 'classpath:banco.sql'");
		return con;
	}
}
