/*
 * Tests BleManager's scan, connect, read, write, notifications, disconnect and error handling
 * against Robolectric's Bluetooth shadows acting as a heart-rate sensor. The static _ble_ subs
 * record each event as a string in events and keep the services map and the last characteristic,
 * so each test drives the manager, idles the main looper to deliver events, and asserts on that
 * list. Before each test the list is cleared and the sensor, its service and a connection
 * interceptor that stores the gatt are rebuilt. advertise and connect are the shared first steps.
 */
package anywheresoftware.b4a.objects;

import static android.bluetooth.BluetoothGattCharacteristic.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.*;
import android.content.pm.PackageManager;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.BleManager.GattCharacteristic;
import anywheresoftware.b4a.objects.collections.Map;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** BleManager against Robolectric's Bluetooth shadows, which play a heart-rate sensor. */
@RunWith(RobolectricTestRunner.class)
public class BleManagerTest {
	static final String HR = "0000180d-0000-1000-8000-00805f9b34fb", MAC = "C4:7C:8D:6A:12:34";
	/**
	 * Static so the static subs can append; it outlives test instances and is cleared before each
	 * test.
	 */
	static List<String> events = new ArrayList<>();
	static Map services;
	/**
	 * The wrapper passed with the latest read, write or changed event, for checking the value the
	 * manager delivered.
	 */
	static GattCharacteristic last;
	BluetoothAdapter adapter;
	BluetoothDevice sensor;
	BluetoothGattService service;
	BluetoothGattCharacteristic hrm, loc;
	BluetoothGatt gatt;
	/**
	 * JUnit makes a new instance per test, so each test gets a new manager.
	 */
	BleManager ble = new BleManager();
	BA ba;

	public static void _ble_devicefound(String name, String mac) { events.add(name + " " + mac); }
	public static void _ble_discoveryfinished() { events.add("finished"); }
	public static void _ble_connected(Map s) { services = s; events.add("connected"); }
	public static void _ble_characteristicread(boolean ok, GattCharacteristic c) { last = c; events.add("read " + ok); }
	public static void _ble_characteristicwrite(boolean ok, GattCharacteristic c) { last = c; events.add("write " + ok); }
	public static void _ble_characteristicchanged(GattCharacteristic c) { last = c; events.add("changed"); }
	public static void _ble_disconnected() { events.add("disconnected"); }

	@Before
	public void sensor() {
		// Left-over events would shift the indices the tests assert on.
		events.clear();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		adapter = BluetoothAdapter.getDefaultAdapter();
		sensor = adapter.getRemoteDevice(MAC);
		shadowOf(sensor).setName("HRM");
		service = new BluetoothGattService(UUID.fromString(HR), 0);
		hrm = new BluetoothGattCharacteristic(uuid("2a37"), PROPERTY_NOTIFY, 0);
		hrm.addDescriptor(new BluetoothGattDescriptor(uuid("2902"), BluetoothGattDescriptor.PERMISSION_WRITE));
		loc = new BluetoothGattCharacteristic(uuid("2a38"), PROPERTY_READ | PROPERTY_WRITE, 0);
		loc.setValue(new byte[] {1});
		service.addCharacteristic(hrm);
		service.addCharacteristic(loc);
		// Saves the gatt the manager opens so tests can inspect its writes and call its callback
		// directly.
		shadowOf(sensor).setGattConnectionInterceptor(g -> {
			gatt = g;
			shadowOf(g).addDiscoverableService(service);
			shadowOf(g).notifyConnection(MAC);
		});
		ba = new BA(RuntimeEnvironment.getApplication(), null, null, "zenneria.hrvmon", BleManagerTest.class.getName());
		ba.loadHtSubs(BleManagerTest.class);
		ble.Initialize(ba, "ble");
	}

	static UUID uuid(String s) {
		return UUID.fromString("0000" + s + "-0000-1000-8000-00805f9b34fb");
	}

