// Stand-in for the app's native keys-lib (JNI): card keys, test-card data, the sale-point public key and md5.
//
// Written for this project from the Kotlin callers (the `external fun`s of
// troikasdk/mfc/MfcReadWriterImpl.kt, troikasdk/salepointbridge/SalePointBridgeHelp.kt and
// troikasdk/utils/Utility); it holds none of the product's keys and decodes none of its strings.
// Built by the Maven build (build/keys-lib.groovy, phase generate-resources) with gcc and the JDK's
// include dirs into target/native/libkeys-lib.so; tests and the start find it through
// -Djava.library.path (surefire argLine, .mvn/jvm.config), so System.loadLibrary("keys-lib") works.
//
// KEY SCHEME (the stand-in card image must use the same keys; the replacement server's transport keys follow it too):
//   keyBySector(sector, useAsKeyB, usingTestKeys) returns 6 bytes as 12 upper-case hex digits, s = |sector| (0..15):
//     byte 0 = kind | s, bytes 1..4 = 00 00 00 00 (byte 1 = 01 for the test set, usingTestKeys = true), byte 5 = s;
//     kind = A0 for key A, B0 for key B (sector >= 0: the card's own keys);
//            C0 for key A, D0 for key B (sector < 0: the probe keys of other card families, asked as keyBySector(-4 / -7, ...)).
//   e.g. sector 4, key A: A40000000004; sector 8, key B: B80000000008; sector 4, key A, test set: A40100000004.
// getTestUID(): the 7-byte UID 04112233445566 of the test card.
// getSectorTestData(sector): the test card's sector as 64 bytes in hex (three data blocks of zeros, then
//   the trailer: own key A, access bits FF 07 80 69, own key B) for sectors 1, 4, 7, 8 and 15;
//   81 gives sector 8 with its first block all FF (the broken card); any other sector gives "".
// getPublicKeyString(version): the same key for every version: the public half of the RSA key pair
//   made for this stand-in (openssl, 2048 bits) in SSH wire form (string "ssh-rsa", e, n) as hex,
//   which CryptoUtils.parseSshPublicKey reads. Its private half is stubs/keys-lib/sale-point-private-key.pem,
//   for the replacement server (RSA/ECB/OAEPWithSHA1AndMGF1Padding, as CryptoUtils.encryptRsa uses).
// md5(input): the real MD5 (RFC 1321) of the input's UTF-8 bytes, as 32 lower-case hex digits.
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static const char PUBLIC_KEY_HEX[] =
    "000000077373682D727361000000030100010000010100B5132A8777A4EE8BDD"
    "47DDFD92425BA50302613C476783714034367D30A0D4F6805DA2FF0BFDE1DC2E"
    "DF107F10A8FB6A85CFEE99BA5BE0312DC6DEDBDAECE3621C6B9954B087476650"
    "9A610F422093AF26DF07E823A760B2C9F546868C4CEF066B15E9F726507CE79B"
    "7FFA6111C961CC2D8F89A8A246D9453377362274418862BCF195273169A5D341"
    "AA7235DBFF591764414283135FBC96B55073B54B5E34BC6E0917F2141AC1C3C3"
    "6AD4A0CB8F4EBA140075D8C56E940C9B688DFD4BE6E15572014A7E71A6624E79"
    "99E67FE244CFB9C63282E73EFE25CBFDA13CDD8DA74EA2592C3F88EA2166E782"
    "8E04AB298F95FC2A2E44142177E06C157124757729B279";

static void key_hex(int sector, int keyB, int testSet, char out[13]) {
    unsigned int s = (unsigned int) (sector < 0 ? -sector : sector) & 0xFF;
    unsigned int kind = sector < 0 ? (keyB ? 0xD0 : 0xC0) : (keyB ? 0xB0 : 0xA0);
    sprintf(out, "%02X%02X000000%02X", kind | (s & 0x0F), testSet ? 1 : 0, s);
}

JNIEXPORT jstring JNICALL
Java_by_sydetro_android_troika_troikasdk_mfc_MfcReadWriterImpl_keyBySector(
        JNIEnv *env, jobject self, jint sector, jboolean useAsKeyB, jboolean usingTestKeys) {
    char key[13];
    key_hex(sector, useAsKeyB == JNI_TRUE, usingTestKeys == JNI_TRUE, key);
    return (*env)->NewStringUTF(env, key);
}

