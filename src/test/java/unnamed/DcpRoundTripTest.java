/*
 * Writes a small placed and routed design with writeDcp and reads it back with readDcp and with
 * readXdef alone, comparing placement, routing and the side tables; roundTrip runs with the shared
 * pool both in parallel and in serial mode. corrupt rewrites one string in the XDEF entry so the
 * reader can be shown to reject a damaged header or an unsupported version. The gap tests check
 * that gap PIPs on net q keep their flags through writing and reading. placement and routing turn
 * a design into sorted strings, so two designs compare with one assertEquals.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ellarel.rapidwright.design.AltPinMapping;
import com.ellarel.rapidwright.design.Cell;
import com.ellarel.rapidwright.design.ConstraintGroup;
import com.ellarel.rapidwright.design.Design;
import com.ellarel.rapidwright.design.ExtraNet;
import com.ellarel.rapidwright.design.Net;
import com.ellarel.rapidwright.design.PartitionPin;
import com.ellarel.rapidwright.design.PulsedLatch;
import com.ellarel.rapidwright.design.PulsedLatchMember;
import com.ellarel.rapidwright.design.SiteInst;
import com.ellarel.rapidwright.design.noc.NOCDesign;
import com.ellarel.rapidwright.device.Device;
import com.ellarel.rapidwright.device.PIP;
import com.ellarel.rapidwright.device.SitePIPStatus;
import com.ellarel.rapidwright.device.SiteTypeEnum;
import com.ellarel.rapidwright.device.Tile;
import com.ellarel.rapidwright.edif.EDIFCell;
import com.ellarel.rapidwright.edif.EDIFDirection;
import com.ellarel.rapidwright.edif.EDIFNetlist;
import com.ellarel.rapidwright.tests.CodePerfTracker;
import com.ellarel.rapidwright.util.ParallelismTools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** writeDcp, then readDcp and readXdef, of a placed and routed design on the stand-in device. */
class DcpRoundTripTest {

    /**
     * JUnit injects a fresh temporary directory for each test.
     */
    @TempDir
    Path dir;

