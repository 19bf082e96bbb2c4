/*
 * Appends DOM nodes under a start node by keeping a stack of open nodes: startElement attaches a
 * node to the top and makes it the new top, endElement closes the top, and addText adds a text
 * child to the top. A static table maps each thread to the builder it last created, so code
 * further down a call chain can fetch it with getXmlBuilder instead of having it passed along.
 */
package com.esri.ogc.filter.translator.util;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Stack;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * Builds a DOM tree below a start node; one builder is kept per thread.
 */

public class XmlBuilder
{

    /**
     * Keys are Thread objects; entries of finished threads are removed only when some thread
     * creates a new builder.
     */
    private static Hashtable builders = new Hashtable();
    private Stack nodeStack = new Stack();
    private Node firstNode = null;

    private XmlBuilder()
    {
    }

    private XmlBuilder(Node n)
    {
        nodeStack.push(n);
        firstNode = n;
    }

    public static XmlBuilder createXmlBuilder(Node node)
    {
        Thread t = Thread.currentThread();
        XmlBuilder builder = new XmlBuilder(node);
        synchronized (builders)
        {
            for (Iterator it = builders.keySet().iterator(); it.hasNext();)
            {
                // Removing through the iterator, while holding the table's lock, avoids a
                // ConcurrentModificationException during the sweep.
                if (!((Thread) it.next()).isAlive()) it.remove();
            }
            // Replaces any builder this thread created earlier.
            builders.put(t, builder);
        }
        return builder;
    }

    public static XmlBuilder getXmlBuilder()
    {
        Thread t = Thread.currentThread();
        XmlBuilder builder = (XmlBuilder) builders.get(t);
        if (null != builder) return builder;
        else return null;
    }

    public void startElement(Node n)
    {
        // The start node is the bottom entry, so the stack is empty only after one more endElement
        // than startElement.
        if (nodeStack.isEmpty()) throw new RuntimeException("Error adding child node; empty stack: " + n.getLocalName());
        ((Node) nodeStack.peek()).appendChild(n);
        nodeStack.push(n);
    }

    public void endElement()
    {
        if (nodeStack.isEmpty()) throw new RuntimeException("Error adding child node; empty stack");
        nodeStack.pop();
    }

    public Document getDocument()
    {
        // The start node must lie inside a document; for a Document node itself getOwnerDocument
        // returns null.
        return firstNode.getOwnerDocument();
    }

    public void addText(String text)
    {
        // The text node is created in the start node's document and appended to the node currently
        // open.
        Text n = firstNode.getOwnerDocument().createTextNode(text);
        ((Node) nodeStack.peek()).appendChild(n);
    }
}
