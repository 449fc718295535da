/*
 * Contract for types that expose a single onDestroy teardown callback.
 */
package com.talletia.ztetoutiao.source.base

interface IDestory {
    fun onDestroy()
}
