/*
 * Builds each PhysDB entry of a demo1 checkpoint with Rec, zips the entries with an EDIF netlist
 * and dcp.xml, and reads the archive with DcpArchive.readDcp. Rec frames values and messages as
 * DelimitedProtoIO reads them. Names resolve through TOKENS: tok gives a label's 1-based index,
 * the device name store lists the same labels, and the place, clock, DFX and route entries refer
 * to them by index. The tests check the resulting cells, nets, PIPs, partition pins and pulsed
 * latches, plus text routing, a versioned string table and the corrupt-tag error.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;
import static unnamed.ElementKind.*;

import com.ellarel.rapidwright.design.*;
import com.ellarel.rapidwright.device.*;
import com.ellarel.rapidwright.edif.*;
import com.ellarel.rapidwright.tests.CodePerfTracker;
import com.google.protobuf.ByteString;
import com.google.protobuf.Message;
import java.io.*;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import unnamed.CacheProtos.*;
import unnamed.DesignProtos.*;
import unnamed.DeviceConstants.*;
import unnamed.PlaceDbProto.*;

/** Reads PhysDB checkpoints for demo1 that are written here record by record. */
class PhysDbReadTest {
    /**
     * One device shared by every test and static helper; its tile infos also supply the Wire
     * labels.
     */
    static final Device DEV = Device.getDevice(new Part("demo1-pk24-1"));
    /**
     * Labels per kind in list order; EnumMap makes physDb write the kinds in enum order whatever
     * order Map.of yields. Wire holds every distinct wire name of the device's tile types, so the
     * route header can label each wire.
     */
    static final Map<ElementKind, List<String>> TOKENS = new EnumMap<>(Map.of(Element, List.of("ALUT", "AFF", "AFFMUX"),
            ElementPin, List.of("A1", "Q", "D6"), SiteType, List.of("SLICEL"), SiteTypeNet, List.of("AQ", "A1", "CLK"),
            LibCellType, List.of("LUT2", "FDRE"), Tile, List.of("CLE_X2Y0"), Site, List.of("SLICE_X0Y0"),
            Wire, Arrays.stream(DEV.getTileInfos()).flatMap(t -> Arrays.stream(t.getNames())).distinct().toList()));
    /**
     * Three PIPs that both record and text routing encode for net q; each routing test expects
     * exactly this list back in this order.
     */
    static final String[] Q = { "INT_X1Y0/INT.LOGIC_OUTS1->>NN1_BEG0", "INT_X1Y1/INT.NN1_END0->>SS1_BEG0",
            "INT_X1Y0/INT.SS1_END0->>IMUX3" };
    @TempDir Path dir;

    /**
     * Position plus one, matching the CatalogLabel indices physDb writes from 1; a name not in the
     * list gives 0. For example tok(SiteType, "SLICEL") is 1.
     */
    static int tok(ElementKind k, String s) { return TOKENS.get(k).indexOf(s) + 1; }

    static ByteString utf8(String s) { return ByteString.copyFromUtf8(s); }

    static CatalogString cs(int index, String value) { return CatalogString.newBuilder().setIndex(index).setValue(utf8(value)).build(); }

    /**
     * Serves both as the count of trees ahead of a route tree and as its node count.
     */
    static RouteWireCount count(int c) { return RouteWireCount.newBuilder().setCount(c).build(); }

    /** Appends UInt32 values and delimited records, as DelimitedProtoIO frames them. */
    static final class Rec extends ByteArrayOutputStream {
        /**
         * Each method returns this, so one entry's records can be chained in stream order.
         */
        Rec uint32s(int... vs) {
            for (int v : vs) DelimitedProtoIO.writeUInt32(this, v);
            return this;
        }

        Rec messages(Message... ms) {
            for (Message m : ms) DelimitedProtoIO.writeMessage(this, m);
            return this;
        }

        /**
         * Every site in PHYSDB_PLACE opens with this header, giving its site type by catalog index
         * rather than by name.
         */
        Rec site(String name) {
            return messages(SiteContentHeader.newBuilder().setSignature(0xDEAD3333).setSiteName(utf8(name))
                    .setSiteTypeCatId(tok(SiteType, "SLICEL")).build());
        }

