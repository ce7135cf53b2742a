/*
 * Holds shared constant values: keys for intent extras and SharedPreferences, display keys, and
 * protocol codes written as hex-digit strings. The day numbers run Monday=1 to Sunday=7, which is
 * the numbering CommandManager produces for the read-program command.
 */
package com.galraro.KingiLightMobile;

public class Constants {


    /**
     * List row states; the values 0, 1 and 2 are distinct, so they can be compared as flags.
     */
    public final static Integer IS_IN_DELETE = 0;
    public final static Integer NOT_IN_DELETE = 1;
    public final static Integer MOVE_UP = 2;

    /**
     * Values carried under INTENT_DATE_TYPE to tell a start date from an end date.
     */
    public static final Integer INTENT_DATE_TYPE_START = 0;
    public static final Integer INTENT_DATE_TYPE_END = 1;

    //TYPE OF PROGRAM
    public static final String TYPE_A_06_PROGRAM = "01";
    public static final String TYPE_B = "02";
    public static final String TYPE_A_04_PROGRAM = "03";

    /**
     * Keys for five colour slots and a dimming value.
     */
    public static final String COLOR_1 = "Color_1";
    public static final String COLOR_2 = "Color_2";
    public static final String COLOR_3 = "Color_3";
    public static final String COLOR_4 = "Color_4";
    public static final String COLOR_5 = "Color_5";
    public static final String DIMMING = "dimming";
    public static final String TAG = "0201051302";

    //START DAY OF A WEEK
    public static final Integer MONDAY = 1;
    public static final Integer TUESDAY = 2;
    public static final Integer WEDNESDAY = 3;
    public static final Integer THURSDAY = 4;
    public static final Integer FRIDAY = 5;
    public static final Integer SATURDAY = 6;
    public static final Integer SUNDAY = 7;

    /**
     * Name of the preferences store and the keys read from it.
     */
    public static final String SHARED_PREFERENCES = "sharedPreferences";
    public static final String PREFERENCES_PASSWORD = "preferencesPassword";
    public static final String PREFERENCES_LIST_SELECT = "preferencesListSelect";


    /**
     * Two-digit result codes, one byte each once converted.
     */
    public static final String SUCCESS = "00";
    public static final String FAIL = "01";

    public static final String NAME = "name";
    /**
     * Single-digit on/off flags, not hex pairs.
     */
    public static final String ON = "1";
    public static final String OFF = "0";


    public static final String GREEN = "GREEN";
    public static final String BLUE = "BLUE";
    public static final String RED = "RED";

    /**
     * Keys for two rows of five coordinates each.
     */
    public static final String coordinate0_1 = "coordinate0_1";
    public static final String coordinate0_2 = "coordinate0_2";
    public static final String coordinate0_3 = "coordinate0_3";
    public static final String coordinate0_4 = "coordinate0_4";
    public static final String coordinate0_5 = "coordinate0_5";

    public static final String coordinate1_1 = "coordinate1_1";
    public static final String coordinate1_2 = "coordinate1_2";
    public static final String coordinate1_3 = "coordinate1_3";
    public static final String coordinate1_4 = "coordinate1_4";
    public static final String coordinate1_5 = "coordinate1_5";


    /**
     * Temperature unit codes as two hex digits.
     */
    public static final String TEMPERATURE_CELSIUS = "00";
    public static final String TEMPERATURE_CONVERSION_FAHRENHEIT = "01";
    public static final String TEMPERATURE_FAHRENHEIT = "08";

    //Intent Constants
    public static final String INTENT_SET_UP_VALUE = "setUpValue";

    public static final String INTENT_START_TEMP = "startTemp";
    public static final String INTENT_END_TEMP = "endTemp";

    public static final String INTENT_CALIBRATION_STATE = "calibrationState";

    public static final String INTENT_DATE_TYPE = "dateType";

    public static final String INTENT_DEVICE_NAME = "deviceName";
    public static final String INTENT_DEVICE_TYPE = "deviceType";
    public static final String INTENT_DEVICE_MAC = "deviceMac";

    public static final String INTENT_DATE_START_DATE_VALUE = "startDateValue";
    public static final String INTENT_DATE_END_DATE_VALUE = "endDateValue";

    public static final String INTENT_BOOLEAN_PROGRAM_TYPE = "isType";

    public static final String INTENT_DATE = "date";

    /**
     * Power codes as one byte each.
     */
    public final static String SYSTEM_POWER_ON = "01";
    public final static String SYSTEM_POWER_OFF = "00";

    /**
     * The disabled values are all-zero strings sized to their fields: ten digits (five bytes) for
     * vacation, four (two bytes) for override and hold, two (one byte) for boast.
     */
    public final static String VACATION_DISABLE = "0000000000";

    public final static String OVERRIDE_DISABLE = "0000";

    public final static String BOAST_DISABLE = "00";
    public final static String BOAST_01 = "01";
    public final static String BOAST_02 = "02";
    public final static String BOAST_03 = "03";

    /**
     * BULB_LEFT_OFF and BULB_RIGHT_OFF are empty, so hexStringToBytes would return null for them.
     */
    public final static String BULB_ALL_ON = "FF";
    public final static String BULB_ALL_OFF = "10";
    public final static String BULB_LEFT_ON = "11";
    public final static String BULB_LEFT_OFF = "";
    public final static String BULB_RIGHT_ON = "12";
    public final static String BULB_RIGHT_OFF = "";

    public final static String HOLD_DISABLE = "0000";

    /**
     * Identifiers and default names used when adding or naming a device.
     */
    public final static String ADD_DEVICE = "com.kingi.add_device";
    public final static String DEFAULT_DEVICE_NAME = "TH-1252";
    public final static String DEFAULT_NEW_DEVICE_NAME = "Smart SW";

    /**
     * Keys for reconnect data; unlike the other keys they contain spaces.
     */
    public final static String RECONNECT_PASSWORD = "reconnect password";
    public final static String RECONNECT_MAC = "reconnect mac";

    public final static String DEVICE_NAME = "com.kingi.name";
    public final static String NEW_NAME = "com.kingi.new_name";

}
