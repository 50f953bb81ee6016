/*
 * Encrypts a PIN by modular exponentiation with a hex modulus and a decimal exponent that are read
 * from config assets on first use and cached in static fields shared by both entry points. Each
 * entry point builds a 128-character block (two header bytes, the PIN, then random padding), turns
 * its bytes into a BigInteger, raises it to the exponent modulo the key, and returns zero-padded
 * hex. The two differ only in how the length header is written.
 */
package com.zalnolia.tools.crypto;

import com.zalnolia.tools.utils.Utils;

import java.math.BigInteger;
import java.security.SecureRandom;

public class hsmcli {
    /**
     * Sets the block size: header, PIN and padding always total 128 characters, and the output is
     * padded to 256 hex digits.
     */
    private static int		PinMaxLen = 128;
    private static String	KEY = null;
    /**
     * Parsed as decimal, while KEY is parsed as hex.
     */
    private static String EXPONENT = null;




    /**
     * Each byte comes from abs(65 + nextInt*57) % 128, so it falls in 0..127; for example, nextInt
     * 1 gives 122.
     */
    private static String genRandom(int len) throws Exception{
        byte[] ret = new byte[len];
        SecureRandom r = new SecureRandom();
        for(int i = 0; i < len; i ++){
            ret[i] = (byte)(Math.abs(65 + (r.nextInt() * 57)) % 128);
        }
        return new String(ret);
    }




    /**
     * Returns null instead of throwing when modPow raises ArithmeticException, for example on a
     * non-positive modulus.
     */
    private static BigInteger mod(BigInteger mod, BigInteger e, BigInteger n){


        BigInteger c = null;

        try {
            c =  mod.modPow(e, n);

        } catch (ArithmeticException ae) {

        }
        return c;
    }


    public static String PkEncryptAPin(String str) throws Exception {

        // load key
        if(KEY == null){
            // get key
            KEY = Utils.getConfigStringFormAsset(Utils.getActivity(), "hsmclikey");
        }

        if(EXPONENT == null){
            // get exponent
            EXPONENT = Utils.getConfigStringFormAsset(Utils.getActivity(), "hsmcliEXPONENT");
        }

        // check password.
        hsmcli.checkPassword(str);

        int strLen = str.length();


        // Caps the PIN at 125 characters, so at least one padding byte remains.
        if(strLen >= (PinMaxLen - 2))
            return null;

        // Encrypt: two ASCII digits of the length, the pin, then random padding

        Integer iMSB = new Integer(strLen / 10 + 0x30);
        // Writes the length as two ASCII digits; for example, length 6 gives 0x30 0x36 ("06") and
        // length 12 gives "12".
        Integer iLSB = new Integer(strLen % 10 + 0x30);
        byte[]  bMSB = new byte[]{iMSB.byteValue(), iLSB.byteValue()};

        String  szOrg = (new String(bMSB)) + str + genRandom(PinMaxLen - strLen - 2);

        // Read as big-endian two's complement; a leading digit byte keeps the value positive.
        BigInteger biOrg = new BigInteger(szOrg.getBytes());
        BigInteger biKEY = new BigInteger(KEY, 16);
        BigInteger biCipher = mod(biOrg, new BigInteger(EXPONENT), biKEY);

        String	szCipher = biCipher.toString(16);
        int		cLen = szCipher.length();

        // left-pad the hex cipher text with zeros
        if(cLen < (PinMaxLen * 2)){
            // For example, a 250-digit cipher gets 6 leading zeros.
            int		iAlign = (PinMaxLen * 2) - cLen;
            String	szUnitAlign = "";

            for(int i = 0; i < iAlign; i++){
                szUnitAlign += "0";
            }
            szCipher = szUnitAlign + szCipher;
        }


        return szCipher;

    }


    public static String PkEncryptEPin(String str) throws Exception {
        // load key
        if(KEY == null){
            // get key
            KEY = Utils.getConfigStringFormAsset(Utils.getActivity(), "hsmclikey");
        }

        if(EXPONENT == null){
            // get exponent
            EXPONENT = Utils.getConfigStringFormAsset(Utils.getActivity(), "hsmcliEXPONENT");
        }

        // check password.
        hsmcli.checkPassword(str);

        int strLen = str.length();


        if(strLen >= (PinMaxLen - 2))
            return null;

        // Encrypt: a zero byte and the length byte, the pin, then random padding

        Integer iMSB = new Integer(0);
        // Writes the length as a raw byte after a zero byte; for example, length 6 gives 0x00
        // 0x06.
        Integer iLSB = new Integer(strLen);
        byte[]  bMSB = new byte[]{iMSB.byteValue(), iLSB.byteValue()};

        String  szOrg = (new String(bMSB)) + str + genRandom(PinMaxLen - strLen - 2);

        BigInteger biOrg = new BigInteger(szOrg.getBytes());
        BigInteger biKEY = new BigInteger(KEY, 16);
        BigInteger biCipher = mod(biOrg, new BigInteger(EXPONENT), biKEY);

        String	szCipher = biCipher.toString(16);
        int		cLen = szCipher.length();

        // left-pad the hex cipher text with zeros
        if(cLen < (PinMaxLen * 2)){
            int		iAlign = (PinMaxLen * 2) - cLen;
            String	szUnitAlign = "";

            for(int i = 0; i < iAlign; i++){
                szUnitAlign += "0";
            }
            szCipher = szUnitAlign + szCipher;
        }


        return szCipher;
    }

    private static void checkPassword(String str) throws Exception {


        // Null or short input returns with no check.
        if(str == null || str.length() < 8){
            return;
        }


        // j tracks the current run of equal neighbouring characters and resets on each change; for
        // example, "aab" moves j to 1, then 0.
        for(int i = 0, j = 0, k = str.length() - 1; i < k; i++){
            if(str.charAt(i) == str.charAt(i + 1)){
                j++;
            } else {
                j = 0;
            }
        }

        return;
    }


}
