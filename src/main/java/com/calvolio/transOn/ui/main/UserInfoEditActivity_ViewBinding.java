/*
 * ButterKnife-style binder for UserInfoEditActivity. It fills the activity's three view fields and
 * sends clicks on the camera icon and the nickname row to its onClick. unbind clears all of it.
 */
package com.calvolio.transOn.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.corelib.base.BaseActivity_ViewBinding;
import com.calvolio.transOn.R;

public class UserInfoEditActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UserInfoEditActivity target;

  private View caramerClickView;

  private View editNickyClickView;

  /**
   * This constructor uses the window's decor view as the lookup root.
   */
  public UserInfoEditActivity_ViewBinding(UserInfoEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoEditActivity_ViewBinding(final UserInfoEditActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The camera view is both a field and a click source, so one lookup serves both. It is kept so
    // unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.iv_caramer, "field 'iv_caramer' and method 'onClick'");
    target.iv_caramer = Utils.castView(view, R.id.iv_caramer, "field 'iv_caramer'", ImageView.class);
    caramerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_edit_nicky, "field 'rl_edit_nicky' and method 'onClick'");
    target.rl_edit_nicky = Utils.castView(view, R.id.rl_edit_nicky, "field 'rl_edit_nicky'", RelativeLayout.class);
    editNickyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The nickname label is bound as a field only; clicks on it are not routed.
    target.tv_edit_nicky = Utils.findRequiredViewAsType(source, R.id.tv_edit_nicky, "field 'tv_edit_nicky'", TextView.class);
  }

  @Override
  public void unbind() {
    UserInfoEditActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_caramer = null;
    target.rl_edit_nicky = null;
    target.tv_edit_nicky = null;

    // Removing the listeners stops clicks from reaching the activity once its fields are null.
    caramerClickView.setOnClickListener(null);
    caramerClickView = null;
    editNickyClickView.setOnClickListener(null);
    editNickyClickView = null;

    super.unbind();
  }
}
