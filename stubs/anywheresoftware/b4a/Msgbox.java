/*
 * Stand-in for the B4A runtime's Msgbox: the modal dialog. show() builds an AlertDialog, shows it
 * and runs the main looper's messages in a nested loop until the dialog is answered.
 */
package anywheresoftware.b4a;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;

import java.lang.reflect.Method;

public class Msgbox {
	public static boolean isDismissing;
	private static AlertDialog current;

	/** Dismisses the dialog that is showing (its show() then returns BUTTON_NEUTRAL). */
	public static void dismiss(boolean onlyIfNoOtherMsgbox) {
		if (current != null && current.isShowing()) {
			isDismissing = true;
			current.dismiss();
		}
	}

	/** Shows the dialog and returns the button pressed: BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL (also when cancelled). */
	public static int show(BA ba, CharSequence message, CharSequence title, String positive, String cancel, String negative,
			Bitmap icon, View view) {
		final int[] result = {0};
		DialogInterface.OnClickListener l = (d, which) -> result[0] = which;
		AlertDialog.Builder b = new AlertDialog.Builder(ba.context).setTitle(title).setMessage(message).setView(view);
		if (positive.length() > 0)
			b.setPositiveButton(positive, l);
		if (cancel.length() > 0)
			b.setNeutralButton(cancel, l);
		if (negative.length() > 0)
			b.setNegativeButton(negative, l);
		if (icon != null)
			b.setIcon(new BitmapDrawable(ba.context.getResources(), icon));
		AlertDialog dialog = b.create();
		dialog.setOnDismissListener(d -> { if (result[0] == 0) result[0] = DialogInterface.BUTTON_NEUTRAL; });
		AlertDialog outer = current;
		current = dialog;
		dialog.show();
		try {
			MessageQueue q = Looper.myQueue();
			Method next = MessageQueue.class.getDeclaredMethod("next"), recycle = Message.class.getDeclaredMethod("recycleUnchecked");
			next.setAccessible(true);
			recycle.setAccessible(true);
			while (result[0] == 0) {
				Message m = (Message) next.invoke(q);
				m.getTarget().dispatchMessage(m);
				recycle.invoke(m);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			current = outer;
		}
		return result[0];
	}
}
