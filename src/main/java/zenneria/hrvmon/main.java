package zenneria.hrvmon;

/**
 * The process's main module. Each activity looks it up by name to initialise the process globals
 * of every module, once per process.
 */
public class main {
	private static boolean processGlobalsRun = false;

	public static void initializeProcessGlobals() {
		if (processGlobalsRun)
			return;
		processGlobalsRun = true;
		try {
			vormonitor._process_globals();
			archiv._process_globals();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
