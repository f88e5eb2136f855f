package br.com.solbeno.sfc.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

public class SSCgc {

	private String cgc = "";
	
	public SSCgc(){
		
	}
	
	public SSCgc(String cgc){
		setCgc(cgc);		
	}
	
	public void setCgc(String cgc){						
		// Trims, so surrounding spaces do not break the length check. Null throws
		// NullPointerException.
		this.cgc = cgc.trim();
	}
	
	public String getCgc(){
		return cgc;
	}
	
//	Retorna se o CGC e' valido, verificando somente os Digitos Verificadores
    public int validCgc(){
        // Returns 0 when empty, -1 for a wrong length or wrong check digits, and 1 on a match.
        // Expects exactly 14 characters with no punctuation; a non-digit among the first 12 throws
        // NumberFormatException.
        if (cgc.equals("")) return 0;
            StringBuffer s = new StringBuffer(cgc);
            if (s.length() != 14)    return -1;

            // Keeps only the last two characters, which are compared with the digits computed from
            // the first 12.
            s.delete(0,12);
            return (s.toString().equals(getDigitoVerificador(cgc)) ? 1 : -1);
    }
    
//  Retorna se o CGC e' valido, verificando somente os Digitos Verificadores
    public int validCgc(String cgc){
    	// Replaces the stored CNPJ before validating.
    	setCgc(cgc);
    	return validCgc();
    }	    
	
//	Retorna os dois digitos verificadores de um CNPJ (12 digitos)  	
	public String getDigitoVerificador(String cgc){			
		int digito1 = 0 , digito2 = 0;
		int pesoDigito1 = 5 , pesoDigito2 = 6, i = 0;		

		if (cgc.equals(""))
			return "";
		
		StringBuffer SBcgc = new StringBuffer(cgc);

		while(SBcgc.length() < 12){
			SBcgc.insert(0, "0");
		}

        for (i = 0; i < 12; i++){

			digito1 = digito1 + (Integer.parseInt( SBcgc.substring(i, i + 1) ) * pesoDigito1--);
			digito2 = digito2 + (Integer.parseInt( SBcgc.substring(i, i + 1) ) * pesoDigito2--);								
		
			if (pesoDigito1 == 1)
				pesoDigito1 = 9;
		
			if (pesoDigito2 == 1)
				pesoDigito2 = 9;
		}
		
		digito1 = 11 - (digito1 % 11);
		if (digito1 > 9 )
			digito1 = 0;
		
		digito2 = 11 - ( (digito2 + (2 * digito1)) % 11 );			
		if (digito2 > 9)
			digito2 = 0;													
	
		return ( new StringBuffer().append(digito1).append(digito2).toString() );	
	}		

//	Verifica a situacao do CGC no site da Receita Federal
    public int consultaSituacaoCgc(String cgc){
    	setCgc(cgc);
		return consultaSituacaoCgc();    	
    }    
//	Verifica a situacao do CGC no site da Receita Federal
    public int consultaSituacaoCgc(){    		
    	/*
		Possiveis Retornos;
		-4 Ocorreu algum problema de IO na conexão (saindo)
		-3 Não foi possivel conectar-se ao servidor (saindo)
		-2 Fora do ar ou congestionado 
		-1 Site fora do AR
		 0 CNPJ Inválido
         1 Regular
		 2 Cancelado
		 3 Inapto
		 4 Suspenso
		 5 Situação Indeterminada
		 * */
    	
		URLConnection connection;   
		BufferedReader fromWeb;  
		PrintWriter toWeb;  
		String formURL = "http://www.receita.fazenda.gov.br/Scripts/srf/cnpj/cnpj2000.dll?Consultar";
		StringBuffer buf = new StringBuffer("");
		String line = "";
		int retorno = 0, validCgcRet;

		// Empty or invalid numbers return 0 without any network call.
		validCgcRet = validCgc(cgc);
		if (validCgcRet == -1 || validCgcRet == 0)
			return retorno;
		
		try{   
			// Open a connection to Web site   
			connection = new URL(formURL).openConnection();   
			connection.setDoOutput(true);       
			
			// Set up a pipe to Web site  
			toWeb = new PrintWriter(connection.getOutputStream());       
			
			// Send data    
			toWeb.println("&CNPJ=" + cgc);    
			// Closing the writer flushes the form body before the response is requested.
			toWeb.close();       
			
			// Read output from Web site   
			fromWeb = new BufferedReader(new InputStreamReader(connection.getInputStream()));   
			// Response lines are concatenated without separators before searching.
			while ((line = fromWeb.readLine()) != null)   
				buf.append(line);     
			// Close pipe   
			fromWeb.close();   
		}
		catch(SocketTimeoutException e){
			// SocketTimeoutException and UnknownHostException are IOExceptions, so their catches
			// must come first to keep -2 and -3 apart from -4.
			System.out.println("Erro -2 " + e);
			return -2;
		}
		catch(UnknownHostException e){
			System.out.println("Erro -3 " + e);
			return -3;
		}
		catch (IOException e){
			System.out.println("Erro -4 " + e);
			return -4;
		}			

		// Uppercased so matching ignores case. The response is decoded with the platform default
		// charset, so the accented markers depend on it.
		line = buf.toString().toUpperCase();
		int inicio = line.indexOf("CONTRIBUINTE");
		
		// Without the marker, an out-of-service page gives -1 and anything else gives 5.
		if (inicio == -1){
			inicio = line.indexOf("FORA DE SERVIÇO");
			if (inicio > 0)
				retorno = -1;
			else 
				retorno = 5; 
		}
		else{
			line = line.substring(inicio);		
		
			// Regular needs all four words after the marker, and the non-short-circuit & evaluates
			// every test. Otherwise the first one found of CANCELADA, INAPTA and SUSPENSA decides,
			// in that order.
			if (line.indexOf("NÃO") > 1 & line.indexOf("SUSPENSA") > 1
					& line.indexOf("INAPTA") > 1 & line.indexOf("CANCELADA") > 1)
				retorno = 1;
			else{
				inicio = line.indexOf("CANCELADA");
				if (inicio > 1)
					retorno = 2;
				else{
					inicio = line.indexOf("INAPTA");
					if (inicio > 1)
						retorno = 3;
					else{
						inicio = line.indexOf("SUSPENSA");
						if (inicio > 1)
							retorno = 4;
						else
							retorno = 5;  // Dados retornados, situação não identificada	
					}
				}
			} 
		}				
		return retorno;		
	}
		
	
	public String consultaSituacaoCgcArquivo(String arquivo){
		// A limit of -1 retries -1 and -2 without end.
		return consultaSituacaoCgcArquivo(arquivo, -1);
	}
	
