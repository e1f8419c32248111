package com.draratro.util;

/**
 * LanguageCodes maps obsolete, deprecated and alternate ISO-639-2 language codes to the
 * three letter terminology codes, and converts packed three character codes to strings.
 */
public final class LanguageCodes 
{
	/**
	 * Code for the default language.
	 */
	private static String defaultLanguage = "default";
	
	/**
	 * Constant to reflect the fact that a language code of "all" has been passed in
	 *
	 */
	private static String allLanguages = "all"; 

	
	private static String englishCode = "eng";
	private static String frenchCode = "fra";
	private static String germanCode = "deu";
	private static String spanishCode = "spa";
	private static String dutchCode = "nld";
	private static String chineseCode = "zho";
	private static String greekCode = "ell";
	private static String norwegianCode = "nor";
	private static String portugueseCode = "por";
	private static String swedishCode = "swe";
	private static String turkishCode = "tur";
	private static String czechCode = "ces";

	
	// map for obsolete/deprecated/alternate codes
	private static String[] codePairs = {
		"ang", englishCode ,
		"cpe", englishCode ,
		"enm", englishCode ,
		"cpf", frenchCode ,
		"fre", frenchCode,
		"frm", frenchCode ,
		"fro", frenchCode,
		"ger", germanCode ,
		"gem", germanCode ,
		"gmh", germanCode,
		"goh", germanCode,
		"nds", germanCode ,
		"esl", spanishCode,
		"nla", dutchCode, 
		"dum", dutchCode ,
		"dut", dutchCode ,
		"chi", chineseCode,
		"grc", greekCode,
		"gre", greekCode ,
		"nno", norwegianCode,
		"nob", norwegianCode,
		"cpp", portugueseCode ,
		"sve", swedishCode ,
		"ota", turkishCode,
		"cze", czechCode };
	

	
	/**
	 * This is a helper method to convert obsolete/deprecated/alternate 
	 * codes to their equivalent 3 letter ISO-639-2 Codes. Codes that are
	 * not in the map are returned unchanged.
	 * 
	 * @param llc - Language code to convert
	 * @return converted 
	 */
	private static String toTerminologyCode( String llc ) {
		String result = llc;
		// Pairs are stored flat as old code then target code, so the index moves by two.
		for( int i = 0 ; i < codePairs.length -1 ;i+=2 ) {
			// Matching is case sensitive, so upper case codes are returned unchanged.
			if( codePairs[i].equals( llc ) ) {
				result = codePairs[i+1];
				break;
			}
		}
		return result;
	}
		
	/**
	 * fromCharCodes - converts three character language code
	 * to a java String
	 * @param llc - int to convert to 
	 * @return java String equivalent of llc
	 */
	public static String fromCharCodes( int llc ) {
		StringBuffer sb = new StringBuffer();
		sb.append( (char)((llc>>16)&0xff) );
		sb.append( (char)((llc>>8)&0xff) );
		sb.append( (char)((llc)&0xff) );
		return sb.toString();				
	}
}
