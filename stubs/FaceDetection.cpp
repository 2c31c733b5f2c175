// Stand-in for libFaceDetection, the native face algorithm library, which can't be had here.
// It holds the JNI functions of com.syrirex.android.util.recog.GraphicsUtil and hands the
// detection to OpenCV's Haar cascade face detector (Debian's libopencv-objdetect-dev and opencv-data).
#include <jni.h>
#include <opencv2/objdetect.hpp>

static cv::CascadeClassifier detector;

extern "C" JNIEXPORT jboolean JNICALL
Java_com_syrirex_android_util_recog_GraphicsUtil_RecogInit(JNIEnv *, jobject) {
	return detector.load("/usr/share/opencv4/haarcascades/haarcascade_frontalface_default.xml");
}

// image holds w*h gray bytes, row-major; gives one Rect per face, or null where none is found
extern "C" JNIEXPORT jobjectArray JNICALL
Java_com_syrirex_android_util_recog_GraphicsUtil_DetectFaces(JNIEnv *env, jobject, jbyteArray image,
		jint w, jint h, jintArray Faceinfo) {
	if (detector.empty()) {
		return NULL;
	}
	std::vector<cv::Rect> faces;
	jbyte *gray = env->GetByteArrayElements(image, NULL);
	detector.detectMultiScale(cv::Mat(h, w, CV_8UC1, gray), faces, 1.1, 3, 0, cv::Size(24, 24));
	env->ReleaseByteArrayElements(image, gray, JNI_ABORT);
	jint count = faces.size();
	env->SetIntArrayRegion(Faceinfo, 0, 1, &count);
	if (count == 0) {
		return NULL;
	}
	jclass rectClass = env->FindClass("android/graphics/Rect");
	jmethodID rectInit = env->GetMethodID(rectClass, "<init>", "(IIII)V");
	jobjectArray rects = env->NewObjectArray(count, rectClass, NULL);
	for (jint i = 0; i < count; i++) {
		const cv::Rect &f = faces[i];
		env->SetObjectArrayElement(rects, i,
				env->NewObject(rectClass, rectInit, f.x, f.y, f.x + f.width, f.y + f.height));
	}
	return rects;
}

extern "C" JNIEXPORT void JNICALL
Java_com_syrirex_android_util_recog_GraphicsUtil_RecogDestroy(JNIEnv *, jobject) {
	detector = cv::CascadeClassifier();
}
