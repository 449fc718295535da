package cn.com.talletia.router.space;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;

import cn.com.talletia.framework.base.IBaseServiceInterface;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * 空间服务（ARouter: /cn_com_talletia_space/spaceService）
 */
public interface SpaceInterface extends IBaseServiceInterface {

    /** 首页的空间标签页 */
    ISupportFragment getSpaceMainFragment(int index);

    /** 发现页中的空间页 */
    ISupportFragment getDiscoverSpaceMainFragment();

    void openSpaceDetail(Context context, String spaceId);

    void openWiKiUri(Context context, String spaceId, String contentId, String trackId, EnumWikiSource source);

    void openWiKiUri(Context context, String spaceId, String contentId, EnumWikiSource source);

    /** 分享消息中的文章：src_param.share_param 下的 space_id 与 content_id */
    void openWiKiUri(Context context, JSONObject shareJson);

    void openDevUri(Context context, String spaceId, String contentId);

    /** 评论或回复文章 */
    void wikiComment(Context context, String spaceId, String contentId, String parentId, String parentEmpNo, String parentEmpName);

    /** 消息中分享的文章，供预加载 */
    void shareMessageNotify(List<String> messageList);
}
