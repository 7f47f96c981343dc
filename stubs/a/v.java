// Stand-in for the maker's task library: a completion source. It owns one unfinished task
// (field a_3) and finishes it once, with a result (b(Object)) or a failure (b(Exception)).
// A second completion is a programming error and throws IllegalStateException.
package a;

public final class v<T> {

    /** The task this source completes. */
    public final j<T> a_3 = new j<T>();

    /** Finishes the task with a result. */
    public final void b(T result) {
        if (!a_3.complete(result, null)) {
            throw new IllegalStateException("Task already completed");
        }
    }

    /** Finishes the task with a failure. */
    public final void b(Exception error) {
        if (error == null) {
            throw new NullPointerException("error");
        }
        if (!a_3.complete(null, error)) {
            throw new IllegalStateException("Task already completed");
        }
    }
}
