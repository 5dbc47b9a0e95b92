package zenneria.hrvmon;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import java.util.function.Consumer;
import org.robolectric.shadows.ShadowDialog;

/** Answers the next modal dialog as a user: call before the modal call; calls in a row answer dialogs in turn. */
public class Answer {
	private static Thread last;
	private static volatile Dialog answered;

	public static void with(int button) {
		with(button, null);
	}

	/** A helper thread waits (5 s at most) for a new dialog, then on the main thread runs prepare and clicks the button. */
	public static void with(int button, Consumer<AlertDialog> prepare) {
		Thread prev = last != null && last.isAlive() ? last : null;
		Dialog start = ShadowDialog.getLatestDialog();
		Handler main = new Handler(Looper.getMainLooper());
		last = new Thread(() -> {
			try {
				Dialog before = start;
				if (prev != null) {
					prev.join();
					before = answered;
				}
				for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
					Dialog d = ShadowDialog.getLatestDialog();
					if (d != null && d != before && d.isShowing()) {
						answered = d;
						main.post(() -> {
							if (prepare != null)
								prepare.accept((AlertDialog) d);
							((AlertDialog) d).getButton(button).performClick();
						});
						return;
					}
				}
			} catch (InterruptedException e) {
			}
		});
		last.setDaemon(true);
		last.start();
	}

	/** Runs what the answered dialogs left queued (their dismiss). */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
