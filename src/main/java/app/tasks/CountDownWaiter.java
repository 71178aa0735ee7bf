/*
 * Listener for both success and failure that releases a one-count latch on either outcome, so a
 * thread waiting on the latch wakes once the task settles.
 */
package app.tasks;

import java.util.concurrent.CountDownLatch;

public final class CountDownWaiter implements OnSuccessListener     ,
                                              OnFailureListener      {

    public final CountDownLatch latch = new CountDownLatch(1);

    public CountDownWaiter(byte[] bytes) {}

    @Override
    public final void onSuccess(Object result) {
        latch.countDown();
    }

    @Override
    public final void onFailure(Exception e) {
        latch.countDown();
    }
}
