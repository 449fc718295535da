/*
 * Fills FavoriteSearchActivity's searchType and dataType from the string extras of the same names
 * when the activity calls ARouter inject.
 */
package com.example.ztefavorite.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by the name "<target class>$$ARouter$$Autowired"
class `FavoriteSearchActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target other than FavoriteSearchActivity fails this cast. Each field below keeps its
        // current value when the intent has no extras or lacks that key, so a missing extra never
        // clears an earlier value.
        var substituteTarget = target as FavoriteSearchActivity

        // searchType
        substituteTarget.searchType = if (substituteTarget.getIntent().getExtras() == null) substituteTarget.searchType else substituteTarget.getIntent().getExtras()!!.getString("searchType", substituteTarget.searchType)

        // dataType
        substituteTarget.dataType = if (substituteTarget.getIntent().getExtras() == null) substituteTarget.dataType else substituteTarget.getIntent().getExtras()!!.getString("dataType", substituteTarget.dataType)
    }

}
