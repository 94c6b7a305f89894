/*
 * Checks that getPacketType maps sample 32-bit header words to their packet types, and that zero
 * and words with bit 31 set give RESERVED.
 */
package com.ellarel.rapidwright.bitstream;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PacketTypeTest {

    @Test
    void typeFromHeaderWord() {
        assertEquals(PacketType.ONE, PacketType.getPacketType(0x30008001));
        assertEquals(PacketType.TWO, PacketType.getPacketType(0x48000010));
        assertEquals(PacketType.RESERVED, PacketType.getPacketType(0x00000000));
        // Bit 31 set: the sync word and the top type value
        assertEquals(PacketType.RESERVED, PacketType.getPacketType(0xAA995566));
        assertEquals(PacketType.RESERVED, PacketType.getPacketType(0xFFFFFFFF));
    }
}
