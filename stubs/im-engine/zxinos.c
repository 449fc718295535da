/*
 * Stand-in for the IM engine native library "zxinos" (a JNI library of the product, not to be had
 * here) that com.talletia.softda.assist.AgentController.loadZxinOSLibrary loads for
 * com.talletia.softda.ocx.OcxNative and com.talletia.softda.assist.Native. A plain engine with no
 * network: it signs in the users of the account stand-in's store (stubs/account-server/
 * accounts.properties, "number=password,name,English name,department,..."), keeps the messages it
 * is given in its own memory, and answers on its own thread the way the server would, through the
 * static java_Fire* methods of com.talletia.softda.ocx.OcxEventCallBack. Only the functions that
 * the sign-in, sign-out, text message, contact look-up, add-friend (the departments as groups),
 * remark, company directory search, invitation SMS, password change, group chat creation (the
 * group and its invited members kept in memory), own photo upload (kept in memory), department
 * search, security book (check and submit), friend request and friend list jobs call are here.
 * Built by stubs/im-engine/build.sh into target/native/libzxinos.so.
 */
#define _GNU_SOURCE
#include <ctype.h>
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

#ifndef IM_ACCOUNTS
#define IM_ACCOUNTS "accounts.properties"
#endif

#define LINK_DELAY_MS 200 /* an answer comes one round trip after the request */
#define MAX_MESSAGES 256
#define MAX_EVENTS 64
#define S 256

enum { EV_LOGON_RESULT, EV_USER_INFO, EV_LOGOUT, EV_SEND_RESULT, EV_MESSAGE, EV_LIST_INFO, EV_SOAP_RESULT, EV_CHECK_MOA };

typedef struct {
    int kind, i1, i2, i3;
    char s1[S], s2[S], s3[S], s4[S], s5[S];
    char text[4096];
    long long due;
} event_t;

typedef struct {
    int type;
    char from[S], to[S], id[S], time[32], room[S]; /* room: the group chat of a group text */
    char text[4096];
    int delivered;
} message_t;

typedef struct {
    char number[64], password[128], name[128], english[128], department[128];
} account_t;

static JavaVM *vm;
static jclass callbacks, user_info_class, send_result_class, check_class, check_result_class;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t wake = PTHREAD_COND_INITIALIZER;
static pthread_t worker;
static int worker_started;
static event_t events[MAX_EVENTS];
static int event_count;
static message_t messages[MAX_MESSAGES];
static int message_count;
/* 0 offline, 2 signing in, 1 online */
static int status;
static char own_uri[S], own_number[64], own_note[64];

static long long now_ms(void) {
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return (long long) t.tv_sec * 1000 + t.tv_nsec / 1000000;
}

static void copy(char *out, size_t n, const char *in) {
    snprintf(out, n, "%s", in ? in : "");
}

/* "sip:10001@softda.local" -> "10001" */
static void number_of(const char *uri, char *out, size_t n) {
    const char *p = uri ? uri : "";
    if (!strncmp(p, "sip:", 4) || !strncmp(p, "tel:", 4)) p += 4;
    copy(out, n, p);
    char *at = strchr(out, '@');
    if (at) *at = 0;
}

static void kept_password(account_t *a);
static void queue_group_invitations(JNIEnv *env);
static void fan_out_group_text(message_t *m);
static void queue_friend_requests(void);
static void keep_friend_request(const char *number);
static void keep_friend(const char *number);
static void drop_friend(const char *number);
static void queue_address_list(JNIEnv *env);
static void fire_friend_request(JNIEnv *env, const event_t *e);

static int find_account(const char *number, account_t *a) {
    FILE *in = fopen(IM_ACCOUNTS, "r");
    char line[1024];
    int found = 0;
    if (!in) return 0;
    while (!found && fgets(line, sizeof line, in)) {
        line[strcspn(line, "\r\n")] = 0;
        char *eq = strchr(line, '=');
        if (line[0] == '#' || !eq) continue;
        *eq = 0;
        if (strcmp(line, number)) continue;
        char *fields[5] = {0};
        char *save = NULL, *f = strtok_r(eq + 1, ",", &save);
        for (int i = 0; i < 5 && f; i++, f = strtok_r(NULL, ",", &save)) fields[i] = f;
        copy(a->number, sizeof a->number, line);
        copy(a->password, sizeof a->password, fields[0]);
        copy(a->name, sizeof a->name, fields[1]);
        copy(a->english, sizeof a->english, fields[2]);
        copy(a->department, sizeof a->department, fields[3]);
        found = 1;
    }
    fclose(in);
    if (found) kept_password(a);
    return found;
}

static void now_text(char *out, size_t n) {
    time_t t = time(NULL);
    struct tm tm;
    localtime_r(&t, &tm);
    strftime(out, n, "%Y-%m-%d %H:%M:%S", &tm);
}

/* called with lock held */
static event_t *queue_event(int kind) {
    if (event_count == MAX_EVENTS) return NULL;
    event_t *e = &events[event_count++];
    memset(e, 0, sizeof *e);
    e->kind = kind;
    e->due = now_ms() + LINK_DELAY_MS;
    pthread_cond_signal(&wake);
    return e;
}

/* the messages kept for the user who just signed in (called with lock held) */
static void queue_waiting_messages(void) {
    for (int i = 0; i < message_count; i++) {
        message_t *m = &messages[i];
        char to[64];
        number_of(m->to, to, sizeof to);
        if (m->delivered || strcmp(to, own_number)) continue;
        event_t *e = queue_event(EV_MESSAGE);
        if (!e) return;
        m->delivered = 1;
        e->i1 = m->type;
        copy(e->s1, S, m->from);
        copy(e->s2, S, m->time);
        copy(e->s3, S, m->id);
        copy(e->s4, S, m->room);
        copy(e->text, sizeof e->text, m->text);
    }
}

static void set_string(JNIEnv *env, jobject o, jclass c, const char *field, const char *value) {
    jfieldID f = (*env)->GetFieldID(env, c, field, "Ljava/lang/String;");
    jstring s = (*env)->NewStringUTF(env, value);
    (*env)->SetObjectField(env, o, f, s);
    (*env)->DeleteLocalRef(env, s);
}

static void kept_signature(const char *number, char *out, size_t n);

static jobject user_info(JNIEnv *env, const event_t *e) {
    char signature[S];
    jobject o = (*env)->NewObject(env, user_info_class,
            (*env)->GetMethodID(env, user_info_class, "<init>", "()V"));
    set_string(env, o, user_info_class, "cURI", e->s1);
    set_string(env, o, user_info_class, "cName", e->s2);
    set_string(env, o, user_info_class, "cRealName", e->s2);
    set_string(env, o, user_info_class, "cFullSpelling", e->s3);
    set_string(env, o, user_info_class, "cDepartmentName", e->s4);
    set_string(env, o, user_info_class, "cEmployeeNum", e->s5);
    set_string(env, o, user_info_class, "cPhotoIndex", "0");
    set_string(env, o, user_info_class, "cSMobileTel", "1"); /* each account's VoIP call ability */
    kept_signature(e->s5, signature, sizeof signature);
    if (signature[0]) set_string(env, o, user_info_class, "cOtherAddr", signature);
    return o;
}

static void call(JNIEnv *env, const char *name, const char *sig, ...) {
    va_list args;
    va_start(args, sig);
    jmethodID m = (*env)->GetStaticMethodID(env, callbacks, name, sig);
    if (m) (*env)->CallStaticVoidMethodV(env, callbacks, m, args);
    va_end(args);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
}

static void fire_lists(JNIEnv *env, const event_t *e);
static void fire_attachments(JNIEnv *env, const event_t *e);
static void queue_waiting_attachments(void);
static void fire_group_invitation(JNIEnv *env, const event_t *e);
static void fire_audit(JNIEnv *env, const event_t *e);
static jobject check_result(JNIEnv *env, const char *uris);

#define EV_CALL_RING 1200 /* the callee of the voice call rings */

static void fire(JNIEnv *env, const event_t *e) {
    (*env)->PushLocalFrame(env, 32);
    switch (e->kind) {
    case EV_LOGON_RESULT:
        call(env, "java_FireLogonResult", "(III)V", e->i1, e->i2, e->i3);
        break;
    case EV_USER_INFO:
        call(env, "java_FireIMSGotUserInfo", "(Lcom/talletia/softda/ocx/FireIMSGotUserInfoPara;)V",
                user_info(env, e));
        break;
    case EV_LIST_INFO:
        call(env, "java_FireIMSGotOneListInfo",
                "(Lcom/talletia/softda/ocx/FireIMSGotUserInfoPara;ILjava/lang/String;)V",
                e->i1 == 200 ? user_info(env, e) : NULL, e->i1, (*env)->NewStringUTF(env, e->s1));
        break;
    case EV_LOGOUT:
        call(env, "java_FireLogoutServerSuccess", "()V");
        break;
    case EV_SEND_RESULT: {
        jobject r = (*env)->NewObject(env, send_result_class,
                (*env)->GetMethodID(env, send_result_class, "<init>", "()V"));
        set_string(env, r, send_result_class, "pLocalMsgID", e->s1);
        set_string(env, r, send_result_class, "pReceiverURI", e->s2);
        set_string(env, r, send_result_class, "pDate", e->s3);
        (*env)->SetLongField(env, r, (*env)->GetFieldID(env, send_result_class, "nType", "J"), e->i1);
        (*env)->SetLongField(env, r, (*env)->GetFieldID(env, send_result_class, "iResult", "J"), e->i2);
        call(env, "java_FireIMSSendMessageResult", "(Lcom/talletia/softda/ocx/FireSendMessageResultPara;)V", r);
        break;
    }
    case EV_MESSAGE:
        call(env, "java_FireIMSMessageArrived",
                "(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
                e->i1, (*env)->NewStringUTF(env, e->s4), (*env)->NewStringUTF(env, e->s1),
                (*env)->NewStringUTF(env, e->text), (*env)->NewStringUTF(env, e->s2),
                (*env)->NewStringUTF(env, e->s3));
        break;
    case EV_SOAP_RESULT:
        call(env, "java_FireSendSoapMessageByXcapResult", "(IILjava/lang/String;)V", e->i1, e->i2,
                (*env)->NewStringUTF(env, e->text));
        break;
    case 800 ... 899:
        fire_attachments(env, e);
        break;
    case EV_CHECK_MOA:
        call(env, "java_FireCheckURIIsMOAResult", "(Lcom/talletia/softda/ocx/FireCheckURIIsMOAResult;)V",
                check_result(env, e->text));
        break;
    case 700 ... 799:
        fire_group_invitation(env, e);
        break;
    case 1100 ... 1199:
        fire_friend_request(env, e);
        break;
    case 1000 ... 1099:
        fire_audit(env, e);
        break;
    case EV_CALL_RING:
        call(env, "java_FireMultiRing", "()V");
        break;
    default:
        fire_lists(env, e);
        break;
    }
    (*env)->PopLocalFrame(env, NULL);
}

