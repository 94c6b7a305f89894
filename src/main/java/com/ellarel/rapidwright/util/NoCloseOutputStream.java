package com.ellarel.rapidwright.util;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.io.output.ProxyOutputStream;

/**
 * Passes writes through; close only flushes, leaving the wrapped stream open.
 */
public class NoCloseOutputStream extends ProxyOutputStream {
	public NoCloseOutputStream(OutputStream out) {
		super(out);
	}

	@Override
	public void close() throws IOException {
		flush();
	}
}
