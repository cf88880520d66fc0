/*
 * Binds FindActivity's search text, refresh layout and list fields to views found in the source
 * view. It also routes clicks on the search text and the back button to FindActivity.onClick
 * through debouncing listeners. unbind reverses all of this and works only once, throwing
 * IllegalStateException on a second call.
 */
package com.calvolio.meeting.ui.find;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.meeting.R;

public class FindActivity_ViewBinding implements Unbinder {
  public FindActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  public View viewSearchText;

  public View viewSearchBack;

  public FindActivity_ViewBinding(final FindActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the layout lacks this id; the message names the field and method that need it.
    view = Utils.findRequiredView(source, R.id.search_text, "field 'searchText' and method 'onClick'");
    target.searchText = Utils.castView(view, R.id.search_text, "field 'searchText'", TextView.class);
    viewSearchText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.search_srl, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.search_rv, "field 'recyclerView'", RecyclerView.class);
    // The back button has no field in the activity; it is only given a click listener.
    view = Utils.findRequiredView(source, R.id.search_back, "method 'onClick'");
    viewSearchBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second unbind call throw.
    this.target = null;

    target.searchText = null;
    target.refreshLayout = null;
    target.recyclerView = null;

    viewSearchText.setOnClickListener(null);
    viewSearchText = null;
    viewSearchBack.setOnClickListener(null);
    viewSearchBack = null;
  }
}
