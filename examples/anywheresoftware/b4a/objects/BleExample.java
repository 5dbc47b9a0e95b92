/*
 * Runs the BLE manager through one full session against a simulated heart-rate sensor, with the
 * static _ble_ subs acting as the module that reacts to each event. The test grants permissions,
 * builds the sensor's service and a connection interceptor, starts a scan and feeds one
 * advertisement. From there each sub starts the next step: scan end leads to Connect, connected to
 * a read, the read to a write, the write to enabling notifications, a change to Disconnect, and
 * the disconnect to Close. The static fields carry the manager, the found MAC and the two
 * characteristics between these callbacks.
 */
package anywheresoftware.b4a.objects;

import static android.bluetooth.BluetoothGattCharacteristic.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.pm.PackageManager;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's BleManager example (mvn -q test -Dtest=BleExample). This class is a B4A module: its
 * _ble_ subs answer the manager's events and drive it (scan, connect to the device found, read,
 * write, notifications, disconnect, close). The @Test plays the phone and, with Robolectric's
 * Bluetooth shadows, the remote heart-rate sensor.
 */
@RunWith(RobolectricTestRunner.class)
public class BleExample {
	/**
	 * Full 128-bit form of the heart-rate service UUID, given to Scan as its filter; the uuid
	 * helper builds the characteristic and descriptor UUIDs on the same base.
	 */
	static final String HR_SERVICE = "0000180d-0000-1000-8000-00805f9b34fb";
	/**
	 * Static because the subs are static and reached by name through the BA, so this field is
	 * their only way to the manager.
	 */
	static BleManager ble;
	static String sensorMac;
	/**
	 * Set in the connected sub and used later: location for the read and write, measurement when
	 * notifications are switched on.
	 */
	static BleManager.GattCharacteristic measurement, location;

	// ---- the module ----
	public static void _ble_devicefound(String name, String mac) {
		System.out.println("ble_devicefound: name=" + name + " mac=" + mac);
		// Keeps the last address reported; the discovery-finished sub connects to whichever device
		// was seen last.
		sensorMac = mac;
	}

	public static void _ble_discoveryfinished() {
		System.out.println("ble_discoveryfinished -> Connect " + sensorMac);
		// Connect only works for an address seen in a scan; BleManagerTest shows it throws
		// otherwise, so it waits for discovery to end.
		ble.Connect(sensorMac, false);
	}

	public static void _ble_connected(Map services) {
		System.out.println("ble_connected:");
		// The two fields are overwritten for each service, so with several services they hold the
		// characteristics of the last one iterated.
		for (Object key : services.getObject().keySet()) {
			// Map values are raw gatt services; wrapping each gives access to its UUID and its
			// characteristics map.
			BleManager.GattServiceWrapper s = AbsObjectWrapper.ConvertToWrapper(new BleManager.GattServiceWrapper(), services.Get(key));
			System.out.println("  service " + s.getUuid());
			Map chars = s.GetCharacteristics();
			for (Object c : chars.getObject().keySet())
				System.out.println("    characteristic " + c);
			// Characteristic keys are full lowercase UUID strings, so the short forms must be
			// written out on the 128-bit base to match.
			measurement = AbsObjectWrapper.ConvertToWrapper(new BleManager.GattCharacteristic(), chars.Get("00002a37-0000-1000-8000-00805f9b34fb"));
			location = AbsObjectWrapper.ConvertToWrapper(new BleManager.GattCharacteristic(), chars.Get("00002a38-0000-1000-8000-00805f9b34fb"));
		}
		// Prints only whether the read was started; the value arrives later in the
		// characteristic-read sub.
		System.out.println("  ReadCharacteristic 2a38: " + ble.ReadCharacteristic(location));
	}

	public static void _ble_characteristicread(boolean success, BleManager.GattCharacteristic c) {
		// The sensor holds the single byte 1, so an unsigned 8-bit value at offset 0 prints 1.
		System.out.println("ble_characteristicread: success=" + success + " uuid=" + c.getUuid() + " value=" + c.GetIntValue(BleManager.GattCharacteristic.FORMAT_UINT8, 0));
		// Replaces the characteristic's local value with the text and writes it back; the write
		// event then reports the same text.
		c.SetStringValue("HRV");
		System.out.println("  WriteCharacteristic 2a38 \"HRV\": " + ble.WriteCharacteristic(c));
	}

	public static void _ble_characteristicwrite(boolean success, BleManager.GattCharacteristic c) {
		System.out.println("ble_characteristicwrite: success=" + success + " uuid=" + c.getUuid() + " value=" + c.GetStringValue(0));
		System.out.println("  SetCharacteristicNotification 2a37 on");
		// Enabling writes the enable value to the 2902 descriptor; the test checks for exactly
		// those bytes before the sensor sends a measurement.
		ble.SetCharacteristicNotification(measurement, true);
	}

