/*
 * Reads and writes protobuf messages, each preceded by its byte length as a base-128 varint, plus
 * helpers for single unsigned 32- and 64-bit value messages. All reads on one instance share a
 * single 10,000,000-byte buffer, so concurrent reads on the same instance would overwrite each
 * other's bytes.
 */
package unnamed;

import com.google.protobuf.Message;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

public final class DelimitedProtoIO {
	/**
	 * Its size matches the largest length readMessage accepts.
	 */
	private byte[] buffer = new byte[10*1000*1000];
	private static int readVarint(BufferedInputStream in){
		byte b0,b1,b2,b3,b4;
		try {
			// Each byte adds 7 bits, low group first; a zero byte at any position ends the read
			// with 0.
			if( (b0=(byte)in.read())==0) {
				return 0;
			}
			// Example: bytes 0xAC 0x02 give 0x2C | (0x02 << 7) = 44 + 256 = 300.
			int v0 = b0&0x7f;
			if ( (b0&0x80)==0 ) {
				return v0; 
			}
			if( (b1=(byte)in.read())==0) {
				return 0;
			}
			int v1 = v0|((b1&0x7f)<<7);
			if ( (b1&0x80)==0 ) {
				return v1; 
			}
			if( (b2=(byte)in.read())==0) {
				return 0;
			}
			int v2 = v1|((b2&0x7f)<<14);
			if ( (b2&0x80)==0 ) {
				return v2; 
			}
			if( (b3=(byte)in.read())==0) {
				return 0;
			}
			int v3 = v2|((b3&0x7f)<<21);
			if ( (b3&0x80)==0 ) {
				return v3; 
			}
			if( (b4=(byte)in.read())==0) {
				return 0;
			}
			int v4 = v3|(b4<<28);
			if ( (b4&0x80)==0 ) {
				return v4; 
			}
		} catch (IOException e) {
			throw new RuntimeException( "ERROR: while reading varint32");	
		}
		// Reached when the fifth byte still has its continuation bit set; the resulting 0 is
		// rejected by readMessage as a bad length.
		return 0;
	}

	private static boolean writeVarint(OutputStream out, int v) {
		try {
			while (true){
				// The unsigned shift makes a negative int finish after five bytes; 300 is written
				// as 0xAC then 0x02.
				if ( (v & ~0x7f)==0) {
					out.write((byte)v);
					return true;
				}else {
					out.write((byte)((v & 0x7f) | 0x80));
					v=v>>>7;
				}
			}
		} catch (IOException e) {
			// Failure is reported by returning false, and every caller turns that into a
			// RuntimeException.
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Lengths above 10,000,000 or of 0 throw, and so do a message cut short, a parse failure and
	 * an I/O error.
	 */
	@SuppressWarnings("unchecked")
	public final <M extends Message> M readMessage(BufferedInputStream in, M builder){
		int v0 = readVarint(in);
		// Zero is rejected together with lengths larger than the buffer.
		if (v0>10000000 || v0==0){
			throw new RuntimeException( "ERROR: Bad length: " + v0);	
		}
		try {
			// readNBytes keeps reading until v0 bytes arrive or the stream ends, so a shorter
			// count means the data was truncated.
			if (in.readNBytes(buffer, 0, v0) != v0) {
				throw new EOFException("ERROR: Message of " + v0 + " bytes cut short");
			}
			// The builder argument only supplies the parser and is replaced by the parsed message.
			builder = (M) builder.getParserForType().parseFrom(buffer, 0, v0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return builder;
	}

	public static boolean writeMessage(OutputStream out, Message message){
		if(!writeVarint(out, message.getSerializedSize())) {
			throw new RuntimeException( "ERROR: Writing pb message");	
		}
		try {
			message.writeTo(out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return true;
	}

	public final int readUInt32(BufferedInputStream in){
		return readMessage(in, ValueProtos.UInt32Message.getDefaultInstance()).getValue();
	}
	public static void writeUInt32(OutputStream out, int v){
		ValueProtos.UInt32Message message = ValueProtos.UInt32Message.newBuilder().setValue(v).build();
		try {
			if(!writeVarint(out, message.getSerializedSize())){
				throw new RuntimeException( "ERROR: Problem writing uint32 " + v);	
			}
			message.writeTo(out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Reads an entry's kind, which must be the expected one, and returns the record after it.
	 */
	public final ValueProtos.UInt32Message readHeader(BufferedInputStream in, int expected){
		// Two messages are consumed: the first must equal expected, and the second is returned.
		if (readUInt32(in) != expected) {
			throw new RuntimeException("ERROR Reading XDEF file, appears corrupt.");
		}
		return readMessage(in, ValueProtos.UInt32Message.getDefaultInstance());
	}

	public final long readUInt64(BufferedInputStream in){
		return readMessage(in, ValueProtos.UInt64Message.getDefaultInstance()).getValue();
	}
	public static void writeUInt64(OutputStream out, long v){
		// Uses the same length-prefix framing as writeMessage.
		ValueProtos.UInt64Message message = ValueProtos.UInt64Message.newBuilder().setValue(v).build();
		try {
			if(!writeVarint(out, message.getSerializedSize())){
				throw new RuntimeException( "ERROR: Problem writing uint32 " + v);	
			}
			message.writeTo(out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

}
