/*
 * Checks DcpArchive on checkpoint zip files: reading the part name, failing writes, replacing the
 * EDIF entry in place, the device header in the XDEF entry, and where readDcp finds its netlist.
 * Checkpoints come either from writeDcp on a one-cell placed design or from zip, which stores
 * entries given by hand with a dcp.xml built by dcpXml and file. entries reads an archive back as
 * name-to-bytes in stored order, and netlistInst returns the first top-cell instance name, so a
 * test can tell which netlist was loaded.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ellarel.rapidwright.design.Cell;
import com.ellarel.rapidwright.design.Design;
import com.ellarel.rapidwright.design.DeviceSerialization;
import com.ellarel.rapidwright.design.SiteInst;
import com.ellarel.rapidwright.device.Device;
import com.ellarel.rapidwright.device.Part;
import com.ellarel.rapidwright.device.SiteTypeEnum;
import com.ellarel.rapidwright.edif.EDIFCell;
import com.ellarel.rapidwright.edif.EDIFDirection;
import com.ellarel.rapidwright.edif.EDIFNetlist;
import com.ellarel.rapidwright.edif.EDIFTools;
import com.ellarel.rapidwright.tests.CodePerfTracker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

class DcpArchiveTest {

    private static final String PART = "demo1-pk24-1";

    /**
     * Bytes that are not text; readDcp treats an EDIF entry holding them as encrypted.
     */
    private static final byte[] BINARY = { 0, 1, 2, 3, 4, 5 };

    /** A netlist whose top cell "top" holds one FDRE instance named inst. */
    private static EDIFNetlist netlist(String inst) {
        EDIFNetlist n = new EDIFNetlist("top");
        EDIFCell fd = new EDIFCell(n.addLibrary("hdi_primitives"), "FDRE");
        fd.createPort("D", EDIFDirection.INPUT, 1);
        fd.createPort("Q", EDIFDirection.OUTPUT, 1);
        EDIFCell top = new EDIFCell(n.addLibrary("work"), "top");
        top.createChildCellInst(inst, fd);
        n.setTopCell(top);
        return n;
    }

    private static byte[] edif(String inst) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Only the EDIF text is wanted, so no checkpoint path is passed.
        EDIFTools.writeEDIFFile(out, null, netlist(inst), PART);
        return out.toByteArray();
    }

    /** Writes top.dcp: netlist(c) with cell c placed on SLICE_X0Y0/AFF. */
    private static Path written(Path dir) {
        Design d = new Design();
        d.setName("top");
        d.setPartName(PART);
        d.setNetlist(netlist("c"));
        Device device = d.getDevice();
        SiteInst si = new SiteInst("SLICE_X0Y0", d, SiteTypeEnum.SLICEL, device.getSite("SLICE_X0Y0"));
        si.addCell(new Cell("c", device.getSiteTypeInfo(SiteTypeEnum.SLICEL).getBEL("AFF")));
        Path dcp = dir.resolve("top.dcp");
        DcpArchive.writeDcp(d, dcp, CodePerfTracker.SILENT);
        return dcp;
    }

    private static String dcpXml(String... files) {
        return "<?xml version=\"1.0\"?>\n\t<Checkpoint Version=\"5\" Minor=\"0\">\n\t<Part Name=\"" + PART
                + "\"/>\n\t<Top Name=\"top\"/>\n" + String.join("", files) + "</Checkpoint>\n";
    }

    private static String file(String type, String name) {
        // Every entry gets ModTime 123, so a test can see which times a rewrite changes.
        return "\t<File Type=\"" + type + "\" Name=\"" + name + "\" ModTime=\"123\"/>\n";
    }

    /** A checkpoint made by hand: entry names and contents in turn. */
    private static Path zip(Path path, Object... entries) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(path))) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry((String) entries[i]));
                Object data = entries[i + 1];
                // Strings are written in the platform charset; any other content must be a byte
                // array or the cast throws.
                out.write(data instanceof String ? ((String) data).getBytes() : (byte[]) data);
            }
        }
        return path;
    }

    private static Map<String, byte[]> entries(Path dcp) throws IOException {
        Map<String, byte[]> map = new LinkedHashMap<>();
        try (ZipFile z = new ZipFile(dcp.toFile())) {
            // The entries come in stored order and LinkedHashMap keeps it, so key order shows how
            // an archive was rewritten.
            for (ZipEntry e : z.stream().toList()) {
                map.put(e.getName(), z.getInputStream(e).readAllBytes());
            }
        }
        return map;
    }

    private static String netlistInst(Path dcp, Path edf, boolean generate) {
        // generate allows an EDIF to be produced when none can be read; the third argument is true
        // in every call here.
        Design d = DcpArchive.readDcp(dcp, edf, true, generate, CodePerfTracker.SILENT);
        return d.getNetlist().getTopCell().getCellInsts().iterator().next().getName();
    }

    private static void assertFails(String text, Executable run) {
        Throwable t = assertThrows(RuntimeException.class, run);
        // Follows the cause chain, since the expected message may sit on a wrapped exception; t
        // ends null only if no message in the chain has the text.
        while (t != null && (t.getMessage() == null || !t.getMessage().contains(text))) {
            t = t.getCause();
        }
        assertNotNull(t, text);
    }

    @Test
    void readPartName(@TempDir Path dir) throws IOException {
        assertEquals(PART, DcpArchive.readPartName(written(dir)));
        // A file that is not a zip yields null instead of an exception.
        assertNull(DcpArchive.readPartName(Files.writeString(dir.resolve("x.dcp"), "not a zip")));
    }

    @Test
    void writeDcpThrowsWhenTheFileCannotBeWritten(@TempDir Path dir) {
        // The missing parent directory makes the write fail, and the IOException surfaces
        // unchecked.
        assertThrows(UncheckedIOException.class, () -> written(dir.resolve("missing")));
    }

    @Test
    void updateEdifInPlaceReplacesEdifAndDropsXn(@TempDir Path dir) throws IOException {
        String xml = dcpXml(file("XN", "top.xn"), file("EDIF", "top.edf"), file("XDC", "top.xdc"));
        // The archive holds a binary XN, the old EDIF, a constraint file and the manifest, in that
        // order.
        Path dcp = zip(dir.resolve("a.dcp"), "top.xn", BINARY, "top.edf", "(edif old)", "top.xdc",
                "set_false_path\n", "dcp.xml", xml);
        Path edf = Files.writeString(dir.resolve("new.edf"), "(edif new)");
        assertTrue(DcpArchive.updateEdifInPlace(dcp.toString(), edf.toString()));
        Map<String, byte[]> back = entries(dcp);
        // The XN entry is gone and the others keep their order, manifest last.
        assertEquals(List.of("top.edf", "top.xdc", "dcp.xml"), List.copyOf(back.keySet()));
        assertEquals("(edif new)", new String(back.get("top.edf")));
        assertEquals("set_false_path\n", new String(back.get("top.xdc")));
        String newXml = new String(back.get("dcp.xml"));
        // Pulls the digits of the EDIF ModTime out of the new manifest.
        String edifTime = newXml.replaceAll("(?s).*top.edf\" ModTime=\"(\\d+).*", "$1");
        assertNotEquals("123", edifTime);
        // The manifest differs only by the removed XN line and the new EDIF time; the XDC time
        // stays 123.
        assertEquals(xml.replace(file("XN", "top.xn"), "").replace(file("EDIF", "top.edf"),
                file("EDIF", "top.edf").replace("123", edifTime)), newXml);
        String[] left = dir.toFile().list();
        Arrays.sort(left);
        // Only the archive and the new EDIF remain, so no temporary file is left behind.
        assertArrayEquals(new String[] { "a.dcp", "new.edf" }, left);
    }

    @Test
    void deviceSerializationIsTheWrittenHeader(@TempDir Path dir) {
        Design read = new Design();
        // readXdef fills the design's device serialization from the header of the XDEF entry.
        DcpArchive.readXdef(read, written(dir));
        DeviceSerialization header = read.getDeviceSerialization();
        // made is built from the part alone, and each field must match what writeDcp stored.
        DeviceSerialization made = DcpArchive.createDeviceSerialization(new Part(PART));
        assertEquals("serialization::archive", header.getSignature());
        assertEquals(14, header.getArchiveVersion());
        assertEquals("demo1", header.getDeviceName());
        assertEquals("pk24", header.getPackageName());
        // This part has two site types, listed in this order.
        assertArrayEquals(new String[] { "SLICEL", "IOB" }, header.getTypeNames());
        assertArrayEquals(made.getTypeNames(), header.getTypeNames());
        assertArrayEquals(made.getAltIds(), header.getAltIds());
        assertArrayEquals(made.getPinTypeIds(), header.getPinTypeIds());
        assertArrayEquals(made.getPrimTypeIds(), header.getPrimTypeIds());
        assertEquals(made.getXdefVersion(), header.getXdefVersion());
        assertEquals(made.getField19(), header.getField19());
    }

    @Test
    void readDcpFindsTheNetlist(@TempDir Path dir) throws IOException {
        Path dcp = written(dir);
        // Without an EDIF path and with generation off, the checkpoint's own EDIF entry is used.
        assertEquals("c", netlistInst(dcp, null, false));
        // An explicit EDIF file comes before the checkpoint's own entry.
        assertEquals("x", netlistInst(dcp, Files.write(dir.resolve("x.edf"), edif("x")), false));
        // A binary entry sends the search to the EDIF file beside the checkpoint.
        Path enc = zip(dir.resolve("enc.dcp"), "top.edf", BINARY, "dcp.xml", dcpXml(file("EDIF", "top.edf")));
        Files.write(dir.resolve("enc.edf"), edif("s"));
        // enc.dcp leads to enc.edf: same directory, same base name.
        assertEquals("s", netlistInst(enc, null, false));
        // The stand-in vivado writes the requested file from the checkpoint's entry.
        Path generated = dir.resolve("gen.edf");
        assertEquals("c", netlistInst(dcp, generated, true));
        assertTrue(Files.exists(generated));
    }

    @Test
    void readDcpRejectsEncryptedOrMissingEdif(@TempDir Path dir) throws IOException {
        String xml = dcpXml(file("EDIF", "top.edf"));
        Path encrypted = zip(dir.resolve("e.dcp"), "top.edf", BINARY, "dcp.xml", xml);
        // Generation is allowed, but with a binary entry and no e.edf beside the checkpoint the
        // read fails as encrypted.
        assertFails("is encrypted", () -> netlistInst(encrypted, null, true));
        Path disabled = zip(dir.resolve("d.dcp"), "top.edf", BINARY, "dcp.xml", xml);
        // The same kind of archive with generation off fails with a message that names the setting
        // instead.
        assertFails("auto-generate EDIF is disabled", () -> netlistInst(disabled, null, false));
        Path none = zip(dir.resolve("n.dcp"), "dcp.xml", dcpXml());
        // A manifest that lists no EDIF leaves nothing to generate from.
        assertFails("Failed to auto-generate", () -> netlistInst(none, null, true));
    }
}
