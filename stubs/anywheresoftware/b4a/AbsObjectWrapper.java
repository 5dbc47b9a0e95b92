/*
 * Stand-in for the B4A runtime's AbsObjectWrapper: the base of every wrapper type, holding the
 * wrapped Android or Java object.
 */
package anywheresoftware.b4a;

public abstract class AbsObjectWrapper<T> {
	private T object;

	public T getObject() {
		return object;
	}

	public void setObject(T object) {
		this.object = object;
	}

	public boolean IsInitialized() {
		return object != null;
	}

	/** Puts the object into the given wrapper and returns the wrapper. */
	@SuppressWarnings("unchecked")
	public static <W extends AbsObjectWrapper<?>> W ConvertToWrapper(W wrapper, Object object) {
		((AbsObjectWrapper<Object>) wrapper).setObject(object);
		return wrapper;
	}

	@Override
	public String toString() {
		return String.valueOf(object);
	}
}
