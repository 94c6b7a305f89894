package com.ellarel.rapidwright.design;

import com.ellarel.rapidwright.device.BEL;
import com.ellarel.rapidwright.device.Site;

/**
 * A member of a pulsed latch: a BEL of a site.
 */
public class PulsedLatchMember {

    private Site site;

    private BEL bel;

    public void setSite(Site site) {
        this.site = site;
    }

    public Site getSite() {
        return site;
    }

    public void setBEL(BEL bel) {
        this.bel = bel;
    }

    public BEL getBEL() {
        return bel;
    }
}
