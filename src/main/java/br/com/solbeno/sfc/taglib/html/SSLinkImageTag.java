/*
 * Writes an icon link for one of four action types: insert, delete, close or cancel. The link
 * points at the given href, carries the alt text, and swaps its icon image on mouse over and out.
 * The type is matched without regard to case. An empty type, an empty href or any other type
 * writes nothing, and the body is included after the link either way.
 */
package br.com.solbeno.sfc.taglib.html;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class SSLinkImageTag extends TagSupport {

  private String type = "";
  private String href = "";
  private String alt  = "";

  public void setType(String value) {
    this.type = value;
  }

  public String getType() {
    return this.type;
  }

  public void setHref(String value) {
    this.href = value;
  }

  public String getHref() {
    return this.href;
  }

  public void setAlt(String value) {
    this.alt = value;
  }

  public String getAlt() {
    return this.alt;
  }

  public int doStartTag() throws JspException {

    JspWriter out = pageContext.getOut();
    StringBuffer sb = new StringBuffer();

    try {

      // Both attributes must be non-empty. For example, type="Delete" with href="x.do" writes an
      // anchor to x.do showing icondelete0.gif, which switches to icondelete2.gif while hovered.
      if(this.type.length()>0 && this.href.length()>0) {

        if(this.type.equalsIgnoreCase("insert")) {

          sb.append("<a href=\""+this.href+"\">");
          // The mouse handlers set the image's src directly, using the 0 image at rest and the 2
          // image on hover. Each of the four branches follows this pattern.
          sb.append("<img src=\"images/iconadd0.gif\" border=\"0\" alt=\""+this.alt+"\" "+
                    "onMouseOver=src=\"images/iconadd2.gif\""+               
                    " onMouseOut=src=\"images/iconadd0.gif\">");
          // Two non-breaking spaces separate consecutive icons.
          sb.append("</a>"+"&nbsp;&nbsp;");
          out.println(sb.toString());

        }
        else if(this.type.equalsIgnoreCase("delete")) {

          sb.append("<a href=\""+this.href+"\">");
          sb.append("<img src=\"images/icondelete0.gif\" border=\"0\" alt=\""+this.alt+"\" "+
                    "onMouseOver=src=\"images/icondelete2.gif\""+
                    " onMouseOut=src=\"images/icondelete0.gif\">");
          sb.append("</a>"+"&nbsp;&nbsp;");
          out.println(sb.toString());

        }
        else if(this.type.equalsIgnoreCase("close")) {

          sb.append("<a href=\""+this.href+"\">");
          sb.append("<img src=\"images/iconclose0.gif\" border=\"0\" alt=\""+this.alt+"\" "+
                    "onMouseOver=src=\"images/iconclose2.gif\""+               
                    " onMouseOut=src=\"images/iconclose0.gif\">");
          sb.append("</a>"+"&nbsp;&nbsp;");
          out.println(sb.toString());

        }                
        else if(this.type.equalsIgnoreCase("cancel")) {

          sb.append("<a href=\""+this.href+"\">");
          sb.append("<img src=\"images/iconcancel0.gif\" border=\"0\" alt=\""+this.alt+"\" "+
                    "onMouseOver=src=\"images/iconcancel2.gif\""+               
                    " onMouseOut=src=\"images/iconcancel0.gif\">");
          sb.append("</a>"+"&nbsp;&nbsp;");
          out.println(sb.toString());

        }

      }

    }
    catch (IOException e) {
      // An I/O failure on the page writer is rethrown as an Error carrying the exception message,
      // not as a JspException.
      throw new Error("I/O exception " + e.getMessage());
    }

    return (EVAL_BODY_INCLUDE);
  }

  public int doEndTag() throws JspException {
    return (EVAL_BODY_INCLUDE);
  }

  public void release() {
    super.release();
    this.type = "";
    this.href = "";
  }

}
