/*
 * A base fragment that creates its view model in onCreate and then calls four setup hooks in a
 * fixed order once the view exists. It listens for connectivity broadcasts from onCreate until
 * onDestroy, and reports each one through onNetworkConnected or onNetworkUnConnected.
 */
package com.talletia.ztetoutiao.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import cn.com.talletia.framework.base.templates.BaseFragment

import com.talletia.ztetoutiao.viewmodel.BaseViewModel

abstract class BaseTopNewsFragment<T : BaseViewModel<*>> : BaseFragment() {


    /**
     * Assigned in onCreate from createViewModel; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var  mViewModel: T

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mViewModel=createViewModel()

        // Registration here is paired with unRegisterReciever in onDestroy, so the receiver lives
        // for the fragment's whole lifecycle.
        registerReciever()

        Log.d(javaClass.simpleName,"onCreate")
    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The hooks run in this order, so listeners and observers are set up after data and views.
        initData()
        initView()
        initListener()
        initViewObservable()
    }



    open fun onNetworkConnected(){
        Log.d(javaClass.simpleName,"onNetworkConnected")
    }

    open fun onNetworkUnConnected(){
        Log.d(javaClass.simpleName,"onNetworkUnConnected")
    }


    override
    fun onDestroy() {
        super.onDestroy()
        unRegisterReciever()
        Log.d(javaClass.simpleName,"onDestroy")
    }

    abstract fun createViewModel () : T

    open  fun initData() {

    }

    open fun initView() {

    }

    open fun initListener() {
    }

    open fun initViewObservable(){

    }


    /**
     * 网络切换广播接收器监听网络变化
     */
    private val mReciever = object : BroadcastReceiver() {
        override
        fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (!TextUtils.isEmpty(action) && action == ConnectivityManager.CONNECTIVITY_ACTION) {
                // 获取当前网络状态
                val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkInfo = manager.activeNetworkInfo
                // A missing network info object is reported as unconnected, the same as one that
                // is present but not connected.
                if (networkInfo != null && networkInfo.isConnected) {
                    onNetworkConnected()
                }else{
                    onNetworkUnConnected()
                }
            }
        }
    }

    private fun registerReciever() {
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        // With no context attached the safe call skips registration.
        context?.registerReceiver(mReciever, filter)
    }

    private fun unRegisterReciever() {
        context?.unregisterReceiver(mReciever)
    }
}
