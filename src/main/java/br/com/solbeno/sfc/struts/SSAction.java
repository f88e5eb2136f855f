/*
 * Struts base action whose perform method runs each request on a clone. It calls the doIt hook,
 * which subclasses override. On any exception it logs it, stores it under the request attribute
 * "br.com.solbeno.sfc.error", and returns the "error" forward. populateMessages and populateErrors
 * turn lists of message keys or SSError objects into ActionErrors on the instance they are called
 * on.
 */
package br.com.solbeno.sfc.struts;

import br.com.solbeno.sfc.exception.SSError;
import br.com.solbeno.sfc.exception.SSException;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionServlet;

public class SSAction extends Action implements Cloneable {

	public Logger logger = Logger.getLogger(this.getClass().getName());
			
	/**
	 * perform gives each clone a fresh ActionErrors, because Object.clone is shallow and would
	 * otherwise leave every clone adding to this one shared list.
	 */
	protected ActionErrors errors = new ActionErrors();
	
	protected HttpServletRequest request;
	
	protected HttpServletResponse response;
	
	/**
	 * Not replaced in perform, so every clone shares this single instance.
	 */
	protected SSException ssException = new SSException();
		
	
	public void setRequest(HttpServletRequest request){
		this.request = request;
	}
	
	public HttpServletRequest getRequest(){
		return request;
	}
	
	public void setResponse(HttpServletResponse response){
		this.response = response;
	}
	
	public HttpServletResponse getResponse(){
		return response;
	}

	/**
	 * Adds each String entry as an ActionError under the empty property key and ignores entries of
	 * other types. Empties the caller's list afterwards.
	 */
	public void populateMessages(ArrayList errList){
		for (int i = 0; i < errList.size(); i++){
 			Object obj = errList.get(i);
 			if (obj instanceof String) {
 				errors.add("",new ActionError(obj.toString()));
 			}
 		}
 		errList.clear();		
	}
	
	/**
	 * Every entry must be an SSError, or the cast throws. An entry with a plain message is only
	 * logged at fatal level. An entry with a resource key becomes an ActionError with up to four
	 * params; three params fill slots 0 to 2 and leave slot 3 null, and params past four are
	 * dropped. The list is emptied at the end.
	 */
	public void populateErrors(ArrayList errList){
 		ActionError err = null;
 		SSError e = null;
 		
 		for (int i = 0; i < errList.size(); i++){
 			e = (SSError)errList.get(i);
 			if (e.getMessage() != null)
 				logger.fatal(e.getMessage(), e.getException());
 			else if (e.getMessageResource() != null) {
 				Object[] param = new Object[4];
 				if (e.getParams() != null){
 					for (int a = 0; (a < e.getParams().size() && a < 4); a++)
 						param[a] = e.getParam(a);
 				}					
 					
				err = new ActionError(e.getMessageResource(),param[0],param[1],param[2],param[3]);
				errors.add("", err);
 					
 			}
 		}
 		errList.clear();		
	}
 	/**
 	 * Struts shares one instance among all requests, so each request runs on its own copy, with
 	 * its own errors. Request and response are stored in that copy before doIt so subclass
 	 * helpers can reach them. done() always runs, even after an exception.
 	 */
 	public ActionForward perform(ActionMapping mapping,
 		 			 			ActionForm form,
	   			 			    HttpServletRequest request,
	 			 			 	HttpServletResponse response) throws IOException, ServletException {
		SSAction acao;
		try {
			acao = (SSAction) clone();
		} catch (CloneNotSupportedException e) {
			throw new ServletException(e);
		}
		acao.errors = new ActionErrors();
		acao.setRequest(request);
		acao.setResponse(response);
		ActionForward forward;
		try {
			forward = acao.doIt(mapping, form, request, response);
		} catch (Exception e) {
			logger.debug(e);
			request.setAttribute("br.com.solbeno.sfc.error", e);
			forward = mapping.findForward("error");
		} finally {
			acao.done();
		}
		return forward;
	}

	protected ActionForward doIt(ActionMapping mapping,
 		 								   ActionForm form,
 		 								   HttpServletRequest request,
 		 								   HttpServletResponse response) throws IOException, ServletException {
		return mapping.findForward("success");
	}
		
	protected void done() {
	}

	/**
	 * Also sets the inherited servlet field, which subclasses use to look up data sources.
	 */
	public void setContext(ActionServlet servlet, HttpServletRequest request, HttpServletResponse response){
		setRequest(request);
		setResponse(response);
		setServlet(servlet);
	}
		
    public static void main(String[] args) {
        SSAction script = new SSAction();
        script.logger.debug("Teste");
    }
	
}
