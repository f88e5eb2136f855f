/*
 * Turns a SQLException into a message-resource key. processError logs the error code, the message,
 * and the database vendor and version read from the connection. It then hands the vendor's numeric
 * error code to a switch for that vendor. SQL Server and Oracle each map their own codes onto
 * shared keys such as duplicateKey or deadLock, so callers get the same key for the same kind of
 * failure on either database. A failure while reading the connection metadata yields the
 * general-error key, and an unknown vendor or code yields the unknown-error key.
 */
package br.com.solbeno.sfc.sql;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class SSErrorSQL   {
	private static Logger logger = Logger.getLogger("br.com.solbeno.sfc.sql.SSErrorSQL");
	
	/**
	 * Always returns a key, never null. With a null or unusable connection, the exception thrown
	 * while reading metadata is caught below and the general-error key is returned before any
	 * vendor mapping.
	 */
	public static String processError(Connection conn, SQLException e){
		int errorCode = 0;
		String vendor = null;
		String version = null;
		String program = null;
		String originalMessage = null;
		String errMsgHandled = null;
		try	{
			errorCode = e.getErrorCode();
			originalMessage = e.getMessage();
			vendor = SSSQLUtil.getVendor(conn);
			version = conn.getMetaData().getDatabaseProductVersion();
			logger.debug("Erro no banco de dados. \n"+
						" Error Code "+errorCode+"\n"+
						"Original Message "+originalMessage+"\n"+						
						"Banco de dados "+vendor+"\n"+						
						"Versao "+version+"\n", e);		
		} catch (Exception ee) {
			logger.debug("Erro em SSErrorSQL -> "+ee);		
			return "sfc.error.sql.generalError";
		}	
		// getVendor returns only one of its three constants, so vendor is non-null here, and the
		// unknown constant falls to the final branch.
		if (vendor.equalsIgnoreCase(SSSQLUtil.VENDOR_MSSQLServer)) {
			logger.debug("Tratando erro do Microsoft SQL Server...");
			errMsgHandled = MSSQLServer(vendor, version, program, originalMessage, errorCode);
		}
		else if (vendor.equalsIgnoreCase(SSSQLUtil.VENDOR_Oracle)) {
			logger.debug("Tratando erro do Oracle...");
			errMsgHandled = Oracle(vendor, version, program, originalMessage, errorCode);				
		}
		else {
			logger.error("Banco de dados desconhecido: "+vendor);							
			errMsgHandled = "sfc.error.sql.unknownError";
		}		
		return errMsgHandled;		
	}

	private static String MSSQLServer(String vendor, String version, String program, String originalMessage, int errorCode){
		String errMsgHandled = null;		
		// Maps by numeric code alone, and several codes share a key: 2627 and 2601 both give
		// duplicateKey, and 233 and 515 both give requiredField. Any unlisted code gives
		// unknownError.
		switch (errorCode) {
			case 8152 :
				errMsgHandled = "sfc.error.sql.dataTruncated";				
				break;
			case 2627 :
				errMsgHandled = "sfc.error.sql.duplicateKey";	
				break;
			case 2601 :
				errMsgHandled = "sfc.error.sql.duplicateKey";									
				break;			
			case 151 :
				errMsgHandled = "sfc.error.sql.invalidMoneyValue";	
				break;	
			case 233 :
				errMsgHandled = "sfc.error.sql.requiredField";	
				break;							
			case 1205 :
				errMsgHandled = "sfc.error.sql.deadLock";				
				break;
			case 229 :
				errMsgHandled = "sfc.error.sql.permissionDenied";				
				break;	
			case 916 :
				errMsgHandled = "sfc.error.sql.invalidUserDatabase";	
				break;	
			case 924 :
				errMsgHandled = "sfc.error.sql.databaseSingleUser";	
				break;							
			case 547 :
				// Code 547 is split by case-sensitive substring tests on the original message, in
				// this order. A message containing none of the three texts falls back to
				// referencialIntegrity.
				if (originalMessage.indexOf("FOREIGN KEY") > -1)					
					errMsgHandled = "sfc.error.sql.foreignKey";	
				else if (originalMessage.indexOf("REFERENCE") > -1)	
					errMsgHandled = "sfc.error.sql.reference";	
				else if (originalMessage.indexOf("COLUMN CHECK") > -1)	
					errMsgHandled = "sfc.error.sql.columnCheck";					
				else
					errMsgHandled = "sfc.error.sql.referencialIntegrity";
				break;		
			case 513 :
				errMsgHandled = "sfc.error.sql.ruleViolation";	
				break;		
			case 515 :
				errMsgHandled = "sfc.error.sql.requiredField";	
				break;					
			default :							
				errMsgHandled = "sfc.error.sql.unknownError";				
		}
		return errMsgHandled;		
	}

    private static String Oracle(String vendor, String version, String program, String originalMessage, int errorCode){
		String errMsgHandled = null;		
		// Produces the same keys as the SQL Server mapping but keyed on Oracle's codes; for
		// example, 1 gives duplicateKey and 60 gives deadLock. The message text is not consulted
		// here.
		switch (errorCode) {
			case 1 :
				errMsgHandled = "sfc.error.sql.duplicateKey";	
				break;
			
			case 22 :
				errMsgHandled = "sfc.error.sql.invalidUserDatabase";	
				break;	
				
			case 2290 :
				errMsgHandled = "sfc.error.sql.columnCheck";	
				break;	
			case 2291 :
				errMsgHandled = "sfc.error.sql.foreignKey";	
				break;							
			case 2292 :
				errMsgHandled = "sfc.error.sql.reference";	
				break;								
			
			case 1722 :
				errMsgHandled = "sfc.error.sql.ruleViolation";	
				break;				
			case 768 :
				errMsgHandled = "sfc.error.sql.requiredField";	
				break;							
			case 60 :
				errMsgHandled = "sfc.error.sql.deadLock";				
				break;			
			case 12555 :
				errMsgHandled = "sfc.error.sql.permissionDenied";				
				break;	
			case 1401 :
				errMsgHandled = "sfc.error.sql.dataTruncated";	
				break;
			default :							
				errMsgHandled = "sfc.error.sql.unknownError";				
		}
		return errMsgHandled;		
	}	
}
