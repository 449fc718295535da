package cn.com.talletia.app.zteaccount.decoration;

import cn.com.talletia.framework.base.mvp.ContractPresenter;

/**
 * 勋章和头像框Presenter
 *
 */
public interface IDecorationPresenter extends ContractPresenter {
    /**
     * 获取勋章和头像框列表
     * 
     * @param type 头像框和勋章的类型
     */
    void getDecorationList(String type);
    
    /**
     * 获取勋章和头像操作点 接口
     */
    void getDecorationRead();

    /**
     * 设置勋章和头像操作已读 接口
     */
    void setDecorationRead(String ids);
}
