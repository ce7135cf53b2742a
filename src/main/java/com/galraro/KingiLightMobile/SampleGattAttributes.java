package com.galraro.KingiLightMobile;

/**
 * The GATT characteristics of the light switch. Each name ends in what the app does with it:
 * W write, R read, N notify.
 */
public class SampleGattAttributes {
    public static final String CHECK_PASSKEY_W_UUID = "0000ffe1-0000-1000-8000-00805f9b34fb";
    public static final String CHANGE_PASSKEY_RW_UUID = "0000ffe2-0000-1000-8000-00805f9b34fb";
    public static final String SYS_CLOCK_W_UUID = "0000ffe3-0000-1000-8000-00805f9b34fb";
    public static final String SYS_DEVICE_NAME_RW_UUID = "0000ffe4-0000-1000-8000-00805f9b34fb";
    public static final String SYS_DEVICE_INFO_RN_UUID = "0000ffe5-0000-1000-8000-00805f9b34fb";
    public static final String SET_LED_ONOFF_W_UUID = "0000ffe6-0000-1000-8000-00805f9b34fb";
    public static final String SET_SECURE_W_UUID = "0000ffe7-0000-1000-8000-00805f9b34fb";
    public static final String SET_SLEEP_W_UUID = "0000ffe8-0000-1000-8000-00805f9b34fb";
    public static final String SET_VACATION_W_UUID = "0000ffe9-0000-1000-8000-00805f9b34fb";
    public static final String SET_LED_RGB_DIMMING_W_UUID = "0000ffea-0000-1000-8000-00805f9b34fb";
    public static final String SYS_LED_PROG_W_UUID = "0000ffeb-0000-1000-8000-00805f9b34fb";
    public static final String REQ_LED_PROG_WN_UUID = "0000ffec-0000-1000-8000-00805f9b34fb";

    /**
     * The standard client characteristic configuration descriptor, written to turn notification on
     * or off.
     */
    public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
}
