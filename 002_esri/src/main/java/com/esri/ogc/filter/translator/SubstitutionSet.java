package com.esri.ogc.filter.translator;

import com.esri.ogc.filter.translator.model.ITerm;
import com.esri.ogc.filter.translator.model.IVar;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This class encapsulates a set of substitution terms.
 * A child SubstitutionSet starts with a copy of its parent's substitutions.
 * 
 * <b>Note: this class is not thread-safe.</b>
 */
public final class SubstitutionSet
{
    private boolean isCut = false;
    /**
     * Stays null until the first add and is set back to null by clear(); every reader checks for
     * null instead of assuming an empty map.
     */
    private Map subset = null;
    private Set clientVariables = null;

    /**
     * Constructor.
     */
    private SubstitutionSet() {
        super();
    }
    /**
     * Constructor, creates a child of a parent SubstitutionSet.
     * 
     * @param parent The SubstitutionSet to use as the parent of the new SubstitutionSet.
     */
    private SubstitutionSet(SubstitutionSet parent){
        super();
        if(null != parent.subset){
            // The child gets its own copy of the parent's map, so later adds on either side are
            // not seen by the other; a parent with no substitutions leaves the child's map null.
            this.subset = new HashMap(parent.subset);
        }
    }
    public SubstitutionSet createChild(){
        return new SubstitutionSet(this);
    }
    /**
     * Creates a SubstitutionSet with no parent.
     * 
     * @return a SubstitutionSet with no parent.
     */
    public static SubstitutionSet create(){
        return new SubstitutionSet();
    }
    /**
     * Deletes all substitution terms from the SubstitutionSet
     */
    public void clear(){
        // Drops the map and client variables so size() reads 0 and isEmpty() true, but leaves the
        // cut flag as it was.
        if(null != this.subset){
            this.subset.clear();
            this.subset = null;
        }
        if(null != this.clientVariables){
            this.clientVariables.clear();
            this.clientVariables = null;
        }
    }
    /**
     * Mark this SubstitutionSet as cut.
     */
    public void cut(){
        this.isCut = true;
    }
    /**
     * Determine if this SubstitutionSet was cut.
     * 
     * @return true if this SubstitutionSet was cut.
     */
    public boolean isCut(){
        return this.isCut;
    }
    /**
     * Create a SubstitutionSet containing only the portion of this SubstitutionSet
     * specified by the given client variables.
     * 
     * @param vars The client variables that form the trimming paramter
     * @return The trimmed SubstitutionSet
     */
    public SubstitutionSet trim(Set vars){
        // The result is a new root set, so it keeps neither this set's cut flag nor its client
        // variables.
        SubstitutionSet newSet = SubstitutionSet.create();
        for(Iterator iter = vars.iterator(); iter.hasNext();){
            String var = (String)iter.next();
            // Labels in vars with no substitution here are skipped, so the trimmed set may be
            // smaller than vars; a null vars throws NullPointerException.
            if(this._contains(var)){
                newSet.add(var,this._get(var));
            }
        }
        return newSet;
    }

    /**
     * Get clientVariables of the substitution set.
     * 
     * @return the clientVariables.
     */
    public Set getClientVariables() {
        return clientVariables;
    }
    /**
     * Set clientVariables of the substitution set.
     * 
     * @param clientVariables the clientVariables to set.
     */
    public void setClientVariables(final Set clientVariables) {
        // Keeps a copy, so later changes to the caller's set don't reach this one; a null argument
        // throws NullPointerException.
        this.clientVariables = new HashSet(clientVariables);
    }

