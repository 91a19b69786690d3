/* libdygameinterface: lobby connection and single-instance check over
 * Linux abstract Unix-domain sockets (the LocalSocket namespace). */
#include <jni.h>
#include <errno.h>
#include <limits.h>
#include <poll.h>
#include <pthread.h>
#include <stddef.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>
#include <sys/eventfd.h>
#include <sys/socket.h>
#include <sys/un.h>

#define FN(n) JNICALL Java_com_belbevo_jardyfifo_LibInterface_##n
#define MAXCONN 16

typedef struct {
	int used, fd, ev, closed; /* ev: eventfd that wakes a waiter */
	char *buf;                /* bytes received, not yet returned */
	size_t len;
} conn;

static conn tab[MAXCONN];
static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;

/* New stream socket bound (cn == 0) or connected (cn != 0) to an abstract
 * name; -1 on failure with errno kept. */
static int open_name(JNIEnv *env, jstring js, int cn)
{
	struct sockaddr_un a;
	const char *s;
	size_t n;
	int fd, r, e;

	if (!js || !(s = (*env)->GetStringUTFChars(env, js, NULL)))
		return -1;
	memset(&a, 0, sizeof a);
	a.sun_family = AF_UNIX;
	n = strlen(s);
	if (n < sizeof a.sun_path)
		memcpy(a.sun_path + 1, s, n);
	(*env)->ReleaseStringUTFChars(env, js, s);
	if (n >= sizeof a.sun_path) {
		errno = ENAMETOOLONG;
		return -1;
	}
	if ((fd = socket(AF_UNIX, SOCK_STREAM | SOCK_CLOEXEC, 0)) < 0)
		return -1;
	n += offsetof(struct sockaddr_un, sun_path) + 1;
	r = cn ? connect(fd, (struct sockaddr *)&a, n)
	       : bind(fd, (struct sockaddr *)&a, n);
	if (r == 0)
		return fd;
	e = errno;
	close(fd);
	errno = e;
	return -1;
}

static conn *get(int id)
{
	return id >= 0 && id < MAXCONN && tab[id].used ? &tab[id] : NULL;
}

/* Move whatever is pending on the socket into the buffer, without blocking. */
static void fill(conn *c)
{
	char b[4096], *p;
	ssize_t n;

	while (!c->closed) {
		n = recv(c->fd, b, sizeof b, MSG_DONTWAIT);
		if (n > 0) {
			if (!(p = realloc(c->buf, c->len + n)))
				break;
			memcpy(p + c->len, b, n);
			c->buf = p;
			c->len += n;
		} else if (n == 0 || (errno != EAGAIN && errno != EWOULDBLOCK
				      && errno != EINTR))
			c->closed = 1;
		else if (errno != EINTR)
			break;
	}
}

static char *line(conn *c)
{
	return c->len ? memchr(c->buf, '\n', c->len) : NULL;
}

static long long now_ms(void)
{
	struct timespec t;

	clock_gettime(CLOCK_MONOTONIC, &t);
	return t.tv_sec * 1000LL + t.tv_nsec / 1000000;
}

JNIEXPORT jint FN(GamezoneCheckIsExist)(JNIEnv *env, jobject o, jstring name)
{
	int fd = open_name(env, name, 0);

	if (fd < 0)
		return errno == EADDRINUSE;
	close(fd);
	return 0;
}

JNIEXPORT jint FN(GamezoneExistCheckStart)(JNIEnv *env, jobject o, jstring name)
{
	int fd = open_name(env, name, 0);

	if (fd >= 0 && listen(fd, 4) < 0) {
		close(fd);
		fd = -1;
	}
	return fd;
}

JNIEXPORT void FN(GamezoneExistCheckStop)(JNIEnv *env, jobject o, jint h)
{
	if (h >= 0)
		close(h);
}

JNIEXPORT jint FN(InterfaceFifoClnStart)(JNIEnv *env, jobject o, jstring name)
{
	int id, fd, ev;

	if ((fd = open_name(env, name, 1)) < 0)
		return -1;
	if ((ev = eventfd(0, EFD_CLOEXEC | EFD_NONBLOCK)) < 0) {
		close(fd);
		return -1;
	}
	pthread_mutex_lock(&mu);
	for (id = 0; id < MAXCONN && tab[id].used; id++)
		;
	if (id < MAXCONN) {
		tab[id] = (conn){ 1, fd, ev, 0, NULL, 0 };
	} else {
		close(fd);
		close(ev);
		id = -1;
	}
	pthread_mutex_unlock(&mu);
	return id;
}

