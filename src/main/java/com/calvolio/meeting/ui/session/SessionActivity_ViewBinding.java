/*
 * Binds SessionActivity's recyclerView to the session_rv view under the given root, checked
 * against RecyclerView, and nulls it on unbind. Unbind clears target first, so a second call
 * throws IllegalStateException.
 */
package com.calvolio.meeting.ui.session;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.meeting.R;

/**
 * 会议界面ViewBinding
 */
public class SessionActivity_ViewBinding implements Unbinder {
    public SessionActivity target;

    public SessionActivity_ViewBinding(SessionActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.session_rv, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SessionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
