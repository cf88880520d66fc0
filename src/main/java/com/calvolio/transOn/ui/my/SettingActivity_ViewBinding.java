/*
 * Binds the settings screen's RecyclerView into SettingActivity with Butter Knife and clears it
 * again on unbind. The one-argument constructor uses the window's decor view as the search root.
 * Base-class bindings are set up before this field and released after it.
 */
package com.calvolio.transOn.ui.my;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.calvolio.corelib.base.BaseActivity_ViewBinding;
import com.calvolio.transOn.R;

public class SettingActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SettingActivity target;

    public SettingActivity_ViewBinding(SettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the layout has no view with this id or that view is not a RecyclerView, so the
        // activity's layout must contain it.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.setting_rv, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // A second unbind fails here instead of clearing the field twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

        super.unbind();
    }
}
