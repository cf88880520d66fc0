/*
 * Wires the four clickable views of the fragment's layout to TransGroupFragment.onClick, and
 * removes those listeners again on unbind.
 */
package com.calvolio.meeting.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.meeting.R;

public class TransGroupFragment_ViewBinding implements Unbinder {
  public TransGroupFragment target;

  public View expandView;

  public View writeView;

  public View sendView;

  public View rootView;

  /**
   * findRequiredView throws if a view id is missing from source, naming the method in its message.
   * Each view gets a DebouncingOnClickListener, which drops a click that follows another too
   * quickly and otherwise forwards to onClick, which tells the views apart by their id.
   */
  public TransGroupFragment_ViewBinding(final TransGroupFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_expand, "method 'onClick'");
    expandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_write, "method 'onClick'");
    writeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_send, "method 'onClick'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_root, "method 'onClick'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind fails here because the first one cleared target; after that check, the
    // listeners are detached and the view references released so that neither the fragment nor its
    // views stay referenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    expandView.setOnClickListener(null);
    expandView = null;
    writeView.setOnClickListener(null);
    writeView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
