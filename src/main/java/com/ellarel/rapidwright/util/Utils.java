/*
 * Site-type helpers: iobTypes holds only IOB, and isSLICE accepts SLICEL or SLICEM.
 */
package com.ellarel.rapidwright.util;

import com.ellarel.rapidwright.device.SiteTypeEnum;

import java.util.Set;

public class Utils {
	public static final Set<SiteTypeEnum> iobTypes = Set.of(SiteTypeEnum.IOB);

	public static boolean isSLICE(SiteTypeEnum type) {
		return type == SiteTypeEnum.SLICEL || type == SiteTypeEnum.SLICEM;
	}
}
