/*
 * Checks that isDataBinary tells EDIF text from random bytes and leaves the whole stream for the
 * next reader.
 */
package com.ellarel.rapidwright.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import org.junit.jupiter.api.Test;

public class FileToolsTest {
	/** Longer than the bytes isDataBinary inspects, so reset must rewind across buffer refills. */
	private static final byte[] EDIF = ("(edif top\n\t(edifVersion 2 0 0)\r\n"
			+ "  (cell LUT6 (cellType GENERIC))\n".repeat(1000) + ")\n").getBytes(StandardCharsets.UTF_8);
	private static final byte[] BINARY = new byte[20000];
	static {
		// A fixed seed keeps the binary sample the same on every run.
		new Random(1).nextBytes(BINARY);
	}

	private static void assertDetectsAndLeavesUnread(byte[] data, boolean binary) throws IOException {
		// BufferedInputStream supplies the mark and reset that isDataBinary needs to put back what
		// it read.
		InputStream in = new BufferedInputStream(new ByteArrayInputStream(data));
		assertEquals(binary, FileTools.isDataBinary(in));
		// Reading the rest must return every byte, so nothing was consumed by the check.
		assertArrayEquals(data, in.readAllBytes());
	}

	@Test
	public void isDataBinaryTellsTextFromBinaryAndLeavesStreamUnread() throws IOException {
		assertDetectsAndLeavesUnread(EDIF, false);
		assertDetectsAndLeavesUnread(BINARY, true);
	}
}