/* the engine's thread: hands each answer to the Java side once it is due, in order */
static void *run(void *unused) {
    JNIEnv *env;
    (void) unused;
    (*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL);
    pthread_mutex_lock(&lock);
    for (;;) {
        while (event_count == 0) pthread_cond_wait(&wake, &lock);
        long long wait = events[0].due - now_ms();
        if (wait > 0) {
            pthread_mutex_unlock(&lock);
            usleep((useconds_t) wait * 1000);
            pthread_mutex_lock(&lock);
            continue;
        }
        event_t e = events[0];
        memmove(events, events + 1, sizeof(event_t) * (size_t) --event_count);
        pthread_mutex_unlock(&lock);
        fire(env, &e);
        pthread_mutex_lock(&lock);
    }
    return NULL;
}

/* classes are looked up on a Java thread, through the class loader of the calling class */
static void ensure(JNIEnv *env) {
    if (!callbacks) {
        (*env)->GetJavaVM(env, &vm);
        callbacks = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "com/talletia/softda/ocx/OcxEventCallBack"));
        user_info_class = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "com/talletia/softda/ocx/FireIMSGotUserInfoPara"));
        send_result_class = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "com/talletia/softda/ocx/FireSendMessageResultPara"));
        check_class = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "com/talletia/softda/ocx/CheckMOAResult"));
        check_result_class = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "com/talletia/softda/ocx/FireCheckURIIsMOAResult"));
    }
    pthread_mutex_lock(&lock);
    if (!worker_started) worker_started = pthread_create(&worker, NULL, run, NULL) == 0;
    pthread_mutex_unlock(&lock);
}

static void string_field(JNIEnv *env, jobject o, const char *field, char *out, size_t n) {
    jclass c = (*env)->GetObjectClass(env, o);
    jstring s = (jstring) (*env)->GetObjectField(env, o, (*env)->GetFieldID(env, c, field, "Ljava/lang/String;"));
    const char *v = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    copy(out, n, v);
    if (v) (*env)->ReleaseStringUTFChars(env, s, v);
}

static void jstr(JNIEnv *env, jstring s, char *out, size_t n) {
    const char *v = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    copy(out, n, v);
    if (v) (*env)->ReleaseStringUTFChars(env, s, v);
}

JNIEXPORT jint JNICALL Java_com_talletia_softda_assist_Native_setEnv(JNIEnv *env, jclass c, jint flag) {
    (void) c; (void) flag;
    ensure(env);
    return 0;
}

/* sign-in: answers 404 for an unknown user, 403 for a wrong password, else the user's data */
JNIEXPORT jboolean JNICALL Java_com_talletia_softda_ocx_OcxNative_jni_1bLogon(JNIEnv *env, jclass c, jint type,
        jobject para) {
    char uri[S], password[128], number[64];
    account_t a;
    (void) c; (void) type;
    if (!para) return JNI_FALSE;
    ensure(env);
    string_field(env, para, "chSoftPhone", uri, sizeof uri);
    string_field(env, para, "chPassword", password, sizeof password);
    number_of(uri, number, sizeof number);
    if (!number[0]) return JNI_FALSE;
    int known = find_account(number, &a);
    int right = known && !strcmp(a.password, password);
    pthread_mutex_lock(&lock);
    event_t *e = queue_event(EV_LOGON_RESULT);
    if (!e) {
        pthread_mutex_unlock(&lock);
        return JNI_FALSE;
    }
    e->i1 = right ? 1 : 0;
    e->i2 = e->i3 = right ? 200 : known ? 403 : 404;
    if (right) {
        status = 1;
        copy(own_uri, S, uri);
        copy(own_number, sizeof own_number, number);
        event_t *u = queue_event(EV_USER_INFO);
        if (u) {
            copy(u->s1, S, uri);
            copy(u->s2, S, a.name);
            copy(u->s3, S, a.english);
            copy(u->s4, S, a.department);
            copy(u->s5, S, a.number);
        }
        queue_group_invitations(env);
        queue_friend_requests();
        queue_address_list(env);
        queue_waiting_messages();
        queue_waiting_attachments();
    } else if (status != 1) {
        status = 0;
    }
    pthread_mutex_unlock(&lock);
    return JNI_TRUE;
}

/* the engine's log level (1..5), set from the app's log switch */
static volatile int ocx_log_level = 3;

JNIEXPORT void JNICALL Java_com_talletia_softda_ocx_OcxNative_jni_1bSetOcxLogLevel(JNIEnv *env, jclass c, jint level) {
    (void) env; (void) c;
    ocx_log_level = level;
}

JNIEXPORT jboolean JNICALL Java_com_talletia_softda_ocx_OcxNative_jni_1bLogoutServer(JNIEnv *env, jclass c) {
    (void) c;
    ensure(env);
    pthread_mutex_lock(&lock);
    int online = status == 1 && queue_event(EV_LOGOUT) != NULL;
    if (online) {
        status = 0;
        own_uri[0] = own_number[0] = own_note[0] = 0;
    }
    pthread_mutex_unlock(&lock);
    return online ? JNI_TRUE : JNI_FALSE;
}

/* the heartbeat's timer check: the engine's thread looks again for answers that are due */
JNIEXPORT void JNICALL Java_com_talletia_softda_ocx_OcxNative_jni_1bCheckOsTimer(JNIEnv *env, jclass c) {
    (void) c;
    ensure(env);
    pthread_mutex_lock(&lock);
    pthread_cond_signal(&wake);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL Java_com_talletia_softda_ocx_OcxNative_jni_1bGetUserStatus(JNIEnv *env, jclass c) {
    (void) env; (void) c;
    pthread_mutex_lock(&lock);
    int s = status;
    pthread_mutex_unlock(&lock);
    return s;
}

/* the voice call the signed-in user places (its callee's number): the callee is rung one round trip later */
static char call_callee[64];

JNIEXPORT jboolean JNICALL Java_com_talletia_softda_ocx_OcxNative_jni_1bCreateMultiCall(JNIEnv *env, jclass c,
        jstring caller, jstring callee, jlong type) {
    char uri[S], number[64];
    account_t a;
    (void) c; (void) caller; (void) type;
    ensure(env);
    jstr(env, callee, uri, sizeof uri);
    number_of(uri, number, sizeof number);
    int known = number[0] && find_account(number, &a);
    pthread_mutex_lock(&lock);
    int placed = known && status == 1 && !call_callee[0] && strcmp(number, own_number) && queue_event(EV_CALL_RING);
    if (placed) copy(call_callee, sizeof call_callee, number);
    pthread_mutex_unlock(&lock);
    return placed ? JNI_TRUE : JNI_FALSE;
}

/* hangs up: the call is left (false when there is none) */
JNIEXPORT jboolean JNICALL Java_com_talletia_softda_ocx_OcxNative_jni_1bLeaveCall(JNIEnv *env, jclass c) {
    (void) env; (void) c;
    pthread_mutex_lock(&lock);
    int left = call_callee[0] != 0;
    call_callee[0] = 0;
    pthread_mutex_unlock(&lock);
    return left ? JNI_TRUE : JNI_FALSE;
}

/* publishes the user's own presence (the note: Online, Busy, ...) */
JNIEXPORT jboolean JNICALL Java_com_talletia_softda_ocx_OcxNative_jni_1bIMSPsMethod(JNIEnv *env, jclass c, jint cmd,
        jobject para) {
    char note[64];
    (void) c; (void) cmd;
    if (!para) return JNI_FALSE;
    string_field(env, para, "cNote", note, sizeof note);
    pthread_mutex_lock(&lock);
    int online = status == 1;
    if (online) copy(own_note, sizeof own_note, note);
    pthread_mutex_unlock(&lock);
    return online ? JNI_TRUE : JNI_FALSE;
}

/*
 * Sends a message (argument order of ImUiInterface.sendMessage: type, report, text, time,
 * receiver, local id, subject, offset): kept in the engine's memory for its receiver, who gets it
 * on signing in here (at once when the receiver is the signed-in user); the sender gets the result.
 */
JNIEXPORT jboolean JNICALL Java_com_talletia_softda_ocx_OcxNative_jni_1bIMSSendMessage(JNIEnv *env, jclass c,
        jint type, jint report, jstring text, jstring deliver_time, jstring receiver, jstring local_id,
        jstring subject, jint times) {
    message_t m;
    (void) c; (void) report; (void) deliver_time; (void) subject; (void) times;
    ensure(env);
    memset(&m, 0, sizeof m);
    m.type = type;
    jstr(env, text, m.text, sizeof m.text);
    jstr(env, receiver, m.to, sizeof m.to);
    jstr(env, local_id, m.id, sizeof m.id);
    now_text(m.time, sizeof m.time);
    pthread_mutex_lock(&lock);
    int ok = status == 1 && m.to[0] && message_count < MAX_MESSAGES;
    event_t *e = ok ? queue_event(EV_SEND_RESULT) : NULL;
    if (e) {
        copy(m.from, S, own_uri);
        messages[message_count++] = m;
        fan_out_group_text(&messages[message_count - 1]);
        e->i1 = type;
        e->i2 = 200;
        copy(e->s1, S, m.id);
        copy(e->s2, S, m.to);
        copy(e->s3, S, m.time);
        queue_waiting_messages();
    }
    pthread_mutex_unlock(&lock);
    return e ? JNI_TRUE : JNI_FALSE;
}

/* a contact's data (chat and contact screens): from the account store, 404 for an unknown user */
JNIEXPORT jboolean JNICALL Java_com_talletia_softda_ocx_OcxNative_jni_1bIMSSearchOneListInfo(JNIEnv *env, jclass c,
        jstring uri) {
    char u[S], number[64];
    account_t a;
    (void) c;
    ensure(env);
    jstr(env, uri, u, sizeof u);
    number_of(u, number, sizeof number);
    int known = number[0] && find_account(number, &a);
    pthread_mutex_lock(&lock);
    event_t *e = status == 1 ? queue_event(EV_LIST_INFO) : NULL;
    if (e) {
        e->i1 = known ? 200 : 404;
        copy(e->s1, S, u);
        if (known) {
            copy(e->s2, S, a.name);
            copy(e->s3, S, a.english);
            copy(e->s4, S, a.department);
            copy(e->s5, S, a.number);
        }
    }
    pthread_mutex_unlock(&lock);
    return e ? JNI_TRUE : JNI_FALSE;
}

/*
 * The private groups (the departments of the account store, each with its accounts as members),
 * adding a contact to the user's list and renaming one: the contact screens' jobs.
 */
enum { EV_GROUPS = 100, EV_GROUP_MEMBERS, EV_ADD_LIST, EV_MODIFY_NAME };

/* every account of the store, in file order; returns the count */
static int all_accounts(account_t *out, int max) {
    FILE *in = fopen(IM_ACCOUNTS, "r");
    char line[1024];
    int n = 0;
    if (!in) return 0;
    while (n < max && fgets(line, sizeof line, in)) {
        char *eq = strchr(line, '=');
        if (line[0] == '#' || !eq) continue;
        *eq = 0;
        if (find_account(line, &out[n])) n++;
    }
    fclose(in);
    return n;
}

/* the classes of the answers, looked up on a Java thread like ensure's */
static jclass group_list_class, group_class, member_result_class, member_class;

static void ensure_lists(JNIEnv *env) {
    ensure(env);
    if (!group_list_class) {
        group_list_class = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "com/talletia/softda/ocx/FireGotIMAllPrivateGroupList"));
        group_class = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "com/talletia/softda/ocx/IMPrivateGroup"));
        member_result_class = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "com/talletia/softda/ocx/FireGotIMPrivateGroupMemberResult"));
        member_class = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "com/talletia/softda/ocx/IMPrivateGroupMember"));
    }
}

