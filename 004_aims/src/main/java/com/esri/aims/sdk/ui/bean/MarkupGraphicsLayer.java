package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.data.feat.Identifiable;
import com.esri.aims.sdk.data.feat.Selectable;
import com.esri.aims.sdk.data.feat.SelectionSet;
import com.esri.aims.sdk.map.dpy.BaseGraphicsLayer;

import java.util.Iterator;
import java.util.Vector;

/** The markup graphics layer. */
class MarkupGraphicsLayer extends BaseGraphicsLayer
{
   /** The containing class for this instance. */
   private final MarkupTool markupTool;

   /**
    * Shared by reference with clones, not copied.
    */
   private SelectionSet definitionSet;

   /**
    * Features removed from the layer; null until the first addDeleted or setDeleted.
    */
   private Vector deleted;

   /**
    * Sets the definition selection set.
    * @param ss the new layer set.
    */
   public void setCurrentDefinitionSet(SelectionSet ss)
      { definitionSet = ss; }

   /** 
    * Gets the definition selection set.
    * @return the definition set.
    */
    public SelectionSet getCurrentDefinitionSet()
      { return definitionSet; }

   /**
    * Adds deleted elements to the internal list.
    * @param ss the selection set of elements.
    */
   public void addDeleted(SelectionSet ss) {
      Selectable selectable = getSelectableDataset();
      if(deleted == null)
         deleted = new Vector();
      for(Iterator it = ss.iterator(); it.hasNext();) {
         // Keys are resolved against this layer's selectable dataset; results that are not markup
         // elements are skipped.
         Identifiable o = selectable.getData((Comparable)it.next());
         if(!(o instanceof MarkupFeatureElement))
            continue;
         MarkupFeatureElement cle = (MarkupFeatureElement)o;
         // Newly added features are not put in the delete list.
         if(cle.getState() != MarkupFeatureElement.USER_ADDED)
            deleted.addElement(cle.getFeature());
      }
   }

   /**
    * Sets the deleted.
    * @param theDeleted the deleted vector.
    */
    public void setDeleted(Vector theDeleted)
      { this.deleted = theDeleted; }

   /**
    * Gets the deleted.
    * @return a copy of the deleted vector.
    */
    public Vector getDeleted()
    {
       if(this.deleted == null)
          return null;
       // Returns a new vector so callers and clones cannot change this list; the features inside
       // are shared.
       return (Vector)deleted.clone();
    }

   /** {@inheritDoc} */
   public Object clone() {
      MarkupGraphicsLayer theClone = new MarkupGraphicsLayer(markupTool);
      copyContents(theClone);
      theClone.setCurrentDefinitionSet(getCurrentDefinitionSet());
      // The clone gets its own vector through the copy; a null list stays null.
      theClone.setDeleted(getDeleted());
      return theClone;
   }
    
   /**
    * Constructs an instance.
    * @param theMarkupTool the containing markup tool.
    */
   public MarkupGraphicsLayer(MarkupTool theMarkupTool) {
      super();
      markupTool = theMarkupTool;
      definitionSet = null;
      deleted = null;
   }
}
