package unnamed;

import com.ellarel.rapidwright.design.AltPinMapping;
import com.ellarel.rapidwright.design.Cell;
import com.ellarel.rapidwright.design.Design;
import com.ellarel.rapidwright.design.Net;
import com.ellarel.rapidwright.design.PartitionPin;
import com.ellarel.rapidwright.design.SiteInst;
import com.ellarel.rapidwright.design.SitePinInst;
import com.ellarel.rapidwright.design.c;
import com.ellarel.rapidwright.design.e;
import com.ellarel.rapidwright.design.g;
import com.ellarel.rapidwright.device.BEL;
import com.ellarel.rapidwright.device.Device;
import com.ellarel.rapidwright.device.Node;
import com.ellarel.rapidwright.device.PIP;
import com.ellarel.rapidwright.device.Site;
import com.ellarel.rapidwright.device.SitePIPStatus;
import com.ellarel.rapidwright.device.SitePin;
import com.ellarel.rapidwright.device.SiteTypeEnum;
import com.ellarel.rapidwright.device.Tile;
import com.ellarel.rapidwright.device.TileTypeEnum;
import com.ellarel.rapidwright.device.Wire;
import com.ellarel.rapidwright.device.a;
import com.ellarel.rapidwright.device.j;
import com.ellarel.rapidwright.device.k;
import com.ellarel.rapidwright.device.m;
import com.ellarel.rapidwright.router.RouteNode;
import com.ellarel.rapidwright.tests.CodePerfTracker;
import com.ellarel.rapidwright.util.FileTools;
import com.ellarel.rapidwright.util.MessageGenerator;
import com.ellarel.rapidwright.util.Pair;
import com.ellarel.rapidwright.util.ParallelismTools;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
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
    private byte[] buffer; // 32 byte

    private Map<SitePin,Net> sitePinNets = new HashMap<>();
    private Map<SitePin,Net> sinkSitePinNets = new HashMap<>();

    public XdefReader() {
        offset = 0;
        buffer = new byte[32];
    }

    private static void checkEquals(int a, int b) {
        if (a != b)
            throw new RuntimeException("ERROR Reading XDEF file, appears corrupt.");
    }

    private static void checkCount(int count) {
        if (count < 0 || count > Integer.MAX_VALUE - 4)
            throw new RuntimeException("ERROR Reading XDEF file, appears corrupt.");
    }

    private static void checkIndex(int index, int size) {
        if (index < 0 || index >= size)
            throw new RuntimeException("ERROR Reading XDEF file, appears corrupt.");
    }

    /**
     * Reads a varint, checks that it matches the given expected value.
     */
    private static void checkHeaderValue(NetlistNameStore nameStore, BufferedInputStream inputStream, int expected) {
        checkEquals(nameStore.readVarint(inputStream), expected);
    }

    private c readHeaderFields(BufferedInputStream bufferedInput) {
        c fileHeader = new c();
        fileHeader.a(readString(bufferedInput));
        fileHeader.a(readInt(bufferedInput));
        fileHeader.b(readInt(bufferedInput));
        fileHeader.c(readInt(bufferedInput));
        fileHeader.d(readInt(bufferedInput));
        fileHeader.b(readString(bufferedInput));
        fileHeader.a(readInt(bufferedInput) != 0);
        fileHeader.e(readInt(bufferedInput));
        fileHeader.c(readString(bufferedInput));
        fileHeader.d(readString(bufferedInput));
        fileHeader.e(readString(bufferedInput));

        readInt(bufferedInput);
        readInt(bufferedInput);

        int numHashValues = readInt(bufferedInput);
        checkCount(numHashValues);
        fileHeader.f(numHashValues);
        for (int i = 0; i < 3; i++) {
            readInt(bufferedInput);
        }

        // Build the arrays components of the obj.
        int[] designSizes = new int[numHashValues];
        int[] nextLevelXCount = new int[numHashValues];
        int[] nextLevelYCount = new int[numHashValues];
        String[] instTypes = new String[numHashValues];
        for (int i = 0; i < numHashValues; i++) {
            designSizes[i] = readInt(bufferedInput);
            nextLevelXCount[i] = readInt(bufferedInput);
            nextLevelYCount[i] = readInt(bufferedInput);
            instTypes[i] = readString(bufferedInput);
        }
        fileHeader.a(designSizes);
        fileHeader.b(nextLevelXCount);
        fileHeader.c(nextLevelYCount);
        fileHeader.a(instTypes);
        fileHeader.c(Long.parseUnsignedLong(readToken(bufferedInput)));
        fileHeader.g(readInt(bufferedInput));
        return fileHeader;
    }

    /**
     * Returns a string of the length given by the next int
     */
    private String readString(BufferedInputStream bufferedInput) {
        int length = readInt(bufferedInput);
        checkCount(length);
        // 1 byte padding
        byte[] buffer2 = new byte[0];
        try {
            buffer2 = bufferedInput.readNBytes(length + 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        checkEquals(buffer2.length, length + 1);
        return new String(buffer2, 1, length);
    }

    /**
     * Parses out the next int.
     */
    private int readInt(BufferedInputStream bufferedInput) {
        return Integer.parseInt(readToken(bufferedInput));
    }

    /**
     * Parses out the next numeric token
     */
    private String readToken(BufferedInputStream bufferedInput) {
        bufferedInput.mark(32);
        int lengthSpace = 0;
        int l = 0;
        try {
            bufferedInput.read(buffer);
            bufferedInput.reset();
            if (buffer[0] == ' '){
                l = 1; // Skip the beginning space and move forward
                lengthSpace = 1;
            }
            while (l < buffer.length && ((48 <= buffer[l] && buffer[l] <= 57) || buffer[l] == '-')){
                l++;
            }
            bufferedInput.skip(l);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new String(buffer, lengthSpace, l-lengthSpace);
    }

    private c readFileHeader( BufferedInputStream bufferedInput, NetlistNameStore nameStore) {
        c fileHeader = null;
        String magicString = "Ellarel_Design_Exchange_Format";
        try {
            byte[] buffer2 = new byte[magicString.length()];
            bufferedInput.read(buffer2);
            if (!Arrays.equals(buffer2, magicString.getBytes())) {
                System.out.println(Arrays.toString(buffer2) + " " + Arrays.toString(magicString.getBytes()));
                throw new RuntimeException("ERROR: Couldn't read XDEF file!");
            }
            fileHeader = readHeaderFields(bufferedInput);
            DesignRecords.ExtraBlockRecord er = nameStore.readRecord(bufferedInput, DesignRecords.ExtraBlockRecord.defaultInstance());
            fileHeader.a(er.getVersionMajor());
            fileHeader.b(er.getVersionMinor());
            if (fileHeader.d() <= 9){
                throw new RuntimeException("ERROR: This version of XDEF is not supported!");
            }
            if (fileHeader.d() > 11){
                // Can read some extra header fields here
                readExtraHeader(bufferedInput, nameStore, fileHeader);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileHeader;
    }

    protected static void readExtraHeader(BufferedInputStream inputStream, NetlistNameStore nameStore, c f){
        DesignRecords.FlagRecord er = nameStore.readRecord(inputStream, DesignRecords.FlagRecord.defaultInstance());
        int flag = er.getValue();
        f.b(flag != 0);
    }

    protected static void readStringTables(BufferedInputStream inputStream, NetlistNameStore nameStore, WordIndex wordIndex) {
        int count;

        int kind = nameStore.readVarint(inputStream);
        if (kind == 0xDEAD2222) {
            nameStore.readRecord(
                    inputStream, CatalogRecords.CatalogVersion.defaultInstance());

            checkHeaderValue(nameStore, inputStream, 0xDEADCCCC);
        } else if (kind != 0xDEADAAAA) {
            throw new RuntimeException(
                    "ERROR: Corrupted file when reading XDEFCache Header");
        }

        count = nameStore.readVarint(inputStream);
        checkCount(count);

        ArrayList<String> entries = new ArrayList<String>();
        entries.addAll(Collections.nCopies(count+4,null));
        wordIndex.setEntries(entries);

        for (int i=0; i<count; i++) {
            CatalogRecords.CatalogString catstr = nameStore.readRecord(
                    inputStream, CatalogRecords.CatalogString.defaultInstance());
            checkIndex(catstr.getId(), entries.size());
            entries.set(catstr.getId(), catstr.getBytes().toStringUtf8());
        }
        entries.set(1, "GLOBAL_LOGIC0");
        entries.set(2, "GLOBAL_LOGIC1");
        entries.set(3, "GLOBAL_USEDNET");

        // Labels
        checkHeaderValue(nameStore, inputStream, 0xDEADBBBB);
        count = nameStore.readVarint(inputStream);
        checkCount(count);

        ArrayList<String> labels = new ArrayList<String>();
        labels.addAll(Collections.nCopies(count+4,null));
        wordIndex.setLabels(labels);

        for (int i=0; i<count; i++) {
            CatalogRecords.CatalogString catstr = nameStore.readRecord(
                    inputStream, CatalogRecords.CatalogString.defaultInstance());
            checkIndex(catstr.getId(), labels.size());
            labels.set(catstr.getId(), catstr.getBytes().toStringUtf8());
        }
    }

    protected static void readDeviceCatalog(BufferedInputStream inputStream, NetlistNameStore nameStore, WordIndex wordIndex) {
        CatalogRecords.CatalogHeader catHdr =
                nameStore.readRecord(inputStream,
                        CatalogRecords.CatalogHeader.defaultInstance());
        checkEquals(catHdr.getVersion(), 0xDEAD1111);

        EnumMap<StringCategory,String[]> tokensByType = new EnumMap<>(StringCategory.class);
        wordIndex.setTokensByType(tokensByType);

        for (StringCategory expectedStrCat : StringCategory.values()) {
            // Skip reading over Site table if supportLevel < 2
            if (expectedStrCat == StringCategory.Site &&
                    catHdr.getSupportLevel() < 2) {
                continue;
            }
            CatalogRecords.CatalogEntry catEntry = nameStore.readRecord(
                    inputStream, CatalogRecords.CatalogEntry.defaultInstance());

            StringCategory strCat =
                    StringCategory.valueOf(catEntry.getTypeName().toStringUtf8());
            if (expectedStrCat != strCat) {
                throw new RuntimeException("ERROR: Device catalog entries out of order");
            }
            int count = catEntry.getCount();
            checkCount(count);
            String[] table = new String[count+1];
            for (int i=0; i<count; i++) {
                CatalogRecords.CatalogLabel catLabel =
                        nameStore.readRecord(inputStream,
                                CatalogRecords.CatalogLabel.defaultInstance());

                checkIndex(catLabel.getId(), table.length);
                table[catLabel.getId()] = catLabel.getBytes().toStringUtf8();
            }
            tokensByType.put(strCat, table);
        }
    }

    /**
     * Reads all the string and label tables, return a WordIndex
     */
    private static WordIndex readCacheTables(BufferedInputStream inputStream, NetlistNameStore nameStore){
        WordIndex wi = new WordIndex();
        readStringTables(inputStream, nameStore, wi);
        readDeviceCatalog(inputStream, nameStore, wi);
        return wi;
    }

    /**
     * Read the Placement portion of XDEF
     */
    protected static void readPlacement(BufferedInputStream inputStream, NetlistNameStore nameStore, 
                                        WordIndex wordIndex, Design design) {
        Device device = design.getDevice();

        PlacementRecords.PlacementHeader placeHeader =
                nameStore.readRecord(inputStream,
                        PlacementRecords.PlacementHeader.defaultInstance());
        checkEquals(placeHeader.getVersion(), 0xDEAD0000);
        long siteCount, sitePinOffset, pinCount, bbCount, tempCount;

        siteCount =
                nameStore.readRecord(inputStream,
                        PlacementRecords.SiteCountRecord.defaultInstance()).getCount();


        for (int i=0; i<siteCount; i++) {
            PlacementRecords.SiteRecord siteRecord =
                    nameStore.readRecord(inputStream,
                            PlacementRecords.SiteRecord.defaultInstance());
            checkEquals(siteRecord.getCheck(), 0xDEAD3333);

            Site site = device.getSite(
                    siteRecord.getSiteName().toStringUtf8());
            int typeIndex = siteRecord.getTypeIndex();
            String typeName = wordIndex.getTokensByType()
                    .get(StringCategory.SiteType)[typeIndex];
            SiteInst siteInst = new SiteInst(
                    site.getName(), design, SiteTypeEnum.valueOf(typeName), site);
            j siteType =  device.a(SiteTypeEnum.valueOf(typeName));

            sitePinOffset = nameStore.readVarint(inputStream);
            pinCount = nameStore.readVarint(inputStream);

            checkHeaderValue(nameStore, inputStream, 0xDEAD4444);
            tempCount = nameStore.readVarint64(inputStream);
            for (int j=0; j<tempCount; j++) {
                int elemIndex = nameStore.readVarint(inputStream);

                long cellCount = nameStore.readVarint64(inputStream);
                if (cellCount > 1) {
                    MessageGenerator.briefError("WARNING: Multiple cells placed on the same BEL.  This is not currently supported in RapidWright.");
                }

                checkHeaderValue(nameStore, inputStream, 0xDEAD5555);
                String str = wordIndex.getTokensByType()
                        .get(StringCategory.Element)[elemIndex];
                BEL bel = siteType.a_15(str);
                Cell cell = null;

                for (int k=0; k<cellCount; k++) {
                    PlacementRecords.CellRecord cellRec = nameStore.readRecord(
                            inputStream, PlacementRecords.CellRecord.defaultInstance());
                    int nameIndex = cellRec.getNameIndex();
                    int ttypeIndex = cellRec.getTypeIndex();
                    String name = wordIndex.getLabels().get(nameIndex);

                    cell = new Cell(name, bel);

                    cell.setType(wordIndex.getTokensByType()
                            .get(StringCategory.LibCellType)[ttypeIndex]);
                    cell.setBELFixed(cellRec.getBelFixed());
                    cell.setSiteFixed(cellRec.getSiteFixed());

                    siteInst.addCell(cell);

                }

                checkHeaderValue(nameStore, inputStream, 0xDEAD6666);
                int cellPinCount = nameStore.readVarint(inputStream);

                for (int k=0; k<cellPinCount; k++) {

                    int pinNameIndex = nameStore.readVarint(inputStream);

                    String cellPin = wordIndex.getTokensByType()
                            .get(StringCategory.ElementPin)[pinNameIndex];
                    long mappingCount = nameStore.readVarint64(inputStream);

                    for (int l=0; l<mappingCount; l++) {
                        PlacementRecords.PinRecord pinRecord =
                                nameStore.readRecord(inputStream,
                                        PlacementRecords.PinRecord.defaultInstance());
                        int nameIndex = pinRecord.getNameIndex();
                        boolean altMap = nameIndex < 4;

                        if (cell == null) {
                            if (altMap){
                                MessageGenerator.briefError("ERROR: Unhandled special case");
                            }
                            String name = wordIndex.getLabels().get(nameIndex);
                            int type = pinRecord.getTypeIndex();

                            cell = new Cell(name, bel);
                            cell.setRoutethru(true);
                            cell.setType(wordIndex.getTokensByType()
                                    .get(StringCategory.LibCellType)[type]);
                            cell.setSiteInst(siteInst);
                            siteInst.getCellMap().put(bel.getName(), cell);
                        }

                        if (pinRecord.getFixedCount() > 0) {
                            if (pinRecord.getFixed()) cell.fixPin(cellPin);
                        }
                        String logicalName =
                                pinRecord.getLogicalNameBytes().toStringUtf8();
                        if (altMap) {
                            logicalName = wordIndex.getEntries().get(nameIndex);
                        }
                        if (cell.getLogicalPinMapping(cellPin) != null) {
                            AltPinMapping altPinMapping = new AltPinMapping();
                            altPinMapping.setLogicalName(logicalName);
                            altPinMapping.setAltCellName(wordIndex.getLabels().get(nameIndex));
                            altPinMapping.setAltCellType(
                                    wordIndex.getTokensByType().get(StringCategory.LibCellType)[pinRecord.getTypeIndex()]
                            );
                            cell.addAltPinMapping(cellPin,altPinMapping);
                        } else {
                            cell.addPinMapping(cellPin, logicalName);
                        }

                    }
                }
            }

            sitePinOffset = nameStore.readVarint(inputStream);
            pinCount = nameStore.readVarint(inputStream);

            checkHeaderValue(nameStore, inputStream, 0xDEAD7777);
            bbCount = nameStore.readVarint(inputStream);
            for (int j=0; j < bbCount; j++) {
                PlacementRecords.SitePipRecord bb =
                        nameStore.readRecord(inputStream,
                                PlacementRecords.SitePipRecord.defaultInstance());
                int indexE = bb.getElementIndex();
                int indexP = bb.getPinIndex();
                SitePIPStatus spip = SitePIPStatus.values[bb.getStatusOrdinal()];

                if (spip == SitePIPStatus.OFF) continue;

                String e = wordIndex.getTokensByType()
                        .get(StringCategory.Element)[indexE];
                String p = wordIndex.getTokensByType()
                        .get(StringCategory.ElementPin)[indexP];
                wordIndex.getTokensByType()
                        .get(StringCategory.ElementPin);

                siteInst.a(spip, siteInst.getSitePIP(e, p));
            }

            checkHeaderValue(nameStore, inputStream, 0xDEAD8888);
            bbCount = nameStore.readVarint(inputStream);
            for (int j=0; j < bbCount; j++) {
                int sitePin = nameStore.readVarint(inputStream);
                long gt = nameStore.readVarint64(inputStream);
                for (int k=0; k < gt; k++) {
                    int nameIndex = nameStore.readVarint(inputStream);
                    String name = wordIndex.getEntries().get(nameIndex);
                    if (name == null) {
                        continue;
                    }
                    String stringSiteName = wordIndex.getTokensByType()
                            .get(StringCategory.SiteTypeNet)[sitePin];
                    siteInst.a(design.a(name), stringSiteName);
                }
            }

            checkHeaderValue(nameStore, inputStream, 0xDEAD9999);
            pinCount = nameStore.readVarint64(inputStream);
            for (int k=0; k<pinCount; k++) {
                PlacementRecords.PortRecord port =
                        nameStore.readRecord(inputStream,
                                PlacementRecords.PortRecord.defaultInstance());
                BEL bel = null;
                if (port.hasBelIndex()) {
                    int belIndex = port.getBelIndex();
                    bel = siteType.a_15(wordIndex.getTokensByType()
                            .get(StringCategory.Element)[belIndex]);
                }
                String name = port.getNameBytes().toStringUtf8();
                Cell c = new Cell(name, bel);
                c.setType("<PORT>");
                siteInst.addCell(c);
                c.setBELFixed(port.getBelFixed());
                c.setSiteFixed(port.getSiteFixed());
            }
        }
        if (placeHeader.getSupportLevel() >= 2) {
            checkHeaderValue(nameStore, inputStream, 0xDEADDDDD);
            long numLockedSites =
                    nameStore.readVarint64(inputStream);
            for (int i = 0; i < numLockedSites+1; i++) {
                PlacementRecords.SiteLockRecord siteRecord =
                        nameStore.readRecord(inputStream,
                                PlacementRecords.SiteLockRecord.defaultInstance());
                String siteName =
                        siteRecord.getSiteName().toStringUtf8();
                if (siteName.length() == 0) { // break signaled
                    break;
                }
                Site lockedSite = device.getSite(siteName);
                SiteTypeEnum siteType = null;
                String siteNetList = null;
                BEL bel = null;
                if (!(siteRecord.getNullBel())) {
                    siteType = SiteTypeEnum.valueOf(wordIndex.getTokensByType()
                            .get(StringCategory.SiteType)[siteRecord.getSiteTypeIndex()]);
                    siteNetList = wordIndex.getTokensByType()
                            .get(StringCategory.Element)[siteRecord.getElementIndex()];
                    bel = device.a(siteType).a_15(siteNetList);
                }
                SiteInst siteInst = design.getSiteInstFromSite(lockedSite);
                if (siteInst == null)
                    siteInst = new SiteInst(siteName, design, siteType,
                            device.getSite(siteName));
                siteInst.setSiteLocked(true);
                Cell lockedCell = siteInst.getCell(siteNetList);
                if (lockedCell == null) {
                    lockedCell = new Cell("<LOCKED>", bel);
                    lockedCell.setBELFixed(siteRecord.getBelFixed());
                    lockedCell.setNullBEL(siteRecord.getNullBel());
                    siteInst.addCell(lockedCell);
                }
                lockedCell.setLocked(true);
                if (siteInst.getSiteTypeEnum() != siteType && siteType != null) {
                    lockedCell.setAltBlockedSiteType(siteType);
                }
            }
            checkHeaderValue(nameStore, inputStream, 0xDEADEEEE);
            long numDesignNets =
                    nameStore.readVarint64(inputStream);
            for (int i=0; i < numDesignNets+1; i++) {
                PlacementRecords.DesignNetRecord designNet =
                        nameStore.readRecord(inputStream,
                                PlacementRecords.DesignNetRecord.defaultInstance());
                if (designNet.getNetName().size() == 0) { // break signaled
                    break;
                }
                design.a_11(designNet.getNetName().toStringUtf8());
            }
        }
    }

    protected static void readNetData(BufferedInputStream inputStream, NetlistNameStore nameStore, 
                                      Design design, WordIndex wordIndex) {
        DesignRecords.DesignHeader netHeader = nameStore.readRecord(inputStream,
                DesignRecords.DesignHeader.defaultInstance());
        checkEquals(netHeader.getFlags(), 0xDEADCCCC);
        design.a_7().a(netHeader.getVersion());
        design.a_7().b(netHeader.getFlags());

        ArrayList<PartitionPin> list = null;

        // Loop through an arrive at the end of partition pins
        const_loop: for (;;) {
            DesignRecords.PartitionPinRecord ppr =  // Read a partition Pin Type
                    nameStore.readRecord(inputStream,
                            DesignRecords.PartitionPinRecord.defaultInstance());

            if (ppr.getKind() == DesignRecords.PartitionPinRecord.PinKind.NoMoreData) break const_loop;

            if (list == null) {
                list = new ArrayList<>();
            }
            Tile tile = null;

            if (ppr.getTileIndex() != 0){
                tile = design.getDevice()
                        .getTile(wordIndex.getTokensByType()
                                .get(StringCategory.Tile)[ppr.getTileIndex()-1]);
            }
            String wireName;
            int wireIndex = -1;
            if (ppr.getWireIndex() != 0 && tile != null) {
                wireName = wordIndex.getTokensByType()
                        .get(StringCategory.Wire)[ppr.getWireIndex()-1];
                if (wireName != null) {
                    wireIndex = tile.getWireIndex(wireName);

                }
            }
            boolean fixedPin = ppr.getFixed();
            boolean routeThru = ppr.getRouteThru();

            PartitionPin pp = new PartitionPin(tile, wireIndex, fixedPin, routeThru);


            if (ppr.getKind() == DesignRecords.PartitionPinRecord.PinKind.InstTerm) {

                String name = wordIndex.getLabels().get(ppr.getCellNameIndex());
                String cellType = wordIndex.getTokensByType()
                        .get(StringCategory.LibCellType)[ppr.getLibCellTypeIndex()];
                String instPin = ppr.getInstPinBytes().toStringUtf8();
                pp.a(name);
                pp.c(cellType);
                pp.b(instPin);
            }
            else if (ppr.getKind() == DesignRecords.PartitionPinRecord.PinKind.Terminal) {
                String name = ppr.getTerminalBytes().toStringUtf8();
                pp.b(name);
            } else {
                throw new RuntimeException("ERROR: Unrecognized PPType " +
                        ppr.getKind() + " while parsing partition pins in XDEF.");
            }
            list.add(pp);
        }

        design.a((List<PartitionPin>) list);

        if (netHeader.getVersion() >= 2) {
            if (netHeader.getVersion() >= 3) {
                checkHeaderValue(nameStore, inputStream, 0xDEADDDDD);
            } else {
                netHeader = nameStore.readRecord(inputStream,
                        DesignRecords.DesignHeader.defaultInstance());
                checkEquals(netHeader.getFlags(), 0xDEADDDDD);
            }
            DesignRecords.PartitionTermRecord ptr =
                    nameStore.readRecord(inputStream,
                            DesignRecords.PartitionTermRecord.defaultInstance());
            if (!ptr.isEmpty()) {
                ArrayList<String> terms = new ArrayList<>(ptr.getTermCount());
                for (DesignRecords.PartitionTermRecord.Term t : ptr.getTermsList()) {
                    terms.add(t.getNameBytes().toStringUtf8());
                }
                design.d(terms);
            }
        }
        if (netHeader.getVersion() >= 4) {
            checkHeaderValue(nameStore, inputStream, 0xDEADEEEE);
            ArrayList<g> pnl = null;

            extraNetLoop : for (;;) {
                DesignRecords.ExtraNetRecord ppr =
                        nameStore.readRecord(inputStream,
                                DesignRecords.ExtraNetRecord.defaultInstance());

                if (ppr.getKind() == DesignRecords.ExtraNetRecord.Kind.NoMoreData) break extraNetLoop;
                if (pnl == null) {
                    pnl = new ArrayList<>();
                }

                g pn = new g();

                pn.b(wordIndex.getLabels().get(ppr.getNameIndex()));
                pn.a(ppr.getNameBytes().toStringUtf8());
                pn.c(wordIndex.getTokensByType()
                        .get(StringCategory.LibCellType)[ppr.getCellTypeIndex()]);
                pn.a(ppr.getAttribute());

                pnl.add(pn);
            }
            design.b(pnl);
        }
        if (netHeader.getVersion() >= 5){
            checkHeaderValue(nameStore, inputStream, 0xDEADFFFF);
            ArrayList<com.ellarel.rapidwright.design.a> pnl = null;

            extraNetGroupLoop : for (;;) {
                DesignRecords.ExtraNetGroupRecord ppr =
                        nameStore.readRecord(inputStream,
                                DesignRecords.ExtraNetGroupRecord.defaultInstance());

                if (ppr.getKind() == DesignRecords.ExtraNetGroupRecord.Kind.NoMoreData) break extraNetGroupLoop;
                if (pnl == null) {
                    pnl = new ArrayList<>();
                }

                com.ellarel.rapidwright.design.a pn = new com.ellarel.rapidwright.design.a();

                pn.b(wordIndex.getLabels().get(ppr.getNameIndex()));
                pn.a(ppr.getNameBytes().toStringUtf8());
                pn.c(wordIndex.getTokensByType()
                        .get(StringCategory.LibCellType)[ppr.getCellTypeIndex()]);
                pn.a(ppr.isFlagged());

                pnl.add(pn);
            }
            design.a(pnl);
        }

        if (netHeader.getVersion() >= 6){
            checkHeaderValue(nameStore, inputStream, 0xDEADBBBB);
            ArrayList<com.ellarel.rapidwright.design.b> pnl = null;

            extraNetPinLoop : for (;;) {
                DesignRecords.ExtraNetPinRecord ppr =
                        nameStore.readRecord(inputStream,
                                DesignRecords.ExtraNetPinRecord.defaultInstance());

                if (ppr.getKind() == DesignRecords.ExtraNetPinRecord.Kind.NoMoreData) break extraNetPinLoop;
                if (pnl == null) {
                    pnl = new ArrayList<>();
                }

                com.ellarel.rapidwright.design.b pn = new com.ellarel.rapidwright.design.b();

                pn.e(ppr.getInstNameBytes().toStringUtf8());
                pn.d(ppr.getPinNameBytes().toStringUtf8());
                pn.a(wordIndex.getLabels().get(ppr.getNameIndex()));
                pn.c(ppr.getNameBytes().toStringUtf8());
                pn.b(wordIndex.getTokensByType()
                        .get(StringCategory.LibCellType)[ppr.getCellTypeIndex()]);
                pnl.add(pn);
            }
            design.c(pnl);
        }

    }

    protected static void readPulsedLatches(BufferedInputStream inputStream, NetlistNameStore nameStore, 
                                            Design design, WordIndex wordIndex){

        DesignRecords.PulsedLatchHeader ph = nameStore.readRecord(inputStream,
                DesignRecords.PulsedLatchHeader.defaultInstance());
        int numLatches = ph.getCount();
        if (ph.hasCheckValue()) checkEquals(ph.getCheckValue(), 0xDEADEEEE);
        if (numLatches == 0) return;
        TreeMap<e,List<com.ellarel.rapidwright.design.d>> latchMap = new TreeMap<e, List<com.ellarel.rapidwright.design.d>>();
        design.a(latchMap);
        for (int i = 0; i < numLatches; i++) {
            DesignRecords.PulsedLatchRecord pl = nameStore.readRecord(inputStream,
                    DesignRecords.PulsedLatchRecord.defaultInstance());
            int tileIndex = pl.getTileIndex();
            int numMembers = pl.getMemberCount();
            e plObj = new e();
            plObj.a(pl.getFlagValue());
            if (tileIndex != 0) {
                String tileName = wordIndex.getTokensByType().get(StringCategory.Tile)[tileIndex - 1];
                Tile tile = design.getDevice().getTile(tileName);
                plObj.a(tile);
                if (tile == null) {
                    MessageGenerator.briefError("Unrecognized tile " + tileName + " in pulsed latch protobuf, i=" + i);
                    for (int j = 0; j < numMembers; j++){
                        nameStore.readRecord(inputStream,
                                DesignRecords.PulsedLatchMember.defaultInstance());
                    }
                    continue;
                }
            }
            List<com.ellarel.rapidwright.design.d> members = numMembers == 0 ? null : new ArrayList<>(numMembers);
            for (int j = 0; j < numMembers; j++) {
                DesignRecords.PulsedLatchMember member = nameStore.readRecord(inputStream,
                        DesignRecords.PulsedLatchMember.defaultInstance());

                Site site = null;
                BEL bel = null;
                if (member.getSiteIndex() != 0) {
                    String siteName = wordIndex.getTokensByType().get(StringCategory.Site)[member.getSiteIndex()-1];
                    site = design.getDevice().getSite(siteName);
                    if (site == null) {
                        MessageGenerator.briefError("ERROR: Site" + siteName +
                                " in pulsed latch could not be found in the device " + design.getDevice().getName());
                        continue;
                    }
                }
                if (member.getElementIndex() != 0) {
                    String bel_str = wordIndex.getTokensByType().get(StringCategory.Element)[member.getElementIndex()-1];
                    Device dev = site.getTile().getDevice();
                    SiteTypeEnum st = dev.a(site.getSiteTypeEnum()).b_7();
                    j si = dev.a(st);
                    bel = si.a_15(bel_str);
                    if (bel == null) {
                        MessageGenerator.briefError("ERROR: Element" + bel_str + " in site "
                                + site.getName() + ",  pulsed latch could not be found in the device "
                                + design.getDevice().getName());
                        continue;
                    }
                }
                com.ellarel.rapidwright.design.d obj = new com.ellarel.rapidwright.design.d();
                obj.a(site);
                obj.a(bel);
                members.add(obj);
            }
            latchMap.put(plObj, members);
        }
    }

    protected final void readRouting(BufferedInputStream inputStream, NetlistNameStore nameStore, Design design, WordIndex wordIndex, int routingVersion) {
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

        int a;
        Device device = design.getDevice();
        if (wordOp) a = nameStore.readVarint(inputStream);
        else a = readInt(inputStream);

        routeWires = new short[device.a_4().length][];
        for (int i = 0; i < a; i++) {
            TileTypeEnum ttEnum;
            int shiftIndex, wwCount;
            m tileType;
            WordIndex word_index = wordIndex;
            short[][] routeWires1 = routeWires;
            if (wordOp) {
                DeviceConstants.RouteTileRecord rtRec =
                        nameStore.readRecord(inputStream,
                                DeviceConstants.RouteTileRecord.defaultInstance());
                String tt_str = rtRec.getTileTypeBytes().toStringUtf8();
                if ((tileType = device.a(
                        TileTypeEnum.valueOf(tt_str))) == null)
                    continue;
                shiftIndex = tileType.b_2();
                wwCount = rtRec.getWireCount();
                routeWires1[shiftIndex] = new short[wwCount];
                String sName;

                for (int k = 0; k < wwCount; k++) {
                    int name2Index = rtRec.getWireIndex(k);
                    sName = word_index.getTokensByType().get(
                            StringCategory.Wire)[name2Index-1];
                    if (sName.equals(tileType.a(k))) {
                        routeWires1[shiftIndex][k] = (short) k;
                        continue;
                    }
                    if (tileType.a_6() < k) {
                        routeWires1[shiftIndex][k] =
                                (short) tileType.a(sName).intValue();
                        continue;
                    }

                    MessageGenerator.briefError("ERROR: Device wire set has changed, routing cannot be loaded.");
                    break;
                }
            } else {
                ttEnum = TileTypeEnum.valueOf(readString(inputStream));
                shiftIndex = 0;
                wwCount = readInt(inputStream);
                if ((tileType = device.a(ttEnum)) != null) {
                    shiftIndex = tileType.b_2();
                    routeWires1[shiftIndex] = new short[wwCount];
                }

                int k = 0;
                while (k < wwCount) {
                    wireName = readString(inputStream);
                    if (tileType == null) {
                        k++;
                        continue;
                    }
                    if (wireName.equals(tileType.a(k))) {
                        routeWires1[shiftIndex][k] = (short) k;
                    } else {
                        if (tileType.a_6() >= k) {
                            MessageGenerator.briefError("ERROR: Device wire set has changed, routing cannot be loaded.");
                            break;
                        }
                        routeWires1[shiftIndex][k] = (short) tileType.a(wireName).intValue();
                    }
                    k++;
                }
            }
        }
        // consume 'END HEADER'
        if (wordOp) {
            checkHeaderValue(nameStore, inputStream, 0xDEADDDDD);
        } else {
            String endHeaderStr = readString(inputStream);
            if (!endHeaderStr.equals("END_HEADER")) {
                throw new RuntimeException("ERROR: Problem reading XDEF routing header");
            }
        }

        if (wordOp)  a = nameStore.readVarint(inputStream);
        else a = readInt(inputStream);
        netCount = a;
        if (netCount > 0) {
            // if there are nets to read
            if (wordOp) {
                for (int i = 0; i < netCount; i++) {
                    readNet(inputStream, first, 1, design, nameStore
                            , wordIndex);
                    first = false;
                }
            } else {
                netWordNet = readInt(inputStream);
                netNetType = readInt(inputStream);

                    for (int i = 0; i < netCount; i++) {
                        readNet(inputStream, first, netNetType, design, null, wordIndex);
                        first = false;
                    }
                }
        }
        // end nets
        if (wordOp) {
            checkHeaderValue(nameStore, inputStream, 0xDEADEEEE);
        }
        if (wordOp) a = nameStore.readVarint(inputStream);
        else a = readInt(inputStream);
        sinkCount = a;
        if (wordOp) {
            for (int i = 0; i < sinkCount; i++) {
                readNet(inputStream, first, netNetType, design, nameStore, wordIndex);
                first = false;
            }
        } else {
            if (netCount == 0 && sinkCount > 0) {
                sinkNet = readInt(inputStream);
                netNetType = readInt(inputStream);
            }
            for (int i = 0; i < sinkCount; i++) {
                readNet(inputStream, first, netNetType, design, null, wordIndex);
                first = false;
            }
        }
    }

    public static a toPipType(int i) {
        a switch_result = a.GENERAL;
        switch (i) {
            case 0xFFFB: {
                switch_result = a.STUB;
                break;
            }
            case 0xFFFC: {
                switch_result = a.DELAY;
                break;
            }
            case 0xFFFD: {
                switch_result = a.LOGICAL_DRIVER;
                break;
            }
            case 0xFFFE: {
                switch_result = a.GAP;
                break;
            }
            case 0xFFFF: {
                switch_result = a.NULL;
                break;
            }
            default: {
                switch_result = a.GENERAL;
                break;
            }
        }
        return switch_result;
    }

    static protected TreeMap<String,TreeMap<String,String>> routeDumps;

    public static String routeDumpName = null;

    private Net readNet(BufferedInputStream inputStream, boolean first, int netNetTypeString, Design des, NetlistNameStore n
            , WordIndex wi) {
        WordIndex word_index = wi;
        NetlistNameStore nameStore = n;
        Design design = des;
        int netNetType = netNetTypeString;
        boolean first1 = first;
        BufferedInputStream bi = inputStream;
        XdefReader instance = this;
        Net net;

        // nameStore is available therefore we are in word op mode
        // Get the net name and other pieces of info to init the first struct to keep track of
        Integer intValue;
        if (nameStore == null) {
            net = design.a(instance.readString(bi));
            if (netNetType > 0) {
                instance.readInt(bi);
            }
            if (first1) {
                instance.readInt(bi);
            }
            instance.readInt(bi);
            if (first1) {
                instance.readInt(bi);
                instance.readInt(bi);
                instance.readInt(bi);
            }
            intValue = instance.readInt(bi);
            instance.readInt(bi);
            if (first1) {
                instance.readInt(bi);
                instance.readInt(bi);
            }
        } else {
            String netName;
            DeviceConstants.ProxyNetInfo proxy =
                    nameStore.readRecord(bi,
                            DeviceConstants.ProxyNetInfo.defaultInstance());
            if (proxy.isProxy()) {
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
                netName = word_index.getEntries().get(proxy.getIndex());
            }
            net = design.a(netName);
            DeviceConstants.RouteWireCount count =
                    nameStore.readRecord(bi,
                            proxy.getCountPrototype());
            intValue = count.getCount();
        }
        Pair<Net, Integer> pair = new Pair(
                net, intValue);

        Net net1 = (Net) pair.getFirst();
        int node_count = (Integer) pair.getSecond();

        // Custom section to dump routines
        final boolean routedDumpEnabled = net1.getName().equals(null);
        TreeMap<String,String> pipDumpMap = null;

        // Create a new object for every node and start parsing out the node
        for (int j = 0; j < node_count; ++j) {
            int word1 = -1;
            int j2;


            if (nameStore == null) {
                j2 = readInt(bi);
                word1 = readInt(bi);
                if (first1) {
                    readInt(bi);
                    readInt(bi);
                    first1 = false;
                }
            } else {
                DeviceConstants.RouteWireCount wCount =
                        nameStore.readRecord(bi,
                                DeviceConstants.RouteWireCount.defaultInstance());
                j2 = wCount.getCount();
            }
            ArrayList<a> pips = new ArrayList<>();

            // Set when the first entry is a logical driver.
            boolean oddTile = false;
            int lastPinEle = 0;

            Node firstNode = null;

            for (int i = 0; i < j2; ++i) {
                boolean dRoute = false;
                int pipTile = 0;
                int word22;
                int tileInt;
                int wireIndex;
                int pipArcType;
                if (nameStore == null) {
                    word22 = readInt(bi);
                    pipTile = readInt(bi);
                    if (word1 > 0) {
                        tileInt = readInt(bi);
                        wireIndex = pipTile;
                        pipArcType = word22 & 0xFFFF;
                        dRoute = (word22 >> 24 & 1) == 1;
                    } else {
                        tileInt = word22 & 0x3FFFFF;
                        wireIndex = pipTile >>> 16 & 0xFFFF;
                        pipArcType = pipTile & 0xFFFF;
                    }
                } else {
                    DeviceConstants.RouteNodeRecord rn =
                            nameStore.readRecord(bi,
                                    DeviceConstants.RouteNodeRecord.defaultInstance());
                    tileInt = rn.getTileIndex();
                    wireIndex = rn.getWireIndex();
                    word22 = rn.getFlags();
                    pipArcType = word22 & 0xFFFF;
                }
                boolean lastPip = (word22 >> 29 & 1) == 1;
                boolean currPipFixed = (word22 >> 28 & 1) == 1;
                boolean oddPossibly = (word22 >> 27 & 1) == 1;
                boolean beginsOdd = (word22 >> 26 & 1) == 1;
                boolean endsOdd = (word22 >> 25 & 1) == 1;
                String tName = null;
                Tile tile0;
                tile0 = tileInt == 0x3FFFFF ? null : design.getDevice().getTile(tileInt);
                tName = tile0 == null ? null : tile0.getWireName(wireIndex);

                if (routedDumpEnabled) {
                    if (pipDumpMap == null) {
                        pipDumpMap = new TreeMap<>();
                    }
                    if (routeDumps == null) {
                        routeDumps = new TreeMap<>();

                    }


                    String k = (tile0 == null) ? "NoTile" : tile0.getName();
                    String v = (tName == null) ? "NoWire" : tName;

                    char[] boolChars = {' ',' ',' ',' ',' ',' '};

                    if (oddPossibly & endsOdd) boolChars[0] = '[';
                    if (oddPossibly) boolChars[1] = '{';
                    if (currPipFixed) boolChars[2] = '*';
                    if (lastPip) boolChars[3] = '!';
                    if (beginsOdd) boolChars[4] = '}';
                    if (beginsOdd & endsOdd) boolChars[5] = ']';

                    a astg = toPipType(pipArcType);

                    k += "/" + v;
                    v = String.format("[w1:%8x][w2:%8x] %s (%5d) %s", word22, pipTile, new String(boolChars), pipArcType, astg.name());
                    System.out.println(v + " " + k);

                    pipDumpMap.put(k,v);


                }

                if ((i == 0 || (i == 1 && oddTile)) && tile0 != null){
                    // specify that this is the first entry to further additon of pips
                    Node currNode = new Node(tile0, wireIndex);
                    firstNode = currNode;

                    SitePin scource = null;
                    if ((scource = firstNode.getSitePin()) != null) {
                        sitePinNets.put(scource, net1);
                    }
                }

                a apt = toPipType(pipArcType);

                if (i == 0 && apt == a.LOGICAL_DRIVER) {
                    oddTile = true;
                }
                if (apt == a.GENERAL && tile0 != null) {
                    // Find the backward pip whose position among the node's wires matches the arc index
                    int realCount = -1;
                    RouteNode rn = new RouteNode(tile0, wireIndex);
                    Wire[] srcWires = rn.getWiresInNode();
                    mc: for (Wire srcWire: srcWires) {
                        k[] bips = srcWire.getTile().getBackwardTilePIPs(srcWire.getWireIndex());
                        for (int bi2 = 0; bi2 < bips.length; bi2++) {
                            if (bips[bi2].b()) continue;
                            realCount++;
                            if (realCount == pipArcType) {
                                k    p = bips[bi2];
                                PIP tpip = new PIP(srcWire, p, false);
                                tpip.b(lastPip);

                                tpip.setIsPIPFixed(currPipFixed);

                                tpip.c(dRoute);

                                if (!pips.isEmpty()) {
                                    for (a a : pips) tpip.a(a);
                                    if (tpip.d() && !tpip.isEndWireNull()) {
                                        tpip.a(false);
                                    }
                                    pips.clear();
                                }

                                net1.addPIP(tpip);
                                break mc;
                            }
                        }
                    }
                    tile0.getWireName(wireIndex);
                    if (i != 0 && tile0 != null) {
                        Node srcNode = new Node(tile0, wireIndex);
                        SitePin sSite = srcNode.getSitePin();
                        if (sSite != null && sSite.isInput()) {
                            sinkSitePinNets.put(sSite, net1);
                        }
                    }

                } else {
                    if (apt == a.NULL && tile0 != null && pips.size() > 0) {
                        int idx = pips.size() - 1;
                        if (pips.get(idx) == a.STUB) {
                            pips.set(idx, a.START_STUB);
                        } else if (pips.get(idx) == a.GAP) {
                            PIP tpip = new PIP(tile0, wireIndex, 0xFFFF);
                            tpip.a(true);
                            net1.addPIP(tpip);
                            if (beginsOdd) tpip.d_3();
                            if (lastPinEle != 0) tpip.c_5();
                            lastPinEle = 0;
                            net1.setHasGapRouting(true);

                            continue;
                        }
                    }
                    if (apt == a.GAP) {
                        if (tile0 != null) {
                            if (i == 1) {
                                // Check last pip entry and and signal last pip for the first entry
                                if (firstNode != null) {
                                    if (pips.size() > 0 && pips.get(pips.size() - 1) == a.NULL) {
                                        PIP firstTPip = new PIP(firstNode.getTile(), firstNode.getWire(), 0xFFFF);
                                        firstTPip.b_4();
                                        net1.addPIP(firstTPip);
                                    }
                                }
                                firstNode = null;
                            }
                            PIP tpip = new PIP(tile0, wireIndex, 0xFFFF);
                            tpip.a(true);
                            net1.addPIP(tpip);
                            if (beginsOdd) tpip.d_3();
                            if (lastPinEle != 0 || oddPossibly) tpip.c_5();
                            lastPinEle = 0;
                            continue;
                        }
                        lastPinEle = oddPossibly ? 1 : 0;
                    }

                    if (apt == a.DELAY) {
                        PIP tpip = net1.getPIPs().get(net1.getPIPs().size()
                                -1);
                        tpip.c(wireIndex);
                        tpip.a_5();

                    } else {
                        pips.add(apt);
                    }
                }
            }
        }
        if (routedDumpEnabled) {
            for (PIP pip : net1.getPIPs()){
                StringBuilder str = new StringBuilder();
                if (pip.a_4()) str.append(" isStub");
                if (pip.b_2()) str.append(" isDelayArc, index=" + pip.c_4());
                if (pip.c())str.append(" isLogicalDriver");
                if (pip.d())str.append(" isGap");
                if (pip.e())str.append(" isNull");
                if (pip.f())str.append(" isInverted");
                if (pip.isPIPFixed())str.append(" isFixed");
                if (pip.g())str.append(" isStartStub");

            }
            routeDumps.put(net1.getName(), pipDumpMap);
        }

        return net1;
    }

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
                if (placedSiteTypeEnum != null){
                    if (sp.getSite().getSiteTypeEnum() != placedSiteTypeEnum) {
                        pinName = design.getDevice().a(placedSiteTypeEnum).b_8(pinName);
                    }
                }
            } else {
                // This is the case where a site is untouched in the current design
                // We need to create a new one because if a static net is sourced here
                // we need this site instance to record that.
                if (net.isStaticNet()) {
                    Site s = sp.getSite();
                    si = new SiteInst("STATIC_SOURCE_" + s.getName(), design, s.getSiteTypeEnum(), s);
                    si.place(sp.getSite());
                    design.a(si);
                }
            }
            if (si != null) {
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
                        String pName = design.getDevice().a(si.getSiteTypeEnum()).b_8(sp.getPinName());
                        if (!pName.equals(sp.getPinName())) {
                            sp.setPinName(pName);
                        }
                    }
                }
                Net currNet = si.a_4().get(sp.getPinName());

                if ((currNet != null && currNet.getName().equals(net.getName())) ||
                        si.a(sp, net)) {
                    net.addPin(new SitePinInst(false, sp.getPinName(), si), false);
                }
            }
        }
    }
    /**
     * Reads in an XDEF stream and adds the Design information to the specified Design, Returns
     * the specified design.
     */
    public final Design read(Design design, InputStream in, CodePerfTracker t) {
        String tmp = ".temp_xdef_" + FileTools.getUniqueProcessAndHostID() + ".xdef";
        Path path = FileSystems.getDefault().getPath(tmp);
        try {
            try {
                Files.copy(in, path);
                readFile(design, path.toString(), t);
            } catch (IOException e) {
                e.printStackTrace();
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

    private Design readFile(final Design design, final String parPathName, CodePerfTracker t){

        t.start("Read XDEF Header", ParallelismTools.getParallel());
        try (FileInputStream inputStream = new FileInputStream(parPathName);
             BufferedInputStream bufferedInput = new BufferedInputStream(inputStream)) {
            FileChannel chan = inputStream.getChannel();
            NetlistNameStore nameStore = new NetlistNameStore();

            c fileHeader;
            // READ HEADER
            fileHeader = readFileHeader(bufferedInput, nameStore);
            design.a(fileHeader);

            long streamPosition = chan.position();
            long cacheOffset = fileHeader.a_4();
            chan.position(cacheOffset);

            BufferedInputStream cacheInput = new BufferedInputStream(inputStream);
            WordIndex wordIndex = readCacheTables(cacheInput, nameStore);
            chan.position(streamPosition);
            t.stop(ParallelismTools.getParallel() ? "Read XDEF Header" : null);

            t.start("Read XDEF Placement", ParallelismTools.getParallel());
            readPlacement(bufferedInput, nameStore, wordIndex, design);
            readNetData(bufferedInput, nameStore, design, wordIndex);
            if (fileHeader.d() > 12) {
                readPulsedLatches(bufferedInput, nameStore, design, wordIndex);
            }

            t.stop(ParallelismTools.getParallel() ? "Read XDEF Placement" : null);

            t.start("Read XDEF Routing", ParallelismTools.getParallel());
            if (fileHeader.a_7()) {
                readRouting(bufferedInput, nameStore, design, wordIndex, 0);
                applySitePinNets(design);
            }
            t.stop(ParallelismTools.getParallel() ? "Read XDEF Routing" : null);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return design;
    }
}
