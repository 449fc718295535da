package cn.com.talletia.app.zteaccount.decoration;

import cn.com.talletia.framework.base.mvp.ContractView;

import java.util.List;

/**
 * 勋章和头像框View
 *
 */
public interface IDecorationView extends ContractView {
    /**
     * 查询头像框和勋章列表成功
     * 
     * @param decorationInfos 头像框和勋章列表
     */
    void onQueryDecorationSuccess(List<DecorationInfo> decorationInfos);
    /**
     * 查询头像框和勋章列表失败
     * 
     */
    void onQueryDecorationFailure();

    /**
     * 获取勋章和头像操作点成功
     *
     */
    void onGetDecorationPointSuccess(Boolean pointShow);
    /**
     * 获取勋章和头像操作点失败
     *
     */
    void onGetDecorationPointFailure();

    /**
     * 设置勋章和头像操作点已读成功
     */
    void onSetDecorationRead(Boolean pointRead);
}
