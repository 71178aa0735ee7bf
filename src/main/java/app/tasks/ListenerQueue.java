/*
 * Collects task listeners and later delivers one completed task to each, in insertion order. The
 * lock guards the queue and the running flag, and the drain loop calls each listener outside the
 * lock.
 */
package app.tasks;

import java.util.ArrayDeque;
import java.util.Queue;

public final class ListenerQueue<ResultT> {

    public final Object lock = new Object();
    public Queue<TaskListener<ResultT>> pending;
    public boolean running;

    public final void enqueue(TaskListener<ResultT> listener) {
        synchronized (lock) {
            if (pending == null) {
                pending = new ArrayDeque<>();
            }
            pending.add(listener);
        }
    }

    public final void dispatch(Task<ResultT> completed) {
        // Only one caller drains the queue at a time; others return at once.
        synchronized (lock) {
            if (pending == null || running) {
                return;
            }
            running = true;
        }
        // Polling one listener per locked step lets enqueue add listeners during a drain, and
        // those are delivered too before running is cleared.
        while (true) {
            TaskListener<ResultT> listener;
            synchronized (lock) {
                listener = pending.poll();
                if (listener == null) {
                    running = false;
                    return;
                }
            }
            listener.onComplete(completed);
        }
    }
}
