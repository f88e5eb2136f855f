package br.com.solbeno.sfc.taglib.html;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;

public class SSElseAuthTag extends BodyTagSupport {
  protected Logger logger = Logger.getLogger( this.getClass().getName() );
  
  public SSElseAuthTag() {
    super();
  }

  public int doStartTag() throws JspException {
    // find most inner SSAuthTag node
    SSAuthorizeTag authTag = (SSAuthorizeTag) findAncestorWithClass(this, SSAuthorizeTag.class);
    // if this ancestor doesnt exist -> failure
    if (authTag == null) {
      logger.debug("Tag SSElseAuth precisa estar dentro da Tag SSAuthorize. Ignorando corpo da tag.");
      return SKIP_BODY;  // assume that we are not authorized in this tag
    }
    else {
      logger.debug("elseIF = " + authTag.isAuthorized());
      if (!authTag.isAuthorized())
        return EVAL_BODY_INCLUDE;
      else
        return SKIP_BODY;
    }
  }

  @Override
	public void release() {
    super.release();
  }

}
