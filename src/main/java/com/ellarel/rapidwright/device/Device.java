package com.ellarel.rapidwright.device;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * A device: its tiles, sites, and tile and site types. The data comes from the file
 * <device name>.txt in the folder named by the system property ellarel.device.path.
 */
public class Device {

	private static final String DEVICE_PATH_PROPERTY = "ellarel.device.path";

	private static final Map<String, Device> devices = new HashMap<>();

	String name;

	Series series;

	/** By unique index */
	Tile[] tiles;

	final Map<String, Tile> tileMap = new HashMap<>();

	final Map<String, Site> siteMap = new HashMap<>();

	/** In data order; getTileIndex() is the position */
	TileInfo[] tileTypes;

	final Map<TileTypeEnum, TileInfo> tileTypeMap = new EnumMap<>(TileTypeEnum.class);

	SiteTypeInfo[] siteTypes;

	final Map<SiteTypeEnum, SiteTypeInfo> siteTypeMap = new EnumMap<>(SiteTypeEnum.class);

	Device() {
	}

	/**
	 * Returns the part's device, loading it on first use.
	 */
	public static synchronized Device getDevice(Part part) {
		return devices.computeIfAbsent(part.getDevice(), name -> {
			String folder = System.getProperty(DEVICE_PATH_PROPERTY);
			if (folder == null)
				throw new IllegalStateException("ERROR: Set the system property " + DEVICE_PATH_PROPERTY
						+ " to the folder of the device data.");
			Path file = Paths.get(folder, name + ".txt");
			try {
				return DeviceLoader.load(file);
			} catch (IOException e) {
				throw new UncheckedIOException("ERROR: Unable to read device data " + file, e);
			}
		});
	}

	public String getName() {
		return name;
	}

	public Series getSeries() {
		return series;
	}

	/**
	 * Returns null for an unknown tile.
	 */
	public Tile getTile(String name) {
		return tileMap.get(name);
	}

	/**
	 * The tile with the given unique index.
	 */
	public Tile getTile(int uniqueIndex) {
		return tiles[uniqueIndex];
	}

	/**
	 * Returns null for an unknown site.
	 */
	public Site getSite(String name) {
		return siteMap.get(name);
	}

	/**
	 * The site-type information, or null when the device has no such site type.
	 */
	public SiteTypeInfo getSiteTypeInfo(SiteTypeEnum type) {
		return siteTypeMap.get(type);
	}

	public SiteTypeInfo[] getSiteTypeInfos() {
		return siteTypes;
	}

	/**
	 * The tile-type information, or null when the device has no such tile type.
	 */
	public TileInfo getTileInfo(TileTypeEnum type) {
		return tileTypeMap.get(type);
	}

	public TileInfo[] getTileInfos() {
		return tileTypes;
	}

	/**
	 * The flag of the XDEF header's flag record; the stand-in devices leave it clear.
	 */
	public boolean getDeviceFlag() {
		return false;
	}
}
