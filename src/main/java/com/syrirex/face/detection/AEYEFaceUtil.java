/*
 * Runs face detection through the native wrapper and turns a detected face into a Base64 JPEG. The
 * shared instance keeps the init result in a field, so AEYE_Init_Face must succeed before either
 * search method calls the detector. Bitmaps become one gray byte per pixel before detection.
 * AEYE_FaceImage halves the bitmap first, then crops and scales the first face found.
 */
package com.syrirex.face.detection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Base64;
import android.util.Log;

import com.syrirex.android.util.recog.GraphicsUtil;

import java.io.ByteArrayOutputStream;

public class AEYEFaceUtil {

	private static AEYEFaceUtil mAeyeFaceUtil;
	private String TAG = "AEYEFaceUtil";
	/**
	 * Starts at 1 (not initialized); set to 0 only by a successful AEYE_Init_Face and checked by
	 * both search methods.
	 */
	int result = 1;  /*初始化状态*/

	public static AEYEFaceUtil getFaceInstance() {
		if (mAeyeFaceUtil == null) {
			mAeyeFaceUtil = new AEYEFaceUtil();
		}
		return mAeyeFaceUtil;
	}

	/**
	 * 初始化人脸算法库
	 * @param mContext
	 * @return 0 成功，1 失败
	 */
	public int AEYE_Init_Face(Context mContext) {

		//首先算法库初始化
		boolean initSuccess = GraphicsUtil.getInstance().RecogInit();
		result = initSuccess ? 0 : 1;
		Log.e(TAG, "人脸初始化结果" + result);
		return result;
	}

	/**
	 *      人脸查找
	 * @param grayData 灰度数据
	 * @return
	 */
	public Rect[] AEYE_Search_Face(byte[] grayData,int w, int h) {

		Rect[] mRects = null;
		if (result != 0) {
			Log.e(TAG, "调用人脸检测之前，请先初始化人脸算法库");
			return mRects;
		}
		// grayData must hold w*h bytes, one per pixel, row by row, as get_gray produces; the
		// one-element array goes in as Faceinfo and is not read back.
		mRects = GraphicsUtil.getInstance().DetectFaces(grayData,w,h, new int[1]);
		Log.e(TAG, "人脸位置" + mRects);
		return mRects;
	}

	/**      
	 * 此方法可用來將Bitmap影像轉換成灰度資料
	 * @param ori_image 原始影像
	 * @return byte[] 灰度資料
	 */
	   public byte[] get_gray(Bitmap ori_image){
	   	int ori_image_width = ori_image.getWidth();
	       int ori_image_height = ori_image.getHeight();
	       int[] ori_pixels = new int[ori_image_width * ori_image_height];
	       int r, g, b = 0;
	       ori_image.getPixels(ori_pixels, 0, ori_image_width, 0, 0, ori_image_width,  
	           ori_image_height);

	       byte[] pixels = new byte[ori_image_width * ori_image_height];

	       for (int i=0;i<ori_image_height;i++) {
	           for (int j=0;j<ori_image_width;j++) {
	               //get one pixel color
	               int pixColor = ori_pixels[ori_image_width * i + j];
	               // The alpha byte is dropped; only the red, green and blue bytes of each ARGB
	               // pixel are used.
	               r = (pixColor & 0x00FF0000 ) >> 16;
	               g = (pixColor & 0x0000FF00 ) >> 8;
	               b = pixColor & 0x000000FF ;
	               // Weighted luma sum; white (255,255,255) gives 255.0, which casts to the signed
	               // byte -1, i.e. 255 when read unsigned.
	               pixels[ori_image_width * i + j] = (byte)(0.299*r + 0.587*g + 0.114*b);
	           }
	       }
	       return pixels;
	   }
	
	/**
	 * 首先需要将位图转化成算法库能识别的格式，然后调用接口函数查找人脸
	 * @param mBitmap
	 * @return
	 */
	public Rect[] AEYE_Search_Face(Bitmap mBitmap) {
		Rect[] mRects = null;

		if(!mBitmap.getConfig().equals("RGB_565")){
			mBitmap = mBitmap.copy(Bitmap.Config.RGB_565, true);
		}
		
		if (result != 0) {
			Log.e(TAG, "调用人脸检测之前，请先初始化人脸算法库");
			return mRects;
		}
		mRects = GraphicsUtil.getInstance().DetectFaces(get_gray(mBitmap), mBitmap.getWidth(),mBitmap.getHeight(), new int[1]);
		Log.e(TAG, "人脸位置" + mRects);
		return mRects;
	}
	public String AEYE_FaceImage(Bitmap mBitmap){
		ByteArrayOutputStream bos = new ByteArrayOutputStream( );
		if(!mBitmap.getConfig().equals("RGB_565")){
			mBitmap = mBitmap.copy(Bitmap.Config.RGB_565, true);
		}
		Bitmap halfBitmap = halveBitmap(mBitmap);
		Rect[] mRect = AEYE_Search_Face(halfBitmap);
		// Null means detection was skipped or the native call returned no array; the caller gets
		// the string -1 instead of image data.
		if(mRect == null){
			return "-1";
		}
		return getBase64FromBitmap(CutoutImage(halfBitmap, mRect),bos);
	}
	private Bitmap halveBitmap(Bitmap bitMap){
		int oldWidth = bitMap.getWidth();
		int oldHeight = bitMap.getHeight();
		
		// Integer division, so odd sizes round down: 641x481 becomes 320x240.
		int newWidth = oldWidth / 2;
		int newHeight = oldHeight / 2;
		
		float scaleWidth = (float)newWidth / oldWidth;  
		float scaleHeight = (float)newHeight / oldHeight;  
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		
		return Bitmap.createBitmap(bitMap, 0, 0, oldWidth, oldHeight, 
				matrix, true); 
	}
	private Bitmap CutoutImage(Bitmap bitmap, Rect[] rect){
		boolean[] bSuccess = new boolean[1];
		// Only the first detected face is used; it is enlarged about its centre, clamped to the
		// bitmap and squared, and bSuccess is not checked.
		Rect faceRect = UtilImageProcess.resize(rect[0], bitmap.getWidth(), bitmap.getHeight(), bSuccess);
		Bitmap cutBitmap = Bitmap.createBitmap(bitmap, faceRect.left, faceRect.top, faceRect.width(),
				faceRect.height());
		return UtilImageProcess.enlarge(cutBitmap);
	}
	/**
     * 获得face的base64
     *
     * @param bitmap
     * @param bos
     * @return
     */
    public static String getBase64FromBitmap(Bitmap bitmap, ByteArrayOutputStream bos) {
        // Writes JPEG at quality 85 into bos, after anything already there, and encodes all of bos
        // as one line of Base64.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, bos);
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }
	/**
	 *      释放人脸算法库
	 */
	public void AEYE_Release_Face() {

		GraphicsUtil.getInstance().RecogDestroy();
	}
}
