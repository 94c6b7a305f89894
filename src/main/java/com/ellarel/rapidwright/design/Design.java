package com.ellarel.rapidwright.design;

import com.ellarel.rapidwright.design.noc.NOCDesign;
import com.ellarel.rapidwright.device.Device;
import com.ellarel.rapidwright.device.Part;
import com.ellarel.rapidwright.device.Site;
import com.ellarel.rapidwright.edif.EDIFNetlist;
import com.ellarel.rapidwright.util.FileTools;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A design: the netlist together with its placement and routing on a part, and the other
 * contents of a checkpoint.
 */
public class Design {

    private String name;

    private Part part;

    private Device device;

    private EDIFNetlist netlist;

    /** The dcp.xml attributes: a file type to its entry name, or an attribute key to its value */
    private final Map<String, String> attributes = new HashMap<>();

    /** The XDEF header and device serialization */
    private DeviceSerialization deviceSerialization;

    /** By name */
    private final Map<String, SiteInst> siteInsts = new LinkedHashMap<>();

    private final Map<Site, SiteInst> siteInstsBySite = new HashMap<>();

    /** The cells added to site instances, by name */
    private final Map<String, Cell> cells = new HashMap<>();

    /** By name; the XDEF readers make nets from parallel threads */
    private final Map<String, Net> nets = new ConcurrentHashMap<>();

    private List<PartitionPin> partitionPins = new ArrayList<>();

    private List<String> globalPinNames = new ArrayList<>();

    private List<ExtraNet> extraNets = new ArrayList<>();

    private List<ExtraNetGroup> extraNetGroups = new ArrayList<>();

    private List<ExtraNetPin> extraNetPins = new ArrayList<>();

    private final List<String> designNets = new ArrayList<>();

    /** The map the reader passed, filled after the call; every value is an ArrayList or null */
    private Map<PulsedLatch, ? extends List<PulsedLatchMember>> pulsedLatches = new TreeMap<>();

    private final Map<ConstraintGroup, List<String>> xdc = new EnumMap<>(ConstraintGroup.class);

    private NOCDesign nocDesign;

    /** The MEPRJ (AIEDB), MEM_IMAGE_DB and BELATTRDB entries */
    private byte[] aieDb;

    private byte[] memImageDb;

    private byte[] belAttrDb;

    /** The module instances, by name */
    private final List<String> moduleInsts = new ArrayList<>();

    public Design() {
        for (ConstraintGroup group : ConstraintGroup.values()) {
            xdc.put(group, new ArrayList<>());
        }
    }

    /**
     * Called once after the entries of a checkpoint are read. This model keeps no static state,
     * so there is nothing to do.
     */
    public static void afterCheckpointRead() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPartName() {
        return part.getName();
    }

    /**
     * Sets the part and loads its device.
     */
    public void setPartName(String partName) {
        part = new Part(partName);
        device = Device.getDevice(part);
    }

    public Part getPart() {
        return part;
    }

    public Device getDevice() {
        return device;
    }

    public EDIFNetlist getNetlist() {
        return netlist;
    }

    public void setNetlist(EDIFNetlist netlist) {
        this.netlist = netlist;
    }

    /**
     * Hierarchical instance name to netlist instance; empty without a netlist.
     */
    public Map<String, ?> getNetlistInstMap() {
        return netlist == null ? Collections.emptyMap() : netlist.getInstMap();
    }

    /**
     * Hierarchical net name to netlist net; empty without a netlist.
     */
    public Map<String, ?> getNetlistNetMap() {
        return netlist == null ? Collections.emptyMap() : netlist.getNetMap();
    }

    /**
     * Returns a dcp.xml attribute, or null.
     */
    public String getDcpXmlAttribute(String key) {
        return attributes.get(key);
    }

    /**
     * Sets a dcp.xml attribute.
     */
    public void setDcpXmlAttribute(String key, String value) {
        attributes.put(key, value);
    }

    /**
     * The device serialization, or null.
     */
    public DeviceSerialization getDeviceSerialization() {
        return deviceSerialization;
    }

    public void setDeviceSerialization(DeviceSerialization deviceSerialization) {
        this.deviceSerialization = deviceSerialization;
    }

    /**
     * Adds a site instance; adding it again changes nothing, except that a placed instance is
     * found by its site from then on.
     */
    public void addSiteInst(SiteInst siteInst) {
        siteInsts.put(siteInst.getName(), siteInst);
        if (siteInst.isPlaced()) {
            siteInstsBySite.put(siteInst.getSite(), siteInst);
        }
    }

    public Collection<SiteInst> getSiteInsts() {
        return siteInsts.values();
    }

    /**
     * Returns the site instance placed on site, or null.
     */
    public SiteInst getSiteInstFromSite(Site site) {
        return siteInstsBySite.get(site);
    }

