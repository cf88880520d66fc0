/*
 * Connects PublicEventActivity's view fields and click handler to a layout. The constructor looks
 * up each required view by id in source, casts it to the field's type and stores it on target. It
 * also gives four clickable views debounced listeners that forward to target.onClick. Those four
 * views are kept in fields so that unbind can remove their listeners. unbind works once: it clears
 * target, nulls every bound field and detaches the listeners, and a second call throws
 * IllegalStateException.
 */
package com.calvolio.event;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.event.widget.StickHeadScrollView;

public class PublicEventActivity_ViewBinding implements Unbinder {
    public PublicEventActivity target;

    public View createLayoutView;

    public View createImageView;

    public View backView;

    public View ivBackView;

    public PublicEventActivity_ViewBinding(final PublicEventActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view has a different type. The quoted text names the
        // field in that error message.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", StickHeadScrollView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'titleLayout'", RelativeLayout.class);
        target.headLayout = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'headLayout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleText'", TextView.class);
        target.descText = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'descText'", TextView.class);
        // rl_create is both a bound field and a click source, so it is found once as a View and
        // then cast for the field.
        view = Utils.findRequiredView(source, R.id.rl_create, "field 'createLayout' and method 'onClick'");
        target.createLayout = Utils.castView(view, R.id.rl_create, "field 'createLayout'", RelativeLayout.class);
        createLayoutView = view;
        // The debouncing listener ignores a click that arrives right after another one, so a
        // double tap does not open two create screens or finish twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_create, "field 'createImage' and method 'onClick'");
        target.createImage = Utils.castView(view, R.id.iv_create, "field 'createImage'", ImageView.class);
        createImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.createText = Utils.findRequiredViewAsType(source, R.id.tv_create, "field 'createText'", TextView.class);
        // back has no field and is only wired to onClick. The view is kept in backView so its
        // listener can be removed later.
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A local copy lets this.target be cleared first, which makes any repeat call fail at the
        // null check.
        PublicEventActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.scrollView = null;
        target.recyclerView = null;
        target.titleLayout = null;
        target.headLayout = null;
        target.title = null;
        target.titleText = null;
        target.descText = null;
        target.createLayout = null;
        target.createImage = null;
        target.createText = null;

        // Removing the listeners means the views no longer hold anonymous listeners that reference
        // the old target.
        createLayoutView.setOnClickListener(null);
        createLayoutView = null;
        createImageView.setOnClickListener(null);
        createImageView = null;
        backView.setOnClickListener(null);
        backView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
