package cn.com.talletia.app.work.ui

import cn.com.talletia.app.work.domain.model.Zapp

import com.annimon.stream.function.Predicate

/**
 * Matches a Zapp when its packageName equals id exactly.
 */
internal class SamePackagePredicate<T>(private val id:String) : Predicate<Zapp> {

    override fun test(zapp: Zapp): Boolean {
        return id == zapp.packageName
    }
}