static jobject new_object(JNIEnv *env, jclass c) {
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
}

static void set_int(JNIEnv *env, jobject o, jclass c, const char *field, int v) {
    (*env)->SetIntField(env, o, (*env)->GetFieldID(env, c, field, "I"), v);
}

static jobject group_list(JNIEnv *env) {
    account_t a[64];
    int n = all_accounts(a, 64), count = 0;
    const char *names[64];
    for (int i = 0; i < n; i++) {
        int seen = 0;
        for (int j = 0; j < count; j++) seen |= !strcmp(names[j], a[i].department);
        if (!seen && a[i].department[0]) names[count++] = a[i].department;
    }
    jclass lc = group_list_class, gc = group_class;
    jobject list = new_object(env, lc);
    jobjectArray groups = (*env)->NewObjectArray(env, count, gc, NULL);
    for (int i = 0; i < count; i++) {
        jobject g = new_object(env, gc);
        set_string(env, g, gc, "cGroupName", names[i]);
        set_string(env, g, gc, "cGroupIdentifier", names[i]);
        (*env)->SetObjectArrayElement(env, groups, i, g);
    }
    set_int(env, list, lc, "iResult", 200);
    set_int(env, list, lc, "iNum", count);
    (*env)->SetObjectField(env, list, (*env)->GetFieldID(env, lc, "GroupInfoArray",
            "[Lcom/talletia/softda/ocx/IMPrivateGroup;"), groups);
    return list;
}

/* the accounts of the department named by the group, as URIs of the signed-in user's domain */
static jobject group_members(JNIEnv *env, const event_t *e) {
    account_t a[64];
    int n = all_accounts(a, 64), count = 0;
    for (int i = 0; i < n; i++) count += !strcmp(a[i].department, e->s1);
    jclass rc = member_result_class, mc = member_class;
    jobject result = new_object(env, rc);
    jobjectArray members = (*env)->NewObjectArray(env, count, mc, NULL);
    for (int i = 0, k = 0; i < n; i++) {
        if (strcmp(a[i].department, e->s1)) continue;
        char uri[S];
        snprintf(uri, sizeof uri, "sip:%s@%s", a[i].number, e->s2);
        jobject m = new_object(env, mc);
        set_string(env, m, mc, "cURI", uri);
        set_string(env, m, mc, "cName", a[i].name);
        set_string(env, m, mc, "cFullSpelling", a[i].english);
        set_string(env, m, mc, "cMobile", a[i].number);
        (*env)->SetBooleanField(env, m, (*env)->GetFieldID(env, mc, "bMOA", "Z"), JNI_TRUE);
        (*env)->SetObjectArrayElement(env, members, k++, m);
    }
    set_int(env, result, rc, "iResult", count ? 200 : 404);
    set_int(env, result, rc, "iNum", count);
    set_string(env, result, rc, "cGroupIdentifier", e->s1);
    (*env)->SetObjectField(env, result, (*env)->GetFieldID(env, rc, "MemberInfoArray",
            "[Lcom/talletia/softda/ocx/IMPrivateGroupMember;"), members);
    return result;
}

static void fire_public_groups(JNIEnv *env, const event_t *e);

static void fire_photo_dept(JNIEnv *env, const event_t *e);

static void fire_group_details(JNIEnv *env, const event_t *e);

static void fire_lists(JNIEnv *env, const event_t *e) {
    switch (e->kind) {
    case 300 ... 399:
        fire_photo_dept(env, e);
        break;
    case 500 ... 599:
        fire_public_groups(env, e);
        break;
    case 600 ... 699:
        fire_group_details(env, e);
        break;
    case EV_GROUPS:
        call(env, "java_FireGotIMAllPrivateGroupListResult",
                "(Lcom/talletia/softda/ocx/FireGotIMAllPrivateGroupList;)V", group_list(env));
        break;
    case EV_GROUP_MEMBERS:
        call(env, "java_FireGotIMPrivateGroupMemberResult",
                "(Lcom/talletia/softda/ocx/FireGotIMPrivateGroupMemberResult;)V", group_members(env, e));
        break;
    case EV_ADD_LIST:
        call(env, "java_FireIMSAddListResult", "(Ljava/lang/String;Ljava/lang/String;I)V",
                (*env)->NewStringUTF(env, e->s1), (*env)->NewStringUTF(env, e->s2), e->i1);
        break;
    case EV_MODIFY_NAME:
        call(env, "java_FireIMSModifyOneListDpNameResult", "(Ljava/lang/String;Ljava/lang/String;I)V",
                (*env)->NewStringUTF(env, e->s1), (*env)->NewStringUTF(env, e->s2), e->i1);
        break;
    }
}

/* queues an answer while the user is signed in (called without the lock) */
static event_t *queue_online(int kind) {
    event_t *e = status == 1 ? queue_event(kind) : NULL;
    if (e) {
        const char *at = strchr(own_uri, '@');
        copy(e->s5, S, at ? at + 1 : "");
    }
    return e;
}

