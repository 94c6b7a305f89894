package unnamed;

import com.ellarel.rapidwright.edif.EDIFNetlist;

import java.io.BufferedInputStream;

/**
 * Stand-in for the reader of a checkpoint's XN entry. XN is Vivado's own netlist format and is not
 * available here, so the entry is not read: readNetlist returns an empty netlist (no libraries, no
 * top cell), which lets readDcp's RW_READ_XN path run to its end.
 */
final class XnParser {

    XnParser(BufferedInputStream in) {
    }

    EDIFNetlist readNetlist() {
        return new EDIFNetlist("xn");
    }
}
