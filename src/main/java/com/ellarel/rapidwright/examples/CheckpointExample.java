/*
 * With a path argument it reads that checkpoint; otherwise it builds a design with a flip-flop in
 * one slice and a LUT in another, joined by net q and routed through three PIPs, and writes it to
 * a temporary .dcp file. Either way it reads the checkpoint back with DcpArchive.readDcp and
 * prints the part name, each cell's type and its site and BEL, and the number of PIPs on each net.
 * The SILENT tracker keeps both the write and the read from printing timing output.
 */
package com.ellarel.rapidwright.examples;

import com.ellarel.rapidwright.design.Cell;
import com.ellarel.rapidwright.design.Design;
import com.ellarel.rapidwright.design.Net;
import com.ellarel.rapidwright.design.SiteInst;
import com.ellarel.rapidwright.device.Device;
import com.ellarel.rapidwright.device.PIP;
import com.ellarel.rapidwright.device.SiteTypeEnum;
import com.ellarel.rapidwright.edif.EDIFCell;
import com.ellarel.rapidwright.edif.EDIFDirection;
import com.ellarel.rapidwright.edif.EDIFNetlist;
import com.ellarel.rapidwright.tests.CodePerfTracker;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import unnamed.DcpArchive;

/**
 * Builds a small placed and routed design on the stand-in part, writes it to a checkpoint, reads
 * it back and prints what it read; given a checkpoint path, reads that one instead.
 */
public class CheckpointExample {

	public static void main(String[] args) throws IOException {
		Path dcp;
		if (args.length > 0) {
			dcp = Paths.get(args[0]);
		} else {
			dcp = Files.createTempFile("example", ".dcp");
			DcpArchive.writeDcp(buildDesign(), dcp, CodePerfTracker.SILENT);
			System.out.println("Wrote " + dcp);
		}
		Design design = DcpArchive.readDcp(dcp, null, false, false, CodePerfTracker.SILENT);
		System.out.println("Part: " + design.getPartName());
		for (Cell cell : design.getCells()) {
			System.out.println("Cell " + cell.getName() + " (" + cell.getType() + ") on "
					+ cell.getSiteInst().getSiteName() + "/" + cell.getBELName());
		}
		for (Net net : design.getNets()) {
			System.out.println("Net " + net.getName() + ": " + net.getPIPs().size() + " PIPs");
		}
	}

	/** A flip-flop in SLICE_X0Y0 driving a LUT in SLICE_X1Y0 through three PIPs. */
	private static Design buildDesign() {
		Design design = new Design();
		design.setName("top");
		design.setPartName("demo1-pk24-1");
		Device device = design.getDevice();

		EDIFNetlist netlist = new EDIFNetlist("top");
		// The netlist holds only a top cell in library "work" with one output port q, and it has
		// no instances or nets.
		EDIFCell top = new EDIFCell(netlist.addLibrary("work"), "top");
		top.createPort("q", EDIFDirection.OUTPUT, 1);
		netlist.setTopCell(top);
		design.setNetlist(netlist);

		SiteInst src = new SiteInst("SLICE_X0Y0", design, SiteTypeEnum.SLICEL, device.getSite("SLICE_X0Y0"));
		Cell ff = new Cell("q_reg", device.getSiteTypeInfo(SiteTypeEnum.SLICEL).getBEL("AFF"));
		ff.setType("FDRE");
		ff.addPinMapping("Q", "Q");
		// Adding the cell to its site instance places it at the AFF BEL chosen above.
		src.addCell(ff);
		SiteInst dst = new SiteInst("SLICE_X1Y0", design, SiteTypeEnum.SLICEL, device.getSite("SLICE_X1Y0"));
		Cell lut = new Cell("q_inv", device.getSiteTypeInfo(SiteTypeEnum.SLICEL).getBEL("ALUT"));
		lut.setType("LUT1");
		lut.addPinMapping("A1", "I0");
		dst.addCell(lut);

		Net q = design.getOrCreateNet("q");
		// Binding q to a site wire in each slice makes the net span the flip-flop's site and the
		// LUT's site.
		src.setSiteWireNet(q, "AQ");
		dst.setSiteWireNet(q, "A1");
		// Each string names a tile and one of its PIPs; the three are added to q in this order.
		for (String pip : new String[] { "INT_X1Y0/INT.LOGIC_OUTS1->>NN1_BEG0", "INT_X1Y1/INT.NN1_END0->>SS1_BEG0",
				"INT_X1Y0/INT.SS1_END0->>IMUX3" }) {
			q.addPIP(new PIP(pip, device));
		}
		// The design is returned without being written; main writes it only when no path was
		// given.
		return design;
	}
}
