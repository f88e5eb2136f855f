package br.com.solbeno.sfc.taglib.html;

import br.com.solbeno.sfc.util.SSDataFormat;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

/**
 * Objeto Custom para impressao de um valor de rodape nos reports, usando os
 * totais e a largura configurados atravez do tag <i>SSBaseReport</i>.
 */
public class SSFooterValueTag extends SSBaseReport {

    private String description = "";
    private String align = "left";
    private int column = 0;
    private String format = "";

    public SSFooterValueTag() {
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public String getAlign() {
        return align;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public int getColumn() {
        return column;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getFormat() {
        return format;
    }

    public int doStartTag() throws JspException {

        JspWriter out = pageContext.getOut();

        try {

            // align is trimmed before the guard below, while format is trimmed only once a total
            // exists.
            align = align.trim();

            // A negative column, no footer totals, a column past them or an empty slot writes
            // nothing, and the body is still evaluated.
            if ((column < 0) || (listFooters == null) || (column >= listFooters.length) || (listFooters[column] == null)) {

                return (EVAL_BODY_INCLUDE);
            }

            String footer = "";

            format = format.trim();

            // With an empty format, the total's toString is printed as is.
            if (format.length() > 0) {

                footer = SSDataFormat.formatDecimal(format, listFooters[column].toString());

            } else {

                footer = listFooters[column].toString();
            }

            out.println("<tr>");
            // Only a row is written; the table around it comes from the surrounding markup.
            // description and the value are joined without a separator, so "Total: " and 150 give
            // "Total: 150".
            out.println("<td align=\"" + align + "\" width=\"" + width + "\"><font size=1><b>" + description + footer + "</b></font></td>");
            out.println("</tr>");

            return (EVAL_BODY_INCLUDE);

        } catch (IOException ioe) {

            throw new Error("I/O exception " + ioe.getMessage());
        }
    }

    /**
     * Final do tag
     */
    public int doEndTag() throws JspException {

        // There is nothing to close, since doStartTag writes a complete row.
        return (EVAL_PAGE);
    }

    /**
     * Reset em todas as variaveis da classe
     */
    public void release() {

        super.release();

        column = 0;
        description = "";
        align = "left";
        format = "";
    }
}
