/* Stand-in for the B4A Phone library: only its Email intent builder. */
package anywheresoftware.b4a.phone;

import android.content.Intent;
import android.net.Uri;

import anywheresoftware.b4a.objects.collections.List;

import java.util.ArrayList;

public class Phone {
	/** An e-mail to hand to a mail app; Attachments holds file paths. */
	public static class Email {
		public String Subject = "";
		public String Body = "";
		public List Attachments = new List();

		public Email() {
			Attachments.Initialize();
		}

		/** A "message/rfc822" send intent with subject, body and the files as EXTRA_STREAM. */
		public Intent GetIntent() {
			boolean several = Attachments.getSize() > 1;
			Intent i = new Intent(several ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
			i.setType("message/rfc822");
			i.putExtra(Intent.EXTRA_SUBJECT, Subject);
			i.putExtra(Intent.EXTRA_TEXT, Body);
			ArrayList<Uri> files = new ArrayList<Uri>();
			for (Object path : Attachments.getObject())
				files.add(Uri.fromFile(new java.io.File(String.valueOf(path))));
			if (several)
				i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
			else if (files.size() == 1)
				i.putExtra(Intent.EXTRA_STREAM, files.get(0));
			return i;
		}
	}
}