        /**
         * Binds one site wire to the netlist entry given, between the 0xDEAD8888 and 0xDEAD9999
         * tags; entry 4 is net q in the name store from strings.
         */
        Rec siteNet(String siteWire, int entry) {
            return uint32s(0xDEAD8888, 1, tok(SiteTypeNet, siteWire), 1, entry, 0xDEAD9999, 0);
        }
    }

    /** The nodes of one route tree: the source node, then the end node of each PIP with its arc code. */
    static List<Node> tree(String... pips) {
        // The start node of the first PIP comes first, so the list has one node more than there
        // are PIPs; Q gives four nodes.
        List<Node> nodes = new ArrayList<>(List.of(new PIP(pips[0], DEV).getStartNode()));
        for (int i = 0; i < pips.length; i++) {
            PIP p = new PIP(pips[i], DEV);
            Node n = p.getEndNode();
            n.setArcCode(n.getBackwardArcPosition(p));
            n.setFixed(i == 0); // the first PIP is fixed
            nodes.add(n);
        }
        return nodes;
    }

    /** With reversed, each wire index counts from the end of its tile type's wires. */
    static Rec tree(Rec r, int proxyIndex, boolean proxy, List<Node> nodes, boolean reversed) {
        // A tree is written as its proxy info, a count of 1, the node count, then one
        // RouteNodeRecord per node in list order.
        r.messages(ProxyNetInfo.newBuilder().setIsProxy(proxy).setIndex(proxyIndex).build(), count(1), count(nodes.size()));
        for (Node n : nodes) {
            // Reversed example: in a tile type with 10 wires, wire index 2 is written as 7, which
            // is where the reversed header list holds that wire's label.
            int w = reversed ? DEV.getTileInfo(n.getTile().getTileTypeEnum()).getNameCount() - 1 - n.getWireIndex() : n.getWireIndex();
            r.messages(RouteNodeRecord.newBuilder().setTileIndex(n.getTileIndex()).setWireIndex(w).setFlags(n.getFirstWord(1)).build());
        }
        return r;
    }

    /** Net "q" at entry 4, cells "lut" and "ff" at labels 4 and 5. */
    static Rec strings(int kind) {
        Rec r = new Rec().uint32s(kind);
        // Only the 0xDEAD2222 kind carries a version record and the 0xDEADCCCC tag ahead of the
        // tables.
        if (kind == 0xDEAD2222) r.messages(CatalogVersion.newBuilder().setVersion(1).build()).uint32s(0xDEADCCCC);
        // Both kinds then end the same way: one netlist entry, the 0xDEADBBBB tag and two labels.
        return r.uint32s(1).messages(cs(4, "q")).uint32s(0xDEADBBBB, 2).messages(cs(4, "lut"), cs(5, "ff"));
    }

