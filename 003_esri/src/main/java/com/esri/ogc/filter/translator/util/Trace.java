/*
 * Records the steps of a query evaluation as indented, tagged lines in one temporary text file,
 * through a static writer shared by the whole process. Tracing is switched on at class load when
 * this class's logger allows FINER, or later by setActive(true), and once on it stays on. Each
 * event method returns at once while inactive; otherwise it indents by the current nesting depth
 * and writes one line, flushing after every write. modelStartEvaluate and startClause raise the
 * depth and modelEndEvaluate and endClause lower it, so callers must pair them to keep the
 * indentation right.
 */
package com.esri.ogc.filter.translator.util;

import com.esri.ogc.filter.translator.SubstitutionSet;
import com.esri.ogc.filter.translator.model.IExpression;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Trace writes the events of a query evaluation to a temporary file. It is
 * active when FINER logging is enabled for this class or when activated
 * explicitly.
 */
public class Trace
{

    /**
     * Current nesting depth; space() writes one SPACER per level before each traced line, and
     * nothing here keeps it from going below zero.
     */
    private static int level = 0;
    private static boolean active;
    public static String SPACER = "  ";
    /**
     * Stays null while inactive or when the temporary file cannot be created; every write checks
     * for null, so events are then dropped even though active is true.
     */
    public static PrintWriter writer = null;

    public static final String EVENT_MODEL_UNIFIED = "[modelUnified] ";

    static {
        // The logger level is read once, when the class loads; changing the logging configuration
        // later does not switch tracing on or off.
        active = Logger.getLogger(Trace.class.getName()).isLoggable(Level.FINER);
        if (active) activate();
    }

    private static void activate()
    {
        active = true;
        try {
            // Each call creates a new file with a generated name between the prefix and ".txt";
            // nothing here deletes it.
            File f = File.createTempFile("EsriTranslator_", ".txt");
            writer = new PrintWriter(new FileWriter(f));
        } catch (IOException e) {
            writer = null;
        }
    }

    public Trace()
    {
    }

    /**
     * Activates tracing; it cannot be deactivated again.
     * 
     * @param may
     */
    public static void setActive(boolean may)
    {
        // Passing false does nothing, and activate runs only on the switch from inactive, so at
        // most one trace file is opened per class load.
        if (may && !active) activate();
    }

    public static boolean isActive()
    {
        return active;
    }

    public static void modelStartEvaluate(IExpression expression)
    {
        if (!active) return;
        // The start line is indented before the depth is raised, so it sits at the outer depth and
        // the events it encloses sit one deeper; at depth 1 this line gets two spaces and its
        // children four.
        space();
        level++;
        if (null != writer) {
            writer.println("[modelEvaluate] " + expression);
            writer.flush();
        }

    }

    public static void modelEndEvaluate()
    {
        if (!active) return;
        // Only lowers the depth; no line is written for the end of an evaluation.
        level--;
    }

    public static void modelSubGoals(IExpression x)
    {
        if (!active) return;
        space();
        if (null != writer) {
            writer.println("[modelSubGoals] " + x);
            writer.flush();
        }

    }

    public static void modelUnified(IExpression expression, IExpression other)
    {
        if (!active) return;
        space();
        if (null != writer) {
            // other is dereferenced directly and must not be null, while a null expression just
            // prints as "null".
            writer.println("[modelUnified] " + expression + " with " + other.toString());
            writer.flush();
        }
    }

    public static void modelMatch(IExpression expression)
    {
        if (!active) return;
        space();
        if (null != writer) {
            writer.println("[modelMatch] " + expression);
            writer.flush();
        }

    }

    /**
     * Traces a solution added to the result set.
     * 
     * @param solution
     */
    public static void addSolution(SubstitutionSet solution)
    {
        if (!active) return;
        space();
        if (null != writer) {
            writer.println("[addSolution] " + solution);
            writer.flush();
        }
    }

    public static void startClause(IExpression x)
    {
        if (!active) return;
        space();
        level++;
        if (null != writer) {
            writer.println("[startClause] " + x);
            writer.flush();
        }

    }

    public static void endClause()
    {
        if (!active) return;
        // The depth is lowered before indenting so the end marker lines up with its matching
        // startClause line.
        level--;
        space();
        if (null != writer) {
            writer.println("[endClause]");
            writer.flush();
        }
    }

    public static void subGoalFailed(IExpression x)
    {
        if (!active) return;
        space();
        if (null != writer) {
            writer.println("[subGoalFailed] " + x);
            writer.flush();
        }
    }

    private static void space()
    {
        for (int i = 0; i < level; i++)
            if (null != writer) {
                writer.print(SPACER);
                writer.flush();
            }
    }

}
