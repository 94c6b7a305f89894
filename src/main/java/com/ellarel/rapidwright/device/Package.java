package com.ellarel.rapidwright.device;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Representation of Package for describing the package of a part and how each
 * pin of the package is connected, etc.  Also allows for disambiguation of a 
 * Site when only a package pin name is given (common in
 * many IO and relocatable design flows).  
 *
 */
public class Package implements Serializable {
	/** The parent Device */
	private Device device;
	
	/** The package string name */
	private String name;

	private Grade[] grades;

	/** Map that contains all the pins in the package */
	private LinkedHashMap<String, PackagePin> packagePinMap;

	/** Map that contains I/O Bank information */
	private Map<String, IOBank> ioBanksMap; 
	
	/** The set of supported I/O standards */
	private Set<IOStandard> supportedIOStandards;
	
	/** A Map of sites to the package pin they connect to */
	private Map<Site, PackagePin> pinsBySite;
	
	/**
	 * Built once on first use and shared by all packages.
	 */
	private static Set<String> ioStandardNames;
	
	protected Package(Device device, String name){
		this.device = device;
		this.name = name;
		packagePinMap = new LinkedHashMap<String, PackagePin>();
		ioBanksMap = new LinkedHashMap<String, IOBank>();
		supportedIOStandards = new HashSet<IOStandard>();
	}
	
	/**
	 * Leaves every field null, including the maps.
	 */
	private Package() {
		super();
	}

	/**
	 * Gets the parent device of this package.
	 * @return The parent device of this package.
	 */
	public Device getDevice() {
		return device;
	}

	/**
	 * Gets the string name of this package.
	 * @return The string name of this package.
	 */
	public String getName() {
		return name;
	}
	
	public Grade[] getGrades() {
		return grades;
	}

	/**
	 * Gets the map that contains all the pins of this package.
	 * @return The map that contains all the pins of this package.
	 */
	public LinkedHashMap<String,PackagePin> getPackagePinMap() {
		return packagePinMap;
	}

	/**
	 * A pin with an existing name replaces the earlier one. The map keeps insertion order.
	 */
	protected final PackagePin createPackagePin(String pinName, Site site, BEL bel, String pinFunction) {
		PackagePin packagePin = new PackagePin(pinName, site, bel, pinFunction);
		packagePin.setPackage(this);
		packagePinMap.put(pinName, packagePin);
		return packagePin;
	}
	
	/**
	 * Convenience method to support obtaining a site object given a package pin name.
	 * @param pinName The package pin to convert to site object.
	 * @return The site object connected to the package pin.
	 */
	public Site getSiteFromPackagePin(String pinName){
		// Unlike getPackagePin(String), an unknown pin name throws here instead of returning null.
		if(packagePinMap.get(pinName) == null){
			throw new RuntimeException("ERROR: Package pin '" + pinName + "' not found in package " + getName() + " of device " + device.getName());
		}
		return packagePinMap.get(pinName).getSite();
	}
	
	/**
	 * Retrieves the string name of the package. Same implementation as
	 * {@link Package#getName()}.
	 * @return The string name of the package.
	 */
	@Override
	public String toString(){
		return name;
	}

	/**
	 * Reads the array in triples, one Grade per triple: 6 strings give 2 grades, and 1 or 2
	 * trailing strings are ignored.
	 */
	protected final void setGrades(String[] gradeData) {
		grades = new Grade[gradeData.length/3];
		int i=0;
		for (int p=0; p + 2 < gradeData.length; p+=3,i++) {
			grades[i] = new Grade(gradeData[p], gradeData[p+1], gradeData[p+2]);
		}
	}
	
	public Map<String, IOBank> getIOBanksMap() {
		return ioBanksMap;
	}
	
	public IOBank getIOBank(String index) {
		return ioBanksMap.get(index);
	}
	
	public Collection<IOBank> getIOBanks(){
		return ioBanksMap.values();
	}
	
	protected final void addIOBank(IOBank bank) {
		ioBanksMap.put(bank.getName(), bank);
	}
	
	public Set<IOStandard> getSupportedIOStandards(){
		return supportedIOStandards;
	}
	
	/**
	 * valueOf throws IllegalArgumentException for a name that is not an IOStandard constant.
	 */
	protected final void addSupportedIOStandard(String ioStandard) {
		supportedIOStandards.add(IOStandard.valueOf(ioStandard));
	}

	/**
	 * The name is checked against the constant names first, so an unknown standard returns false
	 * instead of throwing from valueOf. The names are shared by all packages, so they are built
	 * under the class lock.
	 */
	public boolean isIOStandardSupported(String ioStandard) {
		IOStandard io = null;
		synchronized (Package.class) {
			if (ioStandardNames == null) {
				ioStandardNames = new HashSet<String>();
				for (IOStandard standard : IOStandard.values()) {
					ioStandardNames.add(standard.name());
				}
			}
		}
		if (ioStandardNames.contains(ioStandard)) {
			io = IOStandard.valueOf(ioStandard);
		}
		return supportedIOStandards.contains(io);
	}
	
	public boolean isIOStandardSupported(IOStandard ioStandard) {
		return supportedIOStandards.contains(ioStandard);
	}
	
	/**
	 * Gets the package pin object which can be used to obtain other timing properties such as minimum or
	 * maximum delays for the pin placement within the package along with other attributes of the pin.
	 * It also includes the association of pins that must be placed together if a differential pair of I/Os are necessary.
	 * @param pinName The package pin name to retrieve information about
	 * @return The corresponding package pin object, which will include information about the pins placed together 
	 * to create a differential pair (e.g. P and N sides together).
	 */
	public PackagePin getPackagePin(String pinName){
		return packagePinMap.get(pinName);
	}
	
	/**
	 * Gets the package pin object which can be used to obtain other timing properties such as minimum or
	 * maximum delays for the pin placement within the package along with other attributes of the pin.
	 * It also includes the association of pins that must be placed together if a differential pair of I/Os are necessary.
	 * @param site The site you wish to find the corresponding PackagePin object for.
	 * @return The corresponding package pin object, which will include information about the pins placed together 
	 * to create a differential pair (e.g. P and N sides together).
	 */
	public synchronized PackagePin getPackagePin(Site site){
		// Built once, on the first call, from the pins present at that time; pins created later
		// are not added. When two pins share a site, the later one in map order wins.
		if(pinsBySite == null) {
			pinsBySite = new HashMap<>();
			for(Map.Entry<String,PackagePin> e : getPackagePinMap().entrySet()) {
				pinsBySite.put(e.getValue().getSite(), e.getValue());
			}
		}		
		return pinsBySite.get(site);
	}
	
	/**
	 * Gets the package pin name where the site connects out to.
	 * @param site The site you wish to find the corresponding PackagePin name for.
	 * @return The corresponding package pin's name.
	 */
	public String getPackagePinName(Site site){
		// Throws NullPointerException when no pin connects to the site.
		return getPackagePin(site).getName();
	}
	
	
}
