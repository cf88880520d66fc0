/*
 * Binds the four ButterKnife-annotated views of BMLngPagesActivity from the given root view and
 * clears them again on unbind.
 */
package com.calvolio.org.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.org.R;

public class BMLngPagesActivity_ViewBinding implements Unbinder {
    public BMLngPagesActivity target;

    public BMLngPagesActivity_ViewBinding(BMLngPagesActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the view id is absent from the
        // layout or has the wrong type.
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        target.mLLBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLLBottom'", LinearLayout.class);
        target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
        target.mTvCreate = Utils.findRequiredViewAsType(source, R.id.tv_create, "field 'mTvCreate'", TextView.class);
    }

    @Override
    public void unbind() {
        BMLngPagesActivity target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRv = null;
        target.mLLBottom = null;
        target.mTvEmpty = null;
        target.mTvCreate = null;
    }
}
