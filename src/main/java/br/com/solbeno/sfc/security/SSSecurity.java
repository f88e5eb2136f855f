/*
 * Defines the contract for security checks, each run on a JDBC connection the caller supplies: a
 * password check returning an Integer, a permission check returning an int code, and an
 * attribute-access check returning a boolean.
 */
package br.com.solbeno.sfc.security;

import br.com.solbeno.sfc.exception.SSException;

import java.sql.Connection;
import java.util.List;

public interface SSSecurity {
	
	public static final int GRANT 				= 1;
	
	public static final int DENIED 			= 2;

	public static final int INTERFACENOTFOUND 	= 3;		
	
	public Integer verificarSenhaUsuario(Connection conn, String idUsuario, String senhaUsuario) throws SSException; 
	
	public int verificarPermissao(Connection conn, Integer	idUsuario, String nomeInterface, String acaoInterface) throws SSException; 
	
	
	public boolean verificarAcessoAtributoUsuario(Connection conn, List atributosAcesso, Integer idUsuario) throws SSException;

}
