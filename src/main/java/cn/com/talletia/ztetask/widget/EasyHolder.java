/*
 * Base list holder that fills the head and foot binding hooks with empty bodies, so subclasses
 * need not override them.
 */
package cn.com.talletia.ztetask.widget;

import android.view.View;

/**
 * @description 公共Holder
 */
public abstract class EasyHolder extends EasyHolderManager {

    public EasyHolder(View itemView, EasyItemType type) {
        super(itemView, type);
    }

    @Override
    protected void onBindHeadData(View itemView) {

    }

    @Override
    protected void onBindFootData(View itemView) {

    }
}
