/*
 * Renders a full-width title bar: a table whose left header cell holds a resolved Struts message,
 * or the title attribute when no message is found, and whose right cell receives the tag body. The
 * start tag leaves the right cell open, and the end tag closes the cell, row and table, so the
 * body must come between them.
 */
package br.com.solbeno.sfc.taglib.html;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.util.RequestUtils;

public class SSTitleTag extends MessageTag {

	private String title = "";

	public void setTitle(String title) {
  	this.title = title;
	}

	public String getTitle() {
	 	return this.title;
	}

	
  	private String cls = "";

  	public void setCls(String cls){
  		this.cls = cls;
  	}

  	public String getCls(){
	  	return cls;
  	}


	public int doStartTag() throws JspException {

		JspWriter out = pageContext.getOut();

    // Construct the requested message (if any)
    Object args[] = new Object[] { arg0, arg1, arg2, arg3, arg4 };
    // Resolves the key with up to five arguments, using the bundle and locale inherited from
    // MessageTag; a null result falls back to the title below.
    String message = RequestUtils.message(pageContext, bundle, 
      localeKey, key, args);

    // Record an error if the message key was not found
    if (message == null) { 
      // An unknown key is recorded as a page-context exception rather than thrown, so the title
      // bar is still rendered.
      if (key != null) {
        JspException e = new JspException
          (messages.getMessage("message.message", key));
        RequestUtils.saveException(pageContext, e);
      }
    }

    
		try{
			title = title.trim();
			cls = cls.trim();
		
			// A non-blank cls is applied as the CSS class of both the table and the header cell.
			if(cls.length() > 0){
				out.println("<table border=\"0\" width=\"100%\" class=\"" + cls + "\">");
				out.println("<tr>");
				out.println("<th align=\"left\" class=\"" + cls + "\">");
			}else{
				out.println("<table border=\"0\" width=\"100%\">");
				out.println("<tr>");
				out.println("<th align=\"left\">");
			}
				
			if (message != null)
				out.println(message);
			else
				out.println(title);
				
			out.println("</th>");
			out.println("<td align=\"right\" height=\"6\">");
    
    		return (EVAL_BODY_INCLUDE);
		
		}catch(IOException e){
			throw new Error("I/O exception " + e.getMessage());
		}
	}

	public int doEndTag() throws JspException {

		JspWriter out = pageContext.getOut();
  
		try{
			out.println("</td>");
			out.println("</tr>");
			out.println("</table>");
			return (EVAL_PAGE);	 
		} catch (IOException e) {
	    	throw new Error("I/O exception " + e.getMessage());
		}
	}

	public void release() {
		super.release();
		title = "";
		cls = "";
	}

}
