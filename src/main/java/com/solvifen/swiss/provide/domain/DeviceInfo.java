/*
 * Holds descriptive strings about a connected device (name, protocol, firmware, hardware and codec
 * versions, maker and licence field) as a serializable value object. Callers fill it through
 * setters and read it back through getters. reset() returns every field to its starting value so
 * one instance can be reused.
 */
package com.solvifen.swiss.provide.domain;

import java.io.Serializable;

public class DeviceInfo implements Serializable {

    /**
     * Starting values are an empty name and the string "0" for every other field. reset() writes
     * the same values, so a new field needs its default in both places.
     */
    private String deviceName        = "";
    private String protocolVersion   = "0";
    protected String firmwareVersion   = "0";
    private String hardwareVersion   = "0";
    private String codecVersion      = "0";
    private String manufacture       = "0";
    private String licensedFor       = "0";

    public String getCodecVersion() {
        return codecVersion;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public String getLicensedFor() {
        return licensedFor;
    }

    public String getManufacture() {
        return manufacture;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public void reset() {
        this.deviceName        = "";
        this.protocolVersion   = "0";
        this.firmwareVersion   = "0";
        this.hardwareVersion   = "0";
        this.codecVersion      = "0";
        this.manufacture       = "0";
        this.licensedFor       = "0";
    }

    /**
     * Setters store the argument as given, with no check, so null or empty strings are kept and
     * later returned by the getters.
     */
    public void setCodecVersion(String codecVersion) {
        this.codecVersion = codecVersion;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public void setLicensedFor(String licensedFor) {
        this.licensedFor = licensedFor;
    }

    public void setManufacture(String manufacture) {
        this.manufacture = manufacture;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }
}
