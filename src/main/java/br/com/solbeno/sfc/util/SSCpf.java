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

public class SSCpf {

	private String cpf = "";
	
	public SSCpf(){
		
	}
	
	public SSCpf(String cpf){
		setCpf(cpf);		
	}
	
	public void setCpf(String cpf){						
		// Trims, so surrounding spaces do not break the length check. Null throws
		// NullPointerException.
		this.cpf = cpf.trim();
	}
	
	public String getCpf(){
		return cpf;
	}	

//	Retorna se o CPF e' valido, verificando somente os Digitos Verificadores
    public int validCpf(){
        // Returns 0 when empty, -1 for a wrong length or wrong check digits, and 1 on a match.
        // Expects exactly 11 characters with no punctuation; a non-digit among the first 9 throws
        // NumberFormatException.
        if (cpf.equals("")) return 0;
            StringBuffer s = new StringBuffer(cpf);
            if (s.length() != 11)    return -1;

            // Keeps only the last two characters, which are compared with the digits computed from
            // the first 9.
            s.delete(0,9);
            return (s.toString().equals(getDigitoVerificador(cpf)) ? 1 : -1);
    }
    
//  Retorna se o CPF e' valido, verificando somente os Digitos Verificadores
    public int validCpf(String cpf){
    	setCpf(cpf);
    	return validCpf();
    }	
	
//	Retorna os dois digitos verificadores de um CPF (9 digitos) 
	public String getDigitoVerificador(String cpf){			
		int digito1 = 0 , digito2 = 0;
		int peso = 10, i = 0;
		
		if (cpf.equals(""))
			return "";
		
		StringBuffer cpfSB = new StringBuffer(cpf);

		while(cpfSB.length() < 9){
			cpfSB.insert(0, "0");
		}

        for (i = 0; i < 9; i++){
			digito1 = digito1 + (Integer.parseInt(cpfSB.substring(i , i + 1)) * peso);
			digito2 = digito2 + (Integer.parseInt(cpfSB.substring(i , i + 1)) * ( peso + 1 ) );								
		
			peso--;
		}	
		
		if ( (digito1 % 11) < 2 )
			digito1 = 0;
		else
			digito1 = 11 - (digito1 % 11);
		
		if ( ((digito2 + (2 * digito1)) % 11) < 2 )
			digito2 = 0;
		else
			digito2 = 11 - ((digito2 + (2 * digito1)) % 11);					
	
		return ( new StringBuffer().append(digito1).append(digito2).toString() );	
	}			
		
//	Verifica a situacao do CPF no site da Receita Federal
    public int consultaSituacaoCpf(String cpf){
    	setCpf(cpf);
		return consultaSituacaoCpf();    	
    }    
//	Verifica a situacao do CPF no site da Receita Federal
    public int consultaSituacaoCpf(){    		
    	/*
		Possiveis Retornos;
		-4 Ocorreu algum problema de IO na conexão (saindo)
		-3 Não foi possivel conectar-se ao servidor (saindo)
		-2 Fora do ar ou congestionado 
		-1 Site fora do AR (exibe pagina de erro)
		 0 CPF Invalido 
		 1 Regular
		 2 Cancelado
		 3 Pendente
		 4 Situação Indeterminada
		 * */

		URLConnection connection;   
		BufferedReader fromWeb;  
		PrintWriter toWeb;  
		String formURL = "http://www.receita.fazenda.gov.br/Scripts/srf/cpf/cpf2000.dll?Consultar";
		StringBuffer buf = new StringBuffer("");
		String line = "";
		int retorno = 0, validCpfRet;

		// Empty or invalid numbers return 0 without any network call.
		validCpfRet = validCpf(cpf);
		if (validCpfRet == -1 || validCpfRet == 0)
			return retorno;
		
		try{   
			// Open a connection to Web site   
			connection = new URL(formURL).openConnection();   
			connection.setDoOutput(true);       
			
			// Set up a pipe to Web site  
			toWeb = new PrintWriter(connection.getOutputStream());       
			
			// Send data    
			toWeb.println("&CPF=" + cpf);
			toWeb.println("&indAutoatend=0");
			// Closing the writer flushes both form lines before the response is requested.
			toWeb.close();       
			
			// Read output from Web site   
			fromWeb = new BufferedReader(new InputStreamReader(connection.getInputStream()));   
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

		// Uppercased so matching ignores case. The platform default charset decodes the response,
		// so the accented markers depend on it.
		line = buf.toString().toUpperCase();
		int inicio = line.indexOf("SITUAÇÃO");
		
		// Without the marker, an out-of-service page gives -1 and anything else gives 4.
		if (inicio == -1){
			inicio = line.indexOf("FORA DE SERVIÇO");
			if (inicio > 0)
				retorno = -1;
			else 
				retorno = 4; 
		}
		else{
			line = line.substring(inicio);						
			// Checks only the text after the marker. The first one found of REGULAR, CANCELADO and
			// PENDENTE decides, in that order.
			if (line.indexOf("REGULAR") > 1)
				retorno = 1;
			else{
				if (line.indexOf("CANCELADO") > 1)
					retorno = 2;
				else{
					if (line.indexOf("PENDENTE") > 1)
						retorno = 3;
					else{
						retorno = 4; 	
					}
				}
			} 
		}				
		return retorno;		
	}
		
	
	public String consultaSituacaoCpfArquivo(String arquivo){
		// A limit of -1 retries -1 and -2 without end.
		return consultaSituacaoCpfArquivo(arquivo, -1);
	}
	
	public String consultaSituacaoCpfArquivo(String arquivo, long maxTentativas){
		String situacao = "", retorno = "";
		int status;
		long linhas = 0, tentativas = 0;
        File in = new File(arquivo);		
        
		if( (arquivo.equals("")) || (in.exists() == false) || (in.isFile() == false)){
			System.out.println("Arquivo Inválido!");
			return retorno;
		}			

		// This estimates 12 bytes per line, rounded up: a 44-byte file shows 4, and only an
		// empty file counts as empty.
		long eLinhas = (long) Math.ceil(in.length()/12.0);
		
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
		String saida = new File(parent, "cpf_out.txt").getPath();
		
        // The output file is overwritten on every run.
        try{
            // Configura os arquivos de I/O
            FileWriter loggerFW = new FileWriter(saida);            
            BufferedWriter loggerBW = new BufferedWriter(loggerFW);            

            FileReader reader = new FileReader(in);
            BufferedReader loggerBR = new BufferedReader(reader);
                                   
            String linhaCpf;
            // Lê o arquivo e processa linha a linha
            while((linhaCpf = loggerBR.readLine()) != null){                            	
				linhaCpf = linhaCpf.trim();
            	
				if (linhaCpf.equals(""))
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
					status = consultaSituacaoCpf(linhaCpf);
					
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
            		System.out.println(linhas-1 + " CPF's consultados.");
            		return saida;
            	}            	
            	
				// Each output line is the trimmed CPF, two tabs and this status word.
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
						situacao = "PENDENTE";
						break;
					case 4:
						situacao = "INDETERMINADA";
						break;
				}            		            	
			
				// Grava o resultado no arquivo			
				loggerBW.write(linhaCpf + "\t\t" + situacao);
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
    	SSCpf sscpf = new SSCpf();
    	System.out.println("Arquivo gerado: " + sscpf.consultaSituacaoCpfArquivo("C:\\cpf.txt", 0));
    }     
}
