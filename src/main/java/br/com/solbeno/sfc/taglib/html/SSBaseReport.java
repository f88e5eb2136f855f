/*
 * Holds column layout state for report tags: a column counter plus per-column alignments, widths,
 * footers and formats keyed by column index. Every field except border and ssBaseReport is static,
 * so all instances in the JVM share one set until resetReport clears it. Nested tags reach their
 * enclosing report through fetchSSBaseReport.
 */
package br.com.solbeno.sfc.taglib.html;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.jsp.tagext.TagSupport;

public class SSBaseReport extends TagSupport {

	// Variaveis
    private SSBaseReport ssBaseReport = null;
    protected String border = "yes";
	/**
	 * Current column index; the add methods key on it and addColumn moves it forward.
	 */
	protected static int column = 0;
	protected static ArrayList aligns = new ArrayList();
	protected static String width = "100%";
	protected static ArrayList widths = new ArrayList();
	protected static HashMap footers = new HashMap();
	protected static HashMap formats = new HashMap();
    protected static BigDecimal listFooters[] = null;

	// Metodos
    public void setListFooters(BigDecimal list[]) {
        listFooters = list;
    }

	public void addFooter(String footer) {
		// A second footer for the same column replaces the first.
		footers.put(new Integer(column), footer);
	}

	public void addFormat(String format) {

		formats.put(new Integer(column), format);
	}

	public void addAlign(String align) {
		 // List.add at an index requires column <= size. For example, with aligns for columns 0
		 // and 1 added, column 2 appends, but skipping a column throws IndexOutOfBoundsException.
		 aligns.add(column, align);
	}

	public void addWidth(String width) {
		widths.add(column, width);
	}

    public void resetReport() {
        column = 0;
        aligns.clear();
        widths.clear();
        footers.clear();
        formats.clear();
        listFooters = null;
    }

    public void addColumn() {
        column++;
    }

    public int getColumn() {
		return column;
	}

    public SSBaseReport getSSBaseReport() {
        return (this.ssBaseReport);

    }

    public SSBaseReport fetchSSBaseReport() {
        // Walks up the parent tags and caches the nearest SSBaseReport, or null, for
        // getSSBaseReport.
        this.ssBaseReport = (SSBaseReport) findAncestorWithClass(this, SSBaseReport.class);
        return (this.ssBaseReport);
    }

	public ArrayList getAligns() {
		return aligns;
	}

	public ArrayList getWidths() {
		return widths;
	}

    public void release() {
        super.release();
    }
}
