package com.esri.aims.sdk.sys.tp;

import com.esri.aims.sdk.util.ListenerCollection;
import com.esri.aims.sdk.util.Resource;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * ThreadPool is an AIMS threading utility. It enables the same thread (or
 * threads) to be used repeatedly to execute arbitrary tasks.
 * 
 * <p>
 * 
 * You will use a <code>ThreadPool</code> when you need to run a
 * <code>Task</code> interface implementing object in a background thread. A
 * shared pool is created when this class is loaded; its free thread count is
 * read from the <code>ThreadPool.free</code> entry of
 * <code>Threads.properties</code> and is one if that entry cannot be read.
 * 
 * A thread is "free" if it is available for assignment of <b>any</b> task. The
 * free thread count is <b>not</b> associated with a particular object or group
 * of objects. Note that this count does not include reserved threads.
 * 
 * <p>
 * Reservations may be made to favor particular reservees. The number of
 * reservations may include zero or more. Reserved threads are only available to
 * the reservee for which the reservation was made.
 * <p>
 * 
 * For example: To make sure that there's at least one thread available for an
 * object "O", call <code>setReservation(O, 1)</code>. The pool then holds one
 * thread more than its free thread count.
 * <p>
 * Results are <b>undefined </b> if you assign more than the free thread limit
 * to the reserved thread count.
 * <p>
 * The pool also provides methods to execute new tasks, and to execute a task
 * after another task has finished. Executed tasks may specify an object marked
 * as the reservee, if one exists. This enables tasks to be launched and favor
 * execution by a given reservee, if the pool has a thread available for that
 * reservee.
 * <p>
 * Tasks may be executed normally or added to the execution queue ahead of other
 * waiting executions.
 * <p>
 * Events are signalled about the status of all running threads. Interested
 * parties install a listener on the ThreadPool to receive these events.
 * <p>
 * The thread count for the thread pool may be queried for a value- the thread
 * count is the number of threads in the pool, not the number of available
 * threads.
 * <p>
 * Likewise, the free thread count may also be queried.
 * <p>
 * Note that the pool size follows the free thread count plus the sum of all
 * reservations.
 */
public class ThreadPool {

    static Task takeTask(ThreadPool pool, PoolWorker worker) {
        return pool.nextTaskFor(worker);
    }

    static void notifyListeners(ThreadPool pool, int id, Task task) {
        pool.fireEvent(id, task);
    }

    static void releaseDependents(ThreadPool pool, Task task) {
        pool.releaseDependentsOf(task);
    }

    static LinkedList getRunning(ThreadPool pool) {
        return pool.running;
    }

    // removes and returns the first idle worker, or the last worker if all are
    // busy
    private final PoolWorker takeIdleThread() {
        // Callers hold the threads lock.
        ListIterator iterator = this.threads.listIterator();
        while (iterator.hasNext()) {
            PoolWorker worker = (PoolWorker) iterator.next();
            if (false == worker.isBusy()) {
                iterator.remove();
                return worker;
            }
        }

        // If every worker is busy, the last one is taken anyway and its task is interrupted.
        return (PoolWorker) this.threads.removeLast();
    }

    private final void resizeThreads(int i) {
        synchronized (this.threads) {
            // The target pool size is the free count plus all reservations. With free 2 and
            // reservations of 1 and 3, the target is 6.
            int target = i + getReservedThreadCount();
            while (target < this.threads.size()) {
                PoolWorker worker = takeIdleThread();
                // Interrupting a worker waiting in nextTaskFor makes it return null. notifyAll
                // wakes the others so they re-check.
                worker.interruptTask();

                synchronized (this.ready) {
                    try {
                        this.ready.notifyAll();
                    } catch (Exception exception) {
                    }
                }
            }

            while (this.threads.size() < target) {
                PoolWorker worker = new PoolWorker(this, group, nextThreadName());
                this.threads.add(worker);
                worker.start();
            }
            // The count is stored only after resizing, so getFreeThreadCount keeps the old value
            // while the resize runs.
            this.freeThreadCount = i;
        }
    }

    private final void resizeToFreeCount() {
        resizeThreads(getFreeThreadCount());
    }

    private static final String nextThreadName() {
        // This is not synchronized; names are unique only if calls do not overlap.
        return "Pool-" + nameCounter++;
    }

