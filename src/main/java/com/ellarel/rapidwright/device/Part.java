package com.ellarel.rapidwright.device;

/**
 * A part: a device in a package at a speed grade, named device-package-speed (for example
 * "demo1-pk24-1").
 */
public class Part {

	private final String name;

	private final String device;

	private final String pkg;

	public Part(String partName) {
		name = partName;
		String[] fields = partName.split("-");
		device = fields[0];
		pkg = fields.length > 1 ? fields[1] : "";
	}

	public String getName() {
		return name;
	}

	/**
	 * The device name.
	 */
	public String getDevice() {
		return device;
	}

	public String getPkg() {
		return pkg;
	}

	/**
	 * The series named in the device data, so this loads the device.
	 */
	public Series getSeries() {
		return Device.getDevice(this).getSeries();
	}

	public boolean isVersal() {
		return getSeries() == Series.Versal;
	}
}
