/*
 * Finds an incoming bulk or interrupt endpoint on a USB device, opens and claims it, then turns
 * its packets into MIDI note messages for a listener. The endpoint search runs in the constructor
 * and again in doInBackground, and reading starts only if iface, inEndpoint and connection end up
 * set. A ReaderThread over a RequestPool fills the incoming queue; the loop decodes, logs and
 * publishes each buffer, then zeroes it and returns it through freeBuffers.
 */
package app.usb.midi;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import music.theory.Message;
import music.theory.Note;
import music.theory.NoteListener;

public class MidiTask extends AsyncTask<Void, Object, Throwable> {
    public final NoteListener listener;
    public final boolean reportMessages;

    public final UsbManager usbManager;

    public final UsbDevice device;
    /**
     * Set by findEndpoints once an endpoint is selected, and null until then.
     */
    public UsbDeviceConnection connection;
    public UsbInterface iface;
    public UsbEndpoint inEndpoint;
    public int packetSize;

    public MidiTask(UsbManager usbManager,
                    UsbDevice usbDevice,
                    NoteListener noteListener,
                    boolean reportMessages) {
        this.usbManager = Objects.requireNonNull(usbManager, "MidiTask constructor. usbManager is NULL");
        this.device = Objects.requireNonNull(usbDevice, "MidiTask constructor. usbDevice is NULL");
        this.listener = noteListener;
        this.reportMessages = reportMessages;

        findEndpoints();
    }

    /**
     * Records a candidate by interface and endpoint position, so the chosen endpoint can be
     * fetched again from the device after the search.
     */
    public static class EndpointInfo {
        public final int interfaceIndex;
        public final int endpointIndex;
        public final int maxPacketSize;
        public final int type;

        public EndpointInfo(int interfaceIndex, int endpointIndex, int maxPacketSize, int type) {
            this.interfaceIndex = interfaceIndex;
            this.endpointIndex = endpointIndex;
            this.maxPacketSize = maxPacketSize;
            this.type = type;
        }
    }

    /**
     * Scans from the end, so the last matching candidate wins: with bulk endpoints on interfaces 0
     * and 1, the one on interface 1 is returned. Returns null when no candidate has the type.
     */
    public final EndpointInfo findEndpoint(int type, List<EndpointInfo> candidates) {
        for (int i = candidates.size() - 1; i >= 0; i--) {
            if (candidates.get(i).type == type) return candidates.get(i);
        }
        return null;
    }

    /**
     * Diagnostic text is dropped unless reportMessages is set; errors, packet logs and notes are
     * published directly and are not affected.
     */
    public final void reportEvent(Message<?> message) {
        if (!reportMessages) return;

        publishProgress(message);
    }

    /**
     * Collects IN endpoints of bulk or interrupt type in interface then endpoint order, preferring
     * bulk. If neither kind exists it returns before touching the connection fields, leaving them
     * as they were.
     */
    public final void findEndpoints() {
        List<EndpointInfo> candidates = new ArrayList<>();

        int interfaceCount = device.getInterfaceCount();

        reportEvent(new Message<>(Message.EventType.MESSAGE,
                String.format("Found %d interfaces", interfaceCount)));

        for (int ii = 0; ii < interfaceCount; ii++) {
            UsbInterface usbInterface = device.getInterface(ii);

            int endpointCount = usbInterface.getEndpointCount();

            for (int e = 0; e < endpointCount; e++) {
                UsbEndpoint endpoint = usbInterface.getEndpoint(e);

                if (endpoint.getDirection() != UsbConstants.USB_DIR_IN) continue;

                reportEvent(new Message<>(Message.EventType.MESSAGE,
                        String.format("Found incoming endpoint %d on interface %d. " +
                                        "Type: %d. Max packet size: %d. " +
                                        "Attributes: %d. Interval: %d",
                                e, ii, endpoint.getType(), endpoint.getMaxPacketSize(),
                                endpoint.getAttributes(), endpoint.getInterval())));

                int endpointType = endpoint.getType();

                if (endpointType != UsbConstants.USB_ENDPOINT_XFER_BULK &&
                        endpointType != UsbConstants.USB_ENDPOINT_XFER_INT) continue;

                candidates.add(new EndpointInfo(ii, e, endpoint.getMaxPacketSize(), endpointType));
            }
        }

        if (candidates.size() <= 0) {
            // Published even when reportMessages is false, so the listener always hears why no
            // connection was made.
            publishProgress(new Message<>(Message.EventType.ERROR, "No incoming endpoints found!"));
            return;
        }

        reportEvent(new Message<>(Message.EventType.MESSAGE, "Trying to find BULK endpoints... "));
        EndpointInfo selected = findEndpoint(UsbConstants.USB_ENDPOINT_XFER_BULK, candidates);

        if (selected != null) {
            reportEvent(new Message<>(Message.EventType.MESSAGE, "Found!"));
        } else {

            reportEvent(new Message<>(Message.EventType.MESSAGE, "Not found!"));

            reportEvent(new Message<>(Message.EventType.MESSAGE, "Trying to find INTERRUPT endpoints... "));
            selected = findEndpoint(UsbConstants.USB_ENDPOINT_XFER_INT, candidates);

            if (selected == null) {
                reportEvent(new Message<>(Message.EventType.MESSAGE, "Not found!"));
                return;
            } else {
                reportEvent(new Message<>(Message.EventType.MESSAGE, "Found!"));
            }
        }

        // A second call releases the connection that the first one opened.
        releaseConnection();
        iface = device.getInterface(selected.interfaceIndex);
        inEndpoint = iface.getEndpoint(selected.endpointIndex);
        connection = usbManager.openDevice(device);

        connection.claimInterface(iface, true);
        // A reported maximum of zero or less falls back to 64 bytes, which sizes every read
        // buffer.
        packetSize = selected.maxPacketSize > 0 ? selected.maxPacketSize : 64;
    }

