/*
 * Defines a context as a set of elements looked up by key, and how two contexts merge. Each
 * Element is itself a one-entry context whose lookups, through ElementOps, match only its own key.
 * Keys are compared with Intrinsics.areEqual, while the empty context is recognised by identity
 * with EmptyCoroutineContext.INSTANCE, so every empty result must be that singleton.
 */
package app.coroutine;

import functions.Function2;

import internal.Intrinsics;
import internal.Lambda;

public interface CoroutineContext {

    <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> operation);

    <E extends Element> E get(Key<E> key);

    CoroutineContext minusKey(Key<?> key);

    CoroutineContext plus(CoroutineContext context);

    interface Element extends CoroutineContext {

        @Override
        <E extends Element> E get(Key<E> key);

        Key<?> getKey();

        @SuppressWarnings("unchecked")
        final class ElementOps {

            public static <E extends Element> E get(final Element element, Key<E> key) {
                Intrinsics.checkNotNullParameter(key, "key");
                // Returns this element, cast unchecked to E, when its key equals the given one;
                // otherwise null.
                if (Intrinsics.areEqual(element.getKey(), key)) {
                    return (E) element;
                }
                return null;
            }

            public static CoroutineContext minusKey(Element element, Key<?> key) {
                Intrinsics.checkNotNullParameter(key, "key");
                // Removing its own key leaves the empty singleton; any other key leaves the
                // element as it is.
                return Intrinsics.areEqual(element.getKey(), key) ? EmptyCoroutineContext.INSTANCE : element;
            }

            public static CoroutineContext plus(Element element, CoroutineContext context) {
                Intrinsics.checkNotNullParameter(context, "context");
                return ContextCombiner.combine(element, context);
            }
        }
    }

    interface Key<E extends Element> {
    }

    final class ContextCombiner {

        /**
         * Adding the empty context returns left as it is. Otherwise each element of context
         * is folded onto left, so when keys clash the right-hand element wins.
         */
        public static CoroutineContext combine(CoroutineContext left, CoroutineContext context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // For a single Element, fold calls CombineFold once with left as the accumulator.
            return context == EmptyCoroutineContext.INSTANCE ?
                    left :
                    (CoroutineContext) context.fold(
                            left,
                            CombineFold.INSTANCE);
        }

        @SuppressWarnings("unchecked")
        public static final class CombineFold extends Lambda implements Function2 {
            /**
             * Stateless, so one shared instance serves every combine call.
             */
            public static final CombineFold INSTANCE = new CombineFold();

            public CombineFold() {
                super(2);
            }

            @Override
            public final Object invoke(Object accumulated, Object item) {
                final Object result;
                final CoroutineContext acc = (CoroutineContext) accumulated;
                final Element element = (Element) item;
                Intrinsics.checkNotNullParameter(acc, "acc");
                Intrinsics.checkNotNullParameter(element, "element");
                // Taking out the incoming key first drops any clashing element, so the new one
                // replaces it.
                final CoroutineContext minusKeyResult = acc.minusKey(element.getKey());

                // Example: left is only A under the same key as B; nothing remains, so the result
                // is just B.
                if (minusKeyResult == EmptyCoroutineContext.INSTANCE)
                    result = element;
                else {
                    // Keeps the interceptor outermost so it is found quickly.
                    ContinuationInterceptor.Key interceptorKey = ContinuationInterceptor.Key.INSTANCE;
                    ContinuationInterceptor interceptor = minusKeyResult.get(interceptorKey);
                    // Example: A under another key and no interceptor gives CombinedContext(B, A).
                    if (interceptor == null)
                        result = new CombinedContext(element, minusKeyResult);
                    else {
                        // Example: left is only interceptor I; removing it leaves nothing, giving
                        // CombinedContext(I, B). With A also present the result is
                        // CombinedContext(I, CombinedContext(B, A)).
                        CoroutineContext left = minusKeyResult.minusKey(interceptorKey);
                        result = left == EmptyCoroutineContext.INSTANCE ?
                                new CombinedContext(interceptor, element) :
                                new CombinedContext(interceptor,
                                        new CombinedContext(element, left)
                                );
                    }

                }
                return result;
            }
        }
    }
}
