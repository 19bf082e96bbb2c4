package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Action;

/**
 * Holds actions by exact-case string key. Creation, however, matches the known names without
 * regard to case.
 */
final class ActionManager {

   private Hashtable actions;
   private Hashtable pending;
   private int capacity;
   private Vector list;
   private Map options;
   private ScaleBar currentScaleBar;
   private final ScaleBar scaleBar;

   static ScaleBar getCurrentScaleBar(ActionManager actionmanager) {
      return actionmanager.currentScaleBar;
   }

   static Map getOptions(ActionManager actionmanager) {
      return actionmanager.options;
   }

   // creates and registers the action for a known key; unknown keys yield null
   private Action createAction(String s) {
      // Returns an action already stored under this key instead of building a duplicate.
      Action action = getAction(s);
      if(action != null)
         return action;
      if(s.equalsIgnoreCase("MapUnitsDecimalDegrees")) {
         action = new SetMapUnit0Action(this, Resource.getBundleText("Actions_Decimal_Degrees"));
      } else
      if(s.equalsIgnoreCase("MapUnitsFeet")) {
         action = new SetMapUnit3Action(this, Resource.getBundleText("Actions_Feet"));
      } else
      if(s.equalsIgnoreCase("MapUnitsMeters")) {
         action = new SetMapUnit5Action(this, Resource.getBundleText("Actions_Meters"));
      } else
      if(s.equalsIgnoreCase("ScaleUnitsMiles")) {
         action = new ScaleUnitFourAction(this, Resource.getBundleText("Actions_Miles"));
      } else
      if(s.equalsIgnoreCase("ScaleUnitsFeet")) {
         action = new ScaleUnitThreeAction(this, Resource.getBundleText("Actions_Feet"));
      } else
      if(s.equalsIgnoreCase("ScaleUnitsMeters")) {
         action = new ScaleUnitFiveAction(this, Resource.getBundleText("Actions_Meters"));
      } else
      if(s.equalsIgnoreCase("ScaleUnitsKilometers")) {
         action = new ScaleUnitSixAction(this, Resource.getBundleText("Actions_Kilometers"));
      } else
      if(s.equalsIgnoreCase("ScreenUnitsCentimeters")) {
         action = new SetScreenUnit1Action(this, Resource.getBundleText("Actions_Centimeters"));
      } else
      if(s.equalsIgnoreCase("ScreenUnitsInches")) {
         action = new SetScreenUnit2Action(this, Resource.getBundleText("Actions_Inches"));
      }
      if(action != null)
         try {
            addAction(action, s);
         }
         catch(ScaleBar$Actions$DuplicateActionException duplicateactionexception) {
            MessageCentre.get().log(this, duplicateactionexception);
         }
      return action;
   }

   /**
    * A true flag creates or returns the action. A false flag removes it and returns whatever was
    * removed, or null.
    */
   public Action setConstructionEnabled(String s, boolean flag) {
      if(flag)
         return createAction(s);
      else
         return deleteAction(s);
   }

   public boolean isActionEnabled(String s) {
      Action action = getAction(s);
      if(action != null)
         return action.isEnabled();
      else
         return false;
   }

   public void setActionEnabled(String s, boolean flag) {
      Action action = getAction(s);
      if(action != null)
         action.setEnabled(flag);
   }

   /**
    * With flag set, a missing action is built on demand. A null result can still come back for
    * unknown names.
    */
   public Action getAction(String s, boolean flag) {
      Action action = (Action)actions.get(s);
      if(action == null && flag)
         action = createAction(s);
      return action;
   }

   public Action getAction(String s) {
      return (Action)actions.get(s);
   }

   public boolean actionExists(String s) {
      return actions.containsKey(s);
   }

   public Action deleteAction(String s) {
      return (Action)actions.remove(s);
   }

   /**
    * Keys are unique. A second add under an existing key throws and leaves the first action in
    * place.
    */
   public void addAction(Action action, String s) throws ScaleBar$Actions$DuplicateActionException {
      if(getAction(s) != null) {
         throw new ScaleBar$Actions$DuplicateActionException(this);
      } else {
         actions.put(s, action);
         return;
      }
   }

   public ActionManager(ScaleBar scalebar, Map map, ScaleBar scalebar1) {
      scaleBar = scalebar;
      actions = new Hashtable();
      pending = new Hashtable(5);
      capacity = 1000;
      options = map;
      currentScaleBar = scalebar1;
   }
}
