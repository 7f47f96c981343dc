// Stand-in for the maker's task library: a completion source. It owns one unfinished task
// (field task) and finishes it once, with a result (setResult) or a failure (setError).
// A second completion is a programming error and throws IllegalStateException.
package tasks;

public final class CompletionSource<T> {

    /** The task this source completes. */
    public final Task<T> task = new Task<T>();

    /** Finishes the task with a result. */
    public final void setResult(T result) {
        if (!task.complete(result, null)) {
            throw new IllegalStateException("Task already completed");
        }
    }

    /** Finishes the task with a failure. */
    public final void setError(Exception error) {
        if (error == null) {
            throw new NullPointerException("error");
        }
        if (!task.complete(null, error)) {
            throw new IllegalStateException("Task already completed");
        }
    }
}
