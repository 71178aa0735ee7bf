package app.usb.midi;

import android.hardware.usb.UsbRequest;

import java.util.ArrayList;
import java.util.List;

public class RequestPool {
    public final List<MidiRequest> requests;
    public int pendingIndex = -1;

    public RequestPool(UsbPipe pipe) {
        this.requests = new ArrayList<>(50);
        // Создаём пул из 50 запросов
        for (int i = 0; i < 50; i++) {
            requests.add(new MidiRequest(pipe));
        }
    }

    // Ставим в очередь все запросы, кроме первого; первый отправится в цикле чтения
    void fillRequests() {
        for (int i = 1; i < requests.size(); i++) {
            requests.get(i).submit();
        }
        pendingIndex = 0;
    }

    // Пытаемся отправить текущий запрос (если он есть); true — запрос отправлен
    boolean submitPending() {
        boolean success = false;
        if (pendingIndex >= 0) {
            success = requests.get(pendingIndex).submit();
            // Cleared even when submit fails, so a refused request is not retried and leaves the
            // pool.
            pendingIndex = -1; // сбрасываем — ждём завершения
        }
        return success;
    }

    // После завершения забираем данные, обновляем буфер и помечаем запрос к повторной отправке
    public byte[] completeRead(UsbRequest request) {
        int index = -1;
        for (int i = 0; i < requests.size(); i++) {
            if (requests.get(i).request == request) {
                index = i;
                break;
            }
        }
        if (index < 0) return null;

        MidiRequest midiReq = requests.get(index);
        // Takes the array before refill swaps in another, so the returned bytes belong to the
        // caller.
        byte[] data = midiReq.buffer.array();
        midiReq.refill(); // обновляем ByteBuffer
        // Only one index is tracked; a second completion before submitPending overwrites the
        // first.
        pendingIndex = index; // готов к отправке снова

        // Null only for a request not found in the pool, never for an empty read.
        return data; // null, если запрос не принадлежит пулу
    }

    public void cancelAll() {
        for (MidiRequest r : requests) {
            UsbRequest request = r.request;
            request.cancel();
            request.close();
        }
    }
}
