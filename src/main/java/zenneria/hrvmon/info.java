package zenneria.hrvmon;

/**
 * The info screen, started from VorMonitor. Only what the other modules call is here.
 */
public class info extends android.app.Activity {
}
