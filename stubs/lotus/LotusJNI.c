/*
 * Stand-in for the LotusJNI library: not Lotus Domino or Notes, and no part of either. It gives
 * the native methods that com.ixdaria.afc.lotus.LotusBackupManager declares, answered from one
 * plain folder that takes the place of the Domino/Notes data directory, so that the Lotus backup
 * code runs on a machine without Lotus. The folder is named by the Java system property
 * lotus.data.dir; without it (or when it is not a folder) both Domino and Notes count as not
 * installed. Domino and Notes answer from the same folder:
 *
 *   program and data directory   the folder itself (notes.ini is looked for there)
 *   environment strings          KEY=value lines of notes.ini, keys matched without case
 *   databases                    *.nsf, *.ntf and *.box files below the folder
 *   transaction logs             the files in TRANSLOG_Path (relative to the folder unless it
 *                                starts with "/"), spooled only when TRANSLOG_Style=1 (archive)
 *
 * A database "backup" and a file copy are plain file copies. The first argument of the list,
 * copy and backup calls names the server ("\"\"" for the local one) or, for the backups, the
 * database; paths are relative to the data directory, as the Java side passes them.
 */
#include <jni.h>

#include <dirent.h>
#include <errno.h>
#include <fcntl.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/stat.h>
#include <unistd.h>

static const char SUCCESS[] = "AFC_LOTUS_SUCCESS";
static const char NOT_ARCHIVE_STYLE[] = "AFC_LOTUS_TRANSLOG_STYLE_ARCHIVE";

/* The folder of lotus.data.dir without trailing slashes, or "" when there is none. */
static void data_dir(JNIEnv *env, char *buf, size_t size)
{
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty",
        "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, sys, get,
        (*env)->NewStringUTF(env, "lotus.data.dir"));
    struct stat st;
    buf[0] = '\0';
    if (value != NULL)
    {
        const char *s = (*env)->GetStringUTFChars(env, value, NULL);
        snprintf(buf, size, "%s", s);
        (*env)->ReleaseStringUTFChars(env, value, s);
    }
    size_t n = strlen(buf);
    while (n > 1 && buf[n - 1] == '/')
        buf[--n] = '\0';
    if (n == 0 || stat(buf, &st) != 0 || !S_ISDIR(st.st_mode))
        buf[0] = '\0';
}

/* The path of a name below the data folder; an absolute name is taken as it is. */
static void below(const char *dir, const char *name, char *buf, size_t size)
{
    if (name[0] == '/')
        snprintf(buf, size, "%s", name);
    else if (name[0] == '\0')
        snprintf(buf, size, "%s", dir);
    else
        snprintf(buf, size, "%s/%s", dir, name);
}

