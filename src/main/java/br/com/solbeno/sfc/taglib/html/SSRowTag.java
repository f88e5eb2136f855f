/*
 * Opens one HTML report table around the tag body and closes it at the end tag, optionally
 * preceded by a separate single-cell table showing a bold title. The body is included between an
 * opening row tag and its closing tag, so nested tags render the cells of that one row. Width is
 * stored in a static field of SSBaseReport, so every tag reading SSBaseReport.width sees the value
 * last set by any row.
 */
package br.com.solbeno.sfc.taglib.html;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

public class SSRowTag extends SSBaseReport{

	private String border = "yes";
	private String align = "center";	
	private String title = "";

	public void setBorder(String border) {
		this.border = border;
	}

	public String getBorder() {
		return this.border;
	}

	public void setAlign(String align) {
		this.align = align;
	}

	public String getAlign() {
		return this.align;
	}

	public void setWidth(String width) {
		SSBaseReport.width = width;
	}

	public String getWidth() {
		return SSBaseReport.width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}

	public int doStartTag() throws JspException {
		
		JspWriter out = pageContext.getOut();
	
		StringBuffer buffer = new StringBuffer();
	
		try{
			
			// A row starts a new report table: the columns, aligns, widths, footers, formats and
			// totals of an earlier table are dropped.
			resetReport();

			// Trimming needs non-null attributes; border, title and align start with non-null
			// defaults.
			border = border.trim();
			title= title.trim();
			align = align.trim();
			width = width.trim();

			// For example, title Vendas, width 500 and border yes give a bordered table with one
			// cell holding Vendas in bold; an empty title emits no title table at all.
			if(title.length() > 0){
				buffer.append("<table width=" + width + " bgcolor=\"white\" ");
				// Only yes, in any letter case, turns on border=1; any other value leaves the
				// table without a border.
				if(border.equalsIgnoreCase("yes")){
					buffer.append("border=1");
				}
				buffer.append(">");
				out.println(buffer.toString());
			
			
				StringBuffer bufferTitle = new StringBuffer();
						
				bufferTitle.append("<tr>");
				bufferTitle.append("<td align=" + align + " width=" + width + " ><font size=1><b>" + title + "</b></font></td>");
				bufferTitle.append("</tr>");
				bufferTitle.append("</table>");

				out.println(bufferTitle.toString());
				
				buffer = new StringBuffer();
			}
			
		      buffer.append("<table width=" + width + " bgcolor=\"white\" ");
		      if(border.equalsIgnoreCase("yes")){
		      	buffer.append("border=1");	
		      }
		      buffer.append(">");
		      buffer.append("<tr>");
		      out.println(buffer.toString());
    
		    return (EVAL_BODY_INCLUDE);
		
		}catch(IOException e){
			throw new Error("I/O exception " + e.getMessage());
		}
	}
	
	
	
	
	public int doEndTag() throws JspException {
		JspWriter out = pageContext.getOut();
		try{
			out.println("</tr>");
			out.println("</table>");
			return (EVAL_PAGE);	 
		} catch (IOException e) {
	      throw new Error("I/O exception " + e.getMessage());
	    }
	}
	
	
	public void release() {
		super.release();
		// Restores the attribute defaults; width is not reset here because it lives in
		// SSBaseReport.
		align = "center";
		title = "";
		border = "yes";
	}
}
