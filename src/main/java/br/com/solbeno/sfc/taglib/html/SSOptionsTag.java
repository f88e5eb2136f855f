package br.com.solbeno.sfc.taglib.html;

import br.com.solbeno.sfc.business.SSValueObject;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;
import org.apache.struts.taglib.html.Constants;
import org.apache.struts.taglib.html.SelectTag;
import org.apache.struts.util.MessageResources;
import org.apache.struts.util.ResponseUtils;

/**
 * Renders one option element per row of the SSValueObject stored as a request attribute named by
 * VO, inside an enclosing Struts select tag.
 */
public class SSOptionsTag extends TagSupport {

  /**
   * The message resources for this package.
   */
  protected static MessageResources messages =
    MessageResources.getMessageResources
      ("org.apache.struts.taglib.html.LocalStrings");
  

  /**
   * Generate the required output
   *
   * @exception JspException if a JSP exception has occurred
   */
  public int doEndTag() throws JspException {
	Logger logger = Logger.getLogger(this.getClass().getName());
  	
    // Look up our parent select tag
    SelectTag selectTag = (SelectTag)
      pageContext.getAttribute(Constants.SELECT_KEY);    

    // The tag only works nested in a select tag, which publishes itself under
    // Constants.SELECT_KEY.
    if (selectTag == null) {
      throw new JspException(messages.getMessage("optionsTag.select"));
    }

    // Acquire the collection we are going to iterate over  
    StringBuffer buffer = new StringBuffer();
    
    String value = null;
    String label = null;
    SSValueObject vo = null;
    
    Object obj_vo = pageContext.getRequest().getAttribute(VO);
    
    // A missing attribute or one that is not an SSValueObject writes nothing at all.
    if(obj_vo == null){
    	return (SKIP_BODY);
    }
    
	if(obj_vo instanceof SSValueObject){
		vo = (SSValueObject)obj_vo;
	}else{
		return (SKIP_BODY);
	}
	
    for (int i = 0; i < vo.size(); i++) {
			
		Object objValue = vo.get(i, property); 
				 
		// Rows with a null property are skipped, so fewer options than vo.size() may be written.
		if(objValue == null){
			logger.debug("property: " + property + " = null.  Ignorando...");
			continue;
		}
		
		value = objValue.toString();
		if(value == null) 
    		  continue; // Option elements can not have null keys
		
		Object objLabel = vo.get(i, labelProperty);
		if(objLabel == null)
			continue; // Option elements can not have null values
		
		label = objLabel.toString();
		
    	// The option is marked selected when the select tag's current value or values match this
    	// key.
    	addOption(buffer, value, label, selectTag.isMatched(value));
    }

    // Options are buffered and written at once, so an empty value object writes nothing.
    ResponseUtils.write(pageContext, buffer.toString());
    return (EVAL_PAGE);
  }
	  
  // ----------------------------------------------------- Instance Variables


  /**
   * Name of the request attribute holding the value object we will
   * iterate over when generating options.
   */
  protected String VO = null;
  
  public String getVO() {
	return VO;
  }

  public void setVO(String vo) {
	VO = vo;
  }
  
  /**
   * The label property we will use when generating
   * options (from each row of the value object).
   */
  protected String labelProperty = null;

  public String getLabelProperty() {
	return labelProperty;
  }

  public void setLabelProperty(String labelProperty) {
	this.labelProperty = labelProperty;
  }


  /**
   * The property used as the option value and to test for a match
   * to the currently selected value or values.
   */
  protected String property = null;

  public String getProperty() {
	return property;
  }

  public void setProperty(String property) {
	this.property = property;
  }

  private String style = null;

  public String getStyle(){
	  return style;
  }
  
  public void setStyle(String style){
	  this.style = style;
  }
  
  private String styleClass = null;

  public String getStyleClass(){
	  return styleClass;
  }
  
  public void setStyleClass(String styleClass){
	  this.styleClass = styleClass;
  }

  /**
   * Start processing this tag. This is a no-op as all generation
   * is done in the doEndTag() method.
   */
  public int doStartTag() throws JspException {
    return (SKIP_BODY);
  }

  /**
   * Release any acquired resources.
   */
  public void release() {
    super.release();
    VO = null;
    labelProperty = null;
    property = null;
    style = null;   
    styleClass = null;
  }

  
  // ----------------------------------------------------- Protected Methods


  /**
   * Render an option element.
   *
   * @param buffer Buffer to render response.
   * @param value The option value.
   * @param label The text displayed to the user.
   * @param matched Is this value currently selected?
   */
  protected void addOption(StringBuffer buffer, String value, String label, boolean matched) {

	buffer.append("<option value=\"");
    // Value and label are HTML-filtered; style and class are written as given.
    buffer.append(ResponseUtils.filter(value));
    buffer.append("\"");
    if (matched) {
      buffer.append(" selected=\"selected\"");
    }
    if(style != null){
    	buffer.append(" style=\"");
	    buffer.append(style);
	    buffer.append('"');
    }
    if(styleClass != null){
    	buffer.append(" class=\"");
	    buffer.append(styleClass);
	    buffer.append('"');
    }
    buffer.append(">");
    buffer.append(ResponseUtils.filter(label));
    buffer.append("</option>\r\n");

  }


}
