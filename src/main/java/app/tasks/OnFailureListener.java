package app.tasks;

/**
 * Callback that gets invoked when the task is unsuccessful.
 */
public interface OnFailureListener {

    /**
     * Called when the task fails with an exception.
     *
     * @param e The exception that caused the task to fail.
     */
    void onFailure(Exception e);
}