    /** With reversedWires, the routing header lists each tile type's wires in reverse order. */
    static Map<String, byte[]> physDb(int belTag, boolean reversedWires) {
        // Device name store: a header, then for each kind its name and label count, followed by
        // every label with its 1-based index.
        Rec dns = new Rec().messages(CatalogHeader.newBuilder().setMagic(0xDEAD1111).setVersion(2).build());
        TOKENS.forEach((k, l) -> {
            dns.messages(CatalogEntry.newBuilder().setKey(utf8(k.name())).setCount(l.size()).build());
            for (int i = 0; i < l.size(); i++) dns.messages(CatalogLabel.newBuilder().setIndex(i + 1).setLabel(utf8(l.get(i))).build());
        });
        // The flag record's value 1 comes back as the device flag; two sites follow the PlaceDb
        // header.
        Rec place = new Rec().messages(FlagRecord.newBuilder().setValue(1).build(),
                PlaceDbHeader.newBuilder().setMagicTag(0xDEAD0000).setVersion(2).build(),
                SitesHeader.newBuilder().setNumSitesWritten(2).build());
        // ALUT is followed by belTag and AFF by a fixed 0xDEAD5555, so only ALUT's tag varies and
        // corruptTagIsReported breaks it there. AFF's cell and Q pin are marked fixed, the one
        // site PIP is AFFMUX from D6 with state 1, and AQ binds to net q.
        place.site("SLICE_X0Y0").uint32s(0, 0, 0xDEAD4444, 2, tok(Element, "ALUT"), 1, belTag)
                .messages(InstProto.newBuilder().setInstNameId(4).setLibCellTypeCatId(tok(LibCellType, "LUT2")).build())
                .uint32s(0xDEAD6666, 1, tok(ElementPin, "A1"), 1)
                .messages(InstTermProto.newBuilder().setInstNameId(4).setInstTermName(utf8("I0")).build())
                .uint32s(tok(Element, "AFF"), 1, 0xDEAD5555)
                .messages(InstProto.newBuilder().setInstNameId(5).setLibCellTypeCatId(tok(LibCellType, "FDRE")).setElementFixed(true).build())
                .uint32s(0xDEAD6666, 1, tok(ElementPin, "Q"), 1)
                .messages(InstTermProto.newBuilder().setInstNameId(5).setInstTermName(utf8("Q")).addFixed(true).build())
                .uint32s(0, 0, 0xDEAD7777, 1)
                .messages(CfgPipProto.newBuilder().setElementCatId(tok(Element, "AFFMUX")).setFromPinCatId(tok(ElementPin, "D6")).setState(1).build())
                .siteNet("AQ", 4);
        // SLICE_X1Y0 has no elements or site PIPs, only a binding of A1 to net q and the
        // block-location and manual site-route sections.
        place.site("SLICE_X1Y0").uint32s(0, 0, 0xDEAD4444, 0, 0, 0, 0xDEAD7777, 0).siteNet("A1", 4)
                .uint32s(0xDEADDDDD, 0).messages(BlockLocProto.newBuilder().setSiteName(ByteString.EMPTY).build())
                .uint32s(0xDEADEEEE, 1).messages(ManualSiteRouteProto.newBuilder().setSiteName(utf8("q")).build(),
                        ManualSiteRouteProto.newBuilder().setSiteName(ByteString.EMPTY).build());
        // DFX entry: version 6 becomes the design data version, one terminal partition pin is
        // closed by NoMoreData, then one global pin and three tagged lists holding only their
        // NoMoreData record. Tile and wire indices here are one more than tok's value.
        Rec dfx = new Rec().messages(DesignHeader.newBuilder().setMagic(0xDEADCCCC).setVersion(6).build(),
                PartitionPinRecord.newBuilder().setType(PartitionPinRecord.Type.Terminal).setTileIndex(tok(Tile, "CLE_X2Y0") + 1)
                        .setWireIndex(tok(Wire, "S0_A1") + 1).setTerminalName(utf8("pp")).build(),
                PartitionPinRecord.newBuilder().setType(PartitionPinRecord.Type.NoMoreData).build())
                .uint32s(0xDEADDDDD).messages(GlobalPinList.newBuilder().addPin(GlobalPinList.Pin.newBuilder().setName(utf8("gp"))).build())
                .uint32s(0xDEADEEEE).messages(ExtraNetRecord.newBuilder().setType(ExtraNetRecord.Type.NoMoreData).build())
                .uint32s(0xDEADFFFF).messages(ExtraNetGroupRecord.newBuilder().setType(ExtraNetGroupRecord.Type.NoMoreData).build())
                .uint32s(0xDEADBBBB).messages(ExtraNetPinRecord.newBuilder().setType(ExtraNetPinRecord.Type.NoMoreData).build());
        // Clock entry: one tile config, index 7 on CLE_X2Y0, with one entry naming AFF on
        // SLICE_X0Y0, which reads back as a pulsed latch; indices again are tok plus one.
        Rec clk = new Rec().messages(TileConfigHeader.newBuilder().setMagic(0xDEADEEEE).setCount(1).build(),
                TileConfigRecord.newBuilder().setConfigIndex(7).setTileIndex(tok(Tile, "CLE_X2Y0") + 1).setEntryCount(1).build(),
                TileConfigEntry.newBuilder().setElementIndex(tok(Element, "AFF") + 1).setSiteIndex(tok(Site, "SLICE_X0Y0") + 1).build());
        // Record routing is written with 5 after the entry kind, text routing in readsTextRouting
        // with 3; the last value is how many RouteTileRecords follow.
        Rec route = new Rec().uint32s(EntryKind.ROUTING.getNumber(), 5, 0xDEADCCCC, DEV.getTileInfos().length);
        for (TileInfo ti : DEV.getTileInfos()) {
            // Each record maps the wire positions used by route nodes to wire labels, one more
            // than tok; reversing the names reverses that mapping.
            RouteTileRecord.Builder rt = RouteTileRecord.newBuilder().setTileType(utf8(ti.getTileType().name()));
            List<String> names = new ArrayList<>(List.of(ti.getNames()));
            if (reversedWires) Collections.reverse(names);
            for (String w : names) rt.addWireIndex(tok(Wire, w) + 1);
            route.messages(rt.build());
        }
        // A non-proxy tree for entry 4, net q, holding Q; then a proxy tree with index 2, which
        // the first test reads back as the VCC net.
        tree(route.uint32s(0xDEADDDDD, 1), 4, false, tree(Q), reversedWires);
        tree(route.uint32s(0xDEADEEEE, 1), 2, true, tree("INT_X1Y0/INT.LOGIC_OUTS4->>CTRL1"), reversedWires);
        return Map.of("PHYSDB_NETLIST_NAME_STORE", strings(0xDEADAAAA).toByteArray(), "PHYSDB_DEVICE_NAME_STORE", dns.toByteArray(),
                "PHYSDB_PLACE", place.toByteArray(), "PHYSDB_DFX_DATA", dfx.toByteArray(),
                "PHYSDB_CLOCK_DATA", clk.toByteArray(), "PHYSDB_ROUTE", route.toByteArray());
    }

