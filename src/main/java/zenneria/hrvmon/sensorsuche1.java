package zenneria.hrvmon;

/**
 * The sensor search, started from VorMonitor's measure buttons. Only what the other modules call is here.
 */
public class sensorsuche1 extends android.app.Activity {
}
