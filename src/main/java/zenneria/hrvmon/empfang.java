package zenneria.hrvmon;

/**
 * The receiver's state as the other modules read it. The receiver itself is not part of this
 * code: it sets the start of a measurement and its connection state.
 */
public class empfang {
	/** Start of the current measurement, in milliseconds, as a numeric string. */
	public static String _startzeit = "";
	public static boolean _verbunden = false;
	public static boolean _reconn = false;
}
