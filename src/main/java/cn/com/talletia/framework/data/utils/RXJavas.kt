/*
 * Builds reusable compose transformers that run a reactive stream's subscription work on the IO
 * scheduler and deliver its results on another thread. Each call returns a new transformer for
 * Flowable, Single, Observable or Completable. All but schedulerSingle deliver results on the
 * Android main thread.
 */
package cn.com.talletia.framework.data.utils

import io.reactivex.CompletableTransformer
import io.reactivex.FlowableTransformer
import io.reactivex.ObservableTransformer
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Flowable RXJava的调度器 - IO - 主线程
 */
fun <T> schedulerF(): FlowableTransformer<T, T> { //compose简化线程
    return FlowableTransformer { upstream ->
        upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
fun <T> schedulerS(): SingleTransformer<T,T>{
    return SingleTransformer{ upstream ->
        upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}

/**
 * Unlike schedulerS, results arrive on RxJava's shared single worker thread rather than the main
 * thread, so downstream callbacks must not touch views.
 */
fun <T> schedulerSingle(): SingleTransformer<T,T>{
    return SingleTransformer{ upstream ->
        upstream.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.single())
    }
}

fun <T> schedulerO(): ObservableTransformer<T,T>{
    return ObservableTransformer{ upstream ->
        upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
fun schedulerC(): CompletableTransformer{
    return CompletableTransformer{ upstream ->
        upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
