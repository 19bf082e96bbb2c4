package com.esri.aims.sdk.sys.tp;

/**
 * <code>Task</code> defines the interface for tasks that may be executed via a
 * {@link com.esri.aims.sdk.sys.tp.ThreadPool ThreadPool}. During Task
 * processing, all methods including those of <code>Runnable</code> may be
 * called from non-UI threads. Task objects <b>should not carry references to
 * Map beans </b> either directly or indirectly, or it's possible to prevent
 * such beans from being garbage collected, resulting in memory leaks.
 * <p>
 * A reservee is an arbitrary object that may be earmarked for processing in a
 * <code>ThreadPool</code>. Threads may be reserved for this object via the
 * <code>ThreadPool.setReservation(Object,int)</code> method. During task
 * runnability determination, the thread pool will favor allocating threads for
 * reservees below their reservation count. <b>Reservations for individual
 * reservees should not total more than the pool's permitted free thread count.
 * </b>
 * </p>
 * 
 * @see ThreadPool
 */
public interface Task extends Runnable {

	/**
	 * Returns an arbitrary reservee.
	 */
	public abstract Object getReservee();

	/**
	 * Returns a user-readable name for this <code>Task</code>.
	 */
	public abstract String getName();
}
