/*
 * Gates every Struts GET and POST behind a session and permission check before ActionServlet
 * handles it. verificarSeguranca takes the action name from the last URI segment and lets
 * search-like actions, login.do and interfacedesconhecida.do through. A session without a user id
 * is forwarded to the login page. Otherwise verificaPermissao asks the security service, over a
 * connection taken from the "seguranca" data source, and the result decides whether the request
 * proceeds, goes to the unknown-interface page or to access denied. init hands the persistence
 * path init parameter to SSPersistenceFactory.
 */
package br.com.solbeno.sfc.struts;

import br.com.solbeno.sfc.exception.SSError;
import br.com.solbeno.sfc.exception.SSException;
import br.com.solbeno.sfc.persistence.SSPersistenceFactory;
import br.com.solbeno.sfc.security.SSSecurity;
import br.com.solbeno.sfc.security.SSSecurityFactory;

import java.io.IOException;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionServlet;

public class SSActionServlet extends ActionServlet {
    // Variaveis
    private Logger logger = Logger.getLogger(this.getClass().getName());

    public void doGet(
        HttpServletRequest request,
        HttpServletResponse response)
            throws ServletException, IOException {

        // Delegates only on true; on false the check has already forwarded or redirected the
        // response.
        if (verificarSeguranca(request, response))
        super.doGet(request, response);
    }

    public void doPost(
        HttpServletRequest request,
        HttpServletResponse response)
            throws ServletException, IOException {

        if (verificarSeguranca(request, response))
        super.doPost(request, response);
    }

    public boolean verificarSeguranca(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException{
        String requestURI = request.getRequestURI();
        String acao = null;
        StringBuffer strLogging = new StringBuffer();
        // Scans backwards for the last '/'; the loop stops at index 1, so with no later slash i
        // ends at 0 and everything after the first character is taken.
        int i = requestURI.length() - 1;

        for (; i > 0; i--) {
            if (requestURI.substring(i, i+1).equals("/")) {
                break;
            }
        }

        // Recuperando o nome da acao, sem os parametros de caminho (";jsessionid=...").
        acao = requestURI.substring(i + 1);
        // Example: "/app/seguranca/usuario.do;jsessionid=AB" gives "usuario.do" after the slash
        // scan and this cut.
        if (acao.indexOf(';') > -1)
            acao = acao.substring(0, acao.indexOf(';'));
        this.logger.debug("RequestURI=" + requestURI);
        this.logger.debug("acao= "+acao);

        // Caso seja uma pesquisa nao faz verificacao de seguranca.
        if (acao.toLowerCase().indexOf("pesquisa") > -1 || acao.toLowerCase().indexOf("search") > -1)
        {
            // The match is a case-insensitive substring, so "PesquisaCliente.do" or "doSearch.do"
            // pass with no session or permission check at all.
            return true;
        } else {
            // Recupera a sessao.

            HttpSession session = request.getSession(true);
            this.logger.debug("Session= "+session.getId());

            // Recupera o Id do usuario.

            Integer id = (Integer)session.getAttribute("br.com.solbeno.seguranca.idUsuario");
            this.logger.debug("id= "+id);

            // These two actions pass after the session exists but before the id test, so they are
            // reachable without a logged-in user.
            if (acao.equalsIgnoreCase("login.do"))
                return true;

                if (acao.equalsIgnoreCase("interfacedesconhecida.do"))
                return true;

            // Caso seja um Id invalido redireciona para a tela de login.
            if (id == null) {
                this.logger.debug("redirecionando login.do..");
                // redirect is a server-side forward, so the browser keeps the original URL.
                redirect(request, response, "/login.do");
                return false;
            } else if (id != null) {
                // Verifica Permissao de acesso
                int permission;
                try {
				  //	Aciona metodo para verificar se a permissao.
				   	permission = verificaPermissao(id, '/' + acao, request.getParameter("actionParameter"));
					this.logger.debug("permission= "+permission);
                } catch (SSException e) {
					this.logger.error("Erro ao checar permissao.", e);
                    // Any SSException, including connection and close failures from
                    // verificaPermissao, forwards to the error page.
                    redirect(request, response, "/error.jsp");
					return false;
                }

			  	if (permission == SSSecurity.GRANT) {
				  	this.logger.debug("Acesso a pagina permitida.");
				  	// Remover parametro da action
				  	if (acao.equals("report.do")) {
					  	request.removeAttribute("actionParameter");
					  	this.logger.debug("Removido= "+request.getParameter("actionParameter"));
				  	}
				  	return true;
				} else {
                    if (permission == SSSecurity.INTERFACENOTFOUND) {
					  	this.logger.debug("Interface desconhecida....");
					  	this.logger.debug("URL: "+ request.getRequestURI());
						// Unlike the other outcomes this is a real HTTP redirect. String.valueOf
						// turns a missing parameter into the text "null" before URL encoding, and
						// the blocked action travels in the "do" parameter.
						response.sendRedirect(response.encodeRedirectURL("/seguranca/interfacedesconhecida.do?actionParameter=start&do=/"+ acao + "&parameter="+URLEncoder.encode(String.valueOf(request.getParameter("actionParameter")), "UTF-8")));
					  	return false;
				  	} else {
					  	// Caso seja acesso negado redireciona para a tela de acesso negado.
					  	redirect(request, response, "/accessdenied.jsp");
                    return false;
                    }
                }
            }

        }

    	return false;
    }

    public void init() throws ServletException {
        super.init();

		logger.debug("persistence= "+this.getInitParameter("br.com.solbeno.persistence.path"));
		// Runs after super.init so Struts is configured first; the value becomes a static path in
		// the persistence factory.
		SSPersistenceFactory.setPath(this.getInitParameter("br.com.solbeno.persistence.path"));
    }

    private Connection getConnection() throws SQLException {
		DataSource ds = null;
		ds = findDataSource("seguranca");
		if(ds == null) {
			logger.error("DataSource nao encontrado!.");
			// Failing with SQLException lets verificaPermissao turn a missing data source into the
			// same SSException as a connection error.
			throw new SQLException("DataSource nao encontrado!");
		}

		return ds.getConnection();
    }

    private int verificaPermissao(Integer nidUsuario, String acao, String actionParameter)
    	throws SSException {

		Connection con = null;

        try {
        	this.logger.debug("verificando permissao...");
            // Each permission check opens its own connection, and the finally block closes it.
            con = getConnection();
			int permissao = SSSecurityFactory.getInstance()
				.verificarPermissao(con, nidUsuario, acao, actionParameter);
			this.logger.debug("permission= "+permissao);
			return permissao;
        } catch (SQLException e1) {
        	this.logger.fatal("Erro de Conexao.");
            throw new SSException(new SSError(e1, "Erro de Conexao."));
        } finally {
			try {
				// A close failure throws from finally, which replaces the permission already
				// computed or any exception in flight.
				if (con != null)
					con.close();
			} catch (SQLException e2) {
                this.logger.fatal("Erro ao tentar fechar Conexao.");
	            throw new SSException(new SSError(e2, "Erro ao tentar fechar Conexao."));
			}
        }
    }

    private void redirect(
        HttpServletRequest request,
        HttpServletResponse response,
        String page) throws ServletException, IOException{

            // The page is context-relative and the forward needs a response that is not yet
            // committed.
            getServletContext().getRequestDispatcher(page).forward(request, response);
    }
}
