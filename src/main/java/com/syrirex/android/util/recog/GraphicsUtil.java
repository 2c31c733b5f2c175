/*
 * Wraps a native face detection library, loaded when the class initializes; callers use the shared
 * instance, calling RecogInit before DetectFaces and RecogDestroy afterwards.
 */
package com.syrirex.android.util.recog;

import android.graphics.Rect;

public class GraphicsUtil {

	protected static GraphicsUtil m_Instance = null;

	static {
		System.loadLibrary("FaceDetection");
	}

	public native boolean RecogInit(); /*初始化人脸检测模块*/

	public native Rect[] DetectFaces(byte[] image, int w, int h,
			int[] Faceinfo); /*人脸检测接口，可检测多个*/

	public native void RecogDestroy(); /*释放人脸算法库*/

	public static GraphicsUtil getInstance() {
		if (m_Instance == null) {
			m_Instance = new GraphicsUtil();
		}
		return m_Instance;
	}

}
