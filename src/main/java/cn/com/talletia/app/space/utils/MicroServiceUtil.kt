/*
 * Builds the fixed lists of quick-entry buttons (SpaceTopBarBtn) for the space home, space detail,
 * content detail, content creation, document upload and member setting menus. Every button it
 * makes is marked local and usable, with an id string, a drawable and a label read from the given
 * Context's resources. Each call creates new button instances and returns them in declaration
 * order. Nothing is shared between calls. Two of the methods take a flag that decides whether a
 * button is included, so their list length varies.
 */
package cn.com.talletia.app.space.utils

import android.content.Context

import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.dataentity.SpaceTopBarBtn
import cn.com.talletia.app.space.entity.enum_.EnumIsUsable
import cn.com.talletia.app.space.utils.constant.DataConstant
import cn.com.talletia.framework.data.extension.no
import cn.com.talletia.framework.data.extension.yes

/**
 * 构建小助手数据
 */
object MicroServiceUtil {

    /**
     * 创建空间主页快捷入口按钮数据
     */
    fun createSpaceHomeData(context: Context):List<SpaceTopBarBtn>{

        // The ids 1000 to 1003 are fixed strings, distinct within this list. They are the only
        // field here that tells the four home buttons apart apart from icon and label. The
        // returned list keeps the order newGroup, addTxt, takePhote, addImage.
        val newGroup =
            SpaceTopBarBtn().apply {
                id = "1000"
                isLocal = true
                ivResourceId = R.drawable.space_menu_new_space
                name = context.resources.getString(R.string.space_new)
                usable = EnumIsUsable.USABLE.value
            }
        val addTxt =
            SpaceTopBarBtn().apply {
                id = "1001"
                isLocal = true
                ivResourceId = R.drawable.space_menu_new_text
                name = context.resources.getString(R.string.content_new_text)
                usable = EnumIsUsable.USABLE.value
            }
        val takePhote =
            SpaceTopBarBtn().apply {
                id = "1002"
                isLocal = true
                ivResourceId = R.drawable.space_menu_new_camera
                name = context.resources.getString(R.string.content_new_photo)
                usable = EnumIsUsable.USABLE.value
            }
        val addImage =
            SpaceTopBarBtn().apply {
                id = "1003"
                isLocal = true
                ivResourceId = R.drawable.space_menu_new_allbum
                name = context.resources.getString(R.string.content_new_image)
                usable = EnumIsUsable.USABLE.value
            }

        return listOf(newGroup, addTxt, takePhote, addImage)
    }


    /**
     * 空间详情的快捷入口数据
     */
    fun createSpaceDetailData(context: Context):List<SpaceTopBarBtn>{

        // The detail buttons use ids 2000 and 2001, so they never collide with the home ids 1000
        // to 1003.
        val btnMemberSetting =
            SpaceTopBarBtn().apply {
                id = "2000"
                isLocal = true
                ivResourceId = R.drawable.space_menu_member_setting
                name = context.resources.getString(R.string.space_setting_member)
                usable = EnumIsUsable.USABLE.value
            }
        val btnInfoSetting =
            SpaceTopBarBtn().apply {
                id = "2001"
                isLocal = true
                ivResourceId = R.drawable.space_menu_info_setting
                name = context.resources.getString(R.string.space_setting_info)
                usable = EnumIsUsable.USABLE.value
            }
        return listOf(btnMemberSetting, btnInfoSetting)
    }

