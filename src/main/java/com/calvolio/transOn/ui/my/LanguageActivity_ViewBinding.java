/*
 * Binds the language list view into LanguageActivity's recyclerView field, throwing if the layout
 * lacks it, and clears the field on unbind; a second unbind throws because the target is nulled on
 * the first.
 */
package com.calvolio.transOn.ui.my;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.transOn.R;

/**
 * <b>功能描述：</b>改变系统语言 UI<br>
 */

public class LanguageActivity_ViewBinding implements Unbinder {
    public LanguageActivity target;

    @androidx.annotation.UiThread
    public LanguageActivity_ViewBinding(LanguageActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_language, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @androidx.annotation.CallSuper
    public void unbind() {
        LanguageActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the field so a repeat call fails the check above.
        this.target = null;

        target.recyclerView = null;
    }
}
