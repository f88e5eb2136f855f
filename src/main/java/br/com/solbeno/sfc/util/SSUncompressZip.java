package br.com.solbeno.sfc.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SSUncompressZip {
    /**
     * Extracts every entry into the directory that holds the zip file.
     */
    public static void uncompressZipFile(File arquivo) throws IOException {
        // Variaveis locais
        FileOutputStream outArquivo = null;
        ZipEntry entry = null;
        
        // Instancia o arquivo
        FileInputStream inArquivo = new FileInputStream(arquivo);
        
        // Instancia o manipulador de .Zip
        ZipInputStream zipArquivo = new ZipInputStream(new BufferedInputStream(inArquivo));
        
        // Loop para descarregar o arquivo
        while((entry = zipArquivo.getNextEntry()) != null)
        {
            // Novo arquivo, que deve ficar dentro do diretorio do .Zip
            String destino = arquivo.getParent() + File.separator + entry.toString();
            // The trailing separator keeps "/data2" from passing as inside "/data".
            String diretorio = new File(String.valueOf(arquivo.getParent())).getCanonicalPath() + File.separator;
            // Entries whose canonical path resolves outside that directory, such as ones
            // containing "..", abort extraction with IOException.
            if (!new File(destino).getCanonicalPath().startsWith(diretorio)) {
                zipArquivo.close();
                throw new IOException("Entrada fora do diretorio de destino: " + entry);
            }
            // Folders are created, both for folder entries and as parents of file entries.
            if (entry.isDirectory()) {
                new File(destino).mkdirs();
                continue;
            }
            new File(destino).getParentFile().mkdirs();
            // An existing file of the same name is overwritten.
            outArquivo = new FileOutputStream(destino);
            
            System.out.println("Lendo arquivo: " + entry);
            
            int x;
            
            // read() returns -1 at the end of the current entry, not of the whole archive.
            while((x = zipArquivo.read()) != -1)
            {
                // Escreve informacao no novo arquivo
                outArquivo.write(x);
            }
            outArquivo.close();
        }
        
        // Fecha os arquivos
        zipArquivo.close();
    }

}
