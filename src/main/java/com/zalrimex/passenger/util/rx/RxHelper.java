package com.zalrimex.passenger.util.rx;

import io.reactivex.functions.Consumer;

public class RxHelper {

    private RxHelper() {
    }

    /**
     * Returns a no-op throwable action that is ignored.
     * @return No-op throwable action
     */
    public static Consumer<Throwable> noOpThrowableAction() {
        // Used as an onError consumer, it drops every error, so none reaches RxJava's global error
        // handler.
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // do nothing
            }
        };
    }
}
