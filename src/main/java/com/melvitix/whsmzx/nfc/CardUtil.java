/*
 * Static helpers for the NFC card code: byte and hex conversion in both byte orders, SHA-1 and
 * Base64 encoding, building, parsing and serializing XML DOM trees, padding, joining and number
 * formatting, plus shared date formats. Apart from the public static date format fields, which
 * every caller shares, the methods keep no state. sha1 and bytesToHex go through bytesToHexRange
 * and its uppercase digit table, and hexToBytes reverses that mapping through hexCharToByte. The
 * XML helpers catch exceptions, print the stack trace and return null, so callers must check for
 * null.
 */
package com.melvitix.whsmzx.nfc;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

@SuppressLint("SimpleDateFormat")
public class CardUtil {
	/**
	 * Uppercase hex digits indexed by a nibble value from 0 to 15, shared by bytesToHexRange and
	 * bytesToHexReversed.
	 */
	private static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	public static SimpleDateFormat dateFormatFirst = new SimpleDateFormat("");

	public static SimpleDateFormat dateFormatSecond = new SimpleDateFormat("");
	public static SimpleDateFormat dateOnlyFormat = new SimpleDateFormat("yyyy-MM-dd");

	public static SimpleDateFormat dateFormatFourth = new SimpleDateFormat("");

	public static SimpleDateFormat dateFormatFifth = new SimpleDateFormat("");

	public static SimpleDateFormat dateFormatSixth = new SimpleDateFormat("");
	public static SimpleDateFormat chineseDateTimeFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
	public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/** 卡内交易记录的时间（7 字节 BCD，14 位数字） */
	public static SimpleDateFormat recordTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");

	/**
	 * Private constructor, so the class only serves as a holder of static members.
	 */
	private CardUtil() {

	}

	/**
	 * Hashes the UTF-8 bytes of input and returns the 20-byte digest as 40 uppercase hex
	 * characters; a null input throws NullPointerException.
	 */
	public static String sha1(String input)
			throws UnsupportedEncodingException, NoSuchAlgorithmException {
		MessageDigest md = null;
		md = MessageDigest.getInstance("SHA-1");
		md.update(input.getBytes("utf-8"));
		return bytesToHex(md.digest());
	}

	/**
	 * Reads l bytes starting at bs[o] as a big-endian unsigned number, e.g. {0x01, 0x02} gives
	 * 258. Only the last four bytes read survive the shifts, so an l above 4 keeps the low 32
	 * bits, and an l of 0 returns 0.
	 */
	public static int bytesToIntRange(byte[] bs,int o,int l) {
		int r = 0;
		for (int i = o, e=o+l; i < e; i++) {
			r <<= 8;
			r |= bs[i] & 0xff;
		}
		return r;
	}
	
	public static byte[] intToBytes(int i) {
		byte[] bs = new byte[]{};
		return bs;
	} 
	
	/**
	 * Walks backwards from b[off], so b[off] becomes the most significant byte: b = {0x34, 0x12},
	 * off 1, count 2 yields 0x1234 (4660), a little-endian value ending at off. The loop also
	 * stops at index 0, so a count reaching before the array start reads fewer bytes instead of
	 * throwing.
	 */
	public static int bytesToIntReversed(byte[] b, int off,int count) {
		int r = 0;
		for (int i = off; i >= 0 && count > 0; i--, count--) {
			r <<= 8;
			r |= b[i] & 0xff;
		}
		return r;
	}

	/**
	 * Same big-endian fold as bytesToIntRange over the whole varargs array; called with no
	 * arguments it returns 0.
	 */
	public static int bytesToInt(byte... b) {
		int len = b.length;
		int r = 0;
		for (int i = 0; i < len; i++) {
			r <<= 8;
			r |= b[i] & 0xff;
		}
		return r;
	}

	public static String bytesToHex(byte[] b) {
		return bytesToHexRange(b,0,b.length);
	}
	
	/**
	 * Writes two uppercase hex characters per byte of b[offset, offset+length). The & 0x0f after
	 * >> 4 strips the sign extension of negative bytes, so (byte) 0xA5 gives "A5" instead of a
	 * negative index.
	 */
	public static String bytesToHexRange(byte[] b,int offset,int length) {
		char[] r = new char[2*length];
		int c=offset+length;		
		for (int i = offset,n=0; i < c; i++) {
			byte bt = b[i];
			r[n++] = HEX_DIGITS[bt >> 4 & 0x0f];
			r[n++] = HEX_DIGITS[bt & 0xf];
		}
		return new String(r);
	}

	/**
	 * Returns true as soon as one argument is null or has length 0; with no arguments it returns
	 * false.
	 */
	public static boolean anyEmpty(String... s) {
		boolean r = false;
		for (String x : s) {
			if (x == null || x.length()==0) {
				r = true;
				break;
			}
		}
		return r;
	}
	
	/**
	 * Serializes the whole DOM through an identity Transformer with UTF-8 declared as the output
	 * encoding; on any failure it prints the error and returns null.
	 */
	public static String documentToString(Document doc)
	{
		String reXml = null;
		try {
			Transformer transformer = TransformerFactory.newInstance()
					.newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			transformer.transform(new DOMSource(doc), new StreamResult(os));
			reXml = os.toString();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return reXml;
	}
	
	/**
	 * On any exception, including malformed XML or a null string, it prints the error and returns
	 * null.
	 */
	public static Document parseXml(String xml) {
		Document ret = null;
		try {
			DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			ret = db.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e1) {
			e1.printStackTrace();
		}		
		return ret;
	}
	
	/**
	 * Builds <key>value</key>, turning a null value into an empty text node; the element is
	 * created by doc but not appended, so the caller must attach it.
	 */
	public static Element createTextElement(Document doc,String key,String value) {
		Element c = doc.createElement(key);
		if (value==null)
			value = "";
		c.appendChild(doc.createTextNode(value));
		return c;
	}	

	/**
	 * Returns an empty DOM document, or null if the parser factory cannot be configured.
	 */
	public static Document newDocument() {
		Document doc = null;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.newDocument();
		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
		}
		return doc;
	}

