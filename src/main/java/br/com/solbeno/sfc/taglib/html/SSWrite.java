/*
 * Prints one property of one row of a value object as HTML text. The row comes from the enclosing
 * SSIterate at its current index or, when a VO name is given, from row 0 of that request
 * attribute. How the value is shown depends on its type and on the truevalue, value, space and
 * mask attributes, and the body is included after the output.
 */
package br.com.solbeno.sfc.taglib.html;

import br.com.solbeno.sfc.business.SSValueObject;
import br.com.solbeno.sfc.util.SSDataFormat;

import java.util.Date;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;
import org.apache.struts.util.ResponseUtils;

public class SSWrite extends TagSupport {

	private String voName;
	private String property;
	private String mask;
	private String truevalue;
	private String value;
	private String space;
	private static Logger logger = Logger.getLogger("br.com.solbeno");

	public String getVO() {
		return this.voName;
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

	public void setMask(String mask){
		this.mask = mask;
	}

	public String getMask(){
		return mask;
	}

	public void setTruevalue (String truevalue){
		this.truevalue = truevalue;
	}

	public String getTruevalue(){
		return truevalue;
	}

	public void setValue (String value){
		this.value = value;
	}

	public String getValue(){
		return value;
	}

	public String getSpace(){
		return space;
	}

	public void setSpace(String space){
		this.space = space;
	}


	public int doStartTag() throws JspException {

	  	ServletRequest request = pageContext.getRequest();
	  	SSValueObject vo = null;
	  	int contador = 0;
		
		// Without a VO name, the tag must sit inside an SSIterate, whose value object and index
		// select the row.
		if (voName == null) {
			SSIterate iterate = (SSIterate)TagSupport.findAncestorWithClass(this, SSIterate.class);
			vo = iterate.getValueObject();
			contador = iterate.getIndex();
	    	System.out.println("contador SSIterate = " + contador);
		}else{
			System.out.println("VO nao foi passado pelo SSIterate, pegando requisicao..");
			contador = 0;
		    vo = (SSValueObject)request.getAttribute(voName);
		}
	  		  	 		
  		if(vo == null){
	  		return(EVAL_BODY_INCLUDE);
  		}
	  
	  
		try {
			
			JspWriter out = pageContext.getOut();
		
			Object prop = vo.get(contador,property);
		
		if(prop != null){
		
		    // With both truevalue and value set, the property is treated as a string flag.
		    // Truevalue is trimmed and compared case-insensitively, and value is printed on a
		    // match and nothing otherwise; for example, truevalue S and property s print value.
		    if(truevalue != null && value != null){
		      String aux = (String)prop;
		      if(truevalue.trim().toLowerCase().equals(aux.toLowerCase())){
				out.print(value);
		      }
		    }else{
		      if(prop instanceof String){
			      String aux = (String)prop; 
			      // A blank string prints a non-breaking space unless the space attribute is set,
			      // in which case the empty trimmed string is printed.
			      if (aux.trim().equals("") && space == null){
			    	out.print("&nbsp;");
			      }else{
			    	out.print(ResponseUtils.filter(aux.trim()));
			      }
		      }else if(prop instanceof java.util.Date){
		    	 // Only whether mask is set matters here; its text is not passed, and the date is
		    	 // formatted with the fixed patterns shown.
		    	 if(mask != null)
				  	out.print(SSDataFormat.formatDate("yyyy-MM-dd hh:mm:ss.S",((java.util.Date)prop),"dd/MM/yyyy").trim());
				 else
					out.print(ResponseUtils.filter(prop.toString().trim()));
		      }else{
			  	out.print(ResponseUtils.filter(prop.toString().trim()));
		      }
		    }
		    
		}else{
		    out.print("&nbsp;");
		}    
		   
		} catch(Exception e){
			// Any failure while writing is only reported to standard error, and the tag still goes
			// on to include the body.
			System.err.println("Erro de io na SSWriteTag");
	    	System.err.println(e.toString());
		}
		return(EVAL_BODY_INCLUDE);
	}

	public int doEndTag() throws JspException {
		return(EVAL_PAGE);
	}

	public void release() {
		super.release();
		voName = null;
		property = null;
		truevalue = null;
		value = null;
		mask = null;
		space = null;
	}
}
