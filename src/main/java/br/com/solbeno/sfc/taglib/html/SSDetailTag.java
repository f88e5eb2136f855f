/*
 * Renders a collapsible panel. A header table shows the description and a +/- image, and a span
 * below holds the tag body. doStartTag writes a toggle script and the opening markup and leaves
 * the outer table and span open. doEndTag must then close them. The script stores the state in a
 * cookie as "sim" or "nao". On the next request the cookie is read back, and only "nao" renders
 * the panel collapsed.
 */
package br.com.solbeno.sfc.taglib.html;

import br.com.solbeno.sfc.business.SSValueObject;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.util.ResponseUtils;

/**
 * Cria tag : Detalhe 
 */

/*
 * Cria um campo no qual a aplicacao pode aninhar elementos. O titulo dele e' 
 * atribuido atraves do atributo 'description'. Imagens de +/- : 
 * 'images/iconadd2.gif' e 'images/iconcancel2.gif'
 */
	
public class SSDetailTag extends MessageTag {
    //atributos da tag
    // texto descritivo da tag 
    private String description="";
    /**
     * Property name read from row 0 of the value object named by VO. Its filtered value is
     * appended after description.
     */
    private String descriptionValue="";
    /**
     * When empty, no lookup is made and no value is appended.
     */
    private String VO="";
    private String styleClass="DetalharMaior";
    private String borderColor="#B6CEE6";
    private String bgColor="#B6CEE6";
    /**
     * Cookie that carries the open/closed state between requests. Panels using the default name
     * share one state.
     */
    private String cookieName="br.com.solbeno.sfc.detail";

	@Override
	public int doStartTag() throws JspException {
		String valorCampo="";  
		if (VO.length() > 0){
			SSValueObject vo = null;
			// findAttribute searches page, request, session and application scope in that order.
			vo = (SSValueObject)pageContext.findAttribute( VO );
			if (vo != null) {
				Object objeto= vo.get(0, descriptionValue);
				if (objeto!=null) 
					valorCampo=ResponseUtils.filter(objeto.toString());
			}
		}
		
		String estadoTexto="";
		HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
		Cookie[] cookies=request.getCookies();
		if (cookies != null) {
			// When several cookies have this name, the last one wins.
			for (int i=0; i<cookies.length;i++) {
				if (cookies[i].getName().equals(cookieName)) {
					estadoTexto=cookies[i].getValue();  	
				}
			}
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append("<script>\n");
		sb.append("function botaoDetalhe() {\n");
		// The ids borda_detalhe and botaoExpande are fixed, and getElementById returns a single
		// element.
		sb.append("spandetalhe = document.getElementById(\"borda_detalhe\")\n");
		sb.append("if (spandetalhe) {");
		sb.append("if (spandetalhe.style.display == 'none') {\n");
		sb.append("spandetalhe.style.display = '';\n");
		// Opening the panel records "sim" and shows the cancel icon. Closing it records "nao" and
		// shows the add icon.
		sb.append("document.cookie='"+cookieName+"=sim'\n");  
		sb.append("img1 = document.getElementById(\"botaoExpande\")\n");
		sb.append("img1.src=\"images/iconcancel2.gif\"");
		sb.append("} else {\n");
		sb.append("spandetalhe.style.display = 'none';\n");
		sb.append("document.cookie='"+cookieName+"=nao'\n");
		sb.append("img1 = document.getElementById(\"botaoExpande\")\n");
		sb.append("img1.src=\"images/iconadd2.gif\"");  
		sb.append("}\n");
		sb.append("}\n");
		sb.append("}\n"); 
		sb.append("</script>\n");

		sb.append("<table width=\"100%\" border=\"1\" cellpadding=\"0\" cellspacing=\"0\" bordercolor=\""+ borderColor + "\">\n");
		sb.append("<tr>\n");
		sb.append("<td width=\"100%\"><table width=\"100%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" bgcolor=\""+ bgColor + "\">\n");
		sb.append("<tr>\n");
		// Only "nao" gives the add icon and a hidden span. A missing cookie or any other value
		// renders the panel expanded.
		if (estadoTexto.equals("nao")) {  
			sb.append("<td class=\""+styleClass+"\"> "+description+valorCampo+"</td> <td align=\"right\"> <img name=\"botaoExpande\" id=\"botaoExpande\"   src=\"images/iconadd2.gif\" width=\"15\" height=\"15\" onclick=\"botaoDetalhe();  \">  </td>\n");  
		}
		else {
			sb.append("<td class=\""+styleClass+"\"> "+description+valorCampo+"</td> <td align=\"right\"> <img name=\"botaoExpande\" id=\"botaoExpande\" src=\"images/iconcancel2.gif\" width=\"15\" height=\"15\" onclick=\"botaoDetalhe();  \">   </td>\n"); 
		}
		sb.append("</tr>\n");
		sb.append("</table>\n");  
		if (estadoTexto.equals("nao")) {
			sb.append("<span id=\"borda_detalhe\" style='display:none'>\n");
		}
		else { 
			sb.append("<span id=\"borda_detalhe\" >\n");
		}
		
		// The outer table, tr and td and the span stay open so the body is nested inside the
		// panel.
		ResponseUtils.write(pageContext, sb.toString());
		return EVAL_BODY_INCLUDE;
	}

	@Override
	public int doEndTag() throws JspException {
		// Closes, in reverse order, the span, outer td, tr and table opened by doStartTag.
		StringBuffer sb = new StringBuffer();
		sb.append("</span>");
		sb.append("</td>");
		sb.append("</tr>");
		sb.append("</table>");
		ResponseUtils.write(pageContext, sb.toString());  
	    return EVAL_PAGE;
	}
	

	public String getBorderColor() {
		return borderColor;
	}

	public String getDescription() {
		return description;
	}

	public String getDescriptionValue() {
		return descriptionValue;
	}

	public String getStyleClass() {
		return styleClass;
	}

	public String getVO() {
		return VO;
	}

	public void setBorderColor(String string) {
		borderColor = string;
	}

	public void setDescription(String string) {
		description = string;
	}

	public void setDescriptionValue(String string) {
		descriptionValue = string;
	}

	public void setStyleClass(String string) {
		styleClass = string;
	}

	public void setVO(String string) {
		VO = string;
	}
	

	
	@Override
	public void release() {
		// Restores every attribute to its field default so a reused instance starts from the same
		// state.
		super.release();
		this.description="";
		this.descriptionValue="";
		this.VO="";
		this.styleClass="DetalharMaior";
		this.borderColor="#B6CEE6";
		this.bgColor="#B6CEE6";
		this.cookieName="br.com.solbeno.sfc.detail";
	}

	public String getBgColor() {
		return bgColor;
	}

	public String getCookieName() {
		return cookieName;
	}

	public void setBgColor(String string) { 
		bgColor = string;
	}

	public void setCookieName(String string) {
		cookieName = string;
	}

}
