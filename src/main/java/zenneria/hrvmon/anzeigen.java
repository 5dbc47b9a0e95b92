package zenneria.hrvmon;

/**
 * The display of a measurement, started from Archiv with archiv's static lists filled. Only what the other modules call is here.
 */
public class anzeigen extends android.app.Activity {
}
