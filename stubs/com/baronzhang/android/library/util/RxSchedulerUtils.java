// Stand-in for baronzhang's RxSchedulerUtils library module (not served by any registry): only the members this app calls.
package com.baronzhang.android.library.util;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxSchedulerUtils {

    /**
     * Subscribes on the io scheduler and delivers on the Android main thread.
     */
    public static <T> Observable.Transformer<T, T> normalSchedulersTransformer() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