	public static void _ble_characteristicchanged(BleManager.GattCharacteristic c) {
		// With bytes 0x10, 72, 0x41, 0x03, offset 1 gives 72 and the little-endian 16-bit value at
		// offset 2 is 0x0341 = 833.
		System.out.println("ble_characteristicchanged: uuid=" + c.getUuid() + " bpm=" + c.GetIntValue(BleManager.GattCharacteristic.FORMAT_UINT8, 1)
				+ " rr=" + c.GetIntValue(BleManager.GattCharacteristic.FORMAT_UINT16, 2) + "/1024 s");
		System.out.println("  Disconnect");
		// The first notification ends the session.
		ble.Disconnect();
	}

	public static void _ble_disconnected() {
		System.out.println("ble_disconnected -> Close");
		// Close comes only after the disconnected event, once the connection is gone.
		ble.Close();
	}

	// ---- the phone and the sensor ----
	@Test
	public void run() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		// Without the connect permission the sensor set up below throws SecurityException when a
		// connection is opened.
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);

		// The sensor: heart-rate service with the measurement (notify, 2902 descriptor) and the body
		// sensor location (read, write; 1 = chest). It accepts a connection and offers the service.
		BluetoothDevice sensor = adapter.getRemoteDevice("C4:7C:8D:6A:12:34");
		shadowOf(sensor).setName("HR Sensor 1234");
		shadowOf(sensor).setShouldThrowSecurityExceptions(true); // connecting needs BLUETOOTH_CONNECT, as on Android 12+
		BluetoothGattService service = new BluetoothGattService(UUID.fromString(HR_SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic hrm = new BluetoothGattCharacteristic(uuid("2a37"), PROPERTY_NOTIFY, 0);
		hrm.addDescriptor(new BluetoothGattDescriptor(uuid("2902"), BluetoothGattDescriptor.PERMISSION_WRITE));
		BluetoothGattCharacteristic loc = new BluetoothGattCharacteristic(uuid("2a38"), PROPERTY_READ | PROPERTY_WRITE, PERMISSION_READ | PERMISSION_WRITE);
		loc.setValue(new byte[] {1});
		service.addCharacteristic(hrm);
		service.addCharacteristic(loc);
		// Runs when the manager opens a GATT connection: registers the service for discovery,
		// allows notifications on 2a37 and reports the connection, which starts the module's chain
		// of events.
		shadowOf(sensor).setGattConnectionInterceptor(gatt -> {
			shadowOf(gatt).addDiscoverableService(service);
			shadowOf(gatt).allowCharacteristicNotification(hrm);
			shadowOf(gatt).notifyConnection(sensor.getAddress());
		});

		BA ba = new BA(app, null, null, "zenneria.hrvmon", BleExample.class.getName());
		// Registers this class's static subs so events raised under the "ble" prefix reach the
		// _ble_ methods.
		ba.loadHtSubs(BleExample.class);
		ble = new BleManager();
		ble.Initialize(ba, "ble");
		System.out.println("BleSupported: " + ble.getBleSupported());
		// The 5000 ms is the scan time after which discovery-finished is raised.
		System.out.println("Scan 5 s for " + HR_SERVICE + ": " + ble.Scan(ba, 5000, new String[] {HR_SERVICE}));
		// The callback list is copied because a callback may stop the scan and change the list
		// during iteration; one advertisement with RSSI -61 and an empty record.
		for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks()))
			cb.onLeScan(sensor, -61, new byte[0]);
		// After 5 s the scan ends; the module connects and goes on up to enabling notifications.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

		// Once its 2902 descriptor says "notify", the sensor sends a measurement: flags 0x10 (RR
		// present), 72 bpm, RR 833/1024 s.
		BluetoothGatt gatt = shadowOf(sensor).getBluetoothGatts().get(0);
		// Only sends a measurement if the gatt's last write was the enable-notification value,
		// i.e. the chain reached that step.
		if (Arrays.equals(shadowOf(gatt).getLatestWrittenBytes(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
			byte[] value = {0x10, 72, 0x41, 0x03};
			hrm.setValue(value);
			// Calls the manager's gatt callback directly, as a notification from the sensor would;
			// the event is handled once the looper idles.
			shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, hrm, value);
		}
		// Runs the queued changed, disconnect and close steps.
		ShadowLooper.idleMainLooper();
		System.out.println("sensor: connected=" + shadowOf(gatt).isConnected() + " closed=" + shadowOf(gatt).isClosed());
	}

	/**
	 * Writes a 16-bit short form out on the Bluetooth base UUID, e.g. "2a37" becomes
	 * 00002a37-0000-1000-8000-00805f9b34fb.
	 */
	static UUID uuid(String short16) {
		return UUID.fromString("0000" + short16 + "-0000-1000-8000-00805f9b34fb");
	}
}
