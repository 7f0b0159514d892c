/*
 * A key for a subtype element E that stays linked to the base key it refines, keeping a cast
 * function and the root of the base-key chain.
 */
package app.coroutine;

import functions.Function1;

import internal.Intrinsics;

public abstract class AbstractCoroutineContextKey<B extends CoroutineContext.Element, E extends B>
        implements CoroutineContext.Key<E> {
    public final Function1<CoroutineContext.Element, E> safeCast;
    public final CoroutineContext.Key<?> topmostKey;

    public AbstractCoroutineContextKey(final CoroutineContext.Key<B> baseKey,
                                       final Function1<? super CoroutineContext.Element, ? extends E> safeCast) {
        Intrinsics.checkNotNullParameter(baseKey, "baseKey");
        //noinspection unchecked
        this.safeCast = (Function1<CoroutineContext.Element, E>) safeCast;
        // Chains collapse to the root: a key based on a plain key P stores P, and a key based on
        // that key stores P as well.
        topmostKey = baseKey instanceof AbstractCoroutineContextKey ? ((AbstractCoroutineContextKey<?, ?>) baseKey).topmostKey : baseKey;
    }

    public final E tryCast(final CoroutineContext.Element element) {
        Intrinsics.checkNotNullParameter(element, "element");
        return safeCast.invoke(element);
    }
}
