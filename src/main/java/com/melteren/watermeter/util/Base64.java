/*
 * Converts between bytes and standard Base64 text and uses that to sign strings with RSA.
 * decode(String) collects output from a stream decoder that maps each character through
 * decode(char); decode(char[]) is a separate decoder with its own padding checks. getPrivateKey
 * turns Base64 PKCS#8 key text into an RSAPrivateKey, and rsaSign signs with it and returns the
 * signature through encode. No state is kept beyond the constant alphabet.
 */
package com.melteren.watermeter.util;

import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * BASE64编码工具
 *
 */
public class Base64 {

    /**
     * The array index is the 6-bit value, so alphabet[v] is the character for each v from 0 to 63.
     */
    final static char[] alphabet =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
                    .toCharArray();


    /**
     * BASE64 解码
     * @param szIn	要解码的字符串
     * @return	解码后的字节数组
     */
    public static byte[] decode(String szIn)
    {
        // An in-memory buffer that the stream decoder writes to, so the whole result can be taken
        // as one array.
        ByteArrayOutputStream bo=new ByteArrayOutputStream();

        try
        {
            decode(szIn,bo);
        }
        catch(java.io.IOException ex)
        {
            // The checked IOException is rethrown as an unchecked exception, so callers need not
            // declare it.
            throw new RuntimeException();
        }

        byte[] ret = bo.toByteArray();
        try{bo.close();}
        catch(IOException e){System.err.println("Error while decoding BASE64: " + e.toString());}
        return ret;
    }
//==================================================================================
// implementation
    private static int decode(char c)
    {
        // BASE64 CODE

        //   0 'A'    16 'Q'    32 'g'    48 'w'
        //   1 'B'    17 'R'    33 'h'    49 'x'
        //   2 'C'    18 'S'    34 'i'    50 'y'
        //   3 'D'    19 'T'    35 'j'    51 'z'
        //   4 'E'    20 'U'    36 'k'    52 '0'
        //   5 'F'    21 'V'    37 'l'    53 '1'
        //   6 'G'    22 'W'    38 'm'    54 '2'
        //   7 'H'    23 'X'    39 'n'    55 '3'
        //   8 'I'    24 'Y'    40 'o'    56 '4'
        //   9 'J'    25 'Z'    41 'p'    57 '5'
        //  10 'K'    26 'a'    42 'q'    58 '6'
        //  11 'L'    27 'b'    43 'r'    59 '7'
        //  12 'M'    28 'c'    44 's'    60 '8'
        //  13 'N'    29 'd'    45 't'    61 '9'
        //  14 'O'    30 'e'    46 'u'    62 '+'
        //  15 'P'    31 'f'    47 'v'    63 '/'


        if( c >= 'A' && c <= 'Z') return c-'A';
        else if ( c >='a' && c <='z') return c-'a' + 26;
        else if ( c >= '0' && c <= '9') return c-'0' + 26 + 26;
        else
        {
            switch (c)
            {
                case '+': return 62;
                case '/': return 63;
                // Padding gives 0 so it adds no bits; the stream decoder checks for '=' itself to
                // decide how many bytes to write.
                case '=': return 0;
                default:  throw new RuntimeException("unexpected code: " + c);
            }
        }
    }

    /**
     * Decodes the given BASE64 encoded String to a byte array.
     * @param s    The BASE64 encoded String
     * @param os   Where to put the decoded bytes
     * @throws IOException If the BASE64 input is invalid
     */
    private static void decode(String s, OutputStream os) throws IOException
    {
        // Whitespace and control characters are skipped only before a group, not inside one, so
        // each group must be four contiguous characters.
        int i = 0;
        int len = s.length();

        while(true)
        {
            while(i < len && s.charAt(i) <= ' ') i++;

            if(i == len) break;

            // Four 6-bit values pack into 24 bits, e.g. "TWFu" gives 19,22,5,46, i.e. 5071214,
            // which splits into bytes 77, 97, 110.
            int tri = (decode(s.charAt(i)) << 18)
                    + (decode(s.charAt(i+1)) << 12)
                    + (decode(s.charAt(i+2)) << 6)
                    + (decode(s.charAt(i+3)));

            os.write((tri >> 16) & 255);
            // '=' in the third position means one byte and in the fourth means two; either one
            // ends decoding, so anything after padding is ignored.
            if(s.charAt(i+2) == '=') break;
            os.write((tri >> 8) & 255);
            if(s.charAt(i+3) == '=') break;
            os.write(tri & 255);

            i += 4;
        }
    }


    /**
     * Encodes the specified source bytes using the BASE64 algorithm.
     */
    public static char[] encode(byte[] in)
    {
        // The initial capacity is only an estimate; the writer grows as characters are added.
        CharArrayWriter out = new CharArrayWriter(in.length * 4 / 3);

        int count = 0;      // bytes collected in the current triplet
        int triplet = 0;
        for (int ip = 0; ip < in.length; ip++)
        {
            // Each & 0xFF removes sign extension so negative bytes fill exactly eight bits of the
            // 24-bit triplet.
            if (count == 0)
                triplet = (in[ip] & 0xFF) << 16;
            else if (count == 1)
                triplet |= (in[ip] & 0xFF) << 8;
            else
                triplet |= in[ip] & 0xFF;

            if (++count == 3)
            {
                // Only the top 6 bits remain after shifting right by 18, so no mask is needed.
                out.write(alphabet[triplet >> 18]);
                out.write(alphabet[(triplet >> 12) & 63]);
                out.write(alphabet[(triplet >> 6) & 63]);
                out.write(alphabet[triplet & 63]);
                count = 0;
            }
        }
        // One leftover byte gives two characters and "==", e.g. byte 77 gives triplet 0x4D0000,
        // values 19 and 16, and "TQ==".
        if(count == 1)
        {
            out.write(alphabet[triplet >> 18]);
            out.write(alphabet[(triplet >> 12) & 63]);
            out.write('=');
            out.write('=');
        }
        // Two leftover bytes give 18 meaningful bits, three characters and one '='.
        if(count == 2)
        {
            out.write(alphabet[triplet >> 18]);
            out.write(alphabet[(triplet >> 12) & 63]);
            out.write(alphabet[(triplet >> 6) & 63]);
            out.write('=');
        }

        return out.toCharArray();
    }


