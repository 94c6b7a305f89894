/*
 * Loads a design exchange file into a Design. The file has a text-token header, then
 * length-delimited records for the string cache, placement, net data, optional pulsed latches and
 * routing. readFile sets the order: the header first, then a jump to the cache offset to build a
 * WordIndex, then back to the main stream for placement, net data and latches, then routing. The
 * WordIndex tables turn numeric ids in later records into names, so they must be read before any
 * section that looks names up. While routing is read, readNet records source and sink site pins in
 * two instance maps; applySitePinNets then turns them into SitePinInsts and clears them.
 */
package unnamed;

import com.ellarel.rapidwright.design.AltPinMapping;
import com.ellarel.rapidwright.design.Cell;
import com.ellarel.rapidwright.design.Design;
import com.ellarel.rapidwright.design.DeviceSerialization;
import com.ellarel.rapidwright.design.ExtraNet;
import com.ellarel.rapidwright.design.ExtraNetGroup;
import com.ellarel.rapidwright.design.ExtraNetPin;
import com.ellarel.rapidwright.design.Net;
import com.ellarel.rapidwright.design.PartitionPin;
import com.ellarel.rapidwright.design.PulsedLatch;
import com.ellarel.rapidwright.design.PulsedLatchMember;
import com.ellarel.rapidwright.design.SiteInst;
import com.ellarel.rapidwright.design.SitePinInst;
import com.ellarel.rapidwright.device.Arc;
import com.ellarel.rapidwright.device.ArcType;
import com.ellarel.rapidwright.device.BEL;
import com.ellarel.rapidwright.device.Device;
import com.ellarel.rapidwright.device.Node;
import com.ellarel.rapidwright.device.PIP;
import com.ellarel.rapidwright.device.Site;
import com.ellarel.rapidwright.device.SitePIPStatus;
import com.ellarel.rapidwright.device.SitePin;
import com.ellarel.rapidwright.device.SiteTypeEnum;
import com.ellarel.rapidwright.device.SiteTypeInfo;
import com.ellarel.rapidwright.device.Tile;
import com.ellarel.rapidwright.device.TileInfo;
import com.ellarel.rapidwright.device.TileTypeEnum;
import com.ellarel.rapidwright.device.Wire;
import com.ellarel.rapidwright.router.RouteNode;
import com.ellarel.rapidwright.tests.CodePerfTracker;
import com.ellarel.rapidwright.util.FileTools;
import com.ellarel.rapidwright.util.MessageGenerator;
import com.ellarel.rapidwright.util.ParallelismTools;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.channels.FileChannel;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reads XDEF files into a Design.
 */
public final class XdefReader {

    private final boolean debugEnabled = false;
    private int offset;
    /**
     * Peek buffer for readToken, which marks the stream, reads up to the buffer's full length,
     * resets, and then skips only the bytes that formed the token. It is shared state, so
     * readToken calls on one reader must not interleave.
     */
    private byte[] buffer; // 32 byte

    /**
     * Site pins found on the first wire of each routed node, mapped to the net being read. readNet
     * fills this map and applySitePinNets turns each entry into a pin and empties it.
     */
    private Map<SitePin,Net> sitePinNets = new HashMap<>();
    /**
     * Input site pins reached by a general arc after the first entry of a node, mapped to the net
     * that reaches them. applySitePinNets handles these after the map above, then clears both.
     */
    private Map<SitePin,Net> sinkSitePinNets = new HashMap<>();

    /**
     * The reader keeps state between calls (the peek buffer and both pin maps), so one instance
     * reads one design at a time. The maps are emptied only at the end of applySitePinNets.
     */
    public XdefReader() {
        offset = 0;
        buffer = new byte[32];
    }

    /**
     * Guards fixed marker values and exact byte counts; any mismatch is treated as file corruption
     * instead of being returned.
     */
    private static void checkEquals(int a, int b) {
        if (a != b)
            throw new RuntimeException("ERROR Reading XDEF file, appears corrupt.");
    }

    /**
     * Rejects negative counts and counts within 4 of Integer.MAX_VALUE, so callers can size arrays
     * and lists as count+1 or count+4 without int overflow. Example: Integer.MAX_VALUE - 3 is
     * refused because adding 4 would wrap negative.
     */
    private static void checkCount(int count) {
        if (count < 0 || count > Integer.MAX_VALUE - 4)
            throw new RuntimeException("ERROR Reading XDEF file, appears corrupt.");
    }

    /**
     * Valid indices run from 0 to size-1. An index from the file outside that range is reported as
     * corruption here instead of failing later inside a set call.
     */
    private static void checkIndex(int index, int size) {
        if (index < 0 || index >= size)
            throw new RuntimeException("ERROR Reading XDEF file, appears corrupt.");
    }

    /**
     * Reads a varint, checks that it matches the given expected value.
     */
    private static void checkHeaderValue(DelimitedProtoIO nameStore, BufferedInputStream inputStream, int expected) {
        // readUInt32 returns an int, so markers with the top bit set, like the hex literals
        // callers pass, are negative on both sides and still compare equal.
        checkEquals(nameStore.readUInt32(inputStream), expected);
    }

    /**
     * Reads the header fields strictly in file order, each as a text token or a length-prefixed
     * string, so adding or dropping one read shifts every later field. Any nonzero int counts as
     * routed. The type count is checked before it sizes four parallel arrays. Each type i then
     * supplies its alt id, pin type id, prim type id and name as one group.
     */
    private DeviceSerialization readHeaderFields(BufferedInputStream bufferedInput) {
        DeviceSerialization fileHeader = new DeviceSerialization();
        fileHeader.setSignature(readString(bufferedInput));
        fileHeader.setArchiveVersion(readInt(bufferedInput));
        fileHeader.setField3(readInt(bufferedInput));
        fileHeader.setField4(readInt(bufferedInput));
        fileHeader.setXdefVersion(readInt(bufferedInput));
        fileHeader.setBuild(readString(bufferedInput));
        fileHeader.setRouted(readInt(bufferedInput) != 0);
        fileHeader.setField8(readInt(bufferedInput));
        fileHeader.setField9(readString(bufferedInput));
        fileHeader.setDeviceName(readString(bufferedInput));
        fileHeader.setPackageName(readString(bufferedInput));

        // These two values are read only to move the stream past them.
        readInt(bufferedInput);
        readInt(bufferedInput);

        int typeCount = readInt(bufferedInput);
        checkCount(typeCount);
        fileHeader.setTypeCount(typeCount);
        // Three more values follow the type count and are skipped in the same way.
        for (int i = 0; i < 3; i++) {
            readInt(bufferedInput);
        }

        // Build the arrays components of the obj.
        int[] altIds = new int[typeCount];
        int[] pinTypeIds = new int[typeCount];
        int[] primTypeIds = new int[typeCount];
        String[] typeNames = new String[typeCount];
        // Each type contributes four consecutive fields, which keeps the four arrays aligned by
        // index i.
        for (int i = 0; i < typeCount; i++) {
            altIds[i] = readInt(bufferedInput);
            pinTypeIds[i] = readInt(bufferedInput);
            primTypeIds[i] = readInt(bufferedInput);
            typeNames[i] = readString(bufferedInput);
        }
        fileHeader.setAltIds(altIds);
        fileHeader.setPinTypeIds(pinTypeIds);
        fileHeader.setPrimTypeIds(primTypeIds);
        fileHeader.setTypeNames(typeNames);
        // Parsed as unsigned, so a token up to 2^64-1 fits. A token with a leading '-' makes
        // parseUnsignedLong throw NumberFormatException.
        fileHeader.setField19(Long.parseUnsignedLong(readToken(bufferedInput)));
        fileHeader.setField20(readInt(bufferedInput));
        return fileHeader;
    }

