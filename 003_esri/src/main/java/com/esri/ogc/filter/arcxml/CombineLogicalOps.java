/*
 * Walks a filter tree and flattens each logical operator that sits directly inside a logical
 * operator of the same mode: the child's operands are appended to the parent and the child is
 * removed. Two parallel stacks hold, for each open logical node, the node and the index of the
 * operand being visited. Call reset to clear them before reuse.
 */
package com.esri.ogc.filter.arcxml;

import com.esri.ogc.filter.helpers.Walker;
import com.esri.ogc.filter.model.LogicalOpNode;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Find logical ops of the same kind as our parent, and merge them together. */
public class CombineLogicalOps extends Walker {
    private static final Logger log = Logger.getLogger(CombineLogicalOps.class.getName());
    private static final int MAX = 50;
    /**
     * At most 50 logical operands can be open at once; deeper nesting runs past these arrays.
     */
    private final int[] indexStack;
    private int stackIndex;
    private final LogicalOpNode[] nodeStack;

    public CombineLogicalOps() {
        this.stackIndex = -1;
        this.indexStack = new int[MAX];
        this.nodeStack = new LogicalOpNode[MAX];
    }

    public void reset() {
        this.stackIndex = -1;
    }

    public void visitLogicalOp(LogicalOpNode node) {
        LogicalOpNode parent = null;
        boolean combine = false;
        if (0 <= this.stackIndex && node.getMode() == this.nodeStack[this.stackIndex].getMode()) {
            parent = this.nodeStack[this.stackIndex];
            combine = true;

            if (log.isLoggable(Level.FINE)) {
                log.fine(new StringBuffer().append("Combining ").append(node).append(" with ").append(parent).toString());
            }

            for(int i = 0; i < node.numOperands(); ++i) {
                parent.addOperand(node.getOperand(i));
            }

            // Removing the child shifts the next operand into its index, so the index is stepped
            // back and the parent loop revisits that position. The appended operands are reached
            // later because numOperands is re-read on every iteration.
            parent.removeOperand(this.indexStack[this.stackIndex]);
            --this.indexStack[this.stackIndex];
        }

        if (!combine) {
            for(int i = 0; i < node.numOperands(); ++i) {
                ++this.stackIndex;
                this.indexStack[this.stackIndex] = i;
                this.nodeStack[this.stackIndex] = node;
                node.getOperand(i).acceptVisitor(this);
                i = this.indexStack[this.stackIndex];
                --this.stackIndex;
            }
        }

    }
}