    /**
     * Builds the design every test starts from: two slices, an IOB pad, a routed net q, a ground
     * net, and an entry in each side table that roundTrip checks.
     */
    private static Design design() {
        Design design = new Design();
        design.setName("top");
        design.setPartName("demo1-pk24-1");
        Device device = design.getDevice();
        EDIFNetlist netlist = new EDIFNetlist("top");
        EDIFCell top = new EDIFCell(netlist.addLibrary("work"), "top");
        top.createPort("din", EDIFDirection.INPUT, 1);
        netlist.setTopCell(top);
        design.setNetlist(netlist);

        // SLICE_X0Y0 holds a LUT2 and an FDRE; AQ carries net q and A_O carries ground.
        SiteInst s0 = new SiteInst("SLICE_X0Y0", design, SiteTypeEnum.SLICEL, device.getSite("SLICE_X0Y0"));
        Cell lut = new Cell("lut", device.getSiteTypeInfo(SiteTypeEnum.SLICEL).getBEL("ALUT"));
        lut.setType("LUT2");
        lut.setBELFixed(true);
        // Physical A1 and O6 map to logical I0 and O; only A1 is fixed.
        lut.addPinMapping("A1", "I0");
        lut.addPinMapping("O6", "O");
        lut.fixPin("A1");
        s0.addCell(lut);
        Cell ff = new Cell("ff", device.getSiteTypeInfo(SiteTypeEnum.SLICEL).getBEL("AFF"));
        ff.setType("FDRE");
        ff.setSiteFixed(true);
        ff.addPinMapping("D", "D");
        ff.addPinMapping("Q", "Q");
        s0.addCell(ff);
        // Turns on the site PIP from the LUT's O6 into the flip-flop mux input D6.
        s0.setSitePIPStatus(SitePIPStatus.ON, s0.getSitePIP("AFFMUX", "D6"));
        Net q = design.getOrCreateNet("q");
        s0.setSiteWireNet(q, "AQ");
        s0.setSiteWireNet(design.getOrCreateNet(Net.GND_NET), "A_O");

        // SLICE_X1Y0 is locked and holds a LUT1 route-through that receives q on A1, plus a locked
        // cell on AFF.
        SiteInst s1 = new SiteInst("SLICE_X1Y0", design, SiteTypeEnum.SLICEL, device.getSite("SLICE_X1Y0"));
        Cell rt = new Cell("rt", device.getSiteTypeInfo(SiteTypeEnum.SLICEL).getBEL("ALUT"));
        rt.setType("LUT1");
        rt.setRoutethru(true);
        rt.addPinMapping("A1", "I0");
        AltPinMapping alt = new AltPinMapping();
        alt.setLogicalName("I1");
        alt.setAltCellName("alt");
        alt.setAltCellType("LUT2");
        rt.addAltPinMapping("A1", alt);
        // A2 has an alternative mapping but no logical one
        rt.addAltPinMapping("A2", alt);
        s1.addCell(rt);
        s1.setSiteWireNet(q, "A1");
        s1.setSiteWireNet(design.getOrCreateNet(Net.GND_NET), "AX");
        s1.setSiteLocked(true);
        Cell locked = new Cell("<LOCKED>", device.getSiteTypeInfo(SiteTypeEnum.SLICEL).getBEL("AFF"));
        locked.setLocked(true);
        s1.addCell(locked);

        // The IOB pad holds a <PORT> cell named after top port din.
        SiteInst io = new SiteInst("IOB_X0Y0", design, SiteTypeEnum.IOB, device.getSite("IOB_X0Y0"));
        Cell port = new Cell("din", device.getSiteTypeInfo(SiteTypeEnum.IOB).getBEL("PAD"));
        port.setType("<PORT>");
        port.setBELFixed(true);
        io.addCell(port);

        // q leaves through LOGIC_OUTS1, goes north to INT_X1Y1, returns south and ends at IMUX3;
        // all but the last PIP are fixed.
        String[] pips = { "INT_X1Y0/INT.LOGIC_OUTS1->>NN1_BEG0", "INT_X1Y1/INT.NN1_END0->>SS1_BEG0",
                "INT_X1Y0/INT.SS1_END0->>IMUX3" };
        for (String name : pips) {
            PIP pip = new PIP(name, device);
            pip.setIsPIPFixed(!name.endsWith("IMUX3"));
            q.addPIP(pip);
        }
        design.getOrCreateNet(Net.GND_NET).addPIP(new PIP("INT_X1Y0/INT.LOGIC_OUTS0->>IMUX5", device));

        Tile intTile = device.getTile("INT_X1Y0");
        // The third and fourth constructor arguments are the fixed and port flags read back later;
        // the second pin has no tile and wire index -1.
        PartitionPin inst = new PartitionPin(intTile, intTile.getWireIndex("IMUX0"), true, false);
        inst.setInstanceName("lut");
        inst.setTerminalName("I0");
        inst.setLibCellName("LUT2");
        PartitionPin term = new PartitionPin(null, -1, false, true);
        term.setTerminalName("dout");
        design.setPartitionPins((List<PartitionPin>) new ArrayList<>(List.of(inst, term)));
        design.setGlobalPinNames(new ArrayList<>(List.of("gp0")));
        ExtraNet extra = new ExtraNet();
        extra.setInstanceName("ff");
        extra.setTerminalName("Q");
        extra.setLibCellType("FDRE");
        extra.setPinIndex(2);
        design.setExtraNets(new ArrayList<>(List.of(extra)));
        PulsedLatch latch = new PulsedLatch();
        latch.setTile(device.getTile("CLE_X2Y0"));
        latch.setConfigIndex(3);
        PulsedLatchMember member = new PulsedLatchMember();
        member.setSite(device.getSite("SLICE_X0Y0"));
        member.setBEL(device.getSiteTypeInfo(SiteTypeEnum.SLICEL).getBEL("AFF"));
        // Latches map to their member lists; one latch on CLE_X2Y0 with config index 3 holds
        // SLICE_X0Y0/AFF.
        TreeMap<PulsedLatch, List<PulsedLatchMember>> latches = new TreeMap<>();
        latches.put(latch, new ArrayList<>(List.of(member)));
        design.setPulsedLatches(latches);
        design.addDesignNet("q");

        // Two of the constraint groups get a line; the reader must keep every group separate.
        design.getXDCConstraints(ConstraintGroup.NORMAL).add("create_clock -period 10 [get_ports clk]");
        design.getXDCConstraints(ConstraintGroup.LATE).add("set_false_path -to [get_ports dout]");
        NOCDesign noc = new NOCDesign(design);
        // Key z comes before a, so the later text comparison also checks that key order survives.
        noc.readTrafficSpec(new ByteArrayInputStream("{\"z\": 1, \"a\": {\"m\": [1, 2]}}".getBytes()));
        design.setNOCDesign(noc);
        design.getModuleInsts().add("mi0");
        // Opaque byte blobs that must come back unchanged.
        design.setAieDb(new byte[] { 1, 2 });
        design.setMemImageDb(new byte[] { 3 });
        design.setBelAttrDb(new byte[] { 4, 5, 6 });
        return design;
    }

