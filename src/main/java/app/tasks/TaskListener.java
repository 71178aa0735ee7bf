package app.tasks;

/**
 * Basic listener tracking task completion.
 */
public interface TaskListener<ResultT> {

    /**
     * Called once the task has finished, whatever the outcome.
     */
    void onComplete(Task<ResultT> task);
}