    private final void releaseDependentsOf(Task parent) {
        LinkedList released = new LinkedList();
        synchronized (this.dependencies) {
            for (Iterator iterator = this.dependencies.entrySet().iterator(); iterator.hasNext();) {
                Map.Entry entry = (Map.Entry) iterator.next();
                if (entry.getValue() == parent) {
                    // Dependents go to the back of the queue, and their order follows the
                    // HashMap's iteration order.
                    released.add(entry.getKey());
                    iterator.remove();
                }
            }
        }
        for (Iterator iterator = released.iterator(); iterator.hasNext();)
            enqueue((Task) iterator.next(), false);
    }

    private final void putDependency(Task dependent, Task parent) {
        synchronized (this.dependencies) {
            this.dependencies.put(dependent, parent);
        }
    }

    /**
     * The ready and running lists are checked under separate locks. If the parent moves between
     * them in that gap, the dependent is queued right away.
     */
    private final void scheduleAfter(Task dependent, Task parent) {
        if (dependent == null) throw new IllegalArgumentException();
        synchronized (this.ready) {
            if (this.ready.contains(parent)) {
                putDependency(dependent, parent);
                return;
            }
        }
        synchronized (this.running) {
            if (this.running.contains(parent)) {
                putDependency(dependent, parent);
                return;
            }
        }
        enqueue(dependent, false);
    }

    /**
     * Executes the specified task after the specified task dependency finishes
     * to execute. If the dependency is neither queued nor running, the task is
     * queued right away.
     * 
     */
    public void executeAfter(Task t, Task parent) {
        // A null parent means no dependency, so the task runs normally. A null task fails in both
        // branches.
        if (parent == null)
            execute(t);
        else
            scheduleAfter(t, parent);
    }

    /**
     * Executes the specified task the next time a thread becomes available. If
     * any tasks requested via {@link #executeAsap executeAsap} have not begun,
     * they will run before this task.
     */
    public void execute(Task t) {
        if (t == null) throw new IllegalArgumentException();
        enqueue(t, false);
    }

    /**
     * Executes the specified task as soon as there is a thread available.
     */
    public void executeAsap(Task t) {
        if (t == null) throw new IllegalArgumentException();
        enqueue(t, true);
    }