static void utf(JNIEnv *env, jstring s, char *buf, size_t size)
{
    buf[0] = '\0';
    if (s == NULL)
        return;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(buf, size, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
}

/* The value of a notes.ini key, or "" when notes.ini or the key is missing. */
static void ini_value(const char *dir, const char *key, char *buf, size_t size)
{
    char path[4096], line[4096];
    DIR *d = opendir(dir);
    struct dirent *e;
    FILE *f = NULL;
    buf[0] = '\0';
    if (d == NULL)
        return;
    while ((e = readdir(d)) != NULL)
    {
        if (strcasecmp(e->d_name, "notes.ini") == 0)
        {
            snprintf(path, sizeof path, "%s/%s", dir, e->d_name);
            f = fopen(path, "r");
            break;
        }
    }
    closedir(d);
    if (f == NULL)
        return;
    size_t keyLength = strlen(key);
    while (fgets(line, sizeof line, f) != NULL)
    {
        if (strncasecmp(line, key, keyLength) == 0 && line[keyLength] == '=')
        {
            snprintf(buf, size, "%s", line + keyLength + 1);
            buf[strcspn(buf, "\r\n")] = '\0';
            break;
        }
    }
    fclose(f);
}

/* Copies one file; returns SUCCESS or the reason it failed. */
static const char *copy_file(const char *from, const char *to, char *err, size_t size)
{
    char block[65536];
    ssize_t n = 0;
    int in = open(from, O_RDONLY);
    if (in < 0)
    {
        snprintf(err, size, "%s: %s", from, strerror(errno));
        return err;
    }
    int out = open(to, O_WRONLY | O_CREAT | O_TRUNC, 0644);
    if (out < 0)
    {
        snprintf(err, size, "%s: %s", to, strerror(errno));
        close(in);
        return err;
    }
    while ((n = read(in, block, sizeof block)) > 0)
    {
        if (write(out, block, (size_t) n) != n)
        {
            n = -1;
            break;
        }
    }
    if (n < 0)
        snprintf(err, size, "%s: %s", to, strerror(errno));
    close(in);
    if (close(out) != 0 && n >= 0)
    {
        snprintf(err, size, "%s: %s", to, strerror(errno));
        n = -1;
    }
    return n < 0 ? err : SUCCESS;
}

static int by_name(const void *a, const void *b)
{
    return strcmp(*(char *const *) a, *(char *const *) b);
}

static int is_database(const char *name)
{
    const char *dot = strrchr(name, '.');
    return dot != NULL && (strcmp(dot, ".nsf") == 0 || strcmp(dot, ".ntf") == 0
        || strcmp(dot, ".box") == 0);
}

/*
 * The entries of a folder below the data directory, six strings each: name relative to the data
 * directory, type ($DIR, $NOTEFILE for a database, $FILE), title, full path, and for a database
 * its modification time as a Julian day and the milliseconds since midnight GMT of that day.
 */
static jobjectArray list_files(JNIEnv *env, jstring relative)
{
    char dir[4096], rel[4096], path[8192], name[8192], day[32], millis[32];
    data_dir(env, dir, sizeof dir);
    utf(env, relative, rel, sizeof rel);
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    if (dir[0] == '\0')
        return NULL;
    below(dir, rel, path, sizeof path);
    DIR *d = opendir(path);
    if (d == NULL)
        return NULL;
    char **names = NULL;
    size_t count = 0;
    struct dirent *e;
    while ((e = readdir(d)) != NULL)
    {
        if (strcmp(e->d_name, ".") == 0 || strcmp(e->d_name, "..") == 0)
            continue;
        names = realloc(names, (count + 1) * sizeof *names);
        names[count++] = strdup(e->d_name);
    }
    closedir(d);
    qsort(names, count, sizeof *names, by_name);
    jobjectArray table = (*env)->NewObjectArray(env, (jsize) (count * 6), stringClass, NULL);
    for (size_t i = 0; i < count; i++)
    {
        char full[12288];
        struct stat st;
        snprintf(full, sizeof full, "%s/%s", path, names[i]);
        if (rel[0] == '\0')
            snprintf(name, sizeof name, "%s", names[i]);
        else
            snprintf(name, sizeof name, "%s/%s", rel, names[i]);
        const char *type = "$FILE";
        long long mtime = 0;
        if (stat(full, &st) == 0)
        {
            mtime = (long long) st.st_mtim.tv_sec * 1000 + st.st_mtim.tv_nsec / 1000000;
            if (S_ISDIR(st.st_mode))
                type = "$DIR";
            else if (is_database(names[i]))
                type = "$NOTEFILE";
        }
        long long days = mtime / 86400000;
        snprintf(day, sizeof day, "%lld", days + 2440588);
        snprintf(millis, sizeof millis, "%lld", mtime - days * 86400000);
        const char *row[6] = { name, type, "", full, day, millis };
        for (int j = 0; j < 6; j++)
        {
            jstring s = (*env)->NewStringUTF(env, row[j]);
            (*env)->SetObjectArrayElement(env, table, (jsize) (i * 6 + j), s);
            (*env)->DeleteLocalRef(env, s);
        }
        free(names[i]);
    }
    free(names);
    return table;
}

/* Copies a file (or database) named relative to the data directory to a destination file. */
static jstring copy_to(JNIEnv *env, jstring source, jstring dest)
{
    char dir[4096], rel[4096], from[8192], to[4096], err[8192];
    data_dir(env, dir, sizeof dir);
    if (dir[0] == '\0')
        return (*env)->NewStringUTF(env, "Lotus data directory not found");
    utf(env, source, rel, sizeof rel);
    utf(env, dest, to, sizeof to);
    below(dir, rel, from, sizeof from);
    return (*env)->NewStringUTF(env, copy_file(from, to, err, sizeof err));
}

/*
 * Copies the transaction log files into the destination folder. The source folder the caller
 * passes is its own copy of the log folder and is not read; the logs come from TRANSLOG_Path.
 */
static jstring spool_logs(JNIEnv *env, jstring dest)
{
    char dir[4096], logPath[4096], style[64], logDir[8192], to[4096], from[12288],
        target[8192], err[12288];
    data_dir(env, dir, sizeof dir);
    ini_value(dir, "TRANSLOG_Path", logPath, sizeof logPath);
    ini_value(dir, "TRANSLOG_Style", style, sizeof style);
    if (dir[0] == '\0' || logPath[0] == '\0' || strcmp(style, "1") != 0)
        return (*env)->NewStringUTF(env, NOT_ARCHIVE_STYLE);
    below(dir, logPath, logDir, sizeof logDir);
    utf(env, dest, to, sizeof to);
    if (mkdir(to, 0755) != 0 && errno != EEXIST)
    {
        snprintf(err, sizeof err, "%s: %s", to, strerror(errno));
        return (*env)->NewStringUTF(env, err);
    }
    DIR *d = opendir(logDir);
    if (d == NULL)
    {
        snprintf(err, sizeof err, "%s: %s", logDir, strerror(errno));
        return (*env)->NewStringUTF(env, err);
    }
    const char *rc = SUCCESS;
    struct dirent *e;
    while (rc == SUCCESS && (e = readdir(d)) != NULL)
    {
        struct stat st;
        snprintf(from, sizeof from, "%s/%s", logDir, e->d_name);
        if (stat(from, &st) != 0 || !S_ISREG(st.st_mode))
            continue;
        snprintf(target, sizeof target, "%s/%s", to, e->d_name);
        rc = copy_file(from, target, err, sizeof err);
    }
    closedir(d);
    return (*env)->NewStringUTF(env, rc);
}

static jstring environment(JNIEnv *env, jstring key)
{
    char dir[4096], name[1024], value[4096];
    data_dir(env, dir, sizeof dir);
    utf(env, key, name, sizeof name);
    ini_value(dir, name, value, sizeof value);
    return (*env)->NewStringUTF(env, dir[0] == '\0' ? "" : value);
}

static jstring home(JNIEnv *env)
{
    char dir[4096];
    data_dir(env, dir, sizeof dir);
    return (*env)->NewStringUTF(env, dir);
}

#define LBM(name) Java_com_ixdaria_afc_lotus_LotusBackupManager_##name

JNIEXPORT jstring JNICALL LBM(getNotesAppDir)(JNIEnv *env, jclass c)
{ return home(env); }

JNIEXPORT jstring JNICALL LBM(getDominoAppDir)(JNIEnv *env, jclass c)
{ return home(env); }

JNIEXPORT jstring JNICALL LBM(getNotesDataDir)(JNIEnv *env, jobject o)
{ return home(env); }

JNIEXPORT jstring JNICALL LBM(getDominoDataDir)(JNIEnv *env, jobject o)
{ return home(env); }

JNIEXPORT jobjectArray JNICALL LBM(listNotesFiles)(JNIEnv *env, jobject o, jstring server, jstring dir)
{ return list_files(env, dir); }

JNIEXPORT jobjectArray JNICALL LBM(listDominoFiles)(JNIEnv *env, jobject o, jstring server, jstring dir)
{ return list_files(env, dir); }

JNIEXPORT jstring JNICALL LBM(backupNotesDB)(JNIEnv *env, jobject o, jstring database, jstring dest)
{ return copy_to(env, database, dest); }

JNIEXPORT jstring JNICALL LBM(backupDominoDB)(JNIEnv *env, jobject o, jstring database, jstring dest)
{ return copy_to(env, database, dest); }

JNIEXPORT jstring JNICALL LBM(copyNotesFile)(JNIEnv *env, jobject o, jstring server, jstring path, jstring dest)
{ return copy_to(env, path, dest); }

JNIEXPORT jstring JNICALL LBM(copyDominoFile)(JNIEnv *env, jobject o, jstring server, jstring path, jstring dest)
{ return copy_to(env, path, dest); }

JNIEXPORT jstring JNICALL LBM(spoolNotesArchiveLogs)(JNIEnv *env, jobject o, jstring source, jstring dest)
{ return spool_logs(env, dest); }

JNIEXPORT jstring JNICALL LBM(spoolDominoArchiveLogs)(JNIEnv *env, jobject o, jstring source, jstring dest)
{ return spool_logs(env, dest); }

JNIEXPORT jstring JNICALL LBM(getNotesEnvironmentString)(JNIEnv *env, jobject o, jstring name)
{ return environment(env, name); }

JNIEXPORT jstring JNICALL LBM(getDominoEnvironmentString)(JNIEnv *env, jobject o, jstring name)
{ return environment(env, name); }
