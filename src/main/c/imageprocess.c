/* libimageprocess: the native side of com.sellara.camera.newfilter.JniUtils. */
#include "com_sellara_camera_newfilter_JniUtils.h"

/* Returns {width * factor, height * factor2}, the resized width and height. */
JNIEXPORT jfloatArray JNICALL Java_com_sellara_camera_newfilter_JniUtils_getResizeDimensJNI(
        JNIEnv *env, jclass cls, jobject context, jfloat factor, jfloat width, jfloat height,
        jfloat factor2) {
    jfloat dims[2] = {width * factor, height * factor2};
    jfloatArray result = (*env)->NewFloatArray(env, 2);
    if (result != NULL) {
        (*env)->SetFloatArrayRegion(env, result, 0, 2, dims);
    }
    return result;
}
