/*
 * Renders a request-scoped (or other-scope) list of rows, each an ArrayList of cells, as HTML
 * tables split into blocks of breakPage rows wrapped in DIVs. Alignment, width, format and footer
 * for each cell come from the static per-column state in SSBaseReport. "sum" and "count" footers
 * are accumulated per column and stored through setListFooters. doStartTag writes the outer table
 * and all rows, and doEndTag closes the outer table.
 */
package br.com.solbeno.sfc.taglib.html;

import br.com.solbeno.sfc.util.SSDataFormat;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.struts.util.MessageResources;
import org.apache.struts.util.RequestUtils;

public class SSBodyTag extends SSBaseReport {
// Variaveis
    private Object collection = null;
    // Nome do objeto onde contem a lista.
    private String name = "";
    // escopo da informacao
    private String scope = "request";
    private String aligncols = "";
    private String cssClass = "";
    /**
     * Number of rows per DIV block before it is closed and a new one opened.
     */
    private int breakPage = 40;
    private String[] aligncol = null;

	private ArrayList listObjects = null;
	private ArrayList listRows = null;

	/**
	 * Reuses the Struts logic taglib bundle for its "iterate.collection" and "iterate.iterator"
	 * error texts.
	 */
	private static MessageResources messages =
	MessageResources.getMessageResources(
		"org.apache.struts.taglib.logic.LocalStrings");
	// Metodos
	public void setWidth(String aWidth) {
		// Writes the static width, so it affects every report tag that reads it.
		width = aWidth;
	}

	public String getWidth() {
		return width;
	}

	public void setBreakPage(int aBreakPage) {
		breakPage = aBreakPage;
	}

	public int getBreakPage() {
		return breakPage;
	}

	public void setBorder(String aBorder) {
		border = aBorder;
	}

    public String getBorder() {
        return border;
    }

    public void setName(String aName) {
        name = aName;
    }

    public String getName() {
        return name;
    }

    public void setScope(String aScope) {
        scope = aScope;
	}

    public String getScope() {
        return scope;
	}

    public void setAlignCols(String aAlignCols) {
        aligncols = aAlignCols;
    }

    public String getAlignCols() {
        return aligncols;
    }

    public void setCssClass(String aCssClass) {
        cssClass = aCssClass;
    }

    public String getCssClass() {
        return cssClass;
    }