    void addCell(Cell cell) {
        cells.put(cell.getName(), cell);
    }

    /**
     * The cells added to site instances, by name.
     */
    public Map<String, Cell> getCellMap() {
        return cells;
    }

    /**
     * All cells of all site instances.
     */
    public List<Cell> getCells() {
        List<Cell> all = new ArrayList<>();
        for (SiteInst si : siteInsts.values()) {
            all.addAll(si.getCells());
        }
        return all;
    }

    /**
     * Returns the net of that name, made on first use; safe to call from several threads.
     */
    public Net getOrCreateNet(String netName) {
        return nets.computeIfAbsent(netName, Net::new);
    }

    /**
     * The nets by name.
     */
    public Map<String, Net> getNetMap() {
        return nets;
    }

    public Collection<Net> getNets() {
        return nets.values();
    }

    /**
     * @param partitionPins null for none
     */
    public void setPartitionPins(List<PartitionPin> partitionPins) {
        this.partitionPins = partitionPins == null ? new ArrayList<>() : partitionPins;
    }

    public List<PartitionPin> getPartitionPins() {
        return partitionPins;
    }

    /**
     * Sets the global (partition terminal) pin names.
     */
    public void setGlobalPinNames(ArrayList<String> globalPinNames) {
        this.globalPinNames = globalPinNames;
    }

    public List<String> getGlobalPinNames() {
        return globalPinNames;
    }

    /**
     * Sets the extra nets; null for none.
     */
    public void setExtraNets(ArrayList<ExtraNet> extraNets) {
        this.extraNets = extraNets == null ? new ArrayList<>() : extraNets;
    }

    public List<ExtraNet> getExtraNets() {
        return extraNets;
    }

    /**
     * Sets the extra net groups; null for none.
     */
    public void setExtraNetGroups(ArrayList<ExtraNetGroup> extraNetGroups) {
        this.extraNetGroups = extraNetGroups == null ? new ArrayList<>() : extraNetGroups;
    }

    public List<ExtraNetGroup> getExtraNetGroups() {
        return extraNetGroups;
    }

    /**
     * Sets the extra net pins; null for none.
     */
    public void setExtraNetPins(ArrayList<ExtraNetPin> extraNetPins) {
        this.extraNetPins = extraNetPins == null ? new ArrayList<>() : extraNetPins;
    }

    public List<ExtraNetPin> getExtraNetPins() {
        return extraNetPins;
    }

    /**
     * Adds a design net name.
     */
    public void addDesignNet(String netName) {
        designNets.add(netName);
    }

    public List<String> getDesignNets() {
        return designNets;
    }

    /**
     * Keeps the given map of pulsed latches, which the caller may still fill; its values must be
     * ArrayLists or null.
     */
    public void setPulsedLatches(Map<PulsedLatch, ? extends List<PulsedLatchMember>> pulsedLatches) {
        this.pulsedLatches = pulsedLatches;
    }

    @SuppressWarnings("unchecked")
    public Map<PulsedLatch, ArrayList<PulsedLatchMember>> getPulsedLatches() {
        return (Map<PulsedLatch, ArrayList<PulsedLatchMember>>) pulsedLatches;
    }

    /**
     * Adds the lines of an XDC entry to a constraint group.
     */
    public void addXDCConstraints(InputStream in, ConstraintGroup group) {
        xdc.get(group).addAll(FileTools.getLinesFromInputStream(in));
    }

    /**
     * The constraints of a group, one a line; changes to the list change the design.
     */
    public List<String> getXDCConstraints(ConstraintGroup group) {
        return xdc.get(group);
    }

    public NOCDesign getNOCDesign() {
        return nocDesign;
    }

    public void setNOCDesign(NOCDesign nocDesign) {
        this.nocDesign = nocDesign;
    }

    /**
     * Sets the MEPRJ (AIEDB) entry, or null.
     */
    public void setAieDb(byte[] aieDb) {
        this.aieDb = aieDb;
    }

    public byte[] getAieDb() {
        return aieDb;
    }

    /**
     * Sets the MEM_IMAGE_DB entry, or null.
     */
    public void setMemImageDb(byte[] memImageDb) {
        this.memImageDb = memImageDb;
    }

    public byte[] getMemImageDb() {
        return memImageDb;
    }

    /**
     * Sets the BELATTRDB entry, or null.
     */
    public void setBelAttrDb(byte[] belAttrDb) {
        this.belAttrDb = belAttrDb;
    }

    public byte[] getBelAttrDb() {
        return belAttrDb;
    }

    /**
     * The names of the module instances, which the RW_HIER entry carries.
     */
    public List<String> getModuleInsts() {
        return moduleInsts;
    }
}
