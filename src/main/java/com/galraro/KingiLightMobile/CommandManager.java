/*
 * Builds the short byte commands sent to a device: a day-of-week selector, the current time and a
 * numeric password. Each builder first makes a string of two-digit hex pairs, and hexStringToBytes
 * turns each pair into one byte.
 */
package com.galraro.KingiLightMobile;

import java.util.Calendar;
import java.util.Date;

public class CommandManager {
    /**
     * Maps Calendar's Sunday=1..Saturday=7 onto the Monday=1..Sunday=7 numbering of Constants;
     * Monday (2) becomes 1 and Sunday becomes 7, giving the single byte 0x07.
     */
    public static byte[] getWriteCmdReadProGram() {// 按一周中的每天读取程序
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.THURSDAY);
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        if (week == Calendar.SUNDAY) {
            week = Constants.SUNDAY;
        } else {
            week = week - 1;
        }
        String dayHex = "0" + week;
        return hexStringToBytes(dayHex);
    }


    /**
     * 设置时间命令
     */
    public static byte[] getTimeNowCommand() {
        Date date = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Sent as week, second, minute, hour, one byte each, with Sunday as 0; Tuesday 14:05:09
        // gives 02 09 05 0E.
        String weekHex = Integer.toHexString(c.get(Calendar.DAY_OF_WEEK) - 1);
        String hourHex = Integer.toHexString(c.get(Calendar.HOUR_OF_DAY));
        String minHex = Integer.toHexString(c.get(Calendar.MINUTE));
        String secHex = Integer.toHexString(c.get(Calendar.SECOND));


        weekHex = setLength(weekHex);
        secHex = setLength(secHex);
        minHex = setLength(minHex);
        hourHex = setLength(hourHex);

        return hexStringToBytes(weekHex + secHex + minHex + hourHex);
    }

    public static String setLength(String hexStr) {
        int len = hexStr.length();// 取長度
        if (len == 1)
            hexStr = "0" + hexStr;
        return hexStr;
    }

    public static byte[] getWriteCmdReadProGram(Integer dayNum) {// 按一周中的天读取程序
        String dayHex = "0" + dayNum;
        return hexStringToBytes(dayHex);
    }

    /**
     * Returns null on null or empty input and reads only full pairs, so an odd last character is
     * dropped; upper-casing lets the lowercase output of toHexString match charToByte.
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || "".equals(hexString)) {
            return null;
        }
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }


    public static byte[] getPasswordCommand(String passwordStr){
        int interPass;

        try {
            interPass  = Integer.parseInt(passwordStr);
        } catch (Exception e) {
            e.printStackTrace();
            interPass = 0;
        }
        String hexPass = Util.decimal2hex(interPass);
        // Left-pads the hex password with zeros to eight digits; a password that does not parse is
        // sent as 0.
        String result = String.format("%8s", hexPass).replaceAll("\\s", "0");

        // reverse the byte order of the 8 hex digits
        char[]digits  = result.toCharArray();
        result = String.valueOf(digits[6]) + String.valueOf(digits[7]) + String.valueOf(digits[4])
                + String.valueOf(digits[5])+ String.valueOf(digits[2]) + String.valueOf(digits[3])
                + String.valueOf(digits[0]) + String.valueOf(digits[1]);

        // For example 000004D2 is sent as D2 04 00 00.
        return hexStringToBytes(result);
    }


    private static byte charToByte(char c) {
        // Any character outside 0-9 and A-F gives -1.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }
}
