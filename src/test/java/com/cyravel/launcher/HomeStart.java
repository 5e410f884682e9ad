package com.cyravel.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Color;
import android.view.View;

import com.cyravel.launcher.activity.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test run): the host creates the app from its manifest, installs
 * a few apps, starts the Launcher, prints what the home screen shows and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeStart {

	@Test
	public void start() throws Exception {
		// Lets the app's own start work on its worker and main thread finish before any app is
		// installed.
		Host.settle();
		Host.installApp("org.example.notes", "Notes", Color.rgb(0xE0, 0xA0, 0x20));
		Host.installApp("org.example.music", "Music", Color.rgb(0xC0, 0x30, 0x60));
		Host.installApp("org.example.maps", "Maps", Color.rgb(0x30, 0x80, 0xD0));
		Launcher launcher = Host.startLauncher();
		System.out.print(Host.describe(launcher));

		View root = launcher.getWindow().getDecorView();
		// The decor view has a size only once startLauncher has laid it out; createBitmap throws
		// on a zero width or height.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shot);
		// The system draws the wallpaper behind the window (windowShowWallpaper).
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(launcher)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		// Drawn before the view tree so the window paints over it; with no wallpaper set those
		// pixels stay transparent.
		if (wallpaper != null) {
			canvas.drawBitmap(wallpaper, null, new Rect(0, 0, shot.getWidth(), shot.getHeight()), null);
		}
		root.draw(canvas);
		// Relative to the working directory; without a target directory FileOutputStream throws.
		File file = new File("target/home.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument has no effect.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
	}
}
