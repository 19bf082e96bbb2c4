/*
 * Records which thread holds an RWLock, with counters kept for that hold.
 */
package com.esri.aims.sdk.util;

final class LockHold { 

    private final RWLock lock; 

    int depth; 

    int count; 

    Thread owner; 

    LockHold (RWLock lock, Thread owner, int depth) { 

      this.lock = lock; 

      this.owner = owner; 

      this.count = depth; 

    } 


  }