    public int doStartTag() throws JspException {
        // Declarando variaveis locais
        JspWriter out = pageContext.getOut();
        StringBuffer format = new StringBuffer();

        try {
            //Preenchendo as variaveis com dados da tag.
            width = width.trim();
            border = border.trim();
            name = name.trim();
            cssClass = cssClass.trim();

			//Verifica se foi passado parametro para tag.
            if (name.length() > 0) {
				// Recupera objeto da pagina, request, session, application.
                Object collection = this.collection;
				if (collection == null) {
					// Recupera objeto do escopo especifico.
                    collection =
                        RequestUtils.lookup(pageContext, name, scope);
                    //Caso nao encontre gera mensagem de erro.
                    if (collection == null) {
                        // The exception is saved in the page context before being thrown so an
                        // error page can report it.
                        JspException e =
                            new JspException(
                                messages.getMessage("iterate.collection"));
                        RequestUtils.saveException(pageContext, e);
                        throw e;
                    }
                }

				// Verifica se e um ArrayList.
                if (!(collection instanceof ArrayList)) {
                    JspException e =
                        new JspException(messages.getMessage("iterate.iterator"));
                    RequestUtils.saveException(pageContext, e);
                    throw e;
				}
				// Inicializando lista.
				listRows = new ArrayList((ArrayList) collection);
				// Verificando tamanho da lista.
				if (listRows.size() > 0) {
					// Iniciando montagem da tabela
					// Verificando se tera linha de separacao
                    if (border.equalsIgnoreCase("yes"))
                        out.println(
							"<table border=\"1\" width=\""
								+ width
								+ "\">");
                    else if (border.equalsIgnoreCase("no"))
                        out.println("<table width=\"" + width + "\">");

					// Declarando variaveis de controle laco
					int i = 0;
					// page is the row's position within the current block, starting at 1; a new
					// DIV and table open whenever it is 1.
					int page = 1; // 1- 1 pagina
					// montando tabela.
					System.out.println();
					// One accumulator per cell of the first row; entries stay null for columns
					// without a footer or without BigDecimal values.
					BigDecimal[] sum = new BigDecimal[((ArrayList) listRows.get(0)).size()];
					while (i < listRows.size()) {
						// Reset nas linhas para nova pagina.
						if (page == 1) {
                        out.println("<DIV CLASS="+cssClass+">");
                        if (border.equalsIgnoreCase("yes"))
							out.println(
                            "<table border=\"1\" width=\""
									+ this.width + "\">");
						else
                            out.println("<table width=\"" + this.width + "\">");
						}
						// Montagem da linha
						out.println("<tr>");
						ArrayList linha = (ArrayList) listRows.get(i);
						for (int j = 0; j < linha.size(); j++) {
							Integer key = new Integer(j);
							// A formatted column renders BigDecimal via formatDecimal and Date via
							// formatDate on its toString text; any other type gives an empty cell.
							if (formats.containsKey(key)) {
								Object field = linha.get(j);
								String value = "";
								if (field instanceof BigDecimal) {
									value =
										SSDataFormat.formatDecimal(formats
											.get(key)
											.toString(), field.toString());
								} else if (field instanceof Date) {
									value =
										SSDataFormat.formatDate(formats
											.get(key)
											.toString(), field.toString());
								}

								// aligns and widths need an entry for every cell index, or get(j)
								// throws IndexOutOfBoundsException.
								out.println(
									"<td align=\""
										+ aligns.get(j).toString()
										+ "\" width=\""
										+ widths.get(j).toString()
										+ "\"><font size=1>"
										+ value
										+ "</font></td>");
							} else {
								out.println(
									"<td align=\""
										+ aligns.get(j).toString()
										+ "\" width=\""
										+ widths.get(j).toString()
										+ "\"><font size=1>"
										+ linha.get(j).toString()
										+ "</font></td>");
							}

						}

						// Fechando linha antiga.
						out.println("</tr>");

						// Verificando se chegou no limite de linhas da pagina.
						if (breakPage == page) {
							// With breakPage 40, page reaches 40 on row 40, the block closes and
							// page resets to 1, so row 41 opens a new DIV.
							out.println("</table>");
							out.println("</DIV>");
							page = 1;
						} else {
							page++;
						}

						// Verificando se existe sumarias
						if (footers.size() > 0) {
							// Footers are computed from the raw cell values after the row is
							// written, not from the formatted text.
							for (int j = 0; j < linha.size(); j++) {
								Integer key = new Integer(j);
								if (footers.containsKey(key)) {
									String mtd = footers.get(key).toString();
									Object field = linha.get(key.intValue());
									if (mtd.equalsIgnoreCase("sum")) {
										if (field instanceof BigDecimal) {
											// A sum starts from the first BigDecimal cell, and
											// non-BigDecimal cells are ignored.
											if (sum[j] == null)
												sum[j] = new BigDecimal(field.toString());
											else
												sum[j] = sum[j].add((BigDecimal) field);
										}
									} else if (mtd.equalsIgnoreCase("count")) {
										if (field instanceof BigDecimal) {
											// Count also counts only BigDecimal cells, starting at
											// 1.
											if (sum[j] == null)
												sum[j] = new BigDecimal("1");
											else {
												BigDecimal count = new BigDecimal(1);
												sum[j] = sum[j].add(count);
											}
										}
									}
								}
							}
						}

						i++;
					}
					// Fecha a pagina que ficou aberta; doEndTag fecha a tabela externa.
					if (page > 1) {
						// Example: 45 rows with breakPage 40 leave page at 6 after row 45, so the
						// partial block is closed here.
						out.println("</table>");
						out.println("</DIV>");
					}
					// Footers are stored only when the list has rows, in the static listFooters
					// shared by all report tags.
					this.setListFooters(sum);
                }
			}
		} catch (IOException e) {
			// The IOException is wrapped in an Error, not a JspException.
			throw new Error(
				"I/O exception " + e.getMessage());
        }

        return (EVAL_BODY_INCLUDE);
    }

    public int doEndTag() throws JspException {
        // Declarando variaveis locais.
        JspWriter out = pageContext.getOut();

        try {
			// Montando fechamento de uma tabela.
            out.println("</table>");
            out.println("<br>");
            out.println("<br>");
		} catch (IOException e) {
			throw new Error(
				"I/O exception " + e.getMessage());
        }

        return EVAL_PAGE;
    }


    /**
     * Release all allocated resources.
     */
	public void release() {
		super.release();
		// Resets only instance attributes; the static width and column state stay until
		// resetReport runs.
		border = "yes";
		name = "";
		collection = null;
		scope = "request";
		listObjects = null;
		listRows = null;
		cssClass = "";
		breakPage = 40;
	}

}
