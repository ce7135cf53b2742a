/*
 * Holds one light device's state as a plain mutable bean: its name, MAC address, power state,
 * battery, connection flag, per-lamp LED values, dimming level, colour channels and type. Callers
 * fill it through setters and read it back through getters, and no setter checks or converts its
 * input. A sort flag and two type flags are kept alongside, each changed only by its own methods.
 */
package com.galraro.KingiLightMobile.module;

import java.io.Serializable;

/**
 * Every field is a String, int or boolean, so the whole object can go through standard Java
 * serialization without custom handling.
 */
public class Device implements Serializable {
    /**
     * 设备名称
     */
    private String deviceName;
    /**
     * 设备MAC地址
     */
    private String deviceMac;
    /**
     * 设备开关状态
     */
    private String powerState;
    /**
     * 设备电量
     */
    private int battery;
    /**
     * 连接状态
     */
    private boolean isConnect;
    /**
     * 左灯/右灯参数
     */
    private String leftLED,rightLED;
    /**
     * 调光功能
     */
    private int dimming;
    /**
     * 设备类型
     */
    private String type;

    /**
     * Red, green and blue are kept as unparsed strings, separate from the int dimming value.
     */
    private String red,green,blue;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String devicenName) {
        this.deviceName = devicenName;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getPowerState() {

        return powerState;
    }

    public void setPowerState(String powerState) {
        this.powerState = powerState;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }

    /**
     * Starts at 1. setFirst writes 0 and setEnd writes 1, so these are the only two values it ever
     * holds, and getSort can place a device marked first ahead of those left at 1.
     */
    private int sort = 1;

    public void setFirst(){
        sort = 0;
    }

    public int getSort() {
        return sort;
    }

    public void setEnd(){
        sort = 1;
    }

    public int getDimming() {
        return dimming;
    }

    public void setDimming(int dimming) {
        this.dimming = dimming;
    }

    public String getLeftLED() {
        return leftLED;
    }

    public void setLeftLED(String leftLED) {
        this.leftLED = leftLED;
    }

    public String getRightLED() {
        return rightLED;
    }

    public void setRightLED(String rightLED) {
        this.rightLED = rightLED;
    }

    /**
     * Both flags start false and are set independently, so a device may report both, either or
     * neither.
     */
    private boolean isTypeB = false;
    private boolean isTypeC = false;

    public boolean isTypeB() {
        return isTypeB;
    }

    public void setIsTypeB(boolean typeB) {
        isTypeB = typeB;
    }

    public boolean isTypeC() {
        return isTypeC;
    }

    public void setIsTypeC(boolean typeC) {
        isTypeC = typeC;
    }
}
