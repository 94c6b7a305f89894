package com.ellarel.rapidwright.design;

import com.ellarel.rapidwright.device.Site;
import com.ellarel.rapidwright.device.SitePIP;
import com.ellarel.rapidwright.device.SitePIPStatus;
import com.ellarel.rapidwright.device.SitePin;
import com.ellarel.rapidwright.device.SiteTypeEnum;
import com.ellarel.rapidwright.device.SiteTypeInfo;
import com.ellarel.rapidwright.device.Tile;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An instance of a site type, placed on a site of the device: its cells, the states of its site
 * PIPs and the nets on its site wires.
 */
public class SiteInst {

    private final String name;

    private final Design design;

    private final SiteTypeEnum type;

    /** The device's information on the type; null when there is no type */
    private final SiteTypeInfo typeInfo;

    private Site site;

    private boolean siteLocked;

    /** BEL name to cell */
    private final Map<String, Cell> cells = new LinkedHashMap<>();

    /** Site PIP states; a site PIP not in the map is OFF */
    private final Map<SitePIP, SitePIPStatus> sitePIPStatus = new HashMap<>();

    /** Site wire name to net */
    private final Map<String, Net> siteWireNets = new HashMap<>();

    /**
     * Makes the instance and adds it to the design.
     *
     * @param site the site it is placed on, or null
     */
    public SiteInst(String name, Design design, SiteTypeEnum type, Site site) {
        this.name = name;
        this.design = design;
        this.type = type;
        this.typeInfo = design.getDevice().getSiteTypeInfo(type);
        this.site = site;
        design.addSiteInst(this);
    }

    String getName() {
        return name;
    }

    public SiteTypeEnum getSiteTypeEnum() {
        return type;
    }

    /**
     * The site type's BELs, site PIPs and site wires.
     */
    public SiteTypeInfo getSiteTypeInfo() {
        return typeInfo;
    }

    public void place(Site site) {
        this.site = site;
        design.addSiteInst(this);
    }

    public boolean isPlaced() {
        return site != null;
    }

    public Site getSite() {
        return site;
    }

    public String getSiteName() {
        return site.getName();
    }

    public Tile getTile() {
        return site.getTile();
    }

    public boolean isSiteLocked() {
        return siteLocked;
    }

    public void setSiteLocked(boolean siteLocked) {
        this.siteLocked = siteLocked;
    }

    /**
     * Places the cell on its BEL here.
     */
    public void addCell(Cell cell) {
        cell.setSiteInst(this);
        cells.put(cell.getBELName(), cell);
        design.addCell(cell);
    }

    /**
     * The cells by BEL name; changes to the map change the instance.
     */
    public Map<String, Cell> getCellMap() {
        return cells;
    }

    public Cell getCell(String belName) {
        return cells.get(belName);
    }

    public Collection<Cell> getCells() {
        return cells.values();
    }

    /**
     * Returns the site PIP of the site type from the given BEL input pin, or null.
     */
    public SitePIP getSitePIP(String belName, String inputPinName) {
        for (SitePIP pip : typeInfo.getSitePIPs()) {
            if (pip.getBELName().equals(belName) && pip.getInputPinName().equals(inputPinName)) {
                return pip;
            }
        }
        return null;
    }

    /**
     * Sets the state of a site PIP.
     */
    public void setSitePIPStatus(SitePIPStatus status, SitePIP pip) {
        sitePIPStatus.put(pip, status);
    }

    /**
     * The state of site PIP k of the site type (an index into getSiteTypeInfo().getSitePIPs()).
     */
    public SitePIPStatus getSitePIPStatus(int k) {
        return sitePIPStatus.getOrDefault(typeInfo.getSitePIPs()[k], SitePIPStatus.OFF);
    }

    public boolean hasUsedSitePIPs() {
        return sitePIPStatus.values().stream().anyMatch(s -> s != SitePIPStatus.OFF);
    }

    /**
     * Puts net on a site wire.
     */
    public void setSiteWireNet(Net net, String siteWire) {
        siteWireNets.put(siteWire, net);
    }

    /**
     * The nets by site wire name.
     */
    public Map<String, Net> getSiteWireNets() {
        return siteWireNets;
    }

    /**
     * Routes net to the site wire of pin (named as the pin) unless another net is there; returns
     * whether the wire then carries net.
     */
    public boolean routeSitePin(SitePin pin, Net net) {
        Net current = siteWireNets.putIfAbsent(pin.getPinName(), net);
        return current == null || current == net;
    }
}
