/*
 * Serializes a Design into one concatenated byte stream: a text header, a placement database,
 * design data, tile configuration, routing, and a name cache. writeXdef first builds a shared
 * WordIndex that numbers instance names, net names and per-kind tokens. The placement,
 * design-data, tile-config and cache writers look indices up in it; the routing writer does not,
 * so it starts before the index is built. Each writer fills its own compressed buffer, large
 * sections are split into chunks written on other threads, and the finished buffers are joined and
 * appended. The header records where the placement and cache blocks end, so it is written twice:
 * once only to measure its length, then for real after the offsets are stored. Each net's route
 * trees are built either by replaying its PIPs in order (gap routing) or by walking a node graph
 * from its root ports.
 */
package unnamed;

import com.google.protobuf.ByteString;
import com.ellarel.rapidwright.design.AltPinMapping;
import com.ellarel.rapidwright.design.Cell;
import com.ellarel.rapidwright.design.Design;
import com.ellarel.rapidwright.design.DeviceSerialization;
import com.ellarel.rapidwright.design.ExtraNet;
import com.ellarel.rapidwright.design.ExtraNetGroup;
import com.ellarel.rapidwright.design.ExtraNetPin;
import com.ellarel.rapidwright.design.Net;
import com.ellarel.rapidwright.design.PartitionPin;
import com.ellarel.rapidwright.design.PulsedLatch;
import com.ellarel.rapidwright.design.PulsedLatchMember;
import com.ellarel.rapidwright.design.SiteInst;
import com.ellarel.rapidwright.device.BEL;
import com.ellarel.rapidwright.device.BELPin;
import com.ellarel.rapidwright.device.ArcType;
import com.ellarel.rapidwright.device.Device;
import com.ellarel.rapidwright.device.Node;
import com.ellarel.rapidwright.device.NodeEdge;
import com.ellarel.rapidwright.device.PIP;
import com.ellarel.rapidwright.device.Series;
import com.ellarel.rapidwright.device.SitePIP;
import com.ellarel.rapidwright.device.SitePin;
import com.ellarel.rapidwright.device.SiteTypeEnum;
import com.ellarel.rapidwright.device.SiteTypeInfo;
import com.ellarel.rapidwright.device.TileInfo;
import com.ellarel.rapidwright.tests.CodePerfTracker;
import com.ellarel.rapidwright.util.CompressedOutputStream;
import com.ellarel.rapidwright.util.CountingOutputStream;
import com.ellarel.rapidwright.util.CrcInputStream;
import com.ellarel.rapidwright.util.NullOutputStream;
import com.ellarel.rapidwright.util.ParallelismTools;
import com.ellarel.rapidwright.util.Utils;
import unnamed.CacheProtos.CatalogEntry;
import unnamed.CacheProtos.CatalogHeader;
import unnamed.CacheProtos.CatalogLabel;
import unnamed.CacheProtos.CatalogString;
import unnamed.DesignProtos.DesignHeader;
import unnamed.DesignProtos.ExtraBlockRecord;
import unnamed.DesignProtos.ExtraNetGroupRecord;
import unnamed.DesignProtos.ExtraNetPinRecord;
import unnamed.DesignProtos.ExtraNetRecord;
import unnamed.DesignProtos.FlagRecord;
import unnamed.DesignProtos.GlobalPinList;
import unnamed.DesignProtos.PartitionPinRecord;
import unnamed.DesignProtos.TileConfigEntry;
import unnamed.DesignProtos.TileConfigHeader;
import unnamed.DesignProtos.TileConfigRecord;
import unnamed.PlaceDbProto.BlockLocProto;
import unnamed.PlaceDbProto.CfgPipProto;
import unnamed.PlaceDbProto.InstProto;
import unnamed.PlaceDbProto.InstTermProto;
import unnamed.PlaceDbProto.ManualSiteRouteProto;
import unnamed.PlaceDbProto.PlaceDbHeader;
import unnamed.PlaceDbProto.SiteContentHeader;
import unnamed.PlaceDbProto.SitesHeader;
import unnamed.PlaceDbProto.TerminalProto;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RunnableFuture;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class XdefWriter {
	/**
	 * A writer for one output section that may throw checked exceptions; submitWriters runs each
	 * one in its own compressed buffer and rethrows those exceptions as RuntimeException.
	 */
	interface StreamTask {
		void run(OutputStream stream) throws ExecutionException, InterruptedException, IOException;
	}

	/**
	 * Writes the length of s in decimal, a space, the bytes of s, and a trailing space, so "AB"
	 * becomes "2 AB ". An IOException is rethrown unchecked.
	 */
	private static void writeString(OutputStream stream, String s) {
		writeInt(stream, s.length());
		try {
			stream.write(s.getBytes());
			stream.write(' ');
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Writes i as decimal text followed by one space, so -5 becomes "-5 ". These space-separated
	 * tokens make up the text parts of the header and the routing section.
	 */
	private static void writeInt(OutputStream stream, int i) {
		try {
			stream.write(Integer.toString(i).getBytes());
			stream.write(' ');
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Writes the header: a fixed marker, then space-separated text fields from the device
	 * serialization, then delimited protobuf records. writeXdef calls it twice, once to measure
	 * its size and once after the block end offsets have been stored.
	 */
	private static void writeDesignHeader(OutputStream out, Design design) {
		try {
			// The marker is written with no separator, so the signature's decimal length follows
			// it directly.
			out.write("Ellarel_Design_Exchange_Format".getBytes());
			DeviceSerialization de = design.getDeviceSerialization();
			// Create the device serialization if the design has none yet
			if (de == null) {
				de = DcpArchive.createDeviceSerialization(design.getPart());
				design.setDeviceSerialization(de);
			}
			writeString(out, de.getSignature());
			writeInt(out, de.getArchiveVersion());
			writeInt(out, de.getField3());
			writeInt(out, de.getField4());
			writeInt(out, de.getXdefVersion());
			writeString(out, de.getBuild());
			writeInt(out, de.isRouted() ? 1 : 0);
			writeInt(out, de.getField8());
			writeString(out, de.getField9());
			writeString(out, de.getDeviceName());
			writeString(out, de.getPackageName());
			// Two constant zeros here, then the type count, then three more constant zeros before
			// the per-type groups.
			writeInt(out, 0);
			writeInt(out, 0);
			writeInt(out, de.getTypeCount());
			for (int j = 0; j < 3; j++) {
				writeInt(out, 0);
			}
			int[] altIds = de.getAltIds();
			int[] pinTypeIds = de.getPinTypeIds();
			int[] primTypeIds = de.getPrimTypeIds();
			String[] typeNames = de.getTypeNames();
			// One group of four values per type, read by index from four parallel arrays. Each
			// array must hold at least getTypeCount() entries, or an
			// ArrayIndexOutOfBoundsException is thrown.
			for (int i = 0; i < de.getTypeCount(); i++) {
				writeInt(out, altIds[i]);
				writeInt(out, pinTypeIds[i]);
				writeInt(out, primTypeIds[i]);
				writeString(out, typeNames[i]);
			}
			try {
				// Written as unsigned decimal, so a negative long such as -1 appears as
				// 18446744073709551615.
				out.write(Long.toUnsignedString(de.getField19()).getBytes());
				out.write(' ');
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			try {
				// No space follows this last text field; the first delimited protobuf record
				// starts right after its digits.
				out.write(Integer.toString(de.getField20()).getBytes());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}

			// Stores the two block end offsets. They are read through
			// design.getDeviceSerialization(), which is the same object as de once the null check
			// above has run.
			ExtraBlockRecord.Builder ebr = ExtraBlockRecord.newBuilder();
			ebr.setFirstValue(design.getDeviceSerialization().getPlacementEnd());
			ebr.setSecondValue(design.getDeviceSerialization().getCacheEnd());
			DelimitedProtoIO.writeMessage(out, ebr.build());
			// The flag record is written only when the XDEF version is above 11, so a version 11
			// header ends with the offsets record.
			if (de.getXdefVersion() > 11) {
				FlagRecord.Builder fr = FlagRecord.newBuilder();
				fr.setValue(design.getDeviceSerialization().getDeviceFlag() ? 1 : 0);
				DelimitedProtoIO.writeMessage(out, fr.build());
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns the placed sites to write. A site-locked site whose cells are all lock placeholders and
	 * that has no used site PIPs is left out, but its locked cells are still added to anchors.
	 */
	private static ArrayList<SiteInst> collectPlacedSiteInsts(Design design, ArrayList<Cell> anchors) {
		ArrayList<SiteInst> placedSites = new ArrayList<>();
		for (SiteInst si : design.getSiteInsts()) {
			if (si.isPlaced()) {
				// Unplaced sites are left out entirely. Of the placed ones, only site-locked sites
				// can be dropped.
				if (si.isSiteLocked()) {
					boolean done = true;
					for (Cell cell : si.getCells()) {
						if (!cell.isLockPlaceholder()) {
							done = false;
						}
						// Locked cells are added to anchors for every placed site-locked site,
						// whether or not the site is kept. The placement writer skips site-locked
						// sites when it adds its own anchors, so no cell is added twice.
						if (cell.isLocked()) {
							anchors.add(cell);
						}
					}
					// A site-locked site with no cells at all also counts as done, and is dropped
					// unless it has used site PIPs.
					if (done && !si.hasUsedSitePIPs()) {
						continue;
					}
				}
				placedSites.add(si);
			}
		}
		return placedSites;
	}

	/**
	 * Writes the routing of a net as a list of route trees, where each tree is a
	 * linear chain of connected physical nodes.
	 */
	private static void writeNetRoute(OutputStream os, Net net, boolean isFirst, Design design) {
		// Counts route-dump lines that differ from the lines XdefReader recorded for this net. It
		// is only used for the net named XdefReader.routeDumpName.
		int mismatchCount = 0;
		ArrayList<ArrayList<Node>> netRoutes;
		boolean isRouteDumpNet = net.getName().equals(XdefReader.routeDumpName);
		// Written as 1 or 0 into the stream and passed to the node word encoders. When it is 1,
		// each node also writes a tile index after its two words.
		int isVersal = design.getPart().isVersal() ? 1 : 0;
		ArrayList<String> dumpLines = null;

		// Gap-routed nets are replayed in stored PIP order into a single chain, so their PIP order
		// matters. Other nets are rebuilt from a node graph by buildRouteTrees.
		if (net.hasGapRouting()) {
			ArrayList<ArrayList<Node>> nodeTrees = new ArrayList<>();
			ArrayList<Node> currentNodeTree;
			nodeTrees.add(currentNodeTree = new ArrayList<>());
			List<PIP> netPips = net.getPIPs();
			Node prevEndNode = null;
			// Each PIP adds its start node (unless that repeats the previous one), then its end
			// node if it has one, then a delay marker if it is a delay arc. For a reversed PIP,
			// the start and end wire indices are swapped.
			for (int pipIdx = 0; pipIdx < netPips.size(); pipIdx++) {
				PIP pip = netPips.get(pipIdx);
				Node startNode = new Node(pip.getTile(),
						pip.isReversed() ? pip.getEndWireIndex() : pip.getStartWireIndex());
				// For a gap arc, the start node itself is marked when the next PIP begins at the
				// same tile and wire, matched either by raw wire index or by its start/end node.
				// Otherwise a separate gap entry node is inserted before it.
				if (pip.isGapArc()) {
					boolean nextPIPSameName = false;
					// The last PIP has no successor, so a gap arc there always gets a separate gap
					// entry node.
					if (pipIdx < netPips.size() - 1) {
						PIP nextPIP = netPips.get(pipIdx + 1);
						if (!nextPIP.isEndWireNull()) {
							nextPIPSameName = startNode.getWireIndex() == (nextPIP.isReversed() ? nextPIP.getEndWireIndex()
									: nextPIP.getStartWireIndex())
									&& startNode.getTile().equals(nextPIP.getTile());
							if (!nextPIPSameName) {
								Node possibleNode = nextPIP.isReversed() ? nextPIP.getEndNode() : nextPIP.getStartNode();
								nextPIPSameName = possibleNode.getWireIndex() == startNode.getWireIndex()
										&& possibleNode.getTile().equals(startNode.getTile());
							}
						}
					}
					if (nextPIPSameName) {
						startNode.setGapArc();
						startNode.setSubTreeHead(pip.isStartFlag19());
					} else {
						currentNodeTree.add(Node.newGapEntry(pip.isStartFlag19()));
					}
				}

				// prevEndNode holds the previous PIP's start node. When that node was marked as a
				// gap arc and has the same tile and wire as this start node, the duplicate start
				// is not added again.
				boolean prevNodeMatch = false;
				if (prevEndNode != null) {
					prevNodeMatch = prevEndNode.isGapArc() && prevEndNode.getWireIndex() == startNode.getWireIndex()
							&& prevEndNode.getTile().equals(startNode.getTile());
				}
				if (!prevNodeMatch) {
					if (pip.isEndFlag18())
						startNode.setTreeTail(true);
					currentNodeTree.add(startNode);
				}

				// A PIP with a null end wire adds no end node, so its inversion flag has no node
				// to mark and only the start node can be fixed.
				Node endNode = null;
				if (!pip.isEndWireNull()) {
					endNode = new Node(pip.getTile(), pip.isReversed() ? pip.getStartWireIndex() : pip.getEndWireIndex());
					currentNodeTree.add(endNode);
				}
				if (pip.isBidirectional()) {
					// Fall back to the end node's direction if the start node has none
					int tmpDir = startNode.getBackwardArcPosition(pip);
					if (tmpDir == -1 && endNode != null)
						tmpDir = endNode.getBackwardArcPosition(pip);
					startNode.setArcCode(tmpDir);
				}
				// Every end node gets an arc code from getBackwardArcPosition. Start nodes get one
				// only on bidirectional PIPs.
				if (endNode != null) {
					int tmpDir = endNode.getBackwardArcPosition(pip);
					endNode.setArcCode(tmpDir);
				}
				if (pip.isArcInverted()) {
					if (endNode != null)
						endNode.setArcInverted();
				}
				if (pip.isPIPFixed()) {
					startNode.setFixed(true);
					if (endNode != null)
						endNode.setFixed(true);
				}
				// A delay arc adds a tile-less marker node after the end node, carrying the delay
				// index and the PIP's fixed flag.
				if (pip.isDelayArc()) {
					Node sitePIPDelay = new Node(null, 0);
					sitePIPDelay.setDelayArc();
					sitePIPDelay.setDelayIndex(pip.getDelayIndex());
					if (pip.isPIPFixed())
						sitePIPDelay.setFixed(true);
					currentNodeTree.add(sitePIPDelay);
				}
				prevEndNode = startNode;
			}

			// Mark the source node of the tree
			currentNodeTree.get(0).setSubTreeHead(true);
			// The first node of the chain opens both the tree and a subtree.
			currentNodeTree.get(0).setTreeHead(true);
			// Mark the end node of the tree
			currentNodeTree.get(currentNodeTree.size() - 1).setTreeTail(true);
			// The last node is marked as both tail and head; in a one-node chain, the same node
			// gets all four flags.
			currentNodeTree.get(currentNodeTree.size() - 1).setTreeHead(true);
			netRoutes = nodeTrees;
		} else {
			netRoutes = buildRouteTrees(net);
		}

		// Layout: name, 0, [0], treeCount-1, [0 0 0], treeCount, 0, [0 0]. Bracketed fields appear
		// only when isFirst is true, and writeXdef passes true for just one net in the routing
		// section.
		writeString(os, net.getName());
		writeInt(os, 0);
		if (isFirst) {
			writeInt(os, 0);
		}
		// Starts as isFirst and is cleared after the first tree, so the extra per-tree pair
		// appears once in the whole routing section.
		boolean isFirstTree = isFirst;
		writeInt(os, netRoutes.size() - 1);
		if (isFirstTree) {
			writeInt(os, 0);
			writeInt(os, 0);
			writeInt(os, 0);
		}
		writeInt(os, netRoutes.size());
		writeInt(os, 0);
		if (isFirstTree) {
			writeInt(os, 0);
			writeInt(os, 0);
		}
		// Each tree writes its node count and the isVersal value, then two words per node, plus a
		// tile index when isVersal is 1. A 3-node tree writes 2 + 6 = 8 integers with isVersal 0,
		// or 2 + 9 = 11 with isVersal 1.
		for (ArrayList<Node> nodes : netRoutes) {
			writeInt(os, nodes.size());
			writeInt(os, isVersal);
			if (isFirstTree) {
				writeInt(os, 0);
				writeInt(os, isVersal);
				isFirstTree = false;
			}

			for (Node n : nodes) {
				int w1 = n.getFirstWord(isVersal);
				int w2 = n.getSecondWord(isVersal);
				// Route dump mode prints each node's words and flags. When XdefReader holds a
				// recorded dump for this net, it also reports each node whose line differs.
				if (isRouteDumpNet) {
					String tileName = n.getTile() == null ? "NoTile" : n.getTile().getName();
					String wireName = n.getTile() == null ? "NoWire" : n.getWireName();
					// These decode five flag bits, 29 down to 25, from the first word, for display
					// only; the words written are unchanged.
					boolean isHeadSub = ((w1 >> 29) & 1) == 1;
					boolean isTail = ((w1 >> 28) & 1) == 1;
					boolean isHeadTree = ((w1 >> 27) & 1) == 1;
					boolean isTailTree = ((w1 >> 26) & 1) == 1;
					boolean siteRoutable = ((w1 >> 25) & 1) == 1;
					if (isVersal != 0) {
						n.getTileIndex();
					}
					// The arc type code is the low 16 bits of the second word, or of the first
					// word when isVersal is 1. For example, w2 = 0x00030005 gives code 5.
					int pipCode = (isVersal == 0 ? w2 : w1) & 0xffff;
					String typeName = XdefReader.toPipType(pipCode).name();
					String typeNameE = "";
					if (typeName.equals("DELAY"))
						typeNameE = "DelayIndex=" + n.getDelayIndex();
					// Six display columns: brackets for site-routable tree ends, braces for tree
					// head and tail, and '*' and '!' for the flags at bits 28 and 29.
					char[] stateNames = new char[6];
					stateNames[0] = siteRoutable && isHeadTree ? '[' : ' ';
					stateNames[1] = isHeadTree ? '{' : ' ';
					stateNames[2] = isTail ? '*' : ' ';
					stateNames[3] = isHeadSub ? '!' : ' ';
					stateNames[4] = isTailTree ? '}' : ' ';
					stateNames[5] = siteRoutable && isTailTree ? ']' : ' ';
					if (dumpLines == null)
						dumpLines = new ArrayList<>();
					String key = tileName + "/" + wireName;
					// The comparison line leaves out the delay index and the tile/wire suffix that
					// the printed line carries. So a match is on words, flags and type only,
					// looked up by the tile/wire key.
					String dumpLine = String.format("[w1:%8x][w2:%8x] %s (%5d) %s", w1, w2, new String(stateNames),
							pipCode, typeName);
					TreeMap<String, String> routeDump = XdefReader.routeDumps != null
							? XdefReader.routeDumps.get(net.getName())
							: null;
					if (routeDump != null) {
						String originalLine = routeDump.get(key);
						if (!Objects.equals(originalLine, dumpLine)) {
							System.out.println("Mismatch on " + key + ":");
							System.out.println("  ORIG: " + originalLine);
							System.out.println("  MODI: " + dumpLine);
							mismatchCount++;
						}
					}

					String newStrb = String.format("[w1:%8x][w2:%8x] %s (%5d) %s %s %s/%s\n", w1, w2,
							new String(stateNames), pipCode, typeName, typeNameE, tileName, wireName);
					dumpLines.add(newStrb);
					System.out.print(newStrb);
				}
				// Both words are written whether or not dump mode is on; dump mode only adds
				// console output.
				writeInt(os, w1);
				writeInt(os, w2);

				if (isVersal > 0) {
					writeInt(os, n.getTileIndex());
				}
			}
		}
		// After any mismatch, all trees are checked with validateRouteTrees and the result is
		// printed; nothing written is changed.
		if (isRouteDumpNet && mismatchCount > 0) {
			System.out.println("MISMATCH COUNT=" + mismatchCount);
			System.out.println("IS ROUTETREE VALID: " + validateRouteTrees(netRoutes));
		}
	}

	/**
	 * Appends v to the chain being built. The delay lookup needs at least two elements, so the
	 * first node of a chain never gets a delay node after it.
	 */
	static private void appendNode(Node v, ArrayList<Node> nodeTree,
			HashMap<NodeEdge, Node> nodeTunnels) {
		nodeTree.add(v);
		// Insert any delay node that sits on the edge just added
		if (nodeTree.size() > 1) {
			NodeEdge ne = new NodeEdge();
			ne.setFrom(nodeTree.get(nodeTree.size() - 2));
			ne.setTo(v);
			// buildRouteTrees keys delay nodes by NodeEdge(start, end) of a delay PIP, so a delay
			// node is found only when the previous element and v form such a PIP.
			Node n = nodeTunnels.get(ne);
			if (n != null) {
				nodeTree.add(n);
			}
		}
	}

	/**
	 * Walks the tree depth-first. The first child continues this chain, and the other children
	 * become separate branches through recursion. Edges are removed as they are used, so any left
	 * over afterwards means an island or loop. Returns true if any node on the main chain is a
	 * start-stub driver.
	 */
	private static boolean traverseRouteTree(Node x, HashMap<Node, ArrayList<Node>> adjacencyList,
			ArrayList<Node> nodeTree, HashMap<NodeEdge, Node> nodeTunnels, boolean isFanOut) {
		// Set when the root, or any node reached by following first children, is a start-stub
		// driver. Nodes on the recursive branches do not affect it, because their results are
		// discarded.
		boolean versal = false;
		if (x.isStartStubDriver()) {
			versal = true;
		}
		// A stub or logical-driver root is preceded by a STUB marker node, which opens a subtree
		// only when the root has no site pin. The root's stub flag is then cleared.
		if (x.isStub() || x.isLogicalDriver()) {
			Node dummy = new Node(null, 0);
			dummy.setArcType(ArcType.STUB);
			dummy.setSubTreeHead(x.getSitePin() == null);
			nodeTree.add(dummy);
			x.setStub(false);
		} else {
			// Otherwise the root opens a subtree unless it was judged a fan-out of the net's
			// source.
			x.setSubTreeHead(!isFanOut);
		}
		// clear flags
		x.setTreeTail(false);
		x.setTreeHead(false);

		appendNode(x, nodeTree, nodeTunnels);
		// Accept root node of sub-tree
		while (true) {
			// All of x's successors are taken at once and x's list is dropped, so each outgoing
			// edge is used once.
			ArrayList<Node> arrayList = adjacencyList.get(x);
			ArrayList<NodeEdge> outEdges = new ArrayList<>();
			if (arrayList != null) {
				for (Node child : arrayList) {
					outEdges.add(new NodeEdge(x, child));
				}
			}
			// Remove edges
			for (NodeEdge ne : outEdges) {
				// Every entry of outEdges has x as its from-node, so this removes x's key, once
				// per child.
				adjacencyList.remove(ne.getFrom());
			}
			// Leaf node reached.
			if (outEdges.isEmpty()) {
				// The tail flag goes on the last list element, which is a delay node when
				// appendNode has just added one.
				Node lastNode = nodeTree.get(nodeTree.size() - 1);
				lastNode.setTreeTail(true);
				return versal;
			}
			for (NodeEdge ne : outEdges) {
				// Removes the reverse edge, child to x, that a bidirectional PIP added, so the
				// walk does not climb back up to x.
				removeEdge(ne.getTo(), ne.getFrom(), adjacencyList);
			}
			// The first child continues this chain. Each further child is walked first as its own
			// branch in the same list, and then the chain resumes. For children [a, b, c], the
			// list gets b's branch, then c's branch, then a and whatever follows it.
			Node firstNode = outEdges.get(0).getTo();
			int cnt = 0;
			for (NodeEdge ne : outEdges) {
				if (cnt++ > 0) {
					traverseRouteTree(ne.getTo(), adjacencyList, nodeTree, nodeTunnels, false);
				}
			}
			x = firstNode;
			if (x.isStartStubDriver()) {
				versal = true;
			}
			// A stub in mid-chain gets a STUB marker that does not open a subtree.
			if (x.isStub()) {
				Node dummy = new Node(null, 0);
				dummy.setArcType(ArcType.STUB);
				dummy.setSubTreeHead(false);
				nodeTree.add(dummy);
				x.setStub(false);
			}
			// clear flags
			x.setSubTreeHead(false);
			x.setTreeTail(false);
			x.setTreeHead(false);

			appendNode(x, nodeTree, nodeTunnels);
		}
	}

	/**
	 * Removes the first entry equal to v from u's successor list. It does nothing when u has no
	 * list or v is not in it.
	 */
	private static void removeEdge(Node u, Node v, HashMap<Node, ArrayList<Node>> adjacencyList) {
		ArrayList<Node> l = adjacencyList.get(u);
		if (l != null) {
			for (Node w : l) {
				if (w.equals(v)) {
					l.remove(w);
					if (l.size() == 0)
						adjacencyList.remove(v);
					return;
				}
			}
		}
	}

	/**
	 * Appends v to u's successor list, creating the list on first use. Duplicates are kept, so an
	 * edge added twice appears twice.
	 */
	private static void addEdge(Node u, Node v, HashMap<Node, ArrayList<Node>> adjacencyList) {
		adjacencyList.computeIfAbsent(u, (k) -> new ArrayList<Node>()).add(v);
	}

	/**
	 * Builds route trees for a net without gap routing. Its PIPs form a directed node graph, root
	 * ports are start nodes that no edge leads to, and traverseRouteTree builds one chain per
	 * root. If any tree met a start-stub driver, all trees are merged into one list. Edges left
	 * unused by the walks are reported on the console.
	 */
	private static ArrayList<ArrayList<Node>> buildRouteTrees(Net net) {
		boolean isRouteDumpNet = net.getName().equals(XdefReader.routeDumpName);
		// Successor lists per node. Traversal removes entries as it goes, so whatever is left at
		// the end was never reached from a root.
		HashMap<Node, ArrayList<Node>> adjacencyList = new HashMap<>();
		// Candidate root ports, each mapped to itself so that merge can update the stored node's
		// fixed flag.
		HashMap<Node, Node> flattenMap = new HashMap<>();
		HashSet<Node> sinkNodes = new HashSet<>();
		ArrayList<ArrayList<Node>> nodeTrees = new ArrayList<>();
		// Site PIP delay nodes, keyed by the edge they belong to
		HashMap<NodeEdge, Node> delays = new HashMap<>();
		// The net's logical driver node. It is set only for a non-stub logical driver on a net
		// with fan-out above 1, and it decides which roots count as fan-out.
		Node sourceNode = null;
		// Unlike the gap-routing path, the start wire is used as is here, with no swap for
		// reversed PIPs.
		for (PIP p : net.getPIPs()) {
			Node startNode = new Node(p.getTile(), p.getStartWireIndex());
			Node endNode = p.isEndWireNull() ? null : new Node(p.getTile(), p.getEndWireIndex());
			if (p.isBidirectional()) {
				// Fall back to the end node's direction if the start node has none
				int dir = startNode.getBackwardArcPosition(p);
				if (dir == -1 && endNode != null)
					dir = endNode.getBackwardArcPosition(p);
				startNode.setArcCode(dir);
			}
			if (endNode != null) {
				int dir = endNode.getBackwardArcPosition(p);
				endNode.setArcCode(dir);
			}
			if (p.isArcInverted()) {
				if (endNode != null)
					endNode.setArcInverted();
			}
			if (p.isPIPFixed()) {
				startNode.setFixed(true);
				if (endNode != null)
					endNode.setFixed(true);
			}
			// A bidirectional PIP gets edges both ways and skips the stub, driver, delay and root
			// handling below. Only a gap arc registers its start node as a root candidate here.
			if (p.isBidirectional()) {
				// Add both edges to our adjacency list
				if (endNode != null) {
					addEdge(endNode, startNode, adjacencyList);
					addEdge(startNode, endNode, adjacencyList);
				}
				if (p.isGapArc()) {
					startNode.setGapArc();
					flattenMap.put(startNode, startNode);
				}
				continue;
			}

			// A stub PIP marks its start node when it is a start stub; otherwise it marks its end
			// node.
			if (p.isStub()) {
				if (p.isStartStub()) {
					startNode.setStub(true);
				} else {
					if (endNode != null)
						endNode.setStub(true);
				}
			}

			// A logical driver becomes a start-stub driver when it is also a start stub; otherwise
			// it may become sourceNode.
			if (p.isLogicalDriver()) {
				startNode.setArcType(ArcType.LOGICAL_DRIVER);
				if (p.isStartStub()) {
					startNode.setStartStubDriver();
				} else {
					if (net.getFanOut() > 1)
						sourceNode = startNode;
				}
			}

			// Delay nodes are not graph nodes. They are stored by edge, and appendNode splices
			// them in after the edge's end node.
			if (p.isDelayArc()) {
				Node sitePIPDelay = new Node(null, 0);
				sitePIPDelay.setDelayArc();
				sitePIPDelay.setDelayIndex(p.getDelayIndex());
				if (p.isPIPFixed())
					sitePIPDelay.setFixed(true);
				delays.put(new NodeEdge(startNode, endNode), sitePIPDelay);
			}

			// Add all nodes to initially be candidate root ports
			flattenMap.merge(startNode, startNode, (existing, added) -> {
				// When an equal node is already a candidate, the stored one is kept and becomes
				// fixed if either node is fixed.
				if (!existing.isFixed())
					existing.setFixed(added.isFixed());
				return existing;
			});
			// Only a PIP with an end node adds an edge; a PIP without one leaves just a root
			// candidate.
			if (endNode != null) {
				sinkNodes.add(endNode);
				addEdge(startNode, endNode, adjacencyList);
			}
		}

		// Nodes that are reached by an edge cannot be root ports
		for (Map.Entry<Node, ArrayList<Node>> nn : adjacencyList.entrySet()) {
			for (Node n : nn.getValue()) {
				flattenMap.remove(n);
			}
		}

		// Build subtrees
		boolean sourceIsSitePinRouteTo = false;
		// Roots are visited in HashMap iteration order, which sets the order of every tree not
		// moved to the front.
		for (Node rootPort : flattenMap.keySet()) {
			ArrayList<Node> currentNodeTree = new ArrayList<>();
			boolean isFanOut = false;
			// A root counts as fan-out only if it is in the source's tile, has ArcType.NULL, and
			// the source wire is a site pin whose pairing with the root's site pin is accepted
			// below. Every other case leaves it false.
			if (sourceNode != null) {
				// Tiles are compared by reference here.
				if (sourceNode.getTile() != rootPort.getTile()) {
					isFanOut = false;
				} else {
					if (rootPort.getArcType() != ArcType.NULL) {
						isFanOut = false;
					} else {
						SitePin spSource = sourceNode.getTile().getSitePinFromWire(sourceNode.getWireIndex());
						if (spSource == null) {
							isFanOut = false;
						} else {
							SiteTypeEnum ste = spSource.getSite().getSiteTypeEnum();
							// A source site for which Utils.isSLICE is false qualifies only when
							// both its type and the root pin's site type are in Utils.iobTypes.
							if (!Utils.isSLICE(ste)) {
								if (Utils.iobTypes.contains(ste)) {
									SitePin sink = rootPort.getTile().getSitePinFromWire(rootPort.getWireIndex());
									isFanOut = sink != null && Utils.iobTypes.contains(sink.getSite().getSiteTypeEnum());
								} else {
									isFanOut = false;
								}
							} else {
								SitePin sink = rootPort.getTile().getSitePinFromWire(rootPort.getWireIndex());
								if (sink == null) {
									isFanOut = false;
								} else {
									// On a site for which Utils.isSLICE holds, both pins must be
									// on the same site, and the pin names must pair up in the
									// tables below.
									if (spSource.getSite() != sink.getSite()) {
										isFanOut = false;
									} else {
										String spNetName = sink.getPinName();
										// For the device series checked here, outputPinMap is
										// used, so source AQ pairs with A_O or AQ2. Otherwise
										// muxPinMap is used, so source A pairs with AMUX.
										if (rootPort.getTile().getDevice().getSeries() == Series.Versal) {
											String[] outputNames = outputPinMap.get(spSource.getPinName());
											isFanOut = outputNames != null && Arrays.asList(outputNames).contains(spNetName);
										} else {
											isFanOut = spNetName.equals(muxPinMap.get(spSource.getPinName()));
										}
									}
								}
							}
						}
					}
				}
			}
			// Each root gets its own list. Its first and last nodes are flagged as tree head,
			// which is the same node in a one-node tree.
			boolean versal = traverseRouteTree(rootPort, adjacencyList, currentNodeTree, delays, isFanOut);
			sourceIsSitePinRouteTo |= versal;
			currentNodeTree.get(0).setTreeHead(true);
			currentNodeTree.get(currentNodeTree.size() - 1).setTreeHead(true);
			if (isRouteDumpNet) {
				PIP rdPIP = net.getPIPs().iterator().next();
				boolean isUSVersal = rdPIP.getTile().getDevice().getSeries() == Series.Versal;
				for (Node n : currentNodeTree) {
					String tileName = n.getTile() == null ? "NoTile" : n.getTile().getName();
					String wireName = n.getTile() == null ? "NoWire" : n.getWireName();
					boolean siteRoutable = n.isSiteRoutable();
					boolean isHeadTree = n.isTreeHead();
					boolean isTail = n.isFixed();
					boolean isHeadSub = n.isSubTreeHead();
					boolean isTailTree = n.isTreeTail();
					char[] stateNames = new char[6];
					stateNames[0] = siteRoutable & isHeadTree ? '[' : ' ';
					stateNames[1] = isHeadTree ? '{' : ' ';
					stateNames[2] = isTail ? '*' : ' ';
					stateNames[3] = isHeadSub ? '!' : ' ';
					stateNames[4] = ' ';
					stateNames[5] = siteRoutable & isTailTree ? ']' : ' ';
					String pipType = n.getArcType().name();
					String typeNameE = "";
					if (pipType.equals("DELAY"))
						typeNameE = "DelayIndex=" + n.getDelayIndex();
				}
			}
			// Trees whose main chain met a start-stub driver go to the front, in reverse order of
			// discovery when there are several.
			if (versal) {
				nodeTrees.add(0, currentNodeTree);
			} else {
				nodeTrees.add(currentNodeTree);
			}
		}
		// Merge all subtrees into a single tree
		if (sourceIsSitePinRouteTo) {
			// Merging joins all trees into one list, headed by a new LOGICAL_DRIVER marker. The
			// head flags on each tree's ends are cleared, and only the final node keeps one.
			ArrayList<Node> mergedTrees = new ArrayList<>();
			// Trees from index 1 up to the second-to-last get a subtree-head flag on their first
			// node. With 4 trees, trees 1 and 2 get it and tree 3, the last, does not; with 2
			// trees, none do.
			int nonLeadingNodeTreeCnt = nodeTrees.size() - 2;
			for (int i = 0; i < nodeTrees.size(); i++) {
				ArrayList<Node> nodeTree = nodeTrees.get(i);
				if (i > 0 && nonLeadingNodeTreeCnt > 0) {
					nodeTree.get(0).setSubTreeHead(true);
					nonLeadingNodeTreeCnt--;
				}
				nodeTree.get(0).setTreeHead(false);
				nodeTree.get(nodeTree.size() - 1).setTreeHead(false);
				mergedTrees.addAll(nodeTree);
			}
			mergedTrees.get(mergedTrees.size() - 1).setTreeHead(true);
			Node dummy = new Node(null, 0);
			dummy.setArcType(ArcType.LOGICAL_DRIVER);
			dummy.setSubTreeHead(true);
			dummy.setTreeHead(true);
			mergedTrees.add(0, dummy);
			// The list now starts with the new marker, so the original first tree begins at index
			// 1. Its driver is set to ArcType.NULL at index 2 if that node is a logical driver,
			// otherwise at index 1.
			if (mergedTrees.get(2).isLogicalDriver()) {
				mergedTrees.get(2).setArcType(ArcType.NULL);
			} else {
				mergedTrees.get(1).setArcType(ArcType.NULL);
			}
			nodeTrees = new ArrayList<>();
			nodeTrees.add(mergedTrees);
		}
		// Any key still holding successors marks an edge that no root walk reached, and it is
		// printed. The trees are returned regardless.
		for (Node n : adjacencyList.keySet()) {
			ArrayList<Node> fanOut = adjacencyList.get(n);
			if (!fanOut.isEmpty()) {
				System.out.println("ERROR: island/loop discovered");
				for (Node fan : fanOut)
					System.out.println(n + "->" + fan);
			}
		}
		return nodeTrees;
	}

	/**
	 * Checks that open and close markers nest without going below zero and end balanced, and that
	 * only the first and last nodes are site-routable.
	 */
	static private boolean validateRouteTree(ArrayList<Node> routeTree) {
		int level = 0;
		Node source = routeTree.get(0);
		Node sink = routeTree.get(routeTree.size() - 1);
		for (Node n : routeTree) {
			boolean isPort = (n == source || n == sink);
			if (n.isSiteRoutable() && !isPort) {
				return false;
			}
			if (n.isTreeHead())
				level++;
			if (n.isTreeTail())
				level--;
			if (level < 0)
				return false;
		}
		if (level != 0)
			return false;
		return true;
	}

	/**
	 * Returns true for null or empty input; otherwise true only if every tree passes
	 * validateRouteTree.
	 */
	static private boolean validateRouteTrees(ArrayList<ArrayList<Node>> routeTrees) {
		if (routeTrees == null || routeTrees.size() == 0)
			return true;
		for (ArrayList<Node> routeTree : routeTrees) {
			if (!validateRouteTree(routeTree))
				return false;
		}
		return true;
	}

	/**
	 * Pairs of site pin names that decide whether a root port is a fan-out of a source pin; filled
	 * by the static block below.
	 */
	private static final Map<String, String> muxPinMap = new HashMap<>();
	/**
	 * Maps each output pin name to the two names it pairs with, for the device series checked in
	 * buildRouteTrees.
	 */
	private static final Map<String, String[]> outputPinMap = new HashMap<>();

	static {
		// A to D pair with their MUX pins in both directions.
		String[] muxPins = new String[] { "A", "B", "C", "D" };
		for (String mp : muxPins) {
			muxPinMap.put(mp, mp + "MUX");
			muxPinMap.put(mp + "MUX", mp);
		}
		// The second loop overwrites the reverse entries for A to D. After both loops, get("AMUX")
		// returns "A_O", while get("A") still returns "AMUX".
		muxPins = new String[] { "A", "B", "C", "D", "E", "F", "G", "H" };
		for (String mp : muxPins) {
			muxPinMap.put(mp + "_O", mp + "MUX");
			muxPinMap.put(mp + "MUX", mp + "_O");
		}
		// COUT maps to HMUX in one direction only; HMUX still maps back to H_O.
		muxPinMap.put("COUT", "HMUX");

		// Each of xQ, xQ2 and x_O maps to the other two names in its group; for x = B, BQ maps to
		// {B_O, BQ2}.
		String[] outputPins = new String[] { "A", "B", "C", "D", "E", "F", "G", "H" };
		for (String outputPin : outputPins) {
			String[] outputPinPair = new String[2];
			outputPinPair[0] = outputPin + "Q";
			outputPinPair[1] = outputPin + "Q2";
			outputPinMap.put(outputPin + "_O", outputPinPair);
			outputPinMap.put(outputPin + "Q", new String[] { outputPin + "_O", outputPin + "Q2" });
			outputPinMap.put(outputPin + "Q2", new String[] { outputPin + "Q", outputPin + "_O" });
		}
		// COUT has a one-element array here.
		outputPinMap.put("COUT", new String[] { "HQ2" });
	}

	/**
	 * Writes the whole design and returns the concatenated compressed stream: header, placement
	 * database, design data, tile configuration and routing, then the name cache. t receives start
	 * and stop timing for each stage. The device serialization is created if missing, and its
	 * routed flag and block end offsets are updated.
	 */
	public static CrcInputStream writeXdef(Design design, CodePerfTracker t) {
		if (design.getDeviceSerialization() == null) {
			design.setDeviceSerialization(DcpArchive.createDeviceSerialization(design.getPart()));
		}
		// The shared index is built by three sub-tasks run together: instance names, net names,
		// and per-kind token tables. adapt only wraps the work; it runs when run() is called
		// below, and the other writers block in get() until it has finished.
		RunnableFuture<WordIndex> wordIndexTask = ParallelismTools.adapt(() -> {
			t.start("Build XDEF Header", true);
			WordIndex wordIndex = new WordIndex();
			ParallelismTools.invokeAll(() -> {
				// Set up global + element instance namespace:
				int totalInstances = design.getCellMap().keySet().size() + design.getSiteInsts().size()
						+ design.getPartitionPins().size() + design.getGlobalPinNames().size() + design.getExtraNets().size()
						+ design.getExtraNetGroups().size() + design.getExtraNetPins().size();
				ArrayList<String> globalsAndInstances = new ArrayList<>(totalInstances);
				// Four empty leading slots make the first real name index 4, which is where cache
				// part 2/3 starts numbering.
				globalsAndInstances.addAll(Collections.nCopies(4, null));
				wordIndex.setLabels(globalsAndInstances);

				HashMap<String, Integer> indices = new HashMap<>(totalInstances);
				wordIndex.setIndices(indices);
				// Appends a name and returns its position. It is used with computeIfAbsent, so a
				// name seen again keeps its first index; for example, the first two new names get
				// 4 and 5.
				Function<String, Integer> insertInstName = (s) -> {
					int idx = globalsAndInstances.size();
					globalsAndInstances.add(s);
					return idx;
				};
				// Netlist instance names come first and cannot repeat, being map keys, so put is
				// used instead of computeIfAbsent.
				for (String globalPortName : design.getNetlistInstMap().keySet()) {
					indices.put(globalPortName, insertInstName.apply(globalPortName));
				}
				for (SiteInst si : design.getSiteInsts()) {
					for (Cell cell : si.getCells()) {
						indices.computeIfAbsent(cell.getName(), insertInstName);
						// Fill in any alternative cells too
						if (cell.isRoutethru()) {
							if (cell.hasAltPinMappings()) {
								for (Map.Entry<String, AltPinMapping> entry : cell.getAltPinMappings().entrySet()) {
									indices.computeIfAbsent(entry.getValue().getAltCellName(), insertInstName);
								}
							}
						}
					}
				}
				for (PartitionPin pp : design.getPartitionPins()) {
					if (pp.getInstanceName() != null)
						indices.computeIfAbsent(pp.getInstanceName(), insertInstName);
				}
				for (String s : design.getGlobalPinNames()) {
					indices.computeIfAbsent(s, insertInstName);
				}
				for (ExtraNet extraNet : design.getExtraNets()) {
					indices.computeIfAbsent(extraNet.getInstanceName(), insertInstName);
				}
				for (ExtraNetGroup extraGroup : design.getExtraNetGroups()) {
					indices.computeIfAbsent(extraGroup.getInstanceName(), insertInstName);
				}
				for (ExtraNetPin extraPin : design.getExtraNetPins()) {
					indices.computeIfAbsent(extraPin.getInstanceName(), insertInstName);
				}
				// Holds because every added name is also a new key in indices: one index per label
				// after the four empty slots.
				assert (globalsAndInstances.size() - 4 == indices.size());
			}, () -> {
				// Set up net namespace + prepopulate constants:
				int totalElements = design.getNetMap().keySet().size() + design.getSiteInsts().size();

				ArrayList<String> netSigs = new ArrayList<>(totalElements);
				// Slot 0 stays empty and slots 1 to 3 hold the ground, power and GLOBAL_USEDNET
				// names, so design nets are numbered from 4.
				netSigs.addAll(Collections.nCopies(4, null));
				wordIndex.setEntries(netSigs);
				netSigs.set(1, Net.GND_NET);
				netSigs.set(2, Net.VCC_NET);
				netSigs.set(3, "GLOBAL_USEDNET");

				HashMap<String, Integer> counts = new HashMap<>(totalElements);
				wordIndex.setCounts(counts);
				counts.put(Net.GND_NET, 1);
				counts.put(Net.VCC_NET, 2);
				counts.put("GLOBAL_USEDNET", 3);
				// Appends a net name and returns its position; a name already in counts keeps its
				// first index.
				Function<String, Integer> insertNetName = (String s) -> {
					int idx = netSigs.size();
					netSigs.add(s);
					return idx;
				};

				for (String n : design.getNetlistNetMap().keySet()) {
					counts.computeIfAbsent(n, insertNetName);
				}
				for (SiteInst si : design.getSiteInsts()) {
					// Nets that appear only on site wires get indices too, because the per-site
					// net records look every bound net up in counts.
					for (Map.Entry<String, Net> entry : si.getSiteWireNets().entrySet()) {
						counts.computeIfAbsent(entry.getValue().getName(), insertNetName);
					}
				}
				assert (netSigs.get(0) == null);
				// counts holds one key per non-empty slot, so it is one shorter than netSigs.
				// Cache part 1/3 relies on this when it writes counts.size() - 3 names.
				assert ((netSigs.size() - 1) == counts.size());
			}, () -> {
				// One set per ElementKind, so each token is stored once per kind however many
				// sites use it.
				EnumMap<ElementKind, HashSet<String>> typeLists = new EnumMap<>(ElementKind.class);
				for (ElementKind category : ElementKind.values()) {
					typeLists.put(category, new HashSet<String>());
				}
				// Records which site types have been processed, so BELs, site PIPs and net names
				// are collected once per type. The site instance used is the first of that type in
				// getSiteInsts() order.
				EnumMap<SiteTypeEnum, SiteTypeEnum> visitedSiteTypes = new EnumMap<>(SiteTypeEnum.class);
				for (SiteInst si : design.getSiteInsts()) {
					typeLists.get(ElementKind.Site).add(si.getSiteName());
					SiteTypeEnum siteEnum = si.getSiteTypeEnum();
					if (siteEnum != null)
						typeLists.get(ElementKind.SiteType).add(siteEnum.toString());
					if (si.getTile() != null) {
						typeLists.get(ElementKind.Tile).add(si.getTile().getName());
					}
					for (Cell cell : si.getCells()) {
						typeLists.get(ElementKind.LibCellType).add(cell.getType());
						if (cell.isRoutethru()) {
							for (Map.Entry<String, AltPinMapping> entry : cell.getAltPinMappings().entrySet()) {
								AltPinMapping apm = entry.getValue();
								typeLists.get(ElementKind.LibCellType).add(apm.getAltCellType());
							}
						}
					}
					if (si.getSiteTypeInfo() != null) {
						// Each site type is only collected once
						visitedSiteTypes.computeIfAbsent(siteEnum, (key) -> {
							for (BEL b : si.getSiteTypeInfo().getBELs()) {
								typeLists.get(ElementKind.Element).add(b.getName());
								for (BELPin bp : b.getPins()) {
									typeLists.get(ElementKind.ElementPin).add(bp.getName());
								}
							}
							for (SitePIP sp : si.getSiteTypeInfo().getSitePIPs()) {
								typeLists.get(ElementKind.Element).add(sp.getBELName());
								typeLists.get(ElementKind.ElementPin).add(sp.getInputPinName());
								typeLists.get(ElementKind.ElementPin).add(sp.getOutputPinName());
							}
							for (Map.Entry<String, Net> entry : si.getSiteWireNets().entrySet()) {
								typeLists.get(ElementKind.SiteTypeNet).add(entry.getKey());
							}
							for (String n : si.getSiteTypeInfo().getSitePinNames()) {
								typeLists.get(ElementKind.SiteTypeNet).add(n);
							}
							for (String n : si.getSiteTypeInfo().getSiteNetNames()) {
								typeLists.get(ElementKind.SiteTypeNet).add(n);
							}
							return key;
						});
					}
				}
				for (PartitionPin pp : design.getPartitionPins()) {
					typeLists.get(ElementKind.Tile).add(pp.getTileName());
					typeLists.get(ElementKind.Wire).add(pp.getWireName());
					typeLists.get(ElementKind.LibCellType).add(pp.getLibCellName());
				}
				for (ExtraNet extraNet : design.getExtraNets()) {
					typeLists.get(ElementKind.LibCellType).add(extraNet.getLibCellType());
				}
				for (ExtraNetGroup extraGroup : design.getExtraNetGroups()) {
					typeLists.get(ElementKind.LibCellType).add(extraGroup.getLibCellType());
				}
				for (ExtraNetPin extraPin : design.getExtraNetPins()) {
					typeLists.get(ElementKind.LibCellType).add(extraPin.getLibCellType());
				}

				// A tile name is added for every pulsed latch, even one with a null member list.
				// Member BEL and site names are added only for non-null lists.
				for (Map.Entry<PulsedLatch, ArrayList<PulsedLatchMember>> entry : design.getPulsedLatches().entrySet()) {
					typeLists.get(ElementKind.Tile).add(entry.getKey().getTile().getName());
					if (entry.getValue() == null)
						continue;
					for (PulsedLatchMember l : entry.getValue()) {
						typeLists.get(ElementKind.Element).add(l.getBEL().getName());
						typeLists.get(ElementKind.Site).add(l.getSite().getName());
					}
				}

				EnumMap<ElementKind, String[]> tokenLists = new EnumMap<>(ElementKind.class);
				wordIndex.setTokensByType(tokenLists);
				EnumMap<ElementKind, HashMap<String, Integer>> tokenCounts = new EnumMap<>(ElementKind.class);
				wordIndex.setCountsByType(tokenCounts);
				// Nulls are removed, each set becomes an array, and every token gets its 1-based
				// position in that array. The array order comes from the HashSet and is not
				// sorted, but cache part 3/3 writes these same arrays, so positions and written
				// labels agree.
				for (ElementKind category : ElementKind.values()) {
					HashSet<String> tokens = typeLists.get(category);
					tokens.remove(null);
					String[] l = tokens.toArray(new String[tokens.size()]);
					tokenLists.put(category, l);
					HashMap<String, Integer> s = new HashMap<>(l.length);
					int idx = 1;
					for (String token : l)
						s.put(token, idx++);
					tokenCounts.put(category, s);
				}
			});
			t.stop("Build XDEF Header");
			return wordIndex;
		});
		// Three writers whose outputs follow the header in this order: placement database, design
		// data, tile configuration. Each one waits on the shared index.
		Stream<StreamTask> placementWriterF = Stream.of((out) -> {
			t.start("Write XDEF Placement", true);
			WordIndex wordIndex = wordIndexTask.get();
			PlaceDbHeader.Builder ph = PlaceDbHeader.newBuilder();
			ph.setMagicTag(-559087616);
			ph.setVersion(2);
			DelimitedProtoIO.writeMessage(out, ph.build());

			ArrayList<Cell> anchors = new ArrayList<>();
			// anchors begins with the locked cells of site-locked sites; the locked non-port cells
			// of the other collected sites are added next.
			ArrayList<SiteInst> siteInsts = collectPlacedSiteInsts(design, anchors);
			// A cell is added as an anchor only if it is locked and not a port. Site-locked
			// sites added their locked cells while they were collected, so they are skipped here.
			Stream<Cell> siteCells = siteInsts.stream().filter((si) -> !si.isSiteLocked()).map((si) -> si.getCells())
					.map((cells) -> cells.stream().filter((cell) -> !(cell.isPort() || !cell.isLocked()))
							.collect(Collectors.toList()))
					.flatMap((cells) -> cells.stream());
			anchors.addAll(siteCells.collect(Collectors.toList()));
			// The site count goes before the per-site records, so a reader knows how many follow.
			SitesHeader.Builder sc = SitesHeader.newBuilder();
			sc.setNumSitesWritten(siteInsts.size());
			DelimitedProtoIO.writeMessage(out, sc.build());
			// Sites are written in chunks of 512 on other threads only when parallelism is on and
			// the output can take whole compressed blocks through append; otherwise the serial
			// branch writes them directly. For 1300 sites, the chunks hold 512, 512 and 276 sites.
			if (ParallelismTools.getParallel() && out instanceof CompressedOutputStream) {
				Deque<Future<CrcInputStream>> chunkWriters = new ArrayDeque<>(
						(siteInsts.size() + 512 - 1) / 512);
				for (int i = 0; i < siteInsts.size(); i += 512) {
					List<SiteInst> sublist = siteInsts.subList(i, Math.min(i + 512, siteInsts.size()));
					// Each chunk has its own builders and terminal list, because chunks run at the
					// same time.
					chunkWriters.add(ParallelismTools.submit(() -> CompressedOutputStream.compress((os) -> {
						ArrayList<Cell> terminals = new ArrayList<>();
						SiteContentHeader.Builder sr = SiteContentHeader.newBuilder();
						InstProto.Builder cr = InstProto.newBuilder();
						InstTermProto.Builder pinr = InstTermProto.newBuilder();
						CfgPipProto.Builder sipr = CfgPipProto.newBuilder();
						TerminalProto.Builder prt = TerminalProto.newBuilder();

						sublist.forEach((si) -> {
							boolean DEBUG = false;
							// The next-site offset is written as 0.
							sr.setNextSiteOffset(0L);
							sr.setSignature(-559074509);
							sr.setSiteName(ByteString.copyFromUtf8(si.getSite().getName()));
							// Every placed site needs a site type here; a null getSiteTypeEnum()
							// throws on toString().
							String typeName = si.getSiteTypeEnum().toString();
							int typeIndex = wordIndex.countOf(ElementKind.SiteType, typeName);
							sr.setSiteTypeCatId(typeIndex);
							DelimitedProtoIO.writeMessage(os, sr.build());
							sr.clear();
							int fixedCnt = 0;
							int validCnt = 0;
							int fixedInstCnt = 0;
							int validInstCnt = 0;
							// The first pass over the cells sets the two header counts. Ports are
							// saved as terminals for the end of the record, locked placeholders
							// are skipped, site-fixed cells count as fixed, and other cells count
							// as placed unless they are route-throughs.
							for (Cell cell : si.getCells()) {
								if (cell.isPort()) {
									terminals.add(cell);
									continue;
								}
								// Locked lock placeholders are skipped entirely, to match
								// collectPlacedSiteInsts, which leaves sites made up only of such
								// cells out of the output.
								if (cell.isLocked() && cell.isLockPlaceholder())
									continue;
								if (cell.isSiteFixed()) {
									if (DEBUG) {
										System.out.println("FixedInst " + cell.getBELName() + " " + cell.getName());
									}
									fixedInstCnt++;
									continue;
								}
								if (cell.isRoutethru()) {
									continue;
								}
								validInstCnt++;
							}
							// The two counts from the first pass come first, then a tag and the
							// BEL count. The running counts, based on BEL-fixed cells, are written
							// after the BEL records and can differ from these.
							DelimitedProtoIO.writeUInt32(os, fixedInstCnt);
							DelimitedProtoIO.writeUInt32(os, validInstCnt);
							DelimitedProtoIO.writeUInt32(os, -559070140);
							SiteTypeInfo siteElements = si.getSiteTypeInfo();
							int belCount = siteElements.getBELCount();
							DelimitedProtoIO.writeUInt32(os, belCount);
							if (DEBUG) {
								System.out.println(si.getSiteName() + " fixedInsts=" + fixedInstCnt
										+ ", placedInsts=" + validInstCnt + " belCount=" + belCount);
							}
							// Every BEL of the site type gets a record, in type order, whether or
							// not a cell is on it.
							for (int k = 0; k < belCount; k++) {
								BEL bel = siteElements.getBELs()[k];
								// If BEL is controlled by no cell, then nullify cell
								Cell origCell = si.getCell(bel.getName());
								Cell cell = origCell;
								if (cell != null) {
									// Terminal cells and lock placeholders are treated as
									// if the element were empty. They get no cell record and a pin
									// count of 0.
									if (cell.isPort() || cell.isLockPlaceholder()) {
										cell = null;
									}
								}
								DelimitedProtoIO.writeUInt32(os,
										wordIndex.countOf(ElementKind.Element, bel.getName()));
								// A route-through cell gets no cell record but still writes its
								// pin records below, so this flag and the pin count are
								// independent.
								boolean isNonRouteThruCell = cell != null && !cell.isRoutethru();
								DelimitedProtoIO.writeUInt64(os, isNonRouteThruCell ? 1L : 0L);
								if (DEBUG)
									System.out.println(si.getSiteName() + "." + bel.getName() + " isNonRouteThruCell="
											+ isNonRouteThruCell);
								DelimitedProtoIO.writeUInt32(os, -559065771);
								if (isNonRouteThruCell) {
									cr.setElementFixed(cell.isBELFixed());
									cr.setSiteFixed(cell.isSiteFixed());
									// Cell names were added to the instance index while it was
									// built. A missing name would throw when the null Integer is
									// unboxed.
									cr.setInstNameId(wordIndex.getIndices().get(cell.getName()));
									// A cell with no type is written with library type 0.
									int libCellTypeIndex = 0;
									if (cell.getType() != null) {
										libCellTypeIndex = wordIndex.countOf(ElementKind.LibCellType, cell.getType());
									}
									cr.setLibCellTypeCatId(libCellTypeIndex);
									cr.setSiteFixed(cell.isSiteFixed());
									// The running counts split cells that have a record into
									// BEL-fixed cells and the rest.
									if (cell.isBELFixed()) {
										if (DEBUG) {
											System.out.println(
													"RunningFixedInst " + cell.getBELName() + " " + cell.getName());
										}
										fixedCnt++;
									} else if (!cell.isRoutethru()) {
										validCnt++;
									}
									if (DEBUG) {
										System.out.println("\telementFixed=" + cell.isBELFixed() + " siteFixed="
												+ cell.isSiteFixed() + " name=" + cell.getName() + " type="
												+ cell.getType());
									}
									DelimitedProtoIO.writeMessage(os, cr.build());
									cr.clear();
								}

								DelimitedProtoIO.writeUInt32(os, -559061402); // pinCount tag
								// An empty BEL writes a pin count of 0 and no pin entries. An
								// occupied BEL writes every pin of the BEL, mapped or not.
								int pinCount = bel.getPins().length;
								if (cell == null) {
									DelimitedProtoIO.writeUInt32(os, 0);
								} else {
									DelimitedProtoIO.writeUInt32(os, pinCount);
									for (int j = 0; j < pinCount; j++) {
										BELPin belPin = bel.getPin(j);
										DelimitedProtoIO.writeUInt32(os,
												wordIndex.countOf(ElementKind.ElementPin, belPin.getName()));
										// Each pin gets 0, 1 or 2 records: one for the cell's
										// logical pin if it is mapped, and a second for a
										// route-through cell's alternative mapping. For example, a
										// route-through pin with both mappings writes 2.
										int numInstTerm = 0;
										String logicalName = cell == null ? null
												: cell.getLogicalPinMapping(belPin.getName());
										if (logicalName != null)
											numInstTerm++;
										// An alternative mapping is written as a second record,
										// which the reader takes for one only after a logical
										// mapping, so a pin without one writes neither.
										if (cell.isRoutethru() && logicalName != null) {
											AltPinMapping apm = cell.getAltPinMapping(belPin.getName());
											if (apm != null)
												numInstTerm++;
										}
										DelimitedProtoIO.writeUInt32(os, numInstTerm);
										if (DEBUG) {
											System.out.println("\t" + j + ". pinName=" + belPin.getName()
													+ "numInstTerm=" + numInstTerm);
										}
										if (numInstTerm > 0) {
											// The first pin record describes the cell itself.
											pinr.addFixed(cell.isPinFixed(belPin.getName()));
											pinr.setLibCellTypeCatId(
													wordIndex.countOf(ElementKind.LibCellType, cell.getType()));
											// Pins mapped to the ground or power name use instance
											// 1 or 2 and an empty terminal name instead of the
											// cell's own name.
											if (logicalName.equals(Net.GND_NET) || logicalName.equals(Net.VCC_NET)) {
												pinr.setInstNameId(logicalName.equals(Net.GND_NET) ? 1 : 2);
												pinr.setInstTermName(ByteString.copyFromUtf8(""));
											} else {
												pinr.setInstNameId(wordIndex.getIndices().get(cell.getName()));
												pinr.setInstTermName(ByteString.copyFromUtf8(logicalName));
											}
											DelimitedProtoIO.writeMessage(os, pinr.build());
											if (DEBUG) {
												System.out.println("\t\t isPinFixed=" + cell.isPinFixed(belPin.getName())
														+ " cellType=" + cell.getType() + " instName="
														+ wordIndex.getLabels().get(pinr.getInstNameId())
														+ " instTermName=" + pinr.getInstTermName().toStringUtf8());
											}
											pinr.clear();
										}
										// The second record takes its type, instance and terminal
										// from the alternative mapping, but the constant-name test
										// still uses the first logical name.
										if (numInstTerm > 1) {
											pinr.addFixed(cell.isPinFixed(belPin.getName()));
											AltPinMapping apm = cell.getAltPinMapping(belPin.getName());
											pinr.setLibCellTypeCatId(wordIndex.countOf(ElementKind.LibCellType,
													apm.getAltCellType()));
											if (logicalName.equals(Net.GND_NET) || logicalName.equals(Net.VCC_NET)) {
												pinr.setInstNameId(logicalName.equals(Net.GND_NET) ? 1 : 2);
												pinr.setInstTermName(ByteString.copyFromUtf8(""));
											} else {
												pinr.setInstNameId(wordIndex.getIndices().get(apm.getAltCellName()));
												pinr.setInstTermName(ByteString.copyFromUtf8(apm.getLogicalName()));
											}
											DelimitedProtoIO.writeMessage(os, pinr.build());
											if (DEBUG) {
												System.out.println("\t\t * isPinFixed="
														+ cell.isPinFixed(belPin.getName()) + " cellType="
														+ apm.getAltCellType() + " instName="
														+ wordIndex.getLabels().get(pinr.getInstNameId())
														+ " instTermName=" + apm.getLogicalName());
											}
											pinr.clear();
										}
									}
								}
							}
							DelimitedProtoIO.writeUInt32(os, fixedCnt);
							DelimitedProtoIO.writeUInt32(os, validCnt);
							if (DEBUG) {
								System.out.println(" runningFixedInst=" + fixedCnt + ", runningPlacedInst=" + validCnt);
							}

							// Wrap up site info:
							DelimitedProtoIO.writeUInt32(os, -559057033); // PIPCount tag
							// One record per site PIP of the type, giving its element, its pins
							// and the ordinal of this site's status for that PIP.
							int pipCnt = siteElements.getSitePIPs().length;
							DelimitedProtoIO.writeUInt32(os, pipCnt);
							for (int k = 0; k < pipCnt; k++) {
								SitePIP pip = siteElements.getSitePIPs()[k];
								sipr.setElementCatId(wordIndex.countOf(ElementKind.Element, pip.getBELName()))
										.setFromPinCatId(wordIndex.countOf(ElementKind.ElementPin,
												pip.getInputPinName()))
										.setToPinCatId(wordIndex.countOf(ElementKind.ElementPin,
												pip.getOutputPinName()))
										.setState(si.getSitePIPStatus(k).ordinal());
								DelimitedProtoIO.writeMessage(os, sipr.build());
								if (DEBUG) {
									System.out.println("\t" + pip.getBELName() + " " + pip.getInputPinName() + " "
											+ pip.getOutputPinName() + " state=" + sipr.getState());
								}
								sipr.clear();
							}
							DelimitedProtoIO.writeUInt32(os, -559052664); // NetCount tag
							// For each site net of the type: its token index, a 0/1 flag for
							// whether a net is bound, and, when the flag is 1, the bound net's
							// index from the net namespace.
							int siteNetCount = siteElements.getSiteNetNames().length;
							DelimitedProtoIO.writeUInt32(os, siteNetCount);
							for (int k = 0; k < siteNetCount; k++) {
								String siteNetName = siteElements.getSiteNetName(k);
								DelimitedProtoIO.writeUInt32(os,
										wordIndex.countOf(ElementKind.SiteTypeNet, siteNetName));
								Net net = si.getSiteWireNets().get(siteNetName);
								DelimitedProtoIO.writeUInt64(os, net != null ? 1L : 0L);
								if (net != null) {
									DelimitedProtoIO.writeUInt32(os, wordIndex.getCounts().get(net.getName()));
									if (DEBUG) {
										System.out.println("\t siteNetName=" + siteNetName + " "
												+ (net == null ? "null" : net.getName()));
									}
								}
							}

							DelimitedProtoIO.writeUInt32(os, -559048295);
							// Terminals were gathered in the first cell pass. The list is cleared
							// after writing because all sites of the chunk share it.
							DelimitedProtoIO.writeUInt32(os, terminals.size());
							for (Cell terminal : terminals) {
								prt.setElementCatId(
										wordIndex.countOf(ElementKind.Element, terminal.getBEL().getName()))
										.setElementFixed(terminal.isBELFixed()).setSiteFixed(terminal.isSiteFixed())
										.setTerminalName(ByteString.copyFromUtf8(terminal.getName()));
								DelimitedProtoIO.writeMessage(os, prt.build());
								prt.clear();
								if (DEBUG) {
									System.out.println("terminal=" + terminal.getBEL().getName() + " elementFixed="
											+ terminal.isBELFixed() + " siteFixed=" + terminal.isSiteFixed()
											+ " name=" + terminal.getName());
								}
							}
							terminals.clear();
						});
					})));
				}
				// Completed chunks are taken from the deque with joinFirst and appended to the
				// output until the deque is empty. IO failures are rethrown unchecked.
				for (CompressedOutputStream osc = (CompressedOutputStream) out; !chunkWriters
						.isEmpty();) {
					try {
						osc.append(ParallelismTools.joinFirst(chunkWriters));
					} catch (IOException e) {
						throw new RuntimeException(e);
					}
				}
			} else {
				// Serial path: the same per-site record layout, written straight to out with one
				// set of builders for all sites.
				ArrayList<Cell> terminals = new ArrayList<>();
				SiteContentHeader.Builder sr = SiteContentHeader.newBuilder();
				InstProto.Builder cr = InstProto.newBuilder();
				InstTermProto.Builder pinr = InstTermProto.newBuilder();
				CfgPipProto.Builder sipr = CfgPipProto.newBuilder();
				TerminalProto.Builder prt = TerminalProto.newBuilder();

				siteInsts.forEach((si) -> {
					boolean DEBUG = false;
					sr.setNextSiteOffset(0L);
					sr.setSignature(-559074509);
					sr.setSiteName(ByteString.copyFromUtf8(si.getSite().getName()));
					String typeName = si.getSiteTypeEnum().toString();
					int typeIndex = wordIndex.countOf(ElementKind.SiteType, typeName);
					sr.setSiteTypeCatId(typeIndex);
					DelimitedProtoIO.writeMessage(out, sr.build());
					sr.clear();
					int fixedCnt = 0;
					int validCnt = 0;
					int fixedInstCnt = 0;
					int validInstCnt = 0;
					for (Cell cell : si.getCells()) {
						if (cell.isPort()) {
							terminals.add(cell);
							continue;
						}
						// As in the parallel path, locked placeholders add to neither count.
						if (cell.isLocked() && cell.isLockPlaceholder())
							continue;
						if (cell.isSiteFixed()) {
							if (DEBUG) {
								System.out.println("FixedInst " + cell.getBELName() + " " + cell.getName());
							}
							fixedInstCnt++;
							continue;
						}
						if (cell.isRoutethru()) {
							continue;
						}
						validInstCnt++;
					}
					DelimitedProtoIO.writeUInt32(out, fixedInstCnt);
					DelimitedProtoIO.writeUInt32(out, validInstCnt);
					DelimitedProtoIO.writeUInt32(out, -559070140);
					SiteTypeInfo siteElements = si.getSiteTypeInfo();
					int belCount = siteElements.getBELCount();
					DelimitedProtoIO.writeUInt32(out, belCount);
					if (DEBUG) {
						System.out.println(si.getSiteName() + " fixedInsts=" + fixedInstCnt + ", placedInsts="
								+ validInstCnt + " belCount=" + belCount);
					}
					for (int i = 0; i < belCount; i++) {
						BEL bel = siteElements.getBELs()[i];
						// If BEL is controlled by no cell, then nullify cell
						Cell origCell = si.getCell(bel.getName());
						Cell cell = origCell;
						if (cell != null) {
							if (cell.isPort() || cell.isLockPlaceholder()) {
								cell = null;
							}
						}
						DelimitedProtoIO.writeUInt32(out,
								wordIndex.countOf(ElementKind.Element, bel.getName()));
						boolean isNonRouteThruCell = cell != null && !cell.isRoutethru();
						DelimitedProtoIO.writeUInt64(out, isNonRouteThruCell ? 1L : 0L);
						if (DEBUG)
							System.out.println(si.getSiteName() + "." + bel.getName() + " isNonRouteThruCell="
									+ isNonRouteThruCell);
						DelimitedProtoIO.writeUInt32(out, -559065771);
						if (isNonRouteThruCell) {
							cr.setElementFixed(cell.isBELFixed());
							cr.setSiteFixed(cell.isSiteFixed());
							cr.setInstNameId(wordIndex.getIndices().get(cell.getName()));
							int libCellTypeIndex = 0;
							if (cell.getType() != null) {
								libCellTypeIndex = wordIndex.countOf(ElementKind.LibCellType, cell.getType());
							}
							cr.setLibCellTypeCatId(libCellTypeIndex);
							cr.setSiteFixed(cell.isSiteFixed());
							if (cell.isBELFixed()) {
								if (DEBUG) {
									System.out.println(
											"RunningFixedInst " + cell.getBELName() + " " + cell.getName());
								}
								fixedCnt++;
							} else if (!cell.isRoutethru()) {
								validCnt++;
							}
							if (DEBUG) {
								System.out.println("\telementFixed=" + cell.isBELFixed() + " siteFixed="
										+ cell.isSiteFixed() + " name=" + cell.getName() + " type=" + cell.getType());
							}
							DelimitedProtoIO.writeMessage(out, cr.build());
							cr.clear();
						}

						DelimitedProtoIO.writeUInt32(out, -559061402); // pinCount tag
						int pinCount = bel.getPins().length;
						if (cell == null) {
							DelimitedProtoIO.writeUInt32(out, 0);
						} else {
							DelimitedProtoIO.writeUInt32(out, pinCount);
							for (int j = 0; j < pinCount; j++) {
								BELPin belPin = bel.getPin(j);
								DelimitedProtoIO.writeUInt32(out,
										wordIndex.countOf(ElementKind.ElementPin, belPin.getName()));
								int numInstTerm = 0;
								String logicalName = cell == null ? null
										: cell.getLogicalPinMapping(belPin.getName());
								if (logicalName != null)
									numInstTerm++;
								if (cell.isRoutethru() && logicalName != null) {
									AltPinMapping apm = cell.getAltPinMapping(belPin.getName());
									if (apm != null)
										numInstTerm++;
								}
								DelimitedProtoIO.writeUInt32(out, numInstTerm);
								if (DEBUG) {
									System.out.println("\t" + j + ". pinName=" + belPin.getName() + "numInstTerm="
											+ numInstTerm);
								}
								if (numInstTerm > 0) {
									pinr.addFixed(cell.isPinFixed(belPin.getName()));
									pinr.setLibCellTypeCatId(
											wordIndex.countOf(ElementKind.LibCellType, cell.getType()));
									if (logicalName.equals(Net.GND_NET) || logicalName.equals(Net.VCC_NET)) {
										pinr.setInstNameId(logicalName.equals(Net.GND_NET) ? 1 : 2);
										pinr.setInstTermName(ByteString.copyFromUtf8(""));
									} else {
										pinr.setInstNameId(wordIndex.getIndices().get(cell.getName()));
										pinr.setInstTermName(ByteString.copyFromUtf8(logicalName));
									}
									DelimitedProtoIO.writeMessage(out, pinr.build());
									if (DEBUG) {
										System.out.println("\t\t isPinFixed=" + cell.isPinFixed(belPin.getName())
												+ " cellType=" + cell.getType() + " instName="
												+ wordIndex.getLabels().get(pinr.getInstNameId())
												+ " instTermName=" + pinr.getInstTermName().toStringUtf8());
									}
									pinr.clear();
								}
								if (numInstTerm > 1) {
									pinr.addFixed(cell.isPinFixed(belPin.getName()));
									AltPinMapping apm = cell.getAltPinMapping(belPin.getName());
									pinr.setLibCellTypeCatId(wordIndex.countOf(ElementKind.LibCellType,
											apm.getAltCellType()));
									if (logicalName.equals(Net.GND_NET) || logicalName.equals(Net.VCC_NET)) {
										pinr.setInstNameId(logicalName.equals(Net.GND_NET) ? 1 : 2);
										pinr.setInstTermName(ByteString.copyFromUtf8(""));
									} else {
										pinr.setInstNameId(wordIndex.getIndices().get(apm.getAltCellName()));
										pinr.setInstTermName(ByteString.copyFromUtf8(apm.getLogicalName()));
									}
									DelimitedProtoIO.writeMessage(out, pinr.build());
									if (DEBUG) {
										System.out.println("\t\t * isPinFixed=" + cell.isPinFixed(belPin.getName())
												+ " cellType=" + apm.getAltCellType() + " instName="
												+ wordIndex.getLabels().get(pinr.getInstNameId())
												+ " instTermName=" + apm.getLogicalName());
									}
									pinr.clear();
								}
							}
						}
					}
					DelimitedProtoIO.writeUInt32(out, fixedCnt);
					DelimitedProtoIO.writeUInt32(out, validCnt);
					if (DEBUG) {
						System.out.println(" runningFixedInst=" + fixedCnt + ", runningPlacedInst=" + validCnt);
					}

					// Wrap up site info:
					DelimitedProtoIO.writeUInt32(out, -559057033); // PIPCount tag
					int pipCnt = siteElements.getSitePIPs().length;
					DelimitedProtoIO.writeUInt32(out, pipCnt);
					for (int i = 0; i < pipCnt; i++) {
						SitePIP pip = siteElements.getSitePIPs()[i];
						sipr.setElementCatId(wordIndex.countOf(ElementKind.Element, pip.getBELName()))
								.setFromPinCatId(wordIndex.countOf(ElementKind.ElementPin,
										pip.getInputPinName()))
								.setToPinCatId(wordIndex.countOf(ElementKind.ElementPin,
										pip.getOutputPinName()))
								.setState(si.getSitePIPStatus(i).ordinal());
						DelimitedProtoIO.writeMessage(out, sipr.build());
						if (DEBUG) {
							System.out.println("\t" + pip.getBELName() + " " + pip.getInputPinName() + " "
									+ pip.getOutputPinName() + " state=" + sipr.getState());
						}
						sipr.clear();
					}
					DelimitedProtoIO.writeUInt32(out, -559052664); // NetCount tag
					int siteNetCount = siteElements.getSiteNetNames().length;
					DelimitedProtoIO.writeUInt32(out, siteNetCount);
					for (int i = 0; i < siteNetCount; i++) {
						String siteNetName = siteElements.getSiteNetName(i);
						DelimitedProtoIO.writeUInt32(out,
								wordIndex.countOf(ElementKind.SiteTypeNet, siteNetName));
						Net net = si.getSiteWireNets().get(siteNetName);
						DelimitedProtoIO.writeUInt64(out, net != null ? 1L : 0L);
						if (net != null) {
							DelimitedProtoIO.writeUInt32(out, wordIndex.getCounts().get(net.getName()));
							if (DEBUG) {
								System.out.println("\t siteNetName=" + siteNetName + " "
										+ (net == null ? "null" : net.getName()));
							}
						}
					}

					DelimitedProtoIO.writeUInt32(out, -559048295);
					DelimitedProtoIO.writeUInt32(out, terminals.size());
					for (Cell terminal : terminals) {
						prt.setElementCatId(wordIndex.countOf(ElementKind.Element,
								terminal.getBEL().getName())).setElementFixed(terminal.isBELFixed())
								.setSiteFixed(terminal.isSiteFixed())
								.setTerminalName(ByteString.copyFromUtf8(terminal.getName()));
						DelimitedProtoIO.writeMessage(out, prt.build());
						prt.clear();
						if (DEBUG) {
							System.out.println("terminal=" + terminal.getBEL().getName() + " elementFixed="
									+ terminal.isBELFixed() + " siteFixed=" + terminal.isSiteFixed() + " name="
									+ terminal.getName());
						}
					}
					terminals.clear();
				});
			}
			// Anchor section: a tag, a count, one record per anchor cell, then a record with an
			// empty site name as terminator.
			DelimitedProtoIO.writeUInt32(out, -559030819);
			DelimitedProtoIO.writeUInt32(out, anchors.size());
			// Reuse one builder for all anchor records:
			BlockLocProto.Builder pr = BlockLocProto.newBuilder();
			for (Cell cell : anchors) {
				// Each anchor is located by its site's name, and its site-fixed flag comes from
				// whether that site is locked.
				ByteString cellName = ByteString.copyFromUtf8(cell.getSiteInst().getSiteName());
				pr.clear();
				pr.setElementFixed(cell.isBELFixed()).setSiteFixed(cell.getSiteInst().isSiteLocked())
						.setSiteName(cellName);
				// A cell without a BEL is marked as a null element. Otherwise the record gets the
				// site type (the alternative blocked type when set, else the site's own) and the
				// BEL.
				if (cell.isNullBEL()) {
					pr.setNullElement(true);
				} else {
					SiteTypeEnum ste = cell.getSiteInst().getSiteTypeEnum();
					if (cell.getAltBlockedSiteType() != null) {
						ste = cell.getAltBlockedSiteType();
					}
					pr.setSiteTypeCatId(wordIndex.countOf(ElementKind.SiteType, ste.toString()));
					pr.setElementCatId(wordIndex.countOf(ElementKind.Element, cell.getBEL().getName()));
				}
				DelimitedProtoIO.writeMessage(out, pr.build());
			}
			// Finish it off with a nameless record
			BlockLocProto.Builder endRec = BlockLocProto.newBuilder();
			endRec.setSiteName(ByteString.EMPTY);
			DelimitedProtoIO.writeMessage(out, endRec.build());

			// Design net names follow: a count, one record each, and the same kind of empty-name
			// terminator.
			DelimitedProtoIO.writeUInt32(out, -559026450);
			DelimitedProtoIO.writeUInt32(out, design.getDesignNets().size());
			for (String designNetName : design.getDesignNets()) {
				ManualSiteRouteProto.Builder drn = ManualSiteRouteProto.newBuilder();
				drn.setSiteName(ByteString.copyFromUtf8(designNetName));
				DelimitedProtoIO.writeMessage(out, drn.build());
			}
			ManualSiteRouteProto.Builder drn = ManualSiteRouteProto.newBuilder();
			drn.setSiteName(ByteString.EMPTY);
			DelimitedProtoIO.writeMessage(out, drn.build());
			t.stop("Write XDEF Placement");
		}, (out) -> {
			// Design data writer: a header, partition pins, then sections enabled by the header
			// version.
			WordIndex wordIndex = wordIndexTask.get();
			DesignHeader.Builder dh = DesignHeader.newBuilder();
			// The fallback values 4 and the fixed magic are used only when no device serialization
			// is present.
			dh.setVersion(design.getDeviceSerialization() != null ? design.getDeviceSerialization().getDesignDataVersion() : 4);
			dh.setMagic(design.getDeviceSerialization() != null ? design.getDeviceSerialization().getDesignDataMagic() : -559035188);
			dh.setCompressed(false);
			dh.setStreamed(true);
			DelimitedProtoIO.writeMessage(out, dh.build());
			if (design.getPartitionPins() != null) {
				PartitionPinRecord.Builder ppr = PartitionPinRecord.newBuilder();
				for (PartitionPin pp : design.getPartitionPins()) {
					// Tile and wire are written as their token index plus 1, with 0 meaning none.
					ppr.setTileIndex(pp.getTile() == null ? 0
							: wordIndex.countOf(ElementKind.Tile, pp.getTile().getName()) + 1);
					String wireName = pp.getWireName();
					ppr.setWireIndex(wireName == null ? 0 : wordIndex.countOf(ElementKind.Wire, wireName) + 1);
					ppr.setFixed(pp.isFixed());
					ppr.setWireFixed(pp.isWireFixed());
					// A port pin carries only its terminal name. Any other pin refers to an
					// instance index, a terminal name on it, and a library cell type.
					if (pp.isPort()) {
						ppr.setTerminalName(ByteString.copyFromUtf8(pp.getTerminalName()));
						ppr.setType(PartitionPinRecord.Type.Terminal);
					} else {
						ppr.setInstanceIndex(wordIndex.getIndices().get(pp.getInstanceName()));
						ppr.setInstTermName(ByteString.copyFromUtf8(pp.getTerminalName()));
						ppr.setLibCellTypeIndex(wordIndex.countOf(ElementKind.LibCellType, pp.getLibCellName()));
						ppr.setType(PartitionPinRecord.Type.InstTerm);
					}
					DelimitedProtoIO.writeMessage(out, ppr.build());
					ppr.clear();
				}
			}
			// The NoMoreData record ends the list even when there are no partition pins.
			PartitionPinRecord.Builder pprEnd = PartitionPinRecord.newBuilder();
			pprEnd.setType(PartitionPinRecord.Type.NoMoreData);
			DelimitedProtoIO.writeMessage(out, pprEnd.build());
			// Version 3 and above write a bare tag, version 2 wraps it in a DesignHeader, and
			// lower versions write none. For version 4, the output is the header, partition pins,
			// tag, global pin list and extra nets, with no groups or extra pins.
			if (dh.getVersion() >= 3) {
				DelimitedProtoIO.writeUInt32(out, -559030819);
			} else if (dh.getVersion() == 2) {
				DelimitedProtoIO.writeMessage(out, DesignHeader.newBuilder().setMagic(-559030819).build());
			}
			if (dh.getVersion() >= 2) {
				GlobalPinList.Builder gpl = GlobalPinList.newBuilder();
				// An empty global pin list is flagged rather than written with no entries.
				if (design.getGlobalPinNames().size() == 0) {
					gpl.setEmpty(true);
				} else {
					GlobalPinList.Pin.Builder gp = GlobalPinList.Pin.newBuilder();
					for (String pinName : design.getGlobalPinNames()) {
						gp.setIndex(wordIndex.getIndices().get(pinName));
						gp.setName(ByteString.copyFromUtf8(pinName));
						gpl.addPin(gp.build());
						gp.clear();
					}
				}
				DelimitedProtoIO.writeMessage(out, gpl.build());
			}
			if (dh.getVersion() >= 4) {
				DelimitedProtoIO.writeUInt32(out, -559026450);
				ExtraNetRecord.Builder enr = ExtraNetRecord.newBuilder();
				for (ExtraNet extraNet : design.getExtraNets()) {
					enr.setTerminalName(ByteString.copyFromUtf8(extraNet.getTerminalName()));
					enr.setInstanceIndex(wordIndex.getIndices().get(extraNet.getInstanceName()));
					enr.setLibCellTypeIndex(wordIndex.countOf(ElementKind.LibCellType, extraNet.getLibCellType()));
					enr.setPinIndex(extraNet.getPinIndex());
					enr.setType(ExtraNetRecord.Type.InstTerm);
					DelimitedProtoIO.writeMessage(out, enr.build());
					enr.clear();
				}
				// Each extra list ends with a NoMoreData record, built from the cleared builder.
				enr.setType(ExtraNetRecord.Type.NoMoreData);
				DelimitedProtoIO.writeMessage(out, enr.build());
				enr.clear();
			}
			if (dh.getVersion() >= 5) {
				DelimitedProtoIO.writeUInt32(out, -559022081);
				ExtraNetGroupRecord.Builder engr = ExtraNetGroupRecord.newBuilder();
				for (ExtraNetGroup extraGroup : design.getExtraNetGroups()) {
					engr.setTerminalName(ByteString.copyFromUtf8(extraGroup.getTerminalName()));
					engr.setInstanceIndex(wordIndex.getIndices().get(extraGroup.getInstanceName()));
					engr.setLibCellTypeIndex(wordIndex.countOf(ElementKind.LibCellType, extraGroup.getLibCellType()));
					engr.setGroupFlag(extraGroup.getGroupFlag());
					engr.setType(ExtraNetGroupRecord.Type.InstTerm);
					DelimitedProtoIO.writeMessage(out, engr.build());
					engr.clear();
				}
				engr.setType(ExtraNetGroupRecord.Type.NoMoreData);
				DelimitedProtoIO.writeMessage(out, engr.build());
				engr.clear();
			}
			if (dh.getVersion() >= 6) {
				DelimitedProtoIO.writeUInt32(out, -559039557);
				ExtraNetPinRecord.Builder enpr = ExtraNetPinRecord.newBuilder();
				for (ExtraNetPin extraPin : design.getExtraNetPins()) {
					enpr.setTerminalName(ByteString.copyFromUtf8(extraPin.getTerminalName()));
					enpr.setInstanceIndex(wordIndex.getIndices().get(extraPin.getInstanceName()));
					enpr.setLibCellTypeIndex(wordIndex.countOf(ElementKind.LibCellType, extraPin.getLibCellType()));
					enpr.setType(ExtraNetPinRecord.Type.InstTerm);
					DelimitedProtoIO.writeMessage(out, enpr.build());
					enpr.clear();
				}
				enpr.setType(ExtraNetPinRecord.Type.NoMoreData);
				DelimitedProtoIO.writeMessage(out, enpr.build());
				enpr.clear();
			}
		}, (out) -> {
			WordIndex wordIndex = wordIndexTask.get();
			// Tile configuration is written only when the XDEF version of the device serialization is
			// greater than 12.
			if (design.getDeviceSerialization().getXdefVersion() > 12) {
				TileConfigHeader.Builder tch = TileConfigHeader.newBuilder();
				tch.setMagic(-559026450);
				tch.setVersion(4);
				tch.setEnabled(true);
				Map<PulsedLatch, ArrayList<PulsedLatchMember>> tileConfigs = design.getPulsedLatches();
				// The count covers only latches with a non-null member list, matching the loop
				// below, which skips the others.
				tch.setCount((int) tileConfigs.values().stream().filter(Objects::nonNull).count());
				DelimitedProtoIO.writeMessage(out, tch.build());
				TileConfigRecord.Builder tcr = TileConfigRecord.newBuilder();
				for (Map.Entry<PulsedLatch, ArrayList<PulsedLatchMember>> entry : tileConfigs.entrySet()) {
					if (entry.getValue() != null) {
						tcr.setConfigIndex(entry.getKey().getConfigIndex());
						// Tile, element and site indices are written as token index plus 1.
						tcr.setTileIndex(wordIndex.countOf(ElementKind.Tile, entry.getKey().getTile().getName()) + 1);
						ArrayList<PulsedLatchMember> configs = entry.getValue();
						tcr.setEntryCount(configs == null ? 0 : configs.size());
						DelimitedProtoIO.writeMessage(out, tcr.build());
						tcr.clear();
						TileConfigEntry.Builder tce = TileConfigEntry.newBuilder();
						for (PulsedLatchMember config : configs) {
							tce.setElementIndex(
									wordIndex.countOf(ElementKind.Element, config.getBEL().getName()) + 1);
							tce.setSiteIndex(wordIndex.countOf(ElementKind.Site, config.getSite().getName()) + 1);
							DelimitedProtoIO.writeMessage(out, tce.build());
							tce.clear();
						}
					}
				}
			}
		});
		// Routing writer. It does not use the shared index, so writeXdef starts it before the
		// index exists. The routed flag set here is read when the header is written, which happens
		// only after all writers have joined.
		Stream<StreamTask> routingWriterF = Stream.of((out) -> {
			t.start("Write XDEF Routing", true);
			design.getDeviceSerialization().setRouted(true);
			Device d = design.getDevice();
			// Text header: the value 3, the number of tile infos, then each tile info's type and
			// name list, ending with END_HEADER.
			writeInt(out, 3);
			writeInt(out, d.getTileInfos().length);
			for (TileInfo deviceEntry : d.getTileInfos()) {
				writeString(out, deviceEntry.getTileType().toString());
				int absNodeCount = deviceEntry.getNameCount();
				writeInt(out, absNodeCount);
				for (int i = 0; i < absNodeCount; i++) {
					writeString(out, deviceEntry.getName(i));
				}
			}
			writeString(out, "END_HEADER");

			// GLOBAL_USEDNET and nets without PIPs are left out. The rest are split into signal
			// nets (key false) and static nets (key true); partitioningBy yields both keys even
			// when a list is empty.
			Map<Boolean, List<Net>> nets = design.getNets().stream()
					.filter(s -> !s.getName().equals("GLOBAL_USEDNET") && s.hasPIPs())
					.collect(Collectors.partitioningBy(s -> s.isStaticNet()));

			List<Net> signalNets = nets.get(false);
			int signalNetCnt = signalNets.size();
			writeInt(out, signalNetCnt);
			// The pair 0 1 follows the first non-zero net count only: after the signal count here,
			// or after the static count when there are no signal nets.
			if (signalNetCnt > 0) {
				writeInt(out, 0);
				writeInt(out, 1);
			}

			boolean first = true;
			if (!signalNets.isEmpty()) {
				// The first signal net is written here with isFirst true, and the rest go in
				// chunks of 2048 starting at index 1. For 5000 signal nets, the chunks cover 1 to
				// 2048, 2049 to 4096, and 4097 to 4999.
				writeNetRoute(out, signalNets.get(0), true, design);
				first = false;
				if (ParallelismTools.getParallel() && out instanceof CompressedOutputStream) {
					Deque<Future<CrcInputStream>> chunkWriters = new ArrayDeque<>();
					for (int i = 1; i < signalNets.size(); i += 2048) {
						List<Net> sublist = signalNets.subList(i, Math.min(i + 2048, signalNets.size()));
						chunkWriters.add(ParallelismTools.submit(() -> CompressedOutputStream
								.compress((os) -> sublist.forEach((net) -> writeNetRoute(os, net, false, design)))));
					}
					for (CompressedOutputStream osc = (CompressedOutputStream) out; !chunkWriters
							.isEmpty();) {
						try {
							osc.append(ParallelismTools.joinFirst(chunkWriters));
						} catch (IOException e) {
							throw new RuntimeException(e);
						}
					}
				} else {
					signalNets.stream().skip(1).forEach((net) -> writeNetRoute(out, net, false, design));
				}
			}

			List<Net> staticNets = nets.get(true);
			int staticNetCount = staticNets.size();
			writeInt(out, staticNetCount);
			if (signalNetCnt == 0 && staticNetCount > 0) {
				writeInt(out, 0);
				writeInt(out, 1);
			}
			// A static net is written as first only when no signal net was written.
			for (Net net : staticNets) {
				writeNetRoute(out, net, first, design);
				first = false;
			}
			t.stop("Write XDEF Routing");
		});
		// Write cache
		Stream<StreamTask> cacheWriterF = Stream.of((out) -> {
			// Cache part 1/3: net names from index 4 on, each with its index. The count
			// counts.size() - 3 equals that number of names: with 10 design nets, netSigs has 14
			// slots and counts 13 keys, and indices 4 to 13 are written.
			t.start("Write XDEF Cache (1/3)", true);
			WordIndex wordIndex = wordIndexTask.get();
			DelimitedProtoIO.writeUInt32(out, -559043926);
			DelimitedProtoIO.writeUInt32(out, wordIndex.getCounts().size() - 3);
			List<String> labels = wordIndex.getEntries();
			if (ParallelismTools.getParallel() && out instanceof CompressedOutputStream) {
				Deque<Future<CrcInputStream>> chunkWriters = new ArrayDeque<>(
						(labels.size() - 4 + 8192 - 1) / 8192);
				for (int i = 4; i < labels.size(); i += 8192) {
					List<String> sublist = labels.subList(i, Math.min(i + 8192, labels.size()));
					// A one-element array serves as a counter the lambda can change; each chunk
					// starts at its own first index i.
					int[] nextNameIdx = new int[] { i };
					chunkWriters.add(ParallelismTools.submit(() -> CompressedOutputStream.compress((os) -> {
						CatalogString.Builder cs = CatalogString.newBuilder();
						sublist.forEach((netName) -> {
							int netIndex = nextNameIdx[0]++;
							cs.setValue(ByteString.copyFromUtf8(netName));
							cs.setIndex(netIndex);
							DelimitedProtoIO.writeMessage(os, cs.build());
							cs.clear();
						});
					})));
				}
				for (CompressedOutputStream osc = (CompressedOutputStream) out; !chunkWriters
						.isEmpty();) {
					try {
						osc.append(ParallelismTools.joinFirst(chunkWriters));
					} catch (IOException e) {
						throw new RuntimeException(e);
					}
				}
			} else {
				// The serial path skips the four leading slots and numbers names from 4.
				int[] nextNameIdx = new int[] { 4 };
				CatalogString.Builder cs = CatalogString.newBuilder();
				labels.stream().skip(nextNameIdx[0]).forEach((netName) -> {
					int idx = nextNameIdx[0]++;
					cs.setValue(ByteString.copyFromUtf8(netName));
					cs.setIndex(idx);
					DelimitedProtoIO.writeMessage(out, cs.build());
					cs.clear();
				});
			}
			t.stop("Write XDEF Cache (1/3)");
		}, (out) -> {
			t.start("Write XDEF Cache (2/3)", true);
			WordIndex wordIndex = wordIndexTask.get();
			DelimitedProtoIO.writeUInt32(out, -559039557);
			// Cache part 2/3: instance labels from index 4 on. After the loop, the written count
			// is compared with the number of indices, and a mismatch throws.
			int labelCount = wordIndex.getIndices().size();
			DelimitedProtoIO.writeUInt32(out, labelCount);
			int labelIndex = 4;
			CatalogString.Builder cs = CatalogString.newBuilder();
			for (String label : wordIndex.getLabels().subList(4, wordIndex.getLabels().size())) {
				cs.setValue(ByteString.copyFromUtf8(label));
				cs.setIndex(labelIndex++);
				DelimitedProtoIO.writeMessage(out, cs.build());
				cs.clear();
			}
			labelIndex -= 4;
			if (labelCount != labelIndex) {
				throw new RuntimeException(
						"ERROR: Mismatch on number of instances written to cache! " + labelCount + " " + labelIndex);
			}
			t.stop("Write XDEF Cache (2/3)");
		}, (out) -> {
			t.start("Write XDEF Cache (3/3)", true);
			WordIndex wordIndex = wordIndexTask.get();
			// Tokens
			CatalogHeader.Builder ch = CatalogHeader.newBuilder();
			ch.setMagic(-559083247);
			ch.setDescription(ByteString.copyFromUtf8("Ellarel Device Cache, Copyright 2014 All rights reserved."));
			ch.setVersion(2);
			DelimitedProtoIO.writeMessage(out, ch.build());

			CatalogEntry.Builder wc = CatalogEntry.newBuilder();
			CatalogLabel.Builder wl = CatalogLabel.newBuilder();
			// EnumMap iterates in ElementKind declaration order. Each kind writes an entry with
			// its name and token count, then its tokens with the same 1-based positions used in
			// tokenCounts.
			for (Map.Entry<ElementKind, String[]> cat : wordIndex.getTokensByType().entrySet()) {
				ElementKind strCat = cat.getKey();
				String[] tokens = cat.getValue();
				wc.setKey(ByteString.copyFromUtf8(strCat.toString()));
				wc.setCount(tokens.length);
				DelimitedProtoIO.writeMessage(out, wc.build());
				wc.clear();
				for (int i = 0; i < tokens.length; i++) {
					wl.setIndex(i + 1); // 1-based indexing
					wl.setLabel(ByteString.copyFromUtf8(tokens[i]));
					DelimitedProtoIO.writeMessage(out, wl.build());
					wl.clear();
				}
			}
			// The stream is closed here, inside the last cache task. The stream belongs to the
			// buffer created by submitWriters.
			out.close();
			t.stop("Write XDEF Cache (3/3)");
		});

		// Submits each writer to run on its own thread, writing into a fresh compressed buffer;
		// the returned futures keep the writers' order.
		Function<Stream<StreamTask>, List<Future<CrcInputStream>>> submitWriters = (s) -> s
				.map((f) -> ParallelismTools.submit(() -> CompressedOutputStream.compress((os) -> {
					try {
						f.run(os);
					} catch (IOException | ExecutionException | InterruptedException e) {
						throw new RuntimeException(e);
					}
				}))).collect(Collectors.toList());

		// Start routing first, then build the shared header before the other writers
		// need it
		Future<CrcInputStream> routingWriter = submitWriters.apply(routingWriterF).get(0);
		// run() builds the index on this thread, so the writers submitted after it get their index
		// from get() without waiting.
		wordIndexTask.run();
		List<Future<CrcInputStream>> placementWriter = submitWriters.apply(placementWriterF);
		// Routing output is added after the three placement-side writers, so routing bytes come
		// right after the tile configuration in the result.
		placementWriter.add(routingWriter);
		List<Future<CrcInputStream>> cacheWriter = submitWriters.apply(cacheWriterF);

		List<Future<CrcInputStream>> allWriters = new ArrayList<>();
		allWriters.addAll(placementWriter);
		allWriters.addAll(cacheWriter);
		// Waits for every writer, including routing through placementWriter.
		ParallelismTools.join(allWriters);

		// Concatenates a list of results in list order. Both lists here are non-empty, so get() on
		// the reduced Optional succeeds.
		Function<List<Future<CrcInputStream>>, CrcInputStream> reduceWrittenBytes = (
				rpl) -> rpl.stream().map(ParallelismTools::get).reduce(CrcInputStream::append).get();
		CrcInputStream placementBytes = reduceWrittenBytes.apply(placementWriter);
		CrcInputStream cacheBytes = reduceWrittenBytes.apply(cacheWriter);

		try {
			t.start("Write XDEF Finalizing", true);
			long headerSize;
			// First pass: the header goes to a counter that discards the bytes, only to learn its
			// length before the offsets are known.
			try (CountingOutputStream os = new CountingOutputStream(new NullOutputStream())) {
				writeDesignHeader(os, design);
				os.close();
				headerSize = os.getBytesWritten();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			// Record where the placement and cache blocks end
			long placementEnd = headerSize + placementBytes.bytesRead;
			long cacheEnd = placementEnd + cacheBytes.bytesRead;
			design.getDeviceSerialization().setPlacementEnd(placementEnd);
			design.getDeviceSerialization().setCacheEnd(cacheEnd);
			CrcInputStream headerStream = CompressedOutputStream
					.compress((out) -> writeDesignHeader(out, design));
			// The second header write must be the same length as the first, or the offsets just
			// stored would point into the wrong place. The offsets are fixed-width (sfixed64)
			// fields, and the decimal text fields are the same in both writes.
			assert (headerStream.bytesRead == headerSize);
			// Final order: the header, then the placement-side sections followed by routing, then
			// the cache.
			return Stream.of(headerStream, placementBytes, cacheBytes).reduce(CrcInputStream::append)
					.get();
		} finally {
			t.stop("Write XDEF Finalizing");
		}
	}
}
