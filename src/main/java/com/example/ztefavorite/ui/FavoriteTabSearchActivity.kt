/*
 * Hosts the tab search screen. After ARouter injects searchType and dataType from the intent, it
 * adds a FavoriteTabSearchFragment built from them to flFavoriteTabSeach on first creation and
 * draws a watermark over favoriteWatermark. Unlike the plain search screen, it sets no soft-input
 * mode and does not hide the keyboard on outside touches.
 */
package com.example.ztefavorite.ui

import android.os.Bundle
import cn.com.talletia.framework.base.templates.BaseActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.example.ztefavorite.R
import com.example.ztefavorite.util.WaterUtils
import kotlinx.android.synthetic.main.activity_favorite_tab_search.*
import kotlin.jvm.JvmField

@Route(path = "/zetfavorite/favoritetabsearch")
class FavoriteTabSearchActivity : BaseActivity() {

    @JvmField
    @Autowired(name = "searchType")
    var searchType : String? = null
    @JvmField
    @Autowired(name = "dataType")
    var dataType : String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before newInstance below, so both values have already been read from the intent.
        ARouter.getInstance().inject(this)

        setContentView(R.layout.activity_favorite_tab_search)

        /* 创建 FavoriteTabSearchFragment ，并将其添加到 FavoriteTabSearchActivity 中 */
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.flFavoriteTabSeach,
                    FavoriteTabSearchFragment.newInstance(searchType, dataType)).commit();
        }
        WaterUtils.showWaterForView(favoriteWatermark)
    }

}
