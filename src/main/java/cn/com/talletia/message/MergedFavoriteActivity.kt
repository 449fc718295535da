package cn.com.talletia.message

import android.app.Activity
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView

import cn.com.talletia.framework.data.utils.JsonUtil
import cn.com.talletia.framework.data.utils.Languages

import com.example.ztefavorite.adapter.MsgMergedTypeToken
import com.example.ztefavorite.bean.FavoriteInfo
import com.example.ztefavorite.bean.FavoriteMsgChatInfo
import com.example.ztefavorite.contract.FavoriteComponentsImpl
import com.example.ztefavorite.data.FavoriteRepository
import com.example.ztefavorite.util.FavoriteUtils

/**
 * A merged favourite's messages (the message service's enterFavoriteMsg, open type 3; extras
 * "favoriteId" and "favorite": the favourite's JSON): each chat entry of the favourite, sender,
 * time and text, one row each, under the favourite's source.
 */
class MergedFavoriteActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The merged favourite that "favoriteId" names, as the favourites list loaded it: a message
        // of a merged favourite comes with its parent's id but only its own content.
        val favoriteId = intent.getStringExtra("favoriteId")
        val favorite = FavoriteComponentsImpl(application).getInstanceOf(FavoriteRepository::class.java)
            ?.getCachedFavoriteList()?.blockingGet()?.firstOrNull { it.id == favoriteId }
            ?: JsonUtil.fromJson(intent.getStringExtra("favorite") ?: "{}", FavoriteInfo::class.java)
        val entries = favorite?.msgContent?.let { JsonUtil.fromJson<List<FavoriteMsgChatInfo>>(it, MsgMergedTypeToken().type) }.orEmpty()
        val english = Languages.isEnglish()
        title = if (english && !favorite?.sourceEn.isNullOrEmpty()) favorite?.sourceEn else favorite?.source
        val rows = entries.map {
            val name = if (english && it.senderEnName.isNotEmpty()) it.senderEnName else it.senderCnName
            name + "  " + FavoriteUtils.getFavoriteTimeFormat(FavoriteUtils.convertDefaultServerTime(it.sendTime)) + "\n" + it.cnChatMsg
        }
        setContentView(ListView(this).also { it.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, rows) })
    }
}
