package com.esri.aims.sdk.sys.tp;

import com.esri.aims.sdk.util.MessageCentre;

/**
 * <code>PoolWorker</code> represents a thread within a pool.
 */
final class PoolWorker extends Thread {

	/**
	 *  Determines if the worker is busy working on a task or awaiting a task.
	 */

	boolean isBusy()
	{
		return busy;
	}

	private void setBusy(boolean b)
	{
		busy = b;
	}

    /**
     * Releases the task.
     *
     * @param priority The thread priority to restore
     */

	private void releaseTask(int priority) {
        setPriority(priority);
        setBusy(false);
        Task currentTask = getCurrentTask();
        setCurrentTask(null);
        // Dependents are released only after the task has left the running set: one added while it
        // was running is found here, a later one is queued at once, and the ready queue is not
        // locked under the running set, which assign locks under the ready queue.
        synchronized(ThreadPool.getRunning(pool)){
          ThreadPool.getRunning(pool).remove(currentTask);
        }
        ThreadPool.releaseDependents(pool, currentTask);
    }

    /**
     * Assigns a task to the thread.
     *
     * @param t The task
     */

    void assign(Task t) {
        // The task joins the running set before the worker is marked busy with it.
        synchronized(ThreadPool.getRunning(pool)){
          ThreadPool.getRunning(pool).add(t);
        }
        setCurrentTask(t);
        setBusy(true);
    }

	void interruptTask()
	{
		interrupt();
	}

	Task getCurrentTask()
	{
		return currentTask;
	}

	private void setCurrentTask(Task t)
	{
		currentTask = t;
	}

	private final ThreadPool pool;

	private Task currentTask;

	private boolean busy;

	/**
	 * Listener codes used here: 0 on start, 2 before a task, 3 after it, 1 on exit; a null task
	 * from takeTask ends the loop.
	 */
	public void run() {
	    ThreadPool.notifyListeners(pool, 0, null);
        Task task = ThreadPool.takeTask(pool, this);
        while (task != null) {
            // The priority is saved before each task so that releaseTask can undo any change the
            // task makes to it.
            int priority = getPriority();
            ThreadPool.notifyListeners(pool, 2, task);
            try {
               task.run();
            } catch (Exception e) {
               MessageCentre.get().log(this, e);
            }
	        ThreadPool.notifyListeners(pool, 3, task);
            releaseTask(priority);
            task = ThreadPool.takeTask(pool, this);
        }
	    ThreadPool.notifyListeners(pool, 1, null);
	}

	/**
	 * PoolWorker constructor.
	 */
	PoolWorker(ThreadPool pool, ThreadGroup g, String s) {
		super(g, s);
		this.pool = pool;
		this.currentTask = null;
		this.busy = false;
	}

}
