/*
 * Base page fragment: the view is inflated from getLayoutRes without attaching it to the
 * container, and initView and initData run once the view exists. lazyInitData runs on the first
 * resume only; with a pager that resumes only the visible page, that first resume comes when the
 * page is first shown.
 */
package com.belrovio.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 页面碎片基类：布局、initView、initData，第一次显示时 lazyInitData
 */
public abstract class DHCC_BasePageFragment extends Fragment {
    protected Context mContext;
    private boolean lazyLoaded;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag belongs to the fragment, not its view, so a recreated view runs initView and
        // initData again but not lazyInitData.
        if (!lazyLoaded) {
            lazyLoaded = true;
            lazyInitData();
        }
    }

    public abstract int getLayoutRes();

    public abstract void initView(View view);

    public abstract void initData();

    public abstract void lazyInitData();
}
