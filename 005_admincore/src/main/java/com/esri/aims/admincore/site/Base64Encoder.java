/*
 * Converts a byte array to Base64 text by packing each group of up to three bytes into a 24-bit
 * value and writing four alphabet characters for it.
 */
package com.esri.aims.admincore.site;

public class Base64Encoder {
        private Base64Encoder() {} 
        
        /**
         * Indexes 0 to 63 are the Base64 digits, and index 64, '=', is used as padding for a byte
         * missing from the last group.
         */
        private static char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();    //65 entries 0 - 64
        
        public static String encode(byte [] data){
            // Rounds the input up to whole three-byte groups, so 4 bytes give ((4+2)/3)*4 = 8
            // characters.
            char [] out = new char[((data.length + 2) / 3) * 4];
            // when AdminSite.flag is set, the first block is encoded before the bounds check
            boolean working = (AdminSite.flag != 0) ? false : true; 
            
            for (int index = 0, i = 0; !working || i < data.length; working = true){
                boolean bFlag = false;
                boolean bFlag2 = false;
                
                // The 0xFF mask stops negative bytes from sign-extending before the shift.
                int bit24 = 0xFF & data[i];
                bit24 <<= 8;
                
                if ( i + 1 < data.length ){
                    bit24 |= 0xFF & data[i + 1];
                    bFlag2 = true;
                }
                bit24 <<= 8;
                if ( i + 2 < data.length ){
                    bit24 |= 0xFF & data[i + 2];
                    bFlag = true;
                }
                
                // Fills the four characters from last to first, six bits at a time. For example,
                // the single byte 0x4D becomes "TQ==".
                out[index + 3] = ALPHABET[ bFlag ? (bit24 & 0x3F) : 0x40 ];
                bit24 = bit24 >> 6;
                out[index + 2] = ALPHABET[ bFlag2 ? (bit24 & 0x3F) : 0x40];
                bit24 = bit24 >> 6;
                out[index + 1] = ALPHABET[bit24 & 0x3F];
                bit24 = bit24 >> 6;
                out[index + 0] = ALPHABET[bit24 & 0x3F];
                i += 3;
                index += 4;
            }
            
            return new String(out);
        }
}
