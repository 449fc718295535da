package cn.com.talletia.framework.base.mvp;

import cn.com.talletia.framework.base.templates.BaseActivity;

/**
 * The screen of an MVP contract: its presenters are released with it.
 */
public abstract class PresentationActivity extends BaseActivity implements ContractView {
}
