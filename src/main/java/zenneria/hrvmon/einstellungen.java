package zenneria.hrvmon;

/**
 * The settings screen, started from VorMonitor. Only what the other modules call is here.
 */
public class einstellungen extends android.app.Activity {
}
