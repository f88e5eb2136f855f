package br.com.solbeno.sfc.taglib.html;

import java.io.IOException;
import java.util.Iterator;
import java.util.Locale;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.ResponseUtils;

/**
 * Custom tag that renders the contents of an <code>ActionErrors</code> object
 * as a floating, draggable HTML box if there are any error messages to be
 * displayed. Messages containing a link get the <code>sserrorlink</code> class;
 * all others are wrapped in a <code>sserror</code> span.
 */

public final class SSErrorsTag extends TagSupport {

  // ----------------------------------------------------- Static Variables

  /**
   * The default Locale for this server.
   */
  private static Locale defaultLocale = Locale.getDefault();

  // ----------------------------------------------------- Instance Variables

  /**
   * The request attribute key for our error messages (if any).
   */
  private String name = "org.apache.struts.action.ERROR";

  /**
   * The name of the bean containing our message resources.<br>
   * By default bundle name is null.
   */
  protected String bundle = null;

  /**
   * The request attribute key for our Locale.<br>
   * By default load locale from request attribute <code>Action.LOCALE_KEY</code>.
   */
  protected String locale = "org.apache.struts.action.LOCALE";

  /**
   * Name of image to be displayed.
   */
  private String image = "";

  private String localx = "";
  /**
   * Return the request attribute key for our error messages.
   */
  public String getName() {

    return (this.name);

  }

  /**
   * Set the request attribute key for our error messages.
   *
   * @param name The new request attribute key
   */
  public void setName(String name) {

    this.name = name;

  }

  /**
   * Return the name of the message resources bundle.
   */
  public String getBundle() {

    return (this.bundle);

  }

  /**
   * Set the name of the message resources bundle.
   *
   * @param bundle The new message resources bundle name
   */
  public void setBundle(String bundle) {

    this.bundle = bundle;

  }

  /**
   * Return the request attribute key for our locale.
   */
  public String getLocale() {

    return (this.locale);

  }

  /**
   * Set the request attribute key for our locale.
   *
   * @param locale The new locale
   */
  public void setLocale(String locale) {

    this.locale = locale;

  }

  /**
   * Return the image
   */
  public String getImage() {

    return (this.image);

  }

  /**
   * Set the image
   *
   * @param image The new image
   */
  public void setImage(String image) {

    this.image = image;

  }

  public String getLocalx(){
    return (this.localx);
  }

  /**
   * Set the localx
   */
  public void setLocalx(String localx) {
    this.localx = localx;
  }  


  // --------------------------------------------------------- Public Methods

