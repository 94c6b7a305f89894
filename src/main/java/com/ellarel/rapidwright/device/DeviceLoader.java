/*
 * Reads a device text file line by line, and the first token of each line picks the record kind.
 * Records depend on the ones before them: arc lines go to the last tiletype, bel, pin and sitepip
 * lines to the last sitetype, pin lines to the last bel, and site and node lines need their tiles
 * already read. After the last line, each wire with no node line becomes a node of its own, the
 * BEL pins of each site type are linked through their site wires, and the lists become the
 * Device's arrays.
 */
package com.ellarel.rapidwright.device;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a device data file; the head of stubs/devices/demo1.txt describes the format.
 */
final class DeviceLoader {

	/**
	 * Every wire with no arcs shares this one array; append always copies into a new array, so it
	 * is never written.
	 */
	private static final Arc[] NO_ARCS = new Arc[0];

	private DeviceLoader() {
	}

	static Device load(Path file) throws IOException {
		Device d = new Device();
		List<TileInfo> tileTypes = new ArrayList<>();
		List<SiteTypeInfo> siteTypes = new ArrayList<>();
		List<Tile> tiles = new ArrayList<>();
		// Per tile type, per wire: the arcs leaving and entering it
		Map<TileTypeEnum, Arc[][]> arcsFrom = new EnumMap<>(TileTypeEnum.class);
		Map<TileTypeEnum, Arc[][]> arcsTo = new EnumMap<>(TileTypeEnum.class);
		TileInfo tileType = null;
		SiteTypeInfo siteType = null;
		BEL bel = null;
		for (String line : Files.readAllLines(file)) {
			// A blank line splits to one empty token, which the next check skips.
			String[] f = line.trim().split("\\s+");
			if (f[0].isEmpty() || f[0].startsWith("#"))
				continue;
			switch (f[0]) {
			case "device":
				d.name = f[1];
				d.series = Series.valueOf(f[2]);
				break;
			case "tiletype":
				tileType = newTileType(f, tileTypes.size());
				tileTypes.add(tileType);
				d.tileTypeMap.put(tileType.getTileType(), tileType);
				// The outer arrays are handed to every tile of the type, and addArc replaces only
				// their elements, so those tiles also see arcs read after them.
				arcsFrom.put(tileType.getTileType(), noArcs(tileType.getNameCount()));
				arcsTo.put(tileType.getTileType(), noArcs(tileType.getNameCount()));
				break;
			case "arc":
				// An arc line before any tiletype line throws NullPointerException here.
				addArc(tileType, arcsFrom.get(tileType.getTileType()), arcsTo.get(tileType.getTileType()), f);
				break;
			case "sitetype":
				siteType = new SiteTypeInfo(SiteTypeEnum.valueOf(f[1]), siteTypes.size(), Arrays.copyOfRange(f, 2, f.length));
				siteTypes.add(siteType);
				d.siteTypeMap.put(siteType.getSiteTypeEnum(), siteType);
				break;
			case "bel":
				bel = newBEL(siteType, f);
				break;
			case "pin":
				addPin(siteType, bel, f);
				break;
			case "sitepip":
				addSitePIP(siteType, f);
				break;
			case "tile":
				TileTypeEnum type = TileTypeEnum.valueOf(f[2]);
				// Tiles are numbered in the order read, and that number is their index in
				// Device.tiles.
				Tile t = new Tile(d, f[1], tiles.size(), d.tileTypeMap.get(type), arcsFrom.get(type), arcsTo.get(type));
				tiles.add(t);
				d.tileMap.put(f[1], t);
				break;
			case "site":
				addSite(d, f);
				break;
			case "node":
				addNode(d, f);
				break;
			default:
				throw new IOException("ERROR: Unknown line in device data " + file + ": " + line);
			}
		}
		// Wires named in no node line get a node of just themselves, so Node can read
		// nodeWires[w][0] on every wire.
		for (Tile t : tiles) {
			for (int w = 0; w < t.nodeWires.length; w++) {
				if (t.nodeWires[w] == null)
					t.nodeWires[w] = new Wire[] { new Wire(t, w) };
			}
		}
		// This runs after all lines are read, so each site type has all its BELs and pins.
		for (SiteTypeInfo st : siteTypes) {
			joinSiteWires(st);
		}
		d.tiles = tiles.toArray(new Tile[0]);
		d.tileTypes = tileTypes.toArray(new TileInfo[0]);
		d.siteTypes = siteTypes.toArray(new SiteTypeInfo[0]);
		return d;
	}

	private static TileInfo newTileType(String[] f, int index) {
		// Wire names start at field 2, and a name's position is its wire index; "tiletype T a b c"
		// gives a=0, b=1 and c=2.
		TileInfo info = new TileInfo(TileTypeEnum.valueOf(f[1]), 0, f.length - 2);
		for (int w = 0; w < f.length - 2; w++) {
			info.getNames()[w] = f[w + 2];
			info.getNameToIndex().put(f[w + 2], w);
		}
		info.setTileIndex(index);
		return info;
	}

	private static Arc[][] noArcs(int wireCount) {
		Arc[][] arcs = new Arc[wireCount][];
		Arrays.fill(arcs, NO_ARCS);
		return arcs;
	}

