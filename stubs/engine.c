/* Stand-in for the native game engine, which can't be had here. Each call that the app makes into
 * the engine is printed at once on Java's standard output with its arguments; calls succeed (0). */
#include <jni.h>
#include <stdio.h>

static void print(JNIEnv *env, const char *text) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, system,
        (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    jclass stream = (*env)->GetObjectClass(env, out);
    jstring line = (*env)->NewStringUTF(env, text);
    (*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, stream, "println", "(Ljava/lang/String;)V"), line);
    (*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, stream, "flush", "()V"));
}

static void printCall(JNIEnv *env, const char *name, int argc, int a, int b) {
    char text[96];
    if (argc == 0) snprintf(text, sizeof text, "engine: %s()", name);
    else if (argc == 1) snprintf(text, sizeof text, "engine: %s(%d)", name, a);
    else snprintf(text, sizeof text, "engine: %s(%d, %d)", name, a, b);
    print(env, text);
}

JNIEXPORT jint JNICALL Java_com_activity_PalGameActivity_nativeGetFlyMode(JNIEnv *env, jclass cls) {
    printCall(env, "nativeGetFlyMode", 0, 0, 0);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_activity_PalGameActivity_nativeLoadSlot(JNIEnv *env, jclass cls, jint slot) {
    printCall(env, "nativeLoadSlot", 1, slot, 0);
    return 0;
}

JNIEXPORT void JNICALL Java_com_activity_PalGameActivity_nativeHack(JNIEnv *env, jclass cls, jint type, jint money) {
    printCall(env, "nativeHack", 2, type, money);
}

JNIEXPORT void JNICALL Java_org_libsdl_app_SDLActivity_onNativeKeyDown(JNIEnv *env, jclass cls, jint keyCode) {
    printCall(env, "onNativeKeyDown", 1, keyCode, 0);
}

JNIEXPORT void JNICALL Java_org_libsdl_app_SDLActivity_onNativeKeyUp(JNIEnv *env, jclass cls, jint keyCode) {
    printCall(env, "onNativeKeyUp", 1, keyCode, 0);
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) return JNI_ERR;
    print(env, "engine: loaded");
    return JNI_VERSION_1_6;
}
