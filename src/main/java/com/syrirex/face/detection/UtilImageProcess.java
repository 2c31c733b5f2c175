/*
 * Geometry helpers for face crops: resize grows a detected face box by FACE_ZOOM_NUM about its
 * centre, keeps it inside the image and makes it square; enlarge scales a crop to IMAGE_WIDTH on
 * each side; getFaceRect and getFaceDrawRect map face boxes between coordinate spaces by scaling
 * with rounding.
 */
package com.syrirex.face.detection;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

public class UtilImageProcess {
	public static final double FACE_ZOOM_NUM = 1.8;

	public static final int IMAGE_WIDTH = 240;

    public static Rect resize(Rect src,int imgWidth, int imgHeight, boolean[] bSuccess){
        Rect dst = new Rect();
        int width = 0;
        int height = 0;
        int cx=0;
        int cy=0;

        
        cx = (src.right + src.left)/2;
        cy = (src.bottom + src.top)/2;
        // Example: src (100,100)-(200,200) in a 320x240 image gives cx=cy=150 and
        // width=height=180; no branch below fires, since 150+90=240 is not above 240.
        width = (int)((src.right - src.left)*FACE_ZOOM_NUM);
        height = (int)((src.bottom - src.top)*FACE_ZOOM_NUM);
        
        bSuccess[0] = true;
        
        //边界检测
        //cx
        if(cx-width/2<0 && cx+width/2>imgWidth){
        	cx = imgWidth/2;
            width = imgWidth;
            bSuccess[0] = false;
        }else if(cx-width/2<0){
        	cx = width/2;
        	bSuccess[0] = false;
        }else if(cx+width/2>imgWidth){
        	cx = imgWidth-width/2;
        	bSuccess[0] = false;
        }
        //cy
        if(cy-height/2<0 && cy+height/2>imgHeight){
        	cy = imgHeight/2;
            height = imgHeight;
            bSuccess[0] = false;
        }else if(cy-height/2<0){
        	cy = height/2;
        	bSuccess[0] = false;
        }else if(cy+height/2>imgHeight){
        	cy = imgHeight-height/2;
        	bSuccess[0] = false;
        }
        if(width>imgWidth){
            width = imgWidth;
            bSuccess[0] = false;
        }
        if(height>imgHeight){
            height = imgHeight;
            bSuccess[0] = false;
        }
        dst.left = cx-width/2>0? cx-width/2:0;
        // Edges past the image clamp to 0 or size-1; in the example right=240, but bottom=239
        // because 240 is not below 240.
        dst.right = cx+width/2<imgWidth? cx+width/2:imgWidth-1;
    	dst.top = cy-height/2>0? cy-height/2:0;
    	dst.bottom = cy+height/2<imgHeight? cy+height/2:imgHeight-1;
        
        // Both branches leave a square whose side is a multiple of 4 and no larger than either
        // span; in the example width 180 exceeds height 179, so the side is 176 and the result is
        // (60,60)-(236,236).
        width = ((dst.right - dst.left)/4)*4;
        height = ((dst.bottom - dst.top));
        if(width > height){
        	height = (height/4)*4;
        	width = height;
        }else{
        	height = width;
        }
        dst.right = dst.left + width;
        dst.bottom = dst.top + height;
        return dst;
    }

    /**
     * Maps src into the coordinates of srcResize, scaled so that its longer side is IMAGE_WIDTH
     * @param src
     * @param srcResize
     * @return
     */
    public static Rect getFaceRect(Rect src, Rect srcResize){
        Rect dst = new Rect();
        int width = srcResize.right - srcResize.left;
        int height = srcResize.bottom - srcResize.top;
        int maxlength = 0;
        if(width > height)
            maxlength = width;
        else
            maxlength = height;
        // Maps the longer side of srcResize to 240; e.g. a 480x360 srcResize gives 0.5.
        float scale = IMAGE_WIDTH*1.f/maxlength;
        
        dst.left = src.left - srcResize.left;
        dst.right = src.right - srcResize.left;
        dst.top = src.top - srcResize.top;
        dst.bottom = src.bottom - srcResize.top;
        // Adding 0.5 before the int cast rounds non-negative values to nearest.
        dst.left = (int)(scale*dst.left+0.5);
        dst.right = (int)(scale*dst.right+0.5);
        dst.top = (int)(scale*dst.top+0.5);
        dst.bottom = (int)(scale*dst.bottom+0.5);
        return dst;
    }
    
    public static Bitmap enlarge(Bitmap bitmap) {
        Bitmap resizeBmp = null;
        Matrix matrix = new Matrix();
        
		System.out.println(bitmap.getWidth() +"=="+ bitmap.getHeight() + "----------------->src");  
        
        // Each axis is scaled separately, so the result is 240x240 and a non-square input is
        // stretched.
        matrix.postScale((float)IMAGE_WIDTH / bitmap.getWidth(), (float)IMAGE_WIDTH / bitmap.getHeight());
        
        resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        
        System.out.println(resizeBmp.getWidth() +"=="+ resizeBmp.getHeight() + "----------------->resizeBmp");  
        
        return resizeBmp;
    }

    /**
     * Returns the rect in which to draw cur, a face in a src_Width x src_Hight image, on a picture
     * pic_Width wide and pic_Hight high
     * @return
     */
    public static Rect getFaceDrawRect(Rect cur, int src_Hight, int src_Width, int pic_Hight, int pic_Width){
        Rect ret = new Rect();
        // Heights come before widths in the parameters. E.g. a 240-wide source drawn on a 480-wide
        // picture gives scaleX 2.
        float scaleX = pic_Width*1.f/src_Width;
        float scaleY = pic_Hight*1.f/src_Hight;
        ret.left = (int)(scaleX*cur.left+0.5);
        ret.right = (int)(scaleX*cur.right+0.5);
        ret.top = (int)(scaleY*cur.top+0.5);
        ret.bottom = (int)(scaleY*cur.bottom+0.5);
        return ret;
    }
    
}
