/*
 * Shared executors: one posts to the Android main thread, the other runs commands inline on the
 * caller.
 */
package app.tasks;

import java.util.concurrent.Executor;

/**
 * Stores default executors.
 */
public final class TaskExecutors {

    public static final Executor mainThreadExecutor = new MainThreadExecutor();
    public static final Executor directExecutor = new DirectExecutor();
}
