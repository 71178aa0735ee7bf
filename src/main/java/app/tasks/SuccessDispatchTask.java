/*
 * Runnable that hands the task's result to the dispatcher's success listener under the
 * dispatcher's lock, and skips the call when that listener is null.
 */
package app.tasks;

public final class SuccessDispatchTask implements Runnable {

    public final SuccessDispatcher dispatcher;
    public final Task task;

    public SuccessDispatchTask(SuccessDispatcher dispatcher, Task task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (dispatcher.lock) {
            if (dispatcher.listener != null) {
                dispatcher.listener.onSuccess(task.getResult());
            }
        }
    }
}
