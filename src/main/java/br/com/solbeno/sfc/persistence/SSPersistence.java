/*
 * Declares the persistence contract that SSPersistenceFactory hands out: inserting, updating,
 * deleting and finding rows carried in an SSValueObject over a JDBC Connection, and running SQL
 * queries and updates whose parameters come from a positional array or from an SSValueObject.
 * Query results come back as SSValueObject tables, failures as SSException.
 */
package br.com.solbeno.sfc.persistence;

import br.com.solbeno.sfc.business.SSValueObject;
import br.com.solbeno.sfc.exception.SSException;

import java.sql.Connection;
import java.util.ArrayList;

public interface SSPersistence {
	void setConnection(Connection connection);

	Connection getConnection();

	SSValueObject insert(SSValueObject valueObject) throws SSException;

	void update(SSValueObject valueObject) throws SSException;

	void delete(SSValueObject valueObject) throws SSException;

	public SSValueObject find(SSValueObject valueObject) throws SSException;

	public SSValueObject find(SSValueObject valueObject, String[] atributos) throws SSException;

	public SSValueObject executeQuery(String sql, Object[] values) throws SSException;

	public SSValueObject executeQuery(String sql, SSValueObject valueObject) throws SSException;

	public SSValueObject executeQuery(String sql) throws SSException;

	public void executeUpdate(String sql, Object[] values) throws SSException;

	public void executeUpdate(String sql, SSValueObject valueObject) throws SSException;

	public void executeUpdate(String sql) throws SSException;

	ArrayList getLastQueries();

	String parseQuery(String sql, SSValueObject valueObject) throws SSException;
}
