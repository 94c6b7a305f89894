package unnamed;

/**
 * Pairs a DCP entry type with the compressed stream holding that entry's data
 */
final class TypeAndStream {
    /** Entry type key of the data stored in `stream` */
    String type;
    /** Compressed stream of data to write, or null if the entry was already written */
    com.ellarel.rapidwright.util.CrcInputStream stream;

    TypeAndStream(String type, com.ellarel.rapidwright.util.CrcInputStream stream) {
        this.type = type;
        this.stream = stream;
    }
}
