/*
 * Produces the customer report for one request, choosing its output from the action mapping's
 * parameter. With "tabela" it reads all customers ordered by code and sets "clientes" to a list of
 * rows, each row a list of code, name and salary. Otherwise it builds the "clientes" report as a
 * PDF and sets "arquivo" to the generated file's full path. Both branches use one connection,
 * which is closed at the end.
 */
package br.com.solbeno.exemplo;

import br.com.solbeno.sfc.business.SSValueObject;
import br.com.solbeno.sfc.exception.SSException;
import br.com.solbeno.sfc.persistence.SSPersistenceFactory;
import br.com.solbeno.sfc.report.SSReport;
import br.com.solbeno.sfc.report.SSReportFactory;
import br.com.solbeno.sfc.struts.SSActionConnection;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Relatório de clientes: o arquivo gerado por SSReportFactory (para a tag report) ou, com o
 * parâmetro "tabela", as linhas para a tabela de relatório das tags.
 */
public class RelatorioAction extends SSActionConnection {

	protected ActionForward doIt(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {
		Connection conn = getConnection(null);
		try {
			if ("tabela".equals(mapping.getParameter())) {
				// The null filter means every customer. Each row list keeps the order code, name,
				// salary, which anything reading the cells by position depends on.
				SSValueObject vo = SSPersistenceFactory.getInstance("exemplo", "Cliente", conn).find(null,
						new String[] { "codigo" });
				ArrayList linhas = new ArrayList();
				for (int i = 0; i < vo.size(); i++) {
					ArrayList linha = new ArrayList();
					linha.add(vo.get(i, "codigo"));
					linha.add(vo.get(i, "nome"));
					linha.add(vo.get(i, "salario"));
					linhas.add(linha);
				}
				request.setAttribute("clientes", linhas);
			} else {
				SSReport relatorio = SSReportFactory.getInstance("clientes", conn);
				// Report definitions are read from /WEB-INF/relatorios of the web application, and
				// output goes to the JVM temp directory.
				relatorio.setPath(servlet.getServletContext().getRealPath("/WEB-INF/relatorios"));
				relatorio.setTempPath(System.getProperty("java.io.tmpdir"));
				// build returns only the file name, so it is joined with the temp path: for name
				// "r.pdf" and temp "/tmp", arquivo is "/tmp/r.pdf".
				String arquivo = relatorio.build(SSReport.EXPORT_PDF);
				request.setAttribute("arquivo", new File(relatorio.getTempPath(), arquivo).getPath());
			}
		} catch (SSException e) {
			// The SSException becomes a ServletException that carries only its text, so its error
			// list is not saved on the request here, unlike in ClienteAction.
			throw new ServletException(e.toString());
		} finally {
			try {
				conn.close();
			} catch (SQLException e) {
				logger.error("Erro ao fechar a conexao", e);
			}
		}
		return mapping.findForward("success");
	}
}
