/*
 * Stand-in for the native player/DRM library behind middleware.media.PlayerUtils' native methods
 * (README). It answers the calls the app makes: the device's identity read from this machine, and
 * a DRM session that, once initialised with a DRM server, derives content keys and signs dongle
 * URLs from that server, the device's DRM id and the request. Built by stubs/build.sh with gcc.
 */
#include <jni.h>
#include <dirent.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/utsname.h>
#include <unistd.h>

static char drm_server[256];
static int drm_type = -1;

/* The first line of a file, without its newline; 0 when the file can't be read or is empty. */
static int read_line(const char *path, char *out, size_t size) {
	FILE *f = fopen(path, "r");
	if (f == NULL) {
		return 0;
	}
	int ok = fgets(out, (int) size, f) != NULL;
	fclose(f);
	if (ok) {
		out[strcspn(out, "\r\n")] = '\0';
	}
	return ok && out[0] != '\0';
}

static unsigned long long fnv1a(unsigned long long h, const char *s) {
	for (; *s; s++) {
		h ^= (unsigned char) *s;
		h *= 1099511628211ULL;
	}
	return h;
}

/* The address of the first network interface that isn't the loopback. */
static void mac_address(char *out, size_t size) {
	snprintf(out, size, "00:00:00:00:00:00");
	DIR *dir = opendir("/sys/class/net");
	if (dir == NULL) {
		return;
	}
	struct dirent *e;
	char path[512], mac[64];
	while ((e = readdir(dir)) != NULL) {
		if (e->d_name[0] == '.' || strcmp(e->d_name, "lo") == 0) {
			continue;
		}
		snprintf(path, sizeof path, "/sys/class/net/%s/address", e->d_name);
		if (read_line(path, mac, sizeof mac) && strcmp(mac, "00:00:00:00:00:00") != 0) {
			snprintf(out, size, "%s", mac);
			break;
		}
	}
	closedir(dir);
}

/* The machine's id (32 hex digits), or one made from its host name and network address. */
static void drm_id(char *out, size_t size) {
	if (read_line("/etc/machine-id", out, size) || read_line("/var/lib/dbus/machine-id", out, size)) {
		return;
	}
	char host[256] = "", mac[64];
	gethostname(host, sizeof host);
	mac_address(mac, sizeof mac);
	unsigned long long h = fnv1a(fnv1a(14695981039346656037ULL, host), mac);
	snprintf(out, size, "%016llx%016llx", h, fnv1a(h, "drm"));
}

static void set_string(JNIEnv *env, jclass cls, jobject obj, const char *field, const char *value) {
	jfieldID id = (*env)->GetFieldID(env, cls, field, "Ljava/lang/String;");
	(*env)->SetObjectField(env, obj, id, (*env)->NewStringUTF(env, value));
}

JNIEXPORT jobject JNICALL Java_middleware_media_PlayerUtils__1GetDeviceInfo(JNIEnv *env, jclass c, jint type) {
	jclass cls = (*env)->FindClass(env, "middleware/media/DeviceInfo");
	jobject info = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
	char id[128], serial[128], mac[64], os[256], model[256];
	struct utsname u;
	uname(&u);
	drm_id(id, sizeof id);
	if (!read_line("/proc/device-tree/serial-number", serial, sizeof serial)
			&& !read_line("/sys/class/dmi/id/product_serial", serial, sizeof serial)) {
		gethostname(serial, sizeof serial);
	}
	mac_address(mac, sizeof mac);
	snprintf(os, sizeof os, "%s %s", u.sysname, u.release);
	if (!read_line("/proc/device-tree/model", model, sizeof model)
			&& !read_line("/sys/class/dmi/id/product_name", model, sizeof model)) {
		snprintf(model, sizeof model, "%s", u.machine);
	}
	set_string(env, cls, info, "mDrmId", id);
	set_string(env, cls, info, "mSerialNo", serial);
	set_string(env, cls, info, "mMacAddr", mac);
	set_string(env, cls, info, "mOsVersion", os);
	set_string(env, cls, info, "mModel", model);
	return info;
}

/* 0 when the session is open; -1 without a DRM server. */
JNIEXPORT jint JNICALL Java_middleware_media_PlayerUtils__1DRMInit(JNIEnv *env, jclass c, jstring server, jint type) {
	if (server == NULL) {
		return -1;
	}
	const char *s = (*env)->GetStringUTFChars(env, server, NULL);
	snprintf(drm_server, sizeof drm_server, "%s", s);
	(*env)->ReleaseStringUTFChars(env, server, s);
	if (drm_server[0] == '\0') {
		return -1;
	}
	drm_type = type;
	return 0;
}

static jbyteArray bytes(JNIEnv *env, const char *s) {
	jbyteArray a = (*env)->NewByteArray(env, (jsize) strlen(s));
	(*env)->SetByteArrayRegion(env, a, 0, (jsize) strlen(s), (const jbyte *) s);
	return a;
}

/* A 16-character content key for the key request's data; null before the session is open. */
JNIEXPORT jbyteArray JNICALL Java_middleware_media_PlayerUtils__1DRMGetContentKey(JNIEnv *env, jclass c, jstring data) {
	if (drm_type < 0 || data == NULL) {
		return NULL;
	}
	char id[128], key[17];
	drm_id(id, sizeof id);
	const char *d = (*env)->GetStringUTFChars(env, data, NULL);
	unsigned long long h = fnv1a(fnv1a(fnv1a(14695981039346656037ULL, drm_server), id), d);
	(*env)->ReleaseStringUTFChars(env, data, d);
	snprintf(key, sizeof key, "%016llx", h);
	return bytes(env, key);
}

/* The URL with the device's DRM id and a signature over both added; null before the session is open. */
JNIEXPORT jbyteArray JNICALL Java_middleware_media_PlayerUtils__1DRMGetAuthUrl(JNIEnv *env, jclass c, jstring url) {
	if (drm_type < 0 || url == NULL) {
		return NULL;
	}
	char id[128];
	drm_id(id, sizeof id);
	const char *u = (*env)->GetStringUTFChars(env, url, NULL);
	size_t size = strlen(u) + 256;
	char *out = malloc(size);
	snprintf(out, size, "%s%cdrmId=%s&auth=%016llx", u, strchr(u, '?') ? '&' : '?', id,
			fnv1a(fnv1a(fnv1a(14695981039346656037ULL, drm_server), id), u));
	(*env)->ReleaseStringUTFChars(env, url, u);
	jbyteArray a = bytes(env, out);
	free(out);
	return a;
}
