/*
 * Connects SearchTranslatorActivity to its layout: the constructor finds each required view by id,
 * stores it in the activity's fields and installs debouncing click listeners that send all four
 * clickable views to target.onClick. unbind reverses this by nulling the fields and removing the
 * listeners, and may run only once.
 */
package com.calvolio.meeting.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calvolio.meeting.R;

public class SearchTranslatorActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then throws.
   */
  public SearchTranslatorActivity target;

  /**
   * Views holding listeners are kept here so unbind can detach them.
   */
  public View viewSearchText;

  public View viewDelete;

  public View viewFilter;

  public View viewBack;

  public SearchTranslatorActivity_ViewBinding(final SearchTranslatorActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.search_text, "field 'searchText' and method 'onClick'");
    target.searchText = Utils.castView(view, R.id.search_text, "field 'searchText'", TextView.class);
    viewSearchText = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap runs
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_del, "field 'delImage' and method 'onClick'");
    target.delImage = Utils.castView(view, R.id.iv_del, "field 'delImage'", ImageView.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_filter, "field 'filterText' and method 'onClick'");
    target.filterText = Utils.castView(view, R.id.search_filter, "field 'filterText'", TextView.class);
    viewFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.search_srl, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.search_rv, "field 'recyclerView'", RecyclerView.class);
    // The back button has no field in the activity; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.search_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SearchTranslatorActivity target = this.target;
    // Reading into a local first lets the field be cleared before the views are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, activity code that touches these views must check for null, as hideRefreshing
    // does.
    target.searchText = null;
    target.delImage = null;
    target.filterText = null;
    target.refreshLayout = null;
    target.recyclerView = null;

    // Removing the listeners drops their references to the activity.
    viewSearchText.setOnClickListener(null);
    viewSearchText = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewFilter.setOnClickListener(null);
    viewFilter = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
