/*
 * Reads and writes design checkpoint archives: zip files whose dcp.xml entry records the part, the
 * top name, some flags and, for each file type key, the name of the entry that holds that piece of
 * the design. Reading parses dcp.xml first into the Design's attribute map. It then loads the
 * netlist (EDIF or XN) and the physical data (one XDEF entry or a set of PhysDB entries) as two
 * parallel tasks, followed by constraints, NOC data, side databases and module hierarchy. Writing
 * reverses this: EDIF and XDEF are produced in parallel, the other entries follow, and dcp.xml is
 * written last from the entry names and timestamps gathered along the way. Further helpers swap
 * the EDIF inside an existing archive, read only the part name, and build a default device
 * serialization for PhysDB placement.
 */
package unnamed;

import com.esotericsoftware.kryo.io.Input;
import com.ellarel.rapidwright.design.Cell;
import com.ellarel.rapidwright.design.ConstraintGroup;
import com.ellarel.rapidwright.design.Design;
import com.ellarel.rapidwright.design.DesignTools;
import com.ellarel.rapidwright.design.DeviceSerialization;
import com.ellarel.rapidwright.design.ModuleCache;
import com.ellarel.rapidwright.design.RTLStubGenerator;
import com.ellarel.rapidwright.design.noc.NOCDesign;
import com.ellarel.rapidwright.device.Device;
import com.ellarel.rapidwright.device.Part;
import com.ellarel.rapidwright.device.SiteTypeInfo;
import com.ellarel.rapidwright.edif.EDIFNetlist;
import com.ellarel.rapidwright.edif.EDIFTools;
import com.ellarel.rapidwright.ipi.XDCParser;
import com.ellarel.rapidwright.tests.CodePerfTracker;
import com.ellarel.rapidwright.util.CompressedOutputStream;
import com.ellarel.rapidwright.util.CountingOutputStream;
import com.ellarel.rapidwright.util.CrcInputStream;
import com.ellarel.rapidwright.util.FileTools;
import com.ellarel.rapidwright.util.NoCloseOutputStream;
import com.ellarel.rapidwright.util.ParallelismTools;
import com.ellarel.rapidwright.util.StringTools;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.IOUtils;
import org.python.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.python.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;

/**
 * A class for DCP file (DCP archive) operations.
 */
public final class DcpArchive {
    /**
     * Maps each dcp.xml file type key to the suffix that newArchiveEntry appends to the design
     * name when no entry name is recorded yet; for a design named top, XDC_EARLY gives
     * top_early.xdc and PHYSDB_ROUTE gives top.rdb. MEPRJ and AIEDB share the .aiedb suffix.
     */
    private static HashMap<String, String> extensionByType;

    /**
     * Suffixes tried by findReadableEdif, in this order, next to the checkpoint on disk; the first
     * existing file wins, so top.edf is chosen over top.EDIF when both exist.
     */
    private static String[] edifExtensions;

    static {
        extensionByType = new HashMap<>();
        extensionByType.put("XDC_EARLY", "_early.xdc");
        extensionByType.put("XDC", ".xdc");
        extensionByType.put("XDC_IN_CONTEXT", "_in_context.xdc");
        extensionByType.put("XDC_LATE", "_late.xdc");
        extensionByType.put("XDC_BOARD", "_board.xdc");
        extensionByType.put("XDEF", ".xdef");
        extensionByType.put("EDIF", ".edf");
        extensionByType.put("REPLAY", "_iPhysOpt.tcl");
        extensionByType.put("VERILOG_STUB", "_stub.v");
        extensionByType.put("VHDL_STUB", "_stub.vhdl");
        extensionByType.put("XN", ".xn");
        extensionByType.put("XBDC", ".xbdc");
        extensionByType.put("STA", ".sta");
        extensionByType.put("NTS", ".nts");
        extensionByType.put("NCR", ".ncr");
        extensionByType.put("MEPRJ", ".aiedb");
        extensionByType.put("AIEDB", ".aiedb");
        extensionByType.put("MEM_IMAGE_DB", "_mem_image.db");
        extensionByType.put("BELATTRDB", ".belattrdb");
        extensionByType.put("PHYSDB_DEVICE_NAME_STORE", ".devns");
        extensionByType.put("PHYSDB_NETLIST_NAME_STORE", ".nlns");
        extensionByType.put("PHYSDB_PLACE", ".pdb");
        extensionByType.put("PHYSDB_ROUTE", ".rdb");
        extensionByType.put("PHYSDB_PART_PINS", ".ppdb");
        extensionByType.put("PHYSDB_DFX_DATA", ".dfxdb");
        extensionByType.put("PHYSDB_CLOCK_DATA", ".clkdb");
        extensionByType.put("PHYSDB_PLACE_STORAGE", ".plstore");
        extensionByType.put("PHYSDB_NEW_NETLIST_NAME_STORE", ".nnlns");

        edifExtensions = new String[] { ".edf", ".edif", ".EDF", ".EDIF", ".Edf", ".Edif" };
    }

