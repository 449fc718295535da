/*
 * Base view that adds a pair of calls to show and hide a progress indicator.
 */
package cn.com.talletia.ztetask.ifs;

import cn.com.talletia.ztetask.presenter.BasePresenter;

public interface TaskView extends BasePresenter.View {


    void showTProgress();

    void hideTProgress();
}
