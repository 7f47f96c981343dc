// Stand-in for the maker's task library: a task, a value that finishes later with a result or
// a failure. Continuations added with a(...) or c(...) run once it has finished: on the thread
// that finishes it, or at once when it has already finished, or on the executor given.
package a;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class j<T> {

    /** Runs each command on the main thread, always posted to the main looper. */
    public static final Executor c = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    /** Runs each command at once on the calling thread. */
    private static final Executor IMMEDIATE = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };

    private boolean completed;
    private T result;
    private Exception error;
    private List<Runnable> continuations = new ArrayList<Runnable>();

    j() {
    }

    /** A new completion source, whose field a_3 is its unfinished task. */
    public static <R> v<R> a() {
        return new v<R>();
    }

    /**
     * A task already finished with the given result. The parameter is an Object so that
     * {@code j.a((Object) null)} can stand where any j&lt;R&gt; is wanted.
     */
    @SuppressWarnings("unchecked")
    public static <R> j<R> a(Object result) {
        j<R> task = new j<R>();
        task.complete((R) result, null);
        return task;
    }

    /** True when the task finished with a failure. */
    public final synchronized boolean c() {
        return completed && error != null;
    }

    /** The result, or null while unfinished or when failed. */
    public final synchronized T d() {
        return result;
    }

    /** The failure, or null while unfinished or when it succeeded. */
    public final synchronized Exception e() {
        return error;
    }

    /** A task that finishes like this one (failure kept) but with no result. */
    public final j<Void> h() {
        return a(new i<T, Void>() {
            @Override
            public Void then(j<T> task) throws Exception {
                if (task.c()) {
                    throw task.e();
                }
                return null;
            }
        });
    }

    /** Runs the continuation once this task has finished; gives a task of what it returns. */
    public final <R> j<R> a(i<T, R> continuation) {
        return a(continuation, IMMEDIATE);
    }

    /** As a(i), with the continuation run on the given executor. */
    public final <R> j<R> a(final i<T, R> continuation, final Executor executor) {
        return c(new i<T, j<R>>() {
            @Override
            public j<R> then(j<T> task) throws Exception {
                return j.a((Object) continuation.then(task));
            }
        }, executor);
    }

    /**
     * Runs a continuation that itself gives a task, once this task has finished; the task given
     * back finishes as that one does (a null task counts as a null result).
     */
    public final <R> j<R> c(i<T, j<R>> continuation) {
        return c(continuation, IMMEDIATE);
    }

    /** As c(i), with the continuation run on the given executor. */
    public final <R> j<R> c(final i<T, j<R>> continuation, final Executor executor) {
        final v<R> source = new v<R>();
        whenDone(new Runnable() {
            @Override
            public void run() {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        j<R> next;
                        try {
                            next = continuation.then(j.this);
                        } catch (Exception e) {
                            source.b(e);
                            return;
                        }
                        if (next == null) {
                            source.b((R) null);
                            return;
                        }
                        next.whenDone(new Runnable() {
                            @Override
                            public void run() {
                                Exception failure = next.e();
                                if (failure != null) {
                                    source.b(failure);
                                } else {
                                    source.b(next.d());
                                }
                            }
                        });
                    }
                });
            }
        });
        return source.a_3;
    }

    /** Runs the action at once if finished, otherwise on the thread that finishes the task. */
    private void whenDone(Runnable action) {
        synchronized (this) {
            if (!completed) {
                continuations.add(action);
                return;
            }
        }
        action.run();
    }

    /** Finishes the task; false when it had already finished. */
    final boolean complete(T value, Exception failure) {
        List<Runnable> toRun;
        synchronized (this) {
            if (completed) {
                return false;
            }
            completed = true;
            result = value;
            error = failure;
            toRun = continuations;
            continuations = null;
            notifyAll();
        }
        for (Runnable action : toRun) {
            action.run();
        }
        return true;
    }
}
