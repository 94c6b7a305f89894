package com.ellarel.rapidwright.design;

/**
 * The device serialization that heads an XDEF file, plus the offsets and flags that follow it
 * and the version and magic of the design-data block. The text fields are listed in stream
 * order; each getter returns what the setter of the same field set.
 */
public class c {

    /** "serialization::archive"; a(String) / a_5() */
    private String signature;

    /** 14, or 15 on Versal; a(int) / a_6() */
    private int archiveVersion;

    /** b(int) / b_4() */
    private int field3;

    /** c(int) / c() */
    private int field4;

    /** The XDEF version; d(int) / d() */
    private int xdefVersion;

    /** b(String) / b_5() */
    private String build;

    /** Set when routing is present; a(boolean) / a_7() */
    private boolean routed;

    /** e(int) / e() */
    private int field8;

    /** c(String) / c_4() */
    private String field9;

    /** d(String) / d_3() */
    private String deviceName;

    /** e(String) / e_3() */
    private String packageName;

    /** The number of site types; f(int) / f() */
    private int typeCount;

    /** Per site type; a/b/c(int[]) and a(String[]) / a_8(), b_6(), c_5(), a_9() */
    private int[] altIds;

    private int[] pinTypeIds;

    private int[] primTypeIds;

    private String[] typeNames;

    /** Written as an unsigned number; c(long) / c_6() */
    private long field19;

    /** g(int) / g() */
    private int field20;

    /**
     * File offsets: the end of the placement, design and routing blocks, where the cache starts
     * (a(long) / a_4()), and the end of the cache (b(long) / b_2())
     */
    private long placementEnd;

    private long cacheEnd;

    /** b(boolean) / b_7() */
    private boolean deviceFlag;

    /** Version and magic of the design-data block; a(Integer) / a(), b(Integer) / b() */
    private int designDataVersion;

    private int designDataMagic;

    public void a(String signature) {
        this.signature = signature;
    }

    public String a_5() {
        return signature;
    }

    public void a(int archiveVersion) {
        this.archiveVersion = archiveVersion;
    }

    public int a_6() {
        return archiveVersion;
    }

    public void b(int field3) {
        this.field3 = field3;
    }

    public int b_4() {
        return field3;
    }

    public void c(int field4) {
        this.field4 = field4;
    }

    public int c() {
        return field4;
    }

    public void d(int xdefVersion) {
        this.xdefVersion = xdefVersion;
    }

    public int d() {
        return xdefVersion;
    }

    public void b(String build) {
        this.build = build;
    }

    public String b_5() {
        return build;
    }

    public void a(boolean routed) {
        this.routed = routed;
    }

    public boolean a_7() {
        return routed;
    }

    public void e(int field8) {
        this.field8 = field8;
    }

    public int e() {
        return field8;
    }

    public void c(String field9) {
        this.field9 = field9;
    }

    public String c_4() {
        return field9;
    }

    public void d(String deviceName) {
        this.deviceName = deviceName;
    }

    public String d_3() {
        return deviceName;
    }

    public void e(String packageName) {
        this.packageName = packageName;
    }

    public String e_3() {
        return packageName;
    }

    public void f(int typeCount) {
        this.typeCount = typeCount;
    }

    public int f() {
        return typeCount;
    }

    public void a(int[] altIds) {
        this.altIds = altIds;
    }

    public int[] a_8() {
        return altIds;
    }

    public void b(int[] pinTypeIds) {
        this.pinTypeIds = pinTypeIds;
    }

    public int[] b_6() {
        return pinTypeIds;
    }

    public void c(int[] primTypeIds) {
        this.primTypeIds = primTypeIds;
    }

    public int[] c_5() {
        return primTypeIds;
    }

    public void a(String[] typeNames) {
        this.typeNames = typeNames;
    }

    public String[] a_9() {
        return typeNames;
    }

    public void c(long field19) {
        this.field19 = field19;
    }

    public long c_6() {
        return field19;
    }

    public void g(int field20) {
        this.field20 = field20;
    }

    public int g() {
        return field20;
    }

    public void a(long placementEnd) {
        this.placementEnd = placementEnd;
    }

    public long a_4() {
        return placementEnd;
    }

    public void b(long cacheEnd) {
        this.cacheEnd = cacheEnd;
    }

    public long b_2() {
        return cacheEnd;
    }

    public void b(boolean deviceFlag) {
        this.deviceFlag = deviceFlag;
    }

    public boolean b_7() {
        return deviceFlag;
    }

    public void a(Integer designDataVersion) {
        this.designDataVersion = designDataVersion;
    }

    public int a() {
        return designDataVersion;
    }

    public void b(Integer designDataMagic) {
        this.designDataMagic = designDataMagic;
    }

    public int b() {
        return designDataMagic;
    }
}
