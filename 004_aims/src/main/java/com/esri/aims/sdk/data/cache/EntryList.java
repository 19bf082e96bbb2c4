package com.esri.aims.sdk.data.cache;

import com.esri.aims.sdk.data.feat.Data;

final class EntryList {
  private final AreaNode owner;
  private CountedSink[] entries;
  private int size;

  // The caller is already synchronized on the owning AreaNode.
  void closeAll() {
    for (int i = 0; i < size; ++i) {
      entries[i].close();
    }
  }

  // The caller is already synchronized on the owning AreaNode.
  void addDataToAll(Data data) {
    for (int i = 0; i < size; ++i) {
      entries[i].addData(data);
    }
  }

  // The caller is already synchronized on the owning AreaNode.
  void removeEntry(CountedSink entry) {
    // Compacts survivors into a fresh array of the same length, keeping their order; every
    // occurrence of the entry, compared by identity, is dropped, and an absent entry leaves the
    // contents unchanged.
    int s = 0;
    int t = 0;
    CountedSink[] array = new CountedSink[entries.length];
    while (s < size) {
      CountedSink entry2 = entries[s++];
      if (entry2 != entry) {
        array[t++] = entry2;
      }
    }
    entries = array;
    size = t;
  }

  // The caller is already synchronized on the owning AreaNode.
  void addEntry(CountedSink entry) {
    // Grows by two slots when full, so a list created with 4 slots holds 4, then 6, then 8
    // entries.
    if (size == entries.length) {
      CountedSink[] array = new CountedSink[entries.length + 2];
      System.arraycopy(entries, 0, array, 0, entries.length);
      entries = array;
    }
    entries[size++] = entry;
  }

  /**
   * Starts with room for four entries and size zero.
   */
  EntryList(AreaNode owner) {
    this.owner = owner;
    entries = new CountedSink[4];
  }
}
