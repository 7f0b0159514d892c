/*
 * Base for a context element that is a context holding only itself, under the key passed to the
 * constructor. fold applies the operation once to this element, get and minusKey delegate to
 * ElementOps, which match only this key, and plus merges through ContextCombiner.
 */
package app.coroutine;

import functions.Function2;

import internal.Intrinsics;

public abstract class AbstractContextElement implements CoroutineContext.Element {
    public final CoroutineContext.Key<?> key;

    @Override
    public final CoroutineContext plus(final CoroutineContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return CoroutineContext.ContextCombiner.combine(this, context);
    }

    public AbstractContextElement(final CoroutineContext.Key<?> key) {
        this.key = key;
    }

    @Override
    public final <R> R fold(R initial, final Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        // Example: a fold that adds one per element returns initial plus one, since this element
        // is the only entry.
        return operation.invoke(initial, this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        return CoroutineContext.Element.ElementOps.get(this, key);
    }

    @Override
    public final CoroutineContext.Key<?> getKey() {
        return key;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return CoroutineContext.Element.ElementOps.minusKey(this, key);
    }
}
