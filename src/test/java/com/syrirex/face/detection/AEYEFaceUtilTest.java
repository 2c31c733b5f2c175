/*
 * Exercises AEYEFaceUtil under Robolectric, using the astronaut.jpg test resource as a photo with
 * one known face. Searching only works between a successful AEYE_Init_Face, which returns 0, and
 * AEYE_Release_Face; outside that window the search returns null. The tests check that bitmap
 * search and grey-byte search find the same face box. They also check that AEYE_FaceImage returns
 * a Base64 JPEG crop, or the string "-1" for a blank bitmap.
 */
package com.syrirex.face.detection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AEYEFaceUtilTest {

	private Bitmap astronaut() {
		return BitmapFactory.decodeStream(getClass().getResourceAsStream("/astronaut.jpg"));
	}

	/**
	 * Asserts that init returns 0, so a later failure points at search or cropping rather than at
	 * setup.
	 */
	private static AEYEFaceUtil initialised() {
		AEYEFaceUtil faceUtil = new AEYEFaceUtil();
		assertEquals(0, faceUtil.AEYE_Init_Face(RuntimeEnvironment.getApplication()));
		return faceUtil;
	}

	/** One face, near (86,31)-(138,83) in the photo. */
	private static void assertHerFace(Rect[] faces) {
		assertEquals(1, faces.length);
		Rect face = faces[0];
		// Each edge may be off by up to 4 pixels, and the failure message is the found rectangle.
		assertTrue(face.toString(), Math.abs(face.left - 86) <= 4 && Math.abs(face.top - 31) <= 4
				&& Math.abs(face.right - 138) <= 4 && Math.abs(face.bottom - 83) <= 4);
	}

	@Test
	public void searchesBitmapOnlyAfterInit() {
		AEYEFaceUtil faceUtil = new AEYEFaceUtil();
		// Before init, search gives null rather than throwing.
		assertNull(faceUtil.AEYE_Search_Face(astronaut()));
		assertEquals(0, faceUtil.AEYE_Init_Face(RuntimeEnvironment.getApplication()));
		assertHerFace(faceUtil.AEYE_Search_Face(astronaut()));
	}

	@Test
	public void searchesGrayData() {
		Bitmap bitmap = astronaut();
		AEYEFaceUtil faceUtil = initialised();
		assertHerFace(faceUtil.AEYE_Search_Face(faceUtil.get_gray(bitmap), bitmap.getWidth(), bitmap.getHeight()));
		Bitmap red = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		// get_gray yields one byte per pixel, so a 1x1 pure red bitmap gives the single value 76.
		assertArrayEquals(new byte[] {76}, faceUtil.get_gray(red));
	}

	@Test
	public void cutsOutFaceAsBase64Jpeg() {
		AEYEFaceUtil faceUtil = initialised();
		byte[] jpeg = Base64.decode(faceUtil.AEYE_FaceImage(astronaut()), Base64.DEFAULT);
		// 0xFF 0xD8 is the JPEG start-of-image marker, so the decoded Base64 is a JPEG.
		assertTrue(jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
		Bitmap face = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		assertEquals(240, face.getWidth());
		assertEquals(240, face.getHeight());
		// A blank bitmap with no face gives the string "-1", not null.
		assertEquals("-1", faceUtil.AEYE_FaceImage(Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void releaseStopsSearchUntilInitAgain() {
		AEYEFaceUtil faceUtil = initialised();
		faceUtil.AEYE_Release_Face();
		assertNull(faceUtil.AEYE_Search_Face(astronaut()));
		assertEquals(0, faceUtil.AEYE_Init_Face(RuntimeEnvironment.getApplication()));
		assertHerFace(faceUtil.AEYE_Search_Face(astronaut()));
	}
}