	/**
	 * A bidirectional arc also runs from end to start, marked reversed. The entering arcs of a
	 * bidirectional pair carry the opposite reversed flag, as PIP(Tile, int, Arc, boolean) expects.
	 */
	private static void addArc(TileInfo info, Arc[][] from, Arc[][] to, String[] f) {
		int start = info.getIndex(f[1]);
		int end = info.getIndex(f[3]);
		PIPType type = PIPType.getTypeFromArrow(f[2]);
		// An optional fifth field "rt" marks a route-thru arc.
		boolean routeThru = f.length > 4 && f[4].equals("rt");
		// An unknown arrow makes type null, and this line throws.
		boolean bidir = type.isBidirectional();
		int startData = start;
		// The type ordinal goes in bits 29 and up, and the end wire in the low bits; ordinal 2
		// with end wire 5 gives 0x40000005.
		int endData = type.ordinal() << 29 | end;
		from[start] = append(from[start], new Arc(end, startData, endData, false, routeThru));
		to[end] = append(to[end], new Arc(start, startData, endData, bidir, routeThru));
		if (bidir) {
			from[end] = append(from[end], new Arc(start, startData, endData, true, routeThru));
			to[start] = append(to[start], new Arc(end, startData, endData, false, routeThru));
		}
	}

	private static BEL newBEL(SiteTypeInfo siteType, String[] f) {
		BEL bel = new BEL();
		bel.setName(f[1]);
		bel.setBELClass(BELClass.valueOf(f[2]));
		bel.setBELType(f[3]);
		// Integer.decode also takes hex flags written as 0x.
		bel.setFlags(Integer.decode(f[4]), true);
		bel.setSiteType(siteType);
		bel.setPins(new BELPin[0]);
		bel.setPinMap(new HashMap<>());
		// -1 means no input pin yet; addPin raises it.
		bel.setHighestInputIndex(-1);
		siteType.bels = append(siteType.bels, bel);
		siteType.belMap.put(bel.getName(), bel);
		// Each PORT BEL's name becomes a site pin name, in the order read.
		if (bel.getBELClass() == BELClass.PORT)
			siteType.pinNames = append(siteType.pinNames, bel.getName());
		return bel;
	}

	private static void addPin(SiteTypeInfo siteType, BEL bel, String[] f) {
		BELPin pin = new BELPin();
		pin.setName(f[1]);
		pin.setDirection(BELPin.Direction.valueOf(f[2]));
		pin.setBEL(bel);
		pin.setSiteWireIndex(Arrays.asList(siteType.getSiteNetNames()).indexOf(f[3]));
		pin.setFlags(Integer.decode(f[4]), true);
		pin.setIndex(bel.getPins().length);
		bel.setPins(append(bel.getPins(), pin));
		bel.getPinMap().put(pin.getName(), pin);
		if (pin.isInput())
			bel.setHighestInputIndex(pin.getIndex());
	}

	private static void addSitePIP(SiteTypeInfo siteType, String[] f) {
		// The fields are the BEL, its input pin and its output pin, and the site PIP is also
		// recorded on both pins.
		BEL bel = siteType.getBEL(f[1]);
		BELPin input = bel.getPin(f[2]);
		BELPin output = bel.getPin(f[3]);
		SitePIP sitePIP = new SitePIP(input, output);
		siteType.sitePIPs = append(siteType.sitePIPs, sitePIP);
		input.getSitePIPs().add(sitePIP);
		output.getSitePIPs().add(sitePIP);
	}

	private static void addSite(Device d, String[] f) {
		Tile tile = d.getTile(f[3]);
		Map<String, Integer> pinWires = new HashMap<>();
		Site site = new Site(f[1], tile, SiteTypeEnum.valueOf(f[2]), pinWires);
		// Fields from 4 on are pin=wire pairs; tile.sitePins is filled by wire index so that a
		// wire leads back to its site pin.
		for (int i = 4; i < f.length; i++) {
			String[] pinWire = f[i].split("=");
			int wire = tile.getWireIndex(pinWire[1]);
			pinWires.put(pinWire[0], wire);
			tile.sitePins[wire] = new SitePin(site, pinWire[0]);
		}
		d.siteMap.put(site.getName(), site);
	}

	private static void addNode(Device d, String[] f) {
		Wire[] wires = new Wire[f.length - 1];
		for (int i = 1; i < f.length; i++) {
			String[] tileWire = f[i].split("/");
			Tile tile = d.getTile(tileWire[0]);
			wires[i - 1] = new Wire(tile, tile.getWireIndex(tileWire[1]));
		}
		// Every wire of the node gets the same array, so the first listed wire is the reference
		// wire for each of them.
		for (Wire w : wires) {
			w.getTile().nodeWires[w.getWireIndex()] = wires;
		}
	}

	/**
	 * Makes the pins on each site wire each other's site connections.
	 */
	private static void joinSiteWires(SiteTypeInfo siteType) {
		List<List<BELPin>> byWire = new ArrayList<>();
		for (int w = 0; w < siteType.getSiteNetNames().length; w++) {
			byWire.add(new ArrayList<>());
		}
		for (BEL bel : siteType.getBELs()) {
			for (BELPin pin : bel.getPins()) {
				byWire.get(pin.getSiteWireIndex()).add(pin);
			}
		}
		// Each pin gets every other pin on its site wire, so a wire with n pins adds n(n-1) links.
		for (List<BELPin> pins : byWire) {
			for (BELPin pin : pins) {
				for (BELPin other : pins) {
					if (other != pin)
						pin.getSiteConns().add(other);
				}
			}
		}
	}

	/**
	 * Each call copies the whole array to add one element.
	 */
	private static <T> T[] append(T[] array, T element) {
		T[] longer = Arrays.copyOf(array, array.length + 1);
		longer[array.length] = element;
		return longer;
	}
}
