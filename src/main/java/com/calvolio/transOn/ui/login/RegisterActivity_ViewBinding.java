/*
 * ButterKnife-style binder for RegisterActivity. It fills the activity's four view fields and
 * routes clicks from six views into the activity's single onClick. unbind reverses both steps.
 */
package com.calvolio.transOn.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.corelib.base.BaseActivity_ViewBinding;
import com.calvolio.transOn.R;

public class RegisterActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * The target is held until unbind. A null here means the bindings were already cleared.
   */
  private RegisterActivity target;

  private View delClickView;

  private View getNumClickView;

  private View backClickView;

  private View protocolClickView;

  private View privateClickView;

  private View wechatClickView;

  /**
   * This constructor searches the window's decor view, so the whole layout is the lookup root.
   */
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    super(target, source);

    this.target = target;

    // The lookup throws if the id is missing or the view has the wrong type. The quoted text names
    // the field in that error.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.register_title, "field 'titleText'", TextView.class);
    target.numEdit = Utils.findRequiredViewAsType(source, R.id.register_edit, "field 'numEdit'", EditText.class);
    View view;
    // The delete view is both a field and a click source. It is looked up once, then cast for the
    // field and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.register_del, "field 'delImage' and method 'onClick'");
    target.delImage = Utils.castView(view, R.id.register_del, "field 'delImage'", ImageView.class);
    delClickView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding the view to onClick,
    // where the id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_get_num, "field 'getNumText' and method 'onClick'");
    target.getNumText = Utils.castView(view, R.id.register_get_num, "field 'getNumText'", TextView.class);
    getNumClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Back, the two agreement links and WeChat have no fields; they are bound for clicks only.
    view = Utils.findRequiredView(source, R.id.register_back, "method 'onClick'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_protocol_tv, "method 'onClick'");
    protocolClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_private_tv, "method 'onClick'");
    privateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_wechat, "method 'onClick'");
    wechatClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // Calling unbind a second time throws instead of failing silently on nulled references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.numEdit = null;
    target.delImage = null;
    target.getNumText = null;

    // Clearing each listener stops these views from calling into the activity after unbind.
    delClickView.setOnClickListener(null);
    delClickView = null;
    getNumClickView.setOnClickListener(null);
    getNumClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    protocolClickView.setOnClickListener(null);
    protocolClickView = null;
    privateClickView.setOnClickListener(null);
    privateClickView = null;
    wechatClickView.setOnClickListener(null);
    wechatClickView = null;

    // The base-class unbind runs last, after this class has dropped its own references.
    super.unbind();
  }
}
