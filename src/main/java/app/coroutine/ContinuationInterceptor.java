/*
 * An element that wraps continuations and releases wrapped ones, found in a context under the
 * shared Key.INSTANCE.
 */
package app.coroutine;

import continuations.BaseContinuation;

import dispatch.InterceptedContinuation;

public interface ContinuationInterceptor extends CoroutineContext.Element {
    /**
     * An interface constant, so it is fixed at 0 for every implementation.
     */
    int priority = initPriority();

    InterceptedContinuation interceptContinuation(BaseContinuation continuation);

    void releaseInterceptedContinuation(final Continuation<?> continuation);

    final class Key implements CoroutineContext.Key<ContinuationInterceptor> {
        public static final Key INSTANCE = new Key();
    }

    static int initPriority() {
        return 0;
    }
}
