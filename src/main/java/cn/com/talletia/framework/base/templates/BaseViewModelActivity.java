package cn.com.talletia.framework.base.templates;

import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.com.talletia.framework.base.mvvm.viewmodel.BaseViewModel;

/**
 * A screen with a ViewModel: creates it ({@link #createViewModel()}), then, once the screen has set
 * its content view, lets the screen observe it ({@link #initViewObservable()}) and load its data
 * ({@link #initData()}).
 */
public abstract class BaseViewModelActivity<VM extends BaseViewModel<?>> extends BaseActivity {

    private VM viewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = createViewModel();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initViewObservable();
        initData();
    }

    public abstract VM createViewModel();

    public VM getViewModel() {
        return viewModel;
    }

    /** Observes the ViewModel's data. */
    public void initViewObservable() {
    }

    /** Loads the screen's data. */
    public void initData() {
    }
}
