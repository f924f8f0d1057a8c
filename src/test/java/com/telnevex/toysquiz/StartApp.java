/*
 * Draws the decor view of a started StartActivity onto an ARGB_8888 bitmap of the same size and
 * writes it as a PNG at a path relative to the working directory, after creating the folder.
 */
package com.telnevex.toysquiz;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part, outside the test suite: starts the launcher activity as Android would and
 * saves what the screen shows as target/screens/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		View view = Robolectric.buildActivity(StartActivity.class).setup().get().getWindow().getDecorView();
		// After setup the decor view has been laid out, so its size is not zero; createBitmap
		// throws on a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File("target/screens/start.png");
		// mkdirs returns false when the folder already exists, and the result is not needed.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
