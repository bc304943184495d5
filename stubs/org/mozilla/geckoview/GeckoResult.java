// Stand-in for GeckoView's GeckoResult: completes once and runs its listeners on the calling thread.
package org.mozilla.geckoview;

import java.util.ArrayList;
import java.util.List;

public class GeckoResult<T> {
    public interface OnValueListener<T, U> { GeckoResult<U> onValue(T value) throws Throwable; }
    public interface OnExceptionListener<V> { GeckoResult<V> onException(Throwable exception) throws Throwable; }

    private boolean done;
    private T value;
    private Throwable exception;
    private final List<Runnable> waiting = new ArrayList<>();

    public static <T> GeckoResult<T> fromValue(T value) { return new GeckoResult<T>().finish(value, null); }
    public static <T> GeckoResult<T> fromException(Throwable exception) { return new GeckoResult<T>().finish(null, exception); }
    public void complete(T value) { finish(value, null); }
    public void completeExceptionally(Throwable exception) { finish(null, exception); }

    private GeckoResult<T> finish(T value, Throwable exception) {
        if (done) throw new IllegalStateException("Cannot complete already completed result");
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
                GeckoResult<U> result = exception == null
                        ? valueListener.onValue(value) : exceptionListener.onException(exception);
                if (result == null) next.complete(null);
                else result.then(v -> { next.complete(v); return null; }, e -> { next.completeExceptionally(e); return null; });
            } catch (Throwable e) {
                next.completeExceptionally(e);
            }
        };
        if (done) listener.run(); else waiting.add(listener);
        return next;
    }
}