    /**
     * 内容详情的快捷入口数据
     */
    fun createContentDetailData(context: Context, hasDeletePermission:Boolean):List<SpaceTopBarBtn>{

        // A mutable list is needed because both entries are conditional. The result holds zero,
        // one or two buttons, and when both are present the favorite (3000) comes before delete
        // (3001).
        val data = mutableListOf<SpaceTopBarBtn>()

        // The favorite entry depends only on the build flag IS_FLAVOR_CTYUN, under its `no`
        // branch. Delete depends only on the caller's hasDeletePermission, so the two checks are
        // independent.
        DataConstant.IS_FLAVOR_CTYUN.no {
            SpaceTopBarBtn().apply {
                id = "3000"
                isLocal = true
                ivResourceId = R.drawable.space_menu_favorite
                name = context.resources.getString(R.string.content_collect)
                usable = EnumIsUsable.USABLE.value
            }.let { data.add(it) }
        }

        hasDeletePermission.yes {
            SpaceTopBarBtn().apply {
                id = "3001"
                isLocal = true
                ivResourceId = R.drawable.space_menu_delete
                name = context.resources.getString(R.string.content_delete)
                usable = EnumIsUsable.USABLE.value
            }.let { data.add(it) }
        }

        return data
    }

    /**
     * 创建内容按钮数据
     */
    fun createContentData(context: Context):List<SpaceTopBarBtn> {
        // These reuse the photo, image and text label resources of createSpaceHomeData but use
        // other drawables and the ids 1000041 to 1000043. A handler can therefore tell them apart
        // from the home buttons by id alone.
        val photograph = SpaceTopBarBtn().apply {
            id = "1000041"
            isLocal = true
            ivResourceId = R.drawable.space_icon_new_camera
            name = context.resources.getString(R.string.content_new_photo)
            usable = EnumIsUsable.USABLE.value
        }
        val photoAlbum = SpaceTopBarBtn().apply {
            id = "1000042"
            isLocal = true
            ivResourceId = R.drawable.space_icon_new_album
            name = context.resources.getString(R.string.content_new_image)
            usable = EnumIsUsable.USABLE.value
        }
        val txt = SpaceTopBarBtn().apply {
            id = "1000043"
            isLocal = true
            ivResourceId = R.drawable.space_icon_new_text
            name = context.resources.getString(R.string.content_new_text)
            usable = EnumIsUsable.USABLE.value
        }
        return listOf(photograph, photoAlbum, txt)

    }

    /**
     * 创建文档按钮数据
     */
    fun createDocumentData(context: Context):List<SpaceTopBarBtn> {
        // uploadImageVideo shares the space_icon_new_album drawable with photoAlbum in
        // createContentData. Only its id 1000021 and its label distinguish it.
        val uploadImageVideo = SpaceTopBarBtn().apply {
            id = "1000021"
            isLocal = true
            ivResourceId = R.drawable.space_icon_new_album
            name = context.resources.getString(R.string.document_upload_image_video)
            usable = EnumIsUsable.USABLE.value
        }
        val uploadFile = SpaceTopBarBtn().apply {
            id = "1000022"
            isLocal = true
            ivResourceId = R.drawable.space_btn_upload_file
            name = context.resources.getString(R.string.document_upload_file)
            usable = EnumIsUsable.USABLE.value
        }

        return listOf(uploadImageVideo, uploadFile)
    }
    /**
     * 空间成员设置-添加成员
     */
     fun createSpaceMemberSettingData(context: Context, showNewGroup:Boolean):List<SpaceTopBarBtn>{
        // addMember is always present and always first.
        val addMember = SpaceTopBarBtn().apply {
            id = "20001"
            isLocal = true
            ivResourceId = R.drawable.space_nav_add
            name = context.resources.getString(R.string.space_add_member)
            usable = EnumIsUsable.USABLE.value
        }

        val addGroup = SpaceTopBarBtn().apply {
            id = "20002"
            isLocal = true
            ivResourceId = R.drawable.space_menu_new_group
            name = context.resources.getString(R.string.space_create_group)
            usable = EnumIsUsable.USABLE.value
        }

        // With showNewGroup false the list has one button (20001); with true it has two (20001,
        // then 20002).
        return if (showNewGroup){
            listOf(addMember, addGroup)
        }else{
            listOf(addMember)
        }
    }


}
