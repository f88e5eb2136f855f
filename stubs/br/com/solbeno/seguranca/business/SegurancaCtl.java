/*
 * Substituto simples (stand-in) do serviço de permissões do módulo de segurança, que não faz parte
 * deste projeto. É a classe padrão de SSSecurityFactory. Lê a tabela permissao (DDL em
 * permissao.sql, ao lado) pela conexão recebida. Senhas e atributos de acesso não são tratados aqui.
 */
package br.com.solbeno.seguranca.business;

import br.com.solbeno.sfc.exception.SSError;
import br.com.solbeno.sfc.exception.SSException;
import br.com.solbeno.sfc.security.SSSecurity;
import br.com.solbeno.sfc.sql.SSErrorSQL;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public class SegurancaCtl implements SSSecurity {

	/**
	 * INTERFACENOTFOUND se nenhuma linha cita a interface; GRANT se há a linha do usuário, da
	 * interface e da ação (ação nula vale "start"); DENIED nos demais casos.
	 */
	public int verificarPermissao(Connection conn, Integer idUsuario, String nomeInterface, String acaoInterface)
			throws SSException {
		String acao = (acaoInterface == null) ? "start" : acaoInterface;
		try {
			if (contar(conn, "select count(*) from permissao where ds_interface = ?",
					new Object[] { nomeInterface }) == 0) {
				return INTERFACENOTFOUND;
			}
			if (contar(conn, "select count(*) from permissao where id_usuario = ? and ds_interface = ? and ds_acao = ?",
					new Object[] { idUsuario, nomeInterface, acao }) > 0) {
				return GRANT;
			}
			return DENIED;
		} catch (SQLException e) {
			throw new SSException(new SSError(e, SSErrorSQL.processError(conn, e)));
		}
	}

	private int contar(Connection conn, String sql, Object[] valores) throws SQLException {
		PreparedStatement stm = conn.prepareStatement(sql);
		try {
			for (int i = 0; i < valores.length; i++) {
				stm.setObject(i + 1, valores[i]);
			}
			ResultSet rs = stm.executeQuery();
			rs.next();
			return rs.getInt(1);
		} finally {
			stm.close();
		}
	}

	public Integer verificarSenhaUsuario(Connection conn, String idUsuario, String senhaUsuario) throws SSException {
		return null;
	}

	public boolean verificarAcessoAtributoUsuario(Connection conn, List atributosAcesso, Integer idUsuario)
			throws SSException {
		return false;
	}
}
