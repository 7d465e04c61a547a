package com.renvanex.canersaner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): MainActivity launched in its host, a picture of its window written to
 * target/screen.png and the rows of its list printed. Not part of the default test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h700dp")
public class StartExample extends UygulamaTesti
{
	@Test
	public void start() throws Exception
	{
		View pencere = activity.getWindow().getDecorView();
		Bitmap resim = Bitmap.createBitmap(pencere.getWidth(), pencere.getHeight(), Bitmap.Config.ARGB_8888);
		pencere.draw(new Canvas(resim));
		try (FileOutputStream dosya = new FileOutputStream("target/screen.png"))
		{
			resim.compress(Bitmap.CompressFormat.PNG, 100, dosya);
		}
		for (String satir : satirlar())
		{
			System.out.println(satir);
		}
	}
}
