/*
 * Copies the favoriteContent string extra from the activity's intent into its field when the
 * activity calls ARouter inject.
 */
package com.example.ztefavorite.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by the name "<target class>$$ARouter$$Autowired"
 class `FavoriteDetailActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other target type fails this cast with ClassCastException. If the intent has no
        // extras, or the extras lack the key, favoriteContent keeps its current value instead of
        // becoming null.
        var substituteTarget = target as FavoriteDetailActivity

        // Field favoriteContent
        substituteTarget.favoriteContent = if (null == substituteTarget.getIntent().getExtras()) substituteTarget.favoriteContent else substituteTarget.getIntent().getExtras()!!.getString("favoriteContent", substituteTarget.favoriteContent)

    }

}