    private final void fireEvent(int i, Task task) {
        ThreadPoolEvent event = new ThreadPoolEvent(this, i, task);
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            ThreadPoolListener listener = (ThreadPoolListener) iterator.next();
            // Event ids match ThreadPoolEvent CREATED, DESTROYED, STARTED and COMPLETED (0 to 3).
            // Any other id notifies no one.
            switch (i) {
                case 0:
                    listener.created(event);
                    break;

                case 1:
                    listener.destroyed(event);
                    break;

                case 2:
                    listener.started(event);
                    break;

                case 3:
                    listener.completed(event);
                    break;
            }
        }
    }

    private final boolean canRun(Task task) {
        boolean runnable = false;
        Object reservee = task.getReservee();
        // A reservee below its reservation uses a reserved thread first. Otherwise the task needs
        // a free thread, and a reservee over its reservation competes for those too.
        if ((reservee != null) && (getInUse(reservee) < getReservationCount(reservee)))
            runnable = true;
        else if (getFreeThreadsInUse() < getFreeThreadCount()) runnable = true;
        return runnable;
    }

    private final Task pickRunnable() {
        Task task = null;
        // This is the first runnable task in queue order. Tasks that cannot run keep their place,
        // so a blocked task does not stop later ones.
        for (ListIterator iterator = ready.listIterator(); iterator.hasNext();) {
            Task candidate = (Task) iterator.next();
            if (canRun(candidate)) {
                task = candidate;
                iterator.remove();
                break;
            }
        }

        return task;
    }

    private final Task nextTaskFor(PoolWorker worker) {
        synchronized (ready) {
            Task task;
            // Waits until some task is runnable. Enqueue wakes only one waiter, so a waiter that
            // still finds nothing keeps waiting.
            for (task = pickRunnable(); task == null;)
                try {
                    ready.wait();
                    task = pickRunnable();
                } catch (InterruptedException interrupted) {
                    return null;
                }

            // The worker is assigned while the ready lock is held, so no other worker can take the
            // same task.
            worker.assign(task);
            return task;
        }
    }

    private final void enqueue(Task task, boolean atFront) {
        synchronized (ready) {
            if (atFront)
                ready.addFirst(task);
            else
                ready.addLast(task);
            // notify wakes a single waiting worker, which is enough for one new task.
            ready.notify();
        }
    }

    public int getFreeThreadsInUse() {
        int count = getInUse();
        synchronized (reservations) {
            for (Iterator iterator = reservations.keySet().iterator(); iterator.hasNext();) {
                Object reservee = iterator.next();
                // Reserved use is capped at each reservation. A reservee with 3 running and 2 reserved
                // counts 1 against the free threads.
                if (reservee != null) count -= Math.min(getInUse(reservee), getReservationCount(reservee));
            }
        }

        return count;
    }

    public int getInUse(Object reservee) {
        int count = 0;
        synchronized (running) {
            Iterator iterator = running.iterator();
            while (iterator.hasNext())
                if (((Task) iterator.next()).getReservee() == reservee) count++;
        }
        return count;
    }

    public int getInUse() {
        return running.size();
    }

    public int getReservedThreadCount() {
        int i = 0;
        synchronized (reservations) {
            for (Iterator iterator = reservations.values().iterator(); iterator.hasNext();) {
                Integer integer = (Integer) iterator.next();
                // Reservations are kept in a WeakHashMap, so a reservee that gets collected drops out
                // of this total and out of the pool size.
                if (integer != null) i += integer.intValue();
            }
        }

        return i;
    }

    public int getFreeThreadCount() {
        return freeThreadCount;
    }

    public void modifyFreeThreadCount(int i) {
        // The change can be negative; a total of 0 or less is rejected by setFreeThreadCount.
        setFreeThreadCount(i + getFreeThreadCount());
    }

    public void setFreeThreadCount(int i) {
        // The pool always keeps at least one free thread.
        if (i <= 0)
            throw new IllegalArgumentException();
        else
            resizeThreads(i);
    }

    public void removeReservation(Object o) {
        synchronized (reservations) {
            reservations.remove(o);
        }
        resizeToFreeCount();
    }

    public int getReservationCount(Object o) {
        Integer integer;
        synchronized (reservations) {
            integer = (Integer) reservations.get(o);
        }
        return integer == null ? 0 : integer.intValue();
    }

    public void setReservation(Object o, int i) {
        if (o == null || i < 0)
            throw new IllegalArgumentException();
        else if (i == 0) {
            removeReservation(o);
            return;
        } else {
            synchronized (reservations) {
                reservations.put(o, new Integer(i));
            }
            resizeToFreeCount();
            return;
        }
    }

    public Task getThreadTask(int i) {
        // Reads the worker at index i without locking threads. A concurrent resize can change the
        // indexes.
        return ((PoolWorker) threads.get(i)).getCurrentTask();
    }

    public String getThreadName(int i) {
        return ((PoolWorker) threads.get(i)).getName();
    }

    public int size() {
        return threads.size();
    }

    public void removeThreadPoolListener(ThreadPoolListener listener) {
        listeners.remove(listener);
    }

    public void addThreadPoolListener(ThreadPoolListener listener) {
        listeners.add(listener);
    }

    private ThreadPool() {
        freeThreadCount = 1;
        threads = new LinkedList();
        ready = new LinkedList();
        running = new LinkedList();
        dependencies = new HashMap();
        reservations = new WeakHashMap();
        listeners = new ListenerCollection();
    }

    public static ThreadPool get() {
        return instance;
    }

    private ListenerCollection listeners;

    private HashMap dependencies;

    private WeakHashMap reservations;

    private LinkedList threads;

    private LinkedList ready;

    private LinkedList running;

    private static int nameCounter = 0;

    private int freeThreadCount;

    private static ThreadGroup group = null;

    /**
     * This field must come before the static block, because the block uses instance.
     */
    private static ThreadPool instance = new ThreadPool();

    static {
        int v = 1;
        try {
            group = new ThreadGroup("tp");
            // Any failure, including a missing file or entry or a non-number, falls back to 1. A
            // value of 0 or less makes setFreeThreadCount throw here.
            v = Integer.parseInt(Resource.getProperties("Threads.properties").getProperty("ThreadPool.free"));
        } catch (Exception exception) {
            v = 1;
        }
        instance.setFreeThreadCount(v);
    }
}
