/*
 * Shows one favorite's detail. ARouter fills favoriteContent from the launching intent, then a
 * FavoriteDetailFragment built from that string goes into flFavoriteDetail, and a watermark is
 * drawn over favoriteDetailWatermark.
 */
package com.example.ztefavorite.ui

import android.os.Bundle
import cn.com.talletia.framework.base.templates.BaseActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.example.ztefavorite.R
import com.example.ztefavorite.util.WaterUtils
import kotlinx.android.synthetic.main.activity_favorite_detail.*
import kotlin.jvm.JvmField

@Route(path = "/zetfavorite/favoritedetail")
class FavoriteDetailActivity : BaseActivity() {

    /**
     * Filled by the ARouter inject call from the extra named favoriteContent. It stays null when
     * the intent has no extras or no such key.
     */
    @JvmField
    @Autowired(name = "favoriteContent")
    var favoriteContent: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before the fragment is created below, or favoriteContent would still be null
        // when passed to newInstance.
        ARouter.getInstance().inject(this)

        setContentView(R.layout.activity_favorite_detail)
        /* 创建 FavoriteDetailFragment ，并将其添加到 FavoriteDetailActivity 中 */
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.flFavoriteDetail,
                    FavoriteDetailFragment.newInstance(favoriteContent)).commit()
        }
        WaterUtils.showWaterForView(favoriteDetailWatermark)
    }
}
