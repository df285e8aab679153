/*
 * Stand-in for libhellocpp.so, the native cocos2d-x game, which is not part of this project.
 * It implements ToaSdkManager's native methods; each writes one line to Android's log
 * (android.util.Log, tag hellocpp) naming the call and the arguments it received.
 */
#include <jni.h>
#include <stdio.h>

static void logLine(JNIEnv *env, const char *line)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "hellocpp"), (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_com_tordetix_toa_sdk_ToaSdkManager_initCallback(JNIEnv *env, jobject self, jboolean isSuccessInit)
{
	logLine(env, isSuccessInit ? "initCallback(true)" : "initCallback(false)");
}

JNIEXPORT void JNICALL Java_com_tordetix_toa_sdk_ToaSdkManager_loginCallback(JNIEnv *env, jobject self, jboolean isSuccessLogin)
{
	logLine(env, isSuccessLogin ? "loginCallback(true)" : "loginCallback(false)");
}

JNIEXPORT void JNICALL Java_com_tordetix_toa_sdk_ToaSdkManager_buyCallback(JNIEnv *env, jobject self, jint resultBuy, jstring externParam)
{
	char line[256];
	const char *param = externParam ? (*env)->GetStringUTFChars(env, externParam, NULL) : NULL;
	snprintf(line, sizeof line, "buyCallback(%d, %s)", (int) resultBuy, param ? param : "null");
	if (param)
		(*env)->ReleaseStringUTFChars(env, externParam, param);
	logLine(env, line);
}

JNIEXPORT void JNICALL Java_com_tordetix_toa_sdk_ToaSdkManager_exitGame(JNIEnv *env, jobject self)
{
	logLine(env, "exitGame()");
}
