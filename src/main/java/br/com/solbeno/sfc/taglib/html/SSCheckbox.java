/*
 * Writes an HTML checkbox. It is checked when a value-object property equals trueValue, ignoring
 * case. When the VO attribute is given, the value object is read from the request attribute of
 * that name and row 0 is used. Otherwise the value object and current row index come from the
 * nearest enclosing SSIterate tag.
 */
package br.com.solbeno.sfc.taglib.html;

import br.com.solbeno.sfc.business.SSValueObject;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 *
 * Classe utilizada para identificar que um campo é um CheckBox
 *
 */
public class SSCheckbox extends TagSupport {
	/**
	 * A null voName selects the enclosing-SSIterate mode in doStartTag.
	 */
	private String voName;
	/**
	 * Row index passed to vo.get; it is 0 when VO is given.
	 */
	private int contador;
	private String property;
	/**
	 * trueValue is both the value compared against and the VALUE written on the input.
	 */
	private String trueValue;
	private String name;
	/**
	 * Any non-null value writes the checkbox as disabled, whatever the text is.
	 */
	private String readonly;
      
      
	public String getProperty() {
		return this.property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public void setVO(String voName) {
		this.voName = voName;
	}

	public String getVO() {
		return this.voName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setTrueValue(String trueValue) {
		this.trueValue = trueValue;
	}

	public String getTrueValue() {
		return this.trueValue;
	}
    
	public void setReadonly(String readonly) {
		this.readonly = readonly;
	}

	public String getReadonly() {
		return this.readonly;
	}

	

	/**
	 * Processa a tag. Pega o conteúdo, verifica se é true e substitui
	 */
	@Override
	public int doStartTag() throws JspException {
		String retornoDoCampo = null;

		ServletRequest request = pageContext.getRequest();
		SSValueObject vo = null;

		// Pega o contador e o vo da tag pai
		if (this.voName == null) {
			// Needs an enclosing SSIterate here. Without one, pai is null and the call below fails
			// before the try block.
			SSIterate pai = (SSIterate) findAncestorWithClass(this,
					SSIterate.class);
			vo = pai.getValueObject();
			contador = pai.getIndex();
		}
		// Pega o vo que foi chamado por parametro
		else {
			this.contador = 0;
			vo = (SSValueObject) request.getAttribute(this.voName);
		}

		try {
			JspWriter out = this.pageContext.getOut();
			StringBuffer sb = new StringBuffer("<INPUT TYPE=\"CHECKBOX\"");

			// With no value object, nothing is written and the body is skipped.
			if (vo == null)
				return SKIP_BODY;

			// The property must be a non-null String. For example "s" matches trueValue "S". Any
			// other value throws, and the catch below logs it, so no checkbox is written.
			retornoDoCampo = ((String) vo.get(contador, this.property)).toUpperCase();

			if (retornoDoCampo.equals(this.trueValue.toUpperCase())) {
				// VALUE and name are written without quotes around them.
				sb.append("VALUE="+ this.getTrueValue() + " checked name=" + this.getName());
			} else {
				sb.append("VALUE=" + this.getTrueValue() + " name =" + this.getName());
			}
            
			if (getReadonly()==null) {
				sb.append(" >");	
			}
			else {
				sb.append(" disabled >");					
			}

			out.print(sb.toString().trim());
		} catch (Exception e) {
			// Failures are only printed to standard error. The tag still returns
			// EVAL_BODY_INCLUDE.
			System.err.println("Erro de io na SSCheckbox");
			System.err.println(e.toString());
		}

		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {
		return EVAL_BODY_INCLUDE;
	}

	@Override
	public void release() {
		super.release();

		this.voName = null;
		// trueValue and name are not cleared here.
		this.contador = 0;		
		this.property = null;
		this.readonly = null;
	}
    
}
