package com.esri.ims;

import com.esri.cat.Catalog;
import com.esri.cat.Service;
import com.esri.core.Core;

import java.util.Vector;

/**
 * At start, gives the tasker again the clean-up task of every service of the catalog.
 */
public class TaskRestorer extends Thread
{
  private Catalog catalog;

  public TaskRestorer(Core core, Catalog catalog)
  {
    super("TaskRestorer");
    this.catalog = catalog;
    setDaemon(true);
    start();
  }

  public void run()
  {
    Vector services = catalog.getServices();
    for (int i = 0; i < services.size(); i++)
    {
      new AddServiceFunction().addCleanupTasks((Service)services.elementAt(i), catalog.getTasker());
    }
  }
}
