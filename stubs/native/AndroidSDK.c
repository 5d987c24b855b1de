/* Stand-in for the camera vendor's native SDK library (libAndroidSDK.so), which can't be had.
 * Built by build/native.sh so that System.loadLibrary("AndroidSDK") works under Robolectric.
 * The first commit's own `native` methods (and CordonActivity's closeAllDevice, like its siblings')
 * are bound here by their JNI names and hand on to the
 * Java stand-ins in stubs/java/com/misania/apk/nativeFuntion. No exception is left pending for
 * the app: a failed lookup or call is cleared and answered with an empty result. */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define PKG "com/misania/apk/nativeFuntion/"

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    (void) vm; (void) reserved;
    return JNI_VERSION_1_6;
}

/* Calls cls.getInstant().name(args) with signature sig; returns the object result (or NULL). */
static jobject call(JNIEnv *env, const char *cls, const char *name, const char *sig, const jvalue *args) {
    char path[128], getter[160];
    jobject result = NULL;
    snprintf(path, sizeof path, PKG "%s", cls);
    snprintf(getter, sizeof getter, "()L" PKG "%s;", cls);
    jclass c = (*env)->FindClass(env, path);
    jmethodID instant = c ? (*env)->GetStaticMethodID(env, c, "getInstant", getter) : NULL;
    jobject o = instant ? (*env)->CallStaticObjectMethod(env, c, instant) : NULL;
    jmethodID m = o && !(*env)->ExceptionCheck(env) ? (*env)->GetMethodID(env, c, name, sig) : NULL;
    if (m) {
        char ret = strchr(sig, ')')[1];
        if (ret == 'L') result = (*env)->CallObjectMethodA(env, o, m, args);
        else if (ret == 'I') (*env)->CallIntMethodA(env, o, m, args);
        else (*env)->CallVoidMethodA(env, o, m, args);
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
        result = NULL;
    }
    return result;
}

JNIEXPORT jstring JNICALL
Java_com_misania_apk_activity_DownloadActivity_getDownloadInfoList(JNIEnv *env, jobject thiz) {
    (void) thiz;
    jobject list = call(env, "DownVideoManager", "getDownloadInfoList", "()Ljava/lang/String;", NULL);
    return list ? (jstring) list : (*env)->NewStringUTF(env, "");
}

JNIEXPORT void JNICALL
Java_com_misania_apk_activity_DownloadActivity_clearJSONList(JNIEnv *env, jobject thiz) {
    (void) thiz;
    call(env, "DownVideoManager", "clearJSONList", "()V", NULL);
}

JNIEXPORT void JNICALL
Java_com_misania_apk_activity_DownloadActivity_downloadVideo(JNIEnv *env, jobject thiz, jstring json) {
    (void) thiz;
    jvalue arg;
    arg.l = json;
    call(env, "PlaybackVideoPlayer", "downloadVideo", "(Ljava/lang/String;)I", &arg);
}

JNIEXPORT void JNICALL
Java_com_misania_apk_activity_RegionConfActivity_closeAllDevice(JNIEnv *env, jobject thiz) {
    (void) thiz;
    call(env, "LiveVideoPlayer", "closeAllDevice", "()V", NULL);
}

JNIEXPORT void JNICALL
Java_com_misania_apk_activity_ImageAdjustmentActivity_closeAllDevice(JNIEnv *env, jobject thiz) {
    (void) thiz;
    call(env, "LiveVideoPlayer", "closeAllDevice", "()V", NULL);
}

JNIEXPORT void JNICALL
Java_com_misania_apk_activity_CordonActivity_closeAllDevice(JNIEnv *env, jobject thiz) {
    (void) thiz;
    call(env, "LiveVideoPlayer", "closeAllDevice", "()V", NULL);
}
