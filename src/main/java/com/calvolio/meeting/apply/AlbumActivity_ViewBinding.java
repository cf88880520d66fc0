/*
 * Connects AlbumActivity's recycler view and confirm text to views found under a root view, by
 * default the window's decor view. unbind clears them again and throws if the bindings were
 * already cleared.
 */
package com.calvolio.meeting.apply;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.calvolio.corelib.base.BaseActivity_ViewBinding;
import com.calvolio.meeting.R;

public class AlbumActivity_ViewBinding extends BaseActivity_ViewBinding {
    private AlbumActivity target;

    public AlbumActivity_ViewBinding(AlbumActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AlbumActivity_ViewBinding(AlbumActivity target, View source) {
        super(target, source);
        this.target = target;

        // ButterKnife throws if either view is missing from the layout or has another type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.album_rv, "field 'recyclerView'", RecyclerView.class);
        target.confirmText = Utils.findRequiredViewAsType(source, R.id.album_confirm, "field 'confirmText'", TextView.class);
    }

    @Override
    public void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        AlbumActivity target = this.target;
        // The target is cleared first, so a second unbind call fails the null check above.
        this.target = null;
        target.recyclerView = null;
        target.confirmText = null;
        super.unbind();
    }
}
