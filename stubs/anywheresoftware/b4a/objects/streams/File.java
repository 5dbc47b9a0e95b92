/*
 * Stand-in for the B4A runtime's File keyword (Common.File): the app's folders and simple file
 * reading and writing. A dir equal to getDirAssets() names the apk's assets.
 */
package anywheresoftware.b4a.objects.streams;

import android.os.Environment;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class File {
	public static String getDirAssets() {
		return "AssetsDir";
	}

	public static String getDirDefaultExternal() {
		java.io.File dir = BA.applicationContext.getExternalFilesDir(null);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	public static String getDirRootExternal() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static boolean getExternalWritable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean Exists(String dir, String fileName) {
		return new java.io.File(dir, fileName).exists();
	}

	/** Writes each item as a line ending with "\n", replacing the file. */
	public static void WriteList(String dir, String fileName, List list) throws IOException {
		TextWriterWrapper tw = new TextWriterWrapper();
		tw.Initialize(OpenOutput(dir, fileName, false).getObject());
		for (Object item : list.getObject())
			tw.Write(item + "\n");
		tw.Close();
	}

	public static OutputStreamWrapper OpenOutput(String dir, String fileName, boolean append) throws IOException {
		OutputStreamWrapper out = new OutputStreamWrapper();
		out.setObject(new FileOutputStream(new java.io.File(dir, fileName), append));
		return out;
	}

	public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
	}

	/** Writes text as UTF-8 to a stream. */
	public static class TextWriterWrapper extends AbsObjectWrapper<Writer> {
		public void Initialize(OutputStream out) {
			setObject(new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8)));
		}

		public void Write(String text) throws IOException {
			getObject().write(text);
		}

		public void Flush() throws IOException {
			getObject().flush();
		}

		public void Close() throws IOException {
			getObject().close();
		}
	}
}
