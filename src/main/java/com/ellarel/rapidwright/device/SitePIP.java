package com.ellarel.rapidwright.device;

/**
 * A programmable connection inside a site, from an input pin to the output pin of a routing BEL.
 */
public class SitePIP {

	private final BELPin input;

	private final BELPin output;

	SitePIP(BELPin input, BELPin output) {
		this.input = input;
		this.output = output;
	}

	public String getBELName() {
		return input.getBELName();
	}

	public String getInputPinName() {
		return input.getName();
	}

	public String getOutputPinName() {
		return output.getName();
	}
}
