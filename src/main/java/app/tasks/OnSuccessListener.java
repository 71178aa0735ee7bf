package app.tasks;

/**
 * Callback that gets invoked when the task is successful.
 */
public interface OnSuccessListener<ResultT> {

    /**
     * Called when the task succeeds.
     *
     * @param result A result of the completed task.
     */
    void onSuccess(ResultT result);
}
