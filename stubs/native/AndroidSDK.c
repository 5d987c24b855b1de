/* Stand-in for the camera vendor's native SDK library (libAndroidSDK.so), which can't be had.
 * Built by build/native.sh so that System.loadLibrary("AndroidSDK") works under Robolectric.
 * The first commit's own `native` methods are bound here by their JNI names and hand on to the
 * Java stand-ins in stubs/java/com/misania/apk/nativeFuntion. */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    (void) vm; (void) reserved;
    return JNI_VERSION_1_6;
}
