/*
 * Round-trips values and length-delimited protobuf messages through DelimitedProtoIO. The static
 * write methods fill a ByteArrayOutputStream, and an instance's read methods consume the same
 * bytes in the same order from a BufferedInputStream. The tests also check the messages for
 * rejected lengths and for a mismatched header tag. They check that a message split across many
 * short reads is still read whole, and that a cut-off one throws.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.protobuf.ByteString;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class DelimitedProtoIOTest {

    /**
     * The read methods take a BufferedInputStream, so each test wraps its raw bytes this way.
     */
    private static BufferedInputStream in(byte[] bytes) {
        return new BufferedInputStream(new ByteArrayInputStream(bytes));
    }

    @Test
    void valuesAndMessagesReadBack() {
        // 20000 bytes need a three-byte length.
        CacheProtos.CatalogString big = CacheProtos.CatalogString.newBuilder().setIndex(7)
                .setValue(ByteString.copyFrom(new byte[20000])).build();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 0 and 0xDEADAAAA, which is negative as an int, check that zero and the sign bit survive;
        // -2L does the same for 64 bits.
        DelimitedProtoIO.writeUInt32(out, 0);
        DelimitedProtoIO.writeUInt32(out, 0xDEADAAAA);
        DelimitedProtoIO.writeUInt64(out, -2L);
        DelimitedProtoIO.writeMessage(out, big);
        // The pair 5, 300 is a tag followed by its value, which readHeader returns after matching
        // the tag.
        DelimitedProtoIO.writeUInt32(out, 5);
        DelimitedProtoIO.writeUInt32(out, 300);
        BufferedInputStream in = in(out.toByteArray());
        DelimitedProtoIO io = new DelimitedProtoIO();
        // Reads must follow the write order, since every call advances the one shared stream.
        assertEquals(0, io.readUInt32(in));
        assertEquals(0xDEADAAAA, io.readUInt32(in));
        assertEquals(-2L, io.readUInt64(in));
        assertEquals(big, io.readMessage(in, CacheProtos.CatalogString.getDefaultInstance()));
        assertEquals(300, io.readHeader(in, 5).getValue());
    }

    @Test
    void badLengthAndWrongKindThrow() {
        DelimitedProtoIO io = new DelimitedProtoIO();
        // A lone 0 byte is taken as a length of zero and rejected, unlike the bytes
        // writeUInt32(out, 0) produces above.
        assertEquals("ERROR: Bad length: 0", assertThrows(RuntimeException.class,
                () -> io.readUInt32(in(new byte[] { 0 }))).getMessage());
        // 10,000,001 as a varint
        assertEquals("ERROR: Bad length: 10000001", assertThrows(RuntimeException.class,
                () -> io.readUInt32(in(new byte[] { (byte) 0x81, (byte) 0xAD, (byte) 0xE2, 0x04 }))).getMessage());
        // Tag 4 where readHeader expects 5 is reported as a corrupt XDEF file.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DelimitedProtoIO.writeUInt32(out, 4);
        DelimitedProtoIO.writeUInt32(out, 1);
        assertEquals("ERROR Reading XDEF file, appears corrupt.", assertThrows(RuntimeException.class,
                () -> io.readHeader(in(out.toByteArray()), 5)).getMessage());
    }

    @Test
    void messageArrivingInPiecesIsReadWholeAndACutOneThrows() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DelimitedProtoIO.writeMessage(out, CacheProtos.CatalogString.newBuilder().setIndex(7)
                .setValue(ByteString.copyFromUtf8("abcdef")).build());
        byte[] bytes = out.toByteArray();
        // A pipe that hands over one byte per read and has nothing more available at once
        InputStream pipe = new FilterInputStream(new ByteArrayInputStream(bytes)) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                // With each read capped at one byte and available() returning 0 below, even the
                // BufferedInputStream gets one-byte pieces, so readMessage must keep reading until
                // the whole declared length has arrived.
                return super.read(b, off, Math.min(len, 1));
            }

            @Override
            public int available() {
                return 0;
            }
        };
        DelimitedProtoIO io = new DelimitedProtoIO();
        assertEquals("abcdef", io.readMessage(new BufferedInputStream(pipe),
                CacheProtos.CatalogString.getDefaultInstance()).getValue().toStringUtf8());
        // Dropping the last byte ends the stream before the declared length, which surfaces as an
        // UncheckedIOException rather than a short message.
        assertThrows(UncheckedIOException.class, () -> io.readMessage(in(Arrays.copyOf(bytes, bytes.length - 1)),
                CacheProtos.CatalogString.getDefaultInstance()));
    }
}
