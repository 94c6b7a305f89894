/*
 * Carries a CrcInputStream out of compression; any other stream type is rejected with an unchecked
 * exception.
 */
package com.ellarel.rapidwright.util;

import java.io.InputStream;

public class ParallelDCPInput{
    final CrcInputStream crcStream;
        
    ParallelDCPInput(InputStream in){
        if (!(in instanceof CrcInputStream)){
            throw new RuntimeException();
        }
        crcStream = CrcInputStream.class.cast(in);
    }
}
