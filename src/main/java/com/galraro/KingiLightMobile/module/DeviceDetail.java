/*
 * Collects the detailed state read back from a device into one object: sleep timers, the raw query
 * reply, colour, dimming and battery, system and vacation switches, temperature ranges and unit,
 * override and hold status, device type and calibration. Most fields are stored exactly as passed,
 * as strings, with no parsing or range checks. Only three setters add logic: the String forms of
 * setSystemPower and setVacationPower map "0" and "1" to booleans, and setDeviceType drops the
 * value "02". The class declares Parcelable, and describeContents returns 0.
 */
package com.galraro.KingiLightMobile.module;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceDetail implements Parcelable {
    /**
     * 灯1剩余睡眠时长
     */
    private String sleepRemain1;
    /**
     * 灯2剩余睡眠时长
     */
    private String sleepRemain2;

    /**
     * 蓝牙查询命令应答参数
     */
    private String info;

    /**
     * 蓝牙调光参数查询设备类型
     */
    private String type;
    /**
     * 电池电量
     */
    private int battery;
    /**
     * The colour channels are strings here while battery is an int, so callers must parse them
     * before any numeric use.
     */
    private String red,green,blue;
    /**
     * 调光参数
     */
    private String dimming;

    public String getVacationStartFromNowHour1() {
        return vacationStartFromNowHour1;
    }

    public void setVacationStartFromNowHour1(String vacationStartFromNowHour1) {
        this.vacationStartFromNowHour1 = vacationStartFromNowHour1;
    }

    public String getVacationStartFromNowHour2() {
        return vacationStartFromNowHour2;
    }

    public void setVacationStartFromNowHour2(String vacationStartFromNowHour2) {
        this.vacationStartFromNowHour2 = vacationStartFromNowHour2;
    }

    public String getVacationEndFromNowHour1() {
        return vacationEndFromNowHour1;
    }

    public void setVacationEndFromNowHour1(String vacationEndFromNowHour1) {
        this.vacationEndFromNowHour1 = vacationEndFromNowHour1;
    }

    public String getVacationEndFromNowHour2() {
        return vacationEndFromNowHour2;
    }

    public void setVacationEndFromNowHour2(String vacationEndFromNowHour2) {
        this.vacationEndFromNowHour2 = vacationEndFromNowHour2;
    }

    /**
     * The vacation start and end values and the current temperature pair are kept as text, and
     * nothing checks that a start comes before its end.
     */
    private String vacationStartFromNowHour1, vacationStartFromNowHour2;
    private String vacationEndFromNowHour1, vacationEndFromNowHour2;
    private String tempNowStart, tempNowEnd;
    private String currentProgramPeriod;

    public String getTempNowStart() {
        return tempNowStart;
    }

    public void setTempNowStart(String tempNowStart) {
        this.tempNowStart = tempNowStart;
    }

    public String getTempNowEnd() {
        return tempNowEnd;
    }

    public void setTempNowEnd(String tempNowEnd) {
        this.tempNowEnd = tempNowEnd;
    }

    public String getCurrentProgramPeriod() {
        return currentProgramPeriod;
    }

    public void setCurrentProgramPeriod(String currentProgramPeriod) {
        this.currentProgramPeriod = currentProgramPeriod;
    }

    public String getNewBoastClock() {
        return newBoastClock;
    }

    public void setNewBoastClock(String newBoastClock) {
        this.newBoastClock = newBoastClock;
    }

    private String newBoastClock;

    /**系统电源---重要---重要---重要---重要---重要---*/
    private boolean systemPower;

    public boolean isSystemPower() {
        return systemPower;
    }

    /**
     * Accepts only the reply text "0" (off) or "1" (on). Any other string, including null, leaves
     * the previous value, and because equals is called on the literal it never throws. Example:
     * setting "1" then "2" leaves isSystemPower returning true.
     */
    public void setSystemPower(String systemPower) {
        if("0".equals(systemPower)){
            this.systemPower = false;
        }
        else if("1".equals(systemPower)){
            this.systemPower = true;
        }
    }

    /**
     * Assigns directly, for callers that already hold a parsed boolean.
     */
    public void setSystemPower(boolean systemPower) {
        this.systemPower = systemPower;
    }

    public boolean isAntiFreezing() {
        return antiFreezing;
    }

    private boolean antiFreezing;
    /**
     * 加热灯状态
     */
    private boolean heat;

    public boolean isHeat() {
        return heat;
    }

    public String getTempFormat() {
        return tempFormat;
    }

    /**
     * The Celsius/Fahrenheit marker is a plain string, and the stored temperature values are not
     * converted when it changes.
     */
    public void setTempFormat(String tempFormat) {
        this.tempFormat = tempFormat;
    }

    /**
     * 摄氏/华氏
     */
    private String tempFormat;

    public String getOverrideStatus() {
        return overrideStatus;
    }

    public void setOverrideStatus(String overrideStatus) {
        this.overrideStatus = overrideStatus;
    }

    /**
     * is override
     */
    private String overrideStatus;
    /**
     * 度假模式开关状态
     */
    private boolean vacationPower;

    public boolean isVacationPower() {
        return vacationPower;
    }

    /**
     * Uses the same mapping as setSystemPower: "0" clears the flag, "1" sets it, and anything else
     * keeps the current value. This switch has no boolean overload.
     */
    public void setVacationPower(String vacationPower) {
        if("0".equals(vacationPower)){
            this.vacationPower = false;
        }
        else if("1".equals(vacationPower)){
            this.vacationPower = true;
        }
    }

    /**
     * is hold
     */
    private String holdStatus;

    public String getHoldStatus() {
        return holdStatus;
    }

    /**
     * Hold and override status stay raw strings, unlike the system and vacation switches, which
     * are turned into booleans.
     */
    public void setHoldStatus(String holdStatus) {
        this.holdStatus = holdStatus;
    }

    /**
     * 设备类型
     */
    private String deviceType;

    public String getDeviceType() {
        return deviceType;
    }


    /**
     * The value "02" is ignored and the previous type is kept, so setting "01" then "02" leaves
     * getDeviceType returning "01". Any other value, null included, overwrites it.
     */
    public void setDeviceType(String deviceType) {
        if("02".equals(deviceType)) {
            // 类型 02 不保存
        }else{
            this.deviceType = deviceType;
        }
    }

    /**
     * 温度区间
     */
    private String tempGroundStart;
    /**
     * Together with tempGroundStart these form three start/end pairs (ground, limit, override).
     * They are stored as given, with no ordering check or unit conversion, and the unit is held
     * separately in tempFormat.
     */
    private String tempGroundEnd;
    private String tempLimitStart;
    private String tempLimitEnd;
    private String tempOverrideStart;
    private String tempOverrideEnd;

    public String getTempGroundStart() {
        return tempGroundStart;
    }

    public void setTempGroundStart(String tempGroundStart) {
        this.tempGroundStart = tempGroundStart;
    }

    public String getTempGroundEnd() {
        return tempGroundEnd;
    }

    public void setTempGroundEnd(String tempGroundEnd) {
        this.tempGroundEnd = tempGroundEnd;
    }

    public String getTempLimitStart() {
        return tempLimitStart;
    }

    public void setTempLimitStart(String tempLimitStart) {
        this.tempLimitStart = tempLimitStart;
    }

    public String getTempLimitEnd() {
        return tempLimitEnd;
    }

    public void setTempLimitEnd(String tempLimitEnd) {
        this.tempLimitEnd = tempLimitEnd;
    }

    public String getTempOverrideStart() {
        return tempOverrideStart;
    }

    public void setTempOverrideStart(String tempOverrideStart) {
        this.tempOverrideStart = tempOverrideStart;
    }

    public String getTempOverrideEnd() {
        return tempOverrideEnd;
    }

    public void setTempOverrideEnd(String tempOverrideEnd) {
        this.tempOverrideEnd = tempOverrideEnd;
    }

    private String calibrationState;

    public String getCalibrationState() {
        return calibrationState;
    }

    public void setCalibrationState(String calibrationState) {
        this.calibrationState = calibrationState;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public String getRed() {
        return red;
    }

    public void setRed(String red) {
        this.red = red;
    }

    public String getGreen() {
        return green;
    }

    public void setGreen(String green) {
        this.green = green;
    }

    public String getBlue() {
        return blue;
    }

    public void setBlue(String blue) {
        this.blue = blue;
    }

    public String getDimming() {
        return dimming;
    }

    /**
     * Dimming is a String here but an int in Device, so copying it between the two needs an
     * explicit conversion.
     */
    public void setDimming(String dimming) {
        this.dimming = dimming;
    }


    public String getSleepRemain1() {
        return sleepRemain1;
    }

    public void setSleepRemain1(String sleepRemain1) {
        this.sleepRemain1 = sleepRemain1;
    }

    public String getSleepRemain2() {
        return sleepRemain2;
    }

    public void setSleepRemain2(String sleepRemain2) {
        this.sleepRemain2 = sleepRemain2;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors or other special parcel contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
