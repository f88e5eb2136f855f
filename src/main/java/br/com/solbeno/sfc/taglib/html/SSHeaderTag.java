/*
 * Writes a report header of a logo, the app name, report name and description, today's date and
 * time, and a print link, using the inherited width. doStartTag trims every attribute, then either
 * writes nothing or writes one header row, closes the table holding that row and opens a new table
 * of the configured width. That new table holds the corporation line and is left open for the
 * content that follows. release restores the field defaults so a reused instance starts clean.
 */
package br.com.solbeno.sfc.taglib.html;

import br.com.solbeno.sfc.util.SSDataFormat;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

/**
 * Objeto Custom para impressao da logo e dados sobre o report, usando a
 * largura configurada atravez do tag <i>SSBaseReport</i>.<br>
 * So imprime algo quando name, appName e pathLogo estao preenchidos.
 */
public class SSHeaderTag extends SSBaseReport {

    /**
     * name, appname and pathlogo default to empty, so the header prints nothing until all three
     * are set.
     */
    private String name = "";
    private String appname = "";
    private String pathlogo = "";
    private String corporation = "";
    /**
     * date and time default to yes, so both are shown unless set to no or to an empty string.
     */
    private String date = "yes";
    private String time = "yes";
    private String description = "";

    /**
     * Cria uma instancia do headerTag
     */
    public SSHeaderTag() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setAppName(String appname) {
        this.appname = appname;
    }

    public String getAppName() {
        return appname;
    }

    public void setPathLogo(String pathlogo) {
        this.pathlogo = pathlogo;
    }

    public String getPathLogo() {
        return pathlogo;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setCorporation(String corporation) {
        this.corporation = corporation;
    }

    public String getCorporation() {
        return corporation;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public int doStartTag() throws JspException {

        JspWriter out = pageContext.getOut();

        try {

            // Trimming comes before the emptiness check, so a value of only spaces, such as "  ",
            // becomes "" and hides the header. The trimmed values stay in the fields.
            name = name.trim();
            appname = appname.trim();
            pathlogo = pathlogo.trim();
            date = date.trim();
            time = time.trim();
            description = description.trim();
            corporation = corporation.trim();

            // If any of the three required values is empty, no output is written, but the body is
            // still evaluated.
            if ((name.length() <= 0) || (appname.length() <= 0) || (pathlogo.length() <= 0)) {

                return (EVAL_BODY_INCLUDE);
            }

            out.println("<tr valign=\"top\">");

            out.println("<td width=\"29%\" height=\"52\" align=\"middle\"><img src=\"" + pathlogo + "\" width=\"200\" height=\"43\"></td>");

            out.println("<td width=\"39%\" height=\"52\" valign=\"top\">");
            out.println("<p><font size=\"2\" face=\"Arial\">" + appname + "<br>");
            out.println(name + "<br>");
            out.println(description + "</font></p>");
            out.println("</td>");
            out.println("<td width=\"9%\" height=\"52\"></td>");
            out.println("<td width=\"15%\" valign=\"top\" height=\"52\">");

            // Any non-empty value but no prints the date; an empty string or no hides it. The
            // time below follows the same rule.
            if (date.length() > 0 && !date.equalsIgnoreCase("no")) {

                // The date and time come from SSDataFormat at the moment the tag runs, in
                // day/month/year and 24-hour forms.
                out.println("<p><font face=\"Arial\" size=\"2\">Data: " + SSDataFormat.getDateToday("dd/MM/yyyy") + "</font><br>");
            }

            if (time.length() > 0 && !time.equalsIgnoreCase("no")) {

                out.println("<font face=\"Arial\" size=\"2\">");
                out.println("Hora: " + SSDataFormat.getTime("HH:mm:ss") + "</font><br>");
            }

            out.println("</td>");
            out.println("<td width=\"8%\" valign=\"top\" height=\"52\">");

            // The link calls the browser's own print dialog for the whole page.
            out.println("<a href=\"javascript:self.print();\">");
            out.println("<img src=\"images/impressora.gif\" width=\"59\" height=\"34\" border=\"0\" alt=\"Imprimir Relat\u00f3rio\">");
            out.println("</td>");
            out.println("</tr>");
            // This closes the table the header row was written into. The next table uses the width
            // inherited from SSBaseReport and is not closed here.
            out.println("</table>");
            out.println("<table width=\"" + width + "\">");

            out.println("<tr>");
            out.println("<td width=\"" + width + "\" height=\"10\" valign=\"top\"> ");

            // The corporation paragraph appears only when that attribute is non-empty; otherwise
            // the cell stays empty.
            if (corporation.length() > 0) {

                out.println("<p><font size=\"1\"><b><font face=\"Arial\">" + corporation + "</font></b></font></p>");
            }

            out.println("</td>");
            out.println("</tr>");

            out.println("<br>");

            return (EVAL_BODY_INCLUDE);

        } catch (IOException ioe) {

            // An I/O failure becomes an Error rather than a JspException.
            throw new Error("I/O exception " + ioe.getMessage());
        }
    }

    /**
     * Nothing is written at the end tag, and the page continues.
     */
    public int doEndTag() throws JspException {

        return (EVAL_PAGE);
    }

    /**
     * Reset em todas as propertys da classe.
     */
    public void release() {

        super.release();

        // These values match the field initializers.
        name = "";
        appname = "";
        pathlogo = "";
        date = "yes";
        time = "yes";
        description = "";
        corporation = "";
    }
}
