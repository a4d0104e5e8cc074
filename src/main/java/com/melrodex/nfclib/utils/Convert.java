/*
 * Converts between byte arrays and uppercase hexadecimal text, in both directions.
 */
package com.melrodex.nfclib.utils;

public class Convert {
    /**
     * Each byte becomes two uppercase digits, negative ones included, so {0x0A, (byte) 0xFF} gives
     * 0AFF, or 0A FF when formatted, because trim drops the final space. Null gives an empty
     * string.
     */
    public static String byteArrayToSHex(byte[] bArray, boolean formatted)
    {
        if (bArray == null)
            return "";

        StringBuilder sbResult = new StringBuilder(bArray.length * 2);

        for (byte b : bArray) {
            if (formatted) {
                sbResult.append(String.format("%02X ", b));
            } else {
                sbResult.append(String.format("%02X", b));
            }
        }
        return sbResult.toString().trim();
    }

    /**
     * Whitespace is removed first, and an odd count is padded with a leading 0, so "A BC" becomes
     * 0ABC and yields {0x0A, (byte) 0xBC}; a non-hex character makes parseInt throw
     * NumberFormatException.
     */
    public static byte[] sHexToByteArray(String sHex) {
        if (sHex == null)
            return null;
        sHex = sHex.replaceAll("\\s", ""); // clears whitespace
        if ((sHex.length() % 2) != 0)
            sHex = '0' + sHex;
        byte[] bOut = new byte[sHex.length() / 2];

        int nIdx;
        for (nIdx = 0; nIdx < sHex.length(); nIdx += 2) {
            String sCurHex = sHex.substring(nIdx, nIdx + 2);
            Integer nCurInt = Integer.parseInt(sCurHex, 16);
            bOut[nIdx / 2] = nCurInt.byteValue();
        }
        return bOut;
    }

}
