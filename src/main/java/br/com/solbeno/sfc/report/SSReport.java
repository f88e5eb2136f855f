package br.com.solbeno.sfc.report;

import br.com.solbeno.sfc.exception.SSException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Map;
import java.util.Vector;

public interface SSReport {

	/**
	 * Format codes passed to build(type). The two CSV codes differ only in their last character,
	 * ";" or ",".
	 */
	static public final String EXPORT_PDF     = "pdf";
	static public final String EXPORT_HTML    = "htm";
	static public final String EXPORT_XLS    = "xls";
	static public final String EXPORT_RTF     = "rtf";
	static public final String EXPORT_CVS_COL = "csv;";
	static public final String EXPORT_CVS_COM = "csv,";

	public void setReportName(String name);
	public String getReportName();

	public void setPath(String path);
	public String getPath();

	public void setTempPath(String path);
	public String getTempPath();
	
	public void setConnection(Connection con);
	public Connection getConnection();

	/**
	 * Values are expected to be either plain objects or String[]. For arrays, the implementation
	 * below uses only the first element.
	 */
	public void setPrompts(Map prompts);
	public void setParams(Vector params);
	public Vector getParams();

	/**
	 * Generate a report to path, using the file name of the report
	 * saved in the default format. On fail generate
	 * an exception on the operation.
	 * @throws SSException
	 * @return String contain the file name of the report
	 */
	public String build() throws SSException;

	/**
	 * Generate a report to path, using the file name of the report
	 * saved in the given format. On fail generate
	 * an exception on the operation.
	 * @throws SSException
	 * @return String contain the file name of the report
	 */
	public String build(String type) throws SSException;

	/**
	 * Generate a report in the given format using the given result set as data.
	 */
	public String build(String type,ResultSet conn) throws SSException ;
}
