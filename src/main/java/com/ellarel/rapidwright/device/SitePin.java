package com.ellarel.rapidwright.device;

/**
 * A pin of a site, where a site wire meets a tile wire.
 */
public class SitePin {

	private final Site site;

	private String pinName;

	public SitePin(Site site, String pinName) {
		this.site = site;
		this.pinName = pinName;
	}

	public Site getSite() {
		return site;
	}

	public String getPinName() {
		return pinName;
	}

	public void setPinName(String pinName) {
		this.pinName = pinName;
	}

	/**
	 * A site input is a pin whose port BEL drives the site wire.
	 */
	public boolean isInput() {
		SiteTypeInfo type = site.getTile().getDevice().getSiteTypeInfo(site.getSiteTypeEnum());
		return type.getBEL(pinName).getPin(0).isOutput();
	}

	/**
	 * Leaves out the pin name, which callers change while the pin is a map key.
	 */
	@Override
	public int hashCode() {
		return site.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof SitePin))
			return false;
		SitePin other = (SitePin) obj;
		return site == other.site && pinName.equals(other.pinName);
	}
}
