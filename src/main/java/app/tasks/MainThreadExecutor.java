/*
 * Executor that posts each command to a main-looper Handler, so commands run later on the UI
 * thread.
 */
package app.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {

    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void execute(Runnable command) {
        handler.post(command);
    }
}
