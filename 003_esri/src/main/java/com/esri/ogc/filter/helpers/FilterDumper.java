package com.esri.ogc.filter.helpers;

import com.esri.ogc.filter.model.ComplexNode;
import com.esri.ogc.filter.model.FilterNode;
import com.esri.ogc.filter.model.FilterVisitor;
import com.esri.ogc.filter.model.FunctionNode;
import com.esri.ogc.filter.model.LiteralNode;
import com.esri.ogc.filter.model.LogicalOpNode;
import com.esri.ogc.filter.model.PredicateNode;
import com.esri.ogc.filter.model.PropertyListNode;
import com.esri.ogc.filter.model.PropertyNode;
import com.esri.ogc.filter.model.SpatialOpNode;

import java.io.IOException;
import java.io.Writer;

/**
 * This class takes an expression tree and renders it in a string. It is for
 * debug and informational purposes only.
 */
public class FilterDumper implements FilterVisitor {

    /**
     * All output goes here; IOExceptions are rethrown as unchecked RuntimeExceptions so the
     * visitor methods keep their signatures.
     */
    private Writer w;
    private boolean logicalAsPrefix = false;

    /**
     * A new expression dump will output to the specified output.
     *
     * @param w the output to write to
     */
    public FilterDumper(Writer w) {
        this.w = w;
    }

    /**
     * Dump an expression tree to the writer.
     *
     * @param node the expression tree
     */
    public void dump(FilterNode node) {
        // Output is not flushed or closed; the caller owns the writer.
        node.acceptVisitor(this);
    }

    /**
     * This method controls if LogicalOpNodes are printed as prefix or infix.
     *
     * @param logicalAsPrefix if true uses prefix not infix
     */
    public void setLogicalAsPrefix(boolean logicalAsPrefix) {
        this.logicalAsPrefix = logicalAsPrefix;
    }

    /**
     * Rendered as name(arg,arg), using the node's local name.
     */
    public void visitSpatialOp(SpatialOpNode spatialOp) {
        visitSuffixComplex(spatialOp);
    }

    /**
     * Prefix gives And(a,b); infix gives (a And b), with the operator text taken from the node's
     * toString.
     */
    public void visitLogicalOp(LogicalOpNode logicalOp) {

        // Some renderers want the logical expr as a prefix
        // and some want it as an infix.
        if (logicalAsPrefix) {
            visitSuffixComplex(logicalOp);
        } else {
            visitInfixComplex(logicalOp);
        }
    }

    public void visitPredicate(PredicateNode predicateOp) {
        visitSuffixComplex(predicateOp);
    }

    /**
     * Items are written via toString, comma separated, inside brackets; an empty list gives [].
     */
    public void visitPropertyList(PropertyListNode pl) {
        try {
            w.write("[");
            for (int i = 0; i < pl.length(); i++) {
                w.write(pl.getItem(i).toString());
                if (i < pl.length() - 1) {
                    w.write(',');
                }
            }
            w.write("]");
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    public void visitLiteral(LiteralNode lNode) {
        try {
            w.write("\"");
            // The literal is written unescaped, so embedded quotes make the output ambiguous.
            w.write(lNode.getLiteral());
            w.write("\"");
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    public void visitProperty(PropertyNode pNode) {
        try {
            w.write(pNode.getLiteral());
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    public void visitFunction(FunctionNode funcNode) {
        visitSuffixComplex(funcNode);
    }

    /**
     * Commas go only between operands; zero operands give an empty argument list.
     */
    private void visitArgs(ComplexNode node) {
        try {
            for (int i = 0; i < node.numOperands(); i++) {
                FilterNode fn = node.getOperand(i);
                fn.acceptVisitor(this);
                if (i < node.numOperands() - 1) {
                    w.write(',');
                }
            }
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    private void visitSuffixComplex(ComplexNode node) {
        try {
            w.write(node.getLocalName());
            w.write('(');
            visitArgs(node);
            w.write(')');
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    private void visitInfixComplex(ComplexNode node) {
        try {
            w.write('(');
            // The operator appears only between operands, so one operand prints as (a) and none as
            // ().
            for (int i = 0; i < node.numOperands(); i++) {
                FilterNode fn = node.getOperand(i);
                fn.acceptVisitor(this);
                if (i < node.numOperands() - 1) {
                    w.write(' ');
                    w.write(node.toString());
                    w.write(' ');
                }
            }
            w.write(')');
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }
}
