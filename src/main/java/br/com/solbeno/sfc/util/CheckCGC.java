/*
 * Computes the two check digits of a CNPJ base held as a string of digits and left-padded with
 * zeros to 12; characters after the twelfth are ignored.
 */
package br.com.solbeno.sfc.util;

public class CheckCGC 
{
	private String cgc = "";
	
	public CheckCGC(){
		
	}
	
	public CheckCGC(String cgc){
		this.cgc = cgc;
	}
	
	public void setCgc(String cgc){
		this.cgc = cgc;
	}
	
	public String getCgc(){
		return cgc;
	}	
	
//	Retorna os dois digitos verificadores de um CNPJ (12 digitos)  	
	public String getDigitoVerificador(){			
		int digito1 = 0 , digito2 = 0;
		int pesoDigito1 = 5 , pesoDigito2 = 6;
		StringBuffer SBcgc = new StringBuffer(cgc);

		while(SBcgc.length() < 12){
			SBcgc.insert(0, "0");
		}

        System.out.println(SBcgc);
        		
		// First-digit weights run 5,4,3,2,9..2 and second-digit weights 6..2,9..3, because each
		// weight wraps to 9 after reaching 1.
		for (int i = 0; i < 12; i++){

			digito1 = digito1 + (Integer.parseInt( SBcgc.substring(i, i + 1) ) * pesoDigito1--);
			digito2 = digito2 + (Integer.parseInt( SBcgc.substring(i, i + 1) ) * pesoDigito2--);								
		
			if (pesoDigito1 == 1)
				pesoDigito1 = 9;
		
			if (pesoDigito2 == 1)
				pesoDigito2 = 9;
		}
		
		digito1 = 11 - (digito1 % 11);
		// A remainder of 0 or 1 gives 11 or 10, which becomes 0.
		if (digito1 > 9 )
			digito1 = 0;
		
		digito2 = 11 - ( (digito2 + (2 * digito1)) % 11 );			
		if (digito2 > 9)
			digito2 = 0;													
	
		return ( new StringBuffer().append(digito1).append(digito2).toString() );	
	}	
		
}
