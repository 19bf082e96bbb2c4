/*
 * Keeps named Action objects in a list ordered by when each name was first added, with a map from
 * each name to its list position. Lookups by name go through the map, while bulk operations and
 * lookups by position use the list. Every add or delete must keep each map value equal to that
 * action's current list position.
 */
package com.esri.aims.sdk.ui.cmn;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;

public class Actions {

private HashMap indexes=new HashMap();
private ArrayList actions=new ArrayList();

public Actions() {
}

public boolean actionExists(String actionname) {
return indexes.containsKey(actionname);
}

private Action removeAction(String actionname) {

// Deleting from the list shifts later entries down by one, so every stored position above the
// removed one is decremented. For example, with names a, b and c at positions 0, 1 and 2, removing
// b changes c's position to 1.
Integer i=(Integer)indexes.remove(actionname);
if(i==null)return null;
int index=i.intValue();
Action action=null;
if(actions.get(index)!=null){
	action=(Action)actions.get(index);
	actions.remove(index);
}
// decrease values in hashtable
;for(Iterator j=indexes.entrySet().iterator();j.hasNext();){
	Map.Entry mapentry=(Map.Entry)j.next();
	Integer val=(Integer)mapentry.getValue();
	if(val.intValue()>index)mapentry.setValue(new Integer(val.intValue()-1));
}
return action;

}

public boolean isActionEnabled(String actionname) {
AbstractAction action=getAction(actionname);
if(action==null)return false;
return action.isEnabled();
}

public void setActionEnabled(String actionname,boolean enabled) {
AbstractAction action=getAction(actionname);
if(action!=null)action.setEnabled(enabled);
}

public void setAllEnabled(boolean enabled) {
;for(int i=0;i<actions.size();i++)((Action)actions.get(i)).setEnabled(enabled);
}

/**
 * A name that is already registered keeps its position, and its action is replaced in place. A new
 * name is appended at the end of the list.
 */
public void addAction(Action action,String actionname) {

Integer indexinteger=null;
if(this.actionExists(actionname)){
	indexinteger=(Integer)indexes.get(actionname);
	actions.set(indexinteger.intValue(),action);

}
else {
	indexinteger=new Integer(actions.size());
	actions.add(action);
}
indexes.put(actionname,indexinteger);

}


public void addAction(String actionname,Action action) {
addAction(action,actionname);
}

public Action deleteAction(String actionname) {

if(getAction(actionname)==null)return null;
return removeAction(actionname);

}

public Action getAction(String actionname) {

Integer i=(Integer)indexes.get(actionname);
if(i!=null)return (Action)actions.get(i.intValue());
else return null;

}

public void actionPerformed(String actionname) {
Action action=getAction(actionname);
// The event's source is this registry, and its command string is the action's name.
if(action!=null)action.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,actionname));
}

public int getActionIndex(String actionname) {
Integer index=(Integer)indexes.get(actionname);
// Returns -1 for a name that has not been added.
if(index==null)return -1;// not already in table
else return index.intValue();
}

public Action getAction(int i) {
return (Action)actions.get(i);
}

public int size() {
return actions.size();
}

}
