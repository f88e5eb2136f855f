/*
 * Creates SSReport implementations by reflection from a class name that can be changed,
 * SSReportCrystalClear by default. It gives each new instance fixed template and temporary paths,
 * the report name and the connection.
 */
package br.com.solbeno.sfc.report;

import br.com.solbeno.sfc.exception.SSError;
import br.com.solbeno.sfc.exception.SSException;

import java.sql.Connection;

/**
 * Criação de relatorios dinâmicos
 * */
public class SSReportFactory {

	 /**
	  * Static and shared: a setClassName call changes the class that every later getInstance call
	  * uses.
	  */
	 private static String className = "br.com.solbeno.sfc.report.SSReportCrystalClear"; //default.

	 public static void setClassName(String theClassName) {
		 className = theClassName;
	 }

	 public static String getClassName() {
		 return className;
	 }

	 public static SSReport getInstance(String reportName, Connection conn) throws SSException {

		 try {
			 // The class must be an SSReport with a public no-argument constructor; any reflection
			 // or cast failure is wrapped in an SSException.
			 SSReport rpt = (SSReport)Class.forName(className).newInstance();
			 rpt.setPath("c:\\reports");
			 rpt.setTempPath("C:\\Program Files\\Apache Tomcat 4.0\\webapps\\sgs\\temp");
			 rpt.setReportName(reportName);
			 rpt.setConnection(conn);
			 
			 return rpt;
			 
		 } catch (Exception e) {
			 throw new SSException(new SSError("sfc.error.Report.error",e));
		 }

	 }
}
