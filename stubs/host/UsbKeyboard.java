/*
 * Stand-in, not real hardware: a USB MIDI keyboard and the system's USB part, for the app run in
 * Robolectric. The device has one interface with IN endpoints of the given types. The system's
 * part is sent as Android sends it: the attach broadcast, the permission result to the
 * PendingIntent that the app passed to requestPermission, the detach broadcast. Keys go out as
 * 4-byte USB-MIDI event packets, written into the requests that the app queued and handed back by
 * requestWait. Robolectric's own UsbRequest and UsbDeviceConnection shadows serve one request a
 * connection, so this file shadows them (and records the permission request on UsbManager); the
 * shadows are listed in robolectric.properties.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.hardware.usb.IUsbSerialReader;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowUsbManager;

public class UsbKeyboard {

    /** The connection whose requests the keyboard fills: the last one that queued a request. */
    public static volatile ConnectionShadow connection;
    /** Every connection that claimed the keyboard's interface since this keyboard was made. */
    public static final List<ConnectionShadow> claimed = new CopyOnWriteArrayList<>();

    public final Context context;
    public final UsbManager usbManager;
    public final UsbDevice device;

    /** A keyboard with one IN endpoint of each type given (UsbConstants.USB_ENDPOINT_XFER_*). */
    public UsbKeyboard(Context context, int... inEndpointTypes) {
        this.context = context;
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        UsbEndpoint[] endpoints = new UsbEndpoint[inEndpointTypes.length];
        for (int i = 0; i < endpoints.length; i++)
            endpoints[i] = new UsbEndpoint(UsbConstants.USB_DIR_IN | (i + 1), inEndpointTypes[i], 64, 1);
        UsbInterface usbInterface = new UsbInterface(0, 0, "MIDI", UsbConstants.USB_CLASS_AUDIO, 3, 0);
        usbInterface.setEndpoints(endpoints);
        UsbConfiguration configuration = new UsbConfiguration(1, "MIDI", 0x80, 50);
        configuration.setInterfaces(new UsbInterface[] {usbInterface});
        IUsbSerialReader serialReader = (IUsbSerialReader) Proxy.newProxyInstance(
                IUsbSerialReader.class.getClassLoader(), new Class<?>[] {IUsbSerialReader.class},
                (proxy, method, args) -> method.getName().equals("getSerial") ? "1" : null);
        device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1234, 0x5678, 0, 0, 0, "Stand-in",
                "USB MIDI keyboard", "1.0", new UsbConfiguration[] {configuration}, "1",
                false, false, true, false, false).build(serialReader);
        ManagerShadow.permissionIntent = null;
        connection = null;
        claimed.clear();
    }

    public void attach() {
        shadowOf(usbManager).addOrUpdateUsbDevice(device, false);
        context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
    }

    /** The person's answer to the system's permission dialog, sent to the app's PendingIntent. */
    public void answerPermission(boolean granted) throws PendingIntent.CanceledException {
        if (ManagerShadow.permissionIntent == null)
            throw new IllegalStateException("The app has not asked for permission");
        shadowOf(usbManager).addOrUpdateUsbDevice(device, granted);
        ManagerShadow.permissionIntent.send(context, 0, new Intent()
                .putExtra(UsbManager.EXTRA_DEVICE, device)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted));
    }

    public void detach() {
        shadowOf(usbManager).removeUsbDevice(device);
        // Unplugged, its keys reach none of the connections that were opened to it.
        connection = null;
        context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
    }

    /** Sends note-on then note-off for a MIDI note number, each into a queued request. */
    public void play(int number) throws InterruptedException {
        send(new byte[] {0x09, (byte) 0x90, (byte) number, 100});
        send(new byte[] {0x08, (byte) 0x80, (byte) number, 0});
    }

    private void send(byte[] packet) throws InterruptedException {
        for (int wait = 0; wait < 500; wait++) {
            ConnectionShadow target = connection;
            UsbRequest request = target == null || target.closed ? null : target.queued.poll();
            if (request != null) {
                ByteBuffer buffer = ((RequestShadow) Shadow.extract(request)).buffer;
                for (int i = 0; i < packet.length; i++)
                    buffer.put(i, packet[i]);
                buffer.position(packet.length);
                target.completed.add(request);
                return;
            }
            Thread.sleep(10);
        }
        throw new IllegalStateException("No request queued by the app");
    }

    @Implements(UsbManager.class)
    public static class ManagerShadow extends ShadowUsbManager {
        public static volatile PendingIntent permissionIntent;

        /**
         * Only records the PendingIntent, unlike Android, which shows the permission dialog or, if
         * the device is already allowed, sends the result at once; here the result goes out only
         * through answerPermission.
         */
        @Implementation
        protected void requestPermission(UsbDevice device, PendingIntent pendingIntent) {
            permissionIntent = pendingIntent;
        }
    }

    @Implements(UsbDeviceConnection.class)
    public static class ConnectionShadow {
        public final ConcurrentLinkedQueue<UsbRequest> queued = new ConcurrentLinkedQueue<>();
        public final LinkedBlockingQueue<UsbRequest> completed = new LinkedBlockingQueue<>();
        public volatile boolean closed;

        /**
         * Always succeeds, whatever the interface or force flag, where Android returns false when
         * the claim fails.
         */
        @Implementation
        protected boolean claimInterface(UsbInterface usbInterface, boolean force) {
            claimed.add(this);
            return true;
        }

        @Implementation
        protected boolean releaseInterface(UsbInterface usbInterface) {
            return true;
        }

        @Implementation
        protected void close() {
            closed = true;
        }

        /** Waits for a request that a key filled; null once the connection is closed. */
        @Implementation
        protected UsbRequest requestWait() {
            try {
                while (!closed) {
                    UsbRequest request = completed.poll(20, TimeUnit.MILLISECONDS);
                    if (request != null)
                        return request;
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return null;
        }
    }

    @Implements(UsbRequest.class)
    public static class RequestShadow {
        @RealObject
        public UsbRequest request;
        public ConnectionShadow owner;
        public ByteBuffer buffer;

        @Implementation
        protected boolean initialize(UsbDeviceConnection connection, UsbEndpoint endpoint) {
            owner = Shadow.extract(connection);
            return true;
        }

        @Implementation
        protected boolean queue(ByteBuffer buffer) {
            this.buffer = buffer;
            owner.queued.add(request);
            connection = owner;
            return true;
        }

        /**
         * The length is ignored here, unlike Android, where at most that many bytes are read into
         * the buffer.
         */
        @Implementation
        protected boolean queue(ByteBuffer buffer, int length) {
            return queue(buffer);
        }

        @Implementation
        protected boolean cancel() {
            return owner.queued.remove(request);
        }

        /**
         * Empty body, where Android frees the request's native resources.
         */
        @Implementation
        protected void close() {
        }
    }
}
