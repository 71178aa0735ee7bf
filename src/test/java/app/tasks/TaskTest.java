/*
 * Tests Task through TaskCompletionSource, with a shared list that records in order what each
 * listener is told. They cover success and failure delivery, and delivery to listeners added after
 * completion. They also check that a main-thread executor defers the call until the main looper
 * runs, and that CountDownWaiter opens its latch from a worker thread on either outcome.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    private final List<String> told = new ArrayList<>();

    private Task<String> listen(Task<String> task) {
        // All three listeners use the direct executor, so the list is filled before setResult or
        // setException returns, in the order the listeners were added.
        return task.addOnSuccessListener(TaskExecutors.directExecutor, result -> told.add("success " + result))
                .addOnFailureListener(TaskExecutors.directExecutor, e -> told.add("failure " + e.getMessage()))
                .addOnCompleteListener(TaskExecutors.directExecutor, t -> told.add("complete " + t.isSuccessful()));
    }

    @Test
    public void successReachesSuccessAndCompleteListeners() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        listen(source.task);
        // Before completion getResult throws rather than returning null.
        assertThrows(IllegalStateException.class, source.task::getResult);
        source.task.setResult("done");
        // The failure listener stays silent, and success is told before complete, matching the
        // order they were added.
        assertEquals(List.of("success done", "complete true"), told);
        assertEquals("done", source.task.getResult());
        // A second completion is refused.
        assertThrows(IllegalStateException.class, () -> source.task.setResult("again"));
    }

    @Test
    public void failureReachesFailureAndCompleteListeners() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        listen(source.task);
        Exception failure = new Exception("broken");
        source.task.setException(failure);
        assertEquals(List.of("failure broken", "complete false"), told);
        // The wrapper carries the very exception that was set, not a copy.
        TaskWrapperException thrown = assertThrows(TaskWrapperException.class, source.task::getResult);
        assertSame(failure, thrown.getCause());
    }

    @Test
    public void listenerAddedAfterCompletionIsToldAtOnce() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        source.task.setResult("early");
        listen(source.task);
        // The task was complete before any listener existed, yet each listener is told during its
        // own add call.
        assertEquals(List.of("success early", "complete true"), told);
    }

    @Test
    public void mainThreadListenerWaitsForTheMainLooper() throws Exception {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        source.task.addOnSuccessListener(TaskExecutors.mainThreadExecutor, told::add);
        Thread worker = new Thread(() -> source.task.setResult("posted"));
        worker.start();
        worker.join();
        // The worker has finished setResult, but the listener was only posted to the main looper,
        // which Robolectric runs only when idled.
        assertTrue(told.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("posted"), told);
    }

    @Test
    public void countDownWaiterOpensOnSuccessAndOnFailure() throws Exception {
        TaskCompletionSource<String> succeeding = new TaskCompletionSource<>();
        TaskCompletionSource<String> failing = new TaskCompletionSource<>();
        CountDownWaiter onSuccess = new CountDownWaiter(null);
        CountDownWaiter onFailure = new CountDownWaiter(null);
        succeeding.task.addOnSuccessListener(TaskExecutors.directExecutor, onSuccess);
        failing.task.addOnFailureListener(TaskExecutors.directExecutor, onFailure);
        new Thread(() -> succeeding.task.setResult("ok")).start();
        new Thread(() -> failing.task.setException(new Exception("no"))).start();
        // Each waiter is told from its own thread, one through success and one through failure,
        // and each latch must open within five seconds.
        assertTrue(onSuccess.latch.await(5, TimeUnit.SECONDS));
        assertTrue(onFailure.latch.await(5, TimeUnit.SECONDS));
    }
}