JNIEXPORT jboolean JNICALL Java_com_talletia_softda_ocx_OcxNative_jni_1bGetAllIMPrivateGroupList(JNIEnv *env, jclass c) {
    (void) c;
    ensure_lists(env);
    pthread_mutex_lock(&lock);
    event_t *e = queue_online(EV_GROUPS);
    pthread_mutex_unlock(&lock);
    return e ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_talletia_softda_ocx_OcxNative_jni_1bGetIMPrivateGroupMember(JNIEnv *env, jclass c,
        jstring group) {
    char g[S];
    (void) c;
    ensure_lists(env);
    jstr(env, group, g, sizeof g);
    pthread_mutex_lock(&lock);
    event_t *e = queue_online(EV_GROUP_MEMBERS);
    if (e) {
        copy(e->s1, S, g);
        copy(e->s2, S, e->s5);
    }
    pthread_mutex_unlock(&lock);
    return e ? JNI_TRUE : JNI_FALSE;
}

/* adds a contact to the user's list: 200 with the contact's name for a user of the store, else 404 */
JNIEXPORT jboolean JNICALL Java_com_talletia_softda_ocx_OcxNative_jni_1bIMSAddOneAddressList(JNIEnv *env, jclass c,
        jstring uri, jstring name, jstring visibility) {
    char u[S], given[S], number[64];
    account_t a;
    (void) c; (void) visibility;
    ensure(env);
    jstr(env, uri, u, sizeof u);
    jstr(env, name, given, sizeof given);
    number_of(u, number, sizeof number);
    int known = number[0] && find_account(number, &a);
    pthread_mutex_lock(&lock);
    event_t *e = queue_online(EV_ADD_LIST);
    if (e) {
        e->i1 = known ? 200 : 404;
        copy(e->s1, S, u);
        copy(e->s2, S, known ? a.name : given);
        if (known) {
            keep_friend_request(number);
            keep_friend(number);
        }
    }
    pthread_mutex_unlock(&lock);
    return e ? JNI_TRUE : JNI_FALSE;
}

/* renames a contact of the user's list (the remark) */
JNIEXPORT jboolean JNICALL Java_com_talletia_softda_ocx_OcxNative_jni_1bIMSModifyOneListDpName(JNIEnv *env, jclass c,
        jstring uri, jstring name) {
    char u[S], n[S];
    (void) c;
    ensure(env);
    jstr(env, uri, u, sizeof u);
    jstr(env, name, n, sizeof n);
    pthread_mutex_lock(&lock);
    event_t *e = u[0] ? queue_online(EV_MODIFY_NAME) : NULL;
    if (e) {
        e->i1 = 200;
        copy(e->s1, S, u);
        copy(e->s2, S, n);
    }
    pthread_mutex_unlock(&lock);
    return e ? JNI_TRUE : JNI_FALSE;
}

/* The company directory search and the check whether URIs are users of the app. */

/* FireCheckURIIsMOAResult for "uri,uri,...": a URI is an IM user when the account store holds it */
static jobject check_result(JNIEnv *env, const char *uris) {
    char text[4096], number[64], *list[64], *save = NULL;
    account_t a;
    int n = 0;
    copy(text, sizeof text, uris);
    for (char *u = strtok_r(text, ",", &save); u && n < 64; u = strtok_r(NULL, ",", &save)) list[n++] = u;
    jobjectArray array = (*env)->NewObjectArray(env, n, check_class, NULL);
    for (int i = 0; i < n; i++) {
        jobject c = new_object(env, check_class);
        set_string(env, c, check_class, "cURI", list[i]);
        number_of(list[i], number, sizeof number);
        (*env)->SetBooleanField(env, c, (*env)->GetFieldID(env, check_class, "bMOA", "Z"),
                number[0] && find_account(number, &a));
        (*env)->SetObjectArrayElement(env, array, i, c);
        (*env)->DeleteLocalRef(env, c);
    }
    jobject r = new_object(env, check_result_class);
    set_int(env, r, check_result_class, "iResult", 200);
    set_int(env, r, check_result_class, "iNum", n);
    (*env)->SetObjectField(env, r, (*env)->GetFieldID(env, check_result_class, "CheckResultArray",
            "[Lcom/talletia/softda/ocx/CheckMOAResult;"), array);
    return r;
}

/* the text of <tag> in xml, "" when it has none */
static void xml_value(const char *xml, const char *tag, char *out, size_t n) {
    char open[64];
    snprintf(open, sizeof open, "<%s>", tag);
    const char *v = strstr(xml, open);
    const char *end = v ? strchr(v += strlen(open), '<') : NULL;
    copy(out, n, "");
    if (end) snprintf(out, n, "%.*s", (int) (end - v), v);
}

/* text with & < > escaped for XML */
static void xml_text(const char *in, char *out, size_t n) {
    size_t k = 0;
    for (; *in && k + 6 < n; in++) {
        const char *r = *in == '&' ? "&amp;" : *in == '<' ? "&lt;" : *in == '>' ? "&gt;" : NULL;
        if (r) k += (size_t) sprintf(out + k, "%s", r);
        else out[k++] = *in;
    }
    out[k] = 0;
}

/* lower case without spaces: "Zhang San" -> "zhangsan" */
static void squash(const char *in, char *out, size_t n) {
    size_t k = 0;
    for (; *in && k + 1 < n; in++)
        if (*in != ' ') out[k++] = (char) tolower((unsigned char) *in);
    out[k] = 0;
}

/* whether the account matches the directory search of the type (-1 for an unknown type) */
static int matches(const account_t *a, const char *type, const char *keyword) {
    char name[128], key[128];
    if (!strcmp(type, "byname")) return strstr(a->name, keyword) || strcasestr(a->english, keyword);
    if (!strcmp(type, "byphone")) return strstr(a->number, keyword) != NULL;
    if (!strcmp(type, "byemployeeid")) return !strcmp(a->number, keyword);
    if (strcmp(type, "bypinyin")) return -1;
    squash(a->english, name, sizeof name);
    squash(keyword, key, sizeof key);
    return strstr(name, key) != NULL;
}

/*
 * The invitation SMS (action SendSMS; body <Mobile/><Sender/><Content/>): the engine has no phone
 * link; it takes a text for a mobile number of digits and answers <Result>0000</Result>, else
 * <Result>0001</Result>.
 */
static jboolean send_sms(int type, const char *xml) {
    char mobile[64], content[2048];
    xml_value(xml, "Mobile", mobile, sizeof mobile);
    xml_value(xml, "Content", content, sizeof content);
    int ok = mobile[0] && content[0] && strspn(mobile, "+0123456789") == strlen(mobile);
    pthread_mutex_lock(&lock);
    event_t *e = status == 1 ? queue_event(EV_SOAP_RESULT) : NULL;
    if (e) {
        e->i1 = 200;
        e->i2 = type;
        snprintf(e->text, sizeof e->text, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                "<SendSmsResult><Result>%s</Result></SendSmsResult>", ok ? "0000" : "0001");
    }
    pthread_mutex_unlock(&lock);
    return e ? JNI_TRUE : JNI_FALSE;
}

static jboolean security_book(int type, const char *action, const char *xml);

/*
 * The company directory search (action getNewEnterpriseAddressBook; body <Type>byname, bypinyin,
 * byphone or byemployeeid</Type><Keyword>..</Keyword>): answers 200 with one
 * <Employee><Uri/><Name/><RealName/></Employee> per account of the store that matches (none when
 * none does), 400 for an unknown search type. Other actions are not served here.
 */
JNIEXPORT jboolean JNICALL Java_com_talletia_softda_ocx_OcxNative_jni_1bSendSoapMessageByXcap(JNIEnv *env,
        jclass c, jint type, jstring url, jstring action, jstring body) {
    char act[S], xml[4096], kind[32], keyword[128], name[S], domain[S] = "";
    char out[4096] = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><EmployeeList>";
    account_t a[64];
    int code = 200;
    (void) c; (void) url;
    ensure(env);
    jstr(env, action, act, sizeof act);
    jstr(env, body, xml, sizeof xml);
    if (strstr(act, "SendSMS")) return send_sms(type, xml);
    if (strstr(act, "CheckApply") || strstr(act, "SubmitApply")) return security_book(type, act, xml);
    if (!strstr(act, "getNewEnterpriseAddressBook")) return JNI_FALSE;
    xml_value(xml, "Type", kind, sizeof kind);
    xml_value(xml, "Keyword", keyword, sizeof keyword);
    pthread_mutex_lock(&lock);
    int online = status == 1;
    if (strchr(own_uri, '@')) copy(domain, S, strchr(own_uri, '@'));
    pthread_mutex_unlock(&lock);
    int n = online ? all_accounts(a, 64) : 0;
    for (int i = 0; i < n && code == 200; i++) {
        int m = matches(&a[i], kind, keyword);
        if (m < 0) code = 400;
        if (m <= 0) continue;
        xml_text(a[i].name, name, sizeof name);
        size_t k = strlen(out);
        snprintf(out + k, sizeof out - k,
                "<Employee><Uri>sip:%s%s</Uri><Name>%s</Name><RealName>%s</RealName></Employee>",
                a[i].number, domain, name, name);
    }
    size_t k = strlen(out);
    snprintf(out + k, sizeof out - k, "</EmployeeList>");
    pthread_mutex_lock(&lock);
    event_t *e = online ? queue_event(EV_SOAP_RESULT) : NULL;
    if (e) {
        e->i1 = code;
        e->i2 = type;
        copy(e->text, sizeof e->text, code == 200 ? out : "");
    }
    pthread_mutex_unlock(&lock);
    return e ? JNI_TRUE : JNI_FALSE;
}

/* whether each of the comma-separated URIs is an IM user (one of the store's accounts) */
JNIEXPORT jboolean JNICALL Java_com_talletia_softda_ocx_OcxNative_jni_1bCheckURIIsMOA(JNIEnv *env, jclass c,
        jstring uris) {
    (void) c;
    ensure(env);
    pthread_mutex_lock(&lock);
    event_t *e = status == 1 ? queue_event(EV_CHECK_MOA) : NULL;
    if (e) jstr(env, uris, e->text, sizeof e->text);
    pthread_mutex_unlock(&lock);
    return e ? JNI_TRUE : JNI_FALSE;
}

/*
 * The password change (type 9: the user's number, the old password, the new one): the old password
 * is checked against the account store (or the password changed earlier here), the new one is kept
 * in the engine's memory (the store's file stays as it is), so later sign-ins take it. Answers the way
 * the server's HTTP answer comes, as a SOAP result of the request's type with
 * <resultcode>: 0 done, 1000 unknown user, 1004 wrong old password.
 */
#define MAX_PASSWORDS 64

static pthread_mutex_t password_lock = PTHREAD_MUTEX_INITIALIZER;
static account_t passwords[MAX_PASSWORDS]; /* number and new password */
static int password_count;

/* the password changed here replaces the store's one (called by find_account) */
static void kept_password(account_t *a) {
    pthread_mutex_lock(&password_lock);
    for (int i = 0; i < password_count; i++)
        if (!strcmp(passwords[i].number, a->number)) copy(a->password, sizeof a->password, passwords[i].password);
    pthread_mutex_unlock(&password_lock);
}

static int keep_password(const char *number, const char *password) {
    int i = 0;
    pthread_mutex_lock(&password_lock);
    while (i < password_count && strcmp(passwords[i].number, number)) i++;
    int ok = i < MAX_PASSWORDS;
    if (ok) {
        copy(passwords[i].number, sizeof passwords[i].number, number);
        copy(passwords[i].password, sizeof passwords[i].password, password);
        if (i == password_count) password_count++;
    }
    pthread_mutex_unlock(&password_lock);
    return ok;
}

static jboolean answer_result(int type, int code) {
    pthread_mutex_lock(&lock);
    event_t *e = queue_event(EV_SOAP_RESULT);
    if (e) {
        e->i1 = 200;
        e->i2 = type;
        snprintf(e->text, sizeof e->text, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                "<result><resultcode>%d</resultcode></result>", code);
    }
    pthread_mutex_unlock(&lock);
    return e ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_talletia_softda_ocx_OcxNative_jni_1bUserModifyPasswdReq(JNIEnv *env, jclass c,
        jint type, jstring phone, jstring code, jstring password) {
    char u[S], number[64], old[128], neu[128];
    account_t a;
    (void) c;
    ensure(env);
    jstr(env, phone, u, sizeof u);
    jstr(env, code, old, sizeof old);
    jstr(env, password, neu, sizeof neu);
    number_of(u, number, sizeof number);
    if (type != 9 || !neu[0]) return JNI_FALSE;
    int result = !number[0] || !find_account(number, &a) ? 1000 : strcmp(a.password, old) ? 1004 : 0;
    if (result == 0 && !keep_password(number, neu)) return JNI_FALSE;
    return answer_result(type, result);
}

/*
 * Group chats (public groups): created by the signed-in user as their owner with the members given,
 * kept in the engine's memory; members join when a member invites them. Event kinds 500..599.
 */
enum { EV_CREATE_PUBLIC_GROUP = 500, EV_INVITE_TO_PUBLIC_GROUP };

#define MAX_PUBLIC_GROUPS 32
#define MAX_GROUP_MEMBERS 250

typedef struct {
    char uri[S], name[S], owner[64];
    char members[MAX_GROUP_MEMBERS][64]; /* account numbers, the owner first */
    int member_count;
} public_group_t;

static public_group_t public_groups[MAX_PUBLIC_GROUPS];
static int public_group_count, public_group_serial;

static void fire_public_groups(JNIEnv *env, const event_t *e) {
    switch (e->kind) {
    case EV_CREATE_PUBLIC_GROUP:
        call(env, "java_FireIMSCreatePublicGroupResult", "(Ljava/lang/String;Ljava/lang/String;II)V",
                (*env)->NewStringUTF(env, e->s1), (*env)->NewStringUTF(env, e->s2), e->i1, e->i2);
        break;
    case EV_INVITE_TO_PUBLIC_GROUP:
        call(env, "java_FireIMSInviteToMyPuGroupSendResult",
                "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;I)V", (*env)->NewStringUTF(env, e->s1),
                (*env)->NewStringUTF(env, e->s2), (*env)->NewStringUTF(env, e->s3), e->i1);
        break;
    }
}

/* the group of the URI, NULL for none (called with lock held) */
static public_group_t *find_public_group(const char *uri) {
    for (int i = 0; i < public_group_count; i++)
        if (!strcmp(public_groups[i].uri, uri)) return &public_groups[i];
    return NULL;
}

/* adds the member's number once; 200, or 486 when the group is full (called with lock held) */
static int add_group_member(public_group_t *g, const char *number) {
    for (int i = 0; i < g->member_count; i++)
        if (!strcmp(g->members[i], number)) return 200;
    if (g->member_count == MAX_GROUP_MEMBERS) return 486;
    copy(g->members[g->member_count++], 64, number);
    return 200;
}

/*
 * Creates a group (PublicGroupInputParaTemp: cGroupName, cType, GroupMemberList) owned by the
 * signed-in user with the listed members of the account store; answers its name and new URI
 * (sip:groupN@the user's domain) with 200, or 503 when the engine holds no more groups. The group
 * type answered is the index of cType in conference, temporary, scheduler.
 */
JNIEXPORT jboolean JNICALL Java_com_talletia_softda_ocx_OcxNative_jni_1bIMSCreateOnePublicGroup(JNIEnv *env,
        jclass c, jobject para) {
    char name[S], type[32], uri[S], numbers[MAX_GROUP_MEMBERS][64];
    account_t a;
    int count = 0;
    (void) c;
    if (!para) return JNI_FALSE;
    ensure(env);
    string_field(env, para, "cGroupName", name, sizeof name);
    string_field(env, para, "cType", type, sizeof type);
    jclass pc = (*env)->GetObjectClass(env, para);
    jobjectArray list = (jobjectArray) (*env)->GetObjectField(env, para,
            (*env)->GetFieldID(env, pc, "GroupMemberList", "[Ljava/lang/String;"));
    int n = list ? (*env)->GetArrayLength(env, list) : 0;
    for (int i = 0; i < n && count < MAX_GROUP_MEMBERS; i++) {
        jstring m = (jstring) (*env)->GetObjectArrayElement(env, list, i);
        jstr(env, m, uri, sizeof uri);
        number_of(uri, numbers[count], 64);
        if (numbers[count][0] && find_account(numbers[count], &a)) count++;
        if (m) (*env)->DeleteLocalRef(env, m);
    }
    pthread_mutex_lock(&lock);
    event_t *e = queue_online(EV_CREATE_PUBLIC_GROUP);
    public_group_t *g = e && public_group_count < MAX_PUBLIC_GROUPS ? &public_groups[public_group_count] : NULL;
    if (e) {
        e->i1 = g ? 200 : 503;
        e->i2 = !strcmp(type, "conference") ? 0 : !strcmp(type, "scheduler") ? 2 : 1;
        copy(e->s1, S, name);
    }
    if (g) {
        public_group_count++;
        memset(g, 0, sizeof *g);
        snprintf(g->uri, S, "sip:group%d@%s", ++public_group_serial, e->s5);
        copy(g->name, S, name);
        copy(g->owner, sizeof g->owner, own_number);
        add_group_member(g, own_number);
        for (int i = 0; i < count; i++) add_group_member(g, numbers[i]);
        copy(e->s2, S, g->uri);
    }
    pthread_mutex_unlock(&lock);
    return e ? JNI_TRUE : JNI_FALSE;
}

/*
 * Invites someone into a group (argument order of ImUiInterface.inviteToPublicGroup: the invited
 * URI, their display name, the group URI): a member of the group adds an account of the store;
 * answers 200, 404 for an unknown group or account, 403 when the user is no member, 486 when full.
 */
JNIEXPORT jboolean JNICALL Java_com_talletia_softda_ocx_OcxNative_jni_1bIMSInviteSomeoneToMyPublicGroup(JNIEnv *env,
        jclass c, jstring someone, jstring display_name, jstring group) {
    char who[S], name[S], g_uri[S], number[64];
    account_t a;
    (void) c;
    ensure(env);
    jstr(env, someone, who, sizeof who);
    jstr(env, display_name, name, sizeof name);
    jstr(env, group, g_uri, sizeof g_uri);
    number_of(who, number, sizeof number);
    int known = number[0] && find_account(number, &a);
    pthread_mutex_lock(&lock);
    event_t *e = queue_online(EV_INVITE_TO_PUBLIC_GROUP);
    if (e) {
        public_group_t *g = find_public_group(g_uri);
        int member = 0;
        for (int i = 0; g && i < g->member_count; i++) member |= !strcmp(g->members[i], own_number);
        e->i1 = !g || !known ? 404 : !member ? 403 : add_group_member(g, number);
        copy(e->s1, S, who);
        copy(e->s2, S, name);
        copy(e->s3, S, g_uri);
    }
    pthread_mutex_unlock(&lock);
    return e ? JNI_TRUE : JNI_FALSE;
}

/*
 * The user's own photo and the department search of the company's address book: event kinds
 * 300..399.
 */
enum { EV_MY_PHOTO = 300, EV_DEPT_EMPLOYEE, EV_DEPT_END };

#define MAX_PHOTOS 64

/* the photos set here, one per user (the engine's memory; the account store has none) */
typedef struct {
    char number[64], name[S];
    jbyte *data;
    jsize length;
} photo_t;

static photo_t photos[MAX_PHOTOS];
static int photo_count;
static jclass change_class, employee_class;

static void ensure_photo_dept(JNIEnv *env) {
    ensure(env);
    if (!employee_class) {
        change_class = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "com/talletia/softda/ocx/FireIMSPersonSubInfoChangedPara"));
        employee_class = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "com/talletia/softda/ocx/FireEmployeInfoPara"));
    }
}

