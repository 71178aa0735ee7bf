package app.tasks;

/**
 * Callback that gets invoked when the task completes, successfully or not.
 */
public interface OnCompleteListener<ResultT> {

    /**
     * Called when the task completes.
     *
     * @param task The task that completes.
     */
    void onComplete(Task<ResultT> task);
}
