/*
 * Tests SSDirectPrint, which writes a text document to a printer given as a file path. Texts are
 * placed by row and column on a page, and each page is ended with an eject. The bytes are read
 * back in ISO-8859-1 so each byte stays one char. RESET is the byte sequence each document starts
 * with in both tests.
 */
package br.com.solbeno.sfc.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import br.com.solbeno.sfc.exception.SSError;
import br.com.solbeno.sfc.exception.SSException;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SSDirectPrintTest {

	private static final String RESET = "\022\033\065\033\106";

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private String ler(File arquivo) throws Exception {
		return new String(Files.readAllBytes(arquivo.toPath()), "ISO-8859-1");
	}

	@Test
	public void imprimePaginasComLinhasColunasENegrito() throws Exception {
		File impressora = temp.newFile("impressora");
		SSDirectPrint dp = new SSDirectPrint(impressora.getPath());
		dp.beginDoc();
		// Texts come out in row and column order, not call order: A and B on row 2 come before C
		// on row 4. The second text at row 2 column 5 is absent, so the first text at a cell is
		// kept.
		dp.printAt(4, 3, "C");
		dp.printAt(2, 0, "A");
		dp.printAt(2, 5, "B", dp.FORMAT_BOLD);
		dp.printAt(2, 5, "repetido");
		dp.ejectPage();
		dp.printAt(1, 2, "D");
		dp.endDoc();
		assertNull("endDoc fecha o stream da impressora", dp.out);

		// Each row advance is "\r\n", and the gap is filled with spaces from the end of the
		// previous text: A ends at column 1, so four spaces reach column 5. A format change is
		// written before those spaces. ejectPage ends a page with "\f", while the last page has no
		// trailing line break or "\f".
		String pagina1 = "\r\n\r\n" + "A\033E    B" + "\r\n\r\n" + "\033F   C" + "\r\n" + "\f";
		String pagina2 = "\r\n" + "  D";
		assertEquals(RESET + pagina1 + pagina2, ler(impressora));

		File copia = new File(temp.getRoot(), "copia.prn");
		// saveAs writes a copy with the same bytes as the printer file.
		dp.saveAs(copia.getPath());
		assertEquals(RESET + pagina1 + pagina2, ler(copia));
	}

	@Test
	public void comprimidoEExpandidoVoltamAoNormalNoProximoDocumento() throws Exception {
		File impressora = temp.newFile("impressora");
		SSDirectPrint dp = new SSDirectPrint(impressora.getPath());
		dp.beginDoc();
		dp.printAt(0, 0, "X");
		dp.endDoc();
		// The file holds only the second document, so beginDoc starts the output over.
		dp.beginDoc();
		dp.printAt(0, 0, "C", dp.FORMAT_COMPRESSED);
		dp.printAt(1, 0, "N");
		dp.printAt(2, 0, "E", dp.FORMAT_EXPANDED);
		dp.printAt(3, 0, "N");
		dp.endDoc();

		// Each formatted line gets a single byte before its text. A plain line after a formatted
		// one also gets a byte, the same one before both N lines.
		assertEquals(RESET + "\017C\r\n\022N\r\n\016E\r\n\022N", ler(impressora));
	}

	@Test
	public void impressoraInexistenteDaErro() {
		try {
			// A path whose directory does not exist fails in the constructor with an SSException.
			new SSDirectPrint(new File(temp.getRoot(), "nao/existe").getPath());
			fail();
		} catch (SSException e) {
			assertEquals("sfc.error.directPrint.unknowPriter", ((SSError) e.get().get(0)).getMessage());
		}
	}
}
