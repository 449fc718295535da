package cn.com.talletia.app.ztesearch.base

import androidx.lifecycle.ViewModel
import cn.com.talletia.app.ztesearch.bean.SpaceInfo
import cn.com.talletia.app.ztesearch.bean.SpaceMemberCountInfo
import cn.com.talletia.app.ztesearch.bean.SpacePageCountInfo
import cn.com.talletia.app.ztesearch.source.repository.SpaceSearchRespository
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.framework.base.mvvm.repository.IRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Base of the search view models: runs the [repository]'s requests off the main thread, hands the
 * results to the main thread and cancels what is still running when the search changes
 * ([clearRequest]) or the screen goes ([onCleared]).
 */
abstract class BaseSearchViewModel<R : IRepository>(open val repository: R) : ViewModel() {
    val TAG: String = javaClass.simpleName

    private val compositeDisposable = CompositeDisposable()

    protected fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    /** Subscribes [upstream] on the io scheduler; [onSuccess] or [onFailed] run on the main thread. */
    protected fun <T : Any> perform(upstream: Single<T>, onSuccess: (T) -> Unit, onFailed: (Throwable) -> Unit) {
        addDisposable(
            upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onSuccess(it) }, { onFailed(it) })
        )
    }

    /**
     * Asks the space service for the member and page counts of [spaces]; [onMembers] and [onPages]
     * get the answers on the main thread (a failed count leaves the rows as they are).
     */
    fun loadSpaceCounts(
        spaceRepository: SpaceSearchRespository, spaces: List<SpaceInfo>?,
        onMembers: (List<SpaceMemberCountInfo>) -> Unit, onPages: (List<SpacePageCountInfo>) -> Unit
    ) {
        val ids = spaces?.mapNotNull { it.id }.orEmpty()
        if (ids.isEmpty()) return
        perform(spaceRepository.getSpaceMemberCount(ids), { it.bo?.let(onMembers) }, { SearchLog.e(TAG, "space member counts", it) })
        perform(spaceRepository.getSpacePageCount(ids), { it.bo?.let(onPages) }, { SearchLog.e(TAG, "space page counts", it) })
    }

    /** Cancels the requests still running, so no older result reaches the screen. */
    open fun clearRequest() {
        compositeDisposable.clear()
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
        repository.onDestroy()
    }
}
