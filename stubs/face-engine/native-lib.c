/*
 * Stand-in for the face engine native library "native-lib" that
 * cn.com.talletia.facerecognize.util.SystemUtils loads (a JNI library of the product, not to be had
 * here). A plain engine: a frame's "feature" is the mean brightness of 128 horizontal bands of its
 * Y plane; registering stores that feature as face <id> under the given folder, recognizing compares
 * a frame's feature with the stored one. Built by stubs/face-engine/build.sh into target/native.
 */
#include <jni.h>
#include <math.h>
#include <stdio.h>
#include <string.h>
#include <unistd.h>

#define FEATURE_LEN 128
#define MATCH_DISTANCE 0.25f

static char engine_path[1024];
static int engine_instance = -1;
static float last_feature[FEATURE_LEN];

static void face_file(char *out, size_t n, const char *path, int id) {
    snprintf(out, n, "%s/face_%d.dat", path, id);
}

static int next_id(const char *path) {
    char f[1100];
    int id = 1;
    snprintf(f, sizeof f, "%s/next_id", path);
    FILE *in = fopen(f, "r");
    if (in) {
        if (fscanf(in, "%d", &id) != 1) id = 1;
        fclose(in);
    }
    FILE *out = fopen(f, "w");
    if (!out) return -1;
    fprintf(out, "%d", id + 1);
    fclose(out);
    return id;
}

static int store_feature(const char *path, const float *feature) {
    int id = next_id(path);
    if (id < 0) return -1;
    char f[1100];
    face_file(f, sizeof f, path, id);
    FILE *out = fopen(f, "wb");
    if (!out) return -1;
    size_t n = fwrite(feature, sizeof(float), FEATURE_LEN, out);
    fclose(out);
    return n == FEATURE_LEN ? id : -1;
}

static int load_feature(const char *path, int id, float *feature) {
    char f[1100];
    face_file(f, sizeof f, path, id);
    FILE *in = fopen(f, "rb");
    if (!in) return 0;
    size_t n = fread(feature, sizeof(float), FEATURE_LEN, in);
    fclose(in);
    return n == FEATURE_LEN;
}

static void frame_feature(const jbyte *nv21, int width, int height, float *feature) {
    for (int b = 0; b < FEATURE_LEN; b++) {
        int y0 = b * height / FEATURE_LEN, y1 = (b + 1) * height / FEATURE_LEN;
        double sum = 0;
        long count = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = 0; x < width; x++) {
                sum += (unsigned char) nv21[(long) y * width + x];
                count++;
            }
        }
        feature[b] = count ? (float) (sum / count / 255.0) : 0.f;
    }
}

JNIEXPORT jint JNICALL Java_cn_com_talletia_facerecognize_util_SystemUtils_initEngineJNI(
        JNIEnv *env, jclass cls, jstring pkid, jint instanceId, jint width, jint height, jint liveness) {
    const char *p = (*env)->GetStringUTFChars(env, pkid, 0);
    snprintf(engine_path, sizeof engine_path, "%s", p);
    (*env)->ReleaseStringUTFChars(env, pkid, p);
    engine_instance = instanceId;
    return 0;
}

JNIEXPORT void JNICALL Java_cn_com_talletia_facerecognize_util_SystemUtils_releaseEngineJNI(JNIEnv *env, jclass cls) {
    engine_instance = -1;
}

/* Register mode (instance -1): stores the frame's face, returns its id. Recognition: the instance's
 * id when the frame matches the stored face, else -1. */
JNIEXPORT jint JNICALL Java_cn_com_talletia_facerecognize_util_SystemUtils_registerJNI(
        JNIEnv *env, jclass cls, jbyteArray nv21, jint width, jint height, jint facePosIndex) {
    jsize len = (*env)->GetArrayLength(env, nv21);
    if (width <= 0 || height <= 0 || len < (jsize) width * height) return -1;
    jbyte *data = (*env)->GetByteArrayElements(env, nv21, 0);
    frame_feature(data, width, height, last_feature);
    (*env)->ReleaseByteArrayElements(env, nv21, data, JNI_ABORT);
    if (engine_instance == -1) {
        return store_feature(engine_path, last_feature);
    }
    float stored[FEATURE_LEN];
    if (!load_feature(engine_path, engine_instance, stored)) return -1;
    double d = 0;
    for (int i = 0; i < FEATURE_LEN; i++) d += (stored[i] - last_feature[i]) * (stored[i] - last_feature[i]);
    return sqrt(d) <= MATCH_DISTANCE ? engine_instance : -1;
}

JNIEXPORT jint JNICALL Java_cn_com_talletia_facerecognize_util_SystemUtils_deleteUser(
        JNIEnv *env, jclass cls, jstring path, jint userId) {
    const char *p = (*env)->GetStringUTFChars(env, path, 0);
    char f[1100];
    face_file(f, sizeof f, p, userId);
    (*env)->ReleaseStringUTFChars(env, path, p);
    return unlink(f) == 0 ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_cn_com_talletia_facerecognize_util_SystemUtils_zteAddFaceFeatureInfo(
        JNIEnv *env, jclass cls, jstring path, jfloatArray faceData, jint version) {
    if ((*env)->GetArrayLength(env, faceData) < FEATURE_LEN) return -1;
    float feature[FEATURE_LEN];
    (*env)->GetFloatArrayRegion(env, faceData, 0, FEATURE_LEN, feature);
    const char *p = (*env)->GetStringUTFChars(env, path, 0);
    int id = store_feature(p, feature);
    (*env)->ReleaseStringUTFChars(env, path, p);
    return id;
}

JNIEXPORT jint JNICALL Java_cn_com_talletia_facerecognize_util_SystemUtils_zteGetFaceFeatureLabel(JNIEnv *env, jclass cls) {
    return 1;
}

JNIEXPORT jint JNICALL Java_cn_com_talletia_facerecognize_util_SystemUtils_zteGetRegisterInfo(
        JNIEnv *env, jclass cls, jstring path, jint userId) {
    const char *p = (*env)->GetStringUTFChars(env, path, 0);
    char f[1100];
    face_file(f, sizeof f, p, userId);
    (*env)->ReleaseStringUTFChars(env, path, p);
    return access(f, R_OK) == 0 ? 1 : 0;
}

JNIEXPORT jfloatArray JNICALL Java_cn_com_talletia_facerecognize_util_SystemUtils_getFaceFeatureNative(JNIEnv *env, jclass cls) {
    jfloatArray out = (*env)->NewFloatArray(env, FEATURE_LEN);
    (*env)->SetFloatArrayRegion(env, out, 0, FEATURE_LEN, last_feature);
    return out;
}

/* Bitmap pixels are out of reach here: the frame is left mid-grey. */
JNIEXPORT void JNICALL Java_cn_com_talletia_facerecognize_util_SystemUtils_convert(
        JNIEnv *env, jclass cls, jobject bitmap, jint width, jint height, jbyteArray buffer) {
    jsize len = (*env)->GetArrayLength(env, buffer);
    jbyte *data = (*env)->GetByteArrayElements(env, buffer, 0);
    memset(data, 128, len);
    (*env)->ReleaseByteArrayElements(env, buffer, data, 0);
}
