package com.ellarel.rapidwright.ipi;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Writes XDC constraints.
 */
public class XDCParser {

    /** Writes one constraint per line, flushing but not closing the stream. */
    public static void writeXDC(List<String> constraints, OutputStream out) throws IOException {
        Writer w = new OutputStreamWriter(out, StandardCharsets.UTF_8);
        for (String constraint : constraints) {
            w.write(constraint);
            w.write('\n');
        }
        w.flush();
    }
}
