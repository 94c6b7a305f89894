package com.ellarel.rapidwright.design;

import com.ellarel.rapidwright.util.FileTools;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Design tasks that are done by the CAD host.
 */
public class DesignTools {

    /**
     * Has Vivado (the `vivado` found on the PATH, in batch mode) write a readable EDIF of the
     * checkpoint dcp to edf, or beside dcp when edf is null, and returns the EDIF's path. Any
     * failure is thrown as a RuntimeException.
     */
    public static Path generateReadableEDIF(Path dcp, Path edf) {
        Path out = (edf == null ? FileTools.replaceExtension(dcp, ".edf") : edf).toAbsolutePath();
        Path tcl = null;
        try {
            tcl = Files.createTempFile("write_edif", ".tcl");
            Files.writeString(tcl, "open_checkpoint {" + dcp.toAbsolutePath() + "}\n"
                    + "write_edif -force {" + out + "}\nexit\n");
            Process vivado = new ProcessBuilder("vivado", "-mode", "batch", "-nojournal", "-nolog",
                    "-source", tcl.toString()).redirectErrorStream(true).start();
            String log = new String(vivado.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            int exit = vivado.waitFor();
            if (exit != 0 || !Files.exists(out)) {
                throw new RuntimeException("vivado exited with " + exit + " and did not write " + out + ":\n" + log);
            }
            return out;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        } finally {
            if (tcl != null) {
                tcl.toFile().delete();
            }
        }
    }
}
