package com.esri.ogc.filter.translator;

import java.io.PrintStream;
import java.io.Writer;
import java.util.Stack;

import org.xml.sax.ContentHandler;

/**
 * Solutions encapsulate the SubstitutionSets so that the SubstitutionSet does not need knowledge of other SubstitutionSets
 * keeps the notion of one SubstitutionSet constant, and many (i.e. solutions a particular goal might find) out
 * code should also remain clean if this remains a non-thread safe implementation and all evaluate() methods delegate only
 * through the Executable interface for all goals. Clients will evaluate through the Model to a Solutions set and then iterate through
 * the substitution sets. shouldn't have to care how often the model delegates to what.
 *
 */
public class Solutions {
    /**
     * LIFO: next returns the most recently added set first; the stack is created lazily on the
     * first add.
     */
    private Stack sets = null; // stack of substitution sets
    private Writer writer = null;
    private ContentHandler contentHandler = null;

    /**
     * Shares the writer and content handler but starts with no substitution sets.
     */
    public Solutions copy() {
        Solutions s = new Solutions();
        s.setWriter(writer);
        s.setContentHandler(contentHandler);
        return s;
    }

    public boolean hasWriter() {
        return null != writer;
    }

    public boolean hasContentHandler() {
        return null != contentHandler;
    }

    public Writer getWriter() {
        return writer;
    }

    public void setWriter(Writer writer) {
        this.writer = writer;
    }

    public ContentHandler getContentHandler() {
        return contentHandler;
    }

    public void setContentHandler(ContentHandler contentHandler) {
        this.contentHandler = contentHandler;
    }

    /**
     * Consumes the set it returns; null once empty.
     */
    public SubstitutionSet next() {
        if (null != sets) {
            if (!sets.isEmpty()) {
                return (SubstitutionSet) sets.pop();
            }
        }
        return null;
    }

    public boolean hasNext() {
        if (null != sets) {
            if (!sets.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public void add(SubstitutionSet subs) {
        if (null == sets) {
            sets = new Stack();
        }
        sets.push(subs);
    }

    /**
     * Drops the output targets too, so a cleared instance no longer writes anywhere.
     */
    public void clear() {
        if (null != sets) {
            sets.clear();
            sets = null;
        }
        writer = null;
        contentHandler = null;
    }

    /**
     * Separator lines are printed only when more than one set exists; sets are not consumed.
     */
    public void dump(java.io.PrintStream ps) {
        if (null != sets) {
            PrintStream out = System.out;
            System.setOut(ps);
            try {
                for (int i = 0; i < sets.size(); i++) {
                    ((SubstitutionSet) sets.get(i)).dump();
                    if (1 < sets.size()) {
                        ps.println("(" + i + ") ----------------");
                    }
                }
            } finally {
                System.setOut(out);
            }
        }
    }
}
