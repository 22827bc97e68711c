/*
 * Builds MD5 hex strings and a simple letter-marked authentication string. The MD5 output uses
 * only 0-9 and A-F, so generateAuthentication can place P, S and T into a hash of the class-load
 * timestamp. doAuthentication only checks that those letters appear somewhere after the first
 * position.
 */
package quamelio.webrtcsdk.jni.util;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class MD5Util {
    private static final String hexDigits[] = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    /**
     * Formatted once when the class loads, so every generateAuthentication call in a process
     * hashes the same timestamp and only the letter positions vary.
     */
    private static String dateStr = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

    /**
     * 转换字节数组为16进制字串
     *
     * @param b 字节数组
     * @return 16进制字串
     */
    private static String byteArrayToHexString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHexString(b[i]));
        }
        return resultSb.toString();
    }

    /**
     * 转换byte到16进制
     *
     * @param b 要转换的byte
     * @return 16进制格式
     */
    private static String byteToHexString(byte b) {
        // A negative byte is shifted up by 256 to fit the range 0 to 255; for example -1 becomes
        // 255, which gives d1 = 15 and d2 = 15, so the result is "ff".
        int n = b;
        if (n < 0) {
            n += 256;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    /**
     * MD5编码
     *
     * @param origin 原始字符串
     * @return 经过MD5加密之后的结果
     */
    public static String MD5Encode(String origin, String charsetname) {
        String resultString = null;
        try {
            resultString = new String(origin);
            MessageDigest md = MessageDigest.getInstance("MD5");
            if (charsetname == null || "".equals(charsetname)) {
                resultString = byteArrayToHexString(md.digest(resultString.getBytes()));
            } else {
                resultString = byteArrayToHexString(md.digest(resultString.getBytes(charsetname)));
            }
        } catch (Exception exception) {
        }
        return resultString;
    }

    public static String MD5(String md5) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            // Uses the platform default charset and gives uppercase hex; on any exception the
            // method returns null.
            byte[] btInput = md5.getBytes();
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The sign-extended byte is shifted and masked to its high nibble; for -1,
                // 0xFFFFFFFF >>> 4 & 0xf gives 15, which is 'F'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String MD5To5(String md5) {
        String md5Str = md5;
        // Each of the five rounds hashes the previous round's 32-character uppercase hex text.
        for (int i = 1; i <= 5; i++) {
            md5Str = MD5(md5Str);
        }
        return md5Str;
    }

    public static String generateAuthentication() {
        StringBuffer auth = new StringBuffer(MD5(dateStr));
        // The three position ranges do not overlap, and 25 is inside the 32-character hash, so all
        // three letters survive at index 1 or later.
        auth.setCharAt(random(1, 8), 'P');  //1-8
        auth.setCharAt(random(10, 15), 'S');  //10-15
        auth.setCharAt(random(16, 25), 'T'); //16-25
        return auth.toString();
    }

    /**
     * 随机数
     *
     * @param min 下限
     * @param max 上限
     * @return min到max之间的随机数
     */
    public static int random(int min, int max) {
        // The value always falls in min to max; for (10, 15), nextInt(15) gives 0 to 14, % 6 gives
        // 0 to 5, and adding 10 gives 10 to 15. max must be positive for nextInt.
        return new Random().nextInt(max) % (max - min + 1) + min;
    }

    public static boolean doAuthentication(String paramStr) {
        boolean flag = false;
        // indexOf > 0 rejects both a missing letter and a letter found only at index 0.
        if (paramStr.indexOf("T") > 0 && paramStr.indexOf("P") > 0 && paramStr.indexOf("S") > 0) {
            flag = true;
        }
        return flag;
    }



}
