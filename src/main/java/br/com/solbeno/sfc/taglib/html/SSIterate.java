/*
 * Repeats its body once for each row of an SSValueObject read from a request attribute. It keeps
 * the current row index and the object, so nested tags such as SSNotEqual can read the row being
 * rendered.
 */
package br.com.solbeno.sfc.taglib.html;

import br.com.solbeno.sfc.business.SSValueObject;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.IterationTag;

import org.apache.log4j.Logger;
import org.apache.struts.taglib.logic.IterateTag;

public class SSIterate extends IterateTag implements IterationTag {

  private static Logger logger = Logger.getLogger("br.com.solbeno");

  private SSValueObject SSVO = null;
  private int contador;
  private String name;

  public String getName() {
    return name;
  }

  public void setName(String value) {
    name = value;
  }

  public SSValueObject getValueObject() {
    return SSVO;
  }

  public int getIndex() {
    return contador;
  }

  /**
   * The object is cached after the first lookup. If the attribute is missing, is not an
   * SSValueObject, or has zero rows, the body is skipped.
   */
  public int doStartTag() throws JspException {
    if (SSVO == null) {
      Object object = pageContext.getRequest().getAttribute(name);
      if (!(object instanceof SSValueObject)) {
        return SKIP_BODY;
      }
      SSVO = (SSValueObject) object;
    }
    if (SSVO.size() == 0) {
      return SKIP_BODY;
    }
    return EVAL_BODY_INCLUDE;
  }

  public int doAfterBody() throws JspException {
    int ret = SKIP_BODY;
    // With 3 rows the body runs at index 0, then 1, then 2. At index 2 the test 2 < 2 fails and
    // the iteration stops.
    if (contador < SSVO.size() - 1) {
      ret = EVAL_BODY_AGAIN;
      contador++;
    }
    return ret;
  }

  public int doEndTag() {
    contador = 0;
    SSVO = null;
    name = "";
    return EVAL_PAGE;
  }

  public void release() {
    super.release();
    name = "";
    SSVO = null;
    contador = 0;
  }

}
