/*
 * Wraps Android Bluetooth LE central operations for B4A code, reporting every result as an event
 * whose name is the lowercased prefix from Initialize plus a suffix such as "_devicefound" or
 * "_connected". Scan starts an LE scan that records each advertising device by MAC address and
 * stops itself after a delay. Connect looks up a scanned device and opens a GATT connection whose
 * GattCallback stores the live gatt, discovers services and then raises the connected event with a
 * map of services. The read, write and notification calls all act on that stored gatt, so the
 * order is Initialize, Scan, Connect, wait for connected, then the characteristic calls.
 */
package anywheresoftware.b4a.objects;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.pm.PackageManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

@BA.ShortName("BleManager")
@BA.Version(1.0f)
public class BleManager {
	private BluetoothAdapter adapter;
	/**
	 * Filled from the scan callback, which may run off the main thread, and read by Connect;
	 * entries are never removed, so any device seen by an earlier scan stays connectable.
	 */
	private ConcurrentHashMap<String, BluetoothDevice> devices = new ConcurrentHashMap<String, BluetoothDevice>();
	/**
	 * Descriptor UUID that SetCharacteristicNotification writes so the remote device starts or
	 * stops sending notifications.
	 */
	public static String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
	private String eventName;
	/**
	 * Non-null while a scan may still be running; Connect and a later Scan null it, and the delayed
	 * stop task in Scan acts only while it still holds that scan's callback.
	 */
	private BluetoothAdapter.LeScanCallback scanCallback; 
	/**
	 * Set only when GattCallback sees a connected state; null before that and again after Close or
	 * a disconnect.
	 */
	private BluetoothGatt gatt;
	private BA ba;
	public void Initialize(final BA ba, String eventName) {
		// Lowercased with the B4A culture so event names are built consistently, e.g. "Ble" gives
		// "ble_devicefound".
		this.eventName = eventName.toLowerCase(BA.cul);
		adapter = BluetoothAdapter.getDefaultAdapter();
		this.ba = ba;
	}
	public boolean getBleSupported() {
		return BA.applicationContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}
	public boolean Scan(final BA ba, long millis, String[] serviceUUIDS) {
		// A scan still running from an earlier call is stopped, and clearing the field also cancels
		// its pending discoveryfinished event.
		if (scanCallback != null) {
			adapter.stopLeScan(scanCallback);
			scanCallback = null;
		}
		final BluetoothAdapter.LeScanCallback callback = new BluetoothAdapter.LeScanCallback() {
			
			@Override
			public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
				// put replaces an earlier entry for the same address, so repeated advertisements
				// keep one device while still raising devicefound every time.
				devices.put(device.getAddress(), device);
				ba.raiseEventFromDifferentThread(BleManager.this, null, 0, eventName + "_devicefound", false, new Object[] {device.getName(), device.getAddress()});
			}
		};
		// The stop task reads the field when it runs, not when it is posted, so a callback cleared
		// by Connect or replaced by a later Scan in the meantime suppresses both the stop and the
		// discoveryfinished event.
		BA.handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (scanCallback == callback) {
					adapter.stopLeScan(scanCallback);
					ba.raiseEventFromDifferentThread(BleManager.this, null,0, eventName + "_discoveryfinished", false, null);
				}
			}
		}, millis);
		boolean ret; 
		// A null or empty list scans for every device; otherwise each string must be a valid UUID
		// or UUID.fromString throws IllegalArgumentException before any scan starts, and the field
		// stays unset so the stop task does nothing.
		if (serviceUUIDS == null || serviceUUIDS.length == 0)
			ret = adapter.startLeScan(scanCallback = callback);
		else {
			UUID[] uuids = new UUID[serviceUUIDS.length];
			for (int i = 0; i < uuids.length;i++) 
				uuids[i] = UUID.fromString(serviceUUIDS[i]);
			ret = adapter.startLeScan(uuids, scanCallback = callback);
		}
		// Only says whether the adapter accepted the scan request; found devices arrive as events.
		return ret;
	}
	public void Connect(String macAddress, boolean autoConnect) {
		// Scanning is stopped before connecting, and clearing the field also cancels the pending
		// discoveryfinished event.
		if (scanCallback != null) {
			adapter.stopLeScan(scanCallback);
			scanCallback = null;
		}
		BluetoothDevice device = devices.get(macAddress);
		// Only addresses reported by a scan are known here.
		if (device == null)
			throw new RuntimeException("MacAddress not found. Make sure to call Scan before trying to connect.");
		// The returned gatt is ignored; it is stored later by GattCallback once the connection is
		// up.
		device.connectGatt(BA.applicationContext, autoConnect, new GattCallback());
	}
	public void Disconnect() {
		// Only disconnects; closing and clearing the gatt happen in GattCallback when the
		// disconnected state arrives.
		if (gatt != null)
			gatt.disconnect();
	}
	public void Close() {
		if (gatt != null) {
			gatt.close();
			gatt = null;
		}
	}
	/**
	 * Needs a connected gatt, otherwise this throws NullPointerException; the value arrives later
	 * in the characteristicread event, and the result here only tells whether the request was
	 * started.
	 */
	public boolean ReadCharacteristic(GattCharacteristic characteristic) {
		return gatt.readCharacteristic(characteristic.getObject());
	}
	public boolean WriteCharacteristic(GattCharacteristic characteristic) {
		return gatt.writeCharacteristic(characteristic.getObject());
	}
	/**
	 * Two steps are needed: enabling callbacks locally, then writing the configuration descriptor
	 * to the remote side; the characteristic must carry that descriptor or setValue is called on
	 * null.
	 */
	public void SetCharacteristicNotification(GattCharacteristic characteristic, boolean enable) {
		gatt.setCharacteristicNotification(characteristic.getObject(), enable);
		BluetoothGattDescriptor descriptor = characteristic.getObject().getDescriptor(UUID.fromString(CLIENT_CHARACTERISTIC_CONFIG));
		descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
		gatt.writeDescriptor(descriptor);
	}
	@BA.ShortName("BleService")
	public static class GattServiceWrapper extends AbsObjectWrapper<BluetoothGattService> {
		public String getUuid() {
			return getObject().getUuid().toString();
		}
		/**
		 * Keys are characteristic UUID strings and values the raw BluetoothGattCharacteristic
		 * objects.
		 */
		public Map GetCharacteristics() {
			Map m = new Map();
			m.Initialize();
			for (BluetoothGattCharacteristic c : getObject().getCharacteristics())
				m.Put(c.getUuid().toString(), c);
			return m;
		}
	}
	@BA.ShortName("BleCharacteristic")
	public static class GattCharacteristic extends AbsObjectWrapper<BluetoothGattCharacteristic> {
		
		/**
		 * Format codes for GetIntValue and GetFloatValue.
		 */
		public final static int FORMAT_SINT8 = BluetoothGattCharacteristic.FORMAT_SINT8;
		public final static int FORMAT_UINT8 = BluetoothGattCharacteristic.FORMAT_UINT8;
		public final static int FORMAT_SINT16 = BluetoothGattCharacteristic.FORMAT_SINT16;
		public final static int FORMAT_UINT16 = BluetoothGattCharacteristic.FORMAT_UINT16;
		public final static int FORMAT_FLOAT = BluetoothGattCharacteristic.FORMAT_FLOAT;
		public final static int FORMAT_SFLOAT = BluetoothGattCharacteristic.FORMAT_SFLOAT;
		public final static int FORMAT_SINT32 = BluetoothGattCharacteristic.FORMAT_SINT32;
		public final static int FORMAT_UINT32 = BluetoothGattCharacteristic.FORMAT_UINT32;
		public String getUuid() {
			return getObject().getUuid().toString();
		}
		public byte[] GetValue() {
			return getObject().getValue();
		}
		/**
		 * getIntValue returns null when offset plus the format size runs past the value, so
		 * intValue() then throws NullPointerException.
		 */
		public int GetIntValue(int formatType, int offset) {
			return getObject().getIntValue(formatType, offset).intValue();
		}
		public float GetFloatValue(int formatType, int offset) {
			return getObject().getFloatValue(formatType, offset).floatValue();
		}
		public String GetStringValue(int offset) {
			return getObject().getStringValue(offset);
		}
		/**
		 * Only changes the local value; WriteCharacteristic must follow to send it.
		 */
		public void SetStringValue(String value)  {
			getObject().setValue(value);
		}
	}
	/**
	 * Runs on a Binder thread, so every event is raised with raiseEventFromDifferentThread.
	 */
	class GattCallback extends BluetoothGattCallback {
		
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt,
				int status, int newState) {
			// Service discovery starts right away, so the app's connected event comes only after
			// services are known, from onServicesDiscovered.
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				BleManager.this.gatt = gatt;
				Common.Log("Discovering services.");
				gatt.discoverServices();
			}
			else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				// The callback's gatt is closed here so a dropped link, or an attempt that never
				// connected, releases its resources even if Close is never called.
				gatt.close();
				if (BleManager.this.gatt == gatt)
					BleManager.this.gatt = null;
				ba.raiseEventFromDifferentThread(BleManager.this, null, 0, eventName + "_disconnected", false, null);
			}
		}
		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			// Both read and write events carry a success flag and the characteristic wrapped as a
			// BleCharacteristic.
			ba.raiseEventFromDifferentThread(BleManager.this, null, 0, eventName + "_characteristicread", false, 
					new Object[] {status == BluetoothGatt.GATT_SUCCESS, AbsObjectWrapper.ConvertToWrapper(new GattCharacteristic(), characteristic)});
		}
		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			ba.raiseEventFromDifferentThread(BleManager.this, null, 0, eventName + "_characteristicwrite", false, 
					new Object[] {status == BluetoothGatt.GATT_SUCCESS, AbsObjectWrapper.ConvertToWrapper(new GattCharacteristic(), characteristic)});
		}
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			// Raised for notifications enabled through SetCharacteristicNotification.
			ba.raiseEventFromDifferentThread(BleManager.this, null, 0, eventName + "_characteristicchanged", false, 
					new Object[] {AbsObjectWrapper.ConvertToWrapper(new GattCharacteristic(), characteristic)});
		}
		@Override
		public void onDescriptorRead(BluetoothGatt gatt,
				BluetoothGattDescriptor descriptor, int status) {
		}
		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// A failed discovery raises no connected event; the disconnect leads to the
			// disconnected event through onConnectionStateChange.
			if (status != BluetoothGatt.GATT_SUCCESS) {
				Common.Log("Service discovery failed.");
				gatt.disconnect();
			}
			else {
				// Maps service UUID strings to BluetoothGattService objects, readable through the
				// BleService wrapper.
				Map s = new Map();
				s.Initialize();
				for (BluetoothGattService service : gatt.getServices()) {
					s.Put(service.getUuid().toString(), service);
				}
				ba.raiseEventFromDifferentThread(BleManager.this, null, 0, eventName + "_connected", false, new Object[] {s});
			}
		}
	}
}