	/**
	 * Advances the main looper's clock by ms and runs what is due, so scan timeouts fire at exact
	 * times.
	 */
	static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	void advertise() {
		// Copied first since a callback may stop the scan and change the list; idle(0) then
		// delivers the devicefound event.
		for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks()))
			cb.onLeScan(sensor, -60, new byte[0]);
		idle(0);
	}

	void connect() {
		// A null filter scans for any device; the advertisement gives the manager the MAC that
		// Connect needs.
		assertTrue(ble.Scan(ba, 1000, null));
		advertise();
		ble.Connect(MAC, false);
		// Lets the connection report and service discovery reach the connected sub.
		idle(0);
	}

	@Test
	public void scanReportsDevicesThenFinishes() {
		assertTrue(ble.getBleSupported());
		assertTrue(ble.Scan(ba, 1000, new String[] {HR}));
		advertise();
		advertise();
		// Each advertisement is reported, even the same device twice.
		assertEquals(asList("HRM " + MAC, "HRM " + MAC), events);
		// At 999 ms the 1000 ms timeout has not fired; one more millisecond raises finished and
		// removes the callback.
		idle(999);
		assertEquals(2, events.size());
		idle(1);
		assertEquals("finished", events.get(2));
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
	}

	/** A second Scan stops the first; only the newer one finishes, once. */
	@Test
	public void rescanReplacesRunningScan() {
		assertTrue(ble.Scan(ba, 1000, null));
		idle(500);
		// Restarting at 500 ms keeps a single callback; the first scan's timeout, due at 1000 ms,
		// must not raise finished, and the new one fires at 1500 ms.
		assertTrue(ble.Scan(ba, 1000, null));
		assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());
		idle(500);
		assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());
		idle(1000);
		assertEquals(asList("finished"), events);
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
	}

	@Test
	public void connectRaisesServicesMap() {
		connect();
		assertEquals("connected", events.get(1));
		// Services are keyed by full UUID string, each wrapping a characteristics map keyed the
		// same way that holds the sensor's own objects.
		Map chars = AbsObjectWrapper.ConvertToWrapper(new BleManager.GattServiceWrapper(), services.Get(HR)).GetCharacteristics();
		assertSame(hrm, chars.Get(uuid("2a37").toString()));
		assertSame(loc, chars.Get(uuid("2a38").toString()));
	}

	@Test
	public void readAndWriteRaiseEventsWithSuccess() {
		connect();
		assertTrue(ble.ReadCharacteristic(wrap(loc)));
		idle(0);
		assertEquals(1, last.GetIntValue(GattCharacteristic.FORMAT_UINT8, 0));
		// wrap makes a new wrapper each time but over the same characteristic, so the value set
		// here is the one written next.
		wrap(loc).SetStringValue("HRV");
		assertTrue(ble.WriteCharacteristic(wrap(loc)));
		idle(0);
		assertEquals("HRV", new String(shadowOf(gatt).getLatestWrittenBytes()));
		assertEquals("HRV", last.GetStringValue(0));
		// A read callback with GATT_FAILURE must raise the read event with success false.
		shadowOf(gatt).getGattCallback().onCharacteristicRead(gatt, loc, BluetoothGatt.GATT_FAILURE);
		idle(0);
		// Events 0 and 1 are devicefound and connected, so the three read and write events sit at
		// 2 to 4.
		assertEquals(asList("read true", "write true", "read false"), events.subList(2, 5));
	}

	@Test
	public void notificationsRaiseChanged() {
		connect();
		ble.SetCharacteristicNotification(wrap(hrm), true);
		assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());
		// Flags, 72 bpm, then 0x41 0x03: as UINT16 little-endian 0x0341 = 833; as SFLOAT the low
		// 12 bits give mantissa 833 and the top 4 bits exponent 0, so also 833.
		hrm.setValue(new byte[] {0x10, 72, 0x41, 0x03});
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, hrm, hrm.getValue());
		idle(0);
		assertEquals("changed", events.get(2));
		assertEquals(72, last.GetIntValue(GattCharacteristic.FORMAT_UINT8, 1));
		assertEquals(833, last.GetIntValue(GattCharacteristic.FORMAT_UINT16, 2));
		assertEquals(833f, last.GetFloatValue(GattCharacteristic.FORMAT_SFLOAT, 2), 0);
		ble.SetCharacteristicNotification(wrap(hrm), false);
		assertArrayEquals(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());
	}

	@Test
	public void disconnectClosesAndRaisesEvent() {
		connect();
		ble.Disconnect();
		idle(0);
		assertEquals("disconnected", events.get(2));
		// The disconnected event comes with the gatt already closed.
		assertTrue(shadowOf(gatt).isClosed());
		ble.Close();
		// an attempt that fails before it connects closes its gatt too
		shadowOf(sensor).setGattConnectionInterceptor(g -> {
			gatt = g;
			// Reports a disconnected state before any connection; the manager must still raise
			// disconnected and close this gatt.
			shadowOf(g).getGattCallback().onConnectionStateChange(g, 133, BluetoothProfile.STATE_DISCONNECTED);
		});
		ble.Connect(MAC, false);
		idle(0);
		// Index 3 follows devicefound, connected and the first disconnected.
		assertEquals("disconnected", events.get(3));
		assertTrue(shadowOf(gatt).isClosed());
	}

	@Test
	public void errorPaths() {
		// Connect before any scan throws with this exact message.
		Exception e = assertThrows(RuntimeException.class, () -> ble.Connect(MAC, false));
		assertEquals("MacAddress not found. Make sure to call Scan before trying to connect.", e.getMessage());
		// "180d" is not a full UUID string, so UUID parsing rejects it and no scan callback stays
		// registered.
		assertThrows(IllegalArgumentException.class, () -> ble.Scan(ba, 1000, new String[] {"180d"}));
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
	}

	@Test
	public void connectDuringScanStopsIt() {
		connect();
		// Connect stops a running scan, and that scan's timeout must raise no finished event
		// later.
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
		idle(2000);
		assertEquals(asList("HRM " + MAC, "connected"), events);
	}

	/**
	 * Wraps the raw characteristic as the manager's events do, so tests can use the wrapper's
	 * methods.
	 */
	static GattCharacteristic wrap(BluetoothGattCharacteristic c) {
		return AbsObjectWrapper.ConvertToWrapper(new GattCharacteristic(), c);
	}
}
