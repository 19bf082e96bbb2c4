/*
 * Wraps another cursor and passes on only records that accept approves. peek advances the inner
 * cursor to the next accepted record, and dispose releases the inner cursor.
 */
package com.esri.aims.sdk.data.feat;

public abstract class BaseFilterCursor extends BaseCursor {

     public void dispose() { _cursor.dispose(); }

     protected abstract boolean accept(Data data);
     /**
      * Rejected records are consumed. _next stays null when the inner cursor runs out.
      */
     protected void peek() {
          _next = null;
          Data data = null;
          while( _cursor.hasMore() )
          {
               data = _cursor.next( );
               if( accept(data) )
               {
                    _next = data;
                    break;
               }
          }
     }

     //*****************************************************************************
     // INSTANCE VARIABLES
     //*****************************************************************************
     protected Cursor _cursor;

}