JNIEXPORT jstring JNICALL
Java_by_sydetro_android_troika_troikasdk_mfc_MfcReadWriterImpl_getTestUID(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "04112233445566");
}

JNIEXPORT jstring JNICALL
Java_by_sydetro_android_troika_troikasdk_mfc_MfcReadWriterImpl_00024Companion_getSectorTestData(
        JNIEnv *env, jobject self, jint sector) {
    char out[129];
    char keyA[13], keyB[13];
    int s = sector == 81 ? 8 : sector;
    if (s != 1 && s != 4 && s != 7 && s != 8 && s != 15) {
        return (*env)->NewStringUTF(env, "");
    }
    memset(out, '0', 96);
    if (sector == 81) {
        memset(out, 'F', 32);
    }
    key_hex(s, 0, 0, keyA);
    key_hex(s, 1, 0, keyB);
    sprintf(out + 96, "%sFF078069%s", keyA, keyB);
    return (*env)->NewStringUTF(env, out);
}

JNIEXPORT jstring JNICALL
Java_by_sydetro_android_troika_troikasdk_salepointbridge_SalePointBridgeHelp_getPublicKeyString(
        JNIEnv *env, jobject self, jint version) {
    return (*env)->NewStringUTF(env, PUBLIC_KEY_HEX);
}

/* MD5 as RFC 1321 describes it. */
static uint32_t rotl(uint32_t x, int c) { return (x << c) | (x >> (32 - c)); }

static void md5_digest(const unsigned char *msg, size_t len, unsigned char digest[16]) {
    static const int shift[64] = {
        7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22,
        5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20,
        4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23,
        6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21 };
    uint32_t k[64], h[4] = { 0x67452301, 0xefcdab89, 0x98badcfe, 0x10325476 };
    size_t padded = ((len + 8) / 64 + 1) * 64, off;
    unsigned char *buf = calloc(padded, 1);
    uint64_t bits = (uint64_t) len * 8;
    int i;
    for (i = 0; i < 64; i++) {
        k[i] = (uint32_t) (fabs(sin(i + 1.0)) * 4294967296.0);
    }
    memcpy(buf, msg, len);
    buf[len] = 0x80;
    for (i = 0; i < 8; i++) {
        buf[padded - 8 + i] = (unsigned char) (bits >> (8 * i));
    }
    for (off = 0; off < padded; off += 64) {
        uint32_t w[16], a = h[0], b = h[1], c = h[2], d = h[3];
        for (i = 0; i < 16; i++) {
            const unsigned char *p = buf + off + 4 * i;
            w[i] = (uint32_t) p[0] | ((uint32_t) p[1] << 8) | ((uint32_t) p[2] << 16) | ((uint32_t) p[3] << 24);
        }
        for (i = 0; i < 64; i++) {
            uint32_t f;
            int g;
            if (i < 16) { f = (b & c) | (~b & d); g = i; }
            else if (i < 32) { f = (d & b) | (~d & c); g = (5 * i + 1) % 16; }
            else if (i < 48) { f = b ^ c ^ d; g = (3 * i + 5) % 16; }
            else { f = c ^ (b | ~d); g = (7 * i) % 16; }
            f = f + a + k[i] + w[g];
            a = d; d = c; c = b;
            b = b + rotl(f, shift[i]);
        }
        h[0] += a; h[1] += b; h[2] += c; h[3] += d;
    }
    free(buf);
    for (i = 0; i < 16; i++) {
        digest[i] = (unsigned char) (h[i / 4] >> (8 * (i % 4)));
    }
}

JNIEXPORT jstring JNICALL
Java_by_sydetro_android_troika_troikasdk_utils_Utility_md5(JNIEnv *env, jobject self, jstring input) {
    unsigned char digest[16];
    char hex[33];
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    jmethodID getBytes = (*env)->GetMethodID(env, stringClass, "getBytes", "(Ljava/lang/String;)[B");
    jbyteArray bytes = (jbyteArray) (*env)->CallObjectMethod(env, input, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
    jsize len;
    jbyte *data;
    int i;
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    len = (*env)->GetArrayLength(env, bytes);
    data = (*env)->GetByteArrayElements(env, bytes, NULL);
    md5_digest((const unsigned char *) data, (size_t) len, digest);
    (*env)->ReleaseByteArrayElements(env, bytes, data, JNI_ABORT);
    for (i = 0; i < 16; i++) {
        sprintf(hex + 2 * i, "%02x", digest[i]);
    }
    return (*env)->NewStringUTF(env, hex);
}
