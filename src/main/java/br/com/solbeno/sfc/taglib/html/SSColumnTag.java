/*
 * Declares a report column and writes its header cell. Inside a row tag (SSRowTag parent),
 * doStartTag registers the alignment, width, optional footer and optional format, then the column
 * itself, through methods inherited from SSBaseReport. Separately, whenever title is non-blank, it
 * prints a header td, whatever the parent is. release restores the defaults.
 */
package br.com.solbeno.sfc.taglib.html;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

/**
 * add bean "column".
 * 
 *
 */
public class SSColumnTag extends SSBaseReport {
	// formato do campo
	private String format = "";
	// alinhamento do campo
	private String align = "center";
	// alinhamento do cabecalho
	private String alignTitle = "";
	// largura do campo
	private String width = "100%";
	// cabecalho	
	private String title = "";
	// rodape
	private String footer = "";	
		
	// setters/getters	
	public void setFormat(String format) {
		this.format = format;
	}

	public String getFormat() {
		return format;
	}
	
	public void setAlign(String align) {
		this.align = align;
	}

	public String getAlign() {
		return align;
	}	
	
	public void setAlignTitle(String alignTitle) {
		this.alignTitle = alignTitle;
	}

	public String getAlignTitle() {
		return alignTitle;
	}	

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public String getFooter() {
		return footer;
	}	
	
	public void setWidth(String width) {
	  	this.width = width;
	}

	public String getWidth() {
		return width;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}		
	
	public SSColumnTag() {
		super();
	}

	public int doStartTag() throws JspException {
		JspWriter out = this.pageContext.getOut();
		SSBaseReport parent = fetchSSBaseReport();		
		
		// tirando brancos do cabecalho
		// add column apenas daqui
		if(parent instanceof SSRowTag) {
			// Registration happens only under SSRowTag. The header code below runs for any parent.
			align = align.trim();			
			format = format.trim();
			// addWidth receives width before it is trimmed further down.
			addAlign(align);
			addWidth(width);
			
			footer = footer.trim();
			// A blank footer or format is not registered, so only non-empty values reach the
			// report.
			if(footer.length() > 0)
				addFooter(footer);
			
			if(format.length() > 0)
				addFormat(format);
				
			addColumn();
		}
				
		try {
			title = title.trim();
			width = width.trim();	
			alignTitle = alignTitle.trim();
			// imprime cabecalho apenas aqui
			if(title.length() > 0) {
				// Assigns alignTitle into the align field itself. The row alignment has already
				// been registered above, so only the header uses this value.
				if(alignTitle.length() > 0)
					align = alignTitle;
				// width is written without quotes and the title without HTML filtering.
				out.println("<td align=\""+ 
						    align+
						    "\" width="+
						    width+
						    " ><font size=1><b>"+
						    	   title+"</b></font></td>");
					       
			}			
			
		} catch (IOException e) {
				// The IOException is wrapped in an Error, so only its message survives.
				throw new Error("I/O exception "+e.getMessage());
		}		
			
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {
		return EVAL_BODY_INCLUDE;
	}	
	
	public void release() {
		super.release();
		width = "100%";
		align = "center";
		alignTitle = "";
		title = "";
		footer = "";
		format = "";
	}
		
}
