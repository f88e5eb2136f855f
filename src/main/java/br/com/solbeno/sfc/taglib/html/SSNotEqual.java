/*
 * Includes its body only when a property of an SSValueObject row differs from a given value. The
 * row is the enclosing SSIterate's current index, or index 0 of a request attribute named by VO.
 */
package br.com.solbeno.sfc.taglib.html;

import br.com.solbeno.sfc.business.SSValueObject;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class SSNotEqual extends TagSupport {

  private String voName;      // valueObject
  private String property;
  private String value;

	public String getVO() {
    return voName;
  }

  public void setVO(String voName) {
    this.voName = voName;
  }

	public String getProperty() {
    return property;
  }

  public void setProperty(String property) {
    this.property = property;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public String getValue() {
    return this.value;
  }

  public int doStartTag() throws JspException {

    // Access the page context for this request
    ServletRequest request = pageContext.getRequest();
    SSValueObject SSVO = null;
    int index = 0;

    // Get the value object associated with this tag
    if (voName == null) {
      // Without a VO name, the surrounding iteration supplies both the object and the current row.
      SSIterate ancestor = (SSIterate) findAncestorWithClass(this, SSIterate.class);
      SSVO = ancestor.getValueObject();
      index = ancestor.getIndex();
    }
    else {
      SSVO = (SSValueObject) request.getAttribute(voName);
    }

    if (SSVO == null)
      return SKIP_BODY;

    // Evaluate the body only when the property differs from value
    try {
      pageContext.getOut();
      Object obj = SSVO.get(index, property);
      // The value "null", in any case, tests for presence: the body appears only when the property
      // is non-null. Otherwise a null property skips the body, and a non-null one is compared
      // through toString, so value "5" against an Integer 5 skips it.
      if (value.toLowerCase().equals("null")) {
        if (obj != null) {
          return EVAL_BODY_INCLUDE;
        }
        else {
          return SKIP_BODY;
        }
      }
      else {
        if (obj == null) {
          return SKIP_BODY;
        }
        else {
          if (this.value.equals(obj.toString())) {
            return SKIP_BODY;
          }
          else {
            return EVAL_BODY_INCLUDE;
          }
        }
      }
    }
    catch (Exception e) {
      // Any exception during the lookup is printed to standard error, and the body is then
      // skipped.
      System.err.println("Erro de io na SSWriteTag");
      System.err.println(e.toString());
    }
    return SKIP_BODY;
  }

  // Release all allocated resources
  public void release() {
    super.release();
    voName = null;
    property = null;
    value = null;
  }
}
