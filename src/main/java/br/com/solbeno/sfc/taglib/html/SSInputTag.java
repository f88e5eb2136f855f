package br.com.solbeno.sfc.taglib.html;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.StringTokenizer;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.util.ResponseUtils;

public class SSInputTag extends TextTag {

  private boolean required  = false;
  private String  mask      = "";
  private String  str       = "nohave";
  private String  focus     = "focus";
  private String  doSearch  = "";
  private String  doSearchDado = "";
  private String  form      = "forms[0]";
  private String  size2       = "";
  private String  value     = "";
  private String  strType   = "html";
  private String bounds = "width=400,height=300,top=100,left=300";
  private String paramSearch = "";
  private String fill = "";
  private boolean calendar = false;

  private String strStyleClass = "ssinputtext";

  /**
  * Adiciona código JavaScript a algum outro que já esteja setado
  * @param java Código JavaScript existente
  * @param addJs Código JavaScript a ser acrescentado
  * @return Código JavaScript concatenado
  */
  private String addJS(String java, String addJs) {
    if(java == null) {
      java = "";
    }
    if(java.length() != 0) {
      java += ";";
    }
    java += addJs;
    return java;
  }

  /**
  * Codifica um valor para uso como parametro de URL
  * @param value Valor a ser codificado
  * @return Valor codificado
  */
  private String encodeParam(String value) throws JspException {
    String enc = pageContext.getResponse().getCharacterEncoding();
    try {
      return URLEncoder.encode(value, enc != null ? enc : "ISO-8859-1");
    }
    catch (UnsupportedEncodingException e) {
      throw new JspException(e.getMessage());
    }
  }

  /**
  * Define se o componente será gerando juntamente com a tag o componente calendário
  * @param value yes se para ativar, no se para desativar
  */
  public void setCalendar(String value) {
    if(value.equalsIgnoreCase("yes")) {
      this.calendar = true;
    }
    else if(value.equalsIgnoreCase("no")) {
      this.calendar = false;
    }
  }

  /**
  * Retorna o valor do atributo calendar
  * @return o valor do atributo calendar
  */
  public String getCalendar() {
    if(calendar) {
      return "yes";
    }
    return "no";
  }

  /**
  * Atribui um nome para o componente
  * @param str Nome para o componente
  */
  public void setStr(String str) {
    if(str.trim().length() == 0) {
      this.str = "nohave";
    }
    else {
      this.str = str;
    }
  }

  /**
   * str e o nome para o input que sera usada para
   * fazer uma pesquisa como desc para o campo que
   * o usuario quer fazer a pesquisa
   */
  public String getStr() {
    return str;
  }

  /**
   * doSearchDado e o nome do formulario a ser usado na pesquisa dos
   * codigos para facilitar na hora de preencher os campos
   */
  public void setDoSearchDado(String value) {
    doSearchDado = value;
  }

  public String getDoSearchDado() {
    return doSearchDado;
  }

  /**
  * Atribui um nome ao focus
  * @param focus Nome para o focus
  */
  public void setFocus(String focus) {
    this.focus = focus;
  }

  public String getFocus() {
    return focus;
  }

  public void setForm(String value) {
    form = value;
  }

  public String getForm() {
    return form;
  }

  /**
  * Tamanho do campo de descricao
  * @param size2 Tamanho do campo de descricao
  */
  public void setSize2(String size2) {
    this.size2 = size2;
  }

  public String getSize2() {
    return size2;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }

  /**
  * doSearch e o nome do formulario a ser usado na pesquisa dos
  * codigos para facilitar na hora de preencher os campos
  */
  public void setDoSearch(String value) {
    this.doSearch = value;
  }

  public String getDoSearch() {
    return doSearch;
  }

  public void setRequired(String value) {
    required = (value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("sim") || value.equalsIgnoreCase("1"));
  }

  public String getRequired() {
    if(required) {
      return "yes";
    }
    else {
      return "no";
    }
  }

  /**
  * mask e a mascara caso seja um campo de data
  * ou outro tipo
  */
  public void setMask(String value) {
    this.mask = value;
  }

  public String getMask() {
    return mask;
  }

  /**
  * strType = html (padrao)
  * caso estiver setado com struts sera usado o struts tag
  */
  public void setStrType(String value) {
    this.strType = value;
  }

  public String getStrType() {
    return strType;
  }

  public void setBounds(String value) {
    this.bounds = value;
  }

  public String getBounds() {
    return this.bounds;
  }

  /**
  * paramSearch especifique quais dados da pagina pai serao mapeados e enviados para servlet,
  * os parametros devem estar separados por virgula
  * ex:
  * <ssiterate:input ... paramSearch="fonte, fonte2" />
  */
  public void setParamSearch(String value) {
		this.paramSearch = value;
	}

