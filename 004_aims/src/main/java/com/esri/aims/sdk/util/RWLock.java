package com.esri.aims.sdk.util;

import java.util.ArrayList;

/**
 * RWLock is used to synchronize access to a resource when multiple
 * threads are trying to access it.
 * <p>
 * RWLock is reentrant and allows locks to be acquired by a single
 * writer or multiple readers. <p>
 * <p>
 * That is, it satisfies the following requirements: <ul>
 * <li>If a thread obtains a WRITE lock, access to the resource is
 *	 exclusive. <li>If a WRITE lock is held by one thread, no READ locks
 *	 will be acquired by another thread until all write locks have been
 *	 released. <li>If a thread attempts to acquire a WRITE lock, it will
 *	 not be granted one until all READ locks have been released. </ul>
 */

public class RWLock {
	private static final int INITIAL_CAPACITY = 16;

	static final int READ_LOCK = 0;
	static final int WRITE_LOCK = 1;

	/**
	 * A list of per-thread holders. A thread may proceed when it sits before any writer. For a
	 * writer, it must also be first in the list.
	 */
	private ArrayList holders = new ArrayList(INITIAL_CAPACITY);

	/**
	 * Gives up one lock that the current thread holds on the resource.
	 * If more than one lock is held by the current thread, only one will
	 * be released.
	 * @exception		java.lang.IllegalStateException
	 * 		readLock.unlock called without first obtaining a lock on the
	 *		resource.
	 */
	public final synchronized void unlock() {
		int index = indexOfThread(Thread.currentThread());
		// Fails when the thread holds nothing or sits behind a writer, because it is still waiting
		// and has no lock to give up.
		if (index == -1 || index > findWriterIndex())
			throw new IllegalStateException(
				Resource.formatMessage0("LockNotHeld"));

		LockHolder holder = (LockHolder)holders.get(index);

		holder.count--;
		if (holder.count == 0) {
			// The holder leaves the list only when its count reaches zero, so nested locks need as
			// many unlocks.
			holders.remove(index);
		}

		// Wakes waiters because index positions may have shifted.
		notifyAll();
	}

	/**
	 * Obtains a lock for obtaining a write on a shared resource.
	 * Upon executing the lockWrite() method, a thread has one lock
	 * associated with its access. It must eventually relinquish the lock
	 * with unlock().<p>
	 * If another thread holds a read or write lock then this thread will
	 * wait until those locks have been relinquished by that thread.
	 *
	 */
	public final synchronized void lockWrite() {
		Thread currentThread = Thread.currentThread();

		int index = indexOfThread(currentThread);

		LockHolder holder;
		if (index == -1) {
			holder = new LockHolder(this, currentThread, WRITE_LOCK);
			holders.add(holder);
		} else {
			holder = (LockHolder)holders.get(index);
			if (holder.kind != WRITE_LOCK) {
				LockHolder upgraded = new LockHolder(this, currentThread, WRITE_LOCK);
				upgraded.count = holder.count;
				// moved to the end, so readers granted after it are not left behind a writer
				holders.remove(index);
				holders.add(upgraded);
				notifyAll();
				holder = upgraded;
			}
		}

		// if other threads have different locks wait around until they're done.
		while (indexOfThread(currentThread) > 0) {
			try {
				wait();
			} catch (InterruptedException ie) { }
		}

		holder.count++;
	}

	/**
	 * Obtains a lock for obtaining a read on a shared resource. Upon executing
	 * the lockRead() method, a thread has one lock
	 * associated with its access. It must eventually relinquish the lock
	 * with unlock()<p>
	 * If another thread holds a write lock on the resource then this
	 * thread will wait until those locks have been relinquished by that
	 * thread.
	 *
	 */
	public final synchronized void lockRead() {
		Thread currentThread = Thread.currentThread();

		int index = indexOfThread(currentThread);

		LockHolder holder;
		if (index == -1) {
			holder = new LockHolder(this, currentThread, READ_LOCK);
			holders.add(holder);
		} else {
			holder = (LockHolder)holders.get(index);
		}

		// A reader waits while a writer sits earlier in the list; Integer.MAX_VALUE means there is
		// no writer.
		while (indexOfThread(currentThread) > findWriterIndex()) {
			try {
				wait();
			} catch (InterruptedException ie) {}
		}

		holder.count++;
	}

	private int indexOfThread(Thread currentThread) {
		for (int i = 0, imax = holders.size(); i < imax; i++) {
			if (((LockHolder)holders.get(i)).thread == currentThread) {
				return i;
			}
		}
		return -1;
	}

	private int findWriterIndex() {
		for (int i = 0, imax = holders.size(); i < imax; i++) {
			if (((LockHolder)holders.get(i)).kind == WRITE_LOCK) {
				return i;
			}
		}
		// Integer.MAX_VALUE as the "no writer" answer lets any reader's index compare as before
		// the writer.
		return Integer.MAX_VALUE;
	}
}
