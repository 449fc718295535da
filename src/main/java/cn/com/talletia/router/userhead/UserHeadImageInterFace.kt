package cn.com.talletia.router.userhead

import android.content.Context
import android.widget.ImageView
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Users' avatars (ARouter: /cn_com_talletia_user_head/UserHeadImageService).
 */
interface UserHeadImageInterFace : IProvider {
    fun saveUserHeadUrl(userId: String?, url: String?)

    /** Shows the avatar of [userId] in [imageView]. */
    fun fillUserHead(context: Context, userId: String?, imageView: ImageView?)
}
