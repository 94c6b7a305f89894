/*
 * Lets precompressed pieces be spliced into a CompressedOutputStream: newStream compresses a
 * writer's output into a standalone piece, cast wraps a target stream, and write appends a piece's
 * bytes. cast returns null for other stream types.
 */
package com.ellarel.rapidwright.util;

import java.io.IOException;
import java.io.OutputStream;
import java.util.function.Consumer;

public class ParallelDCPOutput{
    private CompressedOutputStream compressedStream;
    private ParallelDCPOutput(OutputStream out){
        compressedStream = CompressedOutputStream.class.cast(out);
    }
    public static ParallelDCPOutput cast(OutputStream out) {
        return out instanceof CompressedOutputStream ? new ParallelDCPOutput(CompressedOutputStream.class.cast(out)) : null;
    }
    public void write(ParallelDCPInput data) throws IOException {
        if (!(data instanceof ParallelDCPInput)){
            throw new RuntimeException();
        }
        CrcInputStream input = ParallelDCPInput.class.cast(data).crcStream;
        // append closes the input and deletes its temp file, so each piece can be written only
        // once.
        compressedStream.append(input);
    }
    public static ParallelDCPInput newStream(Consumer<OutputStream> output){
        return new ParallelDCPInput(CompressedOutputStream.compress(output));
    }
}
