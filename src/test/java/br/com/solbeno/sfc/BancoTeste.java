package br.com.solbeno.sfc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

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

	/**
	 * Conexão sem banco cujos metadados dizem ser do produto informado; suas instruções não fazem nada.
	 */
	public static Connection conexaoDe(final String produto) {
		return (Connection) Proxy.newProxyInstance(BancoTeste.class.getClassLoader(),
				new Class[] { Connection.class, DatabaseMetaData.class, Statement.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) {
						String nome = m.getName();
						if (nome.equals("getMetaData") || nome.equals("createStatement")) {
							return proxy;
						}
						if (nome.equals("getDatabaseProductName")) {
							return produto;
						}
						Class tipo = m.getReturnType();
						return tipo == String.class ? "1.0" : tipo == int[].class ? new int[0]
								: tipo == int.class ? new Integer(0) : tipo == boolean.class ? Boolean.TRUE : null;
					}
				});
	}
}