static void fire_photo_dept(JNIEnv *env, const event_t *e) {
    jobject o = NULL;
    switch (e->kind) {
    case EV_MY_PHOTO:
        o = new_object(env, change_class);
        set_string(env, o, change_class, "cURI", e->s1);
        set_string(env, o, change_class, "cChangeType", "changed");
        set_string(env, o, change_class, "cPhotoIndex", e->s2);
        call(env, "java_FireIMSPersonSubInfoChanged",
                "(ILcom/talletia/softda/ocx/FireIMSPersonSubInfoChangedPara;)V", e->i1, o);
        break;
    case EV_DEPT_EMPLOYEE:
        o = new_object(env, employee_class);
        set_string(env, o, employee_class, "cURI", e->s1);
        set_string(env, o, employee_class, "cName", e->s2);
        set_string(env, o, employee_class, "cFullSpelling", e->s3);
        set_string(env, o, employee_class, "cDepartmentName", e->s4);
        set_string(env, o, employee_class, "cWorkAffiliation", e->s4);
        set_string(env, o, employee_class, "cEmployeeNum", e->s5);
        /* fall through */
    case EV_DEPT_END:
        call(env, "java_FireIMSSearchAddrListResult", "(IILcom/talletia/softda/ocx/FireEmployeInfoPara;)V",
                e->i2, e->i1, o);
        break;
    }
}

/*
 * Sets the user's own photo (its name, the bytes, their count): kept for the user, replacing the
 * one before; the answer is the change of the user's photo (200, or 400 when no bytes came).
 */
JNIEXPORT jboolean JNICALL Java_com_talletia_softda_ocx_OcxNative_jni_1bIMSSetMyPhoto(JNIEnv *env, jclass c,
        jstring name, jbyteArray photo, jlong length) {
    char n[S];
    (void) c;
    ensure_photo_dept(env);
    jstr(env, name, n, sizeof n);
    jsize size = photo ? (*env)->GetArrayLength(env, photo) : 0;
    int ok = n[0] && length > 0 && length <= size;
    jbyte *data = ok ? malloc((size_t) length) : NULL;
    if (data) (*env)->GetByteArrayRegion(env, photo, 0, (jsize) length, data);
    pthread_mutex_lock(&lock);
    int i = 0;
    while (i < photo_count && strcmp(photos[i].number, own_number)) i++;
    ok = data && status == 1 && i < MAX_PHOTOS;
    event_t *e = status == 1 ? queue_event(EV_MY_PHOTO) : NULL;
    if (e && ok) {
        if (i == photo_count) photo_count++;
        else free(photos[i].data);
        copy(photos[i].number, sizeof photos[i].number, own_number);
        copy(photos[i].name, S, n);
        photos[i].data = data;
        photos[i].length = (jsize) length;
        data = NULL;
    }
    if (e) {
        e->i1 = ok ? 200 : 400;
        copy(e->s1, S, own_uri);
        copy(e->s2, S, n);
    }
    pthread_mutex_unlock(&lock);
    free(data);
    return e ? JNI_TRUE : JNI_FALSE;
}

/*
 * The department search (type 4; the department's name in the search's fireDeptSearchAdvMethod):
 * one 200 answer per account of the store whose department holds the name (or whose URI the name
 * is: the contact detail screen asks so for one colleague), then 299 with no employee; 404 when no
 * account matches. Other search types are not served here.
 */
JNIEXPORT jboolean JNICALL Java_com_talletia_softda_ocx_OcxNative_jni_1bIMSSearchAddrList(JNIEnv *env, jclass c,
        jlong type, jobject para, jlong max_cache) {
    char keyword[S], number[64], domain[S] = "";
    account_t a[64];
    (void) c; (void) max_cache;
    ensure_photo_dept(env);
    if (type != 4 || !para) return JNI_FALSE;
    jclass pc = (*env)->GetObjectClass(env, para);
    jobject method = (*env)->GetObjectField(env, para, (*env)->GetFieldID(env, pc, "fireDeptSearchAdvMethod",
            "Lcom/talletia/softda/ocx/FireDeptSearchAdvMethod;"));
    if (!method) return JNI_FALSE;
    string_field(env, method, "cDepartmentName", keyword, sizeof keyword);
    number_of(keyword, number, sizeof number);
    int uri = strncmp(keyword, "sip:", 4) == 0;
    pthread_mutex_lock(&lock);
    int online = status == 1;
    if (strchr(own_uri, '@')) copy(domain, S, strchr(own_uri, '@'));
    pthread_mutex_unlock(&lock);
    int n = online && keyword[0] ? all_accounts(a, 64) : 0, found = 0;
    pthread_mutex_lock(&lock);
    for (int i = 0; i < n; i++) {
        if (uri ? strcmp(a[i].number, number) : !strcasestr(a[i].department, keyword)) continue;
        event_t *e = queue_online(EV_DEPT_EMPLOYEE);
        if (!e) break;
        found++;
        e->i1 = 200;
        e->i2 = (int) type;
        snprintf(e->s1, S, "sip:%s%s", a[i].number, domain);
        copy(e->s2, S, a[i].name);
        copy(e->s3, S, a[i].english);
        copy(e->s4, S, a[i].department);
        copy(e->s5, S, a[i].number);
    }
    event_t *e = online ? queue_online(EV_DEPT_END) : NULL;
    if (e) {
        e->i1 = found ? 299 : 404;
        e->i2 = (int) type;
    }
    pthread_mutex_unlock(&lock);
    return e ? JNI_TRUE : JNI_FALSE;
}

/*
 * The security book (actions CheckApply and SubmitApply; body <Account/><Model/><DeviceId/>): the
 * company server keeps, in memory, the users who submitted it. CheckApply answers
 * <Result>200</Result> for such a user, else 404; SubmitApply takes the book of a user of the
 * store and answers 200 (202 when it was submitted before), 404 for an unknown account; only a
 * signed-in engine answers.
 */
#define MAX_BOOKS 64
static char books[MAX_BOOKS][64];
static int book_count;

static jboolean security_book(int type, const char *action, const char *xml) {
    char account[S], number[64];
    account_t a;
    int submit = strstr(action, "SubmitApply") != NULL, known, submitted = 0, result;
    const char *root = submit ? "SubmitApply" : "CheckApply";
    xml_value(xml, "Account", account, sizeof account);
    number_of(account, number, sizeof number);
    known = number[0] && find_account(number, &a);
    pthread_mutex_lock(&lock);
    event_t *e = status == 1 ? queue_event(EV_SOAP_RESULT) : NULL;
    if (e) {
        for (int i = 0; i < book_count; i++) submitted |= !strcmp(books[i], number);
        if (!submit) result = submitted ? 200 : 404;
        else if (!known) result = 404;
        else if (submitted) result = 202;
        else if (book_count == MAX_BOOKS) result = 503;
        else {
            copy(books[book_count++], sizeof books[0], number);
            result = 200;
        }
        e->i1 = 200;
        e->i2 = type;
        snprintf(e->text, sizeof e->text, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                "<%sResult><Result>%d</Result></%sResult>", root, result, root);
    }
    pthread_mutex_unlock(&lock);
    return e ? JNI_TRUE : JNI_FALSE;
}

/*
 * Group texts and invitations reaching the members: a text sent to a group chat is kept for each
 * member but the sender (given to them as a text of that group chat when they sign in here), and a
 * member the group was made with or invited into learns of the group when they next sign in here
 * (java_FireIMSInvitedToPublicGroup with the group and its owner). Event kinds 700..799.
 */
enum { EV_INVITED_TO_PUBLIC_GROUP = 700 };

static jclass group_invite_class;
/* which members were told of their group, by the indices of public_groups and their members */
static char group_told[MAX_PUBLIC_GROUPS][MAX_GROUP_MEMBERS];

/* a text sent to a group: one copy for each member but the sender (called with lock held) */
static void fan_out_group_text(message_t *m) {
    public_group_t *g = find_public_group(m->to);
    char sender[64];
    if (!g) return;
    number_of(m->from, sender, sizeof sender);
    m->delivered = 1;
    for (int i = 0; i < g->member_count && message_count < MAX_MESSAGES; i++) {
        if (!strcmp(g->members[i], sender)) continue;
        message_t *copy_for = &messages[message_count++];
        *copy_for = *m;
        copy_for->delivered = 0;
        copy(copy_for->to, S, g->members[i]);
        copy(copy_for->room, S, g->uri);
    }
}

