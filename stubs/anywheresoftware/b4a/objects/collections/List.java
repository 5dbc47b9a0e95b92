/* Stand-in for the B4A runtime's List: a wrapper around a java.util.List. */
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.util.ArrayList;

public class List extends AbsObjectWrapper<java.util.List<Object>> {
	/** Starts a new, empty list (also when the wrapper already held one). */
	public void Initialize() {
		setObject(new ArrayList<Object>());
	}

	public int getSize() {
		return getObject().size();
	}

	public Object Get(int index) {
		return getObject().get(index);
	}

	public void Add(Object item) {
		getObject().add(item);
	}

	public void InsertAt(int index, Object item) {
		getObject().add(index, item);
	}

	public void RemoveAt(int index) {
		getObject().remove(index);
	}

	public void Set(int index, Object item) {
		getObject().set(index, item);
	}

	public void Clear() {
		getObject().clear();
	}
}
