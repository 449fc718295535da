package cn.com.talletia.framework.base.templates;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.talletia.framework.base.mvvm.viewmodel.BaseViewModel;

/**
 * A fragment with a ViewModel: once its view exists, creates the ViewModel
 * ({@link #createViewModel()}), then sets up the views ({@link #initViews()}), observes the
 * ViewModel ({@link #initViewObservable()}) and loads the data ({@link #initData()}).
 */
public abstract class BaseViewModelFragment<VM extends BaseViewModel<?>> extends BaseFragment {

    private VM viewModel;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = createViewModel();
        initViews();
        initViewObservable();
        initData();
    }

    public abstract VM createViewModel();

    public VM getViewModel() {
        return viewModel;
    }

    public void initViews() {
    }

    public void initViewObservable() {
    }

    public void initData() {
    }
}
