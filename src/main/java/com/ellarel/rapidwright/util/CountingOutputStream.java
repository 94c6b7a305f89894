package com.ellarel.rapidwright.util;

import java.io.OutputStream;

/**
 * Counts the bytes written through it; the count is kept after close.
 */
public class CountingOutputStream extends org.apache.commons.io.output.CountingOutputStream {
	public CountingOutputStream(OutputStream out) {
		super(out);
	}

	public long getBytesWritten() {
		return getByteCount();
	}
}
