package com.ellarel.rapidwright.design;

import com.ellarel.rapidwright.device.BEL;
import com.ellarel.rapidwright.device.Site;

/**
 * A member of a pulsed latch: a BEL of a site.
 */
public class d {

    private Site site;

    private BEL bel;

    public void a(Site site) {
        this.site = site;
    }

    public Site a() {
        return site;
    }

    public void a(BEL bel) {
        this.bel = bel;
    }

    public BEL a_4() {
        return bel;
    }
}