/* the groups the user who just signed in was put in and not yet told of (called with lock held) */
static void queue_group_invitations(JNIEnv *env) {
    if (!group_invite_class)
        group_invite_class = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "com/talletia/softda/ocx/FireGroupInvitePara"));
    for (int gi = 0; gi < public_group_count; gi++) {
        public_group_t *g = &public_groups[gi];
        const char *at = strchr(g->uri, '@');
        account_t owner;
        for (int i = 0; i < g->member_count; i++) {
            if (group_told[gi][i] || strcmp(g->members[i], own_number) || !strcmp(g->owner, own_number)) continue;
            event_t *e = queue_event(EV_INVITED_TO_PUBLIC_GROUP);
            if (!e) return;
            group_told[gi][i] = 1;
            copy(e->s1, S, g->uri);
            copy(e->s2, S, g->name);
            snprintf(e->s3, S, "sip:%s@%s", g->owner, at ? at + 1 : "");
            copy(e->s4, S, find_account(g->owner, &owner) ? owner.name : g->owner);
        }
    }
}

static void fire_group_invitation(JNIEnv *env, const event_t *e) {
    jobject p = new_object(env, group_invite_class);
    set_string(env, p, group_invite_class, "cGURI", e->s1);
    set_string(env, p, group_invite_class, "cGName", e->s2);
    set_string(env, p, group_invite_class, "cGOwnerURI", e->s3);
    set_string(env, p, group_invite_class, "cGOwnerName", e->s4);
    call(env, "java_FireIMSInvitedToPublicGroup", "(Lcom/talletia/softda/ocx/FireGroupInvitePara;)V", p);
}

/* ---- friend requests and the phone contacts' sync ---- */

static void answer_friend_request(const char *uri);

/*
 * Answering a friend request (flag 1 accept, 2 refuse): the request of that user is answered (see
 * the friend requests at the end); nothing is reported back (the screen adds the friend itself).
 */
JNIEXPORT jboolean JNICALL Java_com_talletia_softda_ocx_OcxNative_jni_1bIMSDoWatcherSubSeq(JNIEnv *env, jclass c,
        jstring uri, jlong flag) {
    char u[S];
    (void) c; (void) flag;
    jstr(env, uri, u, sizeof u);
    pthread_mutex_lock(&lock);
    int online = status == 1;
    if (online) answer_friend_request(u);
    pthread_mutex_unlock(&lock);
    return online ? JNI_TRUE : JNI_FALSE;
}

/*
 * The phone contacts' upload (type 1) and the request for the contacts that use the app (type 2):
 * the engine has no phone contact store, so it takes the request of a signed-in user and answers
 * nothing (the screen keeps the device's contacts as they are).
 */
JNIEXPORT jboolean JNICALL Java_com_talletia_softda_ocx_OcxNative_jni_1bSyncUserCodeMoaInfo(JNIEnv *env, jclass c,
        jint type, jstring msg_id, jstring device, jstring body) {
    (void) env; (void) c; (void) type; (void) msg_id; (void) device; (void) body;
    pthread_mutex_lock(&lock);
    int online = status == 1;
    pthread_mutex_unlock(&lock);
    return online ? JNI_TRUE : JNI_FALSE;
}

/*
 * A group chat's details, leaving it and deleting it (event kinds 600..699): the details answer a
 * member of the group from the group the engine keeps (its name, owner and members, each member
 * an account of the store); a member leaves the group; its owner deletes it.
 */
enum { EV_GROUP_DETAILS = 600, EV_GROUP_DETAILS_FAILED, EV_LEAVE_PUBLIC_GROUP, EV_DELETE_PUBLIC_GROUP };

static jclass attribute_class, entry_class, black_list_class;

/* whether the number is a member of the group (called with lock held) */
static int is_group_member(const public_group_t *g, const char *number) {
    for (int i = 0; g && i < g->member_count; i++)
        if (!strcmp(g->members[i], number)) return 1;
    return 0;
}

/* the group's entries from e->text ("number,number,..."), as URIs of the domain e->s5 */
static jobjectArray group_entries(JNIEnv *env, const event_t *e, int *count) {
    char list[sizeof e->text], *save = NULL, uri[S];
    account_t a[MAX_GROUP_MEMBERS];
    int n = 0;
    copy(list, sizeof list, e->text);
    for (char *p = strtok_r(list, ",", &save); p && n < MAX_GROUP_MEMBERS; p = strtok_r(NULL, ",", &save))
        if (find_account(p, &a[n])) n++;
    jobjectArray entries = (*env)->NewObjectArray(env, n, entry_class, NULL);
    for (int i = 0; i < n; i++) {
        jobject m = new_object(env, entry_class);
        snprintf(uri, sizeof uri, "sip:%s@%s", a[i].number, e->s5);
        set_string(env, m, entry_class, "cURI", uri);
        set_string(env, m, entry_class, "cDisplayName", a[i].name);
        set_string(env, m, entry_class, "cFullSpelling", a[i].english);
        set_string(env, m, entry_class, "cPhone", a[i].number);
        set_string(env, m, entry_class, "cMemberType", "1");
        set_int(env, m, entry_class, "iMemberStatus", !strcmp(a[i].number, own_number) && status == 1);
        (*env)->SetObjectArrayElement(env, entries, i, m);
        (*env)->DeleteLocalRef(env, m);
    }
    *count = n;
    return entries;
}

static void fire_group_details(JNIEnv *env, const event_t *e) {
    switch (e->kind) {
    case EV_GROUP_DETAILS: {
        char owner[S];
        int n;
        jobjectArray entries = group_entries(env, e, &n);
        jobject attr = new_object(env, attribute_class);
        snprintf(owner, sizeof owner, "sip:%s@%s", e->s3, e->s5);
        set_string(env, attr, attribute_class, "cOwner", owner);
        set_string(env, attr, attribute_class, "cCreator", owner);
        set_string(env, attr, attribute_class, "cSubject", e->s2);
        set_int(env, attr, attribute_class, "iMax", MAX_GROUP_MEMBERS);
        set_int(env, attr, attribute_class, "member_invite_enable", 1);
        call(env, "java_FireIMSGotOnePublicGroup", "(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;I"
                "Lcom/talletia/softda/ocx/FireAttributeTypePara;I[Lcom/talletia/softda/ocx/EntryTypeArray;I"
                "[Lcom/talletia/softda/ocx/BlackListArray;)V", e->i1, (*env)->NewStringUTF(env, e->s2),
                (*env)->NewStringUTF(env, e->s1), (*env)->NewStringUTF(env, e->s4), n, attr, n, entries, 0,
                (*env)->NewObjectArray(env, 0, black_list_class, NULL));
        break;
    }
    case EV_GROUP_DETAILS_FAILED:
        call(env, "java_FireIMSGetPublicGroupInfoListFailed", "(Ljava/lang/String;I)V",
                (*env)->NewStringUTF(env, e->s1), e->i2);
        break;
    case EV_LEAVE_PUBLIC_GROUP:
        call(env, "java_FireIMSLeavePublicGroupResult", "(Ljava/lang/String;Ljava/lang/String;I)V",
                (*env)->NewStringUTF(env, e->s2), (*env)->NewStringUTF(env, e->s1), e->i2);
        break;
    case EV_DELETE_PUBLIC_GROUP:
        call(env, "java_FireIMSDeletePublicGroupResult", "(Ljava/lang/String;I)V",
                (*env)->NewStringUTF(env, e->s1), e->i2);
        break;
    }
}

static void ensure_group_details(JNIEnv *env) {
    ensure_lists(env);
    if (!attribute_class) {
        attribute_class = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "com/talletia/softda/ocx/FireAttributeTypePara"));
        entry_class = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "com/talletia/softda/ocx/EntryTypeArray"));
        black_list_class = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "com/talletia/softda/ocx/BlackListArray"));
    }
}

/*
 * The details of a group (answered with the request's searchId as the flag): its name, owner and
 * members for a member of the group; 404 (GetPublicGroupInfoListFailed) for an unknown group,
 * 403 for a user who is no member.
 */
JNIEXPORT jboolean JNICALL Java_com_talletia_softda_ocx_OcxNative_jni_1bIMSGetPublicGroup(JNIEnv *env, jclass c,
        jstring group, jint search_id) {
    char g_uri[S];
    (void) c;
    ensure_group_details(env);
    jstr(env, group, g_uri, sizeof g_uri);
    pthread_mutex_lock(&lock);
    public_group_t *g = find_public_group(g_uri);
    int member = is_group_member(g, own_number);
    event_t *e = queue_online(member ? EV_GROUP_DETAILS : EV_GROUP_DETAILS_FAILED);
    if (e) {
        e->i1 = search_id;
        e->i2 = !g ? 404 : !member ? 403 : 200;
        copy(e->s1, S, g_uri);
        copy(e->s4, S, own_uri);
    }
    if (e && member) {
        copy(e->s2, S, g->name);
        copy(e->s3, S, g->owner);
        for (int i = 0; i < g->member_count; i++) {
            size_t len = strlen(e->text);
            snprintf(e->text + len, sizeof e->text - len, "%s%s", i ? "," : "", g->members[i]);
        }
    }
    pthread_mutex_unlock(&lock);
    return e ? JNI_TRUE : JNI_FALSE;
}

/*
 * Leaves a group (argument order of ImUiInterface.leavePublicGroup: the group's name, its URI):
 * the user is no longer a member; 200, 404 for an unknown group, 403 when the user is no member.
 */
JNIEXPORT jboolean JNICALL Java_com_talletia_softda_ocx_OcxNative_jni_1bIMSLeavePublicGroup(JNIEnv *env, jclass c,
        jstring group_name, jstring group) {
    char name[S], g_uri[S];
    (void) c;
    ensure_group_details(env);
    jstr(env, group_name, name, sizeof name);
    jstr(env, group, g_uri, sizeof g_uri);
    pthread_mutex_lock(&lock);
    event_t *e = queue_online(EV_LEAVE_PUBLIC_GROUP);
    if (e) {
        public_group_t *g = find_public_group(g_uri);
        int member = is_group_member(g, own_number);
        e->i2 = !g ? 404 : !member ? 403 : 200;
        copy(e->s1, S, g_uri);
        copy(e->s2, S, name);
        for (int i = 0; member && i < g->member_count; i++) /* the slot stays, empty */
            if (!strcmp(g->members[i], own_number)) g->members[i][0] = 0;
    }
    pthread_mutex_unlock(&lock);
    return e ? JNI_TRUE : JNI_FALSE;
}

/* Deletes a group: its owner only (200); 404 for an unknown group, 403 for another user. */
JNIEXPORT jboolean JNICALL Java_com_talletia_softda_ocx_OcxNative_jni_1bIMSDeleteOnePublicGroup(JNIEnv *env,
        jclass c, jstring group) {
    char g_uri[S];
    (void) c;
    ensure_group_details(env);
    jstr(env, group, g_uri, sizeof g_uri);
    pthread_mutex_lock(&lock);
    event_t *e = queue_online(EV_DELETE_PUBLIC_GROUP);
    if (e) {
        public_group_t *g = find_public_group(g_uri);
        e->i2 = !g ? 404 : strcmp(g->owner, own_number) ? 403 : 200;
        copy(e->s1, S, g_uri);
        if (e->i2 == 200) { /* the slot stays (other blocks index the groups), empty */
            g->uri[0] = 0;
            g->member_count = 0;
        }
    }
    pthread_mutex_unlock(&lock);
    return e ? JNI_TRUE : JNI_FALSE;
}