    /** Writes the checkpoint, with a readable EDIF netlist beside the given entries, and reads it. */
    Design read(Map<String, byte[]> entries) throws IOException {
        Path dcp = dir.resolve("top.dcp");
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?>\n<Checkpoint Version=\"5\" Minor=\"0\">\n"
                + "  <Part Name=\"demo1-pk24-1\"/>\n  <Top Name=\"top\"/>\n");
        EDIFNetlist n = new EDIFNetlist("top");
        n.setTopCell(new EDIFCell(n.addLibrary("work"), "top"));
        ByteArrayOutputStream edif = new ByteArrayOutputStream();
        EDIFTools.writeEDIFFile(edif, null, n, "demo1-pk24-1");
        // A TreeMap fixes the zip and dcp.xml order by name and lets EDIF be added without
        // touching the caller's map, which Map.of would refuse.
        Map<String, byte[]> all = new TreeMap<>(entries);
        all.put("EDIF", edif.toByteArray());
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(dcp))) {
            for (Map.Entry<String, byte[]> e : all.entrySet()) {
                xml.append("  <File Type=\"" + e.getKey() + "\" Name=\"" + e.getKey() + ".bin\" ModTime=\"0\"/>\n");
                zip.putNextEntry(new ZipEntry(e.getKey() + ".bin"));
                zip.write(e.getValue());
            }
            zip.putNextEntry(new ZipEntry("dcp.xml"));
            // dcp.xml goes last, once every entry has been listed in it.
            zip.write((xml + "</Checkpoint>\n").getBytes());
        }
        return DcpArchive.readDcp(dcp, null, false, false, CodePerfTracker.SILENT);
    }

    /**
     * PIP strings in net order, for comparing with Q.
     */
    static List<String> pips(Net net) { return net.getPIPs().stream().map(PIP::toString).toList(); }

    @Test
    void readsPlacementNetDataLatchesAndRecordRouting() throws IOException {
        Design d = read(physDb(0xDEAD5555, false));
        SiteInst si = d.getSiteInstFromSite(DEV.getSite("SLICE_X0Y0"));
        Cell lut = si.getCell("ALUT"), ff = si.getCell("AFF");
        // Names come from netlist labels 4 and 5, the type from LibCellType, and the A1 to I0
        // mapping from the InstTermProto.
        assertEquals(List.of("lut", "LUT2", "I0"), List.of(lut.getName(), lut.getType(), lut.getLogicalPinMapping("A1")));
        assertTrue(ff.isBELFixed() && ff.isPinFixed("Q") && d.getDeviceSerialization().getDeviceFlag());
        // Index 0 is the AFFMUX site PIP, turned on by state 1.
        assertEquals(SitePIPStatus.ON, si.getSitePIPStatus(0));
        Net q = d.getNetMap().get("q");
        assertSame(q, si.getSiteWireNets().get("AQ"));
        // Only q is a design net; the proxy tree adds none.
        assertEquals(List.of("q"), d.getDesignNets());
        assertEquals(List.of(Q), pips(q));
        // Only the first PIP is fixed, as tree() set it.
        assertTrue(q.getPIPs().get(0).isPIPFixed() && !q.getPIPs().get(1).isPIPFixed() && q.getFanOut() == 1);
        // The VCC tree starts on IOB_X0Y0, which no instance uses, and ends on SLICE_X1Y0.CLK
        Net vcc = d.getNetMap().get(Net.VCC_NET);
        assertEquals(List.of("INT_X1Y0/INT.LOGIC_OUTS4->>CTRL1"), pips(vcc));
        assertNotNull(d.getSiteInstFromSite(DEV.getSite("IOB_X0Y0")));
        assertSame(vcc, d.getSiteInstFromSite(DEV.getSite("SLICE_X1Y0")).getSiteWireNets().get("CLK"));
        // Tile and wire names come back from the plus-one indices written in PHYSDB_DFX_DATA.
        PartitionPin pp = d.getPartitionPins().get(0);
        assertEquals(List.of("CLE_X2Y0", "S0_A1", "pp"), List.of(pp.getTileName(), pp.getWireName(), pp.getTerminalName()));
        assertEquals(List.of("gp"), d.getGlobalPinNames());
        assertEquals(6, d.getDeviceSerialization().getDesignDataVersion());
        // The one pulsed latch, keyed by tile CLE_X2Y0 and config index 7, lists the AFF cell on
        // SLICE_X0Y0.
        var latch = d.getPulsedLatches().entrySet().iterator().next();
        assertEquals(List.of("CLE_X2Y0", "7", "SLICE_X0Y0", "AFF"), List.of(latch.getKey().getTile().getName(),
                "" + latch.getKey().getConfigIndex(), latch.getValue().get(0).getSite().getName(), latch.getValue().get(0).getBEL().getName()));
    }

    @Test
    void routingIsReadThroughTheHeadersWireOrder() throws IOException {
        // Reversing the header list and every node's wire index together yields the same PIPs, so
        // node wire indices resolve through the header's order.
        assertEquals(List.of(Q), pips(read(physDb(0xDEAD5555, true)).getNetMap().get("q")));
    }

    @Test
    void readsTextRouting() throws IOException {
        StringBuilder text = new StringBuilder();
        // Node words for Q's four nodes follow these fixed words, and a final 0 ends the list.
        List<Object> words = new ArrayList<>(List.of(1, "IO", 2, "IOB_I", "IOB_O", "END_HEADER", 1, 0, 1,
                "q", 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 4, 0, 0, 0));
        for (Node n : tree(Q)) words.addAll(List.of(n.getFirstWord(0), n.getSecondWord(0)));
        words.add(0);
        // Strings are written as their length then their text, so IO becomes "2 IO "; numbers
        // stand alone, all space-separated.
        for (Object w : words) text.append(w instanceof String s ? s.length() + " " + s + " " : w + " ");
        // Only PHYSDB_ROUTE is given; net q is named in the text itself.
        Rec route = new Rec().uint32s(EntryKind.ROUTING.getNumber(), 3);
        route.writeBytes(text.toString().getBytes());
        assertEquals(List.of(Q), pips(read(Map.of("PHYSDB_ROUTE", route.toByteArray())).getNetMap().get("q")));
    }

    @Test
    void stringTablesWithAVersionRecord() {
        // Reads the tables straight from the bytes, with no checkpoint, into wi.
        WordIndex wi = new WordIndex();
        XdefReader.readStringTables(new BufferedInputStream(new ByteArrayInputStream(strings(0xDEAD2222).toByteArray())),
                new DelimitedProtoIO(), wi);
        // Entry 4 and labels 4 and 5 land at the indices written once the version record is
        // consumed.
        assertEquals(List.of("q", "lut", "ff"), List.of(wi.getEntries().get(4), wi.getLabels().get(4), wi.getLabels().get(5)));
    }

    @Test
    void corruptTagIsReported() {
        // 0xDEAD5556 replaces ALUT's tag in PHYSDB_PLACE.
        Throwable e = assertThrows(RuntimeException.class, () -> read(physDb(0xDEAD5556, false)));
        while (e.getCause() != null) e = e.getCause(); // the pool's threads may wrap it
        assertEquals("ERROR Reading XDEF file, appears corrupt.", e.getMessage());
    }
}