    /**
     * Returns a string of the length given by the next int
     */
    private String readString(BufferedInputStream bufferedInput) {
        // readToken stops at the first byte that is not a digit or '-', so the separator after the
        // length stays in the stream for the read below.
        int length = readInt(bufferedInput);
        checkCount(length);
        // 1 byte padding
        byte[] bytes = new byte[0];
        try {
            // Reads the separator plus the text and drops byte 0. Example: remaining input "3 abc"
            // gives a length of 3; the call reads " abc" and returns "abc". readNBytes returns
            // fewer bytes only at end of stream, and the check below rejects that case.
            bytes = bufferedInput.readNBytes(length + 1);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        checkEquals(bytes.length, length + 1);
        return new String(bytes, 1, length);
    }

    /**
     * Parses out the next int.
     */
    private int readInt(BufferedInputStream bufferedInput) {
        // parseInt throws NumberFormatException when the token is empty or outside int range. The
        // token is empty when the next byte, after at most one space, is neither a digit nor '-'.
        return Integer.parseInt(readToken(bufferedInput));
    }

    /**
     * Parses out the next numeric token
     */
    private String readToken(BufferedInputStream bufferedInput) {
        // A mark limit of 32 lets reset return to the token start after the full 32-byte buffer is
        // peeked. A token plus its leading space must therefore fit in 32 bytes.
        bufferedInput.mark(32);
        int lengthSpace = 0;
        int l = 0;
        try {
            bufferedInput.read(buffer);
            bufferedInput.reset();
            // Only one leading space is skipped. It is counted in l so that skip moves past it,
            // while lengthSpace keeps it out of the returned string.
            if (buffer[0] == ' '){
                l = 1; // Skip the beginning space and move forward
                lengthSpace = 1;
            }
            // Counts ASCII '0' to '9' and '-'. Example: peeked bytes " -12 x" give l = 4 and
            // lengthSpace = 1, so the stream advances 4 bytes and "-12" is returned; the space
            // before x stays unread.
            while (l < buffer.length && ((48 <= buffer[l] && buffer[l] <= 57) || buffer[l] == '-')){
                l++;
            }
            bufferedInput.skip(l);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The string is built from the peek buffer, which still holds the bytes that were skipped.
        return new String(buffer, lengthSpace, l-lengthSpace);
    }

    /**
     * Checks the leading magic text, reads the text header, then reads one delimited record
     * holding the placement-end and cache-end offsets. readFile later seeks to the placement-end
     * offset. Versions 9 and below are rejected only after these reads have been done. Versions
     * above 11 carry one more flag record. The returned object becomes the design's
     * DeviceSerialization.
     */
    private DeviceSerialization readFileHeader( BufferedInputStream bufferedInput, DelimitedProtoIO nameStore) {
        DeviceSerialization fileHeader = null;
        String magicString = "Ellarel_Design_Exchange_Format";
        try {
            byte[] magic = new byte[magicString.length()];
            bufferedInput.read(magic);
            // When the magic does not match, both byte arrays are printed before the read fails.
            if (!Arrays.equals(magic, magicString.getBytes())) {
                System.out.println(Arrays.toString(magic) + " " + Arrays.toString(magicString.getBytes()));
                throw new RuntimeException("ERROR: Couldn't read XDEF file!");
            }
            fileHeader = readHeaderFields(bufferedInput);
            // The offsets come from this record, not from the text header.
            DesignProtos.ExtraBlockRecord er = nameStore.readMessage(bufferedInput, DesignProtos.ExtraBlockRecord.getDefaultInstance());
            fileHeader.setPlacementEnd(er.getFirstValue());
            fileHeader.setCacheEnd(er.getSecondValue());
            if (fileHeader.getXdefVersion() <= 9){
                throw new RuntimeException("ERROR: This version of XDEF is not supported!");
            }
            if (fileHeader.getXdefVersion() > 11){
                // Can read some extra header fields here
                readExtraHeader(bufferedInput, nameStore, fileHeader);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return fileHeader;
    }

    /**
     * Reads one FlagRecord; any nonzero value sets the device flag and zero clears it.
     */
    protected static void readExtraHeader(BufferedInputStream inputStream, DelimitedProtoIO nameStore, DeviceSerialization f){
        DesignProtos.FlagRecord er = nameStore.readMessage(inputStream, DesignProtos.FlagRecord.getDefaultInstance());
        int flag = er.getValue();
        f.setDeviceFlag(flag != 0);
    }

    /**
     * Fills the WordIndex entries and labels lists. The leading marker selects one of two layouts.
     * In one, a CatalogVersion message and a second marker come before the count; in the other,
     * the count follows directly. Any other marker is corruption. Each record writes its value at
     * the index it carries, so indices that no record names stay null.
     */
    protected static void readStringTables(BufferedInputStream inputStream, DelimitedProtoIO nameStore, WordIndex wordIndex) {
        int count;

        int kind = nameStore.readUInt32(inputStream);
        if (kind == 0xDEAD2222) {
            // The version message is read only to move past it; its contents are not kept.
            nameStore.readMessage(
                    inputStream, CacheProtos.CatalogVersion.getDefaultInstance());

            checkHeaderValue(nameStore, inputStream, 0xDEADCCCC);
        } else if (kind != 0xDEADAAAA) {
            throw new RuntimeException(
                    "ERROR: Corrupted file when reading XDEFCache Header");
        }

        count = nameStore.readUInt32(inputStream);
        checkCount(count);

        ArrayList<String> entries = new ArrayList<String>();
        // Example: a count of 5 gives 9 null slots, so record indices 0 to 8 are accepted.
        // readPlacement skips site wire nets whose entry is still null.
        entries.addAll(Collections.nCopies(count+4,null));
        wordIndex.setEntries(entries);

        for (int i=0; i<count; i++) {
            CacheProtos.CatalogString catstr = nameStore.readMessage(
                    inputStream, CacheProtos.CatalogString.getDefaultInstance());
            checkIndex(catstr.getIndex(), entries.size());
            entries.set(catstr.getIndex(), catstr.getValue().toStringUtf8());
        }
        // Slots 1 to 3 are overwritten after the loop, so any file value at those indices is
        // replaced by these fixed names. readPlacement relies on them when an instance id is below
        // 4.
        entries.set(1, "GLOBAL_LOGIC0");
        entries.set(2, "GLOBAL_LOGIC1");
        entries.set(3, "GLOBAL_USEDNET");

        // Labels
        checkHeaderValue(nameStore, inputStream, 0xDEADBBBB);
        // Labels come after a marker and use the same layout: a count, then indexed records
        // written into count+4 null slots. Later sections look up instance names here.
        count = nameStore.readUInt32(inputStream);
        checkCount(count);

        ArrayList<String> labels = new ArrayList<String>();
        labels.addAll(Collections.nCopies(count+4,null));
        wordIndex.setLabels(labels);

        for (int i=0; i<count; i++) {
            CacheProtos.CatalogString catstr = nameStore.readMessage(
                    inputStream, CacheProtos.CatalogString.getDefaultInstance());
            checkIndex(catstr.getIndex(), labels.size());
            labels.set(catstr.getIndex(), catstr.getValue().toStringUtf8());
        }
    }

    /**
     * Reads one name table per ElementKind, in the enum's declaration order, after a catalog
     * header whose magic must match. Before catalog version 2 there is no Site table, so
     * getTokensByType then has no Site entry. Each table has count+1 slots and accepts indices 0
     * to count; slots no record names stay null. Example: a count of 3 gives 4 slots, indices 0 to
     * 3.
     */
    protected static void readDeviceCatalog(BufferedInputStream inputStream, DelimitedProtoIO nameStore, WordIndex wordIndex) {
        CacheProtos.CatalogHeader catHdr =
                nameStore.readMessage(inputStream,
                        CacheProtos.CatalogHeader.getDefaultInstance());
        checkEquals(catHdr.getMagic(), 0xDEAD1111);

        EnumMap<ElementKind,String[]> tokensByType = new EnumMap<>(ElementKind.class);
        wordIndex.setTokensByType(tokensByType);

        // The file must list the kinds in exactly this order. Each entry's key is compared with
        // the expected kind, and a mismatch aborts the read. An unknown key makes valueOf throw
        // IllegalArgumentException before that comparison.
        for (ElementKind expectedStrCat : ElementKind.values()) {
            // Skip reading over Site table if supportLevel < 2
            if (expectedStrCat == ElementKind.Site &&
                    catHdr.getVersion() < 2) {
                continue;
            }
            CacheProtos.CatalogEntry catEntry = nameStore.readMessage(
                    inputStream, CacheProtos.CatalogEntry.getDefaultInstance());

            ElementKind strCat =
                    ElementKind.valueOf(catEntry.getKey().toStringUtf8());
            if (expectedStrCat != strCat) {
                throw new RuntimeException("ERROR: Device catalog entries out of order");
            }
            int count = catEntry.getCount();
            checkCount(count);
            String[] table = new String[count+1];
            for (int i=0; i<count; i++) {
                CacheProtos.CatalogLabel catLabel =
                        nameStore.readMessage(inputStream,
                                CacheProtos.CatalogLabel.getDefaultInstance());

                checkIndex(catLabel.getIndex(), table.length);
                table[catLabel.getIndex()] = catLabel.getLabel().toStringUtf8();
            }
            // Later readers index these arrays directly. Placement uses ids as they are. Partition
            // pins, routing and pulsed latches subtract 1 from Tile, Wire, Site and Element ids,
            // because 0 means none there.
            tokensByType.put(strCat, table);
        }
    }

    /**
     * Reads all the string and label tables, return a WordIndex
     */
    private static WordIndex readCacheTables(BufferedInputStream inputStream, DelimitedProtoIO nameStore){
        // The string tables must be read first. They consume the leading cache marker, the entries
        // and the labels, which leaves the stream at the device catalog header.
        WordIndex wi = new WordIndex();
        readStringTables(inputStream, nameStore, wi);
        readDeviceCatalog(inputStream, nameStore, wi);
        return wi;
    }

    /**
     * Read the Placement portion of XDEF
     */
    protected static void readPlacement(BufferedInputStream inputStream, DelimitedProtoIO nameStore, 
                                        WordIndex wordIndex, Design design) {
        // Reads sites one after another. Each site block holds, in order: placed cells per BEL,
        // cell pin mappings, site PIP states, site wire nets and ports, each section after its own
        // marker. From placement header version 2, locked sites and design net names follow the
        // last site. Site types, BELs and pins come from the typed tables, and instance names come
        // from the labels.
        Device device = design.getDevice();

        PlaceDbProto.PlaceDbHeader placeHeader =
                nameStore.readMessage(inputStream,
                        PlaceDbProto.PlaceDbHeader.getDefaultInstance());
        checkEquals(placeHeader.getMagicTag(), 0xDEAD0000);
        long siteCount, sitePinOffset, pinCount, bbCount, tempCount;

        // The SitesHeader record supplies only the site count; each site then starts with its own
        // signed SiteContentHeader.
        siteCount =
                nameStore.readMessage(inputStream,
                        PlaceDbProto.SitesHeader.getDefaultInstance()).getNumSitesWritten();


        for (int i=0; i<siteCount; i++) {
            PlaceDbProto.SiteContentHeader siteRecord =
                    nameStore.readMessage(inputStream,
                            PlaceDbProto.SiteContentHeader.getDefaultInstance());
            checkEquals(siteRecord.getSignature(), 0xDEAD3333);

            // The site is found by name on the loaded device. The record's site type builds the
            // instance and selects the SiteTypeInfo against which BEL names are resolved below.
            Site site = device.getSite(
                    siteRecord.getSiteName().toStringUtf8());
            int typeIndex = siteRecord.getSiteTypeCatId();
            String typeName = wordIndex.getTokensByType()
                    .get(ElementKind.SiteType)[typeIndex];
            SiteInst siteInst = new SiteInst(
                    site.getName(), design, SiteTypeEnum.valueOf(typeName), site);
            SiteTypeInfo siteType =  device.getSiteTypeInfo(SiteTypeEnum.valueOf(typeName));

            // Offset and pin count are read here only to advance the stream; both are reassigned
            // before the site PIP section.
            sitePinOffset = nameStore.readUInt32(inputStream);
            pinCount = nameStore.readUInt32(inputStream);

            checkHeaderValue(nameStore, inputStream, 0xDEAD4444);
            // BEL section: for each BEL, an element id, a cell count, a marker and that many cell
            // records, then a marker and the pin mappings.
            tempCount = nameStore.readUInt64(inputStream);
            for (int j=0; j<tempCount; j++) {
                int elemIndex = nameStore.readUInt32(inputStream);

                long cellCount = nameStore.readUInt64(inputStream);
                // More than one cell on a BEL only produces a warning. Every cell is still created
                // and added, and the last one stays in cell for the pin mappings below.
                if (cellCount > 1) {
                    MessageGenerator.briefError("WARNING: Multiple cells placed on the same BEL.  This is not currently supported in RapidWright.");
                }

                checkHeaderValue(nameStore, inputStream, 0xDEAD5555);
                String str = wordIndex.getTokensByType()
                        .get(ElementKind.Element)[elemIndex];
                // Element ids here index the Element table directly, without the -1 used in other
                // sections.
                BEL bel = siteType.getBEL(str);
                Cell cell = null;

                for (int k=0; k<cellCount; k++) {
                    PlaceDbProto.InstProto cellRec = nameStore.readMessage(
                            inputStream, PlaceDbProto.InstProto.getDefaultInstance());
                    int nameIndex = cellRec.getInstNameId();
                    int ttypeIndex = cellRec.getLibCellTypeCatId();
                    String name = wordIndex.getLabels().get(nameIndex);

                    // The type comes from the LibCellType table, and the BEL and site fixed flags
                    // come straight from the record.
                    cell = new Cell(name, bel);

                    cell.setType(wordIndex.getTokensByType()
                            .get(ElementKind.LibCellType)[ttypeIndex]);
                    cell.setBELFixed(cellRec.getElementFixed());
                    cell.setSiteFixed(cellRec.getSiteFixed());

                    siteInst.addCell(cell);

                }

                checkHeaderValue(nameStore, inputStream, 0xDEAD6666);
                int cellPinCount = nameStore.readUInt32(inputStream);

                // Each cell pin lists its logical mappings. When mappingCount is zero, no mapping
                // is added for that pin.
                for (int k=0; k<cellPinCount; k++) {

                    int pinNameIndex = nameStore.readUInt32(inputStream);

                    String cellPin = wordIndex.getTokensByType()
                            .get(ElementKind.ElementPin)[pinNameIndex];
                    long mappingCount = nameStore.readUInt64(inputStream);

                    for (int l=0; l<mappingCount; l++) {
                        PlaceDbProto.InstTermProto pinRecord =
                                nameStore.readMessage(inputStream,
                                        PlaceDbProto.InstTermProto.getDefaultInstance());
                        int nameIndex = pinRecord.getInstNameId();
                        // Instance ids 0 to 3 point at the reserved entries slots that
                        // readStringTables fills with global names. For those ids the logical name
                        // comes from entries instead of the record's term name.
                        boolean altMap = nameIndex < 4;

                        // A BEL that has pin mappings but no placed cell gets a routethru cell
                        // built from its first mapping, named by its label and typed from its
                        // record. It goes straight into the cell map under the BEL name instead of
                        // through addCell, and later mappings on that BEL reuse it.
                        if (cell == null) {
                            if (altMap){
                                MessageGenerator.briefError("ERROR: Unhandled special case");
                            }
                            String name = wordIndex.getLabels().get(nameIndex);
                            int type = pinRecord.getLibCellTypeCatId();

                            cell = new Cell(name, bel);
                            cell.setRoutethru(true);
                            cell.setType(wordIndex.getTokensByType()
                                    .get(ElementKind.LibCellType)[type]);
                            cell.setSiteInst(siteInst);
                            siteInst.getCellMap().put(bel.getName(), cell);
                        }

                        // A pin is fixed only when the fixed count is positive and the fixed flag
                        // is true.
                        if (pinRecord.getFixedCount() > 0) {
                            if (pinRecord.getFixed()) cell.fixPin(cellPin);
                        }
                        String logicalName =
                                pinRecord.getInstTermName().toStringUtf8();
                        if (altMap) {
                            logicalName = wordIndex.getEntries().get(nameIndex);
                        }
                        // The first mapping for a pin becomes the main logical mapping. Once the
                        // cell reports one, each further record becomes an AltPinMapping with the
                        // alternate cell name and type. Example: two records for pin A give one
                        // addPinMapping call and then one addAltPinMapping call.
                        if (cell.getLogicalPinMapping(cellPin) != null) {
                            AltPinMapping altPinMapping = new AltPinMapping();
                            altPinMapping.setLogicalName(logicalName);
                            altPinMapping.setAltCellName(wordIndex.getLabels().get(nameIndex));
                            altPinMapping.setAltCellType(
                                    wordIndex.getTokensByType().get(ElementKind.LibCellType)[pinRecord.getLibCellTypeCatId()]
                            );
                            cell.addAltPinMapping(cellPin,altPinMapping);
                        } else {
                            cell.addPinMapping(cellPin, logicalName);
                        }

                    }
                }
            }

            // Offset and count are read again, only to move past them before the site PIP marker.
            sitePinOffset = nameStore.readUInt32(inputStream);
            pinCount = nameStore.readUInt32(inputStream);

            checkHeaderValue(nameStore, inputStream, 0xDEAD7777);
            bbCount = nameStore.readUInt32(inputStream);
            for (int j=0; j < bbCount; j++) {
                PlaceDbProto.CfgPipProto bb =
                        nameStore.readMessage(inputStream,
                                PlaceDbProto.CfgPipProto.getDefaultInstance());
                int indexE = bb.getElementCatId();
                int indexP = bb.getFromPinCatId();
                // The state number indexes SitePIPStatus.values directly. OFF entries are dropped,
                // so only states other than OFF reach the site instance.
                SitePIPStatus spip = SitePIPStatus.values[bb.getState()];

                if (spip == SitePIPStatus.OFF) continue;

                // Each site PIP is named by a BEL and an input pin; both are resolved through the
                // typed tables before the lookup on the instance.
                String e = wordIndex.getTokensByType()
                        .get(ElementKind.Element)[indexE];
                String p = wordIndex.getTokensByType()
                        .get(ElementKind.ElementPin)[indexP];
                wordIndex.getTokensByType()
                        .get(ElementKind.ElementPin);

                siteInst.setSitePIPStatus(spip, siteInst.getSitePIP(e, p));
            }

            // Site wire nets: for each site wire id from the SiteTypeNet table, a list of entries
            // ids whose names give the nets. Null entries are skipped, and getOrCreateNet creates
            // a net the first time its name appears. Each name is applied in turn to the same site
            // wire.
            checkHeaderValue(nameStore, inputStream, 0xDEAD8888);
            bbCount = nameStore.readUInt32(inputStream);
            for (int j=0; j < bbCount; j++) {
                int sitePin = nameStore.readUInt32(inputStream);
                long gt = nameStore.readUInt64(inputStream);
                for (int k=0; k < gt; k++) {
                    int nameIndex = nameStore.readUInt32(inputStream);
                    String name = wordIndex.getEntries().get(nameIndex);
                    if (name == null) {
                        continue;
                    }
                    String stringSiteName = wordIndex.getTokensByType()
                            .get(ElementKind.SiteTypeNet)[sitePin];
                    siteInst.setSiteWireNet(design.getOrCreateNet(name), stringSiteName);
                }
            }

            // Ports: each terminal becomes a cell of type "<PORT>" named after the terminal. The
            // BEL is set only when the record has an element id and is null otherwise.
            checkHeaderValue(nameStore, inputStream, 0xDEAD9999);
            pinCount = nameStore.readUInt64(inputStream);
            for (int k=0; k<pinCount; k++) {
                PlaceDbProto.TerminalProto port =
                        nameStore.readMessage(inputStream,
                                PlaceDbProto.TerminalProto.getDefaultInstance());
                BEL bel = null;
                if (port.hasElementCatId()) {
                    int belIndex = port.getElementCatId();
                    bel = siteType.getBEL(wordIndex.getTokensByType()
                            .get(ElementKind.Element)[belIndex]);
                }
                String name = port.getTerminalName().toStringUtf8();
                Cell c = new Cell(name, bel);
                c.setType("<PORT>");
                siteInst.addCell(c);
                c.setBELFixed(port.getElementFixed());
                c.setSiteFixed(port.getSiteFixed());
            }
        }
        // Placement header version 2 adds locked sites and design nets. Each list reads at most
        // its count plus one records and stops at a record with an empty site name. Example: a
        // count of 2 allows three reads, and the third is expected to be the empty terminator.
        if (placeHeader.getVersion() >= 2) {
            checkHeaderValue(nameStore, inputStream, 0xDEADDDDD);
            long numLockedSites =
                    nameStore.readUInt64(inputStream);
            for (int i = 0; i < numLockedSites+1; i++) {
                PlaceDbProto.BlockLocProto siteRecord =
                        nameStore.readMessage(inputStream,
                                PlaceDbProto.BlockLocProto.getDefaultInstance());
                String siteName =
                        siteRecord.getSiteName().toStringUtf8();
                if (siteName.length() == 0) { // break signaled
                    break;
                }
                Site lockedSite = device.getSite(siteName);
                SiteTypeEnum siteType = null;
                String siteNetList = null;
                BEL bel = null;
                // With a null element the site type, BEL name and BEL all stay null, so
                // getCell(null) is queried and any new locked cell has no BEL.
                if (!(siteRecord.getNullElement())) {
                    siteType = SiteTypeEnum.valueOf(wordIndex.getTokensByType()
                            .get(ElementKind.SiteType)[siteRecord.getSiteTypeCatId()]);
                    siteNetList = wordIndex.getTokensByType()
                            .get(ElementKind.Element)[siteRecord.getElementCatId()];
                    bel = device.getSiteTypeInfo(siteType).getBEL(siteNetList);
                }
                // An instance already placed on the site is reused. Otherwise a new one is built
                // with the record's site type, which is null when the element is null.
                SiteInst siteInst = design.getSiteInstFromSite(lockedSite);
                if (siteInst == null)
                    siteInst = new SiteInst(siteName, design, siteType,
                            device.getSite(siteName));
                siteInst.setSiteLocked(true);
                Cell lockedCell = siteInst.getCell(siteNetList);
                // A "<LOCKED>" cell is added only when the BEL holds no cell; an existing cell is
                // marked locked where it is.
                if (lockedCell == null) {
                    lockedCell = new Cell("<LOCKED>", bel);
                    lockedCell.setBELFixed(siteRecord.getElementFixed());
                    lockedCell.setNullBEL(siteRecord.getNullElement());
                    siteInst.addCell(lockedCell);
                }
                lockedCell.setLocked(true);
                // When the record's site type differs from the instance's type, the cell keeps it
                // as the alternate blocked type.
                if (siteInst.getSiteTypeEnum() != siteType && siteType != null) {
                    lockedCell.setAltBlockedSiteType(siteType);
                }
            }
            checkHeaderValue(nameStore, inputStream, 0xDEADEEEE);
            long numDesignNets =
                    nameStore.readUInt64(inputStream);
            // Design net names use the same count-plus-one read with an empty-name terminator.
            // Each non-empty name is passed to addDesignNet.
            for (int i=0; i < numDesignNets+1; i++) {
                PlaceDbProto.ManualSiteRouteProto designNet =
                        nameStore.readMessage(inputStream,
                                PlaceDbProto.ManualSiteRouteProto.getDefaultInstance());
                if (designNet.getSiteName().size() == 0) { // break signaled
                    break;
                }
                design.addDesignNet(designNet.getSiteName().toStringUtf8());
            }
        }
    }

    /**
     * Net data starts with a header whose magic and version are stored on the design's
     * DeviceSerialization. Partition pins always follow. Global pins need version 2, extra nets 4,
     * extra net groups 5 and extra net pins 6, each after its own marker and each list ended by a
     * NoMoreData record. A list stays null when its first record is the terminator, and that null
     * is what the design receives.
     */
    protected static void readNetData(BufferedInputStream inputStream, DelimitedProtoIO nameStore, 
                                      Design design, WordIndex wordIndex) {
        DesignProtos.DesignHeader netHeader = nameStore.readMessage(inputStream,
                DesignProtos.DesignHeader.getDefaultInstance());
        checkEquals(netHeader.getMagic(), 0xDEADCCCC);
        design.getDeviceSerialization().setDesignDataVersion(Integer.valueOf(netHeader.getVersion()));
        design.getDeviceSerialization().setDesignDataMagic(Integer.valueOf(netHeader.getMagic()));

        // The list is created on the first real record, so a file with no partition pins passes
        // null to setPartitionPins.
        ArrayList<PartitionPin> list = null;

        // Loop through an arrive at the end of partition pins
        const_loop: for (;;) {
            DesignProtos.PartitionPinRecord ppr =  // Read a partition Pin Type
                    nameStore.readMessage(inputStream,
                            DesignProtos.PartitionPinRecord.getDefaultInstance());

            if (ppr.getType() == DesignProtos.PartitionPinRecord.Type.NoMoreData) break const_loop;

            if (list == null) {
                list = new ArrayList<>();
            }
            Tile tile = null;

            // Tile and wire ids are 1-based, with 0 meaning none. wireIndex stays -1 when either
            // id is absent or the wire name slot is null. Example: tile id 5 reads slot 4 of the
            // Tile table.
            if (ppr.getTileIndex() != 0){
                tile = design.getDevice()
                        .getTile(wordIndex.getTokensByType()
                                .get(ElementKind.Tile)[ppr.getTileIndex()-1]);
            }
            String wireName;
            int wireIndex = -1;
            if (ppr.getWireIndex() != 0 && tile != null) {
                wireName = wordIndex.getTokensByType()
                        .get(ElementKind.Wire)[ppr.getWireIndex()-1];
                if (wireName != null) {
                    wireIndex = tile.getWireIndex(wireName);

                }
            }
            boolean fixedPin = ppr.getFixed();
            boolean routeThru = ppr.getWireFixed();

            PartitionPin pp = new PartitionPin(tile, wireIndex, fixedPin, routeThru);


            // InstTerm pins carry instance, cell type and term names. Terminal pins carry only a
            // terminal name. Any other type ends the read.
            if (ppr.getType() == DesignProtos.PartitionPinRecord.Type.InstTerm) {

                String name = wordIndex.getLabels().get(ppr.getInstanceIndex());
                String cellType = wordIndex.getTokensByType()
                        .get(ElementKind.LibCellType)[ppr.getLibCellTypeIndex()];
                String instPin = ppr.getInstTermName().toStringUtf8();
                pp.setInstanceName(name);
                pp.setLibCellName(cellType);
                pp.setTerminalName(instPin);
            }
            else if (ppr.getType() == DesignProtos.PartitionPinRecord.Type.Terminal) {
                String name = ppr.getTerminalName().toStringUtf8();
                pp.setTerminalName(name);
            } else {
                throw new RuntimeException("ERROR: Unrecognized PPType " +
                        ppr.getType() + " while parsing partition pins in XDEF.");
            }
            list.add(pp);
        }

        design.setPartitionPins((List<PartitionPin>) list);

        // Version 3 and later use a bare marker here. Version 2 reads a whole second DesignHeader
        // and checks its magic, which replaces netHeader, so the version checks below test that
        // second header's version.
        if (netHeader.getVersion() >= 2) {
            if (netHeader.getVersion() >= 3) {
                checkHeaderValue(nameStore, inputStream, 0xDEADDDDD);
            } else {
                netHeader = nameStore.readMessage(inputStream,
                        DesignProtos.DesignHeader.getDefaultInstance());
                checkEquals(netHeader.getMagic(), 0xDEADDDDD);
            }
            DesignProtos.GlobalPinList ptr =
                    nameStore.readMessage(inputStream,
                            DesignProtos.GlobalPinList.getDefaultInstance());
            // Global pin names are set only when the list is not marked empty; otherwise the
            // design's global pins are not changed.
            if (!ptr.getEmpty()) {
                ArrayList<String> terms = new ArrayList<>(ptr.getPinCount());
                for (DesignProtos.GlobalPinList.Pin t : ptr.getPinList()) {
                    terms.add(t.getName().toStringUtf8());
                }
                design.setGlobalPinNames(terms);
            }
        }
        if (netHeader.getVersion() >= 4) {
            checkHeaderValue(nameStore, inputStream, 0xDEADEEEE);
            ArrayList<ExtraNet> pnl = null;

            // Each extra net record gives an instance by label, a terminal, a lib cell type and a
            // pin index.
            extraNetLoop : for (;;) {
                DesignProtos.ExtraNetRecord ppr =
                        nameStore.readMessage(inputStream,
                                DesignProtos.ExtraNetRecord.getDefaultInstance());

                if (ppr.getType() == DesignProtos.ExtraNetRecord.Type.NoMoreData) break extraNetLoop;
                if (pnl == null) {
                    pnl = new ArrayList<>();
                }

                ExtraNet pn = new ExtraNet();

                pn.setInstanceName(wordIndex.getLabels().get(ppr.getInstanceIndex()));
                pn.setTerminalName(ppr.getTerminalName().toStringUtf8());
                pn.setLibCellType(wordIndex.getTokensByType()
                        .get(ElementKind.LibCellType)[ppr.getLibCellTypeIndex()]);
                pn.setPinIndex(ppr.getPinIndex());

                pnl.add(pn);
            }
            design.setExtraNets(pnl);
        }
        if (netHeader.getVersion() >= 5){
            checkHeaderValue(nameStore, inputStream, 0xDEADFFFF);
            ArrayList<ExtraNetGroup> pnl = null;

            // Extra net groups use the same record shape as extra nets, with a group flag in place
            // of the pin index.
            extraNetGroupLoop : for (;;) {
                DesignProtos.ExtraNetGroupRecord ppr =
                        nameStore.readMessage(inputStream,
                                DesignProtos.ExtraNetGroupRecord.getDefaultInstance());

                if (ppr.getType() == DesignProtos.ExtraNetGroupRecord.Type.NoMoreData) break extraNetGroupLoop;
                if (pnl == null) {
                    pnl = new ArrayList<>();
                }

                ExtraNetGroup pn = new ExtraNetGroup();

                pn.setInstanceName(wordIndex.getLabels().get(ppr.getInstanceIndex()));
                pn.setTerminalName(ppr.getTerminalName().toStringUtf8());
                pn.setLibCellType(wordIndex.getTokensByType()
                        .get(ElementKind.LibCellType)[ppr.getLibCellTypeIndex()]);
                pn.setGroupFlag(ppr.getGroupFlag());

                pnl.add(pn);
            }
            design.setExtraNetGroups(pnl);
        }

        if (netHeader.getVersion() >= 6){
            checkHeaderValue(nameStore, inputStream, 0xDEADBBBB);
            ArrayList<ExtraNetPin> pnl = null;

            // Besides the label-based instance name and the typed cell type, extra net pins carry
            // two names taken directly from the record.
            extraNetPinLoop : for (;;) {
                DesignProtos.ExtraNetPinRecord ppr =
                        nameStore.readMessage(inputStream,
                                DesignProtos.ExtraNetPinRecord.getDefaultInstance());

                if (ppr.getType() == DesignProtos.ExtraNetPinRecord.Type.NoMoreData) break extraNetPinLoop;
                if (pnl == null) {
                    pnl = new ArrayList<>();
                }

                ExtraNetPin pn = new ExtraNetPin();

                pn.setInstName(ppr.getInstName().toStringUtf8());
                pn.setPinName(ppr.getPinName().toStringUtf8());
                pn.setInstanceName(wordIndex.getLabels().get(ppr.getInstanceIndex()));
                pn.setTerminalName(ppr.getTerminalName().toStringUtf8());
                pn.setLibCellType(wordIndex.getTokensByType()
                        .get(ElementKind.LibCellType)[ppr.getLibCellTypeIndex()]);
                pnl.add(pn);
            }
            design.setExtraNetPins(pnl);
        }

    }

    /**
     * Pulsed latches start with a header that gives the record count and an optional magic, which
     * is checked only when present. With zero latches the method returns before any map is
     * created, leaving the design's latch map as it was. Each latch record is followed by its
     * member entries, which must all be read, even when skipped, to keep the stream aligned.
     */
    protected static void readPulsedLatches(BufferedInputStream inputStream, DelimitedProtoIO nameStore, 
                                            Design design, WordIndex wordIndex){

        DesignProtos.TileConfigHeader ph = nameStore.readMessage(inputStream,
                DesignProtos.TileConfigHeader.getDefaultInstance());
        int numLatches = ph.getCount();
        if (ph.hasMagic()) checkEquals(ph.getMagic(), 0xDEADEEEE);
        if (numLatches == 0) return;
        // A TreeMap without a comparator orders latches by PulsedLatch's natural ordering. put
        // replaces the members of a latch that compares equal to an earlier one.
        TreeMap<PulsedLatch,List<PulsedLatchMember>> latchMap = new TreeMap<PulsedLatch, List<PulsedLatchMember>>();
        design.setPulsedLatches(latchMap);
        for (int i = 0; i < numLatches; i++) {
            DesignProtos.TileConfigRecord pl = nameStore.readMessage(inputStream,
                    DesignProtos.TileConfigRecord.getDefaultInstance());
            int tileIndex = pl.getTileIndex();
            int numMembers = pl.getEntryCount();
            PulsedLatch plObj = new PulsedLatch();
            plObj.setConfigIndex(pl.getConfigIndex());
            // Tile ids are 1-based, and 0 leaves the latch without a tile. An unknown tile name
            // drops the whole latch, but its member records are still read so the next latch
            // record starts at the right place.
            if (tileIndex != 0) {
                String tileName = wordIndex.getTokensByType().get(ElementKind.Tile)[tileIndex - 1];
                Tile tile = design.getDevice().getTile(tileName);
                plObj.setTile(tile);
                if (tile == null) {
                    MessageGenerator.briefError("Unrecognized tile " + tileName + " in pulsed latch protobuf, i=" + i);
                    for (int j = 0; j < numMembers; j++){
                        nameStore.readMessage(inputStream,
                                DesignProtos.TileConfigEntry.getDefaultInstance());
                    }
                    continue;
                }
            }
            // members stays null for a latch with no entries, and that null is stored in the map.
            List<PulsedLatchMember> members = numMembers == 0 ? null : new ArrayList<>(numMembers);
            for (int j = 0; j < numMembers; j++) {
                DesignProtos.TileConfigEntry member = nameStore.readMessage(inputStream,
                        DesignProtos.TileConfigEntry.getDefaultInstance());

                Site site = null;
                BEL bel = null;
                // Site and element ids are 1-based. A member whose site or BEL cannot be found is
                // reported and skipped after its record is read, so the latch keeps only members
                // that resolve.
                if (member.getSiteIndex() != 0) {
                    String siteName = wordIndex.getTokensByType().get(ElementKind.Site)[member.getSiteIndex()-1];
                    site = design.getDevice().getSite(siteName);
                    if (site == null) {
                        MessageGenerator.briefError("ERROR: Site" + siteName +
                                " in pulsed latch could not be found in the device " + design.getDevice().getName());
                        continue;
                    }
                }
                if (member.getElementIndex() != 0) {
                    String bel_str = wordIndex.getTokensByType().get(ElementKind.Element)[member.getElementIndex()-1];
                    Device dev = site.getTile().getDevice();
                    // BEL names are resolved against the primary type of the site's default type,
                    // not against the type placed there in the design.
                    SiteTypeEnum st = dev.getSiteTypeInfo(site.getSiteTypeEnum()).getPrimaryType();
                    SiteTypeInfo si = dev.getSiteTypeInfo(st);
                    bel = si.getBEL(bel_str);
                    if (bel == null) {
                        MessageGenerator.briefError("ERROR: Element" + bel_str + " in site "
                                + site.getName() + ",  pulsed latch could not be found in the device "
                                + design.getDevice().getName());
                        continue;
                    }
                }
                PulsedLatchMember obj = new PulsedLatchMember();
                obj.setSite(site);
                obj.setBEL(bel);
                members.add(obj);
            }
            latchMap.put(plObj, members);
        }
    }

    /**
     * Reads the routing section in one of two encodings: versions above 4 use delimited records
     * with markers, and versions 3 and 4 use text tokens and strings. A routingVersion of 0 means
     * the version is first read as a text int; a value below 3 stops with an error and leaves the
     * design unrouted. Both encodings follow the same order: a header that maps tile type wire
     * lists, an end-of-header marker, the net count and nets, then the sink count and more nets.
     * readNet parses every net with the shared routeWires table.
     */
    protected final void readRouting(BufferedInputStream inputStream, DelimitedProtoIO nameStore, Design design, WordIndex wordIndex, int routingVersion) {
        int netCount, netWordNet, sinkCount, sinkNet;
        short[][] routeWires;
        String wireName;
        int netNetType = 1;
        boolean first = true;

        if (routingVersion == 0){
            routingVersion = readInt(inputStream);
            if (routingVersion < 3) {
                MessageGenerator.briefError("ERROR: Unsupported routing version, design is unrouted.");
                return;
            }
        }
        boolean wordOp = routingVersion > 4;
        if (wordOp) {
            checkHeaderValue(nameStore, inputStream, 0xDEADCCCC);
        }

        int tileTypeCount;
        Device device = design.getDevice();
        if (wordOp) tileTypeCount = nameStore.readUInt32(inputStream);
        else tileTypeCount = readInt(inputStream);

        // Holds one slot per device tile type index. Slots stay null for tile types the header
        // does not list, and readNet then uses wire indices unchanged for those tiles.
        routeWires = new short[device.getTileInfos().length][];
        for (int i = 0; i < tileTypeCount; i++) {
            TileTypeEnum ttEnum;
            int shiftIndex, wwCount;
            TileInfo tileType;
            if (wordOp) {
                DeviceConstants.RouteTileRecord rtRec =
                        nameStore.readMessage(inputStream,
                                DeviceConstants.RouteTileRecord.getDefaultInstance());
                String tt_str = rtRec.getTileType().toStringUtf8();
                // The record is already read, so a tile type for which the device has no TileInfo
                // is simply passed over.
                if ((tileType = device.getTileInfo(
                        TileTypeEnum.valueOf(tt_str))) == null)
                    continue;
                shiftIndex = tileType.getTileIndex();
                wwCount = rtRec.getWireIndexCount();
                routeWires[shiftIndex] = new short[wwCount];
                String sName;

                // Wire ids here are 1-based into the Wire table. For file position k, the device
                // index is k when the names agree and otherwise the device index of the same name.
                // Example: if the file lists "A" at position 5 and the device has "A" at 7,
                // position 5 maps to 7. A name the device lacks stops filling this tile type, and
                // the remaining positions stay 0.
                for (int k = 0; k < wwCount; k++) {
                    int name2Index = rtRec.getWireIndex(k);
                    sName = wordIndex.getTokensByType().get(
                            ElementKind.Wire)[name2Index-1];
                    if (sName.equals(tileType.getName(k))) {
                        routeWires[shiftIndex][k] = (short) k;
                        continue;
                    }
                    if (tileType.getIndex(sName) != null) {
                        routeWires[shiftIndex][k] =
                                (short) tileType.getIndex(sName).intValue();
                        continue;
                    }

                    MessageGenerator.briefError("ERROR: Device wire set has changed, routing cannot be loaded.");
                    break;
                }
            } else {
                // In text mode an unknown tile type still has all its wire names read, which keeps
                // the stream aligned; only its mapping is skipped.
                ttEnum = TileTypeEnum.valueOf(readString(inputStream));
                shiftIndex = 0;
                wwCount = readInt(inputStream);
                if ((tileType = device.getTileInfo(ttEnum)) != null) {
                    shiftIndex = tileType.getTileIndex();
                    routeWires[shiftIndex] = new short[wwCount];
                }

                int k = 0;
                while (k < wwCount) {
                    wireName = readString(inputStream);
                    if (tileType == null) {
                        k++;
                        continue;
                    }
                    if (wireName.equals(tileType.getName(k))) {
                        routeWires[shiftIndex][k] = (short) k;
                    } else {
                        if (tileType.getIndex(wireName) == null) {
                            MessageGenerator.briefError("ERROR: Device wire set has changed, routing cannot be loaded.");
                            break;
                        }
                        routeWires[shiftIndex][k] = (short) tileType.getIndex(wireName).intValue();
                    }
                    k++;
                }
            }
        }
        // consume 'END HEADER'
        if (wordOp) {
            // The header ends with a marker in record mode or the literal string END_HEADER in
            // text mode; anything else means the header was misparsed.
            checkHeaderValue(nameStore, inputStream, 0xDEADDDDD);
        } else {
            String endHeaderStr = readString(inputStream);
            if (!endHeaderStr.equals("END_HEADER")) {
                throw new RuntimeException("ERROR: Problem reading XDEF routing header");
            }
        }

        if (wordOp)  netCount = nameStore.readUInt32(inputStream);
        else netCount = readInt(inputStream);
        // In text mode two ints come before the first net. The first is read only to advance the
        // stream. The second sets the net type passed to every following readNet call. Record mode
        // always passes 1.
        if (netCount > 0) {
            // if there are nets to read
            if (wordOp) {
                for (int i = 0; i < netCount; i++) {
                    readNet(inputStream, first, 1, design, nameStore
                            , wordIndex, routeWires);
                    // first is true only for the first readNet call in the whole section, sinks
                    // included, because readNet reads extra fields for that net.
                    first = false;
                }
            } else {
                netWordNet = readInt(inputStream);
                netNetType = readInt(inputStream);

                    for (int i = 0; i < netCount; i++) {
                        readNet(inputStream, first, netNetType, design, null, wordIndex, routeWires);
                        first = false;
                    }
                }
        }
        // end nets
        if (wordOp) {
            checkHeaderValue(nameStore, inputStream, 0xDEADEEEE);
        }
        // Sink nets follow the regular nets. In text mode the two ints before them are read here
        // only when no regular nets came first; otherwise they were read before those nets. Record
        // mode passes netNetType, which stays 1 in that mode.
        if (wordOp) sinkCount = nameStore.readUInt32(inputStream);
        else sinkCount = readInt(inputStream);
        if (wordOp) {
            for (int i = 0; i < sinkCount; i++) {
                readNet(inputStream, first, netNetType, design, nameStore, wordIndex, routeWires);
                first = false;
            }
        } else {
            if (netCount == 0 && sinkCount > 0) {
                sinkNet = readInt(inputStream);
                netNetType = readInt(inputStream);
            }
            for (int i = 0; i < sinkCount; i++) {
                readNet(inputStream, first, netNetType, design, null, wordIndex, routeWires);
                first = false;
            }
        }
    }

    /**
     * Maps the special top values of the 16-bit arc field to their arc types. Every other value
     * means GENERAL, and readNet then uses it as a position among backward PIPs. Example: 0xFFFE
     * gives GAP, while 7 gives GENERAL.
     */
    public static ArcType toPipType(int i) {
        ArcType switch_result = ArcType.GENERAL;
        switch (i) {
            case 0xFFFB: {
                switch_result = ArcType.STUB;
                break;
            }
            case 0xFFFC: {
                switch_result = ArcType.DELAY;
                break;
            }
            case 0xFFFD: {
                switch_result = ArcType.LOGICAL_DRIVER;
                break;
            }
            case 0xFFFE: {
                switch_result = ArcType.GAP;
                break;
            }
            case 0xFFFF: {
                switch_result = ArcType.NULL;
                break;
            }
            default: {
                switch_result = ArcType.GENERAL;
                break;
            }
        }
        return switch_result;
    }

    /**
     * Filled only for the net named by routeDumpName: net name to a map from "tile/wire" to the
     * formatted entry text. The field is static, so its contents persist across readers and reads.
     */
    static protected TreeMap<String,TreeMap<String,String>> routeDumps;

    /**
     * When set to a net name, readNet prints each routing entry of that net and records it in
     * routeDumps. When null, no net matches.
     */
    public static String routeDumpName = null;

    /**
     * routeWires maps the file's wire indices of each tile type listed in the routing header to
     * the device's.
     */
    private Net readNet(BufferedInputStream inputStream, boolean first, int netNetType, Design design, DelimitedProtoIO nameStore
            , WordIndex wordIndex, short[][] routeWires) {
        // Reads one net's routing and adds its PIPs. A net is a list of nodes, and each node is a
        // list of entries giving a tile, a wire index remapped through routeWires, an arc value
        // and flag bits 25 to 29. General arcs become PIPs at once. Other arc types wait in a
        // per-node pending list and are applied to the next general PIP; gap and null cases emit
        // PIPs directly, and delay entries change the net's last PIP. Site pins met along the way
        // go into the reader's two pin maps.
        Net net;

        // nameStore is available therefore we are in word op mode
        // Get the net name and other pieces of info to init the first struct to keep track of
        Integer intValue;
        // Text mode: a net name, then a fixed sequence of ints. Some appear only for the first net
        // or when netNetType is positive. All are read only to advance, except intValue, which is
        // the node count.
        if (nameStore == null) {
            net = design.getOrCreateNet(readString(inputStream));
            if (netNetType > 0) {
                readInt(inputStream);
            }
            if (first) {
                readInt(inputStream);
            }
            readInt(inputStream);
            if (first) {
                readInt(inputStream);
                readInt(inputStream);
                readInt(inputStream);
            }
            intValue = readInt(inputStream);
            readInt(inputStream);
            if (first) {
                readInt(inputStream);
                readInt(inputStream);
            }
        } else {
            String netName;
            DeviceConstants.ProxyNetInfo proxy =
                    nameStore.readMessage(inputStream,
                            DeviceConstants.ProxyNetInfo.getDefaultInstance());
            // Proxy ids 1 to 3 map to fixed global net names, and any other proxy id ends the
            // read. Non-proxy ids index the entries table.
            if (proxy.getIsProxy()) {
                switch(proxy.getIndex()){
                    case 1:
                        netName = "GLOBAL_LOGIC0";
                        break;
                    case 2:
                        netName = "GLOBAL_LOGIC1";
                        break;
                    case 3:
                        netName = "GLOBAL_DUMMY_ROUTE";
                        break;
                    default:
                        throw new RuntimeException("ERROR: Unhandled ProxyNet Type " + proxy.getIndex());
                }
            } else {
                netName = wordIndex.getEntries().get(proxy.getIndex());
            }
            net = design.getOrCreateNet(netName);
            DeviceConstants.RouteWireCount count =
                    nameStore.readMessage(inputStream,
                            DeviceConstants.RouteWireCount.getDefaultInstance());
            intValue = count.getCount();
        }
        int node_count = intValue;

        // Custom section to dump routines
        final boolean routedDumpEnabled = net.getName().equals(routeDumpName);
        TreeMap<String,String> pipDumpMap = null;

        // Create a new object for every node and start parsing out the node
        for (int j = 0; j < node_count; ++j) {
            int isVersal = -1;
            int entryCount;


            // In text mode each node starts with its entry count and a flag that selects the entry
            // layout. The first node of the first net also carries two extra ints, after which the
            // local first flag is cleared.
            if (nameStore == null) {
                entryCount = readInt(inputStream);
                isVersal = readInt(inputStream);
                if (first) {
                    readInt(inputStream);
                    readInt(inputStream);
                    first = false;
                }
            } else {
                DeviceConstants.RouteWireCount wCount =
                        nameStore.readMessage(inputStream,
                                DeviceConstants.RouteWireCount.getDefaultInstance());
                entryCount = wCount.getCount();
            }
            ArrayList<ArcType> pips = new ArrayList<>();

            // Set when the first entry is a logical driver.
            boolean oddTile = false;
            // Set to 1 by a GAP entry without a tile whose odd flag is on. The next gap PIP
            // emitted in this node then gets end flag 19, and emitting that PIP resets this value
            // to 0.
            int lastPinEle = 0;

            Node firstNode = null;

            for (int i = 0; i < entryCount; ++i) {
                boolean dRoute = false;
                int secondWord = 0;
                int firstWord;
                int tileInt;
                int wireIndex;
                int pipArcType;
                if (nameStore == null) {
                    firstWord = readInt(inputStream);
                    secondWord = readInt(inputStream);
                    // Layout with a positive flag: the tile comes in its own int, the wire index
                    // is the whole second word, the arc value is in the low 16 bits of the first
                    // word, and bit 24 marks an inverted arc.
                    if (isVersal > 0) {
                        tileInt = readInt(inputStream);
                        wireIndex = secondWord;
                        pipArcType = firstWord & 0xFFFF;
                        dRoute = (firstWord >> 24 & 1) == 1;
                    } else {
                        // The default layout packs the tile into the low 22 bits of the first
                        // word, and the wire and arc values into the high and low halves of the
                        // second word. Example: words 0x00000805 and 0x0003000A give tile 2053,
                        // wire 3 and arc 10, which is GENERAL.
                        tileInt = firstWord & 0x3FFFFF;
                        wireIndex = secondWord >>> 16 & 0xFFFF;
                        pipArcType = secondWord & 0xFFFF;
                    }
                } else {
                    DeviceConstants.RouteNodeRecord rn =
                            nameStore.readMessage(inputStream,
                                    DeviceConstants.RouteNodeRecord.getDefaultInstance());
                    tileInt = rn.getTileIndex();
                    wireIndex = rn.getWireIndex();
                    firstWord = rn.getFlags();
                    pipArcType = firstWord & 0xFFFF;
                }
                // All layouts share flag bits 25 to 29 of the first word. In the default layout
                // they sit above the 22 tile bits, so they do not overlap.
                boolean lastPip = (firstWord >> 29 & 1) == 1;
                boolean currPipFixed = (firstWord >> 28 & 1) == 1;
                boolean oddPossibly = (firstWord >> 27 & 1) == 1;
                boolean beginsOdd = (firstWord >> 26 & 1) == 1;
                boolean endsOdd = (firstWord >> 25 & 1) == 1;
                String tName = null;
                Tile tile;
                // A tile field with all 22 bits set means no tile. Such entries skip the wire
                // remapping, the node lookup and the branches below that need a tile.
                tile = tileInt == 0x3FFFFF ? null : design.getDevice().getTile(tileInt);
                short[] tileWires = tile == null ? null
                        : routeWires[design.getDevice().getTileInfo(tile.getTileTypeEnum()).getTileIndex()];
                // The file's wire position is replaced by the device's index for this tile type.
                // Tile types without a header list keep the raw value.
                if (tileWires != null) wireIndex = tileWires[wireIndex];
                tName = tile == null ? null : tile.getWireName(wireIndex);

                // Dump keys are "tile/wire", with placeholder words when either part is missing.
                // The value shows both raw words, six flag markers, the arc number and its type
                // name. A later entry with the same key replaces the earlier one.
                if (routedDumpEnabled) {
                    if (pipDumpMap == null) {
                        pipDumpMap = new TreeMap<>();
                    }
                    if (routeDumps == null) {
                        routeDumps = new TreeMap<>();

                    }


                    String k = (tile == null) ? "NoTile" : tile.getName();
                    String v = (tName == null) ? "NoWire" : tName;

                    char[] boolChars = {' ',' ',' ',' ',' ',' '};

                    if (oddPossibly & endsOdd) boolChars[0] = '[';
                    if (oddPossibly) boolChars[1] = '{';
                    if (currPipFixed) boolChars[2] = '*';
                    if (lastPip) boolChars[3] = '!';
                    if (beginsOdd) boolChars[4] = '}';
                    if (beginsOdd & endsOdd) boolChars[5] = ']';

                    ArcType astg = toPipType(pipArcType);

                    k += "/" + v;
                    v = String.format("[w1:%8x][w2:%8x] %s (%5d) %s", firstWord, secondWord, new String(boolChars), pipArcType, astg.name());
                    System.out.println(v + " " + k);

                    pipDumpMap.put(k,v);


                }

                // Entry 0 becomes firstNode. When entry 0 is a logical driver, oddTile is set just
                // after this check, so entry 1 replaces it. A site pin on that wire is recorded as
                // the net's source pin.
                if ((i == 0 || (i == 1 && oddTile)) && tile != null){
                    // specify that this is the first entry to further additon of pips
                    Node currNode = new Node(tile, wireIndex);
                    firstNode = currNode;

                    SitePin scource = null;
                    if ((scource = firstNode.getSitePin()) != null) {
                        sitePinNets.put(scource, net);
                    }
                }

                ArcType apt = toPipType(pipArcType);

                if (i == 0 && apt == ArcType.LOGICAL_DRIVER) {
                    oddTile = true;
                }
                // The arc value counts non-routethru backward PIPs across all wires of the node,
                // in wire order and then arc order, and the PIP whose count equals the value is
                // added. Example: value 2 with backward arcs [normal, routethru, normal, normal]
                // on the first wire counts 0, skip, 1, 2, so arc index 3 is chosen. If no arc
                // matches, no PIP is added and the pending types remain.
                if (apt == ArcType.GENERAL && tile != null) {
                    // Find the backward pip whose position among the node's wires matches the arc index
                    int realCount = -1;
                    RouteNode rn = new RouteNode(tile, wireIndex);
                    Wire[] srcWires = rn.getWiresInNode();
                    mc: for (Wire srcWire: srcWires) {
                        Arc[] bips = srcWire.getTile().getBackwardTilePIPs(srcWire.getWireIndex());
                        for (int arcIndex = 0; arcIndex < bips.length; arcIndex++) {
                            if (bips[arcIndex].isRouteThru()) continue;
                            realCount++;
                            if (realCount == pipArcType) {
                                Arc  p = bips[arcIndex];
                                PIP tpip = new PIP(srcWire, p, false);
                                tpip.setStartFlag19(lastPip);

                                tpip.setIsPIPFixed(currPipFixed);

                                tpip.setArcInverted(dRoute);

                                // Pending types from earlier entries of this node are applied to
                                // this PIP and then cleared. A gap flag is dropped when the PIP's
                                // end wire is not null.
                                if (!pips.isEmpty()) {
                                    for (ArcType a : pips) tpip.applyArcType(a);
                                    if (tpip.isGapArc() && !tpip.isEndWireNull()) {
                                        tpip.setGapArc(false);
                                    }
                                    pips.clear();
                                }

                                net.addPIP(tpip);
                                break mc;
                            }
                        }
                    }
                    tile.getWireName(wireIndex);
                    // A general arc reached after the first entry, on a wire with an input site
                    // pin, records that pin as a sink of the net.
                    if (i != 0 && tile != null) {
                        Node srcNode = new Node(tile, wireIndex);
                        SitePin sSite = srcNode.getSitePin();
                        if (sSite != null && sSite.isInput()) {
                            sinkSitePinNets.put(sSite, net);
                        }
                    }

                } else {
                    // A NULL entry turns a pending STUB into START_STUB, and the NULL itself is
                    // then queued as well. After a pending GAP, it instead emits a gap PIP that
                    // ends at no wire and skips the rest of the entry, leaving the pending list
                    // unchanged.
                    if (apt == ArcType.NULL && tile != null && pips.size() > 0) {
                        int idx = pips.size() - 1;
                        if (pips.get(idx) == ArcType.STUB) {
                            pips.set(idx, ArcType.START_STUB);
                        } else if (pips.get(idx) == ArcType.GAP) {
                            PIP tpip = new PIP(tile, wireIndex, PIP.NULL_END_WIRE_IDX);
                            tpip.setGapArc(true);
                            net.addPIP(tpip);
                            if (beginsOdd) tpip.setEndFlag18();
                            if (lastPinEle != 0) tpip.setEndFlag19();
                            lastPinEle = 0;
                            net.setHasGapRouting(true);

                            continue;
                        }
                    }
                    // A GAP entry with a tile emits a gap PIP at once. On entry 1, a pending NULL
                    // first produces a null-arc PIP at firstNode, and firstNode is then cleared. A
                    // GAP entry without a tile instead stores its odd flag in lastPinEle and is
                    // queued.
                    if (apt == ArcType.GAP) {
                        if (tile != null) {
                            if (i == 1) {
                                // Check last pip entry and and signal last pip for the first entry
                                if (firstNode != null) {
                                    if (pips.size() > 0 && pips.get(pips.size() - 1) == ArcType.NULL) {
                                        PIP firstTPip = new PIP(firstNode.getTile(), firstNode.getWireIndex(), PIP.NULL_END_WIRE_IDX);
                                        firstTPip.setNullArc();
                                        net.addPIP(firstTPip);
                                    }
                                }
                                firstNode = null;
                            }
                            PIP tpip = new PIP(tile, wireIndex, PIP.NULL_END_WIRE_IDX);
                            tpip.setGapArc(true);
                            net.addPIP(tpip);
                            if (beginsOdd) tpip.setEndFlag18();
                            if (lastPinEle != 0 || oddPossibly) tpip.setEndFlag19();
                            lastPinEle = 0;
                            net.setHasGapRouting(true);
                            continue;
                        }
                        lastPinEle = oddPossibly ? 1 : 0;
                    }

                    // A DELAY entry changes the net's most recent PIP, storing this entry's wire
                    // index as the delay index, so a PIP must already exist. The entry is not
                    // queued.
                    if (apt == ArcType.DELAY) {
                        PIP tpip = net.getPIPs().get(net.getPIPs().size()
                                -1);
                        tpip.setDelayIndex(wireIndex);
                        tpip.setDelayArc();

                    } else {
                        // The remaining types (STUB, LOGICAL_DRIVER, NULL and GAP without a tile)
                        // wait here for the next general PIP in this node. The list belongs to one
                        // node and is dropped when the node ends.
                        pips.add(apt);
                    }
                }
            }
        }
        if (routedDumpEnabled) {
            for (PIP pip : net.getPIPs()){
                StringBuilder str = new StringBuilder();
                if (pip.isStub()) str.append(" isStub");
                if (pip.isDelayArc()) str.append(" isDelayArc, index=" + pip.getDelayIndex());
                if (pip.isLogicalDriver())str.append(" isLogicalDriver");
                if (pip.isGapArc())str.append(" isGap");
                if (pip.isNullArc())str.append(" isNull");
                if (pip.isArcInverted())str.append(" isInverted");
                if (pip.isPIPFixed())str.append(" isFixed");
                if (pip.isStartStub())str.append(" isStartStub");

            }
            // Each dumped net's map replaces any map already stored under the same net name.
            routeDumps.put(net.getName(), pipDumpMap);
        }

        return net;
    }

    /**
     * Turns the pins collected by readNet into SitePinInsts, sources first and then sinks, and
     * empties both maps. It must run after placement, because it looks up the site instance placed
     * on each pin's site.
     */
    protected final void applySitePinNets(Design design) {
        for (Map.Entry<SitePin,Net> entry : sitePinNets.entrySet()) {
            SitePin sp = entry.getKey();
            Net net = entry.getValue();
            String pinName = sp.getPinName();
            SiteInst si = design.getSiteInstFromSite(sp.getSite());
            if (si != null) {
                // If we predicted a sitePin after the design was loaded, we must use the
                // correct pin name for the current site type
                SiteTypeEnum placedSiteTypeEnum = si.getSiteTypeEnum();
                // The pin name is translated only when the placed type is known and differs from
                // the site's default type.
                if (placedSiteTypeEnum != null){
                    if (sp.getSite().getSiteTypeEnum() != placedSiteTypeEnum) {
                        pinName = design.getDevice().getSiteTypeInfo(placedSiteTypeEnum).translatePinName(pinName);
                    }
                }
            } else {
                // This is the case where a site is untouched in the current design
                // We need to create a new one because if a static net is sourced here
                // we need this site instance to record that.
                if (net.isStaticNet()) {
                    // The new instance is named STATIC_SOURCE_ followed by the site name and uses
                    // the site's default type. Non-static nets on empty sites get no pin.
                    Site s = sp.getSite();
                    si = new SiteInst("STATIC_SOURCE_" + s.getName(), design, s.getSiteTypeEnum(), s);
                    si.place(sp.getSite());
                    design.addSiteInst(si);
                }
            }
            if (si != null) {
                // The pin's direction follows the device pin: it is added as an output unless the
                // device reports an input.
                net.addPin(new SitePinInst(!sp.isInput(), pinName, si), false);
            }
        }

        for (Map.Entry<SitePin,Net> entry : sinkSitePinNets.entrySet()) {
            SitePin sp = entry.getKey();
            Net net = entry.getValue();
            SiteInst si = design.getSiteInstFromSite(sp.getSite());
            if (si != null) {

                // If we predicted a sitePin after the design was loaded, we must use the
                // correct pin name for the current site type
                SiteTypeEnum placedSiteTypeEnum = si.getSiteTypeEnum();
                if (placedSiteTypeEnum != null){
                    if (sp.getSite().getSiteTypeEnum() != placedSiteTypeEnum) {
                        // Unlike the source loop, this writes the translated name back into the
                        // SitePin, so the lookups below use the name that is valid for the placed
                        // type.
                        String pName = design.getDevice().getSiteTypeInfo(si.getSiteTypeEnum()).translatePinName(sp.getPinName());
                        if (!pName.equals(sp.getPinName())) {
                            sp.setPinName(pName);
                        }
                    }
                }
                // A sink pin is added when the pin's site wire already carries a net with the same
                // name. Otherwise routeSitePin is tried, and the pin is added only when it returns
                // true.
                Net currNet = si.getSiteWireNets().get(sp.getPinName());

                if ((currNet != null && currNet.getName().equals(net.getName())) ||
                        si.routeSitePin(sp, net)) {
                    net.addPin(new SitePinInst(false, sp.getPinName(), si), false);
                }
            }
        }
        // Clearing lets the reader be reused; without it, pins from one design would be applied to
        // the next.
        sitePinNets.clear();
        sinkSitePinNets.clear();
    }
    /**
     * Reads in an XDEF stream and adds the Design information to the specified Design, Returns
     * the specified design.
     */
    public final Design read(Design design, InputStream in, CodePerfTracker t) {
        // readFile seeks with a FileChannel, so the stream is first copied to a file in the
        // current directory named with a process and host id. Files.copy without options fails if
        // that file already exists. The file is deleted in finally even when reading fails, and a
        // failed delete is only printed.
        String tmp = ".temp_xdef_" + FileTools.getUniqueProcessAndHostID() + ".xdef";
        Path path = FileSystems.getDefault().getPath(tmp);
        try {
            try {
                Files.copy(in, path);
                readFile(design, path.toString(), t);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        } finally {
            try {
                Files.delete(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return design;
    }

    /**
     * Reads the sections in file order on one BufferedInputStream. The exception is the cache
     * tables, which lie at the placement-end offset and are read by moving the channel there and
     * back. Pulsed latches need a version above 12. Routing is read only when the header's routed
     * flag is set, and applySitePinNets follows it. Timer phases are named on stop only when
     * parallelism is on.
     */
    private Design readFile(final Design design, final String parPathName, CodePerfTracker t){

        t.start("Read XDEF Header", ParallelismTools.getParallel());
        try (FileInputStream inputStream = new FileInputStream(parPathName);
             BufferedInputStream bufferedInput = new BufferedInputStream(inputStream)) {
            FileChannel chan = inputStream.getChannel();
            DelimitedProtoIO nameStore = new DelimitedProtoIO();

            DeviceSerialization fileHeader;
            // READ HEADER
            fileHeader = readFileHeader(bufferedInput, nameStore);
            // Stored before any other section is read, because readNetData records its version and
            // magic on this object.
            design.setDeviceSerialization(fileHeader);

            // The position is saved before the seek and restored after the cache tables, so the
            // channel returns to where it stood before the jump.
            long streamPosition = chan.position();
            long cacheOffset = fileHeader.getPlacementEnd();
            chan.position(cacheOffset);

            // A separate buffered stream over the same file reads from the new channel position
            // and is used only for the cache tables.
            BufferedInputStream cacheInput = new BufferedInputStream(inputStream);
            WordIndex wordIndex = readCacheTables(cacheInput, nameStore);
            chan.position(streamPosition);
            t.stop(ParallelismTools.getParallel() ? "Read XDEF Header" : null);

            t.start("Read XDEF Placement", ParallelismTools.getParallel());
            readPlacement(bufferedInput, nameStore, wordIndex, design);
            readNetData(bufferedInput, nameStore, design, wordIndex);
            if (fileHeader.getXdefVersion() > 12) {
                readPulsedLatches(bufferedInput, nameStore, design, wordIndex);
            }

            t.stop(ParallelismTools.getParallel() ? "Read XDEF Placement" : null);

            t.start("Read XDEF Routing", ParallelismTools.getParallel());
            if (fileHeader.isRouted()) {
                // Passing 0 makes readRouting read the routing version from the stream.
                readRouting(bufferedInput, nameStore, design, wordIndex, 0);
                applySitePinNets(design);
            }
            t.stop(ParallelismTools.getParallel() ? "Read XDEF Routing" : null);

        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return design;
    }
}
