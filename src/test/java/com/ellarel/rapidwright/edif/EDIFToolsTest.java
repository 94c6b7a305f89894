/*
 * Checks EDIF writing and reading on a small hand-built netlist. Text that is written, read back
 * and written again must match once time stamps are removed, and expanding macro primitives then
 * collapsing them must restore that text. A Tcl script that loads encrypted cells is copied beside
 * the checkpoint being written, with its relative paths made absolute. netlist builds the design,
 * write turns a netlist into text and read parses text back.
 */
package com.ellarel.rapidwright.edif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ellarel.rapidwright.device.Series;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EDIFToolsTest {

    /** top(clk, d[3:0], io, q): a LUT2 "q_reg[0]" with properties, an IOBUF and nets. */
    private static EDIFNetlist netlist() {
        EDIFNetlist n = new EDIFNetlist("top");
        EDIFLibrary prims = n.addLibrary("hdi_primitives");
        EDIFLibrary work = n.addLibrary("work");
        EDIFCell top = new EDIFCell(work, "top");
        EDIFCell lut = new EDIFCell(prims, "LUT2");
        lut.createPort("O", EDIFDirection.OUTPUT, 1);
        lut.createPort("I0", EDIFDirection.INPUT, 1);
        lut.createPort("I1", EDIFDirection.INPUT, 1);
        EDIFCell iobuf = new EDIFCell(prims, "IOBUF");
        for (String p : new String[] { "I", "T" }) {
            iobuf.createPort(p, EDIFDirection.INPUT, 1);
        }
        iobuf.createPort("O", EDIFDirection.OUTPUT, 1);
        iobuf.createPort("IO", EDIFDirection.INOUT, 1);
        top.createPort("clk", EDIFDirection.INPUT, 1);
        top.createPort("d[3:0]", EDIFDirection.INPUT, 4);
        top.createPort("io", EDIFDirection.INOUT, 1);
        top.createPort("q", EDIFDirection.OUTPUT, 1);
        EDIFCellInst l = top.createChildCellInst("q_reg[0]", lut);
        // The INIT string holds quotes and a percent sign, so the round trip also covers escaping
        // in property values.
        l.getProperties().put("INIT", new EDIFPropertyValue(EDIFPropertyValue.Type.STRING, "4'h8 \"%\""));
        l.getProperties().put("DONT_TOUCH", new EDIFPropertyValue(EDIFPropertyValue.Type.BOOLEAN, "true"));
        EDIFCellInst b = top.createChildCellInst("iob", iobuf);
        EDIFNet d0 = top.createNet("d[0]");
        // Net d[0] attaches to index 3 of the bus and net d[3] to index 0, so the bus index and
        // the bit in the net name run in opposite directions.
        d0.createPortRef("d[3:0]", 3, null);
        d0.createPortRef("I0", l);
        d0.createPortRef("I", b);
        top.createNet("d[3]").createPortRef("d[3:0]", 0, null);
        top.getNet("d[3]").createPortRef("I1", l);
        // A null instance makes the reference point at a port of the top cell itself.
        top.createNet("io").createPortRef("io", null);
        top.getNet("io").createPortRef("IO", b);
        EDIFNet q = top.createNet("q");
        q.createPortRef("q", null);
        q.createPortRef("O", l);
        // A negative integer property on a net checks that the sign survives.
        q.getProperties().put("MARK", new EDIFPropertyValue(EDIFPropertyValue.Type.INTEGER, "-3"));
        n.setTopCell(top);
        return n;
    }

    /** The EDIF text without its time stamp; the output stream must be closed. */
    private static String write(EDIFNetlist n) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A one-element array lets the anonymous stream record close(), which writeEDIFFile must
        // call.
        boolean[] closed = { false };
        EDIFTools.writeEDIFFile(new OutputStream() {
            public void write(int b) {
                bytes.write(b);
            }

            public void close() {
                closed[0] = true;
            }
        }, null, n, "demo1-pk24-1");
        assertTrue(closed[0]);
        // Time stamps change between writes, so they are cut out before texts are compared.
        return bytes.toString().replaceAll("\\(timeStamp[^)]*\\)", "");
    }

    private static EDIFNetlist read(String edif) throws IOException {
        return EDIFTools.loadEDIFStream(new ByteArrayInputStream(edif.getBytes()), -1);
    }

    @Test
    void writtenNetlistReadsBackEqual() throws IOException {
        String edif = write(netlist());
        EDIFNetlist back = read(edif);
        // The rewritten text must match byte for byte, so the order of libraries, cells, instances
        // and properties must survive parsing.
        assertEquals(edif, write(back));
        EDIFCell top = back.getTopCell();
        EDIFPort d = top.getPort("d[3:0]");
        assertEquals(4, d.getWidth());
        assertEquals(EDIFDirection.INPUT, d.getDirection());
        assertEquals("4'h8 \"%\"", top.getCellInst("q_reg[0]").getProperties().get("INIT").value());
        // Port refs keep their order, so the bus reference made first stays at position 0.
        assertEquals(new EDIFPortRef(d, 3, null), top.getNet("d[0]").getPortRefs().get(0));
        assertEquals("demo1-pk24-1", back.getProperties().get("PART").value());
        assertEquals(List.of("q_reg[0]", "iob"), List.copyOf(back.getInstMap().keySet()));
    }

    @Test
    void expandAndCollapseMacrosAreInverse() throws IOException {
        String edif = write(netlist());
        EDIFNetlist n = read(edif);
        // Expansion adds hierarchy under the IOBUF instance, such as iob/OBUFT and net
        // iob/INBUF_O, and adds the needed primitives to hdi_primitives.
        n.expandMacroUnisims(Series.UltraScalePlus);
        assertTrue(n.getInstMap().containsKey("iob/OBUFT"));
        assertTrue(n.getNetMap().containsKey("iob/INBUF_O"));
        assertNotNull(n.getLibrary("hdi_primitives").getCell("IBUFCTRL"));
        String expanded = write(n);
        assertEquals(expanded, write(read(expanded)));
        n.collapseMacroUnisims(Series.UltraScalePlus);
        // Collapsing removes the added primitives such as INBUF and restores the text written
        // before expansion.
        assertNull(n.getLibrary("hdi_primitives").getCell("INBUF"));
        assertEquals(edif, write(n));
    }

    @Test
    void encryptedCellsLoadScriptGoesBesideTheWrittenCheckpoint(@TempDir Path dir) throws IOException {
        // The script's read_edif path is relative to the script's own directory.
        Files.writeString(dir.resolve("a_load.tcl"), "# cells\nread_edif {ip/enc.edn}\n");
        EDIFNetlist n = netlist();
        n.addTclLoadEncryptedCells(dir.resolve("a_load.tcl"));
        Files.createDirectory(dir.resolve("out"));
        // Writing out/b.dcp puts b_load.tcl next to it, with the EDIF path resolved against the
        // directory the source script came from.
        EDIFTools.writeEDIFFile(new ByteArrayOutputStream(), dir.resolve("out/b.dcp"), n, null);
        assertTrue(Files.readString(dir.resolve("out/b_load.tcl"))
                .contains("read_edif {" + dir.toAbsolutePath().resolve("ip/enc.edn") + "}\n"));
    }
}
