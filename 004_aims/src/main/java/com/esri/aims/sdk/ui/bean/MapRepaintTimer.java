package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.map.dpy.DisplayAdapter;
import com.esri.aims.sdk.map.dpy.DisplayEvent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Repaints the map on a timer while draws are in progress, and once more when the last one
 * finishes.
 */
final class MapRepaintTimer
  extends DisplayAdapter
  implements ActionListener{
  private final Map map;
  private int activeCount;
  private Timer timer;

  // No access modifier, to provide package access.
  // Counts nested draw starts; the timer runs while at least one draw is active.
  final synchronized void setRunning(boolean running){
    // Delays are read again only on the first start, so a change to them takes effect on the next
    // idle-to-busy transition.
    if (running) {
      if (this.activeCount == 0) {
        this.timer.setDelay(Map.internalGetRefreshTime(this.map));
        this.timer.setInitialDelay(Map.getFallbackRefreshTime(this.map));
        this.timer.start();
      }
      this.activeCount++;
    }else{
      this.activeCount--;
      // Clamped to zero so an extra finish cannot leave the count negative and stop a later start
      // from restarting the timer.
      if (this.activeCount <= 0) {
        this.timer.stop();
        this.activeCount = 0;
        this.map.repaint();
        Map.internalSetAcetatesVisible(this.map, true);
      }
    }
  }

  boolean isRunning(){
    return this.activeCount > 0;
  }

  public void finish(DisplayEvent n){
    setRunning(false);
  }

  /**
   * A cancelled draw does not decrement the count; only finish does.
   */
  public void cancel(DisplayEvent n){
    // do nothing; intentionally empty implementation
  }

  public void actionPerformed(ActionEvent e){
    this.map.repaint();
  }

  public void start(DisplayEvent n){
    setRunning(true);
  }

  // No access modifier, to provide package access.
  MapRepaintTimer(Map map){
    this.map = map;
    this.activeCount = 0;
    this.timer = new Timer(Map.internalGetRefreshTime(this.map), this);
    this.timer.setRepeats(true);
  }
}
