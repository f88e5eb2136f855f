package br.com.solbeno.sfc.report;

import br.com.solbeno.sfc.exception.SSError;
import br.com.solbeno.sfc.exception.SSException;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Collects text by line and column into pages, then writes it as raw bytes with printer control
 * codes to a stream opened on the printer name.
 */
public class SSDirectPrint {

	/**
	 * Bit flags combined with |, e.g. FORMAT_BOLD | FORMAT_ITALIC = 3. They are instance fields,
	 * so callers reach them through an object.
	 */
	public final byte FORMAT_NORMAL = 0;
	public final byte FORMAT_BOLD = 1;
	public final byte FORMAT_ITALIC = 2;
	public final byte FORMAT_EXPANDED = 4;
	public final byte FORMAT_COMPRESSED = 8;

	/**
	 * Raw control characters and two-char escape pairs, written unchanged by printDocument and
	 * resetFormat.
	 */
	private final char __NORMAL = 18;
	private final char __COMPRIMIDO = 15;
	private final char __EXPANDIDO = 14;
	private final char __FORMFEED = 12;
	private final char[] __ITALICO_ON = { 27, 52 };
	private final char[] __ITALICO_OFF = { 27, 53 };
	private final char[] __NEGRITO_ON = { 27, 69 };
	private final char[] __NEGRITO_OFF = { 27, 70 };

	private String printer;

	FileOutputStream out;

	private Page page;
	private ArrayList<Page> pages;

	public SSDirectPrint(String printer) throws SSException {
		this.printer = printer;
		this.page = new Page();
		this.pages = new ArrayList<Page>();

		// Abrir Stream de impressão
		// The stream opens at construction, so an unknown printer name fails here, before
		// anything is queued.
		openPrinter();
	}

	private void openPrinter() throws SSException {
		try {
			this.out = new FileOutputStream(this.printer);
		} catch (FileNotFoundException e) {
			throw new SSException(new SSError("sfc.error.directPrint.unknowPriter", e));
		}
	}

	public void beginDoc() throws SSException {
		clear();
		// endDoc fecha o stream: um novo documento o abre de novo.
		if (out == null) {
			openPrinter();
		}
	}

	/**
	 * Pages already pushed by ejectPage are in the list. Only the current page may still need
	 * adding, and an empty one is skipped.
	 */
	public void endDoc() throws SSException {
		// A última página deve ser inserida na lista de páginas.
		if (page.lines.size() > 0) {
			pages.add(page);
		}

		// Imprimir o documento e fechar o stream da impressora
		try {
			printDocument(out);
		} finally {
			closePrinter(out);
			out = null;
		}
	}

	public void clear() {
		page.lines.clear();
		pages.clear();
	}

	/**
	 * The form feed goes one line below the highest line used, at column 0, so the sorted set
	 * always puts it last on the page.
	 */
	public void ejectPage() {
		// Inserir caracter de escape de nova página
		page.lines.add(new Line(++page.lastLine, 0, "" + __FORMFEED, 0));

		// Push current page
		pages.add(page);

		// Clean-up current page...
		page = new Page();
	}

	public void printAt(int linha, int coluna, String data) {
		printAt(linha, coluna, data, 0);
	}

	/**
	 * The TreeSet keeps the first element that compares equal. A second printAt at the same line
	 * and column is therefore dropped.
	 */
	public void printAt(int linha, int coluna, String data, int formato) {
		page.lines.add(new Line(linha, coluna, data, formato));
		if (page.lastLine < linha) {
			page.lastLine = linha;
		}
	}

	/**
	 * Writes only pages already in the list. The current page is included only after endDoc or
	 * ejectPage.
	 */
	public void saveAs(String fileName) throws SSException {
		FileOutputStream arquivo = null;
		try {
			arquivo = new FileOutputStream(fileName);
			printDocument(arquivo);
		} catch (FileNotFoundException e) {
			throw new SSException(new SSError("sfc.error.directPrint.unknowPriter", e));
		} finally {
			if (arquivo != null) {
				closePrinter(arquivo);
			}
		}
	}

