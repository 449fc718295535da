/*
 * Contract for three queries of recommended Zapp lists, each an RxJava Single that yields its list
 * on subscription.
 */
package cn.com.talletia.app.work.domain.repository

import cn.com.talletia.app.work.domain.model.Zapp

import io.reactivex.Single

interface RecommendAppRepository {
    fun listCachedRecommendApps(): Single<List<Zapp>>
    fun listRecommendApps(): Single<List<Zapp>>
    fun listRecommendAppsVer(): Single<List<Zapp>>
}
