package br.com.solbeno.sfc.taglib.html;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

/**
 * Objeto Custom para impressao do rodape nos reports, usando a largura
 * configurada atravez do tag <i>SSBaseReport</i>.
 */
public class SSFooterTag extends SSBaseReport {

    private String description = "";
    private String border = "yes";

    public SSFooterTag() {
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setBorder(String border) {
        this.border = border;
    }

    public String getBorder() {
        return border;
    }

    /**
     * Imprime o rodape do report
     */
    public int doStartTag() throws JspException {

        JspWriter out = pageContext.getOut();

        try {

            // width comes from SSBaseReport. Every field is trimmed before use, so a null value
            // throws NullPointerException.
            description = description.trim();
            border = border.trim();
            width = width.trim();

            // yes, ignoring case, opens a table with a border; any other value, one without.
            if (border.equalsIgnoreCase("yes")) {

                out.println("<table width=\"" + width + "\" bgcolor=\"white\" border=\"1\">");
            }

            else {

                out.println("<table width=\"" + width + "\" bgcolor=\"white\">");
            }

            out.println("<tr>");
            out.println("<td align=\"center\" width=\"" + width + "\"><font size=1><b>" + description + "</b></font></td>");
            out.println("</tr>");

            return (EVAL_BODY_INCLUDE);

        } catch (IOException ioe) {

            // An I/O failure is rethrown as an unchecked Error that carries only the message.
            throw new Error("I/O exception " + ioe.getMessage());
        }
    }

    /**
     * Final da TABELA do report
     */
    public int doEndTag() throws JspException {

        try {

            // This closes the table opened in doStartTag, after the body has been written inside
            // it.
            pageContext.getOut().println("</table>");
            return (EVAL_PAGE);

        } catch (IOException ioe) {

            throw new Error("I/O exception " + ioe.getMessage());
        }

    }

    /**
     * Reset em todas as variaveis da classe
     */
    public void release() {

        super.release();

        border = "yes";
        description = "";
    }
}