	/**
	 * For each page, lines are taken in (line, column) order. Every item on one printer line is
	 * merged into the buffer before it is written. Format state carries across lines and pages, so
	 * an escape is emitted only when it changes.
	 */
	protected void printDocument(FileOutputStream out) throws SSException {
		boolean __printNEGRITO = false;
		boolean __printITALICO = false;
		boolean __printEXPANDIDO = false;
		boolean __printCOMPRIMIDO = false;

		Page page;
		int lineBegin, printLine;
		int controles = 0; // caracteres de controle no buffer, que não ocupam coluna
		StringBuffer buffer;

		Iterator pages_itter = pages.iterator();
		buffer = new StringBuffer();

		// Reset Default format
		resetFormat(out);

		// Parse pages
		while (pages_itter.hasNext()) {
			page = (Page) pages_itter.next();

			// Parse lines
			Iterator line_itter = page.lines.iterator();
			if (line_itter.hasNext()) {
				Line line = (Line) line_itter.next();
				lineBegin = printLine = line.line;
				boolean lastLine = false;
				// Advance to begin line
				for (int i = 0; i < line.line; i++) {
					writePrinter(out, new byte[] { 13, 10 });
				}
				buffer.setLength(0);
				controles = 0;

				for (; lastLine == false;) {
					int inicio = buffer.length();

					// Negrito
					if ((line.format & FORMAT_BOLD) == FORMAT_BOLD) {
						if (__printNEGRITO == false) {
							buffer.append(__NEGRITO_ON);
							__printNEGRITO = true;
						}
					} else if (__printNEGRITO == true) {
						buffer.append(__NEGRITO_OFF);
						__printNEGRITO = false;
					}

					// Italico
					if ((line.format & FORMAT_ITALIC) == FORMAT_ITALIC) {
						if (__printITALICO == false) {
							buffer.append(__ITALICO_ON);
							__printITALICO = true;
						}
					} else if (__printITALICO == true) {
						buffer.append(__ITALICO_OFF);
						__printITALICO = false;
					}

					// Estilo de caracter (compromido ou expandido)
					if ((line.format & FORMAT_COMPRESSED) == FORMAT_COMPRESSED) {
						if (__printCOMPRIMIDO == false) {
							buffer.append(__COMPRIMIDO);
							__printCOMPRIMIDO = true;
						}
					} else if (__printCOMPRIMIDO == true) {
						buffer.append(__NORMAL);
						__printCOMPRIMIDO = false;
					}
					if ((line.format & FORMAT_EXPANDED) == FORMAT_EXPANDED) {
						if (__printEXPANDIDO == false) {
							buffer.append(__EXPANDIDO);
							__printEXPANDIDO = true;
						}
					} else if (__printEXPANDIDO == true) {
						buffer.append(__NORMAL);
						__printEXPANDIDO = false;
					}
					controles += buffer.length() - inicio;

					// Ajustar coluna
					if (buffer.length() - controles <= line.column) {
						int j = line.column + controles - buffer.length();
						for (int i = 0; i < j; i++) {
							buffer.append(" ");
						}
					}
					
					//Inserir dados
					buffer.replace(line.column + controles, line.column + controles + line.data.length(), line.data); // Inserir no buffer e ajusta a posição da coluna

					// Carregar próxima linha ???
					if (line_itter.hasNext()) {
						line = (Line) line_itter.next(); // Próxima linha...
						lineBegin = line.line; // Carregar o número correto de
												// linhas p/ impressão...
					} else {
						// Colocar próxima linha apontando para o final da
						// página (mesmo que isso seja menor que a linha
						// atual)..
						lastLine = true;
					}

					// Salvar no buffer ???
					// Se a nova linha ainda é a mesma que está sendo impressa, continua carregando dados, até atingir a última linha da página...
					if (lineBegin == printLine && lastLine == false) {
						continue;
					}

					// Converts to bytes with the platform default charset.
					writePrinter(out, buffer.toString().getBytes());

					// Avanço de linha (multiplos avanços)
					for (; printLine < lineBegin; printLine++) {
						writePrinter(out, new byte[] { 13, 10 });
					}
					
					// Limpar buffer
					buffer.setLength(0);
					controles = 0;

					
					// Navega ir para próxima linha...
				}
			}
		}
	}

	// Configurar o padrão da impressora
	protected void resetFormat(FileOutputStream out) throws SSException {
		// Sent once per document, before the first page, not before each page.
		writePrinter(out, new byte[] { (byte) __NORMAL });
		writePrinter(out, new byte[] { (byte) __ITALICO_OFF[0], (byte) __ITALICO_OFF[1] });
		writePrinter(out, new byte[] { (byte) __NEGRITO_OFF[0], (byte) __NEGRITO_OFF[1] });
	}

	protected void closePrinter(FileOutputStream out) throws SSException {
		try {
			out.close();
		} catch (IOException ex) {
			throw new SSException(new SSError("sfc.error.ioError", ex));
		}
	}

	protected void writePrinter(FileOutputStream out, byte[] data) throws SSException {
		try {
			out.write(data);
		} catch (IOException ex) {
			throw new SSException(new SSError("sfc.error.ioError", ex));
		}
	}

	/* TESTS */
	public static void main(String[] args) throws SSException {
		// The printAt calls below are deliberately out of order. The TreeSet sorts them by line,
		// then column.
		SSDirectPrint dp = new SSDirectPrint("\\\\printer.example\\EpsonFx2180");
		dp.beginDoc();

		// Print Test
		dp.printAt(10, 5, "Linha 10, Coluna 5");
		dp.printAt(2, 0, "Linha 2,  Coluna 0");
		dp.printAt(12, 10, "Linha 12, Coluna 10");
		dp.printAt(15, 10, "Linha 15, Coluna 10");
		dp.printAt(20, 20, "*** Normal ***");
		dp.printAt(17, 15, "Linha 17, Coluna 15 - Bold", dp.FORMAT_BOLD);
		dp.printAt(18, 12, "Linha 18, Coluna 12 - ITBO", dp.FORMAT_BOLD | dp.FORMAT_ITALIC);
		dp.printAt(19, 13, "Linha 19, Coluna 13 - EXP ", dp.FORMAT_EXPANDED);
		dp.printAt(21, 11, "Linha 21, Coluna 11 - COMP", dp.FORMAT_COMPRESSED);

		dp.endDoc();

	}
	public void teste(){
		
	}

	private class Page {

		public TreeSet lines; // Set de linhas ordenadas.
		public int lastLine;

		public Page() {
			lines = new TreeSet(); // Guarda apenas as linhas ainda não
									// impressas
			lastLine = 0;
		}
	}

	private class Line implements Comparable {
		int line;
		int column;
		String data;
		int format;

		public Line(int l, int c, String d, int f) {
			line = l;
			column = c;
			data = d;
			format = f;
		}

		public int compareTo(Object o) {
			Line o2 = (Line) o;

			// Sort key, e.g. line 17, column 15 gives 17015. Columns must stay below 1000, or the
			// item sorts as if it were on a later line.
			int k1 = line * 1000 + column;
			int k2 = o2.line * 1000 + o2.column;

			if (k1 > k2) {
				return 1;
			} else if (k1 < k2) {
				return -1;
			} else {
				return 0;
			}
		}
	}
}
