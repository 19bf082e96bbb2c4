package com.esri.csw.servlet.config.render;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import org.w3c.dom.Node;

/**
 * Parse a DOM tree, building a list of ChooserContext objects for each
 * decision element. The contexts' score rule is used to find which renderer
 * matches.
 * 
 */
public class ChooserParser {

	/**
	 * When a decision element is encountered, an associated context
	 * object is created and pushed on the stack.
	 */
	private final Stack contextStack = new Stack();

	/**
	 * List of context objects that have been parsed.
	 */
	private final List rendererList = new ArrayList();

	/**
	 * The active guide. This tells the parser how to find decision
	 * elements.
	 */
	private final ChooserGuide guide;

	/**
	 * Given a guide, build a parser that will search for decision elements
	 * and apply the guide's methods to build the contexts.
	 * 
	 * @param guide
	 *            The guide that drives the parsing.
	 */
	public ChooserParser(ChooserGuide guide) {
		this.guide = guide;
	}

	/**
	 * Given the criteria as expressed in a context, return the contained
	 * context with the highest score.
	 * 
	 * @param testRenderer
	 *            Context containing the criteria we will test.
	 * @return The best scoring context, or null if none was parsed.
	 */
	public ChooserContext find(ChooserContext testRenderer) {
		// Starting at -1 lets a zero-score candidate still win when no other does, while a ruled-out
		// one (-1) never wins; ties keep the earliest parsed one.
		int bestScore = -1;
		ChooserContext rtn = null;
		for (Iterator it = rendererList.iterator(); it.hasNext();) {
			ChooserContext renderer = (ChooserContext) it.next();
			int score = testRenderer.score(renderer);
			if (score > bestScore) {
				rtn = renderer;
				bestScore = score;
			}
		}
		return rtn;
	}

	/*
	 * Do parse with starting node.
	 */
	public void parse() {
		// Must run before find, or find sees an empty list and returns null.
		_parse(guide.start());
	}

	/*
	 * Recursive parsing mechanism.
	 */
	private void _parse(Node node) {
		if (guide.isDecision(node)) {
			// The parent is whatever decision context encloses this node, or null at top level.
			ChooserContext renderer = guide.createContext(node,

			currentContext());
			contextStack.push(renderer);
			rendererList.add(renderer);
			intoChildren(node);
			// Popping after the children restores the enclosing context for the node's later
			// siblings.
			contextStack.pop();
		} else if (Node.ELEMENT_NODE == node.getNodeType()) {
			// Elements the guide rejects are not descended into, so decision elements below them
			// are never found.
			if (guide.otherXml(node, currentContext())) {
				intoChildren(node);
			}
		} else {
			// Non-element nodes such as the document or text are always walked through.
			intoChildren(node);
		}
	}

	private void intoChildren(Node node) {
		for (int i = 0; i < node.getChildNodes().getLength(); i++) {
			Node child = node.getChildNodes().item(i);
			_parse(child);
		}
	}

	private ChooserContext currentContext() {
		if (0 < contextStack.size()) {
			return (ChooserContext) contextStack.peek();
		} else {
			return null;
		}
	}

}
