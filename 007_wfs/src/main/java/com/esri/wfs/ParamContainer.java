/*
 * Gathers one HTTP request's parameters into a map whose keys are lower-cased, and records whether
 * the client accepts gzip. The constructor chooses a single source, in this order: the raw query
 * string, parsed by parseQueryString; otherwise the servlet's form parameters; otherwise the whole
 * request body, read as UTF-8 and stored under the xmlbody key. parseQueryString decodes typename,
 * filter, propertyname and featureid values with urlDecode and every other name and value with
 * decodePercent. Callers read values through valueForKeyIgnoreCase. When the request is null the
 * map is never created, so that lookup throws NullPointerException.
 */
package com.esri.wfs;

import com.esri.aims.mtier.io.http.util.ByteList;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
*   contains HTTP request parameters
*
*/
public class ParamContainer  {
	private java.util.HashMap parameters;
	/**
	 * Key of the raw POST body. It is already lower case, so valueForKeyIgnoreCase finds it.
	 */
	public final static String xmlbody = "_xmlbody_";
	// Tracks whether the "accept-encoding" header of this request asks for gzip.
	// Defaults to false; set to true when gzip is listed in that header.
	private boolean gzipAccepted = false;

	public ParamContainer(HttpServletRequest request) {

		
		if (request != null) {
			
			// Check the "accept-encoding" header for gzip; if present the output
			// will be compressed as well.
			String acceptheader = request.getHeader("accept-encoding");
			if (acceptheader != null) {
				// A plain substring test, so any header text that contains "gzip" sets the flag.
				// Quality values such as q=0 are not considered.
				int indexOfGzip = acceptheader.indexOf("gzip");
				if (indexOfGzip != -1) {
					gzipAccepted = true;  
				}
			}
			Esrimap.writeDebugMsg("Request != null");
			
			
			String qs = request.getQueryString();
			
			// A non-empty query string wins: form parameters and the body are not read at all in
			// that case.
			if ((qs != null) && (qs.length() > 0)) {
				// Values are logged in full unless the text contains "password", in which case
				// they are masked.
				Esrimap.writeDebugMsg("qs :" + (qs.toLowerCase().indexOf("password") != -1 ? "****" : qs));
				parameters = parseQueryString(qs);
				return;
			}

			String lowerKey;
			String value;
			String encoding;
			// Names are lower-cased so that valueForKeyIgnoreCase, which lower-cases its key,
			// matches regardless of case.
			parameters = new java.util.HashMap();
			Enumeration paramNames = request.getParameterNames();
			if ((paramNames != null) && paramNames.hasMoreElements()) {
				while (paramNames.hasMoreElements()) {		
					
					encoding = (String)paramNames.nextElement();
					value = null;
					value = request.getParameter(encoding);
					if (value != null) {	
						parameters.put(encoding.toLowerCase(), value);
							Esrimap.writeDebugMsg(encoding.toLowerCase() + ":"
									+ (encoding.toLowerCase().indexOf("password") != -1 ? "****" : value));
					}
				}
			} else {
				parameters = new java.util.HashMap();

				// With the POST the encoding need to be set to get the right value out.
				String char_enc = null;
				try {
					// The encoding is set before the input stream is read. A failure here is only
					// logged.
					request.setCharacterEncoding("UTF-8");
				} catch (java.io.UnsupportedEncodingException excep) {
					Esrimap.writeDebugMsg("!!!UTF-8 encoding is not supported!!!");				
				}
					
				char_enc = request.getCharacterEncoding();
				Esrimap.writeDebugMsg("char_encoding_post:" + char_enc);
				byte [] byteBuf = null;
				ByteList bl = new ByteList();
				try {
					InputStream strIn = request.getInputStream();	
					int ch = strIn.read();
					// Reading stops at end of stream (-1) and also at the first zero byte, so
					// anything after a NUL byte is left out of the body.
					while (ch > 0) {
										
						bl.add((byte)ch);					
						ch = strIn.read();	
					} 

					
					String str = new String(bl.toArray(), "UTF-8");
					parameters.put(xmlbody,str);
					Esrimap.writeDebugMsg("_xmlbody_:"+str);
					Esrimap.displayBytes("PC_xmlbody_",str.getBytes("UTF-8"));	
				}
				catch (Exception e) {
					// Every failure while reading the body is only logged, and the map is then
					// left without an xmlbody entry.
					Esrimap.writeDebugMsg("!!!Error in ParamContainer Class!!!");				
				}
				
			}
		}
	}

	// Tells whether the response needs to be compressed, as requested
	// by the "accept-encoding" header of the received request.
	public boolean doesResponseNeedGzip() {
		return gzipAccepted;
	}
	

