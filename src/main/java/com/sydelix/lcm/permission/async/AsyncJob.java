package com.sydelix.lcm.permission.async;

/**
 * A value that becomes known later; start hands it, or the error that stopped it, to the callback.
 * flatMap chains the next job on the value.
 */
public abstract class AsyncJob<T> {

    public abstract void start(Callback<T> callback);

    public static <T> AsyncJob<T> wrapper(final T value) {
        return new AsyncJob<T>() {
            @Override
            public void start(Callback<T> callback) {
                callback.onResult(value);
            }
        };
    }

    public <R> AsyncJob<R> flatMap(final Func<T, AsyncJob<R>> func) {
        final AsyncJob<T> source = this;
        return new AsyncJob<R>() {
            @Override
            public void start(final Callback<R> callback) {
                source.start(new Callback<T>() {
                    @Override
                    public void onResult(T result) {
                        func.call(result).start(callback);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                });
            }
        };
    }
}
