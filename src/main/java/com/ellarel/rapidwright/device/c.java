package com.ellarel.rapidwright.device;

import java.util.Objects;

/**
 * An edge between two nodes (either may be null), usable as a map key.
 */
public class c {

	private Node from;

	private Node to;

	public c() {
	}

	public c(Node from, Node to) {
		this.from = from;
		this.to = to;
	}

	public Node a() {
		return from;
	}

	public void a(Node from) {
		this.from = from;
	}

	public Node b() {
		return to;
	}

	public void b(Node to) {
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
		if (!(obj instanceof c))
			return false;
		c other = (c) obj;
		return Objects.equals(from, other.from) && Objects.equals(to, other.to);
	}
}