    /*************************************************************************************
     * Decodes the given BASE64 encoded String to a byte array.
     * @param encoded BASE64 encoded char array
     * @return decoded byte array.
     */

    public static byte[] decode(char[] encoded) throws IOException
    {

        byte[] buf = new byte[4];
        // The output can never be longer than the input, since each four characters give at most
        // three bytes; the array is trimmed at the end.
        byte[] result = new byte[encoded.length];

        int resultIndex = 0;
        int bufIndex = 0;

        for (int i =0; i < encoded.length; i++)
        {
            int Cod = encoded[i];

            // Unlike the String decoder, whitespace is skipped anywhere, including inside a group.
            if ((Cod == '\n') || (Cod == '\r') || (Cod ==' ') || (Cod == '\t')) continue;

            // '=' is stored as 64, a value no 6-bit code can take, so padding can be told apart
            // from 'A' (0).
            if ((Cod >= 65)&&(Cod <= 90))
                buf[bufIndex++] = (byte)(Cod - 65);
            else if ((Cod >= 97)&&(Cod <= 122))
                buf[bufIndex++] = (byte)(Cod - 97 + 26);
            else if ((Cod >= 48)&&(Cod <= 57))
                buf[bufIndex++] = (byte)(Cod - 48 + 52);
            else if (Cod == 43)
                buf[bufIndex++] = 62;
            else if (Cod == 47)
                buf[bufIndex++] = 63;
            else if (Cod == 61)
                buf[bufIndex++] = 64;
            else
                throw new IOException ("Illegal char in base64 code.");

            if (bufIndex == 4)
            {
                bufIndex = 0;
                // A group that starts with '=' ends decoding without adding bytes; characters left
                // in an incomplete final group are dropped.
                if (buf[0] == 64) break;

                if (buf[1] == 64) throw new IOException ("Unexpected '=' in base64 code.");

                else if (buf[2] == 64)
                {
                    // Two characters give 12 bits, and the top 8 are the single byte, e.g. 'T','Q'
                    // gives (19<<6|16)>>4 = 77.
                    result[resultIndex++] = (byte)((((buf[0] & 63) << 6) | (buf[1] & 63)) >> 4);
                    break;
                }
                else if (buf[3] == 64)
                {
                    // Three characters give 18 bits; the top 16 are two bytes, taken by shifting
                    // right 10 and 2, with the byte cast dropping the higher bits.
                    int b = ((buf[0] & 63) << 12) |((buf[1] & 63) << 6) | (buf[2] & 63);
                    result[resultIndex++] = (byte)(b >> 10);
                    result[resultIndex++] = (byte)(b >> 2);
                    break;
                }
                else
                {
                    int b = ((buf[0] & 63) << 18) |((buf[1] & 63) << 12) |
                            ((buf[2] & 63) << 6) | (buf[3] & 63);
                    result[resultIndex++] = (byte)(b >> 16);
                    result[resultIndex++] = (byte)(b >> 8);
                    result[resultIndex++] = (byte)(b);
                }
            }
        }

        // Copies only the bytes written, so the result length matches the decoded data.
        byte[] out = new byte [resultIndex];
        System.arraycopy(result,0,out,0,resultIndex);
        return out;
    }
    /***************************************************************************************
     * 由密钥字符串（经过base64编码）得到私钥
     * @return 私钥
     */
    public static RSAPrivateKey getPrivateKey(String privateKey) throws Exception {
        byte[] keyBytes;

        // The key text goes through the String decoder, so malformed Base64 surfaces as a
        // RuntimeException rather than InvalidKeySpecException.
        keyBytes = decode(privateKey);

        // The decoded bytes must be a PKCS#8-encoded RSA private key; otherwise generatePrivate
        // throws InvalidKeySpecException.
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        RSAPrivateKey key = (RSAPrivateKey) keyFactory.generatePrivate(keySpec);

        return key;
    }

    public static String rsaSign(String content, String privateKey,String charset) throws Exception {
        try {
            RSAPrivateKey key = getPrivateKey(privateKey);
            Signature signature = Signature
                    .getInstance("SHA1WithRSA");

            signature.initSign(key);

            // A null or blank charset falls back to the platform default encoding for the content
            // bytes.
            if (charset == null || charset.trim().equals("")) {
                signature.update(content.getBytes());
            } else {
                signature.update(content.getBytes(charset));
            }

            byte[] signed = signature.sign();

            // The raw signature bytes are returned as Base64 text.
            return new String(encode(signed));
        } catch (InvalidKeySpecException ie) {
            // An InvalidKeySpecException from key parsing is reported as a wrong key format.
            throw new Exception("RSA私钥格式不正确，请检查是否正确配置了PKCS8格式的私钥", ie);
        } catch (Exception e) {
            // Every other failure is wrapped with the content and charset in the message, keeping
            // the original as the cause.
            throw new Exception("RSAcontent = " + content + "; charset = " + charset, e);
        }
    }

}
