package com.esri.aims.sdk.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/** used to manage service requests and start/release worker threads

* @see PoolWorker
*/

public class ThreadPool {
  /** list of thread workers.
  * use prefix.ThreadName to set thread name
  * @see PoolWorker
  * @see #setPrefix
  */
  private LinkedList workers;
  /** a thread waits on the queue until a runnable object is provided */
  private LinkedList queue;
  /** workers notify the pool which runnable is active */
  LinkedList running;
  /**
   * Workers start lazily, one per request, until this count is reached; started workers are never
   * stopped or removed.
   */
  private int poolSize = 5;
  /** key: runnable that must follow, value: leading runnable it waits for */
  private HashMap followers;
  /** prefix used to identify worker threads */
  private String prefix = "Pool";

  /** release any followers that are in the pending queue */

  final void releaseFollowers(Runnable rn) {
    // Called by a worker while it holds the running lock; released followers go to the tail of the
    // queue.
    synchronized (followers) {
      for (Iterator iter = followers.entrySet().iterator(); iter.hasNext();) {
        Map.Entry entry = (Map.Entry) iter.next();

        // Compared by identity; one leader can release several followers, but a follower waits on
        // a single leader, since a second requestAfter for it replaces the first entry.
        if (entry.getValue() == rn) {
          enqueue((Runnable) entry.getKey(), false);
          iter.remove();
        }

      }
    }
  }

  private final void addFollower (Runnable follower, Runnable leader) {
    synchronized (followers) { followers.put(follower, leader); }
  }


  /**
  * request that a runnable task be executed for a lead task
  * followers are not run until the lead task has completed.
  * <dl compact>
  * <DT> NOTE
  * <DD> if the lead task is not under control of the thread pool
  *      the follower may not run
  */

  public void requestAfter (Runnable follower, Runnable leader) {
    if (follower == null || leader == null) { throw new IllegalArgumentException(); }

    // A leader that is neither queued nor running counts as finished, and the follower is queued
    // at once.
    synchronized (followers) {
      synchronized (queue) {
        if (queue.contains(leader)) {
           addFollower(follower, leader);
           return;
        }
      }
    }

    synchronized (running) {
      if (running.contains(leader)) {
         addFollower(follower, leader);
         return;
      }
    }

    // at this point we know we can proceed with the request
    enqueue(follower, false);
  }

/** add a request to the queue */

  public void request (Runnable rn) {
    if (rn == null) { throw new IllegalArgumentException(); }

    enqueue(rn, false);
  }

/** request that a runnable task be executed before other enqueued tasks */

  public void requestAsap (Runnable rn) {
    if (rn == null) { throw new IllegalArgumentException(); }

    enqueue(rn, true);
  }


  /** get the next task or wait for one to be provided */

  final Runnable takeTask()

    { synchronized(queue)

        { while (queue.size() == 0)

            { try

                { queue.wait(); }

              catch (InterruptedException ignoreMe) { }

            }

          // Takes from the head, so requestAsap tasks run before older plain requests.
          return (Runnable) queue.remove(0);

        }

    }

  /** start a worker to handle requests up to the pool size */

  private final void startWorker()

    { if (workers.size() < poolSize)

        { Thread thread = new PoolWorker(this);

          // E.g. prefix "Pool" and thread name "Thread-3" give "PoolThread-3"; a later setPrefix
          // does not rename workers already started.
          thread.setName(new StringBuffer(prefix).append(thread.getName()).toString());

          workers.add(thread);

          thread.start();

        }

    }

  /** add a request to the queue
  * @param rn specifies a runnable task
  * @param asap if true place the request at the head of the queue
  */

  private final void enqueue (Runnable rn, boolean asap)

    { synchronized (queue)

        { startWorker();

          // A worker has just been started for this request if fewer than poolSize exist, even
          // when idle workers are waiting.
          if (asap) { queue.addFirst(rn); }

          else queue.addLast(rn);

          // Wakes every waiting worker; those that find the queue empty wait again.
          queue.notifyAll();

        }

    }

/** number of threads executing tasks */

  public int getInUse () { return running.size(); }

/** number of workers to service the task queue */

  public int getPoolSize () { return poolSize; }

  /**
   * Only limits workers started from now on; lowering it stops none already running.
   */
  public void setPoolSize (int poolSize)

    { if (poolSize <= 0) { throw new IllegalArgumentException(); }

      this.poolSize = poolSize;

    }

/** prefix to be added to a worker name */

  public java.lang.String getPrefix () { return prefix; }

/** set the prefix to be added to a worker name */

  public void setPrefix (String prefix)

    { if (prefix == null) { throw new IllegalArgumentException(); }

      this.prefix = prefix;

    }

/** create a thread pool with a name prefix
* @param poolSize specifies the number of workers to create
* @param prefix specifies the prefix to be added to the worker name
*/

  public ThreadPool (int poolSize, String prefix)

    { this(poolSize); setPrefix(prefix); }

/** create a thread pool with the specified size */

  public ThreadPool (int poolSize)

    { this(); setPoolSize(poolSize); }

/** create a thread pool with the default poolSize = 5 and prefix = Pool */

  public ThreadPool()

    { workers = new LinkedList();
      queue = new LinkedList();
      running = new LinkedList();
      followers = new HashMap();
    }

}
