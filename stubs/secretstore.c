/* Stand-in for the native library behind unnamed.NativeSecretStore, which can't be had: it keeps one string per
 * slot in memory. stl_ael reads a slot ("" when empty), stl_aem stores and returns what is kept, stl_aen writes and
 * returns whether it could. */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define SLOTS 64
static char *slots[SLOTS];

static jboolean put(JNIEnv *env, jint slot, jstring value) {
    if (slot < 0 || slot >= SLOTS || value == NULL) return JNI_FALSE;
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    free(slots[slot]);
    slots[slot] = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
    return JNI_TRUE;
}

JNIEXPORT jstring JNICALL Java_unnamed_NativeSecretStore_stl_1ael(JNIEnv *env, jobject self, jobject app, jint slot) {
    if (slot < 0 || slot >= SLOTS) return NULL;
    return (*env)->NewStringUTF(env, slots[slot] ? slots[slot] : "");
}

JNIEXPORT jstring JNICALL Java_unnamed_NativeSecretStore_stl_1aem(JNIEnv *env, jobject self, jobject app, jint slot,
                                                                 jstring value) {
    return put(env, slot, value) ? (*env)->NewStringUTF(env, slots[slot]) : NULL;
}

JNIEXPORT jboolean JNICALL Java_unnamed_NativeSecretStore_stl_1aen(JNIEnv *env, jobject self, jobject app, jint slot,
                                                                  jstring value) {
    return put(env, slot, value);
}
