/*
 * Task listener that reacts only to unsuccessful tasks, posting a FailureDispatchTask on its
 * executor so the failure callback runs through that executor.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class FailureDispatcher<ResultT> implements TaskListener<ResultT> {

    public final Object lock = new Object();
    public final Executor executor;
    public final OnFailureListener listener;

    public FailureDispatcher(Executor executor, OnFailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<ResultT> task) {
        // Successful tasks are ignored here; SuccessDispatcher handles those.
        if (!task.isSuccessful()) {
            synchronized (lock) {
                if (listener == null) {
                    return;
                }
            }
            executor.execute(new FailureDispatchTask(this, task));
        }
    }
}
