package com.valvirex.openapi.util;

public class CharacterUtils {

    /**
     * 把字符串按默认字符集转成以空格分隔的大写16进制字节串
     */
    public static String toChineseHex(String s) {
        // Encodes with the platform default charset, so the output depends on the device setting.
        byte src[] = s.getBytes();
        String strHex = "";
        for (int i = 0; i < src.length; i++) {
            // Negative bytes become 8-digit hex, and only the last two digits are kept. For
            // example, byte -28 gives "ffffffe4", which becomes "E4"; byte 10 gives "0A".
            String hex = Integer.toHexString(src[i]);
            if (hex.length() > 2) {
                hex = hex.substring(hex.length() - 2);
            } else if (hex.length() < 2) {
                hex = "0" + hex;
            }
            strHex += hex + " ";
        }
        return strHex.toUpperCase();
      }
    /**
     * 字符串转化成为16进制字符串
     */
    public static String toUnicode(String s) {
        //字符串转换为十六进制字符串
        String[] result = new String[s.length()];
        String str = "";
        for (int i = 0; i < s.length(); i++) {
            // Each UTF-16 char becomes unpadded lowercase hex followed by a tab. For example, 'A'
            // gives "41\t".
            result[i] = Integer.toHexString((int) s.charAt(i)&0xffff);
            str += result[i] + "\t";
        }
        return str;
    }
}