	public String consultaSituacaoCgcArquivo(String arquivo, long maxTentativas){
		String situacao = "", retorno = "";
		int status;
		long linhas = 0, tentativas = 0;
        File in = new File(arquivo);		
        
		// Each failed check prints a message and returns "".
		if( (arquivo.equals("")) || (in.exists() == false) || (in.isFile() == false)){
			System.out.println("Arquivo Inválido!");
			return retorno;
		}			

		// This estimates 15 bytes per line, rounded up: a 44-byte file shows 3, and only an
		// empty file counts as empty.
		long eLinhas = (long) Math.ceil(in.length()/15.0);
		
		if (eLinhas == 0){
			System.out.println("Arquivo Vazio!");
			return retorno;
		}
		
		if (in.canRead() == false){
			System.out.println("Acesso ao arquivo negado!");
			return retorno;
		}						
				
		// A bare file name has no parent, so the output then goes to the current directory.
		String parent = in.getParent();	
		// Arquivo de saida no mesmo diretorio do arquivo de entrada
		String saida = new File(parent, "cgc_out.txt").getPath();
		
        // The output file is overwritten on every run.
        try{
            // Configura os arquivos de I/O
            FileWriter loggerFW = new FileWriter(saida);            
            BufferedWriter loggerBW = new BufferedWriter(loggerFW);            

            FileReader reader = new FileReader(in);
            BufferedReader loggerBR = new BufferedReader(reader);
                                   
            String linhaCgc;
            // Lê o arquivo e processa linha a linha
            while((linhaCgc = loggerBR.readLine()) != null){                            	
				linhaCgc = linhaCgc.trim();
            	
				// Blank lines are skipped and not counted.
				if (linhaCgc.equals(""))
					continue;
            
				linhas++;				
				System.out.println("Processando... " + linhas + "/" + eLinhas);

				// A negative limit keeps the counter at the limit, so -1 and -2 are retried
				// forever. -3 and -4 are never retried.
				if (maxTentativas < 0)
					tentativas = maxTentativas;
				else
					tentativas = 0;
				
            	do{
					status = consultaSituacaoCgc(linhaCgc);
					
					// With a limit of 0, each line gets exactly one attempt.
					if (maxTentativas >= 0)
						tentativas++;
            	}
            	while( (status == -2 || status == -1) && (tentativas <= maxTentativas) );				
            	
            	// Stops at the first network failure but still returns the output path, so the
            	// file holds the lines finished so far.
            	if (status < 0){
            		loggerBR.close();
            		loggerBW.close();
            		System.out.println("Não foi possível conectar ao site da Receita Federal. ");
            		System.out.println("O servidor parece estar fora do ar ou congestionado. ");
            		System.out.println(linhas-1 + " CGC's consultados.");
            		return saida;
            	}            	
            	
				// Each output line is the trimmed CNPJ, two tabs and this status word.
				switch (status) {
					case 0:
						situacao = "INVÁLIDO";
						break;
					case 1:
						situacao = "REGULAR";
						break;
					case 2:
						situacao = "CANCELADO";
						break;
					case 3:
						situacao = "INAPTO";
						break;
					case 4:
						situacao = "SUSPENSA";
						break;
					case 5:
						situacao = "INDETERMINADA";
						break;
				}            		            	
			
				// Grava o resultado no arquivo			
				loggerBW.write(linhaCgc + "\t\t" + situacao);
				loggerBW.newLine();            	                        
            }
            // Fecha o arquivo de entrada
            loggerBR.close();
		// Fecha o arquivo de saída
            loggerBW.close();
        }
        catch(IOException e){
            System.out.println("Ocorreu o seguinte erro ao manipular os arquivos de entrada e saída: ");
            System.out.println(e.getMessage());  
        	// An I/O error returns "" even if part of the output was already written.
        	return retorno;
        }	
        
        return saida;
	}	
	
    public static void main(String args[]){
    	SSCgc sscgc = new SSCgc();
    	System.out.println("Arquivo gerado: " + sscgc.consultaSituacaoCgcArquivo("C:\\cgc.txt", 0));
    }     
}
