package com.ellarel.rapidwright.edif;

import com.ellarel.rapidwright.device.Device;
import com.ellarel.rapidwright.device.Series;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A netlist: its libraries of cells and its top cell. Its name is the EDIF design name and its
 * properties are the design's properties (such as PART).
 */
public class EDIFNetlist extends EDIFPropertyObject {
    /**
     * The macro primitives of UltraScalePlus with what they expand to. A macro cell of this library
     * that is a leaf in a netlist gets these contents when expanded; its leaf primitives are added
     * beside it when missing.
     */
    private static final String ULTRASCALE_PLUS_MACROS = """
            (edif macros (edifversion 2 0 0) (edifLevel 0) (keywordmap (keywordlevel 0))
             (Library hdi_primitives (edifLevel 0) (technology (numberDefinition))
              (cell INBUF (celltype GENERIC) (view netlist (viewtype NETLIST)
                (interface (port PAD (direction INPUT)) (port O (direction OUTPUT)))))
              (cell IBUFCTRL (celltype GENERIC) (view netlist (viewtype NETLIST)
                (interface (port I (direction INPUT)) (port O (direction OUTPUT)))))
              (cell OBUFT (celltype GENERIC) (view netlist (viewtype NETLIST)
                (interface (port I (direction INPUT)) (port T (direction INPUT)) (port O (direction OUTPUT)))))
              (cell IBUF (celltype GENERIC) (view netlist (viewtype NETLIST)
                (interface (port I (direction INPUT)) (port O (direction OUTPUT)))
                (contents
                  (instance INBUF_INST (viewref netlist (cellref INBUF (libraryref hdi_primitives))))
                  (instance IBUFCTRL_INST (viewref netlist (cellref IBUFCTRL (libraryref hdi_primitives))))
                  (net I (joined (portref I) (portref PAD (instanceref INBUF_INST))))
                  (net O (joined (portref O) (portref O (instanceref IBUFCTRL_INST))))
                  (net INBUF_O (joined (portref O (instanceref INBUF_INST)) (portref I (instanceref IBUFCTRL_INST)))))))
              (cell IOBUF (celltype GENERIC) (view netlist (viewtype NETLIST)
                (interface (port I (direction INPUT)) (port T (direction INPUT)) (port O (direction OUTPUT))
                  (port IO (direction INOUT)))
                (contents
                  (instance OBUFT (viewref netlist (cellref OBUFT (libraryref hdi_primitives))))
                  (instance INBUF_INST (viewref netlist (cellref INBUF (libraryref hdi_primitives))))
                  (instance IBUFCTRL_INST (viewref netlist (cellref IBUFCTRL (libraryref hdi_primitives))))
                  (net I (joined (portref I) (portref I (instanceref OBUFT))))
                  (net T (joined (portref T) (portref T (instanceref OBUFT))))
                  (net IO (joined (portref IO) (portref O (instanceref OBUFT)) (portref PAD (instanceref INBUF_INST))))
                  (net O (joined (portref O) (portref O (instanceref IBUFCTRL_INST))))
                  (net INBUF_O (joined (portref O (instanceref INBUF_INST)) (portref I (instanceref IBUFCTRL_INST))))))))
            )
            """;

    private static EDIFLibrary ultraScalePlusMacros;

    private final Map<String, EDIFLibrary> libraries = new LinkedHashMap<>();
    private EDIFCell topCell;
    private Device device;
    /** Netlist files of the encrypted cells, as a _load.tcl beside the checkpoint lists them. */
    final List<Path> encryptedCells = new ArrayList<>();

    public EDIFNetlist(String name) {
        super(name);
    }

    /** Returns the library of that name, created (last in write order) if missing. */
    public EDIFLibrary addLibrary(String name) {
        return libraries.computeIfAbsent(name, EDIFLibrary::new);
    }

    public EDIFLibrary getLibrary(String name) {
        return libraries.get(name);
    }

    public Collection<EDIFLibrary> getLibraries() {
        return libraries.values();
    }

    public EDIFCell getTopCell() {
        return topCell;
    }

