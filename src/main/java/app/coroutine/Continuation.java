/*
 * A callback that carries a context and receives one result through resumeWith.
 */
package app.coroutine;

public interface Continuation<T> {
    CoroutineContext getContext();

    void resumeWith(final Object result);
}
