/*
 * Tracks the USB device the app may use and passes news of its arrival and removal to the app's
 * own screens. A system attach event, or a device already present at start-up, leads to a
 * permission request. The permission result and system detach events update attachedDevice and are
 * sent again as local broadcasts through broadcastManager, which UsbMidiController listens to.
 */
package app.usb;

import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Objects;

public class UsbApp extends Application {
  public UsbManager usbManager;
  public UsbDevice attachedDevice = null;
  public LocalBroadcastManager broadcastManager;

  public final BroadcastReceiver deviceReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      switch (Objects.requireNonNull(intent.getAction())) {
        case UsbManager.ACTION_USB_DEVICE_ATTACHED:
          UsbDevice deviceAttached = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
          registerPermissionIntent(deviceAttached);
          break;
        case UsbManager.ACTION_USB_DEVICE_DETACHED:
          // Cleared here, so any code that reads attachedDevice after the detach finds null.
          attachedDevice = null;
          broadcastManager.sendBroadcast(new Intent("com.example.USB_DEVICE_DETACHED"));
          break;
        case "com.example.usb.action.USB_PERMISSION":
          // The device is stored before the grant is checked and cleared again on refusal, so a
          // refused device does not stay in attachedDevice and no attach broadcast goes out.
          attachedDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
          boolean permissionGranted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
          if (!permissionGranted) {
            attachedDevice = null;
            return;
          }
          broadcastManager.sendBroadcast(new Intent("com.example.USB_DEVICE_ATTACHED"));
          break;
        default:
          throw new IllegalStateException("Unexpected value: " + intent.getAction());
      }
    }
  };

  @Override
  public void onCreate() {
    super.onCreate();
    broadcastManager = LocalBroadcastManager.getInstance(this);
    IntentFilter filter = new IntentFilter();
    filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
    filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
    filter.addAction("com.example.usb.action.USB_PERMISSION");
    registerReceiver(deviceReceiver, filter);
    usbManager = Objects.requireNonNull((UsbManager) getSystemService(Context.USB_SERVICE));
    HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
    if (deviceList == null) return;
    Collection<UsbDevice> devices = deviceList.values();
    // Only the first device in the map's iteration order is asked about; the other devices get no
    // request here.
    if (devices.size() > 0) {
      UsbDevice device = devices.iterator().next();
      registerPermissionIntent(device);
    }
  }

  private void registerPermissionIntent(UsbDevice deviceAttached) {
    // Uses request code 0 and flags 0. The permission result comes back to deviceReceiver as the
    // permission action registered in onCreate.
    PendingIntent permissionIntent = PendingIntent.getBroadcast(this, 0, new Intent("com.example.usb.action.USB_PERMISSION"), 0);
    usbManager.requestPermission(deviceAttached, permissionIntent);
  }
}
