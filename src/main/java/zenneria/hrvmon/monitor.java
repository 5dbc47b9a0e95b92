package zenneria.hrvmon;

/**
 * The live monitor, started from VorMonitor while the receiver is connected. Only what the other
 * modules call is here.
 */
public class monitor extends android.app.Activity {
	public static Class<?> getObject() {
		return monitor.class;
	}
}
