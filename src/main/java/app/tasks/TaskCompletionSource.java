package app.tasks;

/** Source of a {@link Task}. */
public final class TaskCompletionSource<ResultT> {

    /**
     * Each source owns exactly one task, created with the source.
     */
    public final Task<ResultT> task = new Task();
}