  /**
   * Renders the box containing our error messages, if there are any.
   *
   * @exception JspException if a JSP exception has occurred
   */
  public int doStartTag() throws JspException {
    // Acquire the collection of error messages we have accumulated
    ActionErrors errors = null;
    try {
        errors = RequestUtils.getActionErrors(pageContext, name);
    } catch (JspException e) {
        // Struts stores the failure in the request before it is rethrown, so an error page can
        // still report it.
        RequestUtils.saveException(pageContext, e);
        throw e;
    }

    // Render a message header (if requested) and the individual messages
    if ((errors != null) && (!errors.empty())) {

      // Nothing is written when the collection is missing or empty, and the body is still
      // evaluated in that case.
      StringBuffer results = new StringBuffer();
      Iterator reports = null;
      reports = errors.get();

      // Tag making javascript to display move reportView
      results.append(" <div id=\"point1\" style=\"position:absolute; visibility:visible;left:756px;\ttop: 44px;\twidth: 132;\theight: 98; border:2\" > \n");
      results.append("<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"175\">\n");
      results.append("<tr>\n");
      results.append("<td  width=\"175\"> <a href=\"#\" onMouseOver=\"MM_dragLayer('point1','',0,0,0,0,true,false,-1,-1,-1,-1,false,false,0,'',false,'')\"> ");
      results.append("<img src=\"./images/errotop.gif\" border=\"0\" alt=\"\" >");
      // The script and the onclick handlers look up the ids point1 and point12 and the image name
      // setas. Renaming one of them means renaming every place it is used.
      results.append("<img name=\"setas\" src=\"./images/errosetacima.gif\" style=\"cursor:hand; position:'absolute'\" onclick=\"swap_Image_Hide_Div(document.getElementById('point12').style.visibility , 'setas' , './images/errosetacima.gif' , './images/errosetabaixo.gif', document.getElementById('point12'))\" border=\"0\" alt=\"Esconder\" ></a></td>\n");
      results.append("</tr>\n");
      results.append("</table>\n");
      results.append("<SPAN id=\"point12\" class=\"sserror\">\n");

      // The image block appears only for a non-empty image path. A null image throws
      // NullPointerException here.
      if(this.image.length()!=0)
        results.append(new StringBuffer().append("<table width=\"144\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n")
                       .append("<tr>\n")
                       .append("<td width=\"1\" height=\"21\" bgcolor=\"#006699\"><img src=\"/images/detalhar_lateral.gif\" width=\"1\" height=\"23\"></td>\n")
                       .append("<td bgcolor=\"#FFFFFF\">\n")
                       .append("<table border=\"0\" cellpadding=\"0\" cellspacing=\"5\" bgcolor=\"#FFFFFF\">\n")
                       .append("<tr>\n")
                       .append("<td class=\"tdelement\" ><table cellspacing=\"0\" cellpadding=\"0\" width=\"100%\" border=\"0\">\n")
                       .append("<tr>\n")
                       .append("<td  > <img src=\"").append(image).append("\" alt=\"Image Errors\" width=\"126\" height=\"52\" border=\"0\"></td>\n")
                       .append("</tr>\n")
                       .append("</table>\n")
                       .toString() );

      while (reports.hasNext()) {
          ActionError report = (ActionError) reports.next();
          String message = null;
          // Only String replacement values are HTML-encoded, by filterValues. A message that
          // resolves to null adds nothing to the output.
          message = RequestUtils.message(pageContext, bundle, locale,
                                         report.getKey(), filterValues(report.getValues()));
          if (message != null) {          
              // A message counts as a link only when "href" appears after its first character.
              // replaceAll inserts the class before every occurrence, so every link in the message
              // gets sserrorlink.
              if(message.indexOf("href") > 0){
                  message = message.replaceAll("href", "class=\"sserrorlink\" href");
              }else{
                  message = "<span class=\"sserror\">" + message + "</span>";
              }
            // Each message is followed by line breaks, so consecutive messages are separated
            // vertically.
            results.append(
                           message + "<br/> </br>\n");
          }
      }
        // Each script statement ends with a newline because the JavaScript // line inside this
        // string would otherwise comment out everything after it. reloc1 places the box largura
        // pixels from the right edge; for example, a 1024-pixel-wide window gives left 844. It
        // clamps the top between 0 and the window height minus the box height. loopfunc calls
        // reloc1 only once, because its setTimeout line sits behind that // comment.
        results.append("</td>\n" +
                       "</tr>\n" +
                       "</table></td>\n" +
                       "<td width=\"1\" bgcolor=\"#006699\"><img src=\"/images/detalhar_lateral.gif\" width=\"1\" height=\"23\"></td>\n" +
                       "</tr>\n" +
                       "</table>\n"+
                       "<img src=\"./images/errobase.gif\" width=\"144\" height=\"20\" border=\"0\" alt=\"\"></SPAN>\n" +
                       "</div>\n" +
                       "<script LANGUAGE=\"JavaScript1.2\">var delay_time=60;\n" +
                       "var largura = 180;\n" +
                       "var XX=0;\n" +
                       "var YY=40;\n" +
                       "var ch=0;\n" +
                       "var oh=0;\n" +
                       "var yon=0;\n" +
                       "var agent = navigator.userAgent.toLowerCase();\n" +
                       "var brw=1;\n" +
                       "NSBr=(document.layers);\n" +
                       "IEBr=(document.all);\n" +
                       "isDOM=((document.getElementById)&&(!IEBr))?true:false;\n" +
                       "if(IEBr){brw=1;}if(NSBr){brw=2;}if(isDOM){brw=3;}if(brw==1){XX= document.body.clientWidth - largura;\n" +
                       "YY=YY+document.body.clientTop;\n" +
                       "point1.style.top=YY;\n" +
                       "point1.style.left=XX;\n" +
                       "}else if(brw==2){XX = window.innerWidth - largura;\n" +
                       "YY=YY+window.innerTop;\n" +
                       "document.point1.pageY=YY;\n" +
                       "document.point1.visibility=\"hidden\";\n" +
                       "}else if(brw==3){document.getElementById(\"point1\").style.top=YY+\"px\";\n" +
                       "}\n" +
                       "function reloc1(){if(brw==1){XX = document.body.clientWidth - largura;\n" +
                       "ch=document.body.clientHeight;\n" +
                       "oh=point1.offsetHeight;\n" +
                       "}else if(brw==2){ch=window.innerHeight;\n" +
                       "oh=document.point1.clip.height;\n" +
                       "}else if(brw==3){XX = innerWidth - largura;\n" +
                       "ch=innerHeight;\n" +
                       "oh=document.getElementById(\"point1\").offsetHeight;\n" +
                       "}if(YY<0){yon=1;YY=0;}if(YY>=(ch-oh)){yon=0;YY=(ch-oh);}if(brw==1){point1.style.left=XX;\n" +
                       "point1.style.top=YY+document.body.scrollTop;\n" +
                       "}else if(brw==2){document.point1.pageX=XX;\n" +
                       "document.point1.pageY=YY+window.pageYOffset;\n" +
                       "}else if(brw==3){document.getElementById(\"point1\").style.left=XX+\"px\";\n" +
                       "document.getElementById(\"point1\").style.top=YY+pageYOffset+\"px\";\n" +
                       "}} \n" +
                       "function onad(){if(brw==2){document.point1.visibility=\"visible\";}loopfunc();\n" +
                       "}\n" +
                       "function loopfunc(){reloc1();\n" +
                       "//setTimeout('loopfunc()',delay_time);\n" +
                       "}\n" +
                       "onad();\n" +
                       "document.getElementById('point12').style.visibility='visible';\n" +
                       "</script>");

        // Print the results to our output writer
        JspWriter writer = pageContext.getOut();
        try {
            // Only the text of the IOException is kept in the JspException.
            writer.print(results.toString());
        } catch (IOException e) {
            throw new JspException(e.toString());
        }

    }

    // Continue processing this page
    return (EVAL_BODY_INCLUDE);

  }

  /**
   * Returns a copy of the replacement values with HTML-sensitive characters
   * of textual values encoded.
   */
  private static Object[] filterValues(Object[] values) {
    // Null stays null, so a message without replacement values is resolved with none.
    if (values == null) {
      return null;
    }
    // A new array is filled, so the ActionError's own values are never changed. Non-String values
    // pass through unencoded.
    Object[] filtered = new Object[values.length];
    for (int i = 0; i < values.length; i++) {
      if (values[i] instanceof String) {
        filtered[i] = ResponseUtils.filter((String) values[i]);
      } else {
        filtered[i] = values[i];
      }
    }
    return filtered;
  }

  /**
   * Release all allocated resources for this tag.
   */
  public void release() {

    super.release();
    // This puts the error key back to the Struts default for the next use of the instance.
    name = "org.apache.struts.action.ERROR";

  }

}