    @Override
    public Throwable doInBackground(Void... voids) {
        try {
            // Runs a second time on the worker thread, releasing the constructor's connection and
            // opening and claiming the device again.
            findEndpoints();
        } catch (Throwable throwable) {
            return throwable;
        }

        // No suitable endpoint: the task ends with a null result, so no error is reported beyond
        // the messages already published.
        if (iface == null || inEndpoint == null || connection == null)
            return null;

        publishProgress(new Message<>(Message.EventType.CONNECTED));

        // Both queues hold at most 200 arrays; freeBuffers starts full, and the RequestPool
        // constructor then takes 50 of them for its requests.
        BlockingQueue<byte[]> incoming = new LinkedBlockingQueue<>(200);
        BlockingQueue<byte[]> freeBuffers = new LinkedBlockingQueue<>(200);

        for (int i = 0; i < 200; i++) {
            freeBuffers.offer(new byte[packetSize]);
        }

        UsbPipe usbPipe = new UsbPipe(connection, inEndpoint, packetSize,
                                      incoming, freeBuffers);

        RequestPool pool = new RequestPool(usbPipe);

        Thread readerThread = new ReaderThread(usbPipe, pool);
        readerThread.start();

        try {
            while (!isCancelled()) {
                // An empty poll waits 100 ms and then sleeps another 100 ms, so an idle loop
                // checks isCancelled about every 200 ms.
                byte[] data = incoming.poll(100, TimeUnit.MILLISECONDS);

                if (data == null) {
                    Thread.sleep(100);
                    continue;
                }

                // A null result is still logged as SKIPPED below but not published as a note.
                Message<Note> message = MidiPacket.toMessage(data);

                logPacket(message, data);

                if (message != null) {
                    publishProgress(message);
                }

                // Zeroing stops a reused buffer from carrying this packet's bytes into a shorter
                // read. If freeBuffers is full, offer returns false and the array is dropped.
                Arrays.fill(data, (byte) 0);
                freeBuffers.offer(data);
            }
        } catch (InterruptedException ignored) {
        } catch (Throwable throwable) {
            return throwable;
        } finally {
            // Runs after cancellation, interruption or an error: the reader is interrupted first,
            // then the connection released, then every request cancelled and closed.
            readerThread.interrupt();
            releaseConnection();
            pool.cancelAll();
        }

        return null;
    }

    /**
     * Status is SKIPPED for an undecoded packet, else the message type; bytes 0x90 0x3C with no
     * message give SKIPPED: 90 3C plus a trailing space.
     */
    public final void logPacket(Message<?> message, byte[] data) {
        String status = message == null ? "SKIPPED" : message.type.toString();

        publishProgress(new Message<>(Message.EventType.MESSAGE, String.format("%s: %s",
                status, byteArrayToHexString(data))));
    }

    /**
     * Does nothing until both connection and iface are set; the fields are left set afterwards.
     */
    public final void releaseConnection() {
        if (this.connection == null || this.iface == null) return;

        this.connection.releaseInterface(iface);
        this.connection.close();
    }

    /**
     * Each byte becomes two uppercase hex digits and a space; Formatter treats a negative byte as
     * unsigned, so (byte) 0x90 prints as 90.
     */
    private String byteArrayToHexString(byte[] bytes) {
        int length = bytes.length;
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < length; i++) {
            byte b = bytes[i];
            stringBuilder.append(String.format("%02X ", b));
        }

        return stringBuilder.toString();
    }

    @Override
    public void onPostExecute(Throwable throwable) {
        // An error that ended the task reaches the listener as the endpoint error does.
        if (throwable != null)
            onProgressUpdate(new Message<>(Message.EventType.ERROR, throwable.toString()));
    }

    @Override
    public void onProgressUpdate(Object... values) {
        Message<?> message = (Message<?>) values[0];

        // Тип события: MESSAGE и ERROR несут текст, NOTE_UP и NOTE_DOWN — ноту, остальные не обрабатываются
        switch (message.type) {
            case MESSAGE:
                // A payload of the wrong type reaches the listener as null rather than failing the
                // cast.
                listener.onTextSelected(
                        message.payload instanceof String ? (String) message.payload : null);
                break;
            case ERROR:
                listener.onTextDeselected(
                        message.payload instanceof String ? (String) message.payload : null);
                break;
            case NOTE_UP:
                listener.onNoteSelected(
                        message.payload instanceof Note ? (Note) message.payload : null);
                break;
            case NOTE_DOWN:
                listener.onNoteDeselected(
                        message.payload instanceof Note ? (Note) message.payload : null);
                break;
        }
    }

}
