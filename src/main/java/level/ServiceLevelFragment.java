/*
 * Shows a summary of the user's service level. initData asks the presenter to load level data, and
 * showTransLevel writes the hierarchy name, the total service time and the average rating into
 * text views looked up in initView, so initView must run first. The time and rating are wrapped by
 * CommonUtils.colorText, inserted into string resources and rendered as HTML.
 */
package level;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import base.BaseFragment;

import com.calvolio.corelib.entity.transCenter.TransLevelRsp;
import com.calvolio.user.R;

import app.presenter2.TransLevelPresenter;
import app.util.CommonUtils;
import app.view.TransLevelView;

public class ServiceLevelFragment extends BaseFragment<TransLevelPresenter> implements TransLevelView {
    public TextView nameText;
    public TextView remarkText;
    public TextView durationText;

    public void setOnSetListener(OnServiceSetListener onSetListener) {
    }

    public interface OnServiceSetListener{

    }

    public static ServiceLevelFragment newInstance(String title) {
        ServiceLevelFragment fragment = new ServiceLevelFragment();
        Bundle args = new Bundle();
        args.putSerializable("extra", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_indentity_lv;
    }

    @Override
    public TransLevelPresenter createPresenter() {
        return new TransLevelPresenter(this);
    }

    @Override
    public void initView(View view) {
        nameText = view.findViewById(R.id.tv_name);
        TextView typeText = view.findViewById(R.id.tv_type);
        durationText = view.findViewById(R.id.tv_service_dur);
        remarkText = view.findViewById(R.id.tv_service_remark);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter.loadTransLevel();
    }

    @Override
    public void showTransLevel(TransLevelRsp rsp) {
        if (rsp == null) return;
        // The name is set only when the hierarchy exists, but the time and rating lines are always
        // written. Their numeric fields are turned into text by string concatenation before
        // colouring.
        if (rsp.serviceHierarchy != null) nameText.setText(rsp.serviceHierarchy.display);
        String result = getString(R.string.order_total_x_min,
                CommonUtils.colorText(rsp.countServiceTime + ""));
        // The formatted string is parsed as HTML, so any markup from colorText is rendered instead
        // of shown literally.
        durationText.setText(Html.fromHtml(result));

        result = getString(R.string.remark_user_average_x,
                CommonUtils.colorText(rsp.avgEvalStarsLevel + ""));
        remarkText.setText(Html.fromHtml(result));

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            String param1 = arguments.getString("extra");
        }
    }

}
