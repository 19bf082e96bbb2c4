/*
 * Keeps a table of Swing actions keyed by name for the scale bar's map unit, scale unit and screen
 * unit choices. setConstructionEnabled either builds and registers an action through createAction
 * or removes it, and getAction with create set reads the table first and builds only on a miss.
 * Enabled state is read from and set on the stored Action itself. Table lookups are case-sensitive
 * while createAction matches names ignoring case, so keys that differ only in case each get their
 * own entry.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Action;

final class ActionManager {

   /**
    * Maps each key string to its Action; being a Hashtable, a null key makes get, put and remove
    * throw NullPointerException.
    */
   private Hashtable actions;
   private Hashtable pending;
   private int capacity;
   private Vector list;
   private Map options;
   private ScaleBar currentScaleBar;
   private final ScaleBar scaleBar;

   static ScaleBar getCurrentScaleBar(ActionManager manager) {
      return manager.currentScaleBar;
   }

   static Map getOptions(ActionManager manager) {
      return manager.options;
   }

   // creates and registers the action for a known key; unknown keys yield null
   private Action createAction(String key) {
      // Returning the stored action first means repeated calls for the same key never build a
      // second instance.
      Action action = getAction(key);
      if(action != null)
         return action;
      if(key.equalsIgnoreCase("MapUnitsDecimalDegrees")) {
         action = new SetMapUnit0Action(this, Resource.getBundleText("Actions_Decimal_Degrees"));
      } else
      if(key.equalsIgnoreCase("MapUnitsFeet")) {
         action = new SetMapUnit3Action(this, Resource.getBundleText("Actions_Feet"));
      } else
      if(key.equalsIgnoreCase("MapUnitsMeters")) {
         action = new SetMapUnit5Action(this, Resource.getBundleText("Actions_Meters"));
      } else
      if(key.equalsIgnoreCase("ScaleUnitsMiles")) {
         action = new ScaleUnitFourAction(this, Resource.getBundleText("Actions_Miles"));
      } else
      if(key.equalsIgnoreCase("ScaleUnitsFeet")) {
         action = new ScaleUnitThreeAction(this, Resource.getBundleText("Actions_Feet"));
      } else
      if(key.equalsIgnoreCase("ScaleUnitsMeters")) {
         action = new ScaleUnitFiveAction(this, Resource.getBundleText("Actions_Meters"));
      } else
      if(key.equalsIgnoreCase("ScaleUnitsKilometers")) {
         action = new ScaleUnitSixAction(this, Resource.getBundleText("Actions_Kilometers"));
      } else
      if(key.equalsIgnoreCase("ScreenUnitsCentimeters")) {
         action = new SetScreenUnit1Action(this, Resource.getBundleText("Actions_Centimeters"));
      } else
      if(key.equalsIgnoreCase("ScreenUnitsInches")) {
         action = new SetScreenUnit2Action(this, Resource.getBundleText("Actions_Inches"));
      }
      // A duplicate key is logged, not thrown, and the new action is still returned even though it
      // was not stored in the table.
      if(action != null)
         try {
            addAction(action, key);
         }
         catch(ScaleBar$Actions$DuplicateActionException duplicateactionexception) {
            MessageCentre.get().log(this, duplicateactionexception);
         }
      return action;
   }

   /**
    * The flag controls whether the action exists at all, not Action.setEnabled: true builds or
    * fetches it, false removes it and returns the removed action or null.
    */
   public Action setConstructionEnabled(String key, boolean enabled) {
      if(enabled)
         return createAction(key);
      else
         return deleteAction(key);
   }

   /**
    * An unknown key reads as disabled, so a false result cannot tell a missing action from a
    * disabled one.
    */
   public boolean isActionEnabled(String key) {
      Action action = getAction(key);
      if(action != null)
         return action.isEnabled();
      else
         return false;
   }

   public void setActionEnabled(String key, boolean enabled) {
      Action action = getAction(key);
      if(action != null)
         action.setEnabled(enabled);
   }

   /**
    * With create set, a missing action is built on demand. A null result can still come back for
    * unknown names.
    */
   public Action getAction(String key, boolean create) {
      Action action = (Action)actions.get(key);
      if(action == null && create)
         action = createAction(key);
      return action;
   }

   public Action getAction(String key) {
      return (Action)actions.get(key);
   }

   public boolean actionExists(String key) {
      return actions.containsKey(key);
   }

   /**
    * Only unregisters the action; the returned Action object keeps its enabled state and any
    * components already using it keep it.
    */
   public Action deleteAction(String key) {
      return (Action)actions.remove(key);
   }

   /**
    * An existing entry is never replaced; a second action under the same key throws, so callers
    * must deleteAction first to swap one.
    */
   public void addAction(Action action, String key) throws ScaleBar$Actions$DuplicateActionException {
      if(getAction(key) != null) {
         throw new ScaleBar$Actions$DuplicateActionException(this);
      } else {
         actions.put(key, action);
         return;
      }
   }

   /**
    * The first ScaleBar argument is kept as scaleBar, while the third becomes currentScaleBar,
    * which getCurrentScaleBar returns.
    */
   public ActionManager(ScaleBar scalebar, Map map, ScaleBar scalebar1) {
      scaleBar = scalebar;
      actions = new Hashtable();
      pending = new Hashtable(5);
      capacity = 1000;
      options = map;
      currentScaleBar = scalebar1;
   }
}