  public String getParamSearch() {
    return this.paramSearch;
  }

  /**
  * fill flag utilizada para preencher campos adjascente com um valor de retorno
  * do input
  * ex:
  * <ssiterate:input ... fill="fonte;"/>
  */
  public void setFill(String value) {
    this.fill = value;
  }

  public String getFill() {
    return fill;
  }

  public String getStrStyleClass() {
    return strStyleClass;
  }

  public void setStrStyleClass(String value) {
    this.strStyleClass = value;
  }

  public void release() {
    super.release();
    required = false;
    mask = "";
    str = "nohave";
    focus = "focus";
    maxlength = "";
    size2 = "";
    doSearch = "";
    doSearchDado = "";
    form = "forms[0]";
    value = "";
    strType= "html";
    fill = "";
    strStyleClass = "ssinputtext";
  }

  public int doEndTag() throws JspException {
    int ret = super.doEndTag();
    release();
    return ret;
  }

  public int doStartTag() throws JspException {

    // formato padrao para data
    String format = "dd/mm/yyyy";
    String strParam = "";
    String nomes[] = null;
    ServletRequest request = pageContext.getRequest();

    if(paramSearch.trim().length() != 0) {
      nomes = this.paramSearch.split(",");
      String[] valores = new String[nomes.length];
      for(int i=0; i<nomes.length; i++) {
        nomes[i] = nomes[i].trim();
          {
            // tenta obter a partir do request o valor do parametro especificado
            Object object = request.getAttribute(nomes[i]);
            if (object != null) {
              valores[i] = encodeParam(object.toString());
            }
            // o parametro e buscado atraves de um dos inputs (do mesmo form)
            else {
              valores[i] = "' + document."+ form + "." + nomes[i].trim() + ".value +'";
            }
          }
      }
      for(int i=0; i<nomes.length; i++) {
        if (valores[i] != null) {
          strParam += "&" + nomes[i] + "=" + valores[i];
        }
      }
    }

    // tratamento do campo fill
    fill = fill.replaceAll("[ ]","");
    String fillArray = "";
    StringTokenizer st = new StringTokenizer(fill, ";");
    while(st.hasMoreElements()) {
      fillArray += "window.opener.document." + form + "." + st.nextToken();
      if(st.hasMoreElements()) {
        fillArray += ", ";
      }
    }
    fill = "new Array(" + fillArray + ")";

    if (required) {
      setOnblur(addJS(getOnblur(),"poAlert(this)"));
    }

    if (mask.length() > 0) {
      if (mask.equalsIgnoreCase("#.##0,00")) {
        System.out.println("mascara numerico");
        setOnkeydown(addJS(getOnkeydown(),"FormataValor(this, 12 , event)"));
      }
      else if (mask.equalsIgnoreCase("mm/dd/yyyy") ||
        mask.equalsIgnoreCase("mm/dd/aaaa")) {
        setOnblur(addJS(getOnblur(), "DateFormat(this,this.value,event,true,'1')"));
        format = "mm/dd/yyyy";
        mask = "##/##/####";
        setOnkeypress(addJS(getOnkeypress(), "MaskCheck('"+mask+"',event)"));
      }
      else if (mask.equalsIgnoreCase("dd/mm/yyyy") ||
        mask.equalsIgnoreCase("dd/mm/aaaa") ) {
        setOnblur(addJS(getOnblur(), "DateFormat(this,this.value,event,true,'3')"));
        format = "dd/mm/yyyy";
        mask = "##/##/####";
        setOnkeypress(addJS(getOnkeypress(), "MaskCheck('"+mask+"',event)"));
      }
      else {
        setOnkeypress(addJS(getOnkeypress(), "MaskCheck('"+mask+"',event)"));
      }
    }

    StringBuffer sb = new StringBuffer();
    if (doSearchDado.trim().length() != 0) {
      if (focus.length()==0) {
          throw new javax.servlet.jsp.JspException("Propriedade focus  requerida");
      }
      setOnblur(addJS(
        getOnblur(),
        "getString(document."+ form +"."+str+
        "," +
        "this,"+
        "'" + doSearchDado +
        ".do?actionParameter=search&code=' + this.value" +
        " + '&str=document."+form+"."+str+
        "&focus=document."+form+ "." +focus +
        strParam +
        "&fill="+fill+
        "','" + str + "','width=1,height=1,top=0," +
        "left=0,scrollbars=no',document."+form+"."+focus+", event)"
        )
      );
    }

    if (doSearch.trim().length() != 0) {
      setOnkeydown(addJS(
        getOnkeydown(),
        "checkIt(event,'" + doSearch + ".do" +
        "?actionParameter" +
        "=prepareSearch&code=document."+form+"." +
        property +
        "&str=document."+form+"."+str+
        "&focus=document."+form+"."+focus +
        strParam +
        "&fill="+fill+
        "','" + str + "','" + bounds +",scrollbars=yes'," +
        "document."+form+"."+str+ ", this) "
        ));

      setOnkeyup(addJS(
        getOnkeyup(),
        "checkIt(event,'" + doSearch + ".do" +
        "?actionParameter=" +
        "prepareSearch&code=document."+form+"." +
        property +
        "&str=document."+form+"."+str+
        "&focus=document."+form+"."+focus+strParam +
        "&fill="+fill+
        "','" + str +
        "','" + bounds +",scrollbars=yes',"+
        " document."+form+"."+str+ ", this)"
      ));

      sb.append(
        "<a href=\"javascript:openSelectWindow('" + doSearch + ".do?"+
        "actionParameter=prepareSearch&code=document."+form+"." +
        property +"&str=document."+form+"."+str+
        "&focus=document."+form+"."+focus+
        strParam +
        "&fill="+fill+
        "','"+ str +
        "','"+ bounds + ",scrollbars=yes')\" disabled " +
        "onclick=\"openSelectWindow('" + doSearch + ".do?"+
        "actionParameter=prepareSearch&code=document."+form+"." +
        property +"&str=document."+form+"."+str +
        "&focus=document."+form+"."+focus +
        strParam +
        "&fill="+fill+
        "','"+ str + "', '" + bounds +" ," +
        "scrollbars=yes')\">"+
        "<img src=\"images\\lupa03.gif\" alt=\"Procurar\" width=\"17\"" +
        " height=\"17\" border=\"0\"></a>"
      );
    }

    int ret=0;
    if (str == null || str.equals("nohave") || str.length() <= 0) {
      if (doSearchDado.trim().length() != 0) {
        sb.append("<input type=hidden name=\"nohave\">");
        setOnchange(addJS(getOnchange(), "document."+form+".nohave.value='1'"));
      }
      ret = super.doStartTag();
    }
    else {
      // The clearing handler must be set before super.doStartTag renders the input.
      if (doSearch.length() == 0) {
        setOnkeydown(addJS(
          getOnkeydown(),
          "clearField(event,document."+form+"."+str+")"
          ));
      }
      ret = super.doStartTag();
      if (strType.equalsIgnoreCase("struts")) {
        TextTag textTag = new TextTag();
        JspWriter out = pageContext.getOut();
        try {
          out.write(sb.toString());
        }
        catch (IOException e) {
        }
        sb.setLength(0);
        textTag.setPageContext(pageContext);
        textTag.setProperty(str);
        textTag.setReadonly(true);
        textTag.setStyleClass(strStyleClass);
        textTag.setTabindex("-1");
        if (size2.length() > 0) {
          textTag.setSize(size2);
        }
        else {
          textTag.setSize("39");
        }
        textTag.doStartTag();
      }
      else {
        sb.append("<input type=\"text\" name=\""+str+"\" class=\""+
          strStyleClass + "\" tabindex=\"-1\" size=\"");
        if (size2.length() > 0) {
          sb.append(size2);
          sb.append("\"");
        }
        else {
          sb.append("39\"");
        }
        sb.append(" readonly >");
      }
      System.out.println("doSearch.length()=="+this.doSearch.length());
    }

    ResponseUtils.write(pageContext, sb.toString());

    if(calendar) {
      sb.setLength(0);
      StringBuffer sb2 = new StringBuffer();
      sb2.append("<a href=\"javascript: void(0);\"");
      sb2.append(
          " onmouseover=\"if (timeoutId) clearTimeout(timeoutId);" +
          "window.status='Exibir Calendário';" +
          "return true;\" "
          );
      sb2.append("onmouseout=\"if (timeoutDelay) calendarTimeout();" +
          "window.status='';\" onclick=\"g_Calendar.show(event,'"+
            form + "." + property + "'");
      if (mask.length() > 0) {
        sb2.append(",false,'"+ format +
            "'); return false;\">"+
            "<img src=\"images/calendar.gif\" name=\"imgCalendar\" width=\"34\" height=\"21\" border=\"0\" alt=\"\"></a>");
      }
      else {
          sb2.append(",false); return false;\">"+
            "<img src=\"images/calendar.gif\" name=\"imgCalendar\" width=\"34\" height=\"21\" border=\"0\" alt=\"\"></a>");
      }
      ResponseUtils.write(pageContext, sb2.toString());
    }
    return ret;
  }

}
