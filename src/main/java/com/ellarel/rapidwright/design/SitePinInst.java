package com.ellarel.rapidwright.design;

/**
 * A pin of a site instance that a net uses.
 */
public class SitePinInst {

    final boolean isOutput;

    private final String name;

    private final SiteInst siteInst;

    public SitePinInst(boolean isOutput, String pinName, SiteInst siteInst) {
        this.isOutput = isOutput;
        this.name = pinName;
        this.siteInst = siteInst;
    }
}