    /** Cells as "site/BEL name type fixed flags pin mappings", sorted. */
    private static TreeSet<String> placement(Design design) {
        TreeSet<String> cells = new TreeSet<>();
        for (Cell c : design.getCells()) {
            // Only pin A1 is checked for an alternative mapping; flags are joined without
            // separators, so their position alone tells them apart.
            AltPinMapping alt = c.getAltPinMapping("A1");
            cells.add(c.getSiteInst().getSiteName() + "/" + c.getBELName() + " " + c.getName() + " " + c.getType()
                    + " " + c.isBELFixed() + c.isSiteFixed() + c.isRoutethru() + c.isLocked()
                    + c.isPinFixed("A1") + " " + c.getLogicalPinMapping("A1") + c.getLogicalPinMapping("O6")
                    + c.getLogicalPinMapping("Q") + (alt == null ? "" : alt.getAltCellName() + alt.getLogicalName()));
        }
        for (SiteInst si : design.getSiteInsts()) {
            // Each site adds its locked flag, the status of site PIP 0 if its type has any, and
            // its net-carrying site wires sorted by name.
            cells.add(si.getSiteName() + " " + si.isSiteLocked() + " " + (si.getSiteTypeInfo().getSitePIPs().length > 0 ? si.getSitePIPStatus(0) : "") + " " + new TreeMap<>(si.getSiteWireNets()).keySet());
        }
        return cells;
    }

    /** Routed nets as "net: PIP fixed", sorted. */
    private static TreeSet<String> routing(Design design) {
        TreeSet<String> pips = new TreeSet<>();
        for (Net n : design.getNets()) {
            for (PIP p : n.getPIPs()) {
                // The fixed flag is in each entry, so losing it on read fails the comparison.
                pips.add(n.getName() + ": " + p + " " + p.isPIPFixed());
            }
        }
        return pips;
    }