/*
 * Messages with a file: the chat screens' pictures and voice messages. jni_bIMSSendAttachMessage
 * takes ImUiInterface.sendAttachMessage's arguments (type: 42 to a user, 35 to a group, 55 burn
 * after reading...; the file; its MIME type; the message: the burn time or ""; the receiver; the
 * local id). The engine uploads the file: it keeps a copy in its file store (IM_FILES), answers
 * the sender (java_FireIMSSendLargeMessageResult, 200) and hands the receiver the message with the
 * kept copy's path (java_FireIMSAttachMessageArrived) when the receiver signs in here, at once to
 * oneself. Event kinds 800..899.
 */
#include <sys/stat.h>

#ifndef IM_FILES
#define IM_FILES "/tmp/softda-im-files"
#endif
#define MAX_ATTACHMENTS 128

enum { EV_ATTACH_RESULT = 800, EV_ATTACH_ARRIVED };

typedef struct {
    int type, delivered;
    char from[S], to[S], id[S], time[32], path[S], file_type[64], message[S], room[S]; /* room: the group chat */
} attachment_t;

static attachment_t attachments[MAX_ATTACHMENTS];
static int attachment_count;
static void fan_out_group_attachment(attachment_t *m);

/* the attachments kept for the user who just signed in (called with lock held) */
static void queue_waiting_attachments(void) {
    for (int i = 0; i < attachment_count; i++) {
        attachment_t *m = &attachments[i];
        char to[64];
        number_of(m->to, to, sizeof to);
        if (m->delivered || strcmp(to, own_number)) continue;
        event_t *e = queue_event(EV_ATTACH_ARRIVED);
        if (!e) return;
        m->delivered = 1;
        e->i1 = m->type;
        e->i2 = i;
        copy(e->s1, S, m->from);
        copy(e->s2, S, m->time);
        copy(e->s3, S, m->path);
        copy(e->s4, S, m->file_type);
        copy(e->s5, S, m->id);
        copy(e->text, sizeof e->text, m->message);
    }
}

static void fire_attachments(JNIEnv *env, const event_t *e) {
    switch (e->kind) {
    case EV_ATTACH_RESULT: {
        jobject r = new_object(env, send_result_class);
        set_string(env, r, send_result_class, "pLocalMsgID", e->s1);
        set_string(env, r, send_result_class, "pReceiverURI", e->s2);
        set_string(env, r, send_result_class, "pDate", e->s3);
        (*env)->SetLongField(env, r, (*env)->GetFieldID(env, send_result_class, "nType", "J"), e->i1);
        (*env)->SetLongField(env, r, (*env)->GetFieldID(env, send_result_class, "iResult", "J"), e->i2);
        call(env, "java_FireIMSSendLargeMessageResult", "(Lcom/talletia/softda/ocx/FireSendMessageResultPara;)V", r);
        break;
    }
    case EV_ATTACH_ARRIVED:
        call(env, "java_FireIMSAttachMessageArrived", "(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;"
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
                e->i1, (*env)->NewStringUTF(env, e->s1), (*env)->NewStringUTF(env, attachments[e->i2].room),
                (*env)->NewStringUTF(env, e->s2), (*env)->NewStringUTF(env, e->s3),
                (*env)->NewStringUTF(env, e->s4), (*env)->NewStringUTF(env, e->text),
                (*env)->NewStringUTF(env, e->s5));
        break;
    }
}

/* the upload: copies the file into the store as "<id>-<name>"; returns whether it is all there */
static int keep_file(const char *from, const char *id, char *out, size_t n) {
    const char *name = strrchr(from, '/');
    char buf[8192];
    size_t r;
    int ok = 1;
    mkdir(IM_FILES, 0700);
    snprintf(out, n, "%s/%s-%s", IM_FILES, id, name ? name + 1 : from);
    if (strchr(id, '/')) return 0;
    FILE *in = fopen(from, "rb");
    if (!in) return 0;
    FILE *o = fopen(out, "wb");
    if (!o) {
        fclose(in);
        return 0;
    }
    while ((r = fread(buf, 1, sizeof buf, in)) > 0) ok &= fwrite(buf, 1, r, o) == r;
    ok &= !ferror(in);
    fclose(in);
    ok &= fclose(o) == 0;
    if (!ok) unlink(out);
    return ok;
}

JNIEXPORT jboolean JNICALL Java_com_talletia_softda_ocx_OcxNative_jni_1bIMSSendAttachMessage(JNIEnv *env, jclass c,
        jlong type, jstring file, jstring file_type, jstring message, jstring receiver, jstring local_id) {
    attachment_t m;
    char path[S];
    (void) c;
    ensure(env);
    memset(&m, 0, sizeof m);
    m.type = (int) type;
    jstr(env, file, path, sizeof path);
    jstr(env, file_type, m.file_type, sizeof m.file_type);
    jstr(env, message, m.message, sizeof m.message);
    jstr(env, receiver, m.to, sizeof m.to);
    jstr(env, local_id, m.id, sizeof m.id);
    now_text(m.time, sizeof m.time);
    pthread_mutex_lock(&lock);
    int online = status == 1;
    pthread_mutex_unlock(&lock);
    if (!online || !m.to[0] || !m.id[0] || !keep_file(path, m.id, m.path, sizeof m.path)) return JNI_FALSE;
    pthread_mutex_lock(&lock);
    event_t *e = attachment_count < MAX_ATTACHMENTS ? queue_event(EV_ATTACH_RESULT) : NULL;
    if (e) {
        copy(m.from, S, own_uri);
        attachments[attachment_count++] = m;
        fan_out_group_attachment(&attachments[attachment_count - 1]);
        e->i1 = m.type;
        e->i2 = 200;
        copy(e->s1, S, m.id);
        copy(e->s2, S, m.to);
        copy(e->s3, S, m.time);
        queue_waiting_attachments();
    }
    pthread_mutex_unlock(&lock);
    if (!e) unlink(m.path);
    return e ? JNI_TRUE : JNI_FALSE;
}

/* ---- pictures and voice sent to a group chat ---- */

/*
 * A file message sent to a group chat reaches its members as the group's texts do: one copy for
 * each member but the sender, with the group chat as its room, handed over when the member signs
 * in here (called with lock held).
 */
static void fan_out_group_attachment(attachment_t *m) {
    public_group_t *g = find_public_group(m->to);
    char sender[64];
    if (!g) return;
    number_of(m->from, sender, sizeof sender);
    m->delivered = 1;
    for (int i = 0; i < g->member_count && attachment_count < MAX_ATTACHMENTS; i++) {
        if (!strcmp(g->members[i], sender)) continue;
        attachment_t *copy_for = &attachments[attachment_count++];
        *copy_for = *m;
        copy_for->delivered = 0;
        copy(copy_for->to, S, g->members[i]);
        copy(copy_for->room, S, g->uri);
    }
}

/* ---- friend requests ---- */

/*
 * Adding a user of the store to one's list asks that user to be friends: the engine keeps the
 * request (one for each pair of users) until they answer it (jni_bIMSDoWatcherSubSeq) and tells
 * them of it (java_FireIMSWatcherSubscribeMe: the asker's URI and name) each time they sign in here
 * (one user is signed in here at a time, so the asked user is never signed in at the add). Adding a
 * user who asked first asks nothing (it is the answer). Event kinds 1100..1199.
 */
enum { EV_WATCHER_SUBSCRIBE_ME = 1100, EV_ADDRESS_LIST };

#define MAX_FRIEND_REQUESTS 64

typedef struct {
    char from[64], to[64]; /* numbers */
    int answered;
} friend_request_t;

static friend_request_t friend_requests[MAX_FRIEND_REQUESTS];
static int friend_request_count;

static friend_request_t *find_friend_request(const char *from, const char *to) {
    for (int i = 0; i < friend_request_count; i++)
        if (!strcmp(friend_requests[i].from, from) && !strcmp(friend_requests[i].to, to)) return &friend_requests[i];
    return NULL;
}

/* the signed-in user adds number to their list (called with lock held) */
static void keep_friend_request(const char *number) {
    friend_request_t *r = find_friend_request(own_number, number);
    if (!strcmp(number, own_number) || find_friend_request(number, own_number)) return;
    if (!r && friend_request_count < MAX_FRIEND_REQUESTS) {
        r = &friend_requests[friend_request_count++];
        copy(r->from, sizeof r->from, own_number);
        copy(r->to, sizeof r->to, number);
    }
    if (r) r->answered = 0;
}

/* the signed-in user answers the request of uri (called with lock held) */
static void answer_friend_request(const char *uri) {
    char number[64];
    number_of(uri, number, sizeof number);
    friend_request_t *r = find_friend_request(number, own_number);
    if (r) r->answered = 1;
}

/* the requests waiting for the user who just signed in (called with lock held) */
static void queue_friend_requests(void) {
    const char *at = strchr(own_uri, '@');
    account_t a;
    for (int i = 0; i < friend_request_count; i++) {
        friend_request_t *r = &friend_requests[i];
        if (r->answered || strcmp(r->to, own_number)) continue;
        event_t *e = queue_event(EV_WATCHER_SUBSCRIBE_ME);
        if (!e) return;
        snprintf(e->s1, S, "sip:%s@%s", r->from, at ? at + 1 : "");
        copy(e->s2, S, find_account(r->from, &a) ? a.name : "");
    }
}

static void fire_address_list(JNIEnv *env, const event_t *e);

static void fire_friend_request(JNIEnv *env, const event_t *e) {
    if (e->kind == EV_ADDRESS_LIST) {
        fire_address_list(env, e);
        return;
    }
    call(env, "java_FireIMSWatcherSubscribeMe", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
            (*env)->NewStringUTF(env, e->s1), (*env)->NewStringUTF(env, e->s2), (*env)->NewStringUTF(env, ""),
            (*env)->NewStringUTF(env, ""));
}

/*
 * Each user's friends, as the program makes them: the user's add of a user of the store (the
 * asked user's accept adds the asker too) puts that user on the adder's list, removing a friend
 * (jni_bIMSDeleteOneAddressList) takes them off it. At each sign-in the engine reports the user's
 * list (java_FireIMSGotAddressList: each friend's URI and name).
 */
#define MAX_FRIENDS 256

static struct {
    char owner[64], number[64];
} friends[MAX_FRIENDS];
static int friend_count;
static jclass address_class;

static int find_friend(const char *owner, const char *number) {
    for (int i = 0; i < friend_count; i++)
        if (!strcmp(friends[i].owner, owner) && !strcmp(friends[i].number, number)) return i;
    return -1;
}

/* the signed-in user's list gets number (called with lock held) */
static void keep_friend(const char *number) {
    if (!strcmp(number, own_number) || find_friend(own_number, number) >= 0 || friend_count == MAX_FRIENDS) return;
    copy(friends[friend_count].owner, 64, own_number);
    copy(friends[friend_count++].number, 64, number);
}

/* number leaves the signed-in user's list (called with lock held) */
static void drop_friend(const char *number) {
    int i = find_friend(own_number, number);
    if (i >= 0) friends[i] = friends[--friend_count];
}

