/*
 * Foreign predicate that takes a ground literal such as "10,20 30,40" and binds four unbound
 * arguments to the literal terms "10", "20", "30" and "40". eval checks the goal's shape, splits
 * the string on commas and spaces, and unifies each token with its argument in one substitution
 * set. That set is added to the solutions on success. Badly shaped input raises
 * ForeignTermException instead of returning false. False is returned only for a goal that is not a
 * struct or for a failed unification.
 */
package com.esri.ogc.filter.arcxml;

import com.esri.ogc.filter.translator.ForeignTermException;
import com.esri.ogc.filter.translator.IForeignPredicate;
import com.esri.ogc.filter.translator.ISolver;
import com.esri.ogc.filter.translator.Solutions;
import com.esri.ogc.filter.translator.SubstitutionSet;
import com.esri.ogc.filter.translator.TermFactory;
import com.esri.ogc.filter.translator.Unification;
import com.esri.ogc.filter.translator.model.ILiteralTerm;
import com.esri.ogc.filter.translator.model.IPredicate;
import com.esri.ogc.filter.translator.model.IQNameTerm;
import com.esri.ogc.filter.translator.model.IStruct;
import com.esri.ogc.filter.translator.model.ITerm;
import com.esri.ogc.filter.translator.model.IURITerm;

import java.util.StringTokenizer;

/**
 * Splits a coordinate string into four literal terms unified with the remaining arguments.
  */
public class CoordinatesPredicate implements IForeignPredicate {
    /**
     * The term factory and functor are built once in the static block and shared by every
     * instance.
     */
    private static TermFactory ff;
    private static IQNameTerm head;
    /**
     * A single unifier is reused across every eval call on this instance.
     */
    private final Unification unification;

    static {
        ff = TermFactory.newInstance();
        head = ff.getNamedItem("http://www.esri.com/metadata/arcxml/", "envelope");
    }

    public CoordinatesPredicate() {
        this.unification = new Unification();
    }

    /** @return the functor head for this predicate */
    public IURITerm getFunctor() {
        return head;
    }

    public boolean eval(ISolver solver, IPredicate goal, Solutions solutions) {
        IPredicate ret = null;
        boolean result;
        ITerm[] args;
        if (!(goal instanceof IStruct)) {
            result = false;
        } else {
            args = ((IStruct)goal).items();
            // The goal must have the form envelope(coords, p1, p2, p3, p4): the first argument is
            // input and the other four are outputs.
            if (5 != args.length) {
                throw new ForeignTermException(this, "Predicate requires 5 arguments");
            } else {
                ITerm coordsTerm = args[0];
                ITerm param1Term = args[1];
                ITerm param2Term = args[2];
                ITerm param3Term = args[3];
                ITerm param4Term = args[4];
                // The order of these checks decides which error is reported: the groundness of
                // every argument is tested before the first argument's literal type.
                if (!coordsTerm.isGround()) {
                    throw new ForeignTermException(this, "First argument must be instatianted.");
                } else if (param1Term.isGround()) {
                    throw new ForeignTermException(this, "2nd argument must not be instatianted.");
                } else if (param2Term.isGround()) {
                    throw new ForeignTermException(this, "3rd argument must not be instatianted.");
                } else if (param3Term.isGround()) {
                    throw new ForeignTermException(this, "4th argument must not be instatianted.");
                } else if (param4Term.isGround()) {
                    throw new ForeignTermException(this, "5th argument must not be instatianted.");
                } else if (!coordsTerm.isLiteral()) {
                    throw new ForeignTermException(this, "First argument must be a literal.");
                } else {
                    ILiteralTerm literal = coordsTerm.asLiteral();
                    // Both comma and space act as separators, and a run of them counts as one, so
                    // "1, 2, 3, 4" also yields four tokens.
                    StringTokenizer tok = new StringTokenizer(literal.getLiteral(), ", ");
                    // An empty or all-separator string has no tokens and gets the parse error; any
                    // count other than four, such as "1,2,3", gets the count error.
                    if (tok.hasMoreTokens()) {
                        if (4 == tok.countTokens()) {
                            // All four unifications add to this one set, so a single solution
                            // carries every binding; if any unification fails, the set is dropped
                            // without being added.
                            SubstitutionSet sub = SubstitutionSet.create();
                            String item = tok.nextToken();
                            if (!this.unification.unify(param1Term, ff.getLiteral(item), sub)) {
                                return false;
                            }

                            item = tok.nextToken();
                            if (!this.unification.unify(param2Term, ff.getLiteral(item), sub)) {
                                return false;
                            }

                            item = tok.nextToken();
                            if (!this.unification.unify(param3Term, ff.getLiteral(item), sub)) {
                                return false;
                            }

                            item = tok.nextToken();
                            if (!this.unification.unify(param4Term, ff.getLiteral(item), sub)) {
                                return false;
                            }

                            solutions.add(sub);
                            result = true;
                        } else {
                            throw new ForeignTermException(this, new StringBuffer().append("Expecting 4 elements in coordinate string, found: \"").append(literal.getLiteral()).append("\"").toString());
                        }
                    } else {
                        throw new ForeignTermException(this, new StringBuffer().append("Error parsing coordinate string, found: \"").append(literal.getLiteral()).append("\"").toString());
                    }
                }
            }
        }

        return result;
    }
}
