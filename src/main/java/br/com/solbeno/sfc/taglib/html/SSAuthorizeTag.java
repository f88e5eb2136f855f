/*
 * JSP tag that finds a value object by name in any scope and scans its rows for one whose
 * ds_interface and ds_acao values match the tag's interface and acao attributes, ignoring case.
 * The outcome is kept in isAuthorized. The body is skipped only when the object is absent.
 * doEndTag and release reset all state so a pooled tag instance starts clean.
 */
package br.com.solbeno.sfc.taglib.html;

import br.com.solbeno.sfc.business.SSValueObject;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;

public class SSAuthorizeTag extends TagSupport {
	// Variaveis
	private String voName = null;
	private String anInterface = null;
	private String anAcao = null;
	/**
	 * Starts true and changes only when a matching row is found.
	 */
	private boolean isAuthorized = true;
	protected Logger logger = Logger.getLogger(this.getClass().getName());

	// Metodos
	public String getVO() {
		return voName;
	}

	public void setVO(String name) {
		this.voName = name;
	}

	public String getInterface() {
		return anInterface;
	}

	public void setInterface(String anInterface) {
		this.anInterface = anInterface;
	}

	public void setAcao(String acao) {
		this.anAcao = acao;
	}

	public String getAcao() {
		return anAcao;
	}

	public boolean isAuthorized() {
		return isAuthorized;
	}

	public int doStartTag() throws JspException {
		SSValueObject vo =
			(SSValueObject) pageContext.findAttribute(voName);
		Object objInterface = null;
		Object objAcao = null;

		if (vo == null) {
			logger.debug(
				"VO n\u00e3o foi passado. Valor = null. Ignorando conteudo da tag.");
			return TagSupport.SKIP_BODY;
		}

		logger.debug("size()=" + vo.size());
		for (int i = 0; i < vo.size(); i++) {
			objInterface = vo.get(i, "ds_interface");
			logger.debug("objInterface=" + objInterface);
			if (objInterface != null
				&& objInterface.toString().equalsIgnoreCase(anInterface)) {
				objAcao = vo.get(i, "ds_acao");
				logger.debug("objAcao=" + objAcao);
				if (objAcao != null
					&& objAcao.toString().equalsIgnoreCase(anAcao)) {
					// The scan stops at the first match, but the body is included either way, so
					// only the flag differs.
					isAuthorized = false;
					return TagSupport.EVAL_BODY_INCLUDE;
				}
			}
		}

		return TagSupport.EVAL_BODY_INCLUDE;
	}

	public int doEndTag() {
		// Clears attributes after each use so a reused handler carries nothing into the next tag.
		this.voName = null;
		this.anInterface = null;
		this.anAcao = null;
		this.isAuthorized = true;

		return TagSupport.EVAL_PAGE;
	}

	public void release() {
		super.release();
		this.voName = null;
		this.anInterface = null;
		this.anAcao = null;
		this.isAuthorized = true;
	}
}