/* the list of the user who just signed in (called with lock held) */
static void queue_address_list(JNIEnv *env) {
    const char *at = strchr(own_uri, '@');
    if (!address_class)
        address_class = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "com/talletia/softda/ocx/FireIMSGotAddressListPara"));
    event_t *e = queue_event(EV_ADDRESS_LIST);
    if (!e) return;
    copy(e->s1, S, own_number);
    copy(e->s5, S, at ? at + 1 : "");
}

static void fire_address_list(JNIEnv *env, const event_t *e) {
    char numbers[MAX_FRIENDS][64], uri[S];
    account_t a;
    int n = 0;
    pthread_mutex_lock(&lock);
    for (int i = 0; i < friend_count; i++)
        if (!strcmp(friends[i].owner, e->s1)) copy(numbers[n++], 64, friends[i].number);
    pthread_mutex_unlock(&lock);
    jobjectArray list = (*env)->NewObjectArray(env, n, address_class, NULL);
    for (int i = 0; i < n; i++) {
        jobject p = new_object(env, address_class);
        const char *name = find_account(numbers[i], &a) ? a.name : numbers[i];
        snprintf(uri, S, "sip:%s@%s", numbers[i], e->s5);
        set_string(env, p, address_class, "pURI", uri);
        set_string(env, p, address_class, "cName", name);
        set_string(env, p, address_class, "cRealName", name);
        set_string(env, p, address_class, "cDisplayName", name);
        (*env)->SetObjectArrayElement(env, list, i, p);
        (*env)->DeleteLocalRef(env, p);
    }
    call(env, "java_FireIMSGotAddressList", "(I[Lcom/talletia/softda/ocx/FireIMSGotAddressListPara;)V", n, list);
}

/*
 * ---- removing a friend and the user's signature (event kinds 1000..1099) ----
 * Removing a friend (the contact detail screen) takes the contact off the user's presence list
 * (jni_bIMSDeleteRLSMember) and off the address list (jni_bIMSDeleteOneAddressList, which the
 * engine's friend lists above follow); each answer is 200 for a user of the account store, 404 for
 * an unknown one, like the add. The signature (jni_bIMSSetUserInfo,
 * the user info's cOtherAddr) is kept for the signed-in user in the engine's memory and comes back
 * in the user's info at the next sign-in and in a colleague's contact info. The home screen's
 * click-to-dial bind and the sign-in's trial release check follow below.
 */
enum { EV_DEL_RLS_MEMBER = 1000, EV_DEL_LIST, EV_SET_USER_INFO, EV_CTD_BIND, EV_GRAY_VERSION };

#define MAX_SIGNATURES 64

static pthread_mutex_t signature_lock = PTHREAD_MUTEX_INITIALIZER;
static char signature_numbers[MAX_SIGNATURES][64], signatures[MAX_SIGNATURES][S];
static int signature_count;

/* the signature kept for the account number ("" when none; called by user_info) */
static void kept_signature(const char *number, char *out, size_t n) {
    copy(out, n, "");
    pthread_mutex_lock(&signature_lock);
    for (int i = 0; i < signature_count; i++)
        if (!strcmp(signature_numbers[i], number)) copy(out, n, signatures[i]);
    pthread_mutex_unlock(&signature_lock);
}

static int keep_signature(const char *number, const char *signature) {
    int i = 0;
    pthread_mutex_lock(&signature_lock);
    while (i < signature_count && strcmp(signature_numbers[i], number)) i++;
    int ok = i < MAX_SIGNATURES;
    if (ok) {
        copy(signature_numbers[i], sizeof signature_numbers[i], number);
        copy(signatures[i], S, signature);
        if (i == signature_count) signature_count++;
    }
    pthread_mutex_unlock(&signature_lock);
    return ok;
}

static void fire_ctd_bind(JNIEnv *env, const event_t *e);
static void fire_gray_version(JNIEnv *env, const event_t *e);

static void fire_audit(JNIEnv *env, const event_t *e) {
    switch (e->kind) {
    case EV_DEL_RLS_MEMBER:
        call(env, "java_FireIMSDeleteRLSMemberResult", "(Ljava/lang/String;Ljava/lang/String;I)V",
                (*env)->NewStringUTF(env, e->s1), (*env)->NewStringUTF(env, e->s2), e->i1);
        break;
    case EV_DEL_LIST:
        call(env, "java_FireIMSDelListResult", "(Ljava/lang/String;I)V", (*env)->NewStringUTF(env, e->s1), e->i1);
        break;
    case EV_SET_USER_INFO:
        call(env, "java_FireIMSSetUserInfoResult", "(I)V", e->i1);
        break;
    case EV_CTD_BIND:
        fire_ctd_bind(env, e);
        break;
    case EV_GRAY_VERSION:
        fire_gray_version(env, e);
        break;
    }
}

/* 200 for the URI of an account of the store, else 404 */
static int known_code(const char *uri) {
    char number[64];
    account_t a;
    number_of(uri, number, sizeof number);
    return number[0] && find_account(number, &a) ? 200 : 404;
}

/* takes a contact off the user's presence list (the list's URI, the contact's URI) */
JNIEXPORT jboolean JNICALL Java_com_talletia_softda_ocx_OcxNative_jni_1bIMSDeleteRLSMember(JNIEnv *env, jclass c,
        jstring list, jstring member) {
    char l[S], m[S];
    (void) c;
    ensure(env);
    jstr(env, list, l, sizeof l);
    jstr(env, member, m, sizeof m);
    int code = known_code(m);
    pthread_mutex_lock(&lock);
    event_t *e = queue_online(EV_DEL_RLS_MEMBER);
    if (e) {
        e->i1 = code;
        copy(e->s1, S, l);
        copy(e->s2, S, m);
    }
    pthread_mutex_unlock(&lock);
    return e ? JNI_TRUE : JNI_FALSE;
}

/* takes a contact off the user's address list (the contact's URI) */
JNIEXPORT jboolean JNICALL Java_com_talletia_softda_ocx_OcxNative_jni_1bIMSDeleteOneAddressList(JNIEnv *env, jclass c,
        jstring uri) {
    char u[S], number[64];
    (void) c;
    ensure(env);
    jstr(env, uri, u, sizeof u);
    int code = known_code(u);
    pthread_mutex_lock(&lock);
    event_t *e = u[0] ? queue_online(EV_DEL_LIST) : NULL;
    if (e) {
        e->i1 = code;
        copy(e->s1, S, u);
        number_of(u, number, sizeof number);
        drop_friend(number);
    }
    pthread_mutex_unlock(&lock);
    return e ? JNI_TRUE : JNI_FALSE;
}

/* sets the user's own info: keeps its signature (cOtherAddr); 200, 403 for another user's info */
JNIEXPORT jboolean JNICALL Java_com_talletia_softda_ocx_OcxNative_jni_1bIMSSetUserInfo(JNIEnv *env, jclass c,
        jobject para) {
    char uri[S], number[64], signature[S];
    (void) c;
    if (!para) return JNI_FALSE;
    ensure(env);
    string_field(env, para, "cURI", uri, sizeof uri);
    string_field(env, para, "cOtherAddr", signature, sizeof signature);
    number_of(uri, number, sizeof number);
    pthread_mutex_lock(&lock);
    int own = status == 1 && number[0] && !strcmp(number, own_number);
    event_t *e = queue_online(EV_SET_USER_INFO);
    if (e) e->i1 = !own ? 403 : keep_signature(own_number, signature) ? 200 : 503;
    pthread_mutex_unlock(&lock);
    return e ? JNI_TRUE : JNI_FALSE;
}

/*
 * The click-to-dial bind (command 0, CTDInfoPara.CtdBindInfo.chPhone: the phone to bind; the home
 * screen binds "softphone" after each sign-in): the engine keeps the phone bound for the signed-in
 * user and answers the bind with it (java_FireCtdCallEvent type 0). Calls themselves (other
 * commands) are not served: the engine has no phone link.
 */
static jclass ctd_event_class, ctd_bind_class;
static char bound_phones[MAX_SIGNATURES][64], bound_numbers[MAX_SIGNATURES][64];
static int bound_count;

static void fire_ctd_bind(JNIEnv *env, const event_t *e) {
    jobject p = new_object(env, ctd_event_class), bind = new_object(env, ctd_bind_class);
    set_string(env, bind, ctd_bind_class, "chPhone", e->s1);
    (*env)->SetObjectField(env, p, (*env)->GetFieldID(env, ctd_event_class, "CtdBindInfo",
            "Lcom/talletia/softda/ocx/CTD_BIND;"), bind);
    call(env, "java_FireCtdCallEvent", "(ILcom/talletia/softda/ocx/FireCtdCallEventPara;)V", 0, p);
}

JNIEXPORT jboolean JNICALL Java_com_talletia_softda_ocx_OcxNative_jni_1bCtdCallMethod(JNIEnv *env, jclass c,
        jint cmd, jobject para) {
    char phone[64];
    (void) c;
    if (cmd != 0 || !para) return JNI_FALSE;
    ensure(env);
    if (!ctd_bind_class) {
        ctd_event_class = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "com/talletia/softda/ocx/FireCtdCallEventPara"));
        ctd_bind_class = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "com/talletia/softda/ocx/CTD_BIND"));
    }
    jclass pc = (*env)->GetObjectClass(env, para);
    jobject bind = (*env)->GetObjectField(env, para, (*env)->GetFieldID(env, pc, "CtdBindInfo",
            "Lcom/talletia/softda/ocx/CTD_BIND;"));
    if (!bind) return JNI_FALSE;
    string_field(env, bind, "chPhone", phone, sizeof phone);
    pthread_mutex_lock(&lock);
    int i = 0;
    while (i < bound_count && strcmp(bound_numbers[i], own_number)) i++;
    event_t *e = phone[0] && i < MAX_SIGNATURES ? queue_online(EV_CTD_BIND) : NULL;
    if (e) {
        if (i == bound_count) bound_count++;
        copy(bound_numbers[i], sizeof bound_numbers[i], own_number);
        copy(bound_phones[i], sizeof bound_phones[i], phone);
        copy(e->s1, S, bound_phones[i]);
    }
    pthread_mutex_unlock(&lock);
    return e ? JNI_TRUE : JNI_FALSE;
}

/*
 * The grey (trial) release check the sign-in screen starts after each sign-in (the running
 * version "x.y@android"): the engine offers no trial releases, so the look-up finds none (404, no
 * version, address, size or notes).
 */
static void fire_gray_version(JNIEnv *env, const event_t *e) {
    jstring none = (*env)->NewStringUTF(env, "");
    call(env, "java_FireGetGrayVersionResult", "(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
            e->i1, none, none, none, none);
}

JNIEXPORT jboolean JNICALL Java_com_talletia_softda_ocx_OcxNative_jni_1bGetGrayVersion(JNIEnv *env, jclass c,
        jstring version) {
    char v[S];
    (void) c;
    ensure(env);
    jstr(env, version, v, sizeof v);
    pthread_mutex_lock(&lock);
    event_t *e = v[0] ? queue_online(EV_GRAY_VERSION) : NULL;
    if (e) e->i1 = 404;
    pthread_mutex_unlock(&lock);
    return e ? JNI_TRUE : JNI_FALSE;
}
