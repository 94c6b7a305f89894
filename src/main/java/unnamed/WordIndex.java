package unnamed;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;

/**
 * Finalized data representation: all the information gathered about tokens, neatly packaged up.
 */
public final class WordIndex {
	/**
	 * Counts by ElementKind.
	 */
	private EnumMap<ElementKind, HashMap<String, Integer>> countsByType;
	/**
	 * All word counts.
	 */
	private HashMap<String, Integer> counts;
	/**
	 * All indices.
	 */
	private HashMap<String, Integer> indices;
	/**
	 * Tokens, by ElementKind.
	 */
	private EnumMap<ElementKind, String[]> tokensByType;
	
	/**
	 * All entries.
	 */
	private ArrayList<String> entries;
	/**
	 * All labels.
	 */
	private ArrayList<String> labels;
	
	/**
	 * @param countsByType
	 *            - The map of String-to-count maps, by ElementKind.
	 */
	public final void setCountsByType(EnumMap<ElementKind, HashMap<String, Integer>> countsByType) {
		// The map is stored as given, not copied, so later changes by the caller show through
		// countOf.
		this.countsByType = countsByType;
	}
	
	/**
	 * @return The counts of all tokens.
	 */
	public final HashMap<String, Integer> getCounts() {
		// Returns the live map held by this object; edits by the caller change the index itself.
		// Null until setCounts is called.
		return counts;
	}
	
	/**
	 * @param counts
	 *            - The map of all token-to-count mappings.
	 */
	public final void setCounts(HashMap<String, Integer> counts) {
		this.counts = counts;
	}
	
	/**
	 * @return The indices of all tokens.
	 */
	public final HashMap<String, Integer> getIndices() {
		return indices;
	}
	
	/**
	 * @param indices
	 *            - The map of all token-indices.
	 */
	public final void setIndices(HashMap<String, Integer> indices) {
		this.indices = indices;
	}
	
	/**
	 * @return The tokens, by ElementKind.
	 */
	public final EnumMap<ElementKind, String[]> getTokensByType() {
		// Each array is returned as stored, so writing into it alters the index for every other
		// reader.
		return tokensByType;
	}
	
	/**
	 * @param tokenList
	 *            - The tokens, by ElementKind.
	 */
	public final void setTokensByType(EnumMap<ElementKind, String[]> tokenList) {
		this.tokensByType = tokenList;
	}

	public final ArrayList<String> getEntries() {
		// Null until setEntries is called; the returned list is the same object passed in.
		return entries;
	}
	

	public final void setEntries(ArrayList<String> entries) {
		this.entries = entries;
	}
	
	/**
	 * @return The labels.
	 */
	public final ArrayList<String> getLabels() {
		return labels;
	}
	
	/**
	 * @param labels
	 *            - The list of labels.
	 */
	public final void setLabels(ArrayList<String> labels) {
		this.labels = labels;
	}
	
	/**
	 * Returns the number of instances of a token of a given type.
	 * 
	 * @param type
	 *            - The ElementKind for the token to use.
	 * @param token
	 *            - The token whose count is desired.
	 * @return The number of instances of the token of the given type.
	 */
	public final Integer countOf(ElementKind type, String token) {
		// Throws NullPointerException if setCountsByType was never called or the map has no entry
		// for this type; returns null, not zero, for a token absent from that type's map.
		return countsByType.get(type).get(token);
	}
}
