/*
 * Runnable that hands a finished task to its dispatcher's completion listener, holding the
 * dispatcher's lock during the call; a null listener makes it a no-op.
 */
package app.tasks;

public final class CompleteDispatchTask implements Runnable {

    public final CompleteDispatcher dispatcher;
    public final Task task;

    public CompleteDispatchTask(CompleteDispatcher dispatcher, Task task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (dispatcher.lock) {
            if (dispatcher.listener != null) {
                dispatcher.listener.onComplete(task);
            }
        }
    }
}