    /**
     * Writes a checkpoint file (dcp.xml) based on the design object and the
     * map of file types and their modification times.
     * 
     * @param design The design that contains checkpoint information like part
     *               name, top name, board part and other checkpoint attributes.
     * @param stream The target output stream
     * @param lastModifiedTimestamps A HashMap that contains pairs of file types
     *               and their last modified time stamps. (File types could be
     *               "XDC" for constraints, "XDEF" for the design, "EDIF" for the
     *               edif file, etc.)
     */
    private static void writeCheckpointXml(Design design, OutputStream stream,
            HashMap<String, String> lastModifiedTimestamps) {
        try {
            // Each element goes on its own line because readCheckpointXml and readPartName parse
            // dcp.xml line by line and split each line into key and value pieces.
            stream.write("<?xml version=\"1.0\"?>\n".getBytes());
            stream.write("\t<Checkpoint Version=\"5\" Minor=\"0\">\n".getBytes());
            stream.write("\t<BUILD_NUMBER Name=\"0\"/>\n".getBytes());
            stream.write("\t<PRODUCT Name=\"RapidWright for Vivado v2022.1.4\"/>\n".getBytes());
            stream.write(("\t<Part Name=\"" + design.getPartName() + "\"/>\n").getBytes());

            // The BoardPart element is emitted only when the design carries that attribute, so
            // checkpoints without a board part have no such line.
            String boardPart;
            if ((boardPart = design.getDcpXmlAttribute("BoardPart Name")) != null)
                stream.write(("\t<BoardPart Name=\"" + boardPart + "\"/>\n").getBytes());

            stream.write(("\t<Top Name=\"" + design.getName() + "\"/>\n").getBytes());

            // The three flags are always written; a missing attribute becomes "0", so a design
            // with no OutOfContext attribute gets <OutOfContext Name="0"/>.
            for (String checkpoint : new String[] { "DisableAutoIOBuffers Name", "OutOfContext Name",
                    "HDPlatform Name" }) {
                String value = design.getDcpXmlAttribute(checkpoint);
                stream.write(
                        ("\t<" + checkpoint + "=\"" + (value == null ? "0" : value) + "\"/>\n")
                                .getBytes());
            }
            // One File element per entry stamped during writing; Name is the entry name that
            // newArchiveEntry stored under the same type key, so this must run after every entry
            // is named. For design top with XDEF stamped 5 the line is <File Type="XDEF"
            // Name="top.xdef" ModTime="5"/>.
            for (Map.Entry<String, String> entry : lastModifiedTimestamps.entrySet()) {
                String type = entry.getKey();
                String modTime = entry.getValue();
                stream.write(("\t<File Type=\"" + entry.getKey() + "\" Name=\"" + design.getDcpXmlAttribute(type)
                        + "\" ModTime=\"" + modTime + "\"/>\n")
                        .getBytes());
            }
            stream.write("</Checkpoint>\n".getBytes());
            return;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Fills the design's part name, top name and dcp.xml attribute map from the archive's dcp.xml.
     * Every line up to and including the one containing "Checkpoint Version" is skipped, and
     * parsing stops at the closing Checkpoint tag.
     */
    private static void readCheckpointXml(InputStream xmlStream, Design design) {
        ArrayList<String> dcpXml = FileTools.getLinesFromInputStream(xmlStream);
        boolean startParsing = false;
        for (String line : dcpXml) {
            if (!startParsing) {
                if (line.contains("Checkpoint Version")) {
                    startParsing = true;
                }
                continue;
            }
            if (line.contains("</Checkpoint>")) {
                break;
            }
            // Splitting on runs of '<', '=' and '/' turns \t<Part Name="p"/> into a tab, Part
            // Name, "p" and >, so elements[1] is the key and elements[2] the quoted value.
            String[] elements = line.split("[<=/]+");
            switch (elements[1]) {
                case "Part Name":
                    design.setPartName(StringTools.removeOuterQuotes(elements[2]));
                    break;
                case "Top Name":
                    design.setName(StringTools.removeOuterQuotes(elements[2]));
                    break;
                case "File Type":
                    // For \t<File Type="XDEF" Name="top.xdef" ModTime="5"/> the pieces are "XDEF"
                    // Name and "top.xdef" ModTime; the text before the first space, unquoted,
                    // gives the type XDEF and the entry name top.xdef, and ModTime is dropped.
                    String type = StringTools.removeOuterQuotes(elements[2].substring(0, elements[2].indexOf(' ')));
                    String name = StringTools.removeOuterQuotes(elements[3].substring(0, elements[3].indexOf(' ')));
                    // Type keys map to entry names; later getDcpXmlAttribute("XDEF"), ("EDIF") and
                    // the PhysDB keys use this to find their entries.
                    design.setDcpXmlAttribute(type, name);
                    break;
                default:
                    // Any other key, such as "PRODUCT Name", "BoardPart Name" or the flags written
                    // by writeCheckpointXml, is stored under its full key text, which is how
                    // getDcpXmlAttribute lookups with those same strings find it later.
                    design.setDcpXmlAttribute(elements[1], StringTools.removeOuterQuotes(elements[2]));
            }
        }
    }

    /**
     * Reads only dcp.xml and, when it names an XDEF entry, the physical data from that entry into
     * the given design with a silent tracker; no netlist, constraints or other entries are loaded
     * here.
     */
    public static void readXdef(Design design, Path dcpPath) {
        // Closing the ZipFile at the end of this block also closes the entry streams opened from
        // it.
        try (ZipFile zipFile = new ZipFile(dcpPath.toFile())) {
            ZipEntry dcpxml = zipFile.getEntry("dcp.xml");
            InputStream xmlStream = zipFile.getInputStream(dcpxml);
            DcpArchive.readCheckpointXml(xmlStream, design);
            if (design.getDcpXmlAttribute("XDEF") != null) {
                ZipEntry designEntry = zipFile.getEntry(design.getDcpXmlAttribute("XDEF"));
                InputStream designStream = zipFile.getInputStream(designEntry);
                new XdefReader().read(design, designStream, CodePerfTracker.SILENT);
            }
        } catch (IOException e1) {
            throw new UncheckedIOException(e1);
        }
    }

    /**
     * Builds the banner text for each EDIF failure raised by loadEdifNetlist; reason is placed
     * between the checkpoint's absolute path and the fixed guidance text.
     */
    private static String edifMissingMessage(Path dcpFile, String reason) {
        String lineSep = System.lineSeparator();
        Path absolutePath = dcpFile.toAbsolutePath();
        return lineSep
                + "*******************************************************************************" + lineSep
                + "** ERROR: Unable to find a readable EDIF file for the DCP:" + lineSep
                + "          " + absolutePath.toString() + lineSep
                + lineSep
                + "          " + reason + lineSep
                + lineSep
                + "          When Vivado generates DCPs, by default it includes an EDIF file that" + lineSep
                + "          is generally not readable by RapidWright.  However, a readable EDIF" + lineSep
                + "          can be generated using 'write_edif'.  Two options exist to resolve" + lineSep
                + "          this issue:" + lineSep
                + lineSep
                + "          1) Always run 'write_edif' after 'write_checkpoint' in Vivado.  This" + lineSep
                + "             is the most efficient and least error prone way.  A convenience " + lineSep
                + "             Tcl command is available in $RAPIDWRIGHT_PATH/tcl/rapidwright.tcl " + lineSep
                + "             called 'write_rw_checkpoint < file>'.  Just source rapidwright.tcl " + lineSep
                + "             and replace your 'write_checkpoint' call with this command." + lineSep
                + lineSep
                + "          2) If option #1 is skipped, RapidWright can automatically invoke" + lineSep
                + "             Vivado and attempt to do it automatically.  This assumes a " + lineSep
                + "             compatible Vivado is on your PATH.  This mode is enabled by " + lineSep
                + "             default.  Auto-generation can be disabled two ways:" + lineSep
                + "               (1) set environment variable RW_AUTO_GENERATE_READABLE_EDIF=0, or" + lineSep
                + "               (2) call 'Design.setAutoGenerateReadableEdif(false)' in " + lineSep
                + "                   your RapidWright program." + lineSep
                + lineSep
                + "          We apologize for the inconvenience of this added step." + lineSep
                + "*******************************************************************************" + lineSep;
    }

    /**
     * Returns the netlist for a checkpoint. With no explicit edifFile, the EDIF entry named in
     * dcp.xml is parsed directly from the zip when its data is not binary; otherwise a readable
     * EDIF next to the checkpoint is looked for. If no file is found, or an explicit edifFile does
     * not exist, one is generated when generate is true, else an error is thrown.
     */
    private static EDIFNetlist loadEdifNetlist(Path dcpFile, ZipFile zip, String designEntryName, Path edifFile, boolean generate) throws IOException {
        if (edifFile == null) {
            // First check for edif file in dcp
            if (designEntryName != null) {
                ZipEntry designEntry = zip.getEntry(designEntryName);
                if (designEntry != null) {
                    try (BufferedInputStream designStream = new BufferedInputStream(zip.getInputStream(designEntry))) {
                        if (!FileTools.isDataBinary(designStream)) {
                            // loadEDIFStream receives the entry's uncompressed size from the zip
                            // directory, which is -1 when the archive does not record it.
                            return EDIFTools.loadEDIFStream(designStream, designEntry.getSize());
                        }
                    }
                }
            }

            // None found, look for edif file on disk, but don't generate one yet
            edifFile = findReadableEdif(dcpFile);
        }

        // Generate a readable EDIF if possible
        if (edifFile == null || !Files.exists(edifFile)) {
            // Try to generate if allowed
            if (generate) {
                try {
                    // generateReadableEDIF receives the possibly null path, and its result
                    // replaces edifFile; a RuntimeException from it is rethrown inside the banner
                    // with the original kept as the cause.
                    edifFile = DesignTools.generateReadableEDIF(dcpFile, edifFile);
                } catch (RuntimeException e) {
                    // Clarify the error and pass it up the stack
                    throw new RuntimeException(edifMissingMessage(dcpFile, "Failed to auto-generate an EDIF file. Please see options below to create one manually:"), e);
                }
            } else {
                throw new RuntimeException(edifMissingMessage(dcpFile, " No edf file found and auto-generate EDIF is disabled. Please see options below to create an EDIF file:"));
            }
        }

        // This check covers files found on disk, passed in or just generated: binary content is
        // reported as encrypted and rejected.
        if (FileTools.isFileBinary(edifFile)) {
            throw new RuntimeException(edifMissingMessage(dcpFile, " The accompanying EDIF file at\n" +
                    "   " + edifFile + "\n is encrypted and cannot be used."));
        }

        // Parses with two fewer threads than ParallelismTools.maxParallelism() reports, for
        // example 6 when it reports 8.
        return EDIFTools.readEdifFile(edifFile, ParallelismTools.maxParallelism() - 2);
    }

    /**
     * Finds the entry whose name dcp.xml recorded under the given type key. It returns null when
     * the key is absent or the named entry is not in the zip, and callers then skip that piece.
     */
    private static ZipEntry getDesignEntry(String file, ZipFile zip, Design design) {
        String filename = design.getDcpXmlAttribute(file);
        if (filename != null) {
            return zip.getEntry(filename);
        }
        return null;
    }

    /**
     * Same lookup as getDesignEntry, but it returns the whole entry as a byte array, or null when
     * the key or entry is missing. readDcp passes that null straight to the design setters, and
     * writeOptionalEntry later writes nothing for it.
     */
    private static byte[] readDesignEntryBytes(Design design, ZipFile zip, String file) {
        String entryName = design.getDcpXmlAttribute(file);
        ZipEntry entry = null;
        if (entryName != null) {
            entry = zip.getEntry(entryName);
        }
        if (entry != null) {
            byte[] bytes = null;
            try (InputStream stream = zip.getInputStream(entry)) {
                bytes = IOUtils.toByteArray(stream);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return bytes;
        }
        return null;
    }

    /**
     * Builds a Design from a checkpoint. dcp.xml is parsed first because every later step locates
     * its entry through the attributes it sets, and the netlist step needs the part. A printing
     * tracker is created when none is passed. edifFile and generateEdif affect only the EDIF path,
     * and readXdef set to true skips all physical data.
     */
    public static Design readDcp(final Path dcpFile, final Path edifFile, boolean readXdef, boolean generateEdif, CodePerfTracker tracker) {
        String trackerId = "Reading DCP: " + dcpFile.getFileName();
        CodePerfTracker t = tracker == null ? new CodePerfTracker(trackerId, true) : tracker;
        Design design = new Design();
        // The zip stays open until both load tasks and all later entries are read, so the lambdas
        // below may use zipFile; it is closed when this block exits.
        try (ZipFile zipFile = new ZipFile(dcpFile.toFile())) {
            ZipEntry dcpxml = zipFile.getEntry("dcp.xml");
            t.start("XML Parse & Device Load");
            InputStream xmlStream = zipFile.getInputStream(dcpxml);
            DcpArchive.readCheckpointXml(xmlStream, design);
            t.stop();

            Runnable loadNetList;
            // Setting RW_READ_XN to any value selects the XN parser, but only when dcp.xml also
            // names an XN entry; otherwise the EDIF path below runs.
            String env = System.getenv("RW_READ_XN");
            String xnEntryName = design.getDcpXmlAttribute("XN");
            if (env != null && xnEntryName != null) {
                loadNetList = () -> {
                    t.start("XN Parse", ParallelismTools.getParallel());
                    ZipEntry designEntry = zipFile.getEntry(xnEntryName);
                    // The netlist lambdas may run on another thread, so checked IOExceptions are
                    // wrapped as UncheckedIOException.
                    try {
                        InputStream designStream = zipFile.getInputStream(designEntry);
                        design.setNetlist(new XnParser(new BufferedInputStream(designStream)).readNetlist());
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                    // Macro unisims are expanded for the part's series, which is known from the
                    // part name set by readCheckpointXml.
                    design.getNetlist().expandMacroUnisims(design.getPart().getSeries());
                    // In parallel mode the stop call names the task, matching its named start; in
                    // serial mode null is passed.
                    t.stop(ParallelismTools.getParallel() ? "XN Parse" : null);
                };
            } else {
                loadNetList = () -> {
                    t.start("EDIF Parse", ParallelismTools.getParallel());
                    try {
                        design.setNetlist(
                                loadEdifNetlist(dcpFile, zipFile, design.getDcpXmlAttribute("EDIF"), edifFile,
                                        generateEdif));
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                    // For checkpoints whose PRODUCT Name contains RapidWright, as
                    // writeCheckpointXml writes it, a sibling _load.tcl file that exists and is
                    // not a directory is passed to addTclLoadEncryptedCells.
                    String producedBy = null;
                    if ((producedBy = design.getDcpXmlAttribute("PRODUCT Name")) != null) {
                        if (producedBy.contains("RapidWright")) {
                            Path load = FileTools.replaceExtension(dcpFile, "_load.tcl");
                            if (Files.exists(load) && !Files.isDirectory(load)) {
                                design.getNetlist().addTclLoadEncryptedCells(load);
                            }
                        }
                    }
                    design.getNetlist().expandMacroUnisims(design.getPart().getSeries());
                    t.stop(ParallelismTools.getParallel() ? "EDIF Parse" : null);
                };
            }

            // Decided before the tasks start, so the tracker label below matches the path taken
            // inside loadPlacementAndRouting.
            boolean containsXdef = design.getDcpXmlAttribute("XDEF") != null;
            Runnable loadPlacementAndRouting = () -> {
                try {
                    // Physical data is loaded only when readXdef is false; when it is true this
                    // task does nothing, and the design ends up with the netlist and constraints
                    // only.
                    if (!readXdef) {
                        if(containsXdef) {
                            // A single XDEF entry, when dcp.xml names one, supplies all physical
                            // data; otherwise the separate PhysDB entries are read in the else
                            // branch.
                            ZipEntry designEntry = zipFile.getEntry(design.getDcpXmlAttribute("XDEF"));
                            new XdefReader().read(design, zipFile.getInputStream(designEntry), t);
                        } else {
                            // wordIndex and netListNameStore are filled from the netlist name
                            // store and the device catalog before placement and routing start;
                            // wordIndex is then shared by both of them.
                            WordIndex wordIndex = new WordIndex();
                            t.start("Read PhysDB Caches", ParallelismTools.getParallel());
                            XdefReader xdefReader = new XdefReader();
                            DelimitedProtoIO netListNameStore = new DelimitedProtoIO();
                            ZipEntry nln;
                            // Either name store entry may be missing; that read is then skipped
                            // and the tables keep whatever the other one added.
                            if ((nln = getDesignEntry("PHYSDB_NETLIST_NAME_STORE", zipFile, design)) != null) {
                                try (BufferedInputStream designStream = new BufferedInputStream(zipFile.getInputStream(nln))) {
                                    xdefReader.readStringTables(designStream, netListNameStore, wordIndex);
                                }
                            }
                            ZipEntry dns;
                            if ((dns = getDesignEntry("PHYSDB_DEVICE_NAME_STORE", zipFile, design)) != null) {
                                try (BufferedInputStream designStream = new BufferedInputStream(zipFile.getInputStream(dns))) {
                                    xdefReader.readDeviceCatalog(designStream, netListNameStore, wordIndex);
                                }
                            }
                            t.stop(ParallelismTools.getParallel() ? "Read PhysDB Caches" : null);

                            // Placement Storage
                            Runnable loadPlacement = () -> {
                                t.start("Read PhysDB Placement", ParallelismTools.getParallel());
                                // Create a fresh copy of string tables
                                DelimitedProtoIO placeNameStore = new DelimitedProtoIO();
                                XdefReader placementNets = new XdefReader();
                                try {
                                    ZipEntry placementEntry;
                                    if ((placementEntry = getDesignEntry("PHYSDB_PLACE", zipFile, design)) != null) {
                                        // readExtraHeader needs a device serialization; when the
                                        // design has none, a default one is built from the part by
                                        // createDeviceSerialization and kept on the design for
                                        // later use.
                                        if (design.getDeviceSerialization() == null) {
                                            design.setDeviceSerialization(createDeviceSerialization(design.getPart()));
                                        }
                                        try (BufferedInputStream designStream = new BufferedInputStream(zipFile.getInputStream(placementEntry))) {
                                            // The extra header is read before the placement
                                            // records from the same stream. The DFX and clock
                                            // entries below reuse placementNets and
                                            // placeNameStore, so they are read after placement.
                                            placementNets.readExtraHeader(designStream, placeNameStore, design.getDeviceSerialization());
                                            placementNets.readPlacement(designStream, placeNameStore, wordIndex, design);
                                        }
                                    }
                                    ZipEntry dfxEntry;
                                    if ((dfxEntry = getDesignEntry("PHYSDB_DFX_DATA", zipFile, design)) != null) {
                                        try (BufferedInputStream designStream = new BufferedInputStream(zipFile.getInputStream(dfxEntry))) {
                                            placementNets.readNetData(designStream, placeNameStore, design, wordIndex);
                                        }
                                    }
                                    ZipEntry clkEntry;
                                    if ((clkEntry = getDesignEntry("PHYSDB_CLOCK_DATA", zipFile, design)) != null) {
                                        try (BufferedInputStream designStream = new BufferedInputStream(zipFile.getInputStream(clkEntry))) {
                                            placementNets.readPulsedLatches(designStream, placeNameStore, design, wordIndex);
                                        }
                                    }
                                } catch (IOException e) {
                                    throw new UncheckedIOException(e);
                                }
                                t.stop(ParallelismTools.getParallel() ? "Read PhysDB Placement" : null);
                            };

                            // Same XdefReader is used for routing and for finalizing
                            XdefReader xdefReaderRouting = new XdefReader();
                            // Routing Storage
                            Runnable loadRouting = () -> {
                                t.start("Read PhysDB Routing", ParallelismTools.getParallel());
                                DelimitedProtoIO routeNamesStore = new DelimitedProtoIO();
                                try {
                                    ZipEntry routingEntry;
                                    if ((routingEntry = getDesignEntry("PHYSDB_ROUTE", zipFile, design)) != null) {
                                        try (BufferedInputStream designStream = new BufferedInputStream(zipFile.getInputStream(routingEntry))) {
                                            // The readHeader argument is evaluated before
                                            // readRouting is entered, so the routing header is
                                            // consumed from designStream first, and its value is
                                            // passed as the last argument.
                                            xdefReaderRouting.readRouting(designStream, routeNamesStore, design, wordIndex,
                                                    routeNamesStore.readHeader(designStream, DeviceConstants.EntryKind.ROUTING.getNumber()).getValue());
                                        }
                                    }
                                } catch (IOException e) {
                                    throw new UncheckedIOException(e);
                                }
                                t.stop(ParallelismTools.getParallel() ? "Read PhysDB Routing" : null);
                            };

                            // Placement and routing are handed to invokeAll as two tasks;
                            // applySitePinNets is then called on the routing reader once invokeAll
                            // has run both.
                            ParallelismTools.invokeAll(loadPlacement, loadRouting);
                            t.start("Read PhysDB Finalizing", ParallelismTools.getParallel());
                            xdefReaderRouting.applySitePinNets(design);
                            t.stop(ParallelismTools.getParallel() ? "Read PhysDB Finalizing" : null);
                        }
                    }
                } catch(IOException e) {
                    throw new UncheckedIOException(e);
                }
            };

            // In parallel mode one outer timer spans both load tasks, whose own stops are named;
            // in serial mode only the inner timers are recorded.
            if (ParallelismTools.getParallel()) {
                t.start("Read Netlist & " + (containsXdef ? "XDEF" : "PhysDB"));
            }
            // The netlist and physical data load as two tasks; the steps after this read only
            // further entries and attach them to the same design.
            ParallelismTools.invokeAll(loadNetList, loadPlacementAndRouting);
            if (ParallelismTools.getParallel()) {
                t.stop("Read Netlist & " + (containsXdef ? "XDEF" : "PhysDB"));
            }
            ZipEntry xdcfile;
            String xdcName;
            // Each of the five constraint groups is read only when its key is in dcp.xml and the
            // named entry exists, in the order early, normal, in-context, late, board.
            if ((xdcName = design.getDcpXmlAttribute("XDC_EARLY")) != null &&
                    (xdcfile = zipFile.getEntry(xdcName)) != null) {
                design.addXDCConstraints(zipFile.getInputStream(xdcfile), ConstraintGroup.EARLY);
            }
            if ((xdcName = design.getDcpXmlAttribute("XDC")) != null &&
                    (xdcfile = zipFile.getEntry(xdcName)) != null) {
                design.addXDCConstraints(zipFile.getInputStream(xdcfile), ConstraintGroup.NORMAL);
            }
            if ((xdcName = design.getDcpXmlAttribute("XDC_IN_CONTEXT")) != null &&
                    (xdcfile = zipFile.getEntry(xdcName)) != null) {
                design.addXDCConstraints(zipFile.getInputStream(xdcfile), ConstraintGroup.IN_CONTEXT);
            }
            if ((xdcName = design.getDcpXmlAttribute("XDC_LATE")) != null &&
                    (xdcfile = zipFile.getEntry(xdcName)) != null) {
                design.addXDCConstraints(zipFile.getInputStream(xdcfile), ConstraintGroup.LATE);
            }
            if ((xdcName = design.getDcpXmlAttribute("XDC_BOARD")) != null &&
                    (xdcfile = zipFile.getEntry(xdcName)) != null) {
                design.addXDCConstraints(zipFile.getInputStream(xdcfile), ConstraintGroup.BOARD);
            }

            String fname;
            ZipEntry zipEntry;
            // A NOC design is created only from a traffic spec entry; NCR routes are read only
            // inside this branch, so a route entry without a traffic spec is not loaded.
            if ((fname = design.getDcpXmlAttribute("NTS")) != null && (zipEntry = zipFile.getEntry(fname)) != null) {
                NOCDesign nocDesign = new NOCDesign(design);
                nocDesign.readTrafficSpec(zipFile.getInputStream(zipEntry));
                design.setNOCDesign(nocDesign);

                if ((fname = design.getDcpXmlAttribute("NCR")) != null && (zipEntry = zipFile.getEntry(fname)) != null) {
                    nocDesign.readRoutes(zipFile.getInputStream(zipEntry));
                }
            }
            // MEPRJ takes precedence, and AIEDB is read only when dcp.xml has no MEPRJ key; a
            // missing entry gives null, which is passed to the setter as is.
            design.setAieDb(readDesignEntryBytes(design, zipFile, design.getDcpXmlAttribute("MEPRJ") == null ? "AIEDB" : "MEPRJ"));
            design.setMemImageDb(readDesignEntryBytes(design, zipFile, "MEM_IMAGE_DB"));
            design.setBelAttrDb(readDesignEntryBytes(design, zipFile, "BELATTRDB"));
            Design.afterCheckpointRead();
            // RW_HIER is not listed in dcp.xml; it is found by its fixed entry name and read
            // through Kryo without an inflater, the same way writeDcpArchive writes it.
            if ((zipEntry = zipFile.getEntry("RW_HIER")) != null) {
                t.start("Hier Info");
                try (Input input = FileTools.getKryoInputStreamWithoutInflater(zipFile.getInputStream(zipEntry))) {
                    ModuleCache.readDesignHierarchy(design, input);
                }
                t.stop();
            }
            t.printSummary();
        } catch (IOException e) {
            // Any I/O failure while the archive is open aborts the whole read with this message.
            throw new UncheckedIOException("Exiting due to read checkpoint failure...", e);
        }
        // Runs after the archive is closed and links the loaded netlist to the design's device.
        design.getNetlist().setDevice(design.getDevice());
        return design;
    }

    /**
     * Returns the first existing path among those FileTools.replaceExtension builds from the
     * checkpoint path with each edifExtensions suffix, or null when none exists; nothing is
     * generated here.
     */
    private static Path findReadableEdif(Path dcpFile) {
        for (String extension : edifExtensions) {
            Path p = FileTools.replaceExtension(dcpFile, extension);
            if (Files.exists(p)) {
                return p;
            }
        }
        return null;
    }

    /**
     * Reuses the entry name dcp.xml already recorded for this type, so a checkpoint that is read
     * and then written keeps its entry names. Otherwise it derives design name plus suffix and
     * records it, so writeCheckpointXml can list it: design top with type EDIF gives top.edf.
     */
    private static ZipArchiveEntry newArchiveEntry(String fileType, Design design) {
        String entryName = design.getDcpXmlAttribute(fileType);
        if (entryName == null) {
            String suffix = extensionByType.get(fileType);
            entryName = design.getName() + suffix;
            design.setDcpXmlAttribute(fileType, entryName);
        }
        return new ZipArchiveEntry(entryName);
    }

    /**
     * Supplies a printing tracker when none is given, then delegates the actual writing.
     */
    public static void writeDcp(Design design, final Path outputFileName, CodePerfTracker t) {
        if (t == null) {
            String trackerId = "Writing DCP: " + outputFileName.getFileName();
            t = new CodePerfTracker(trackerId, true);
        }

        writeDcpArchive(design,outputFileName,t);
    }

    /**
     * Writes every entry into one zip stream; dcp.xml comes last because it lists the names and
     * timestamps gathered while the other entries are written.
     */
    private static void writeDcpArchive(Design design, final Path outputFileName, CodePerfTracker t) {
        try (ZipArchiveOutputStream stream = new ZipArchiveOutputStream(
                new BufferedOutputStream(Files.newOutputStream(outputFileName)))) {

            t.start("Write EDIF & XDEF");
            // The EDIF task and the XDEF task each return a TypeAndStream, and the deque holds
            // their futures in the order given, EDIF first.
            Deque<Future<TypeAndStream>> results = ParallelismTools.invokeFirstSubmitRest(
                    () -> {
                        t.start("Write EDIF", true);
                        try {
                            // Each cell is prepared and macro unisims are collapsed for the part's
                            // series before serialization, the counterpart of the expansion done
                            // when reading.
                            for (Cell c : design.getCells()) {
                                c.prepareForNetlistWrite();
                            }
                            design.getNetlist().collapseMacroUnisims(design.getPart().getSeries());
                            boolean parallel = ParallelismTools.getParallel();
                            String fileType = "EDIF";
                            // In parallel mode EDIF is compressed into a separate stream with its
                            // CRC and sizes recorded, so the zip stream is touched only by the
                            // drain loop below; in serial mode it is written directly into an
                            // entry opened here.
                            if (parallel) {
                                CrcInputStream result = CompressedOutputStream.compress(
                                        (fileStream) -> EDIFTools.writeEDIFFile(fileStream, outputFileName,
                                                design.getNetlist(), design.getPartName()));
                                return new TypeAndStream(fileType, result);
                            } else {
                                ZipArchiveEntry zae = newArchiveEntry(fileType, design);
                                stream.putArchiveEntry(zae);
                                // CountingOutputStream counts the uncompressed bytes written, and
                                // that count becomes the entry size.
                                CountingOutputStream cos = new CountingOutputStream(stream);
                                EDIFTools.writeEDIFFile(new NoCloseOutputStream(cos), outputFileName, design.getNetlist(), design.getPartName());
                                zae.setSize(cos.getBytesWritten());
                                // A null stream signals that the entry is already written and
                                // still open; the drain loop closes it.
                                return new TypeAndStream(fileType, null);
                            }
                        } finally {
                            t.stop("Write EDIF");
                        }
                    },
                    () -> {
                        t.start("Write XDEF", true);
                        try {
                            // writeXdef returns a compressed stream, so XDEF always takes the
                            // raw-copy branch below.
                            return new TypeAndStream("XDEF", XdefWriter.writeXdef(design, t));
                        } finally {
                            t.stop("Write XDEF");
                        }
                    }
            );
            HashMap<String, String> timeStampLookup = new HashMap<>();
            while (!results.isEmpty()) {
                // Results are taken in submission order; each type gets a timestamp in seconds
                // when its entry is finished.
                TypeAndStream instanceStream = ParallelismTools.joinFirst(results);
                timeStampLookup.put(instanceStream.type, Long.toString(System.currentTimeMillis() / 1000));
                try {
                    // For the serial EDIF result, closing the entry here ends the data written in
                    // place before any other entry is added.
                    if (instanceStream.stream == null) {
                        stream.closeArchiveEntry();
                    } else {
                        // Precompressed data is copied in without recompression; bytesRead is the
                        // uncompressed length and bytesWritten the compressed one, matching
                        // setSize and setCompressedSize.
                        ZipArchiveEntry zipEntry = newArchiveEntry(instanceStream.type, design);
                        zipEntry.setMethod(ZipEntry.DEFLATED);
                        // Must set the CRC, compressed size, and uncompressed sizes
                        zipEntry.setCrc(instanceStream.stream.crc);
                        zipEntry.setSize(instanceStream.stream.bytesRead);
                        zipEntry.setCompressedSize(instanceStream.stream.bytesWritten);
                        stream.addRawArchiveEntry(zipEntry, instanceStream.stream);
                        instanceStream.stream.close();
                    }
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            // Closes the EDIF/XDEF timer and starts the next one in one chained call.
            t.stop().start("Write XDC");

            // Write out XDC constraints
            // Early
            if (!design.getXDCConstraints(ConstraintGroup.EARLY).isEmpty()) {
                stream.putArchiveEntry(newArchiveEntry("XDC_EARLY", design));
                XDCParser.writeXDC(design.getXDCConstraints(ConstraintGroup.EARLY), stream);
                timeStampLookup.put("XDC_EARLY", Long.toString(System.currentTimeMillis() / 1000));
            }
            // Normal
            if (!design.getXDCConstraints(ConstraintGroup.NORMAL).isEmpty()) {
                stream.putArchiveEntry(newArchiveEntry("XDC", design));
                XDCParser.writeXDC(design.getXDCConstraints(ConstraintGroup.NORMAL), stream);
                timeStampLookup.put("XDC", Long.toString(System.currentTimeMillis() / 1000));
            }
            // InContext
            if (!design.getXDCConstraints(ConstraintGroup.IN_CONTEXT).isEmpty()) {
                stream.putArchiveEntry(newArchiveEntry("XDC_IN_CONTEXT", design));
                XDCParser.writeXDC(design.getXDCConstraints(ConstraintGroup.IN_CONTEXT), stream);
                timeStampLookup.put("XDC_IN_CONTEXT", Long.toString(System.currentTimeMillis() / 1000));
            }
            // Late
            if (!design.getXDCConstraints(ConstraintGroup.LATE).isEmpty()) {
                stream.putArchiveEntry(newArchiveEntry("XDC_LATE", design));
                XDCParser.writeXDC(design.getXDCConstraints(ConstraintGroup.LATE), stream);
                timeStampLookup.put("XDC_LATE", Long.toString(System.currentTimeMillis() / 1000));
            }
            // Board
            if (!design.getXDCConstraints(ConstraintGroup.BOARD).isEmpty()) {
                stream.putArchiveEntry(newArchiveEntry("XDC_BOARD", design));
                XDCParser.writeXDC(design.getXDCConstraints(ConstraintGroup.BOARD), stream);
                timeStampLookup.put("XDC_BOARD", Long.toString(System.currentTimeMillis() / 1000));
            }

            // Stubs need a netlist with a top cell; a design without one is written with no stub
            // entries.
            if (design.getNetlist() != null && design.getNetlist().getTopCell() != null) {
                stream.putArchiveEntry(newArchiveEntry("VERILOG_STUB", design));
                RTLStubGenerator.createVerilogStub(design, stream);
                timeStampLookup.put("VERILOG_STUB", Long.toString(System.currentTimeMillis() / 1000));
                stream.putArchiveEntry(newArchiveEntry("VHDL_STUB", design));
                RTLStubGenerator.createVHDLStub(design, stream);
                timeStampLookup.put("VHDL_STUB", Long.toString(System.currentTimeMillis() / 1000));
            }

            if (design.getNOCDesign() != null) {
                stream.putArchiveEntry(newArchiveEntry("NTS", design));
                NOCDesign nocDesign = design.getNOCDesign();
                nocDesign.writeTrafficSpec(stream);
                timeStampLookup.put("NTS", Long.toString(System.currentTimeMillis() / 1000));

                // Routes are written only when the NOC design is routed, and only alongside a
                // traffic spec, which matches how readDcp reads NCR only inside the NTS branch.
                if (nocDesign.isRouted()) {
                    stream.putArchiveEntry(newArchiveEntry("NCR", design));
                    nocDesign.writeRoutes(stream);
                    timeStampLookup.put("NCR", Long.toString(System.currentTimeMillis() / 1000));
                }
            }

            // AIE data is always written under MEPRJ, even when it was read from an AIEDB entry.
            writeOptionalEntry(design.getAieDb(), "MEPRJ", design, stream, timeStampLookup);
            writeOptionalEntry(design.getMemImageDb(), "MEM_IMAGE_DB", design, stream, timeStampLookup);
            writeOptionalEntry(design.getBelAttrDb(), "BELATTRDB", design, stream, timeStampLookup);

            writeOptionalEntry(null, "XN", design, stream, timeStampLookup);
            writeOptionalEntry(null, "XBDC", design, stream, timeStampLookup);
            writeOptionalEntry(null, "STA", design, stream, timeStampLookup);

            // Hierarchy is written only when module instances exist; readDcp treats a missing
            // RW_HIER entry as no hierarchy.
            if (design.getModuleInsts().size() > 0) {
                t.stop().start("Hier Info");
                stream.putArchiveEntry(new ZipArchiveEntry("RW_HIER"));
                ModuleCache.writeDesignHierarchy(design, FileTools.getKryoOutputStreamWithoutDeflater(stream));
            }

            // Create a dcp.xml to store meta-data about the checkpoint
            stream.putArchiveEntry(new ZipArchiveEntry("dcp.xml"));
            writeCheckpointXml(design, stream, timeStampLookup);
            stream.closeArchiveEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Stops the last started timer and prints all recorded timings.
        t.stop().printSummary();
    }

    /**
     * Writes data as a new entry named by newArchiveEntry and stamps the type for dcp.xml; null
     * data writes no entry and no dcp.xml line.
     */
    private static void writeOptionalEntry(byte[] data, String fileType, Design design, ZipArchiveOutputStream stream,
                                           Map<String,String> timeStampLookup) {
        if (data == null) {
            return;
        }
        try {
            stream.putArchiveEntry(newArchiveEntry(fileType, design));
            IOUtils.write(data, stream);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Timestamps are whole seconds since the epoch, for example 5999 ms gives "5".
        timeStampLookup.put(fileType, Long.toString(System.currentTimeMillis() / 1000));
    }

    /**
     * Updates EDIF within a DCP. First, a temporary file is created from the input
     * dcpName by adding the unique process and host ID to the end of it. Then, edfName is
     * copied into the DCP as the NEW EDIF.
     * 
     * @param dcpName Path (and name) to the checkpoint to be modified
     * @param edfName Path (and name) to the EDIF will serve as the new EDIF within the DCP
     * @return true if the EDIF is successfully transferred to the DCP and false
     *         otherwise
     */
    public static boolean updateEdifInPlace(String dcpName, String edfName) {
        // The temporary archive sits next to the original with a process-and-host suffix, so
        // separate processes updating the same checkpoint use different temporary names.
        String tmpDcpName = dcpName + "." + FileTools.getUniqueProcessAndHostID();
        try {
            // The full copy is made first; the original is deleted and replaced by the copy only
            // after that copy is complete.
            DcpArchive.copyDcpReplacingEdif(dcpName, edfName, tmpDcpName);
            FileTools.deleteFile(dcpName);
            FileTools.renameFile(tmpDcpName, dcpName);
        } catch (Throwable t) {
            try {
                Files.deleteIfExists(Paths.get(tmpDcpName));
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            throw t;
        }
        try {
            // Removes any file still at the temporary name; true is returned only when this raises
            // no error.
            Files.deleteIfExists(Paths.get(tmpDcpName));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies the DCP {@code dcpName} to {@code srcDcpName}, replacing the EDIF file inside it
     * with {@code edfName} and leaving out any .xn files.
     * @param dcpName Path (and name) to the checkpoint to be copied
     * @param edfName Path (and name) to the EDIF will serve as the new EDIF within the DCP
     * @param srcDcpName Path (and name) to the final checkpoint
     * @return true; I/O failures are thrown as {@link UncheckedIOException}
     */
    public static boolean copyDcpReplacingEdif(String dcpName, String edfName, String srcDcpName) {
        try (ZipArchiveOutputStream zos =
                     new ZipArchiveOutputStream(new BufferedOutputStream(new FileOutputStream(srcDcpName)));
             org.python.apache.commons.compress.archivers.zip.ZipFile dcpZip =
                     new org.python.apache.commons.compress.archivers.zip.ZipFile(dcpName)) {
            Enumeration<ZipArchiveEntry> dcpZipEntries = dcpZip.getEntries();
            ZipArchiveEntry dcpXmlEntry = null;
            List<String> dcpXmlText = new ArrayList<>();
            String edfModTime = "";
            // Entries are handled in archive order; dcp.xml is buffered rather than copied so it
            // can be written last with the new EDIF time.
            while(dcpZipEntries.hasMoreElements()) {
                ZipArchiveEntry  dcpZipEntry = dcpZipEntries.nextElement();
                // XN entries are dropped here, and their File line is filtered out of the buffered
                // dcp.xml.
                if (dcpZipEntry.getName().endsWith(".xn")) {
                    continue;
                } else if (dcpZipEntry.getName().equals("dcp.xml")) {
                    dcpXmlEntry = dcpZipEntry;
                    // Skip the .xn file reference in dcp.xml
                    try (BufferedReader dcpXmlReader = new BufferedReader(new InputStreamReader(dcpZip.getInputStream(dcpZipEntry)))) {
                        String line;
                        while ((line = dcpXmlReader.readLine()) != null) {
                            if (!line.contains("<File Type=\"XN\"")) {
                                dcpXmlText.add(line);
                            }
                        }
                    }
                    continue;
                } else if (dcpZipEntry.getName().endsWith(".edf")){
                    edfModTime = Long.toString(System.currentTimeMillis() / 1000);
                    zos.putArchiveEntry(zos.createArchiveEntry(new File(edfName), dcpZipEntry.getName()));
                    Files.copy(Paths.get(edfName), zos);
                    zos.closeArchiveEntry();
                }
                else {
                    // All other entries are copied raw: their compressed bytes and zip metadata
                    // move over without being decompressed.
                    zos.addRawArchiveEntry(dcpZipEntry, dcpZip.getRawInputStream(dcpZipEntry));
                }
            }

            // Update dcp.xml file
            if (dcpXmlEntry != null) {
                zos.putArchiveEntry(zos.createArchiveEntry(new File("dcp.xml"), dcpXmlEntry.getName()));
                for (String xmlLine : dcpXmlText) {
                    String modLine = xmlLine;
                    if (modLine.contains("<File Type=\"EDIF\"")) {
                        // Only the digits after ModTime=" on the EDIF File line change, so
                        // ModTime="123" with edfModTime 456 becomes ModTime="456".
                        modLine = modLine.replaceFirst("ModTime=\"\\d+","ModTime=\"" + edfModTime);
                    }
                    // readLine strips line endings, so each line is rejoined with a single '\n'.
                    zos.write(modLine.getBytes());
                    zos.write('\n');
                }
                zos.closeArchiveEntry();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return true;
    }

    /**
     * Attempts to read the part name from a DCP file without reading any
     * additional information.
     * 
     * @param dcpPath The full path to the checkpoint file to be read.
     * @return The part name of the checkpoint or null if read issue.
     */
    public static String readPartName(Path dcpPath) {
        // Scans dcp.xml for the first line containing "Part Name" and splits it as
        // readCheckpointXml does, so <Part Name="p"/> yields p. writeCheckpointXml places Part
        // before BoardPart, whose key also contains "Part Name". Any IOException yields null.
        try (ZipFile zipFile = new ZipFile(dcpPath.toFile())) {
            ZipEntry dcpxml = zipFile.getEntry("dcp.xml");
            InputStream xmlStream = zipFile.getInputStream(dcpxml);
            ArrayList<String> dcpXml = FileTools.getLinesFromInputStream(xmlStream);
            for (String line : dcpXml) {
                if (line.contains("Part Name")) {
                    return StringTools.removeOuterQuotes(line.split("[<=/]+")[2]);
                }
            }
            return null;
        } catch(IOException e) {
            return null;
        }
    }

    /**
     * Creates a new device serialization based on provided part.
     * @param part Part to be used.
     * @return A DeviceSerialization that describes the provided part.
     */
    public static DeviceSerialization createDeviceSerialization(Part part){
        // Builds parallel arrays from the device's site types in the device's order, so index i in
        // each array refers to the same site type.
        Device device = Device.getDevice(part);
        // One slot per site type of the device; altId stays all zero.
        int n = device.getSiteTypeInfos().length;
        int[] pinTypeId = new int[n];
        int[] primTypeId = new int[n];
        int[] altId = new int[n];
        String[] names = new String[n];
        for (int i = 0; i < n; i++) {
            SiteTypeInfo type = device.getSiteTypeInfos()[i];
            pinTypeId[i] = type.getPinTypeId();
            primTypeId[i] = type.getPrimTypeId();
            altId[i] = 0;
            names[i] = type.getName();
        }
        // Apart from the part's device name, package and device flag and the type count n, every
        // field is a fixed constant. n is set both as field8 and as typeCount, the placement end,
        // cache end and field19 start at -1, and routed starts false.
        DeviceSerialization deviceSerialization = new DeviceSerialization();
        deviceSerialization.setField3(0);
        // The archive version depends only on whether the part is Versal: 15 if so, 14 otherwise.
        deviceSerialization.setArchiveVersion(part.isVersal() ? 15 : 14);
        deviceSerialization.setSignature("serialization::archive");
        deviceSerialization.setPlacementEnd(-1L);
        deviceSerialization.setPrimTypeIds(primTypeId);
        deviceSerialization.setDeviceName(part.getDevice());
        deviceSerialization.setCacheEnd(-1L);
        deviceSerialization.setRouted(false);
        deviceSerialization.setPinTypeIds(pinTypeId);
        deviceSerialization.setDeviceFlag(device.getDeviceFlag());
        deviceSerialization.setField4(3);
        deviceSerialization.setField20(0);
        deviceSerialization.setField8(n);
        deviceSerialization.setField9("");
        deviceSerialization.setPackageName(part.getPkg());
        deviceSerialization.setField19(-1L);
        deviceSerialization.setTypeCount(n);
        deviceSerialization.setTypeNames(names);
        deviceSerialization.setAltIds(altId);
        deviceSerialization.setBuild("RapidWright v2022.1.4\n device v0.7.9");
        deviceSerialization.setXdefVersion(13);
        deviceSerialization.setDesignDataVersion(Integer.valueOf(4));
        deviceSerialization.setDesignDataMagic(Integer.valueOf(-559035188));
        return deviceSerialization;
    }
}
