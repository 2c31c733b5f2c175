/*
 * Checks the box arithmetic of UtilImageProcess with fixed rectangles and image sizes, comparing
 * exact results. The resize helper also checks the success flag that resize reports.
 */
package com.syrirex.face.detection;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilImageProcessTest {

	private static Rect resize(Rect src, int imgWidth, int imgHeight, boolean success) {
		// resize reports through a one-element array whether the box fitted without shifting or
		// clamping.
		boolean[] bSuccess = new boolean[1];
		Rect dst = UtilImageProcess.resize(src, imgWidth, imgHeight, bSuccess);
		assertEquals(success, bSuccess[0]);
		return dst;
	}

	@Test
	public void resizeGrowsBoxAboutCentreIntoSquare() {
		// The 100x120 box becomes a 180x180 square, still centred horizontally on x=300.
		assertEquals(new Rect(210, 152, 390, 332), resize(new Rect(250, 200, 350, 320), 640, 480, true));
	}

	@Test
	public void resizeShiftsOrClampsBoxIntoImage() {
		// at the left and top edges: shifted inside
		assertEquals(new Rect(0, 0, 180, 180), resize(new Rect(0, 0, 100, 100), 640, 480, false));
		// grown wider and taller than the image: clamped to it, then squared
		assertEquals(new Rect(0, 0, 76, 76), resize(new Rect(10, 10, 90, 70), 100, 80, false));
	}

	@Test
	public void getFaceRectScalesLongerSideToImageWidth() {
		// Relative to the second rect, the face sits at (50,20) with side 100, and every value is
		// halved.
		assertEquals(new Rect(25, 10, 75, 60),
				UtilImageProcess.getFaceRect(new Rect(150, 120, 250, 220), new Rect(100, 100, 580, 400)));
	}

	@Test
	public void enlargeGives240x240() {
		// A non-square 92x60 input still comes out 240x240.
		Bitmap enlarged = UtilImageProcess.enlarge(Bitmap.createBitmap(92, 60, Bitmap.Config.ARGB_8888));
		assertEquals(240, enlarged.getWidth());
		assertEquals(240, enlarged.getHeight());
	}

	@Test
	public void getFaceDrawRectMapsOntoPicture() {
		// x values double (512/256), and y values grow by 384/256 = 1.5, so 31 gives 46.5, rounded
		// to 47.
		assertEquals(new Rect(172, 47, 276, 125),
				UtilImageProcess.getFaceDrawRect(new Rect(86, 31, 138, 83), 256, 256, 384, 512));
	}
}
