package com.ellarel.rapidwright.bitstream;

/**
 * Helper class to maintain bitstream integrity by calculating checksums for
 * each bitstream packet.
 */
public class CRC {
    /**
     * The current CRC value.
     */
    private int crc;
    /**
     * Reversed polynomial value used to generate crcTable values.
     */
    private static final int reversedPolynomial;
    /**
     * Table that is used to calculate the CRC value.
     */
    private static int[] crcTable;
    /**
     * Table that is used to calculate the CRC value seeded with the address on
     * the bus.
     */
    private static int[] addressTable;

    static {
        int i,j;
        // Reversed for the right-shifting, least-significant-bit-first tables; 0x1EDC6F41 is the
        // CRC-32C (Castagnoli) polynomial.
        reversedPolynomial = Integer.reverse(0x1EDC6F41);
        crcTable = new int[256];

        // Init data table
        for (i = 0; i < crcTable.length; i++) {
            int v = i;
            for (j = 0; j < 8; j++) {
                v = (v >>> 1) ^ ((v & 1) != 0 ? reversedPolynomial : 0);
            }
            crcTable[i] = v;
        }
        // Init address table
        addressTable = new int[32];
        for (i = 0; i < addressTable.length; i++) {
            int v = i;
            // Five shifts per entry because the register address folded in after each word is five
            // bits wide.
            for (j = 0; j < 5; j++) {
                v = (v >>> 1) ^ ((v & 1) != 0 ? reversedPolynomial : 0);
            }
            addressTable[i] = v;
        }
    }

    /**
     * Create a new CRC instance with crc reset to 0.
     */
    public CRC() {
        crc = 0;
    }

    /**
     * Reset CRC to an initialized zero value.
     */
    public void reset() {
        crc = 0;
    }

    /**
     * Get the calculated CRC value.
     *
     * @return crc value
     */
    public int getCRCValue() {
        return crc;
    }

    /**
     * Updates the CRC with one data word and the low 5 bits of the register
     * address.
     *
     * @param data New data value.
     * @param rType Register address for the current data value.
     */
    private void updateCRC(int data, int rType) {
        // Word bytes are fed least significant first. & binds tighter than ^, so this is crc ^
        // (data & 0xFF).
        crc = (crc >>> 8) ^ crcTable[(crc ^  data        & 0xFF) & 0xFF];
        crc = (crc >>> 8) ^ crcTable[(crc ^ (data >>> 8) & 0xFF) & 0xFF];
        crc = (crc >>> 8) ^ crcTable[(crc ^ (data >>> 16) & 0xFF) & 0xFF];
        crc = (crc >>> 8) ^ crcTable[(crc ^ (data >>> 24)) & 0xFF];
        // Additional step for the register address loaded onto the bus
        crc = (crc >>> 5) ^ addressTable[(crc ^ rType & 0x1F) & 0x1F];
    }

    /**
     * Passes a packet through the CRC calculation. An RCRC command resets the
     * CRC, a CRC register packet receives the current CRC value, and all other
     * packets update the CRC with their data words.
     *
     * @param packet to be checked for CRC
     * @return altered packet with the CRC value updated
     */
    public Packet updateCRC(Packet packet) {
        // Ignore empty packets
        int[] data = packet.getData();
        // Packets with no data leave the CRC untouched.
        if (data == null || data.length == 0) return packet;

        RegisterType register = packet.getRegister();
        if (register == null) {
            // A null register defaults to FDRI
            register = RegisterType.FDRI;
        } else if (register == RegisterType.CMD) {
            // An RCRC command resets the CRC
            if (data[0] == CMDCode.RCRC.getCode()) {
                reset();
                return packet;
            }
            // Other commands are included in the CRC
        } else if (register == RegisterType.CRC) {
            // Replace the data portion of the packet with the current CRC
            packet.getData()[0] = getCRCValue();
            // Then reset the CRC back to its origin
            reset();
            return packet;
        }
        int regToCRC = register.getAddress();

        // Every word of the packet is folded in with the same register address.
        for (int i : data) {
            updateCRC(i, regToCRC);
        }
        return packet;
    }
}
