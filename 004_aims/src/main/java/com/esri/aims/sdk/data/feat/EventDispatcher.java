/*
 * Queues data events and delivers them on a consumer thread: postEvent appends an event and wakes
 * one waiter, and run loops forever, taking events in arrival order and passing each to its
 * dataset's deliverEvent.
 */
package com.esri.aims.sdk.data.feat;

import com.esri.aims.sdk.util.MessageCentre;

import java.util.LinkedList;

final class EventDispatcher implements Runnable {

    private LinkedList pendingEvents = new LinkedList();

    EventDispatcher() {
    }

    public void run() {
        for (;;) {
            try {
                DataEvent event = takeEvent();
                ((BaseMapDataset)event.getDataset()).deliverEvent(event);
            } catch (Exception e) {
                MessageCentre.get().log(this, e);
            }
        }
    }

    private DataEvent takeEvent() {
        synchronized(pendingEvents) {
            while (pendingEvents.size() == 0) {
                // Interrupts are ignored, so the thread keeps waiting until an event is posted.
                try { pendingEvents.wait(); } catch (InterruptedException e) { }
            }
            return (DataEvent)pendingEvents.remove(0);
        }
    }

    void postEvent(DataEvent event) {
        synchronized(pendingEvents) {
            pendingEvents.add(event);
            pendingEvents.notify();
        }
    }

}
