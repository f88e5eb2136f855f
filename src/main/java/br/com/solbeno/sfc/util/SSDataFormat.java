/*
 * Static helpers that turn strings into java.util.Date, java.sql.Date and java.sql.Time values and
 * back through SimpleDateFormat patterns, pad and punctuate digit strings into CGC, CPF, CEP and
 * phone layouts, and render numbers through DecimalFormat patterns. No state is shared: each call
 * builds its own formatter, so calls can come in any order. Parse failures are mostly swallowed,
 * giving null, an empty string or the input unchanged depending on the method. A few overloads let
 * NumberFormatException or NullPointerException reach the caller.
 */
package br.com.solbeno.sfc.util;

import java.math.BigDecimal;
import java.sql.Time;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Essa Classe possui uma serie de
 * methodos estaticos para formatar datas e moedas.
 *
 */
public class SSDataFormat {

/**
 * Formats parameter and return Date Object.
 * @param pattern
 * @param string
 * @return a Date Object
 */
		public static Date getDate(String pattern, String string){
				// The formatter is lenient by default, so an out-of-range field such as month 13
				// rolls into the next year instead of failing.
				DateFormat formatter = new SimpleDateFormat(pattern);
				Date date = null;
				try {
					  date = formatter.parse(string);
				  } catch (ParseException e) {
				}
				// Null when the string does not parse, because the ParseException is swallowed.
				return date;
		}
/**
 * Formats parameter and return Date sql Object.
 * @param pattern
 * @param string
 * @return a java.sql.Date Object.
 */
		public static java.sql.Date getDateSql(String pattern, String string){
				DateFormat formatter = new SimpleDateFormat(pattern);
				Date date = null;
				java.sql.Date sqlDate = null;
				
				try {
					  date = formatter.parse(string);
					  // Only reached after a successful parse, so date is non-null here; on
					  // failure sqlDate stays null.
					  sqlDate = new java.sql.Date(date.getTime());
				  } catch (ParseException e) {
				}
				return sqlDate;
		}

/**
 * Methode used for getting a string date with the today date and format according to the
 * pattern parameter.
 * @param pattern SimpleDateFormat Object to format the date. Must be used to format
 * with this methode correctly.
 * @return a String Object with the today date.
 */
	public static String getDateToday(String pattern){
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		// Formats the current moment, so pattern dd/MM/yyyy gives today's date in that layout.
		return sdf.format(new Date());
	}

/**
 * Methode to get today date.
 * @return a java.sql.Date Object with today date.
 */
	public static java.sql.Date getDateToday(){
		Date date = new Date();
		// The java.sql.Date keeps the full millisecond value of now, time of day included.
		java.sql.Date hoje = new java.sql.Date(date.getTime());
		return hoje;
	}


	/**
	 * dt must not be null, since dt.getTime() is called before any check.
	 */
	public static String formatDate(String pattern, java.sql.Date dt){
		String  dataFormatada="";
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		dataFormatada = sdf.format(new Date(dt.getTime()));
		return dataFormatada;
	}

	public static String formatPhoneNumber(String stNumber) {
		// Null or blank input returns null rather than an empty string.
		if (stNumber==null || stNumber.trim().equals(""))return null;
		StringBuffer foneFormatado = new StringBuffer(stNumber.trim());
		// Formato resultante: (XX)XXXX-XXXX
		while (foneFormatado.length() < 10){
			// Left-pads with zeros to ten characters, so 33334444 becomes 0033334444.
			foneFormatado = foneFormatado.insert(0,"0");
		}
		// Each index counts the characters already inserted: 1133334444 becomes (1133334444, then
		// (11)33334444, then (11)3333-4444. A string longer than ten characters gets no padding
		// but the same three insertions.
		foneFormatado = foneFormatado.insert(0,"(").insert(3,")").insert(8,"-");
		return foneFormatado.toString();

	}



/**
 * Formats a String date according to parameters pattern
 * @param pattern Used to specify the pattern of the stringDate informed
 * as a parameter
 * @param newDate A String that contains a date. Mandatory
 * @return a String with a date formatter according to the
 * pattern parameter.
 */
	public static String formatDate(String pattern, String newDate){
		String formatedDate = "";
		Calendar myDate = Calendar.getInstance();
// Primeiro tenta o pattern padrao do tipo 2003-06-05 10:54:05.0
		SimpleDateFormat pdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSS");
		SimpleDateFormat sdf;
		try {
				// Timestamp text such as a JDBC value's toString is tried first, whatever pattern
				// was passed.
				myDate.setTime(pdf.parse(newDate));
				sdf = new SimpleDateFormat(pattern);
				formatedDate = sdf.format(myDate.getTime());

		}
		catch(ParseException pe){
			try{					// vem com a formatacao especificada pelo usuario
					// Fallback where the same pattern both parses and formats, so a match just
					// normalises the text.
					sdf = new SimpleDateFormat(pattern);
					myDate.setTime(sdf.parse(newDate));
					formatedDate = sdf.format(myDate.getTime());
			}
			catch(ParseException pe1){
					// Neither pattern matched, so the input is returned untouched rather than
					// emptied.
					formatedDate = newDate;
			}
		}
		return formatedDate;
	}

