/*
 * Shows a dropdown list of ItemDetail rows in a RecyclerView, 140dp wide, placed below and mostly
 * to the left of an anchor view. Showing it dims the host activity window to half alpha. A dismiss
 * listener registered in the constructor restores full alpha, however the popup closes. Tapping a
 * row passes that row and its position to the ItemSelectListener and then dismisses. The Activity
 * passed in is the one whose window is dimmed and restored.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.my.ItemDetail;
import com.calvolio.org.R;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.blankj.utilcode.util.SizeUtils;
import app.util.CommonUtils;

public class ItemPopupWindow extends PopupWindow {

    public final ItemSelectListener listener;

    private final Activity activity;

    public interface ItemSelectListener {
        void onItemSelected(ItemDetail detail, int position);
    }

    public ItemPopupWindow(Activity context, List<ItemDetail> datas, ItemSelectListener listener1) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.bm_layout_pop, null);
        setContentView(contentView);
        // The width is fixed in pixels converted from 140dp. The height follows the list content.
        setWidth(SizeUtils.dp2px(140.0F));
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable lets a touch outside the popup dismiss it, which
        // then runs the alpha-restoring listener.
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        this.activity = context;
        // showAt dims the activity to half alpha. The dismiss listener restores it to 1, so closing by
        // outside touch, item click or toggle all undim it.
        setOnDismissListener(() -> restoreWindowAlpha(context));

        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        this.listener = listener1;
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        BaseQuickAdapter<ItemDetail, BaseViewHolder> adapter = new BaseQuickAdapter<ItemDetail, BaseViewHolder>(R.layout.bm_item_pop, datas) {
            @Override
            protected void convert(BaseViewHolder helper, ItemDetail item) {
                // A non-positive icon leaves the image view untouched rather than clearing it.
                if (item.icon > 0) {
                    helper.setImageResource(R.id.iv_icon, item.icon);
                }
                helper.setText(R.id.tv_title, item.title);
                // Only the last row hides its divider. With 3 items, position 2 meets 2 >= 2 and
                // is gone, while positions 0 and 1 show it. Both branches set the visibility
                // because view holders are reused.
                if (helper.getBindingAdapterPosition() >= getItemCount() - 1) {
                    helper.setGone(R.id.v_line, true);
                } else {
                    helper.setGone(R.id.v_line, false);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        // The same list handed to the adapter is passed along, so the click position indexes it
        // directly.
        adapter.setOnItemClickListener((adapter1, view, position) -> onItemClicked(datas, adapter1, view, position));
        recyclerView.setBackground(CommonUtils.createBorderDrawable("#404250", "#404250", 10f));

    }

    /**
     * Resets the given activity window's alpha to 1. It is static so it can undo the dimming for
     * any activity.
     */
    public static void restoreWindowAlpha(Activity context) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 1f;
        context.getWindow().setAttributes(lp);
    }

    /**
     * With a null listener a tap neither reports nor dismisses, so the popup stays open.
     */
    private void onItemClicked(List<ItemDetail> itemList, BaseQuickAdapter<?, ?> ignoredAdapter, View ignoredView, int position) {
        if (listener != null) {
            listener.onItemSelected(itemList.get(position), position);
            this.dismiss();
        }
    }

    /**
     * A null anchor is ignored. Otherwise each call flips between shown and dismissed.
     */
    public void toggle(View anchor) {
        if (anchor != null) {
            if (!isShowing()) {
                showAt(anchor);
            } else {
                dismiss();
            }
        }
    }

    public void showAt(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Dims the activity to half alpha on every showing; the dismiss listener restores it.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        activity.getWindow().setAttributes(lp);
        // showAsDropDown puts the popup's left edge at the anchor's left plus the offset. With
        // -110dp and a 140dp width, the popup spans from 110dp left of the anchor to 30dp into it.
        this.showAsDropDown(anchor, -SizeUtils.dp2px(110.0F), 0);
    }
}
