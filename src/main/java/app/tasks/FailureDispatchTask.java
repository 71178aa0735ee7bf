/*
 * Runnable that passes the task's exception to the dispatcher's failure listener under the
 * dispatcher's lock, and does nothing when that listener is null.
 */
package app.tasks;

public final class FailureDispatchTask implements Runnable {

    public final FailureDispatcher dispatcher;
    public final Task task;

    public FailureDispatchTask(FailureDispatcher dispatcher, Task task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (dispatcher.lock) {
            if (dispatcher.listener != null) {
                dispatcher.listener.onFailure(task.getException());
            }
        }
    }
}
