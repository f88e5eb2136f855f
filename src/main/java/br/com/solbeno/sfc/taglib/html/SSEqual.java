package br.com.solbeno.sfc.taglib.html;

import br.com.solbeno.sfc.business.SSValueObject;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Inclui o corpo da tag se a propriedade do VO for igual ao valor informado
 *
 */
public class SSEqual extends TagSupport {

    private String voName;
    private String property;
    private String value;

    /**
     * Return the name of the value object attribute.
     */
    public String getVO(){
      return this.voName;
    }

    public void setVO(String voName){
      this.voName = voName;
    }

    /**
     * Return the property of the value object.
     */
    public String getProperty(){
      return this.property;
    }

    public void setProperty(String property){
      this.property = property;
    }

    
    
    /**
     * Define o valor do filtro
     */
    public void setValue(String value) {
    	this.value = value;
    }
    
    /**
     * Return o valor do filtro
     */
    public String getValue() {
        return this.value;
    }
    
    /**
     * Process the start tag
     */
    public int doStartTag() throws JspException {

      ServletRequest request = pageContext.getRequest();
      SSValueObject vo = null;
      int count = 0;
      
      // Base on either the VO parameter or an ancestor iterator tag
      if (this.voName == null) {
        SSIterate iterate = (SSIterate) findAncestorWithClass(this, SSIterate.class);
        vo = iterate.getValueObject();
        count = iterate.getIndex();
      } else {
        // Retrieve the specified VO from the request
        count = 0;
        vo = (SSValueObject) request.getAttribute(this.voName);
      }
      
      if (vo == null) {
        return SKIP_BODY;
      }      
      

      try {                                       
        // Renderiza o conteudo dentro da tag
        // se FALSE, nao entra, se TRUE sim
        this.pageContext.getOut();

        Object o = vo.get(count, this.property);
        
    	if(value.toLowerCase().equals("null")&&(o == null))
    		return EVAL_BODY_INCLUDE;
        
        if (o == null)
            return SKIP_BODY;

        if(value.equals(o.toString()))        	
        	return EVAL_BODY_INCLUDE;
        else
        	return SKIP_BODY;
        
      }catch(Exception e){
    	  System.err.println("Erro de io na SSWriteTag");
    	  System.err.println(e.toString());  
      }

      return SKIP_BODY;
    }

    public void release(){
        super.release();
        this.voName = null;
        this.property = null;
        this.value = null;
    }
}
