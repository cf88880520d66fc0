/*
 * Shows organizations as paged rows in the item_common layout, drawing each cover and title. Each
 * bind also overrides the icon's size and top margin and the divider's left margin in code,
 * converting dp values to pixels with SizeUtils.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.org.Org;
import com.calvolio.meeting.R;

import image.ImageLoader2;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

/**
 * @ClassName OrgAdapter.java
 * @Description 组织列表adapter
 */
public class OrgAdapter extends BaseQuickAdapter<Org, BaseViewHolder> implements LoadMoreModule {

    /**
     * 39dp is converted to pixels once per adapter instance and reused on every bind.
     */
    public int iconSize = SizeUtils.dp2px(39.0F);

    public OrgAdapter() {
        super(R.layout.item_common);
    }

    @Override
    public void convert(BaseViewHolder helper, Org item) {
        ImageView mIvCover = helper.getView(R.id.iv_icon);
        RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) mIvCover.getLayoutParams();
        // Width and height both take iconSize, giving a square cover; the cast requires iv_icon's
        // layout params to be RelativeLayout.LayoutParams.
        coverParams.height = coverParams.width = iconSize;
        coverParams.topMargin = SizeUtils.dp2px(10.0F);
        mIvCover.setLayoutParams(coverParams);
        // No default or error drawable is passed for the cover here.
        ImageLoader2.getInstance().display(getContext(), mIvCover, item.cover);
        helper.setText(R.id.tv_title, item.title);

        View lineView = helper.getView(R.id.v_line);
        RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
        // The cast requires v_line's layout params to be RelativeLayout.LayoutParams, and the 71dp
        // inset is recomputed on every bind.
        lineParams.leftMargin = SizeUtils.dp2px(71.0F);
        lineView.setLayoutParams(lineParams);
    }
}
