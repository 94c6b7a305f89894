package unnamed;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;

public final class ElementNameIndex {
	private EnumMap<ElementKind,String[]> elementNames;
	private ArrayList<String> pinNames;
	private ArrayList<String> wireNames;
	private EnumMap<ElementKind,HashMap<String,Integer>> indexByElement;
	private HashMap<String, Integer> siteIndex;
	private HashMap<String, Integer> tileIndex;
	

	/**
	 * @param indexByElement the indexByElement to set
	 */
	public final void setIndexByElement(EnumMap<ElementKind, HashMap<String, Integer>> indexByElement) {
		this.indexByElement = indexByElement;
	}

	/**
	 * @return the siteIndex
	 */
	public final HashMap<String, Integer> getSiteIndex() {
		return siteIndex;
	}

	/**
	 * @param siteIndex the siteIndex to set
	 */
	public final void setSiteIndex(HashMap<String, Integer> siteIndex) {
		this.siteIndex = siteIndex;
	}

	/**
	 * @return the tileIndex
	 */
	public final HashMap<String, Integer> getTileIndex() {
		return tileIndex;
	}

	/**
	 * @param tileIndex the tileIndex to set
	 */
	public final void setTileIndex(HashMap<String, Integer> tileIndex) {
		this.tileIndex = tileIndex;
	}

	/**
	 * @return the elementNames
	 */
	public final EnumMap<ElementKind, String[]> getElementNames() {
		return elementNames;
	}

	/**
	 * @param elementNames the elementNames to set
	 */
	public final void setElementNames(EnumMap<ElementKind, String[]> elementNames) {
		this.elementNames = elementNames;
	}

	/**
	 * @return the pinNames
	 */
	public final ArrayList<String> getPinNames() {
		return pinNames;
	}

	/**
	 * @param pinNames the pinNames to set
	 */
	public final void setPinNames(ArrayList<String> pinNames) {
		this.pinNames = pinNames;
	}

	/**
	 * @return the wireNames
	 */
	public final ArrayList<String> getWireNames() {
		return wireNames;
	}

	/**
	 * @param wireNames the wireNames to set
	 */
	public final void setWireNames(ArrayList<String> wireNames) {
		this.wireNames = wireNames;
	}
	
	/**
	 * Throws NullPointerException if no map is set for that kind; returns null for an unknown key.
	 */
	public final Integer getIndex(ElementKind element, String key) {
		return indexByElement.get(element).get(key);
	}
	
	
}
