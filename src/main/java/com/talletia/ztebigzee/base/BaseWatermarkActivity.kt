/*
 * Activity base that, after the parent onCreate, appends a blank MATCH_PARENT View to the
 * android.R.id.content container and hands it to WaterUtils to show a watermark. Being added last,
 * it is drawn after the views already in that container.
 */
package com.talletia.ztebigzee.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import cn.com.talletia.framework.base.templates.BaseActivity

import com.talletia.ztebigzee.utils.WaterUtils

/**
 *  在内容区域上覆盖一层全屏 View，用于显示水印
 */
open class BaseWatermarkActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val decorView = window.decorView.findViewById(android.R.id.content) as ViewGroup
        val localView = View(this).also {
            decorView.addView(it,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            )
        }
        WaterUtils.showWaterForView(localView)
    }
}
