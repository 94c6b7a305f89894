package com.ellarel.rapidwright.design;

/**
 * The device serialization that heads an XDEF file, plus the offsets and flags that follow it
 * and the version and magic of the design-data block. The text fields are listed in stream
 * order; each getter returns what the setter of the same field set.
 */
public class DeviceSerialization {

    /** "serialization::archive" */
    private String signature;

    /** 14, or 15 on Versal */
    private int archiveVersion;

    private int field3;

    private int field4;

    /** The XDEF version */
    private int xdefVersion;

    private String build;

    /** Set when routing is present */
    private boolean routed;

    private int field8;

    private String field9;

    private String deviceName;

    private String packageName;

    /** The number of site types */
    private int typeCount;

    /** Per site type */
    private int[] altIds;

    private int[] pinTypeIds;

    private int[] primTypeIds;

    private String[] typeNames;

    /** Written as an unsigned number */
    private long field19;

    private int field20;

    /**
     * File offsets: the end of the placement, design and routing blocks, where the cache starts,
     * and the end of the cache
     */
    private long placementEnd;

    private long cacheEnd;

    private boolean deviceFlag;

    /** Version and magic of the design-data block */
    private int designDataVersion;

    private int designDataMagic;

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignature() {
        return signature;
    }

    public void setArchiveVersion(int archiveVersion) {
        this.archiveVersion = archiveVersion;
    }

    public int getArchiveVersion() {
        return archiveVersion;
    }

    public void setField3(int field3) {
        this.field3 = field3;
    }

    public int getField3() {
        return field3;
    }

    public void setField4(int field4) {
        this.field4 = field4;
    }

    public int getField4() {
        return field4;
    }

    public void setXdefVersion(int xdefVersion) {
        this.xdefVersion = xdefVersion;
    }

    public int getXdefVersion() {
        return xdefVersion;
    }

    public void setBuild(String build) {
        this.build = build;
    }

    public String getBuild() {
        return build;
    }

    public void setRouted(boolean routed) {
        this.routed = routed;
    }

    public boolean isRouted() {
        return routed;
    }

    public void setField8(int field8) {
        this.field8 = field8;
    }

    public int getField8() {
        return field8;
    }

    public void setField9(String field9) {
        this.field9 = field9;
    }

    public String getField9() {
        return field9;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setTypeCount(int typeCount) {
        this.typeCount = typeCount;
    }

    public int getTypeCount() {
        return typeCount;
    }

    public void setAltIds(int[] altIds) {
        this.altIds = altIds;
    }

    public int[] getAltIds() {
        return altIds;
    }

    public void setPinTypeIds(int[] pinTypeIds) {
        this.pinTypeIds = pinTypeIds;
    }

    public int[] getPinTypeIds() {
        return pinTypeIds;
    }

    public void setPrimTypeIds(int[] primTypeIds) {
        this.primTypeIds = primTypeIds;
    }

    public int[] getPrimTypeIds() {
        return primTypeIds;
    }

    public void setTypeNames(String[] typeNames) {
        this.typeNames = typeNames;
    }

    public String[] getTypeNames() {
        return typeNames;
    }

    public void setField19(long field19) {
        this.field19 = field19;
    }

    public long getField19() {
        return field19;
    }

    public void setField20(int field20) {
        this.field20 = field20;
    }

    public int getField20() {
        return field20;
    }

    public void setPlacementEnd(long placementEnd) {
        this.placementEnd = placementEnd;
    }

    public long getPlacementEnd() {
        return placementEnd;
    }

    public void setCacheEnd(long cacheEnd) {
        this.cacheEnd = cacheEnd;
    }

    public long getCacheEnd() {
        return cacheEnd;
    }

    public void setDeviceFlag(boolean deviceFlag) {
        this.deviceFlag = deviceFlag;
    }

    public boolean getDeviceFlag() {
        return deviceFlag;
    }

    public void setDesignDataVersion(Integer designDataVersion) {
        this.designDataVersion = designDataVersion;
    }

    public int getDesignDataVersion() {
        return designDataVersion;
    }

    public void setDesignDataMagic(Integer designDataMagic) {
        this.designDataMagic = designDataMagic;
    }

    public int getDesignDataMagic() {
        return designDataMagic;
    }
}
