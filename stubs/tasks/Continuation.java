// Stand-in for the maker's task library: a continuation, called with the task it follows once
// that task has finished (whatever the outcome). What it returns becomes the result of the task
// that the continuation call gave back; what it throws becomes that task's failure.
package tasks;

public interface Continuation<TIn, TOut> {
    TOut then(Task<TIn> task) throws Exception;
}