    /**
     * Captures what writer prints as a string.
     */
    private static String bytes(Consumer<OutputStream> writer) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writer.accept(out);
        return out.toString();
    }

    private void roundTrip(boolean parallel) {
        Design design = design();
        // Snapshots come from the design as built, before any write.
        TreeSet<String> placement = placement(design);
        TreeSet<String> routing = routing(design);
        Path dcp = dir.resolve("top.dcp");
        // Switches the shared pool for both write and read; finally puts it back to parallel for
        // other tests.
        ParallelismTools.setParallel(parallel);
        try {
            DcpArchive.writeDcp(design, dcp, CodePerfTracker.SILENT);
            // No EDIF path and generation off, so the netlist must come from the checkpoint
            // itself.
            Design read = DcpArchive.readDcp(dcp, null, false, false, CodePerfTracker.SILENT);

            assertEquals(placement, placement(read));
            assertEquals(routing, routing(read));
            assertEquals("demo1-pk24-1", read.getPartName());
            assertEquals("top", read.getNetlist().getTopCell().getName());
            PartitionPin pp = read.getPartitionPins().get(0);
            // Tile and wire names are rebuilt from the stored tile and index; the trailing true is
            // the fixed flag.
            assertEquals("INT_X1Y0 IMUX0 lut I0 LUT2 true",
                    pp.getTileName() + " " + pp.getWireName() + " " + pp.getInstanceName() + " "
                            + pp.getTerminalName() + " " + pp.getLibCellName() + " " + pp.isFixed());
            // The port pin had no tile, so only its terminal name and port flag are checked.
            assertEquals("dout true", read.getPartitionPins().get(1).getTerminalName() + " "
                    + read.getPartitionPins().get(1).isPort());
            assertEquals(List.of("gp0"), read.getGlobalPinNames());
            ExtraNet extra = read.getExtraNets().get(0);
            assertEquals("ff Q FDRE 2", extra.getInstanceName() + " " + extra.getTerminalName() + " " + extra.getLibCellType() + " " + extra.getPinIndex());
            Map.Entry<PulsedLatch, ArrayList<PulsedLatchMember>> latch = read.getPulsedLatches().entrySet().iterator().next();
            assertEquals("CLE_X2Y0 3 SLICE_X0Y0/AFF", latch.getKey().getTile().getName() + " " + latch.getKey().getConfigIndex()
                    + " " + latch.getValue().get(0).getSite().getName() + "/" + latch.getValue().get(0).getBEL().getName());
            assertEquals(List.of("q"), read.getDesignNets());
            // Groups left empty in the design must also be empty after reading.
            for (ConstraintGroup group : ConstraintGroup.values()) {
                assertEquals(design.getXDCConstraints(group), read.getXDCConstraints(group));
            }
            assertEquals(bytes(design.getNOCDesign()::writeTrafficSpec), bytes(read.getNOCDesign()::writeTrafficSpec));
            assertEquals(List.of("mi0"), read.getModuleInsts());
            assertArrayEquals(design.getAieDb(), read.getAieDb());
            assertArrayEquals(design.getMemImageDb(), read.getMemImageDb());
            assertArrayEquals(design.getBelAttrDb(), read.getBelAttrDb());

            Design xdef = new Design();
            // readXdef on an empty design must restore the same placement and routing.
            DcpArchive.readXdef(xdef, dcp);
            assertEquals(placement, placement(xdef));
            assertEquals(routing, routing(xdef));
        } finally {
            ParallelismTools.setParallel(true);
        }
    }

    @Test
    void writeThenReadInParallel() {
        roundTrip(true);
    }

    @Test
    void writeThenReadSerially() {
        roundTrip(false);
    }

    /** Rewrites the XDEF entry of a checkpoint with from replaced by to. */
    private Path corrupt(String from, String to) throws Exception {
        // Writes a good checkpoint, then copies every entry to bad.dcp, editing only the XDEF.
        Path dcp = dir.resolve("ok.dcp");
        DcpArchive.writeDcp(design(), dcp, CodePerfTracker.SILENT);
        Path bad = dir.resolve("bad.dcp");
        try (ZipFile zip = new ZipFile(dcp.toFile());
                ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(bad))) {
            for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                byte[] data = zip.getInputStream(entry).readAllBytes();
                if (entry.getName().endsWith(".xdef")) {
                    // ISO-8859-1 maps each byte to one char and back, so the binary parts of the
                    // XDEF survive the edit.
                    String text = new String(data, "ISO-8859-1");
                    // Fails early if the text to replace is absent, which would leave the
                    // checkpoint valid.
                    assertTrue(text.contains(from));
                    // replaceFirst reads from as a regular expression; the strings used hold no
                    // special characters.
                    data = text.replaceFirst(from, to).getBytes("ISO-8859-1");
                }
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(data);
            }
        }
        return bad;
    }

    @Test
    void corruptHeaderIsRejected() throws Exception {
        // A single changed letter in the header text.
        Path bad = corrupt("Ellarel_Design", "Ellarel_Desigm");
        RuntimeException e = assertThrows(RuntimeException.class, () -> DcpArchive.readDcp(bad, null, false, false, CodePerfTracker.SILENT));
        assertTrue(e.getMessage().contains("Couldn't read XDEF file"), e.getMessage());
    }

    @Test
    void unsupportedVersionIsRejected() throws Exception {
        // Changes one number on the archive line to a version the reader does not accept.
        Path bad = corrupt("archive 14 0 3 13 ", "archive 14 0 3 09 ");
        RuntimeException e = assertThrows(RuntimeException.class, () -> DcpArchive.readDcp(bad, null, false, false, CodePerfTracker.SILENT));
        assertTrue(e.getMessage().contains("not supported"), e.getMessage());
    }

    /** Net q's PIPs as "tile/start wire gap EndFlag18 fixed", in order; toString fails on a gap PIP. */
    private static List<String> gapRoute(Design design) {
        List<String> pips = new ArrayList<>();
        for (PIP p : design.getOrCreateNet("q").getPIPs()) {
            // Flags are joined without spaces in the order gap, EndFlag18, fixed.
            pips.add(p.getTile().getName() + "/" + p.getStartWireName() + " " + p.isGapArc() + p.isEndFlag18() + p.isPIPFixed());
        }
        return pips;
    }

    /** Net q with its middle PIP replaced by a gap PIP, written and read back twice. */
    @Test
    void gapRoutedNetKeepsItsGapPIPThroughTwoRoundTrips() {
        Design design = design();
        Net q = design.getOrCreateNet("q");
        Tile intTile = design.getDevice().getTile("INT_X1Y0");
        // The gap PIP starts at SS1_END0 with the null end index and replaces the
        // NN1_END0->>SS1_BEG0 PIP at position 1.
        PIP gap = new PIP(intTile, intTile.getWireIndex("SS1_END0"), PIP.NULL_END_WIRE_IDX);
        gap.setGapArc(true);
        gap.setEndFlag18();
        q.getPIPs().set(1, gap);
        q.setHasGapRouting(true);
        Path dcp = dir.resolve("gap.dcp");
        // The second pass checks that a design read back can be written and read again with the
        // same result.
        for (int i = 0; i < 2; i++) {
            DcpArchive.writeDcp(design, dcp, CodePerfTracker.SILENT);
            design = DcpArchive.readDcp(dcp, null, false, false, CodePerfTracker.SILENT);
            // The gap PIP comes back under INT_X1Y1/SS1_BEG0, the node that holds
            // INT_X1Y0/SS1_END0, keeping gap and EndFlag18; the last PIP was never fixed.
            assertEquals(List.of("INT_X1Y0/LOGIC_OUTS1 falsefalsetrue", "INT_X1Y1/SS1_BEG0 truetruefalse",
                    "INT_X1Y0/SS1_END0 falsefalsefalse"), gapRoute(design));
            assertTrue(design.getOrCreateNet("q").hasGapRouting());
        }
    }

    /** Net q opened by a gap PIP and with a second one later, neither followed by a PIP on its wire. */
    @Test
    void laterGapPIPsDoNotTakeTheFlagsOfTheFirst() {
        Design design = design();
        Net q = design.getOrCreateNet("q");
        Tile intTile = design.getDevice().getTile("INT_X1Y0");
        // Inserting at 0 first and then at 2 of the grown list puts the gaps first and third, on
        // IMUX3 and IMUX5.
        for (int i : new int[] { 0, 2 }) {
            PIP gap = new PIP(intTile, intTile.getWireIndex(i == 0 ? "IMUX3" : "IMUX5"), PIP.NULL_END_WIRE_IDX);
            gap.setGapArc(true);
            q.getPIPs().add(i, gap);
        }
        q.setHasGapRouting(true);
        Path dcp = dir.resolve("gaps.dcp");
        DcpArchive.writeDcp(design, dcp, CodePerfTracker.SILENT);
        List<PIP> read = DcpArchive.readDcp(dcp, null, false, false, CodePerfTracker.SILENT).getOrCreateNet("q").getPIPs();
        // skip(1) exempts the opening gap PIP; a later one carrying EndFlag19 fails.
        assertTrue(read.stream().filter(PIP::isGapArc).skip(1).noneMatch(PIP::isEndFlag19));
    }
}
