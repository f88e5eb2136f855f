/*
 * Renders a label as a link whose text and help tip are resolved from the message bundle. Clicking
 * it passes both strings to the page's setText_in_SSHelp function.
 */
package br.com.solbeno.sfc.taglib.html;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.ResponseUtils;

public class SSLabelTag  extends MessageTag {

  private String value = "";
  private String tip = "";
  private String styleClass = "corpoForm";

  /**
   * Obtem o valor de tip, a dica para componente.
   */
  public String getTip() {
    return tip;
  }

  /**
   * Obtem o valor de value, texto a ser exibido
   */
  public String getValue() {
    return value;
  }

  /**
   * Define o valor para tip, a dica para componente.
   * @param tip Dica para componente
   */
  public void setTip(String tip) {
    this.tip = tip;
  }

  public void setValue(String value) {
    this.value = value;
  }

	public int doStartTag() throws JspException {

    // The five optional arguments inherited from MessageTag are substituted into both messages.
    Object args[] = new Object[5];
    args[0] = arg0;
    args[1] = arg1;
    args[2] = arg2;
    args[3] = arg3;
    args[4] = arg4;

    String text = RequestUtils.message(pageContext, bundle, localeKey, value, args);
		String title = RequestUtils.message(pageContext, bundle, localeKey, tip, args);

    // When the lookup yields null, the raw key is kept. Otherwise the field is overwritten with
    // the resolved text, so it holds text rather than the key until release.
    if (text != null) {
      value = text;
    }

    if (title != null) {
      tip = title;
    }

    StringBuffer sb = new StringBuffer();
    sb.append(
        "<a href=\"#\" tabindex=\"-1\" class=\""+ styleClass +"\" " +
        "onClick=\"setText_in_SSHelp('"+ value +"' , " +
        "'"+ tip + "')\"> "+ value + "</a>"
    );

    // The tag writes its whole output here, and SKIP_BODY means any body content is ignored.
    ResponseUtils.write(pageContext, sb.toString());
		return (SKIP_BODY);

	}

	public void release()  {
    super.release();
    this.tip = "";
    this.value = "";
	}

  public String getStyleClass() {
    return this.styleClass;
  }

  public void setStyleClass(String value) {
    this.styleClass = value;
  }

}
