/*
 * Builds zip archives in a temporary folder and checks that SSUncompressZip extracts them into the
 * archive's own folder. Extraction creates subfolders and directory entries, accepts an empty
 * archive and refuses an entry whose path leaves that folder.
 */
package br.com.solbeno.sfc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SSUncompressZipTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Arguments come in name and content pairs, so an odd count fails. The folder name is fixed,
	 * so the helper can run only once per test.
	 */
	private File zip(String... nomesEConteudos) throws IOException {
		File pasta = temp.newFolder("dados");
		File arquivo = new File(pasta, "arquivo.zip");
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(arquivo));
		for (int i = 0; i < nomesEConteudos.length; i += 2) {
			zos.putNextEntry(new ZipEntry(nomesEConteudos[i]));
			zos.write(nomesEConteudos[i + 1].getBytes("UTF-8"));
		}
		zos.close();
		return arquivo;
	}

	@Test
	public void extraiAsEntradasAoLadoDoZip() throws Exception {
		// The trailing slash makes vazia/ a directory entry, and sub/c.txt needs its parent folder
		// created.
		File arquivo = zip("a.txt", "primeiro", "b.txt", "segundo", "vazia/", "", "sub/c.txt", "terceiro");
		SSUncompressZip.uncompressZipFile(arquivo);
		assertEquals("primeiro", new String(Files.readAllBytes(new File(arquivo.getParentFile(), "a.txt").toPath()), "UTF-8"));
		assertEquals("segundo", new String(Files.readAllBytes(new File(arquivo.getParentFile(), "b.txt").toPath()), "UTF-8"));
		assertEquals("terceiro", new String(Files.readAllBytes(new File(arquivo.getParentFile(), "sub/c.txt").toPath()), "UTF-8"));
		assertTrue(new File(arquivo.getParentFile(), "vazia").isDirectory());
	}

	@Test
	public void zipSemEntradas() throws Exception {
		SSUncompressZip.uncompressZipFile(zip());
	}

	@Test
	public void entradaForaDaPastaDaErro() throws Exception {
		File arquivo = zip("../fora.txt", "x");
		try {
			SSUncompressZip.uncompressZipFile(arquivo);
			fail();
		} catch (IOException e) {
		}
		// The refusal must come before any write: ../fora.txt would land in the temporary root,
		// which has to stay free of it.
		assertFalse(new File(temp.getRoot(), "fora.txt").exists());
	}
}
