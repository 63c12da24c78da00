/*
 * Lazily created singleton that runs queued events one at a time, in the order addDLEvent received
 * them, on one daemon worker thread. The queue and the running event are guarded by the instance
 * lock. A running event polls IsDLEvent to learn whether it is still wanted, and DelDLEvent or
 * cancel make that false.
 */
package com.velberia.wordback.syseng;

import com.velberia.wordback.struct.AbsEvent;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 事件引擎: one worker thread runs the download events in the order they were added, off the main
 * thread.
 */
public class KSysEng {
	private static KSysEng instance;

	private Vector<AbsEvent> dlEvents = new Vector<AbsEvent>();
	private AbsEvent runningEvent;
	private EventCallBack eventCallBack;
	private Thread thread;

	public static synchronized KSysEng getInstance() {
		if (instance == null) {
			instance = new KSysEng();
		}
		return instance;
	}

	public void setEventCallBack(EventCallBack eventCallBack) {
		this.eventCallBack = eventCallBack;
	}

	/** True while the event is queued or running. */
	public synchronized boolean IsDLEvent(AbsEvent event) {
		return runningEvent == event || dlEvents.contains(event);
	}

	public synchronized void addDLEvent(AbsEvent event) {
		dlEvents.add(event);
		// Only the first add starts the worker. As a daemon thread it does not keep the JVM
		// running.
		if (thread == null) {
			thread = new Thread(new Runnable() {
				@Override
				public void run() {
					runEvents();
				}
			}, "KSysEng");
			thread.setDaemon(true);
			thread.start();
		}
		// Wakes the worker if it is waiting on an empty queue.
		notifyAll();
	}

	/** Takes the event out without calling its remove(). */
	public synchronized void DelDLEvent(AbsEvent event) {
		dlEvents.remove(event);
		if (runningEvent == event) {
			runningEvent = null;
		}
	}

	/** Takes every event out, calling its remove(). */
	public void cancel() {
		ArrayList<AbsEvent> events;
		synchronized (this) {
			// Events are copied under the lock, and their remove() runs after the lock is
			// released, so those calls do not hold the engine's lock.
			events = new ArrayList<AbsEvent>(dlEvents);
			if (runningEvent != null) {
				events.add(runningEvent);
			}
			dlEvents.clear();
			runningEvent = null;
		}
		for (AbsEvent event : events) {
			event.remove();
		}
	}

	private void runEvents() {
		while (true) {
			AbsEvent event;
			synchronized (this) {
				while (dlEvents.isEmpty()) {
					try {
						wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				// Taking the event and marking it running in one locked step keeps IsDLEvent true
				// for it the whole time.
				event = runningEvent = dlEvents.remove(0);
			}
			EventCallBack callBack = eventCallBack;
			if (callBack != null) {
				callBack.exceStart(event);
			}
			long start = System.currentTimeMillis();
			event.run();
			synchronized (this) {
				// DelDLEvent or cancel may already have cleared it.
				if (runningEvent == event) {
					runningEvent = null;
				}
			}
			if (callBack != null) {
				callBack.exceEnd(event, System.currentTimeMillis() - start);
			}
		}
	}
}
