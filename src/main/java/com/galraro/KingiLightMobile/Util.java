package com.galraro.KingiLightMobile;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import java.nio.charset.StandardCharsets;

/**
 * Static helpers shared by the screens: window and dialog set-up, and the hex and binary text
 * conversions of the device protocol.
 */
public class Util {

    /**
     * The theme is full screen; the screens that call this show the status bar again.
     */
    public static void displayStatusBar(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Returns the dialog unshown; callers show and dismiss it themselves.
     */
    public static ProgressDialog getProgressDialog(Context context, String message, boolean cancelable) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        return progressDialog;
    }

    /**
     * Two hex digits a byte; an odd trailing digit is dropped, so "FF0000648" gives FF 00 00 64.
     */
    public static byte[] hexStr2ByteArray(String hexStr) {
        return CommandManager.hexStringToBytes(hexStr);
    }

    /**
     * The vacation command is start and end hours, two bytes each, already in sending order.
     */
    public static byte[] hexStr2ByteArrayVacation(String hexStr) {
        return hexStr2ByteArray(hexStr);
    }

    /**
     * Upper-case hex, two digits a byte.
     */
    public static String byte2hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * The advertised complete local name (AD type 0x09), or "" when the record has none.
     */
    public static String getName(byte[] scanRecord) {
        int i = 0;
        while (i + 1 < scanRecord.length) {
            int length = scanRecord[i] & 0xFF;
            if (length == 0 || i + 1 + length > scanRecord.length) {
                break;
            }
            if (scanRecord[i + 1] == 0x09) {
                return new String(scanRecord, i + 2, length - 1, StandardCharsets.UTF_8);
            }
            i += length + 1;
        }
        return "";
    }

    /**
     * The text of the 10-byte name field, zero padding removed.
     */
    public static String getDeviceName(String hex) {
        return new String(hexStr2ByteArray(hex), StandardCharsets.UTF_8).replace("\u0000", "").trim();
    }

    /**
     * "012C" gives 300.
     */
    public static int hex2decimal(String hex) {
        return Integer.parseInt(hex, 16);
    }

    /**
     * 1234 gives "4D2".
     */
    public static String decimal2hex(int decimal) {
        return Integer.toHexString(decimal).toUpperCase();
    }

    /**
     * Upper-case hex padded to an even number of digits, so 0 gives "00" and 300 gives "012C".
     */
    public static String algorismToHEXString(int algorism) {
        String hex = decimal2hex(algorism);
        return hex.length() % 2 == 0 ? hex : "0" + hex;
    }

    /**
     * The byte's bits read as a decimal number, so "0D" gives 1101; callers pad it with "%08d".
     */
    public static int hexString2binaryString(String hex) {
        return Integer.parseInt(Integer.toBinaryString(hex2decimal(hex)));
    }
}
