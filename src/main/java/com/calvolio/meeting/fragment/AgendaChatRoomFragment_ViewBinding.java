/*
 * Attaches debounced click listeners to four views: expand, write, send and the root. Each
 * listener forwards to the fragment's onClick. No fragment fields are assigned here, since the
 * fragment finds its views itself. unbind removes the listeners once, and a second call throws.
 */
package com.calvolio.meeting.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.meeting.R;

public class AgendaChatRoomFragment_ViewBinding implements Unbinder {
  public AgendaChatRoomFragment target;

  public View expandView;

  public View writeView;

  public View sendView;

  public View rootView;

  /**
   * Each id is required, so a layout missing any of the four views fails here with the "method
   * 'onClick'" description.
   */
  public AgendaChatRoomFragment_ViewBinding(final AgendaChatRoomFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_expand, "method 'onClick'");
    expandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_write, "method 'onClick'");
    writeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_send, "method 'onClick'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_root, "method 'onClick'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // target is nulled first, so a second unbind call reaches the throw before touching the
    // already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each listener drops its reference to the fragment held through target.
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