	public static String formatDate(String pattern, Date date){
		String  dataFormatada="";
		Calendar hoje = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);

		// A null date yields an empty string.
		if (date != null){

			hoje.setTime(date);
			dataFormatada = sdf.format(hoje.getTime());

		}
		return dataFormatada;
	}


	public static String formatDate(String patternIn, String newDate, String patternOut){
		String formatedDate = "";
		Calendar hoje = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(patternIn);

		try{					// vem com a formatacao especificada pelo usuario
				hoje.setTime(sdf.parse(newDate));
				// Converts between layouts: patternIn dd/MM/yyyy and patternOut yyyy-MM-dd turn
				// 05/06/2003 into 2003-06-05; a failed parse gives an empty string.
				formatedDate = new SimpleDateFormat(patternOut).format(hoje.getTime());
		}
		catch(ParseException pe1){
				formatedDate = "";
		}

		return formatedDate;
	}


	public static String formatDate(String patternIn, Object newDate, String patternOut){
		String formatedDate = "";
		Calendar hoje = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(patternIn);

		try{					// vem com a formatacao especificada pelo usuario
				// Parses the argument's toString, so a java.sql.Date or Timestamp is read from its
				// printed form; a null argument throws NullPointerException.
				hoje.setTime(sdf.parse(newDate.toString()));
				formatedDate = new SimpleDateFormat(patternOut).format(hoje.getTime());
		}
		catch(ParseException pe1){
				formatedDate = "";
		}

		return formatedDate;
	}




	public static String formatCgc(String cgc){
		// Both the input and the formatted output are printed to standard output.
		if (cgc==null)
			return null;
		else
			System.out.println(cgc);

		StringBuffer cgcFormatado = new StringBuffer(cgc.trim());
		// Left-pads with zeros to fourteen characters.
		while (cgcFormatado.length() < 14){
			cgcFormatado = cgcFormatado.insert(0,"0");
		}
		// Each index accounts for earlier insertions: 11222333000181 becomes 11.222.333/0001-81.
		cgcFormatado = cgcFormatado.insert(2,".").insert(6,".").insert(10,"/").insert(15,"-");
		System.out.println(cgcFormatado.toString());
		return cgcFormatado.toString();
	}

	public static String formatCpf(String cpf){
		if (cpf==null) return null;
		StringBuffer CPFFormatado = new StringBuffer(cpf.trim());
		while (CPFFormatado.length() < 11){
			CPFFormatado = CPFFormatado.insert(0,"0");
		}
		// After padding to eleven characters, 12345678901 becomes 123.456.789-01.
		CPFFormatado = CPFFormatado.insert(3,".").insert(7,".").insert(11,"-");
		return CPFFormatado.toString();
	}

	public static String formatLeftString(String stValue, String stAdd, int iSize){
		StringBuffer sbParameter = new StringBuffer(stValue.trim());
		// The shortfall is computed once from the starting length, so a multi-character stAdd is
		// inserted that many times and can overshoot iSize. With stValue 7, stAdd 0 and iSize 3
		// the result is 007; nothing is added when the value is already long enough.
		for(int i=0, falta=iSize - sbParameter.length(); i < falta; i++){
			sbParameter = sbParameter.insert(0,stAdd);
		}
		return sbParameter.toString();

	}

	/**
	 * cep must not be null, as trim is called on it directly.
	 */
	public static String formatCep(String cep){
		StringBuffer cepFormatado = new StringBuffer(cep.trim());
		while (cepFormatado.length() < 8){
			cepFormatado = cepFormatado.insert(0,"0");
		}
		// 1234567 is padded to 01234567, then becomes 01.234-567.
		cepFormatado = cepFormatado.insert(2,".").insert(6,"-");
		return cepFormatado.toString();
	}

	public static String formatDecimal(String format, double number){
		// DecimalFormat takes the default locale's symbols, so the same pattern can print
		// different separators on different machines.
		DecimalFormat ndf = new DecimalFormat();
		ndf.applyPattern(format);
		return ndf.format(number);
	}
	public static String formatDecimal(String format, float number){
		DecimalFormat ndf = new DecimalFormat();
		ndf.applyPattern(format);
		return ndf.format(number);
	}

	public static String formatDecimal(String format, BigDecimal number){
		// Either argument null gives null.
		if (format == null || number == null) return null;
		DecimalFormat ndf = new DecimalFormat();
		ndf.applyPattern(format);
		return ndf.format(number);
	}



	public static String formatDecimal(double number){
		DecimalFormat ndf = new DecimalFormat();
		// Two fixed decimals with grouping: 1234.5 gives 1,234.50 under an English locale and
		// 1.234,50 under a Portuguese one.
		ndf.applyPattern("#,##0.00");
		return ndf.format(number);
	}
	public static String formatDecimal(float number){
		DecimalFormat ndf = new DecimalFormat();
		ndf.applyPattern("#,##0.00");
		return ndf.format(number);
	}

	public static String formatDecimal(String format, String stNumber){

		// Non-numeric or null text propagates NumberFormatException or NullPointerException to the
		// caller.
		double number = Double.parseDouble(stNumber);
		DecimalFormat ndf = new DecimalFormat();
		ndf.applyPattern(format);
		return ndf.format(number);
	}

	public static String formatDecimal(String stNumber){

		double number=0;
		String stResult = "";

		try{
			number = Double.parseDouble(stNumber);
			DecimalFormat ndf = new DecimalFormat();
			ndf.applyPattern("#,##0.00");
			stResult = ndf.format(number);
		}catch(NumberFormatException nfe){
			// Unparsable text is returned as it came in.
			stResult = stNumber;
		}
		catch(Exception e){
			// Also covers null input, where parseDouble throws NullPointerException, so null comes
			// back.
			stResult = stNumber;
		}
		return stResult;
	}


	public static String formatDecimal(String format, String stNumber, Locale locale){
		double number = Double.parseDouble(stNumber);
		// Symbols come from the given locale and applyPattern keeps them, so the pattern's comma
		// and period print as that locale's separators.
		DecimalFormat nf = (DecimalFormat)DecimalFormat.getInstance(locale);
		nf.applyPattern(format);
		return nf.format(number);
	}


	public static String getTime(String pattern){
		Calendar hoje = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(hoje.getTime());
	}

	/**
	 * Formats the calendar's current time without modifying the calendar.
	 */
	public static String getTime(String pattern, Calendar hoje){
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(hoje.getTime());
	}


	/**
	 * Same parse-then-format path as the date overloads, applied to time text: HH:mm:ss 10:54:05
	 * with patternOut HH:mm gives 10:54; an empty string on failure.
	 */
	public static String getTime(String pattern, Object setHoras, String patternOut){
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		String horaFormatada="";
		Calendar hoje = Calendar.getInstance();
		SimpleDateFormat patternFormat;
		Date time = null;
		String hora = setHoras.toString();

		try {
				time = sdf.parse(hora);
				hoje.setTime(time);
				patternFormat = new SimpleDateFormat(patternOut);
				horaFormatada = patternFormat.format(hoje.getTime());
		}
		catch(ParseException pe){
				horaFormatada="";
		}

		return horaFormatada;
	}

	public static Time getTime(String pattern, Object setHoras){
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Time horaFormatada = null;
		Calendar hoje;
		Date time = null;
		String hora = setHoras.toString();

		try {
				time = sdf.parse(hora);
				hoje = Calendar.getInstance();
				hoje.setTime(time);
				// The Time keeps the parsed instant's milliseconds, which for a time-only pattern
				// fall on the epoch date.
				horaFormatada = new Time(hoje.getTimeInMillis());
		}
		catch(ParseException pe){
				// Null signals unparsable text.
				horaFormatada = null;
		}

		return horaFormatada;
	}

	public static String getTime(String pattern, Time time){
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		// Time extends java.util.Date, so the formatter accepts it directly.
		return sdf.format(time);
	}


	public static String getTime(String pattern, Date time){
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(time);
	}

	public static String dayOfWeek(java.sql.Date date){
		Calendar calendar = Calendar.getInstance();
		String dayOfWeek="";
		int dayInt=0;
		calendar.setTime(date);

		dayInt = calendar.get(Calendar.DAY_OF_WEEK);

		// Maps Calendar's day constants to three-letter codes; every value DAY_OF_WEEK can return
		// has a case.
		switch (dayInt) {
			case Calendar.SUNDAY: dayOfWeek = "DOM"; break;
			case Calendar.MONDAY: dayOfWeek = "SEG"; break;
			case Calendar.TUESDAY: dayOfWeek = "TER"; break;
			case Calendar.WEDNESDAY: dayOfWeek = "QUA"; break;
			case Calendar.THURSDAY: dayOfWeek = "QUI"; break;
			case Calendar.FRIDAY: dayOfWeek = "SEX"; break;
			case Calendar.SATURDAY: dayOfWeek = "SAB"; break;

		}

		return dayOfWeek;
	}

	public static String dayOfWeek(String patternIn, Object objeto){
		GregorianCalendar calendar;
		String dayOfWeek="";
		int dayInt=0;
		SimpleDateFormat dataFormat = new SimpleDateFormat(patternIn);
		Date myDate;
		calendar = new GregorianCalendar();

		try {
				myDate = dataFormat.parse(objeto.toString());
				calendar.setTime(myDate);
				dayInt = calendar.get(Calendar.DAY_OF_WEEK);
		}
		catch(ParseException pe){
			// On failure dayInt stays 0, which matches no case below, so the result is empty.
			dayOfWeek="";
		}

		switch (dayInt) {
			case Calendar.SUNDAY: dayOfWeek = "DOM"; break;
			case Calendar.MONDAY: dayOfWeek = "SEG"; break;
			case Calendar.TUESDAY: dayOfWeek = "TER"; break;
			case Calendar.WEDNESDAY: dayOfWeek = "QUA"; break;
			case Calendar.THURSDAY: dayOfWeek = "QUI"; break;
			case Calendar.FRIDAY: dayOfWeek = "SEX"; break;
			case Calendar.SATURDAY: dayOfWeek = "SAB"; break;
		}

		return dayOfWeek;
	}

	public static String difTime(String patternIn, Object objeto, String patternOut){
		String result="";
		SimpleDateFormat dateFormat = new SimpleDateFormat(patternIn);
		Calendar calendar;
		Date myDate;

		try {
				myDate = dateFormat.parse(objeto.toString());
				calendar = Calendar.getInstance();
				calendar.setTime(myDate);
				Calendar calendarNow = Calendar.getInstance();

				// Only a moment in the past is measured; a future or equal one leaves the result
				// empty.
				if (calendarNow.getTime().compareTo(myDate)>0){
					int horaFim = calendarNow.get(Calendar.HOUR_OF_DAY);
					int minFim = calendarNow.get(Calendar.MINUTE);
					int horaIni = calendar.get(Calendar.HOUR_OF_DAY);
					int minIni = calendar.get(Calendar.MINUTE);
					int minResult=0, horaResult=0;

					// Borrows an hour when minutes would go negative: start 09:50 and now 11:20
					// give 80-50=30 minutes and 10-9=1 hour. Only hour and minute fields are used,
					// so the day part is ignored.
					if (minFim<minIni){
						minFim=minFim+60;
						horaFim = horaFim - 1;
					}


					horaResult = horaFim - horaIni;
					minResult = minFim - minIni;


					DateFormat myDateFormat = new SimpleDateFormat(patternOut);
					// The difference is written into today's calendar as a clock time, so HH:mm
					// output reads 01:30 for the example above, while seconds keep the current
					// values.
					calendarNow.set(Calendar.HOUR_OF_DAY, horaResult);
					calendarNow.set(Calendar.MINUTE, minResult);

					result = myDateFormat.format(calendarNow.getTime());
				}
		} catch(ParseException pe){
				result = "";
		}



		return result;
	}


	/**
	 * Method for formatting a Date and a Time.
	 * @param patternDtIn pattern of the date string
	 * @param getDateStr date string
	 * @param patternHrIn pattern of the time string
	 * @param getTimeStr time string
	 * @param patternOut pattern of the result
	 * @return the date with hour and minute of the time formatted with patternOut,
	 * or an empty String when parsing fails.
	 */
	public static String formatDateTime(String patternDtIn, String getDateStr, String patternHrIn, String getTimeStr,String patternOut){
		String result="";
		SimpleDateFormat dateFormat = new SimpleDateFormat(patternDtIn);
		SimpleDateFormat timeFormat = new SimpleDateFormat(patternHrIn);
		SimpleDateFormat resultFormat = new SimpleDateFormat(patternOut);
		Calendar calendar;
		GregorianCalendar calendarTime;
		Date dateTemp= null;
		calendar = Calendar.getInstance();
		calendarTime = new GregorianCalendar();
		try {
			dateTemp = dateFormat.parse(getDateStr);
			// Only hour and minute are taken from this parse; its date part is discarded.
			calendarTime.setTime(timeFormat.parse(getTimeStr));

			calendar.setTime(dateTemp);
			// Seconds and milliseconds stay as parsed from the date string, so 05/06/2003 plus
			// 10:54 gives 05/06/2003 10:54.
			calendar.set(Calendar.HOUR_OF_DAY, calendarTime.get(Calendar.HOUR_OF_DAY));
			calendar.set(Calendar.MINUTE, calendarTime.get(Calendar.MINUTE));
			result = resultFormat.format(calendar.getTime());
		} catch(ParseException pe){
				result = "";
		}
		return result;
	}

}
