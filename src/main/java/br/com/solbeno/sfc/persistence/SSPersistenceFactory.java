/*
 * Builds SSPersistence objects from process-wide static settings: a base directory set with
 * setPath and an implementation name set with setObject. getInstance turns a use-case package and
 * a name into the path of an XML file under that directory and passes it, with the connection, to
 * the chosen implementation.
 */
package br.com.solbeno.sfc.persistence;

import br.com.solbeno.sfc.exception.SSError;
import br.com.solbeno.sfc.exception.SSException;

import java.io.File;
import java.sql.Connection;

import org.apache.log4j.Logger;

public class SSPersistenceFactory {
	private static Logger logger = Logger.getLogger("br.com.solbeno.sfc.persistence.SSPersistenceFactory");
    /**
     * Static and shared by every caller; getInstance throws SSException until it is set.
     */
    private static String pathPersistence;
    private static String objectPersistence;

	public static void setPath(String path) {
        pathPersistence = path;
		logger.debug("Mudanca do path de persistencia para "+path);
	}

	public static String getPath() {
        return pathPersistence;
	}

	public static void setObject(String objectName) {
        objectPersistence = objectName;
		logger.debug("Mudanca do objeto de persistencia para "+objectName);
	}

	public static String getObject() {
        return objectPersistence;
	}

    public static SSPersistence getInstance(String useCasePackage, String name, Connection conn) throws SSException {
		String object = objectPersistence;
		// Unset means "proprietary"; matching is case-insensitive, and any name other than
		// proprietary or mediator makes getInstance return null.
		if (object == null) {
			object = "proprietary";
		}
		String path = pathPersistence;
		
		if (path == null) {
			throw new SSException( new SSError("sfc.error.persistence.invalidPropertyPath") );
		}
		
		// A trailing backslash is kept as the separator; otherwise File.separator is added. With
		// path /conf, package vendas and name Cliente on a '/' system, the result is
		// /conf/vendas/cliente.xml.
		path += ((path.endsWith("\\")) ? "" : File.separator);
		path += useCasePackage;
    	path += File.separator;
		path += name.toLowerCase();
		path += ".xml";

		if (object.equalsIgnoreCase("proprietary")) {
			return new SSPersistenceProprietary( path, conn );
		}
		else if (object.equalsIgnoreCase("mediator")) {
			return new SSPersistenceMediator( path, conn );
		}

		return null;
    }
}
