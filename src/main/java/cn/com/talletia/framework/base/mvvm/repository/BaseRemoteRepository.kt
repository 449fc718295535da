package cn.com.talletia.framework.base.mvvm.repository

/**
 * A repository of remote data, with its [localDataSource] for what is kept on the device.
 */
abstract class BaseRemoteRepository<L>(val localDataSource: L)
