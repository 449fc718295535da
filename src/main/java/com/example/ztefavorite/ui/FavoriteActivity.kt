/*
 * Hosts the favorite list. It inflates its layout, places a FavoriteFragment in the flFavoriteList
 * container on first creation and draws a watermark over favoriteWatermark.
 */
package com.example.ztefavorite.ui

import android.os.Bundle
import cn.com.talletia.framework.base.templates.BaseActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.example.ztefavorite.R
import com.example.ztefavorite.util.WaterUtils
import kotlinx.android.synthetic.main.activity_favorite.*

@Route(path = "/zetfavorite/favoritelist")
class FavoriteActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorite)
        /* 创建 FavoriteFragment ，并将其添加到 FavoriteActivity 中 */
        if (savedInstanceState == null) {
            // The fragment is added only when savedInstanceState is null. After recreation the
            // fragment manager restores the existing fragment, so adding it again would stack a
            // second copy.
            supportFragmentManager.beginTransaction().add(R.id.flFavoriteList,
                    FavoriteFragment.getInstance()).commit();
        }
        WaterUtils.showWaterForView(favoriteWatermark)
    }

}
