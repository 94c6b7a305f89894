package com.ellarel.rapidwright.util;

import com.jcraft.jzlib.CRC32;
import com.jcraft.jzlib.JZlib;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.function.Consumer;
import java.util.zip.CheckedOutputStream;
import java.util.zip.Checksum;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import org.apache.commons.io.output.DeferredFileOutputStream;

public class CompressedOutputStream extends OutputStream{
	/**
	 * The true flag makes raw deflate with no zlib header, so segments can be laid end to end.
	 */
	private Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
	private BufferedOutputStream bufferedOut;
	private OutputStream out;
	private long writtenOffset;
	private long readOffset;
	private static File tempDir= new File(System.getProperty("java.io.tmpdir"));
	private CrcChecksum crc;

	final class CrcChecksum implements Checksum {
	    private CompressedOutputStream owner;
	    CRC32 crc32;
		CrcChecksum(){
			owner = CompressedOutputStream.this;
			crc32 = new CRC32();
		}
		@Override
		public final void update(int b) {
			update(new byte[]{(byte) b},0,1);
		}

		@Override
		public final void update(byte[] b, int off, int len) {
			crc32.update(b, off, len);
		}

		@Override
		public final long getValue() {
			return crc32.getValue();
		}

		@Override
		public final void reset() {
			crc32.reset();
		}
	}
	
	private CompressedOutputStream(OutputStream out) {
		this.out = out;
		// Sync flush lets flush push out whole blocks on a byte boundary, which append needs
		// before writing raw bytes.
		DeflaterOutputStream deflater = new DeflaterOutputStream(out, this.deflater, 8*1024, true);
		crc = new CrcChecksum();
		CheckedOutputStream checkedOut = new CheckedOutputStream(deflater, crc);
		bufferedOut = new BufferedOutputStream(checkedOut, 32*1024);
		writtenOffset = 0;
		readOffset = 0;
	}
	
	/**
	 * With no deflater, only the raw stream is closed, so no final deflate block is written.
	 */
	public void close() throws IOException {
	    if (deflater != null) {
	        bufferedOut.close();
	    }else {
	        out.close();
	    }
	}
	
	@Override
	public void flush() throws IOException {
		bufferedOut.flush();
	}
	
	@Override
	public void write(byte[] buffer) throws IOException{
		this.write(buffer, 0, buffer.length);
	}
	
	@Override
	public void write(byte[] buffer, int offset, int size) throws IOException{
		bufferedOut.write(buffer,offset,size);
	}

	@Override
	public void write(int value) throws IOException {
		bufferedOut.write(value);
	}
	
	private long totalBytesWritten(){
		return (deflater!=null ? deflater.getBytesWritten() : 0) + writtenOffset;
	}

	private long totalBytesRead(){
		return (deflater!=null ? deflater.getBytesRead() : 0) + readOffset;
	}
	
	/**
	 * Flushes so pending data ends on a byte boundary, then copies the precompressed bytes
	 * straight to the underlying stream. The CRC is merged over the appended uncompressed bytes,
	 * the offsets fold in the deflater's totals before its reset clears them, and the input is
	 * closed, deleting its temp file, whether or not the copy succeeds.
	 */
	public final void append(CrcInputStream in) throws IOException {
		try {
			flush();
			crc.crc32.reset(JZlib.crc32_combine(crc.getValue(), in.crc, in.bytesRead));
			byte[] buffer = new byte[8192];
			int read = 0;
		    while((read = in.read(buffer, 0, buffer.length)) >= 0){
		    	out.write(buffer,0,read);
		    }
			writtenOffset = totalBytesWritten() + in.bytesWritten;
			readOffset = totalBytesRead() + in.bytesRead;
			deflater.reset();
		} finally {
			in.close();
		}
	}
	
	/**
	 * Data over 1 MiB spills to a temp file. The deflater is ended and nulled so close shuts the
	 * raw stream without finishing deflate; if the writer or the flush fails, the temp file is
	 * deleted too.
	 */
	public static CrcInputStream compress(Consumer<OutputStream> out) {
		try(DeferredFileOutputStream deflatedOut = new DeferredFileOutputStream(1*1024*1024, ".temp", ".rapidwright", tempDir); CompressedOutputStream cmpOut = new CompressedOutputStream(deflatedOut)){
			try {
				out.accept(cmpOut);
				cmpOut.bufferedOut.flush();
			} catch (IOException | RuntimeException e) {
				cmpOut.deflater.end();
				cmpOut.deflater = null;
				deflatedOut.close();
				if (!deflatedOut.isInMemory()) deflatedOut.getFile().delete();
				throw e;
			}
			cmpOut.writtenOffset += cmpOut.deflater.getBytesWritten();
			cmpOut.readOffset += cmpOut.deflater.getBytesRead();
			cmpOut.deflater.end();
			cmpOut.deflater = null;
			return new CrcInputStream(deflatedOut, cmpOut.crc.getValue(), cmpOut.totalBytesWritten(), cmpOut.totalBytesRead());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
