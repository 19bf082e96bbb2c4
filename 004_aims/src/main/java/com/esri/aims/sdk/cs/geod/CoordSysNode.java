package com.esri.aims.sdk.cs.geod;

import java.util.ArrayList;

/**
 * A node of a tree parsed from a bracketed definition string of the form
 * <code>TAG["name",info]</code>, where nested lists become child nodes.
 *
 */
class CoordSysNode {
	String tag;
	String name;
	String info;
	ArrayList children;

	/**
	 * Instantiation of a new node based on the bracketed definition string
	 * 
	 * @param buf
	 */
	CoordSysNode(String buf) {
		tag = null;
		name = null;
		info = null;
		children = new ArrayList(4);
		// Everything before the first '[' becomes the tag, so the definition string must contain a
		// '['; the closing position bounds the leaf info.
		int tPos = buf.indexOf('[');
		int closePos = findClosingBracket(buf, tPos + 1);
		tag = buf.substring(0, tPos);
		int cPos = buf.indexOf(',', tPos);
		// The name is taken between the first two double quotes of the whole string, so it must
		// appear before any nested list.
		int openPos = buf.indexOf('\"');
		int closeName = buf.indexOf('\"', openPos + 1);
		if ((openPos + 1) == closeName) {
			name = new String("");
		} else {
			name = buf.substring(openPos + 1, closeName);
		}
		while (true) {
			if (cPos == -1) {
				// No further fields
				info = new String("");
				return;
			}
			// Searching for '[' after each comma decides whether the next field is a nested list
			// or the remaining leaf text.
			int aPos = buf.indexOf('[', cPos + 1);
			if (aPos != -1) {
				//A nested list is parsed as a child node
				closePos = findClosingBracket(buf, aPos + 1);
				addChild(buf, cPos + 1, closePos);
				// A child that ends the string, or is followed directly by ']', closes this list
				// and leaves info empty.
				if ((closePos + 1) < buf.length()) {
					//If the next character is a list terminator don't continue
					if (buf.charAt(closePos + 1) == ']') {
						info = new String("");
						return;
					}
					cPos = buf.indexOf(',', closePos);
				} else {
					info = new String("");
					return;
				}
			} else {
				//We've reached the bottom of the branch so add the information
				closePos = findClosingBracket(buf, tPos + 1);
				if ((cPos + 1) <= (closePos - 1))
					info = buf.substring(cPos + 1, closePos);
			}
			if (aPos == -1) {
				break;
			}
		}
	}

	/**
	 * Parses the given part of the string into a child node and appends it.
	 * 
	 * @param buf
	 * @param openPos
	 * @param closePos
	 */
	void addChild(String buf, int openPos, int closePos) {
		CoordSysNode child = new CoordSysNode(buf.substring(openPos, closePos + 1));
		children.add(child);
	}

	/**
	 * Returns the position of the <code> ']' </code> matching an already opened bracket,
	 * or -1 if there is none.
	 * 
	 * @param buf
	 * @param offset
	 * @return int
	 */
	int findClosingBracket(String buf, int offset) {
		int bCount = 1;
		int e = offset;
		while (e < buf.length()) {
			if (buf.charAt(e) == ']') {
				bCount--;
				if (bCount == 0) {
					break;
				}
			} else if (buf.charAt(e) == '[') {
				bCount++;
			}
			e++;
		}
		// Reaching the end without balancing means no match, reported as -1.
		if (e >= buf.length()) {
			e = -1;
		}
		return e;
	}

	/**
	 * This function is called recursively to print the tree structure
	 *
	 */
	void printTree(String tabs) {
		System.out.println(tabs + "TAG : " + tag);
		System.out.println(tabs + "NAME: " + name);
		System.out.println(tabs + "INFO: " + info);
		System.out.println(tabs + "{");
		for (int i = 0; i < children.size(); i++) {
			((CoordSysNode) children.get(i)).printTree(tabs + "  ");
		}
		System.out.println(tabs + "}");
	}

	/**
	 * Clears child nodes recursively before dropping them, so the whole subtree is emptied.
	 */
	void reset() {
		tag = null;
		name = null;
		info = null;
		for (int i = 0; i < children.size(); i++) {
			((CoordSysNode) children.get(i)).reset();
		}
		children.clear();
	}

	int getChildCount() {
		return children.size();
	}

	String getTag() {
		return new String(tag);
	}

	String getName() {
		return new String(name);
	}

	CoordSysNode getChild(int index) {
		return (CoordSysNode) children.get(index);
	}

	String getInfo() {
		return new String(info);
	}
}
