/* Stand-in for the app's native key vault (libvault): it holds no values of its own and hands
 * co.evvora.stylee.KeysImpl this machine's settings, STYLEE_API_KEY and STYLEE_API_HOST, Base64-encoded. */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static jstring base64_env(JNIEnv *env, const char *name) {
    static const char abc[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    const char *value = getenv(name);
    const unsigned char *in = (const unsigned char *) (value ? value : "");
    size_t n = strlen((const char *) in), o = 0;
    char *out = malloc(4 * ((n + 2) / 3) + 1);
    if (out == NULL) return NULL;
    for (size_t i = 0; i < n; i += 3) {
        unsigned v = in[i] << 16 | (i + 1 < n ? in[i + 1] << 8 : 0) | (i + 2 < n ? in[i + 2] : 0);
        out[o++] = abc[v >> 18 & 63];
        out[o++] = abc[v >> 12 & 63];
        out[o++] = i + 1 < n ? abc[v >> 6 & 63] : '=';
        out[o++] = i + 2 < n ? abc[v & 63] : '=';
    }
    out[o] = '\0';
    jstring result = (*env)->NewStringUTF(env, out);
    free(out);
    return result;
}

JNIEXPORT jstring JNICALL Java_co_evvora_stylee_KeysImpl_getApiKey(JNIEnv *env, jobject thiz) {
    (void) thiz;
    return base64_env(env, "STYLEE_API_KEY");
}

JNIEXPORT jstring JNICALL Java_co_evvora_stylee_KeysImpl_getApiHost(JNIEnv *env, jobject thiz) {
    (void) thiz;
    return base64_env(env, "STYLEE_API_HOST");
}
