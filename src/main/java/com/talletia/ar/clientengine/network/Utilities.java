/*
 * Provides static helpers for a network client: an MD5 hex digest of a string, UTF-8 conversion,
 * string splitting, blocking stream reads, byte/int packing, date-string conversion, URL file-name
 * extraction and an in-memory log. The MD5 code keeps its running state in static fields;
 * getMD5ofStr drives it in a fixed order (md5Init, then md5Update, then md5Final), and md5Update
 * hands each full 64-byte block to md5Transform. Because that state is shared, each digest call
 * resets it and one digest runs at a time. The split helpers are used by the date and phone-number
 * parsers further down.
 */
package com.talletia.ar.clientengine.network;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class Utilities
{
    public static final String NET_ERROR = "连接网络失败";
    /**
     * In-memory sink for log(); logOut writes into this buffer and nothing is written to disk.
     */
    private static ByteArrayOutputStream logs = new ByteArrayOutputStream();
    private static DataOutputStream logOut = new DataOutputStream(logs);
    public static boolean debug = false;
    
    /**
     * getMonth matches against these three-letter names and returns index plus one, so "Jan" gives
     * 1 and "Dec" gives 12.
     */
    public static final String Month[] = new String[] {"Jan","Feb","Mar",
                                                       "Apr","May","Jun",
                                                       "Jul","Aug","Sep",
                                                       "Oct","Nov","Dec",};
    
    /**
     * Returns 32 lowercase hex characters; see getMD5ofStr for how the digest is built.
     */
    public static String MD5(String info)
    {
    	return getMD5ofStr(info);
    }
    
    /**
     * Builds a String from UTF-8 bytes; any failure is printed and null is returned.
     */
    public static String UTF8_decode(byte[] info)
    {
    	try {
			return new String(info, "UTF-8");
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
    }
    
    /**
     * Encodes the string into UTF-8 bytes; on failure it prints the error and returns null.
     */
    public static byte[] UTF8_encode(String info)
    {
    	try {
			return info.getBytes("UTF-8");
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
    }
    
    /**
     * Holds the hex string of the most recent digest; getMD5ofStr overwrites it on every call.
     */
    private static String digestHexStr; 
    /**
     * Left-rotation amounts for the four steps of each round, passed as s to applyStepF through
     * applyStepI.
     */
    private static int round1Shift1 = 7;
    private static int round1Shift2 = 12;
    private static int round1Shift3 = 17;
    private static int round1Shift4 = 22;
    private static int round2Shift1 = 5;
    private static int round2Shift2 = 9;
    private static int round2Shift3 = 14;
    private static int round2Shift4 = 20;
    private static int round3Shift1 = 4;
    private static int round3Shift2 = 11;
    private static int round3Shift3 = 16;
    private static int round3Shift4 = 23;
    private static int round4Shift1 = 6;
    private static int round4Shift2 = 10;
    private static int round4Shift3 = 15;
    private static int round4Shift4 = 21;
    /**
     * md5Final appends the first padLen bytes of this array; padLen is at most 64, so the array
     * always covers it.
     */
    private static byte[] PADDING =
    {(byte) 0x80, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
     0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
     0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0x00, 0x00, 0x00, 0x00,
     0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
     0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
     0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    /**
     * Shared MD5 working state: state holds the four chaining words, count holds the message
     * length in bits (low part in count[0]), buffer holds the unprocessed tail of the input and
     * digest receives the final 16 bytes.
     */
    private static long[] state = new long[4]; 
    private static long[] count = new long[2]; 
    private static byte[] buffer = new byte[64]; 
    private static byte[] digest = new byte[16];

    /**
     * Packs each group of four bytes into one long, least significant byte first; bytes
     * 0x01,0x02,0x03,0x04 give 0x04030201. len is a byte count and should be a multiple of 4.
     */
    private static void Decode(long[] output, byte[] input, int len)
    {
        for (int i = 0, j = 0; j < len; i++, j += 4)
        {
            output[i] = (byteToUnsignedLong(input[j]))
                        | (byteToUnsignedLong(input[j + 1]) << 8)
                        | (byteToUnsignedLong(input[j + 2]) << 16)
                        | (byteToUnsignedLong(input[j + 3]) << 24);
        }
    }

    /**
     * Inverse of Decode: writes the low 32 bits of each long as four bytes, lowest byte first, so
     * bits above 32 in the longs are dropped here.
     */
    private static void Encode(byte[] output, long[] input, int len)
    {
        for (int i = 0, j = 0; j < len; i++, j += 4)
        {
            output[j] = (byte) (input[i] & 0xff);
            output[j + 1] = (byte) ((input[i] >>> 8) & 0xff);
            output[j + 2] = (byte) ((input[i] >>> 16) & 0xff);
            output[j + 3] = (byte) ((input[i] >>> 24) & 0xff);
        }

    }

    /**
     * Stops sign extension, so byte -1 becomes 255 instead of -1.
     */
    private static long byteToUnsignedLong(byte bValue)
    {
        return bValue < 0 ? bValue & 0xff : bValue;
    }

    /**
     * For each bit, takes y where x is 1 and z where x is 0.
     */
    private static long bitSelect(long x, long y, long z)
    {
        return ((x & y) | ((~x) & z));
    }

    /**
     * Adds the mixed bits, message word x and constant ac to a, rotates the low 32 bits left by s
     * as an int, then adds b. The result can carry sign or high bits in the long, but only its low
     * 32 bits are later used by the int casts and by Encode.
     */
    private static long applyStepF(long a, long b, long c, long d, long x,
                                   long s, long ac)
    {
        a += bitSelect(b, c, d) + x + ac;
        return ((((int) a) << (int) s) | ((int) a >>> (int) (32 - s))) + b;
    }

    /**
     * For each bit, takes x where z is 1 and y where z is 0.
     */
    private static long bitSelectReversed(long x, long y, long z)
    {
        return ((x & z) | (y & (~z)));
    }

    private static long applyStepG(long a, long b, long c, long d, long x,
                                   long s, long ac)
    {
        a += bitSelectReversed(b, c, d) + x + ac;
        return ((((int) a) << (int) s) | ((int) a >>> (int) (32 - s))) + b;
    }

    /**
     * Bitwise parity of the three words.
     */
    private static long bitParity(long x, long y, long z)
    {
        return (x ^ y ^ z);
    }

    private static long applyStepH(long a, long b, long c, long d, long x,
                                   long s, long ac)
    {
        a += bitParity(b, c, d) + x + ac;
        return ((((int) a) << (int) s) | ((int) a >>> (int) (32 - s))) + b;
    }

    /**
     * Mixes y with x OR the complement of z.
     */
    private static long bitMixI(long x, long y, long z)
    {
        return (y ^ (x | (~z)));
    }

    private static long applyStepI(long a, long b, long c, long d, long x,
                                   long s, long ac)
    {
        a += bitMixI(b, c, d) + x + ac;
        return ((((int) a) << (int) s) | ((int) a >>> (int) (32 - s))) + b;
    }
    
    /**
     * Cuts the prefix before each match of the delimiter and always adds the remainder, so the
     * result has at least one entry; "a,,b" split on "," gives ["a", "", "b"]. An empty delimiter
     * matches at index 0 and never shortens src, so callers need a non-empty one.
     */
    public static String[] splitString(String src, String splitString 
            )
    {
        Vector result_v = new Vector();

        int inext = src.indexOf(splitString);
        String line = null;
        while (inext >= 0)
        {
            line = src.substring(0, inext);
            result_v.addElement(line);
            src = src.substring(inext + splitString.length());
            inext = src.indexOf(splitString);
        }
        result_v.addElement(src);
        String[] result = null;
        result = new String[result_v.size()];
        if (result_v.size() > 0)
        {
            for (int i = 0; i < result_v.size(); i++)
            {
                result[i] = (String) result_v.elementAt(i);
            }
        }
        return result;
    }
    
    /**
     * Same splitting by a single character using start offsets instead of substrings; "a;b;" gives
     * ["a", "b", ""], and a string without the character gives a one-element array.
     */
    public static String[] splitString(String src, char splitChar)
    {
        Vector result_v = new Vector();
        int inext = src.indexOf(splitChar);
        int ibegin = 0;
        
        while(inext != -1)
        {
            result_v.addElement(src.substring(ibegin, inext));
            ibegin = inext + 1;
            inext = src.indexOf(splitChar, ibegin);
        } 
        
        if(inext == -1)
        {
            result_v.addElement(src.substring(ibegin));
        }

        String[] result = new String[result_v.size()];    

        result_v.copyInto(result);

        return result;
        
    }
   
    
    /**
     * Reads line by line and appends "\n" after every line, so any line ending becomes "\n" and
     * non-empty output always ends with one. If reading fails partway, the text read so far is
     * returned; the reader is closed in every case.
     */
    static String convertStreamToString(InputStreamReader inputStreamReader) 
    { 
        BufferedReader reader = new BufferedReader(inputStreamReader); 
        StringBuilder sb = new StringBuilder(); 
        String line = null; 
        try 
        { 
            while ((line = reader.readLine()) != null) 
            { 
                sb.append(line + "\n"); 
            } 
        } 
        catch (IOException e) 
        { 
            e.printStackTrace(); 
        } 
        finally 
        { 
            try 
            { 
                inputStreamReader.close(); 
            } 
            catch (IOException e) 
            { 
                e.printStackTrace(); 
            } 
        } 
        return sb.toString(); 
    }
    
    /**
     * Converts a byte to two lowercase hex digits, high nibble first; the mask after >>> cancels
     * sign extension, so byte -1 gives "ff".
     */
    private static String byteHEX(byte ib)
    {
        char Digit[] =
        {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
         'e', 'f'};
        char[] ob = new char[2];
        ob[0] = Digit[(ib >>> 4) & 0X0f];
        ob[1] = Digit[ib & 0X0f];
        return new String(ob);
    }

    /**
     * Resets the shared state, feeds all of the string's UTF-8 bytes, pads and
     * finalises, then hex-encodes the 16 digest bytes into 32 characters. The three MD5 calls must
     * run in this order, since md5Final reads count and buffer left by md5Update.
     */
    private static String getMD5ofStr(String inbuf)
    {
        md5Init();
        byte[] inbytes = UTF8_encode(inbuf);
        md5Update(inbytes, inbytes.length);
        md5Final();
        StringBuffer hexString = new StringBuffer(32);
        for (int i = 0; i < 16; i++)
            hexString.append(byteHEX(digest[i]));
        digestHexStr = hexString.toString();
        return digestHexStr;
    }

      
    /**
     * The length is encoded before padding because the md5Update calls below also raise count.
     * padLen brings the buffered length to 56 modulo 64, leaving 8 bytes for the length: index 10
     * gives 46 padding bytes, and index 60 gives 60 bytes, ending at 120, which is 64 plus 56.
     */
    private static void md5Final()
    {
        byte[] bits = new byte[8];
        Encode(bits, count, 8);

        int index = (int) ((count[0] >>> 3) & 0x3f);
        int padLen = (index < 56) ? (56 - index) : (120 - index);
        md5Update(PADDING, padLen);
        md5Update(bits, 8);
        Encode(digest, state, 16);

    }

    /**
     * Clears the bit count and loads the starting chaining values, so a new digest never depends
     * on a previous one.
     */
    private static void md5Init()
    {
        count[0] = count[1] = 0;
        state[0] = 0x67452301L;
        state[1] = 0xefcdab89L;
        state[2] = 0x98badcfeL;
        state[3] = 0x10325476L;
    }

    private static void md5Memcpy(byte[] output, byte[] input, int outpos,
                                  int inpos, int len)
            {
        for (int i = 0; i < len; i++)
        {
            output[outpos + i] = input[inpos + i];
        }

    }

    /**
     * Decodes one 64-byte block into 16 words, runs four rounds of sixteen steps (F, G, H, then I)
     * with a per-step word index, rotation and constant, and cycles the target variable a, d, c,
     * b. The block must hold at least 64 bytes.
     */
    private static void md5Transform(byte[] block)
    {
        long a = state[0], b = state[1], c = state[2], d = state[3];
        long[] x = new long[16];

        Decode(x, block, 64);

        a = applyStepF(a, b, c, d, x[0], round1Shift1, 0xd76aa478L);
        d = applyStepF(d, a, b, c, x[1], round1Shift2, 0xe8c7b756L);
        c = applyStepF(c, d, a, b, x[2], round1Shift3, 0x242070dbL);
        b = applyStepF(b, c, d, a, x[3], round1Shift4, 0xc1bdceeeL);
        a = applyStepF(a, b, c, d, x[4], round1Shift1, 0xf57c0fafL);
        d = applyStepF(d, a, b, c, x[5], round1Shift2, 0x4787c62aL);
        c = applyStepF(c, d, a, b, x[6], round1Shift3, 0xa8304613L);
        b = applyStepF(b, c, d, a, x[7], round1Shift4, 0xfd469501L);
        a = applyStepF(a, b, c, d, x[8], round1Shift1, 0x698098d8L);
        d = applyStepF(d, a, b, c, x[9], round1Shift2, 0x8b44f7afL);
        c = applyStepF(c, d, a, b, x[10], round1Shift3, 0xffff5bb1L);
        b = applyStepF(b, c, d, a, x[11], round1Shift4, 0x895cd7beL);
        a = applyStepF(a, b, c, d, x[12], round1Shift1, 0x6b901122L);
        d = applyStepF(d, a, b, c, x[13], round1Shift2, 0xfd987193L);
        c = applyStepF(c, d, a, b, x[14], round1Shift3, 0xa679438eL);
        b = applyStepF(b, c, d, a, x[15], round1Shift4, 0x49b40821L);

        a = applyStepG(a, b, c, d, x[1], round2Shift1, 0xf61e2562L);
        d = applyStepG(d, a, b, c, x[6], round2Shift2, 0xc040b340L);
        c = applyStepG(c, d, a, b, x[11], round2Shift3, 0x265e5a51L);
        b = applyStepG(b, c, d, a, x[0], round2Shift4, 0xe9b6c7aaL);
        a = applyStepG(a, b, c, d, x[5], round2Shift1, 0xd62f105dL);
        d = applyStepG(d, a, b, c, x[10], round2Shift2, 0x02441453L);
        c = applyStepG(c, d, a, b, x[15], round2Shift3, 0xd8a1e681L);
        b = applyStepG(b, c, d, a, x[4], round2Shift4, 0xe7d3fbc8L);
        a = applyStepG(a, b, c, d, x[9], round2Shift1, 0x21e1cde6L);
        d = applyStepG(d, a, b, c, x[14], round2Shift2, 0xc33707d6L);
        c = applyStepG(c, d, a, b, x[3], round2Shift3, 0xf4d50d87L);
        b = applyStepG(b, c, d, a, x[8], round2Shift4, 0x455a14edL);
        a = applyStepG(a, b, c, d, x[13], round2Shift1, 0xa9e3e905L);
        d = applyStepG(d, a, b, c, x[2], round2Shift2, 0xfcefa3f8L);
        c = applyStepG(c, d, a, b, x[7], round2Shift3, 0x676f02d9L);
        b = applyStepG(b, c, d, a, x[12], round2Shift4, 0x8d2a4c8aL);

        a = applyStepH(a, b, c, d, x[5], round3Shift1, 0xfffa3942L);
        d = applyStepH(d, a, b, c, x[8], round3Shift2, 0x8771f681L);
        c = applyStepH(c, d, a, b, x[11], round3Shift3, 0x6d9d6122L);
        b = applyStepH(b, c, d, a, x[14], round3Shift4, 0xfde5380cL);
        a = applyStepH(a, b, c, d, x[1], round3Shift1, 0xa4beea44L);
        d = applyStepH(d, a, b, c, x[4], round3Shift2, 0x4bdecfa9L);
        c = applyStepH(c, d, a, b, x[7], round3Shift3, 0xf6bb4b60L);
        b = applyStepH(b, c, d, a, x[10], round3Shift4, 0xbebfbc70L);
        a = applyStepH(a, b, c, d, x[13], round3Shift1, 0x289b7ec6L);
        d = applyStepH(d, a, b, c, x[0], round3Shift2, 0xeaa127faL);
        c = applyStepH(c, d, a, b, x[3], round3Shift3, 0xd4ef3085L);
        b = applyStepH(b, c, d, a, x[6], round3Shift4, 0x04881d05L);
        a = applyStepH(a, b, c, d, x[9], round3Shift1, 0xd9d4d039L);
        d = applyStepH(d, a, b, c, x[12], round3Shift2, 0xe6db99e5L);
        c = applyStepH(c, d, a, b, x[15], round3Shift3, 0x1fa27cf8L);
        b = applyStepH(b, c, d, a, x[2], round3Shift4, 0xc4ac5665L);

        a = applyStepI(a, b, c, d, x[0], round4Shift1, 0xf4292244L);
        d = applyStepI(d, a, b, c, x[7], round4Shift2, 0x432aff97L);
        c = applyStepI(c, d, a, b, x[14], round4Shift3, 0xab9423a7L);
        b = applyStepI(b, c, d, a, x[5], round4Shift4, 0xfc93a039L);
        a = applyStepI(a, b, c, d, x[12], round4Shift1, 0x655b59c3L);
        d = applyStepI(d, a, b, c, x[3], round4Shift2, 0x8f0ccc92L);
        c = applyStepI(c, d, a, b, x[10], round4Shift3, 0xffeff47dL);
        b = applyStepI(b, c, d, a, x[1], round4Shift4, 0x85845dd1L);
        a = applyStepI(a, b, c, d, x[8], round4Shift1, 0x6fa87e4fL);
        d = applyStepI(d, a, b, c, x[15], round4Shift2, 0xfe2ce6e0L);
        c = applyStepI(c, d, a, b, x[6], round4Shift3, 0xa3014314L);
        b = applyStepI(b, c, d, a, x[13], round4Shift4, 0x4e0811a1L);
        a = applyStepI(a, b, c, d, x[4], round4Shift1, 0xf7537e82L);
        d = applyStepI(d, a, b, c, x[11], round4Shift2, 0xbd3af235L);
        c = applyStepI(c, d, a, b, x[2], round4Shift3, 0x2ad7d2bbL);
        b = applyStepI(b, c, d, a, x[9], round4Shift4, 0xeb86d391L);

        // Adding the round results back into state chains this block to the next; only the low 32
        // bits of each word matter, because Encode reads only those.
        state[0] += a;
        state[1] += b;
        state[2] += c;
        state[3] += d;

    }

    /**
     * index is the number of bytes already buffered, bytes mod 64, taken from the bit count; after
     * 10 bytes count[0] is 80 and index is 10. The comparison detects wrap-around of the addition
     * and carries into count[1].
     */
    private static void md5Update(byte[] inbuf, int inputLen)
    {
        int i, index, partLen;
        byte[] block = new byte[64];
        index = (int) ((count[0] >>> 3) & 0x3F);
        if ((count[0] += (inputLen << 3)) < (inputLen << 3))
            count[1]++;
        count[1] += (inputLen >>> 29);
        partLen = 64 - index;

        // When the input can fill the buffer, the buffer is completed and transformed, then whole
        // 64-byte chunks are transformed straight from the input. With index 10 and inputLen 100,
        // partLen is 54: one transform runs, the loop does not (54 plus 63 is not below 100), and
        // the last 46 bytes go to buffer position 0.
        if (inputLen >= partLen)
        {
            md5Memcpy(buffer, inbuf, index, 0, partLen);
            md5Transform(buffer);

            for (i = partLen; i + 63 < inputLen; i += 64)
            {

                md5Memcpy(block, inbuf, 0, i, 64);
                md5Transform(block);
            }
            index = 0;
        }
        else
            i = 0;

        md5Memcpy(buffer, inbuf, index, i, inputLen - i);
    }

    /**
     * Reads the first four bytes as a big-endian int; {0, 0, 1, 2} gives 258. The array needs at
     * least four bytes.
     */
    public static int bytes2int(byte b[])
    {
        int mask = 0xff;
        int temp = 0;
        int res = 0;
        for (int i = 0; i < 4; i++)
        {
            res <<= 8;
            temp = b[i] & mask;
            res |= temp;
        }
        return res;
    }

    /**
     * Inverse of bytes2int: 258 becomes {0, 0, 1, 2}, most significant byte first.
     */
    public static byte[] int2bytes(int num)
    {
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++)
        {
            b[i] = (byte) (num >>> (24 - i * 8));
        }
        return b;
    }

    /**
     * Interruption or any other exception is printed and swallowed, so the caller resumes early
     * without seeing an error.
     */
    public static void sleep(long mm)
    {
        try
        {
            Thread.sleep(mm);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
        
    public static int reads(InputStream is, byte[] buf) throws IOException 
    {
        return reads(is, buf, 0, buf.length);
    }

    /**
     * Reads 256-byte chunks until a call returns 0, meaning the stream ended with nothing read; a
     * short chunk is kept and the loop reads once more before stopping.
     */
    public static byte[] reads(InputStream is) throws IOException 
    {
        byte[] buf = new byte[256];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int n;
        while (true)
        {
            if ((n = reads(is, buf)) == 0)
            {
                return bos.toByteArray();
            } else
            {
                bos.write(buf, 0, n);
            }
        }
    }

    /**
     * Loops because one read may return fewer bytes than asked; it returns len unless the stream
     * ends first, in which case it returns the bytes read so far.
     */
    public static int reads(InputStream is, byte[] buf, int pos, int len) 
            throws IOException
    {
        int cnt = 0;
        while (cnt != len)
        {
            int n = is.read(buf, pos + cnt, len - cnt);
            if (n == -1)
            {
                break;
            }
            cnt += n;
        }
        return cnt;
    }
            
    /**
     * 返回月份.
     */
    public static int getMonth(String month_s)
    {
        // A name matching no entry leaves the default 1, so unknown input reads as January; the
        // match ignores case, so "mar" gives 3.
        int month = 1;

        for (int i = 0; i < Month.length; i++)
        {
            if (month_s.equalsIgnoreCase(Month[i]))
            {
                month = i + 1;
            }
        }
        return month;

    }
    
    public static InputStream getResourceAsStream(String url)
    {
        // url.getClass() is String.class, so a name starting with '/' is looked up from the
        // classpath root and any other name relative to the java/lang package.
        return url.getClass().getResourceAsStream(url);
    }
    
    /**
     * Expects "yyyy-M-d H:m:s" with exactly one space between date and time; missing parts throw
     * ArrayIndexOutOfBoundsException and non-digits throw NumberFormatException. The month is made
     * zero-based for Calendar.
     */
    public static long string2Time(String date)
    {
        Calendar cal = Calendar.getInstance();
        String[] c_date = splitString(date, ' ');
        String[] c_day = splitString(c_date[0], '-');
        String[] c_time = splitString(c_date[1], ':');
        cal.set(Calendar.YEAR, Integer.parseInt(c_day[0]));
        cal.set(Calendar.MONTH, Integer.parseInt(c_day[1]) - 1);
        cal.set(Calendar.DATE, Integer.parseInt(c_day[2]));
        
        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(c_time[0]));
        cal.set(Calendar.MINUTE, Integer.parseInt(c_time[1]));
        cal.set(Calendar.SECOND, Integer.parseInt(c_time[2]));
        cal.set(Calendar.MILLISECOND, 0);
        
        return cal.getTime().getTime();
    }
    
    /**
     * Formats in the default time zone as year-month-day hour:minute:second without zero padding,
     * so nine minutes prints as 9, not 09.
     */
    public static String time2String(long time_long)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(time_long));
                
        StringBuffer result = new StringBuffer();
                
        result.append(cal.get(Calendar.YEAR) ).append( "-");
        result.append(cal.get(Calendar.MONTH) + 1).append( "-");
        result.append(cal.get(Calendar.DAY_OF_MONTH)).append( " ");

        result.append(cal.get(Calendar.HOUR_OF_DAY)).append(":");
        result.append(cal.get(Calendar.MINUTE)).append(":");
        result.append(cal.get(Calendar.SECOND));
                
        return result.toString();
    }
    
    /**
     * Date.toString yields six space-separated tokens (weekday, month name, day, time, zone,
     * year); this reorders them into year-month-day time. Any other token count returns an empty
     * string.
     */
    public static String time2StringByDate(long time_long)
    {
        String t = new Date(time_long).toString();
        String[] m_s = splitString(t, ' ');
        StringBuffer result = new StringBuffer();
        if (m_s != null && m_s.length == 6)
        {
            result.append(m_s[5]).append('-');
            result.append(getMonth(m_s[1]) + "-");
            result.append(m_s[2]).append(' ');
            result.append(m_s[3]);
        }
        
        return result.toString();
    }

    public static String[] phoneNumbersToStringArray(String patr_node)
    {
        String[] numbers_r = null;
        // Null input gives null, and an empty string gives an empty array because its one empty
        // entry is dropped below.
        if (patr_node == null)
        {
            return numbers_r;
        }
        
        numbers_r = splitString(patr_node, ';');
        if (numbers_r != null && numbers_r.length > 0 
                && numbers_r[numbers_r.length - 1].equals(""))
        {
            // drop the trailing empty entry left by a closing ';'
            String[] trimmed = new String[numbers_r.length - 1];
            for (int i = 0; i < trimmed.length; i++)
            {
                trimmed[i] = numbers_r[i];
            }
            numbers_r = trimmed;
        }
        
        return numbers_r;
    }

    /**
     * Each message is stored as a two-byte length followed by modified UTF-8; write failures,
     * including text too long to encode, are ignored and the message is lost.
     */
    public static void log(String message)
    {
        try
        {
            logOut.writeUTF(message);
            logOut.flush();
        }
        catch(IOException ie)
        {
        }
        
    }

    /**
     * 将一个以/为分隔符的URL分隔成文件名
     */
    public static String parseFileName(String fileUrl)
    {
        // 将URL分隔成文件名
        try
        {
            // The name is taken between the last '/' and the first '?', or the end if there is no
            // '?'; "dir/b.png?x=1" gives "b.png".
            int pos1 = fileUrl.lastIndexOf('/');
            int pos2 = fileUrl.indexOf('?');
            if (pos2 < 0)
            {
                pos2 = fileUrl.length();
            }
            // A '/' only at index 0, or none, returns null. If '?' comes before the last '/',
            // substring throws, the error is printed and null is returned.
            if (pos1 > 0 && pos2 > 0)
            {
                return fileUrl.substring(pos1 + 1, pos2);
            }
            
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
