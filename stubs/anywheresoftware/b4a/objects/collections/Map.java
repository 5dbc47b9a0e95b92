/* Stand-in for the B4A runtime's Map: a wrapper around an insertion-ordered map. */
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;

public class Map extends AbsObjectWrapper<Map.MyMap> {
	public static class MyMap extends java.util.LinkedHashMap<Object, Object> {
	}

	/** Starts a new, empty map (also when the wrapper already held one). */
	public void Initialize() {
		setObject(new MyMap());
	}

	public void Put(Object key, Object value) {
		getObject().put(key, value);
	}

	/** The value of the key, or null when the key is missing. */
	public Object Get(Object key) {
		return getObject().get(key);
	}
}
