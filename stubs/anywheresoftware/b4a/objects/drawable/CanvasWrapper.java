/*
 * Stand-in for the B4A runtime's CanvasWrapper: drawing on a view (through a bitmap that becomes
 * its background), and its BitmapWrapper that loads images from the assets or a folder.
 */
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CanvasWrapper {
	private View view;
	private Canvas canvas;

	/** The view's size is taken from its layout params, so it must be placed before this call. */
	public void Initialize(View view) {
		this.view = view;
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getLayoutParams().width), Math.max(1, view.getLayoutParams().height), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
	}

	public void DrawLine(float x1, float y1, float x2, float y2, int color, float strokeWidth) {
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setStrokeWidth(strokeWidth);
		canvas.drawLine(x1, y1, x2, y2, paint);
		view.invalidate();
	}

	public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
		public void Initialize(String dir, String fileName) throws IOException {
			InputStream in = dir.equals(File.getDirAssets()) ? BA.applicationContext.getAssets().open(fileName)
					: new FileInputStream(new java.io.File(dir, fileName));
			try {
				setObject(BitmapFactory.decodeStream(in));
			} finally {
				in.close();
			}
		}
	}
}
