// Stand-in for GeckoView's GeckoResult: runs its listeners on the calling thread once complete.
package org.mozilla.geckoview;

public class GeckoResult<T> {
    public interface OnValueListener<T, U> { GeckoResult<U> onValue(T value) throws Throwable; }
    public interface OnExceptionListener<V> { GeckoResult<V> onException(Throwable exception) throws Throwable; }

    private boolean done;
    private T value;
    private Throwable exception;
    private final java.util.List<Runnable> waiting = new java.util.ArrayList<>();

    public static <T> GeckoResult<T> fromValue(T value) { return new GeckoResult<T>().finish(value, null); }
    /**
     * A second completion here overwrites the value and reruns waiting listeners, while
     * GeckoView's complete throws.
     */
    public void complete(T value) { finish(value, null); }

    GeckoResult<T> finish(T value, Throwable exception) {
        done = true;
        this.value = value;
        this.exception = exception;
        waiting.forEach(Runnable::run);
        return this;
    }

    public <U> GeckoResult<U> then(OnValueListener<T, U> valueListener, OnExceptionListener<U> exceptionListener) {
        GeckoResult<U> next = new GeckoResult<>();
        Runnable listener = () -> {
            try {
                // A null exception listener causes a NullPointerException here; GeckoView would
                // pass the original exception on.
                GeckoResult<U> result = exception == null
                        ? valueListener.onValue(value) : exceptionListener.onException(exception);
                if (result == null) next.complete(null);
                else result.then(v -> { next.complete(v); return null; }, e -> { next.finish(null, e); return null; });
            } catch (Throwable e) {
                next.finish(null, e);
            }
        };
        if (done) listener.run(); else waiting.add(listener);
        return next;
    }
}
