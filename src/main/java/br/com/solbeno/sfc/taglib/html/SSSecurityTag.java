/*
 * Shows or hides its body by searching a value object of permission rows for an interface/action
 * pair. The object is looked up by name across page, request, session and application scope. Each
 * row is checked for a ds_interface matching the interface attribute and a ds_acao matching the
 * acao attribute, both compared case-insensitively.
 */
package br.com.solbeno.sfc.taglib.html;

import br.com.solbeno.sfc.business.SSValueObject;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;

public class SSSecurityTag extends TagSupport {

	private String voName;
	private String Interface;
	private String acao;
	protected Logger logger = Logger.getLogger(this.getClass().getName());

	public String getVO() {
		return this.voName;
	}

	public void setVO(String voName) {
		this.voName = voName;
	}

	public String getInterface() {
		return Interface;
	}

	public void setInterface(String interfaceName) {
		this.Interface = interfaceName;
	}

	public void setAcao(String acao) {
		this.acao = acao;
	}

	public String getAcao(){
		return acao;
  	}

	public int doStartTag() throws JspException {

		SSValueObject vo = (SSValueObject)pageContext.findAttribute(voName);

		// With no value object, the body is hidden as well.
		if(vo == null){
			logger.debug("VO não foi passado. Valor = null");
			return SKIP_BODY;
		}
		
		for(int i = 0; i < vo.size(); i++) {
			
			Object  objInterface = vo.get(i,"ds_interface");
			
			logger.debug("objAcao="+objInterface);
			
		    if(objInterface != null && objInterface.toString().equalsIgnoreCase(Interface)) {
    

				Object  objAcao = vo.get(i,"ds_acao");
		      
				logger.debug("objAcao="+objAcao);
		
				// A matching interface/action pair hides the body
				if(objAcao != null && objAcao.toString().equalsIgnoreCase(acao))
					return SKIP_BODY;
		
			}else     	
				continue;		
		}
		// Reached only when no row matched both values. For example, a row (cliente, excluir) with
		// interface CLIENTE and acao Excluir hides the body, while acao Incluir shows it.
		return EVAL_BODY_INCLUDE;
	}

	public void release() {
		super.release();
		voName = null;
		Interface = null;
		acao = null;
	}

}
