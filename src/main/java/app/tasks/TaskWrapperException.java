/*
 * Concrete task exception that only wraps another throwable as its cause.
 */
package app.tasks;

public class TaskWrapperException extends TaskException {

    public TaskWrapperException(Throwable cause) {
        super(cause);
    }
}
