/*
 * Lazily creates one SSSecurity by reflectively instantiating the configured class name through
 * its no-argument constructor, and caches it, so later calls return that same object; any
 * instantiation failure becomes an SSException.
 */
package br.com.solbeno.sfc.security;

import br.com.solbeno.sfc.exception.SSError;
import br.com.solbeno.sfc.exception.SSException;

public class SSSecurityFactory {
	private static String className = "br.com.solbeno.seguranca.business.SegurancaCtl";
	private static SSSecurity security = null;

	/**
	 * Matters only before getInstance first succeeds, since a cached instance is returned without
	 * rereading the name.
	 */
	public static void setSecurityClass(String securityClass){
		className = securityClass;
	}
	public static String getSecurityClass(){
		return className;
	}	
	public static SSSecurity getInstance() throws SSException{
		if (security == null) {
			try {
					security = (SSSecurity)Class.forName(className).newInstance();
			} catch (Exception e) {
				throw new SSException(new SSError(e, "sfc.error.security.invalidClass"));
			} 	
		}	
		return security;
	}
}
