package cn.com.talletia.app.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A fragment built in steps: {@link #createView} makes its view, then, once the view exists,
 * {@link #findViews()}, {@link #initViewEvents()}, {@link #initViews()} and {@link #initData()} run
 * in that order.
 */
public abstract class BaseFragment extends cn.com.talletia.framework.base.templates.BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews();
        initViewEvents();
        initViews();
        initData();
    }

    /** The fragment's view. */
    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /** Looks up the views of {@link #getView()}. */
    protected abstract void findViews();

    protected void initViewEvents() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    /** True once the fragment is going away. */
    public boolean isFinishing() {
        return !isAdded() || getActivity() == null || getActivity().isFinishing();
    }
}
