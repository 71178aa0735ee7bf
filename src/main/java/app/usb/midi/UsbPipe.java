/*
 * Bundles the open connection, the IN endpoint and the read size with the two queues shared by the
 * reader thread and the task loop: filled buffers travel through incoming, emptied ones come back
 * through freeBuffers.
 */
package app.usb.midi;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import java.util.concurrent.BlockingQueue;

public class UsbPipe {
    public final UsbDeviceConnection connection;
    public final UsbEndpoint endpoint;
    public final int packetSize;
    public final BlockingQueue<byte[]> incoming;
    public final BlockingQueue<byte[]> freeBuffers;

    public UsbPipe(UsbDeviceConnection connection,
                   UsbEndpoint endpoint,
                   int packetSize,
                   BlockingQueue<byte[]> incoming,
                   BlockingQueue<byte[]> freeBuffers) {
        this.connection = connection;
        this.endpoint = endpoint;
        this.packetSize = packetSize;
        this.incoming = incoming;
        this.freeBuffers = freeBuffers;
    }
}