	public String valueForKeyIgnoreCase(String key) {
        return (String)parameters.get(key.toLowerCase());
	}  
    /**
     * Percent-decodes into raw bytes and then reads those bytes as UTF-8, so multi-byte escapes
     * join into one character. For example, "%C3%A9" gives bytes 0xC3 and 0xA9, which decode to
     * "é".
     */
    static String urlDecode (String urlString) throws UnsupportedEncodingException {

    	int len = urlString.length();
        char c;
        int calc=0;
        char digit;
    	ByteList bl = new ByteList();
        
        for (int icnt=0; icnt<len; icnt++) {
            c = urlString.charAt(icnt);
            switch (c) {
                case '%':
                	int nextCnt = 0;
                	// two hex digits follow the percent sign
                	for (nextCnt=0; nextCnt<2; nextCnt++) { 
                		// A '%' with fewer than two characters after it throws
                		// StringIndexOutOfBoundsException, and a non-hex digit throws
                		// IllegalArgumentException. parseQueryString catches neither, so both
                		// escape from the constructor.
                		digit = urlString.charAt(++icnt);
                		switch (digit) {
                        	case '0': 
                        	case '1':
                        	case '2':
                        	case '3': 
                        	case '4':
                        	case '5': 
                        	case '6':
                        	case '7':
                        	case '8':
                        	case '9':
                                    // calc is never reset, but the byte cast keeps only the low 8
                                    // bits, which are exactly the last two hex digits. For
                                    // example, "%41" gives 4*16+1 = 65, which is 'A'.
                                    calc =  (calc << 4) + (digit - '0');
                                break;	
                        	case 'A':
                        	case 'B': 
                        	case 'C': 
                        	case 'D':
                        	case 'E':                       	
                        	case 'F': 
                                calc =  (calc << 4) + 10 + (digit - 'A');
                                break;
                            case 'a':
                            case 'b': 
                        	case 'c': 
                        	case 'd':
                        	case 'e':                       	
                        	case 'f': 
                                calc = (calc << 4) + 10 + (digit - 'a');
                                break;
                        	default:
                        		throw new IllegalArgumentException();							
                    }
            	}
            	bl.add((byte)calc);
				break;
                // Turns a literal '+' into a space. Values coming from parseQueryString have
                // already had '+' replaced.
                case '+':
					bl.add((byte)' ');	
                break;
                default: 
				// Casting keeps only the low 8 bits of each char, so only single-byte characters
				// pass through unchanged.
				bl.add((byte)c);	
                break;
				
            }  
        }  
    	return new String(bl.toArray(), "UTF-8");
	}     
       
	private java.util.HashMap parseQueryString(String qs) {
		if ((qs == null) || (qs.length() == 0)) {
			return null;
		}

		String name;
		String value;

		java.util.HashMap paramsTable = new java.util.HashMap();

		// Done before splitting, so every literal '+' in names and values becomes a space, while
		// an encoded %2B still decodes to '+'.
		qs = qs.replace('+', ' ');

		StringTokenizer st = new StringTokenizer(qs, "&");

		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			int pos = token.indexOf("=");
			// Tokens without '=' are skipped, and the check below also drops pairs whose name or
			// value is empty, such as "a=" or "=b".
			if (pos == -1) {
				continue;
			}
			name = token.substring(0, pos);
			value = token.substring(pos + 1);
			if ((name != null) && (name.length() > 0) && (value != null) &&
			(value.length() > 0)) {
				name = decodePercent(name);
				// typename, filter, featureid and propertyname values are decoded as UTF-8
				if (name.equalsIgnoreCase("typename") || 
				name.equalsIgnoreCase("filter") || 
				name.equalsIgnoreCase("propertyname") || 
				name.equalsIgnoreCase("featureid")) {
					try {
                        value = urlDecode(value);
					} catch (java.io.UnsupportedEncodingException excep) {
						value = "parameter_encoding_error";
						Esrimap.writeDebugMsg("!!!UTF-8 encoding is not supported!!!");						
					}
				}
				else {
					value = decodePercent(value);	
				}
				// Stored under the lower-cased name, so a repeated parameter keeps its last value.
				paramsTable.put(name.toLowerCase(), value);
			}
		}

		return paramsTable;
	}

	/**
	*for char encoding 
	*/    

	private String decodePercent(String urlString) {
		int length = urlString.length();
		char c;
		int cnt=0;
		byte bytes[];
		StringBuffer sbuf = new StringBuffer();
		
    
		// A run of back-to-back %XX escapes is decoded together as one UTF-8 byte array. For
		// "%E2%82%AC", end moves 0→3→6→9, giving 3 bytes that form "€". Then cnt = end-1, and the
		// loop's increment resumes at index 9.
		for (cnt=0;cnt<length;cnt++) {
			c = urlString.charAt(cnt);
			switch (c) {
				case '%':
					int end = cnt;
					while (end < length && urlString.charAt(end) == '%') {
						end += 3;
					}
					bytes = new byte[(end - cnt) / 3];
					for (int i = 0; i < bytes.length; i++) {
						// A malformed escape throws NumberFormatException, and an escape cut short
						// at the end throws StringIndexOutOfBoundsException; neither is caught on
						// the way out of the constructor.
						bytes[i] = (byte) Integer.parseInt(urlString.substring(cnt + 1 + 3 * i, cnt + 3 + 3 * i), 16);
					}
					try {
						sbuf.append(new String(bytes, "UTF-8"));
					} catch (UnsupportedEncodingException excep) {
						sbuf.append(new String(bytes));
					}
					cnt = end - 1;
					break;
				default:
					sbuf.append(c);
					break;
			}
		}
		return sbuf.toString();
	}
}
