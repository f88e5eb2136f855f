/*
 * Runs CPF and CNPJ situation lookups against a local PaginasReceita server by pointing the
 * JVM-wide HTTP proxy properties at it. Each test starts a fresh server on a free port and stops
 * it afterwards. The proxy properties are then cleared, so no later test routes through a dead
 * port. The tests cover the numeric codes of single lookups, the file variants that write one
 * tab-separated line per number, and the -4 result when nothing listens at the proxy.
 */
package br.com.solbeno.sfc.util;

import static org.junit.Assert.assertEquals;

import br.gov.fazenda.receita.PaginasReceita;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Consultas de CPF e CNPJ pelo substituto das páginas da Receita, usado como proxy HTTP. */
public class ConsultaSituacaoTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private PaginasReceita paginas;

	@Before
	public void setUp() throws Exception {
		// DADOS is a relative path, so the tests must run from the project root; port 0 lets the
		// server pick a free port.
		paginas = new PaginasReceita(0, PaginasReceita.DADOS);
		proxy(paginas.getPorta());
	}

	@After
	public void tearDown() {
		paginas.parar();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private void proxy(int porta) {
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(porta));
	}

	private File arquivo(String nome, String conteudo) throws Exception {
		File arquivo = temp.newFile(nome);
		FileWriter fw = new FileWriter(arquivo);
		fw.write(conteudo);
		fw.close();
		return arquivo;
	}

	private String ler(String caminho) throws Exception {
		return new String(Files.readAllBytes(new File(caminho).toPath()), "UTF-8");
	}

	@Test
	public void situacaoDoCpf() {
		SSCpf cpf = new SSCpf();
		assertEquals(1, cpf.consultaSituacaoCpf("11144477735"));
		assertEquals(2, cpf.consultaSituacaoCpf("12345678909"));
		assertEquals(3, cpf.consultaSituacaoCpf("98765432100"));
		assertEquals(4, cpf.consultaSituacaoCpf("52998224725"));
		// A wrong check digit gives 0, and it still gives 0 with no server reachable, as the last
		// test shows.
		assertEquals(0, cpf.consultaSituacaoCpf("11144477736"));
	}

	@Test
	public void situacaoDoCnpj() {
		SSCgc cgc = new SSCgc();
		assertEquals(1, cgc.consultaSituacaoCgc("11222333000181"));
		assertEquals(2, cgc.consultaSituacaoCgc("45023570000135"));
		assertEquals(3, cgc.consultaSituacaoCgc("19100000000191"));
		assertEquals(4, cgc.consultaSituacaoCgc("33683000000192"));
		assertEquals(5, cgc.consultaSituacaoCgc("60601420000155"));
		assertEquals(0, cgc.consultaSituacaoCgc(""));
	}

	@Test
	public void arquivoDeCpfsEDeCnpjs() throws Exception {
		File cpfs = arquivo("cpfs.txt", "11144477735\n\n 12345678909 \n11144477736\n");
		String saida = new SSCpf().consultaSituacaoCpfArquivo(cpfs.getPath());
		assertEquals(new File(temp.getRoot(), "cpf_out.txt").getPath(), saida);
		// The blank line is skipped and surrounding spaces are trimmed. The output cpf_out.txt is
		// written beside the input file.
		assertEquals("11144477735\t\tREGULAR\n12345678909\t\tCANCELADO\n11144477736\t\tINV\u00c1LIDO\n", ler(saida));

		saida = new SSCgc().consultaSituacaoCgcArquivo(arquivo("cnpjs.txt", "19100000000191\n33683000000192\n").getPath());
		assertEquals("19100000000191\t\tINAPTO\n33683000000192\t\tSUSPENSA\n", ler(saida));
	}

	@Test
	public void semServidorNoProxyDaMenos4EOArquivoPara() throws Exception {
		// Binding port 0 and closing at once yields a port with nothing listening, so the proxy
		// connection is refused.
		ServerSocket livre = new ServerSocket(0);
		proxy(livre.getLocalPort());
		livre.close();

		assertEquals(-4, new SSCpf().consultaSituacaoCpf("11144477735"));
		assertEquals(0, new SSCpf().consultaSituacaoCpf("11144477736"));
		assertEquals(-4, new SSCgc().consultaSituacaoCgc("11222333000181"));
		String saida = new SSCpf().consultaSituacaoCpfArquivo(arquivo("cpfs.txt", "11144477735\n12345678909\n").getPath());
		// The output stays empty: the failing first lookup stops the file run before any line is
		// written.
		assertEquals("", ler(saida));
	}
}