    /**
     * Put substitution term on this SubstitutionSet.
     * 
     * @param variableLabel The label of the ITerm to be added.
     * @param term The term to be added to the SubstitutionSet.
     * @return True if the ITerm was successfully added to the SubstitutionSet
     */
    public boolean add(String variableLabel, ITerm term){
        return this._add(variableLabel,term);
    }
    /**
     * Put substitution term on this SubstitutionSet.
     * 
     * @param var The IVar to be added.
     * @param term The term to be added to the SubstitutionSet.
     * @return True if the ITerm was successfully added to the SubstitutionSet
     */
    public boolean add(IVar var, ITerm term){
        return this._add(var.getVariableLabel(),term);
    }
    /**
     * Get the value assigned to a substitution variable from the SubstitutionSet.
     * Does <b>not</b> search parent SubstitutionSets.
     *
     * @param variableLabel The label of the ITerm to be retrieved
     * @return The ITerm corresponding to the variableName specified
     */
    public ITerm get(String variableLabel){
        return this._get(variableLabel);
    }
    /**
     * Get the number of terms in the SubstitutionSet 
     * @return the size of the SubstitutionSet
     */
    public int size(){
        return (null != this.subset ? this.subset.size() : 0);
    }
    /**
     * Is this SubstitutionSet without any substitution?
     * 
     * @return True if the SubstitutionSet holds no substitution, false otherwise.
     */
    public boolean isEmpty(){
        return null == this.subset || this.subset.isEmpty();
    }
    /**
     * Does this SubstitutionSet have contain a substitution here?
     * Does not consider parent SubstitutionSets
     * 
     * @param variableLabel The label of the substitution to look for
     * @return True if the SubstitutionSet has a substitution for variableLabel, false otherwise.
     */
    public boolean contains(String variableLabel){
        return this._contains(variableLabel);
    }
    /**
     * Can a substitution pair be added to this SubstitutionSet?
     * 
     * @param variableLabel The label of the substitution to be added
     * @param value The value for the variable.
     * @return True if the substitution can be added, false otherwise.
     */
    public boolean canAdd(String variableLabel, ITerm value){
        return this._canAdd(variableLabel,value);
    }
    /**
     * Can a substitution pair be added to this SubstitutionSet?  If a substitution pair for 
     * variableLabel is already exists in this SubstitutionSet it can only be added if the
     * value of the existing substitution matches the value to be added. 
     * 
     * @param variableLabel The label of the substitution to be added
     * @param value The value for the variable.
     * @return True if the substitution can be added, false otherwise.
     */
    final private boolean _canAdd(String variableLabel, ITerm value){
        if(null != this.subset && this.subset.containsKey(variableLabel)){
            // Value is compared with equals() on the new term, so a null value with an existing
            // key throws NullPointerException.
            if(value.equals(this._get(variableLabel))){
                return true; // a substitution for this variable is already set here
                // and its value matches the one to be added
                // so this add would be redundant, return success
            } else {
                return false; // a substitution for this variable is already set herer
                // and its value is different than that to be added
                // so you can't override
            }
        } else {
            // No key yet means any value is accepted, including null.
            return true; // a substitution for this variable is not alredy set here.
            // the variable can be added.
        }
    }
    /**
     * Does this SubstitutionSet have a substitution defined here?
     * Does not consider parent SubstitutionSets
     * 
     * @param variableLabel The label of the substitution to look for
     * @return True if the SubstitutionSet has a substitution for variableLabel, false otherwise.
     */
    final private boolean _contains(String variableLabel){
        return (null != this.subset && this.subset.containsKey(variableLabel));
    }
    /**
     * Put substitution pair on this SubstitutionSet.
     * 
     * @param variableLabel The name of the substitution variable
     * @param term The ITerm to be added to the SubstitutionSet.
     * @return True if the substitution was successfully added to the SubstitutionSet
     */
    final private boolean _add(String variableLabel, ITerm term){
        // A label holds one value: adding the same value again returns true and changes nothing, a
        // different value returns false.
        if(this._canAdd(variableLabel,term)){
            if(null == this.subset){
                this.subset = new HashMap();
            }
            // Only reached when the key is absent or already holds an equal value, so an existing
            // entry is never replaced.
            if(!this.subset.containsKey(variableLabel)){
                this.subset.put(variableLabel,term);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Get the value assigned to a substitution variable from the SubstitutionSet.
     * Does <b>not</b> search parent SubstitutionSets.
     *
     * @param variableLabel The label of the ITerm to be retrieved
     * @return The ITerm corresponding to the variableName specified
     */
    final private ITerm _get(String variableLabel){
        if(null != this.subset){
            return (ITerm)this.subset.get(variableLabel);
        } else {
            return null;
        }
    }

    public void dump(PrintWriter out) throws IOException {
        out.print(this.toString());
    }

    public void dump(){
        System.out.print(this.toString());
    }

    public String toString(){
        // An empty but allocated map gives an empty string, while a set with no map gives null.
        if(null == this.subset){ return null; }
        StringBuffer out = new StringBuffer();
        for(Iterator iter = this.subset.keySet().iterator(); iter.hasNext();){
            String key = (String)iter.next();
            // Each pair ends with ", ", so a non-empty result carries a trailing separator.
            out.append(key).append(" => ").append(((ITerm)subset.get(key)).toString()).append(", ");
        }
        return out.toString();
    }
}
