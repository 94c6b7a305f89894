/*
 * Pairs two nodes as a directed edge. Equality and hash go through Node's equals and hashCode on
 * both ends, so ends in the other order make a different edge. The setters change the hash, so an
 * edge must not change while it is a map key.
 */
package com.ellarel.rapidwright.device;

import java.util.Objects;

/**
 * An edge between two nodes (either may be null), usable as a map key.
 */
public class NodeEdge {

	private Node from;

	private Node to;

	public NodeEdge() {
	}

	public NodeEdge(Node from, Node to) {
		this.from = from;
		this.to = to;
	}

	public Node getFrom() {
		return from;
	}

	public void setFrom(Node from) {
		this.from = from;
	}

	public Node getTo() {
		return to;
	}

	public void setTo(Node to) {
		this.to = to;
	}

	@Override
	public int hashCode() {
		return Objects.hash(from, to);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof NodeEdge))
			return false;
		NodeEdge other = (NodeEdge) obj;
		return Objects.equals(from, other.from) && Objects.equals(to, other.to);
	}
}
