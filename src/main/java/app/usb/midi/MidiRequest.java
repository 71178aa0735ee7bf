/*
 * Pairs one UsbRequest, opened on the pipe's connection and endpoint, with the ByteBuffer it reads
 * into, and queues that buffer for an asynchronous read.
 */
package app.usb.midi;

import android.hardware.usb.UsbRequest;
import android.os.Build;

import java.nio.ByteBuffer;

public class MidiRequest {
    public final UsbPipe pipe;
    public final UsbRequest request;
    public ByteBuffer buffer;

    public MidiRequest(UsbPipe pipe) {
        this.pipe = pipe;
        this.request = new UsbRequest();
        request.initialize(pipe.connection, pipe.endpoint);
        refill();
    }

    public void refill() {
        byte[] storage = pipe.freeBuffers.poll(); // non-blocking

        // With the free queue empty, a fresh array of packetSize bytes is allocated instead.
        if (storage == null) {
            storage = new byte[pipe.packetSize];
        }

        buffer = ByteBuffer.wrap(storage);
    }

    public boolean submit() {
        // Queuing is tried up to three times before false is returned; before API 26 queue needs
        // the length given explicitly.
        for (int attempt = 0; attempt < 3; attempt++) {
            boolean submitted;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                submitted = request.queue(buffer, pipe.packetSize);
            } else {
                submitted = request.queue(buffer);
            }
            if (submitted) return true;
        }
        return false;
    }
}
