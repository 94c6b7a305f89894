package com.ellarel.rapidwright.router;

import com.ellarel.rapidwright.device.Node;
import com.ellarel.rapidwright.device.Tile;
import com.ellarel.rapidwright.device.Wire;

/**
 * A node as the router sees it.
 */
public class RouteNode {

	private final Node node;

	public RouteNode(Tile tile, int wire) {
		node = new Node(tile, wire);
	}

	/**
	 * The node's wires, in the order of Node.getAllWiresInNode().
	 */
	public Wire[] getWiresInNode() {
		return node.getAllWiresInNode();
	}
}