	public static String intToHex(int appId) {
		byte[] b = intToBytes(appId);
		return bytesToHexRange(b,2,b.length-2);
	}

	/**
	 * Like bytesToHexRange but emits the range from its last byte to its first, e.g. {0x34, 0x12}
	 * over the full array gives "1234".
	 */
	public static String bytesToHexReversed(byte[] b,int offset,int length) {
		char[] r = new char[2*length];
		int c=offset+length;
		for (int i = c-1,n=0; i >= offset; i--) {
			byte bt = b[i];
			r[n++] = HEX_DIGITS[bt >> 4 & 0x0f];
			r[n++] = HEX_DIGITS[bt & 0xf];
		}
		return new String(r);
	}

	/**
	 * Any exception, including a null or malformed string, keeps the default: ("1A", 16, -1) gives
	 * 26, ("zz", 16, -1) gives -1.
	 */
	public static int parseIntOrDefault(String str, int radix,int defaultValue) {
		try {
			defaultValue = Integer.valueOf(str, radix);
		} catch (Exception e) {
		}
		return defaultValue;
	}

	public static String formatFloat(float amount) {
		return String.format("",amount);
	}

	/** 金额（元）保留两位小数 */
	public static String formatAmount(float amount) {
		// "%.2f" rounds to two decimals in the default locale, e.g. 3.456f gives "3.46".
		return String.format("%.2f", amount);
	}

	/**
	 * Returns null for a null or empty array; single-digit values get a leading 0 so each byte
	 * yields two characters, e.g. {0x0A, (byte) 0xFF} gives "0AFF".
	 */
	public static String bytesToHexString(byte[] b) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (b == null || b.length <= 0)
			return null;
		for (int i = 0; i < b.length; i++) {
			int v = b[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString().toUpperCase();
	}

	public static byte[] hexToBytes(String hexString)
	{
		if (hexString == null || hexString.equals(""))
			return null;
		// Upper-casing first lets lowercase digits match the table in hexCharToByte; length / 2
		// drops a trailing odd character, so "0a1" yields the single byte 0x0A.
		hexString = hexString.toUpperCase();
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		byte[] b = new byte[length];
		for (int i = 0; i < length; i++)
		{
			int pos = i * 2;
			b[i] = (byte) (hexCharToByte(hexChars[pos]) << 4 | hexCharToByte(hexChars[pos + 1]));
		}
		return b;
	}

	/**
	 * The value is the character's index in an uppercase digit string, so callers must upper-case
	 * first.
	 */
	private static byte hexCharToByte(char ch)
	{
		String digits = "0123456789ABCDEF";
		byte value = (byte) (digits.indexOf(ch));
		return value;
	}
	
    /**
     * Decodes the Base64 bytes and reads the result as UTF-8 text.
     */
    public static String decodeBase64(byte[] barray)
            throws UnsupportedEncodingException
    {
        return new String(Base64.decode(barray, Base64.DEFAULT), "UTF-8");
    }
    
    public static String decodeBase64String(String strbase64)
            throws UnsupportedEncodingException
    {
        return new String(Base64.decode(strbase64, Base64.DEFAULT), "UTF-8");
    }
    
    
    /**
     * NO_WRAP keeps the whole encoding on one line, whereas DEFAULT inserts line breaks.
     */
    public static String encodeBase64(byte[] b) {
    	return Base64.encodeToString(b, Base64.NO_WRAP);
    }

    public static String encodeBase64String(String s) throws UnsupportedEncodingException {
    	return encodeBase64(s.getBytes("UTF-8"));
    }

    /**
     * Left-pads to exactly len characters, e.g. ("7", 3, '0') gives "007". It returns str as is
     * when it already has len characters and requires str.length() <= len, because a negative fill
     * range throws.
     */
    public static String padLeft(String str, int len, char ch) {
    	if (str.length()==len)
    		return str;
    	char[] t = new char[len];
    	Arrays.fill(t, 0, len-str.length(), ch);
   		System.arraycopy(str.toCharArray(), 0, t, len-str.length(), str.length());
    	return new String(t);
	}

	/**
	 * 32 lowercase hex characters: a random UUID with its four dashes removed.
	 */
	public static String generateId() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * Appends the separator after each element and then cuts off the last one, so ["a", "b"] with
	 * "," gives "a,b". It returns null when the joined text is no longer than one separator, which
	 * covers an empty list and a list holding one empty string.
	 */
	public static String joinWithSeparator(List<String> list,String separator) {
		int sl = separator.length();
		StringBuffer result = new StringBuffer();
		for (String s : list) {
			result.append(s).append(separator);
		}
		return result.length()>sl ? result.substring(0, result.length()-sl) : null;
	}

	public static float multiplyToFloat(double a, double b) {
    	// Going through Double.toString keeps the printed decimal value: 0.1 × 3 is exactly 0.3
    	// before the float conversion, whereas double multiplication gives 0.30000000000000004.
    	BigDecimal bg1 = new BigDecimal(Double.toString(a));
    	BigDecimal bg2 = new BigDecimal(Double.toString(b));
		return bg1.multiply(bg2).floatValue();
	}

	public static String formatFloatWithDecimals(float f,int nd) {
		return String.format("%."+nd+"", f);
	}

	public static String formatFloatWithWidth(float f,int w) {
		return String.format(""+w+"", f);
	}

	public static void debugPrint(String[] s) {
		hexToBytes(String.format("", 1000));
	}
}
