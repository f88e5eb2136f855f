package br.com.solbeno.sfc.taglib.html;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;

/**
 * Objeto Custom que so avalia o corpo quando o tag <i>SSAuthorize</i> que o
 * contem esta autorizado.
 */
public class SSIfAuthTag extends BodyTagSupport {
    protected Logger logger = Logger.getLogger(this.getClass().getName());

    /**
     * Evaluates the body only if the enclosing SSAuthorize tag is authorized;
     * skips it otherwise or when there is no enclosing SSAuthorize tag.
     */
    public int doStartTag() throws JspException {
        // This starting value is always replaced by the authorization result before it is used.
        boolean isIF = true;
        // This finds the nearest enclosing SSAuthorizeTag, however deeply this tag is nested.
        SSAuthorizeTag ssAuthorizeTag = (SSAuthorizeTag) findAncestorWithClass(
                this, SSAuthorizeTag.class);

        // Without an enclosing SSAuthorize tag the body is skipped instead of raising an error.
        // The reason is logged only at debug level.
        if (ssAuthorizeTag == null) {
            logger
                    .debug("Tag SSIfAuth precisa estar dentro da Tag SSAuthorize. Ignorando corpo da tag.");
            return (SKIP_BODY);
        }

        isIF = ssAuthorizeTag.isAuthorized();
        logger.debug("isIF = " + isIF);

        if (isIF) {
            return (EVAL_BODY_INCLUDE);
        } else {
            return (SKIP_BODY);
        }

    }

    /**
     * Reset em todas as variaveis da classe
     */
    public void release() {
        super.release();
    }

}
