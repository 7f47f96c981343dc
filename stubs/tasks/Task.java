// Stand-in for the maker's task library: a task, a value that finishes later with a result or
// a failure. Continuations added with continueWith(...) or continueWithTask(...) run once it has
// finished: on the thread that finishes it, or at once when it has already finished, or on the
// executor given.
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class Task<T> {

    /** Runs each command on the main thread, always posted to the main looper. */
    public static final Executor MAIN_THREAD = new Executor() {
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

    Task() {
    }

    /** A new completion source, whose field task is its unfinished task. */
    public static <R> CompletionSource<R> newCompletionSource() {
        return new CompletionSource<R>();
    }

    /**
     * A task already finished with the given result. The parameter is an Object so that
     * {@code Task.withResult(null)} can stand where any Task&lt;R&gt; is wanted.
     */
    @SuppressWarnings("unchecked")
    public static <R> Task<R> withResult(Object result) {
        Task<R> task = new Task<R>();
        task.complete((R) result, null);
        return task;
    }

    /** True when the task finished with a failure. */
    public final synchronized boolean isFailed() {
        return completed && error != null;
    }

    /** The result, or null while unfinished or when failed. */
    public final synchronized T getResult() {
        return result;
    }

    /** The failure, or null while unfinished or when it succeeded. */
    public final synchronized Exception getError() {
        return error;
    }

    /** A task that finishes like this one (failure kept) but with no result. */
    public final Task<Void> withoutResult() {
        return continueWith(new Continuation<T, Void>() {
            @Override
            public Void then(Task<T> task) throws Exception {
                if (task.isFailed()) {
                    throw task.getError();
                }
                return null;
            }
        });
    }

    /** Runs the continuation once this task has finished; gives a task of what it returns. */
    public final <R> Task<R> continueWith(Continuation<T, R> continuation) {
        return continueWith(continuation, IMMEDIATE);
    }

    /** As continueWith(Continuation), with the continuation run on the given executor. */
    public final <R> Task<R> continueWith(final Continuation<T, R> continuation, final Executor executor) {
        return continueWithTask(new Continuation<T, Task<R>>() {
            @Override
            public Task<R> then(Task<T> task) throws Exception {
                return Task.withResult(continuation.then(task));
            }
        }, executor);
    }

    /**
     * Runs a continuation that itself gives a task, once this task has finished; the task given
     * back finishes as that one does (a null task counts as a null result).
     */
    public final <R> Task<R> continueWithTask(Continuation<T, Task<R>> continuation) {
        return continueWithTask(continuation, IMMEDIATE);
    }

    /** As continueWithTask(Continuation), with the continuation run on the given executor. */
    public final <R> Task<R> continueWithTask(final Continuation<T, Task<R>> continuation,
            final Executor executor) {
        final CompletionSource<R> source = new CompletionSource<R>();
        whenDone(new Runnable() {
            @Override
            public void run() {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Task<R> next;
                        try {
                            next = continuation.then(Task.this);
                        } catch (Exception e) {
                            source.setError(e);
                            return;
                        }
                        if (next == null) {
                            source.setResult(null);
                            return;
                        }
                        next.whenDone(new Runnable() {
                            @Override
                            public void run() {
                                Exception failure = next.getError();
                                if (failure != null) {
                                    source.setError(failure);
                                } else {
                                    source.setResult(next.getResult());
                                }
                            }
                        });
                    }
                });
            }
        });
        return source.task;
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
