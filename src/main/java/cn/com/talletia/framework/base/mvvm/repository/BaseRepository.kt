package cn.com.talletia.framework.base.mvvm.repository

/**
 * A repository reading from the device ([localDataSource]) and from the server ([remoteDataSource]).
 */
abstract class BaseRepository<L, R>(localDataSource: L, @get:JvmName("remoteDataSource") val remoteDataSource: R) :
    BaseRemoteRepository<L>(localDataSource) {

    fun getRemoteDataSource(): R = remoteDataSource
}
