package com.esri.aims.sdk.util;

/** runnable manager for thread pool

* responsible for executing requests and
* starting the next available task

* @see ThreadPool
*/

final class PoolWorker extends Thread

  { /** the runnable task will be retrieved from the pool */

    private final ThreadPool pool;

    PoolWorker (ThreadPool pool)

      { this.pool = pool; }

    /**
     * Never returns, so a started worker keeps taking tasks for the life of the pool.
     */
    public void run ()

      { while (true)

          { Runnable task = pool.takeTask();

            // notify pool that its worker is active
            synchronized(pool.running) { pool.running.add(task); }
            // An Exception from a task is logged and the worker continues; followers are released
            // and the task removed under one running lock, so requestAfter never sees the leader
            // gone while its followers still wait.
            try { task.run(); } catch (Exception e)

              {
                MessageCentre.get().log(this, e);
              }

            // notify pool that its worker is available
            synchronized(pool.running) { pool.releaseFollowers(task); pool.running.remove(task); }

          }

      }

  }
