package com.ellarel.rapidwright.util;

import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

public class FileTools {
	public static final int[] emptyIntArray = new int[0];

	/** How many leading bytes isDataBinary inspects. */
	private static final int BINARY_CHECK_LENGTH = 8192;

	/**
	 * Reads all lines as UTF-8; the stream is left open.
	 */
	public static ArrayList<String> getLinesFromInputStream(InputStream in) {
		return new ArrayList<>(IOUtils.readLines(in, StandardCharsets.UTF_8));
	}

	/**
	 * True if the first bytes hold a control character other than tab, line feed, vertical tab,
	 * form feed or carriage return (text such as EDIF has none). The stream must support mark;
	 * it is reset, so nothing is consumed.
	 */
	public static boolean isDataBinary(InputStream in) throws IOException {
		in.mark(BINARY_CHECK_LENGTH);
		byte[] head = in.readNBytes(BINARY_CHECK_LENGTH);
		in.reset();
		for (byte b : head) {
			if (b >= 0 && b < 0x20 && (b < '\t' || b > '\r')) {
				return true;
			}
		}
		return false;
	}

	public static boolean isFileBinary(Path path) throws IOException {
		try (InputStream in = new BufferedInputStream(Files.newInputStream(path))) {
			return isDataBinary(in);
		}
	}

	/**
	 * Replaces everything from the file name's last '.' with newExtension, which brings its own
	 * leading '.' or suffix: ("a/top.dcp", "_load.tcl") gives "a/top_load.tcl".
	 */
	public static Path replaceExtension(Path path, String newExtension) {
		return path.resolveSibling(FilenameUtils.removeExtension(path.getFileName().toString()) + newExtension);
	}

	/**
	 * The JVM's "pid@host" name, unique for this process on this host.
	 */
	public static String getUniqueProcessAndHostID() {
		return ManagementFactory.getRuntimeMXBean().getName();
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}

	public static boolean renameFile(String oldPath, String newPath) {
		return new File(oldPath).renameTo(new File(newPath));
	}

	/**
	 * A kryo Input reading the stream as is (no inflater).
	 */
	public static Input getKryoInputStreamWithoutInflater(InputStream in) {
		return new Input(in);
	}

	/**
	 * A kryo Output writing to the stream as is (no deflater); flush it to push its buffer out.
	 */
	public static Output getKryoOutputStreamWithoutDeflater(OutputStream out) {
		return new Output(out);
	}
}
