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
 * Facilities for emitting trace data for problem diagnosis.
 * Trace logging is only active (for efficiency) if the class logger
 * is loggable at the FINER level.
 */
public class Trace {
    /**
     * Current nesting depth; each level adds one SPACER to the front of a trace line. Kept only
     * while tracing is active.
     */
    private static int level = 0;
    private static boolean active = false;
    
    public static String SPACER = "  ";
    public static PrintWriter writer = null;
    
    
    // -----------------------------------------------------------
    //  Static Initialization Block
    // -----------------------------------------------------------
    
    static {
        // see if logging is active
        Logger logger = Logger.getLogger(Trace.class.getName());
        // Decided once when the class loads, so raising the logger level later does not turn
        // tracing on.
        active = logger.isLoggable(Level.FINER);
      
        // if active then create transaction log file
        if (active) {
          try {
            // A new temp file is made on each class load, so each run writes its own trace file.
            File transLog = File.createTempFile("EsriTranslator_", ".txt");
            writer = new PrintWriter(new FileWriter(transLog), true);
          } catch (IOException x) {
            // If the file cannot be made, tracing stays active and keeps tracking the level, but
            // nothing is written.
            writer = null;
          }
        }
    }

   /**
    * Trace a modelEvaluate.
    * @param subGoal IExpression sub goal to be evaluated
    */
    public static void modelStartEvaluate(IExpression subGoal) {
        if (active) {
            // Indent before raising the level, so the evaluate line sits at its parent's depth and
            // later lines nest under it.
            space();
            level++;
            if (null != writer) {
              writer.println("[modelEvaluate] " + subGoal);
            }
        }
    }
 
    /**
     * Trace end of modelEvaluate.
     */
     public static void modelEndEvaluate() {
         // Must pair with modelStartEvaluate, or later trace lines are indented at the wrong
         // depth.
         if (active) level--;
     }
    
    /**
     * Trace a subgoals in sub model
     * @param expression IExpression
     */
      public static void modelSubGoals(IExpression expression) {
        if (active) {
            space();
            if (null != writer) {
              writer.println("[modelSubGoals] " + expression);
            }
        }
    }
    
    /**
     * Trace a model unification
     */
      public static void modelUnified(IExpression mSubGoal, IExpression mClause) {
        if (active) {
            space();
            if (null != writer) {
              writer.println("[modelUnified] " + mSubGoal + " with "+ mClause.toString());
            }
        }
    }
    
     /**
     * Trace a model match
     * @param goal 
     */
      public static void modelMatch(IExpression goal) {
        if (active) {
            space();
            if (null != writer) {
              writer.println("[modelMatch] " + goal);
            }
        }
    }    
  
   /**
    * Trace adding solution
    * @param sub The substitution being added
    */
    public static void addSolution(SubstitutionSet sub) {
        if (active) {
            space();
            if (null != writer) {
              writer.println("[addSolution] " + sub);
            }
        }
    }

  /**
    * Trace starting clause
    * @param clause IExpression - clause being started
    */
     public static void startClause(IExpression clause) {
         if (active) {
            space();
            // Raised after indenting, so the clause line prints at the outer depth and its body
            // one step deeper.
            level++;
            if (null != writer) {
              writer.println("[startClause] " + clause);
            }
        }
    }
  
    /**
    * Trace clause completed
    */
    public static void endClause() {
      if (active) {
            // Lowered before indenting, so the end line lines up with its startClause line.
            level--;
            space(); 
            if (null != writer) {
              writer.println("[endClause]");
            }
        }
    }

   /**
    * Trace failed sub goal
    * @param subGoal IExpression sub goal that failed
    */
    public static void subGoalFailed(IExpression subGoal) {
        if (active) {
            space();
            if (null != writer) {
              writer.println("[subGoalFailed] " + subGoal);
            }
        }
    }
    
    // -------------------------------------------------------------------
    //  Private Methods
    // -------------------------------------------------------------------
        
    /**
    * Emit indentation spaces based on the current trace level.
    */
    private static void space() {
       // With level 2 and SPACER "  ", this writes four spaces. A negative level writes none.
       for (int i = 0; i < level; i++) {
           if (null != writer) {
             writer.print(SPACER);
           }
       }
    }
    
    static Class class$(String className) {
      try {
        return Class.forName(className);
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
    }    
}
