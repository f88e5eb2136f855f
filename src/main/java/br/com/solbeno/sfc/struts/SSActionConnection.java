/*
 * Fetches a JDBC connection from the servlet's named data source. A SQLException is logged and
 * null is returned, so callers must check the result.
 */
package br.com.solbeno.sfc.struts;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

public class SSActionConnection extends SSAction {
	
	public Connection getConnection(String poolName){
		Connection conn = null;	
		try {
			DataSource ds = servlet.findDataSource(poolName);		
			conn = ds.getConnection();
		} catch(SQLException e){
			logger.error("Conexao NAO pode ser obtida do pool!", e);
		} 
		return conn;
	}
	
	
	
}
