/*
 * Connects CreateEventActivity's annotated fields and its click handler to the views of the
 * inflated layout. The constructor finds each required view in source and stores it into the
 * activity's matching field. It also keeps its own reference to each clickable view and routes
 * that view's clicks to target.onClick. unbind undoes both the field assignments and the
 * listeners. The create button is the one clickable view with no field on the activity, so only
 * this binding holds it.
 */
package com.calvolio.event;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

public class CreateEventActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind and null afterwards; that null is how a second unbind is detected.
     */
    public CreateEventActivity target;

    /**
     * The clickable views are kept here, apart from the activity's fields, so unbind can still
     * remove their listeners after it has nulled those fields.
     */
    public View coverAddView;

    public View coverEditView;

    public View titleView;

    public View descView;

    public View startTimeView;

    public View endTimeView;

    public View addrView;

    public View createView;

    public CreateEventActivity_ViewBinding(final CreateEventActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with the quoted description if the id is missing from the
        // layout or the view has a different type, so a renamed id shows up at binding time.
        target.coverLayout = Utils.findRequiredViewAsType(source, R.id.rl_cover, "field 'coverLayout'", RelativeLayout.class);
        target.coverImage = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'coverImage'", ImageView.class);
        // This view is both the coverAddImage field and a click source, so it is looked up once
        // and then cast rather than found twice.
        view = Utils.findRequiredView(source, R.id.tv_cover_add, "field 'coverAddImage' and method 'onClick'");
        target.coverAddImage = Utils.castView(view, R.id.tv_cover_add, "field 'coverAddImage'", TextView.class);
        coverAddView = view;
        // DebouncingOnClickListener drops a click that follows another too quickly, so a double
        // tap does not open the picker or editor twice. The clicked view is passed on so that
        // onClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_cover_edit, "field 'coverEditImage' and method 'onClick'");
        target.coverEditImage = Utils.castView(view, R.id.iv_cover_edit, "field 'coverEditImage'", ImageView.class);
        coverEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_title, "field 'titleText' and method 'onClick'");
        target.titleText = Utils.castView(view, R.id.tv_title, "field 'titleText'", TextView.class);
        titleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_desc, "field 'descText' and method 'onClick'");
        target.descText = Utils.castView(view, R.id.tv_desc, "field 'descText'", TextView.class);
        descView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'startTimeText' and method 'onClick'");
        target.startTimeText = Utils.castView(view, R.id.tv_start_time, "field 'startTimeText'", TextView.class);
        startTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'endTimeText' and method 'onClick'");
        target.endTimeText = Utils.castView(view, R.id.tv_end_time, "field 'endTimeText'", TextView.class);
        endTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_addr, "field 'addrText' and method 'onClick'");
        target.addrText = Utils.castView(view, R.id.tv_addr, "field 'addrText'", TextView.class);
        addrView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tv_create is bound for clicks only. CreateEventActivity finds it itself with
        // findViewById when it relabels it in edit mode.
        view = Utils.findRequiredView(source, R.id.tv_create, "method 'onClick'");
        createView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // target is copied to a local and cleared before anything else, so a repeated call throws
        // instead of working on views that are already cleared.
        CreateEventActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.coverLayout = null;
        target.coverImage = null;
        target.coverAddImage = null;
        target.coverEditImage = null;
        target.titleText = null;
        target.descText = null;
        target.startTimeText = null;
        target.endTimeText = null;
        target.addrText = null;

        // Removing the listeners stops the views from holding the activity through the anonymous
        // listener classes.
        coverAddView.setOnClickListener(null);
        coverAddView = null;
        coverEditView.setOnClickListener(null);
        coverEditView = null;
        titleView.setOnClickListener(null);
        titleView = null;
        descView.setOnClickListener(null);
        descView = null;
        startTimeView.setOnClickListener(null);
        startTimeView = null;
        endTimeView.setOnClickListener(null);
        endTimeView = null;
        addrView.setOnClickListener(null);
        addrView = null;
        createView.setOnClickListener(null);
        createView = null;
    }
}