    public void setTopCell(EDIFCell topCell) {
        this.topCell = topCell;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    /** Every instance under the top cell by hierarchical name ("u1/u2/lut"), top down. */
    public synchronized Map<String, EDIFCellInst> getInstMap() {
        Map<String, EDIFCellInst> map = new LinkedHashMap<>();
        if (topCell != null) {
            addInsts(topCell, "", map);
        }
        return map;
    }

    private static void addInsts(EDIFCell cell, String prefix, Map<String, EDIFCellInst> map) {
        for (EDIFCellInst inst : cell.getCellInsts()) {
            map.put(prefix + inst.getName(), inst);
            addInsts(inst.getCellType(), prefix + inst.getName() + "/", map);
        }
    }

    /** Every net under the top cell by hierarchical name ("u1/n"), top down. */
    public synchronized Map<String, EDIFNet> getNetMap() {
        Map<String, EDIFNet> map = new LinkedHashMap<>();
        if (topCell != null) {
            addNets(topCell, "", map);
        }
        return map;
    }

    private static void addNets(EDIFCell cell, String prefix, Map<String, EDIFNet> map) {
        for (EDIFNet net : cell.getNets()) {
            map.put(prefix + net.getName(), net);
        }
        for (EDIFCellInst inst : cell.getCellInsts()) {
            addNets(inst.getCellType(), prefix + inst.getName() + "/", map);
        }
    }

    private static synchronized EDIFLibrary macros(Series series) {
        if (series != Series.UltraScalePlus) {
            return null;
        }
        if (ultraScalePlusMacros == null) {
            try {
                ultraScalePlusMacros = EDIFTools.loadEDIFStream(new ByteArrayInputStream(
                        ULTRASCALE_PLUS_MACROS.getBytes(StandardCharsets.UTF_8)), -1).getLibrary("hdi_primitives");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return ultraScalePlusMacros;
    }

    /**
     * Gives each leaf cell that is a macro primitive of the series the contents it stands for
     * (see ULTRASCALE_PLUS_MACROS), adding the primitives it uses to its library when missing.
     */
    public synchronized void expandMacroUnisims(Series series) {
        EDIFLibrary macros = macros(series);
        if (macros == null) {
            return;
        }
        for (EDIFCell macro : macros.getCells()) {
            if (macro.isLeaf()) {
                continue;
            }
            for (EDIFLibrary lib : libraries.values()) {
                EDIFCell cell = lib.getCell(macro.getName());
                if (cell == null || !cell.isLeaf()) {
                    continue;
                }
                for (EDIFCellInst inst : macro.getCellInsts()) {
                    EDIFCell type = lib.getCell(inst.getCellType().getName());
                    if (type == null) {
                        type = new EDIFCell(lib, inst.getCellType().getName());
                        for (EDIFPort p : inst.getCellType().getPorts()) {
                            type.createPort(p.getName(), p.getDirection(), p.getWidth());
                        }
                    }
                    cell.createChildCellInst(inst.getName(), type);
                }
                for (EDIFNet net : macro.getNets()) {
                    EDIFNet copy = cell.createNet(net.getName());
                    for (EDIFPortRef ref : net.getPortRefs()) {
                        copy.createPortRef(ref.port().getName(), ref.index(),
                                ref.inst() == null ? null : cell.getCellInst(ref.inst().getName()));
                    }
                }
            }
        }
    }

    /**
     * The inverse of expandMacroUnisims: macro primitives become leaves again, and the primitives
     * they used are dropped from their libraries when nothing else instantiates them.
     */
    public synchronized void collapseMacroUnisims(Series series) {
        EDIFLibrary macros = macros(series);
        if (macros == null) {
            return;
        }
        for (EDIFCell macro : macros.getCells()) {
            for (EDIFLibrary lib : libraries.values()) {
                EDIFCell cell = lib.getCell(macro.getName());
                if (cell != null && !macro.isLeaf()) {
                    cell.instances.clear();
                    cell.nets.clear();
                }
            }
        }
        for (EDIFCell primitive : macros.getCells()) {
            for (EDIFLibrary lib : libraries.values()) {
                EDIFCell cell = lib.getCell(primitive.getName());
                if (cell != null && primitive.isLeaf() && !isInstantiated(cell)) {
                    lib.cells.remove(cell.getName());
                }
            }
        }
    }

    private boolean isInstantiated(EDIFCell cell) {
        for (EDIFLibrary lib : libraries.values()) {
            for (EDIFCell c : lib.getCells()) {
                for (EDIFCellInst inst : c.getCellInsts()) {
                    if (inst.getCellType() == cell) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Keeps the encrypted cells a _load.tcl lists: the file of each "read_edif {file}" line,
     * relative to the script's folder.
     */
    public void addTclLoadEncryptedCells(Path loadTcl) {
        try {
            for (String line : Files.readAllLines(loadTcl)) {
                String[] words = line.trim().split("\\s+", 2);
                if (words.length == 2 && words[0].equals("read_edif")) {
                    String file = words[1].trim().replaceAll("^[{\"]|[}\"]$", "");
                    encryptedCells.add(loadTcl.toAbsolutePath().resolveSibling(file).normalize());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
