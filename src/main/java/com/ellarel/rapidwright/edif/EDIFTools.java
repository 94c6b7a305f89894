package com.ellarel.rapidwright.edif;

import com.ellarel.rapidwright.util.FileTools;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes netlists as EDIF 2 0 0 text.
 */
public class EDIFTools {

    /**
     * Reads an EDIF netlist from the stream, which is left open. size is the stream's length
     * when known, else -1; it is not needed.
     */
    public static EDIFNetlist loadEDIFStream(InputStream in, long size) throws IOException {
        return new EDIFParser(new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))).parse();
    }

    /** Reads an EDIF file. Reading is single-threaded, so threads (which may be <= 0) is not used. */
    public static EDIFNetlist readEdifFile(Path path, int threads) throws IOException {
        try (InputStream in = Files.newInputStream(path)) {
            return loadEDIFStream(in, Files.size(path));
        }
    }

    /**
     * Writes the netlist as EDIF with the design property PART set to part, then closes the
     * stream. When the netlist keeps encrypted cells, their _load.tcl is written beside the
     * checkpoint dcpPath before the stream is closed.
     */
    public static void writeEDIFFile(OutputStream out, Path dcpPath, EDIFNetlist netlist, String part) {
        try (out) {
            new EDIFWriter(new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8)))
                    .write(netlist, part);
            if (dcpPath != null && !netlist.encryptedCells.isEmpty()) {
                List<String> lines = new ArrayList<>();
                lines.add("# Netlists of the encrypted cells of " + dcpPath.getFileName()
                        + ": open that checkpoint, then source this script.");
                for (Path file : netlist.encryptedCells) {
                    lines.add("read_edif {" + file + "}");
                }
                Files.write(FileTools.replaceExtension(dcpPath, "_load.tcl"), lines);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
