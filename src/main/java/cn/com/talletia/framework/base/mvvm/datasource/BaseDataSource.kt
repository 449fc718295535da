package cn.com.talletia.framework.base.mvvm.datasource

/**
 * A source of a repository's data (local store or server); released with its repository.
 */
abstract class BaseDataSource {
    abstract fun onDestroy()
}
