/*
 * Renders a month/year calendar picker as HTML plus JavaScript in a JSP page. The setters take the
 * tag attributes. doStartTag trims the text attributes and looks up an optional reference date by
 * the attribute name in refDate, in request scope. It then writes one buffered block: an onload
 * script that preselects month and year, two select lists, and an inline call to fDrawCal, a
 * script function that the page must provide. release puts most fields back to their defaults so a
 * reused tag instance starts clean.
 */
package br.com.solbeno.sfc.taglib.html;

import br.com.solbeno.sfc.util.SSDataFormat;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.RequestUtils;

public class SSCalendarTag extends TagSupport {
	/**
	 * height and width go to fDrawCal as plain numbers, as its fourth and fifth arguments.
	 */
	private int height = 15;
	private int width = 15;
	/**
	 * fontName and fontLength are trimmed and placed inside quoted JavaScript string literals in
	 * the fDrawCal call.
	 */
	private String fontName = "bold";
	private String fontLength = "9px";
	private String doPath = "";
	/**
	 * beginYear and endYear are inclusive bounds of the year list, so 1980 to 2010 gives 31
	 * options. When beginYear is greater than endYear, doStartTag writes nothing at all.
	 */
	private int beginYear = 1980;
		// calendario pode ir ate' o ano de 2010 
	private int endYear = 2010;
	/**
	 * form is written unquoted in front of ".tbSelMonth" and ".tbSelYear" in the onload script, so
	 * it must be a script expression that reaches the form object. It is also passed to fDrawCal
	 * as a quoted string.
	 */
	private String form = "";	
	private String formField = "";	
	private String submitForm = "";
	private String function = "";	
	/**
	 * refDate holds the name of an attribute to look up, not the date itself.
	 */
	private String refDate = "";
	/**
	 * Fixed scope for the refDate lookup, so only request attributes are found.
	 */
	private final String scope = "request";
	public int getHeight() {
		return height;
	} 
	public void setHeight(int height) {
		this.height = height;
	}

	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}	

	public String getFontName() {
		return fontName;
	}
	public void setFontName(String fontName) {
		this.fontName = fontName;
	}
	
	public String getFontLength() {
		return fontLength;
	}
	public void setFontLength(String fontLength) {
		this.fontLength = fontLength;
	}	

	public String getDoPath() {
		return doPath;
	}
	public void setDoPath(String doPath) {
		this.doPath = doPath;
	}	

	public int getBeginYear() {
		return beginYear;
	}
	public void setBeginYear(int beginYear) {
		this.beginYear = beginYear;
	}
	
	public int getEndYear() {
		return endYear;
	}
	public void setEndYear(int endYear) {
		this.endYear = endYear;
	}	

	public String getForm() {
		return form;
	}
	public void setForm(String form) {
		this.form = form;
	}
	
	public String getFormField() {
		return formField;
	}
	public void setFormField(String formField) {
		this.formField = formField;
	}

	public String getSubmitForm() {
		return submitForm;
	}
	public void setSubmitForm(String submitForm) {
		this.submitForm = submitForm;
	}	
	
	public String getFunction() {
		return function;
	}
	public void setFunction(String function) {
		this.function = function;
	}	  
	
	public String getRefDate() {
		return refDate;
	}
	public void setRefDate(String refDate) {
		this.refDate = refDate;
	}	
	  
	// construtor e' puro e simples
	public SSCalendarTag() { 
		super();
	}

	@Override
	public int doStartTag() throws JspException {
		JspWriter out = pageContext.getOut();
	    StringBuffer sb = new StringBuffer();
	    // Array positions 0 to 11 match JavaScript getMonth(). The option values written later are
	    // 1 to 12.
	    String mName[] = {"Janeiro","Fevereiro","Mar&ccedil;o","Abril",
	    "Maio","Junho","Julho","Agosto","Setembro","Outubro",
	    "Novembro","Dezembro"};		
		// Stays empty when no attribute is found, and the script then falls back to new Date(). A
		// found value is converted from dd/MM/yyyy to MM/dd/yyyy, for example "25/12/2005" becomes
		// "12/25/2005", which the JavaScript Date constructor accepts.
		String refDateString = "";

		// tirando espaco em branco
		fontName = fontName.trim();
		fontLength = fontLength.trim();
		doPath = doPath.trim();
		form = form.trim();
		submitForm = submitForm.trim();
		formField = formField.trim();
		
		// obtendo data de referencia
		Object o = RequestUtils.lookup(pageContext,refDate,scope);
		// se nao achou nada, tudo bem, data atual sera' usada
		if(o != null)
		 	refDateString = SSDataFormat.formatDate("dd/MM/yyyy",o.toString(),"MM/dd/yyyy");
		
		try {
			// dando o viva ao calendario
			if(beginYear  <= endYear) {
				// The for/event attributes make this script run on window load, after the selects
				// below exist. A year is selected only when an option equals
				// dCurDate.getFullYear(), so a date outside beginYear..endYear leaves the
				// browser's default choice.
				sb.append("<script language=\"JavaScript\" for=\"window\" event=\"onload\">\n");
				sb.append("<!-- Begin\n");
				// recuperando data atual
				// se data de referencia foi informada, entao ela sera a data 
				// atual no calendario
				if(refDateString.length() > 0) 
					sb.append("var dCurDate = new Date(\""+refDateString+"\");\n");
				else
					sb.append("var dCurDate = new Date();\n");
				// this function will change
				// the default selected month to current
				sb.append(form+".tbSelMonth.options[dCurDate.getMonth()].selected = true;\n");
				sb.append("for (i = 0; i < " +form+ ".tbSelYear.length; i++)\n");
				// this function will change
				// the default selected year to current
				sb.append("if (" +form+ ".tbSelYear.options[i].value == dCurDate.getFullYear())\n");
				sb.append(form+ ".tbSelYear.options[i].selected = true;\n");
				sb.append("//  End -->\n");
				sb.append("</script>\n");
				// Hidden field named calSelectedDate, written with an empty value.
				sb.append("<input type=\"hidden\" name=\"calSelectedDate\" value=\"\">\n");
				sb.append("<table border=\"1\">\n");
				sb.append("<tr>\n");
				sb.append("<td>\n");
				// Changing either select calls fUpdateCal with the current year and month values.
				sb.append("<select name=\"tbSelMonth\" onchange='fUpdateCal(tbSelYear.value, tbSelMonth.value)'>\n");
				// Index i gives value i+1, so index 2 writes value 3 with the label Março.
				for (int i = 0; i < 12; i++) 
					sb.append("<option value=\"" + (i + 1) + "\">" + mName[i] + "</option>\n");
				sb.append("</select>\n");
				sb.append("<select name=\"tbSelYear\" onchange='fUpdateCal(tbSelYear.value, tbSelMonth.value)'>\n");
				for (int i = beginYear; i <= endYear; i++) 
					sb.append("<option value=\"" + i + "\">" + i + "</option>\n");
				sb.append("</select>\n");
				sb.append("</td>\n");
				sb.append("</tr>\n");
				sb.append("<tr>\n");
				sb.append("<td>\n");  
				// Runs while the page is parsed, separate from the onload script, so it declares
				// dCurDate again from the same reference date.
				sb.append("<script language=\"JavaScript\">\n");
				if(refDateString.length() > 0) 
					sb.append("var dCurDate = new Date(\""+refDateString+"\");\n");
				else
					sb.append("var dCurDate = new Date();\n");
				// Arguments in order: year, 1-based month (getMonth()+1), height, width,
				// fontLength, fontName, the constant 1, doPath, form, submitForm, formField,
				// function, and day of month.
				sb.append("fDrawCal(dCurDate.getFullYear(), dCurDate.getMonth()+1, "+
				height+", "+width+", \""+fontLength+"\", \""+fontName+"\", 1, \""+
				doPath+"\", \""+form+"\", \""+submitForm+"\", \""+formField+"\", "+
				"\""+function+"\", dCurDate.getDate() );\n");
				sb.append("</script>\n");
				sb.append("</td>\n");
				sb.append("</tr>\n");
				sb.append("</table>\n");
				out.println(sb.toString());	
			}
		}
		catch (IOException e) {
			// Wraps the IOException in an Error rather than a JspException. Only its message text
			// is kept.
			throw new Error("I/O exception "+e.getMessage());
        }
		// Any body content of the tag is ignored.
		return SKIP_BODY;
	}

	@Override
	public void release() {
		// beginYear and endYear are not reset here, so values set earlier stay on a reused
		// instance.
		super.release();
	    height = 15;
	    width = 15;
	    fontName = "bold";
	    fontLength = "9px";
	    doPath = "";
	    form = "";	
	    submitForm = "";
	    formField = "";
	    function = "";
	    refDate = "";
	}

	
}
