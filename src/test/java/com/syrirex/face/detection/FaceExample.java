package com.syrirex.face.detection;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Example, with Robolectric as the host: mvn test -Dtest=FaceExample -Dimage=PATH
 * prints the faces found in the image at PATH and writes the first, 240x240, to target/face.jpg.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceExample {

	@Test
	public void run() throws Exception {
		// Requires -Dimage=PATH; there is no fallback image.
		Bitmap bitmap = BitmapFactory.decodeFile(System.getProperty("image"));
		AEYEFaceUtil faceUtil = AEYEFaceUtil.getFaceInstance();
		faceUtil.AEYE_Init_Face(RuntimeEnvironment.getApplication());
		Rect[] faces = faceUtil.AEYE_Search_Face(bitmap);
		if (faces == null) {
			System.out.println("No face found");
		} else {
			for (Rect face : faces) {
				System.out.println(face);
			}
		}
		String image = faceUtil.AEYE_FaceImage(bitmap);
		// "-1" means no face was cut out; anything else is Base64 JPEG.
		if (image.equals("-1")) {
			System.out.println(image);
		} else {
			// Files.write needs the target directory to exist, which a Maven build creates.
			Files.write(Paths.get("target/face.jpg"), Base64.decode(image, Base64.DEFAULT));
			System.out.println("Wrote target/face.jpg");
		}
		// Release only after both the search and the cut-out, which need the initialised state.
		faceUtil.AEYE_Release_Face();
	}
}