JNIEXPORT jint FN(InterfaceFifoStatus)(JNIEnv *env, jobject o, jint id)
{
	conn *c;
	int r = 0;

	pthread_mutex_lock(&mu);
	if ((c = get(id))) {
		fill(c);
		r = !c->closed;
	}
	pthread_mutex_unlock(&mu);
	return r;
}

JNIEXPORT jint FN(InterfaceFifoWrite)(JNIEnv *env, jobject o, jint id,
				      jstring data)
{
	const char *s;
	char *m;
	conn *c;
	size_t n, off = 0;
	ssize_t r;
	int fd = -1;

	pthread_mutex_lock(&mu);
	if ((c = get(id)) && !c->closed)
		fd = c->fd;
	pthread_mutex_unlock(&mu);
	if (fd < 0 || !data || !(s = (*env)->GetStringUTFChars(env, data, NULL)))
		return -1;
	n = strlen(s) + 1;
	if ((m = malloc(n))) {
		memcpy(m, s, n - 1);
		m[n - 1] = '\n';
	}
	(*env)->ReleaseStringUTFChars(env, data, s);
	if (!m)
		return -1;
	while (off < n && ((r = send(fd, m + off, n - off, MSG_NOSIGNAL)) > 0
			   || (r < 0 && errno == EINTR)))
		if (r > 0)
			off += r;
	free(m);
	return off == n ? (jint)n : -1;
}

JNIEXPORT jint FN(InterfaceFifoWaitMsg)(JNIEnv *env, jobject o, jint id,
					jlong ms)
{
	long long end = now_ms() + ms, t;
	struct pollfd p[2];
	uint64_t v;
	conn *c;
	int r;

	for (;;) {
		pthread_mutex_lock(&mu);
		if ((c = get(id))) {
			fill(c);
			r = line(c) ? 1 : c->closed ? 0 : 2;
			p[0].fd = c->fd;
			p[1].fd = c->ev;
		} else
			r = -1;
		pthread_mutex_unlock(&mu);
		if (r != 2)
			return r;
		t = end - now_ms();
		p[0].events = p[1].events = POLLIN;
		r = poll(p, 2, t < 0 ? 0 : t > INT_MAX ? INT_MAX : (int)t);
		if (r == 0)
			return 0;
		if (r > 0 && p[1].revents) {
			while (read(p[1].fd, &v, sizeof v) > 0)
				;
			return 0;
		}
		if (r < 0 && errno != EINTR)
			return 0;
	}
}

JNIEXPORT void FN(InterfaceFifoTriggerWait)(JNIEnv *env, jobject o, jint id)
{
	uint64_t one = 1;
	conn *c;

	pthread_mutex_lock(&mu);
	if ((c = get(id)) && write(c->ev, &one, sizeof one) < 0) {
		/* counter full: a wake is already pending */
	}
	pthread_mutex_unlock(&mu);
}

JNIEXPORT jstring FN(InterfaceFifoRead)(JNIEnv *env, jobject o, jint id)
{
	jstring s;
	conn *c;
	char *nl = NULL;
	size_t n;

	pthread_mutex_lock(&mu);
	if ((c = get(id))) {
		fill(c);
		nl = line(c);
	}
	if (nl) {
		*nl = 0;
		s = (*env)->NewStringUTF(env, c->buf);
		n = nl + 1 - c->buf;
		c->len -= n;
		memmove(c->buf, nl + 1, c->len);
	} else
		s = (*env)->NewStringUTF(env, "");
	pthread_mutex_unlock(&mu);
	return s;
}

JNIEXPORT void FN(InterfaceFifoStop)(JNIEnv *env, jobject o, jint id)
{
	conn *c;

	pthread_mutex_lock(&mu);
	if ((c = get(id))) {
		close(c->fd);
		close(c->ev);
		free(c->buf);
		memset(c, 0, sizeof *c);
	}
	pthread_mutex_unlock(&mu);
}
