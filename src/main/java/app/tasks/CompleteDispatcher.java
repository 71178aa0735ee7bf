/*
 * Task listener that forwards every completion, successful or not, to an OnCompleteListener by
 * posting a CompleteDispatchTask on the given executor.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class CompleteDispatcher<ResultT> implements TaskListener<ResultT> {

    public final Object lock = new Object();
    public final Executor executor;
    public final OnCompleteListener<ResultT> listener;

    public CompleteDispatcher(Executor executor, OnCompleteListener<ResultT> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<ResultT> task) {
        // A null listener posts nothing; the posted task checks the listener again under this same
        // lock.
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }
        executor.execute(new CompleteDispatchTask(this, task));
    }
}
