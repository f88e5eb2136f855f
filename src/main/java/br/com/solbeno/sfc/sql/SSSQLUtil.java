/*
 * Classifies a connection's database by comparing its metadata product name, ignoring case, and
 * returns one of three vendor constants. A SQLException while reading metadata also yields the
 * unknown constant instead of propagating.
 */
package br.com.solbeno.sfc.sql;

import java.sql.Connection;
import java.sql.SQLException;

public class SSSQLUtil {
	public final static String VENDOR_MSSQLServer = "MSSQLServer";
	public final static String VENDOR_Oracle = "Oracle";
	public final static String VENDOR_Unknow = "Unknow";
	
	 public static String getVendor(Connection conn){
	 	try {
	 		String vendorName = conn.getMetaData().getDatabaseProductName();
	 		if  (vendorName.equalsIgnoreCase("Microsoft SQL Server"))	return VENDOR_MSSQLServer;
	 		else if (vendorName.equalsIgnoreCase("Oracle")) return VENDOR_Oracle;
	 		else return VENDOR_Unknow;
 		} catch (SQLException e){
	 		return VENDOR_Unknow;
 		}	 		
	}	 
}
