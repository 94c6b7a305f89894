/*
 * Reads the top cell of the design's netlist and writes its ports as a Verilog module or a VHDL
 * entity with an empty body. The design must have a netlist. Each method collects the port names
 * first, then writes through a UTF-8 writer and flushes it without closing, so the caller still
 * owns the stream.
 */
package com.ellarel.rapidwright.design;

import com.ellarel.rapidwright.edif.EDIFCell;
import com.ellarel.rapidwright.edif.EDIFDirection;
import com.ellarel.rapidwright.edif.EDIFPort;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes black-box Verilog and VHDL stubs that declare the ports of a design's top cell. The
 * stream is flushed, not closed.
 */
public class RTLStubGenerator {

    public static void createVerilogStub(Design design, OutputStream out) throws IOException {
        EDIFCell top = design.getNetlist().getTopCell();
        List<String> names = new ArrayList<>();
        for (EDIFPort port : top.getPorts()) {
            // The bus name is used, so a bus appears once in the header, not once for each bit.
            names.add(verilogName(port.getBusName()));
        }
        Writer w = new OutputStreamWriter(out, StandardCharsets.UTF_8);
        w.write("// Black-box stub of " + top.getName() + ": its ports only.\n");
        w.write("module " + verilogName(top.getName()) + "(" + String.join(", ", names) + ");\n");
        for (EDIFPort port : top.getPorts()) {
            // The direction's enum name, lowercased, becomes the keyword, so INPUT gives input. A
            // bus range is written in its stored order, for example [7:0].
            w.write("  " + port.getDirection().name().toLowerCase()
                    + (port.isBus() ? " [" + port.getLeft() + ":" + port.getRight() + "]" : "")
                    + " " + verilogName(port.getBusName()) + ";\n");
        }
        w.write("endmodule\n");
        w.flush();
    }

    public static void createVHDLStub(Design design, OutputStream out) throws IOException {
        EDIFCell top = design.getNetlist().getTopCell();
        String entity = vhdlName(top.getName());
        List<String> ports = new ArrayList<>();
        for (EDIFPort port : top.getPorts()) {
            // Any direction other than INPUT or OUTPUT is written as inout.
            String dir = port.getDirection() == EDIFDirection.INPUT ? "in"
                    : port.getDirection() == EDIFDirection.OUTPUT ? "out" : "inout";
            // For example, left 7 and right 0 give std_logic_vector(7 downto 0), left 0 and right
            // 3 give (0 to 3), and 0:0 gives downto.
            String type = !port.isBus() ? "std_logic"
                    : "std_logic_vector(" + port.getLeft() + (port.getLeft() >= port.getRight() ? " downto " : " to ")
                            + port.getRight() + ")";
            ports.add("    " + vhdlName(port.getBusName()) + " : " + dir + " " + type);
        }
        Writer w = new OutputStreamWriter(out, StandardCharsets.UTF_8);
        w.write("-- Black-box stub of " + top.getName() + ": its ports only.\n");
        w.write("library ieee;\nuse ieee.std_logic_1164.all;\n\n");
        w.write("entity " + entity + " is\n");
        // The port clause is left out when there are no ports, since VHDL does not allow an empty
        // port list.
        if (!ports.isEmpty()) {
            w.write("  port (\n" + String.join(";\n", ports) + "\n  );\n");
        }
        w.write("end " + entity + ";\n\n");
        w.write("architecture stub of " + entity + " is\nbegin\nend stub;\n");
        w.flush();
    }

    /** The name, or an escaped identifier when it is not a simple Verilog identifier. */
    private static String verilogName(String name) {
        // An escaped identifier ends at white space, so the trailing space is needed. For example,
        // a.b becomes \a.b followed by a space.
        return name.matches("[A-Za-z_][A-Za-z0-9_$]*") ? name : "\\" + name + " ";
    }

    /** The name, or an extended identifier when it is not a basic VHDL identifier. */
    private static String vhdlName(String name) {
        // A basic identifier starts with a letter and has no doubled or trailing underscore, so
        // my__x becomes \my__x\ and any backslash inside is doubled.
        return name.matches("[A-Za-z](_?[A-Za-z0-9])*") ? name : "\\" + name.replace("\\", "\\\\") + "\\";
    }
}
