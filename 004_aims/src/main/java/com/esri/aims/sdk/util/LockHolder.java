package com.esri.aims.sdk.util;

/**
 * One thread's hold on an RWLock: the thread, the kind of lock (read or write) and how many times it is held.
 */
final class LockHolder {

    final RWLock lock;

    final Thread thread;

    final int kind;

    int count;

    LockHolder(RWLock lock, Thread thread, int kind) {
        this.lock = lock;
        this.thread = thread;
        this.kind = kind;
    }
}
