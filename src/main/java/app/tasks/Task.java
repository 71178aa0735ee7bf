/*
 * Holds the outcome of one-shot work. The result or exception is written once under the lock, and
 * each add method wraps its callback with an executor in a dispatcher kept in one shared queue.
 * Completing the task dispatches the queue. Adding a listener to a task that is already complete
 * dispatches it again, so late listeners are told too.
 */
package app.tasks;

import java.util.concurrent.Executor;

/**
 * The result of a piece of work that completes once, with a result or with an exception, and then
 * tells every listener added to it, before or after.
 */
public class Task<ResultT> {

    /**
     * Guards complete, result and exception; the listener queue is dispatched only after this lock
     * is released.
     */
    public final Object lock = new Object();
    public final ListenerQueue<ResultT> listenerQueue = new ListenerQueue<>();
    public boolean complete;
    public ResultT result;
    public Exception exception;

    public boolean isSuccessful() {
        synchronized (lock) {
            // An unfinished task and a failed one both give false, while a null result still
            // counts as success.
            return complete && exception == null;
        }
    }

    public ResultT getResult() {
        synchronized (lock) {
            if (!complete)
                throw new IllegalStateException("Task is not yet complete");
            // A stored failure comes out wrapped, with the original exception as its cause.
            if (exception != null)
                throw new TaskWrapperException(exception);
            return result;
        }
    }

    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    public void setResult(ResultT result) {
        synchronized (lock) {
            // The check comes first, so a second completion throws before the stored result or
            // exception changes.
            completeOnce();
            this.result = result;
        }
        // Dispatch happens outside the lock, so no listener runs while this thread holds it.
        listenerQueue.dispatch(this);
    }

    public void setException(Exception exception) {
        synchronized (lock) {
            completeOnce();
            this.exception = exception;
        }
        listenerQueue.dispatch(this);
    }

    private void completeOnce() {
        if (complete)
            throw new IllegalStateException("Task is already complete");
        complete = true;
    }

    public Task<ResultT> addOnSuccessListener(Executor executor, OnSuccessListener<? super ResultT> listener) {
        return addListener(new SuccessDispatcher<>(executor, listener));
    }

    public Task<ResultT> addOnFailureListener(Executor executor, OnFailureListener listener) {
        return addListener(new FailureDispatcher<>(executor, listener));
    }

    public Task<ResultT> addOnCompleteListener(Executor executor, OnCompleteListener<ResultT> listener) {
        return addListener(new CompleteDispatcher<>(executor, listener));
    }

    private Task<ResultT> addListener(TaskListener<ResultT> listener) {
        // The listener is queued before complete is checked, so a completion racing with this call
        // either finds it in the queue or leaves complete set for the dispatch below.
        listenerQueue.enqueue(listener);
        synchronized (lock) {
            if (!complete)
                return this;
        }
        // Already complete: told at once.
        listenerQueue.dispatch(this);
        return this;
    }
}
