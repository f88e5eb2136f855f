package br.com.solbeno.sfc.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Essa Classe possui uma serie de
 * methodos estaticos para validar datas.
 *
 */
public class SSDataValidate {
/**
 * Validates a date according to the pattern pattern.
 * @param pattern pattern used to validate date
 * @param dt date to be validated
 * @throws ParseException case could not parse the date
 * according to the specific pattern.
 */
	public static void validateDate(String pattern, String dt) throws ParseException
	{
		DateFormat sdf = new SimpleDateFormat(pattern);
		// Non-lenient parsing makes 31/02/2003 throw ParseException instead of rolling into March.
		sdf.setLenient(false);
		sdf.format(sdf.parse(dt));
	}
/**
 * Validates a date according to the pattern dd/MM/yyyy.
 * @param dataStr
 * @return true whether it is a valid date, otherwise
 * returns false.
 */
	public static boolean validateDate(String dataStr){
		// Every exception, including the one from null input, yields false.
		try{
			DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			sdf.setLenient(false);
			// An unparsable date, or characters after it such as a time part, make it invalid.
			java.text.ParsePosition pos = new java.text.ParsePosition(0);
			if (sdf.parse(dataStr, pos) == null || pos.getIndex() < dataStr.length()) return false;
		}catch(Exception e){
			return false;
		}
		return true;
	}
/**
 *
 * @param odt1
 * @param odt2
 * @return returns a negative value when odt1 is before odt2,
 * a positive value when odt1 is after odt2
 * and 0 when odt1 is equals odt2
 * @throws ParseException
 */

	public static int compareDate(String odt1, String odt2)throws ParseException{
		// Strict dd/MM/yyyy, so the comparison has day precision only.
		DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		sdf.setLenient(false);
		Date d1 = sdf.parse(odt1);
		Date d2 = sdf.parse(odt2);
		return (d1.compareTo(d2));
	}


/**
* Func. para validar o CGC conforme algoritmo da Receita Federal.
* Para validar basta passar 2 strings, a primeira com os 12 primeiros
* digitos do CGC e o segundo com os 2 ultimos digitos.
*
* @param sCgcIn string com os 12 primeiros digitos do cgc.
* @param sDigito string com os 2 ultimos digitos do cgc(DAC).
* @return true se for valido o CGC, false caso contrario.
*/
	public static boolean isValidCgc(String sCgcIn, String sDigito){
		String mCgc;

		// A null part is concatenated as the text "null".
		mCgc = sCgcIn + sDigito;
		return isValidCgc(mCgc);
	}

/**
* Func. para validar o CGC conforme algoritmo da Receita Federal.
*
* @param mCgcIn string com os 14 digitos do cgc.
* @return true se for valido o CGC, false caso contrario.
*/

	public static boolean isValidCgc(String mCgcIn){
		SSCgc mSSCgc = new SSCgc(mCgcIn);
		// Only a result of exactly 1 counts as valid.
		if (mSSCgc.validCgc()==1)
			return true;
		else
			return false;
	}

/**
	* Func. para validar o CPF conforme algoritmo da Receita Federal.
	* Para validar basta passar 2 strings, a primeira com os 9 primeiros
	* digitos do CPF e o segundo com os 2 ultimos digitos.
	*
	* @param mCpf1 string com os 9 primeiros digitos do CPF.
	* @param mCpf2 string com os 2 ultimos digitos do CPF(DAC).
	* @return true se for valido o CPF, false caso contrario.
	*/
	public static boolean isValidCpf(String mCpf1, String mCpf2){
		String mCpf;
		// A null part is concatenated as the text "null".
		mCpf=mCpf1 + mCpf2;
		return (isValidCpf(mCpf));
	}

/**
	* Func. para validar o CPF conforme algoritmo da Receita Federal.
	*
	* @param mCpfIn string com os 11 digitos do CPF.
	* @return true se for valido o CPF, false caso contrario.
	*/
	public static boolean isValidCpf(String mCpfIn){
		SSCpf mSSCpf = new SSCpf(mCpfIn);
		return (mSSCpf.validCpf()==1);
	}

/**
 * Methods that parses the argument and check whether it is
 * a valid double.
 * @param sourceNumber
 * @return true when the parameter is a valid double and false
 * when it is not.
 */

	public static boolean isValidDouble(String sourceNumber){
		boolean result = true;
		try {
			// Accepts anything Double.parseDouble does, such as "NaN", "1e3" or surrounding
			// whitespace. Null throws NullPointerException, which is not caught.
			double number = Double.parseDouble(sourceNumber);
		}
		catch (NumberFormatException cce){
			result = false;
		}

		return result;
	}

}
