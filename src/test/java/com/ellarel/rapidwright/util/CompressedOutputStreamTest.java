/*
 * Checks that two raw-deflate segments, each filled by a writer callback, splice with append into
 * one stream that inflates to the concatenated input, with byte counts and CRC-32 carried across
 * the join. The second segment also holds a nested stream written through ParallelDCPOutput.
 */
package com.ellarel.rapidwright.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import org.junit.jupiter.api.Test;

class CompressedOutputStreamTest {

    /**
     * Wraps IOException as unchecked so writes can run inside the callbacks, which cannot throw
     * checked exceptions.
     */
    private static void write(OutputStream out, byte[] data) {
        try {
            out.write(data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    void splicedSegmentsInflateToTheConcatenatedInput() throws IOException, DataFormatException {
        byte[] a = "site SLICE_X0Y0 cell c\n".repeat(500).getBytes();
        byte[] b = "net n0 pip INT_X1Y0/LOGIC_OUTS0->>NN1_BEG0\n".repeat(300).getBytes();
        // More than the 1 MiB kept in memory, so this segment goes through a temp file.
        byte[] big = new byte[1_500_000];
        // Random bytes hardly compress, so this segment stays large; the fixed seed makes each run
        // the same.
        new Random(3).nextBytes(big);
        CrcInputStream first = CompressedOutputStream.compress(os -> write(os, a));
        CrcInputStream second = CompressedOutputStream.compress(os -> {
            write(os, b);
            try {
                // The nested stream's bytes land between b and the second a, in write order, as
                // the expected buffer assumes.
                ParallelDCPOutput.cast(os).write(ParallelDCPOutput.newStream(o -> write(o, big)));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            write(os, a);
        });
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        for (byte[] part : new byte[][] { a, b, big, a }) {
            expected.write(part);
        }
        CRC32 crc = new CRC32();
        crc.update(expected.toByteArray());

        CrcInputStream spliced = first.append(second);
        byte[] deflated = spliced.readAllBytes();
        spliced.close();
        // bytesWritten counts compressed output and bytesRead uncompressed input, each summed over
        // both segments.
        assertEquals(deflated.length, spliced.bytesWritten);
        assertEquals(expected.size(), spliced.bytesRead);
        assertEquals(crc.getValue(), spliced.crc);
        // The empty final block that writeDcp adds closes the stream.
        byte[] input = Arrays.copyOf(deflated, deflated.length + 2);
        input[deflated.length] = 3;
        // true selects raw deflate without zlib header or trailer; the spare byte in inflated
        // makes any extra output show as a count mismatch.
        Inflater inflater = new Inflater(true);
        inflater.setInput(input);
        byte[] inflated = new byte[expected.size() + 1];
        assertEquals(expected.size(), inflater.inflate(inflated));
        assertTrue(inflater.finished());
        assertArrayEquals(expected.toByteArray(), Arrays.copyOf(inflated, expected.size()));
    }
}
