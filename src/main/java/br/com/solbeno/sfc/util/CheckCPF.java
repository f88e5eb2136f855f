/*
 * Computes the two check digits of a CPF base held as a digit string left-padded with zeros to 9,
 * so "191" becomes "000000191"; a non-digit character makes parseInt throw.
 */
package br.com.solbeno.sfc.util;

public class CheckCPF {
	private String cpf = "";
	
	public CheckCPF(){

	}
	
	public CheckCPF(String cpf){
		this.cpf = cpf;
	}
	
	public void setCpf(String cpf){
		this.cpf = cpf;
	}
	
	public String getCpf(){
		return cpf;
	}	
	
	/** Retorna os dois digitos verificadores de um CPF (9 digitos) */	   
	public String getDigitoVerificador(){			
		int digito1 = 0 , digito2 = 0;
		int peso = 10;
		StringBuffer cpfSB = new StringBuffer(cpf);

		while(cpfSB.length() < 9){
			cpfSB.insert(0, "0");
		}

		System.out.println(cpfSB);
        		
		// First-digit weights run 10 down to 2 and second-digit weights 11 down to 3; the first
		// check digit then joins the second sum with weight 2.
		for (int i = 0; i < 9; i++){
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
			digito2 = 11 - ((digito2 + (2 * digito1)) % 11);			//Segundo Digito Verificador		
	
		return ( new StringBuffer().append(digito1).append(digito2).toString() );	
	}		
			
}
