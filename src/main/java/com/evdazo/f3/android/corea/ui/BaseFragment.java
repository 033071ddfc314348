package com.evdazo.f3.android.corea.ui;

import android.support.v4.app.Fragment;
import android.view.View;

import com.evdazo.f3.android.util.EasyToast;

/**
 * Base of the module fragments: the module type that the host screen gives them.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Stays 0 until the host calls setModuleType. It is not saved with the fragment, so a fragment
     * the system recreates has 0 again.
     */
    private int moduleType;

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public void showToast(String msg) {
        EasyToast.showShort(msg);
    }

    @Override
    public void onClick(View v) {
    }
}
