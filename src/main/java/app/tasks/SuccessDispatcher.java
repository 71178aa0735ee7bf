/*
 * Task listener that reacts only to successful tasks, posting a SuccessDispatchTask on its
 * executor so the result reaches the OnSuccessListener through that executor.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class SuccessDispatcher<ResultT> implements TaskListener<ResultT> {

    public final Object lock = new Object();
    public final Executor executor;
    public final OnSuccessListener<? super ResultT> listener;

    public SuccessDispatcher(Executor executor, OnSuccessListener<? super ResultT> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<ResultT> task) {
        if (task.isSuccessful()) {
            // The posted task checks the listener again under this same lock before calling it.
            synchronized (lock) {
                if (listener == null) {
                    return;
                }
            }
            executor.execute(new SuccessDispatchTask(this, task));
        }
    }
}
