package unnamed;

/**
 * Different kinds of objects tracked by the string index.
 */
public enum ElementKind {
	/**
	 * Device elements.
	 */
	Element,

	/**
	 * Pin of device element.
	 */
	ElementPin,

	/**
	 * Site type
	 */
	SiteType,

	/**
	 * Site type pins and intra cluster nets
	 */
	SiteTypeNet,

	/**
	 * LibCellType
	 */
	LibCellType,

	/**
	 * Tile types
	 */
	Tile,

	/**
	 * Wire kind
	 */
	Wire,

	/**
	 * Site kind
	 */
	Site
}
