/*
 * Wraps a compressed byte stream together with the CRC of the uncompressed data, the compressed
 * length and the uncompressed length, so pieces compressed separately can be chained while their
 * combined checksum stays known. Closing the stream also deletes the temp file backing it, if
 * there is one.
 */
package com.ellarel.rapidwright.util;

import com.jcraft.jzlib.JZlib;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;

import org.apache.commons.io.output.DeferredFileOutputStream;

public class CrcInputStream extends FilterInputStream{
	public final long crc;
	public final long bytesWritten;
	public final long bytesRead;
	private final File tempFile;
	
	private CrcInputStream(InputStream in, long crc, long bytesWritten, long bytesRead, File tempFile) {
		super(in);
		this.crc = crc;
		this.bytesWritten = bytesWritten;
		this.bytesRead = bytesRead;
		this.tempFile = tempFile;
	}
	public CrcInputStream(DeferredFileOutputStream out, long crc, long bytesWritten, long bytesRead) throws FileNotFoundException {
		// Data kept in memory is read back from its byte array; otherwise the temp file it spilled
		// to is opened.
		this(out.isInMemory() ? new ByteArrayInputStream(out.getData()) : new FileInputStream(out.getFile()), crc, bytesWritten, bytesRead, out.getFile());
	}
	
	public CrcInputStream append(CrcInputStream stream){
		// The CRC merge needs the second part's uncompressed length, which is stream.bytesRead;
		// closing the result closes both parts through SequenceInputStream, and each part removes
		// its own file.
		return new CrcInputStream(
		        new SequenceInputStream(this, stream), 
		        JZlib.crc32_combine(this.crc, stream.crc, stream.bytesRead), 
		        bytesWritten + stream.bytesWritten, 
		        bytesRead + stream.bytesRead, 
		        null);
	}

    @Override
    public void close() throws IOException {
        super.close();
        if (tempFile != null){
            tempFile.delete();
        }
    }
    
}
