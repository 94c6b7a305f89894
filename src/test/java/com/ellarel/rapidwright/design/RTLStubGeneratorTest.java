package com.ellarel.rapidwright.design;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ellarel.rapidwright.edif.EDIFCell;
import com.ellarel.rapidwright.edif.EDIFDirection;
import com.ellarel.rapidwright.edif.EDIFNetlist;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

/**
 * Builds a top cell with a four-bit input bus "d[3:0]" and a one-bit output q, then checks that
 * the Verilog and VHDL stubs declare both ports in order with the bus range 3 down to 0. contains
 * is used so that text around the module or entity does not matter, and the full output is passed
 * as the assertion message so a failure shows what was generated.
 */
class RTLStubGeneratorTest {

    @Test
    void stubsDeclareTheTopPorts() throws IOException {
        EDIFNetlist netlist = new EDIFNetlist("top");
        EDIFCell top = new EDIFCell(netlist.addLibrary("work"), "top");
        // The range is taken from the port name, so the left bit is 3 and the right bit is 0, and
        // the width of 4 has to agree with it.
        top.createPort("d[3:0]", EDIFDirection.INPUT, 4);
        top.createPort("q", EDIFDirection.OUTPUT, 1);
        netlist.setTopCell(top);
        Design design = new Design();
        design.setNetlist(netlist);
        ByteArrayOutputStream v = new ByteArrayOutputStream();
        RTLStubGenerator.createVerilogStub(design, v);
        assertTrue(v.toString().contains("module top(d, q);\n  input [3:0] d;\n  output q;\nendmodule"), v.toString());
        ByteArrayOutputStream vhdl = new ByteArrayOutputStream();
        RTLStubGenerator.createVHDLStub(design, vhdl);
        assertTrue(vhdl.toString().contains(
                "entity top is\n  port (\n    d : in std_logic_vector(3 downto 0);\n    q : out std_logic\n  );\nend top;"),
                vhdl.toString());
    }
}
