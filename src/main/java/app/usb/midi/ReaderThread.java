package app.usb.midi;

import android.hardware.usb.UsbRequest;
import android.util.Log;

public class ReaderThread extends Thread{

    public final UsbPipe pipe;
    public final RequestPool pool;

    public ReaderThread(UsbPipe pipe, RequestPool pool) {
        this.pipe = pipe;
        this.pool = pool;
        setPriority(Thread.MAX_PRIORITY);
    }

    @Override
    public void run() {
        try {
            // Queues every request but the first, then marks index 0 pending, so the loop's first
            // pass submits it and the whole pool is in flight.
            pool.fillRequests();

            while (!isInterrupted()) {
                // 1. Отправляем запрос, если он есть
                pool.submitPending();
                // 2. Ждём завершения любого из отправленных запросов, даже если этот не отправлен
                UsbRequest completed = pipe.connection.requestWait();
                if (completed != null) {
                    byte[] data = pool.completeRead(completed);
                    if (data != null) {
                        // 3. Просто передаём сырые данные в BlockingQueue
                        pipe.incoming.offer(data);
                        // Skips the sleep so the next completion is awaited at once.
                        continue;
                    }
                }
                // Данные не получены — короткая пауза
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            // Поток прерван — ошибка не логируется, поток завершается
        } finally {
            // Runs on every exit, including interruption from the task's finally block.
            Log.e("MIDI-THREADS", String.format("ReaderThread: %s is DONE!", getName()));
        }
    }
}
