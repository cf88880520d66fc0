/*
 * Shows a drop-down list of icon-and-title rows next to an anchor view and reports the tapped
 * row's position. The caller fills it with updateItems, which rewrites the items list in place and
 * makes the adapter redraw. showAt dims the host activity's window to half alpha and drops the
 * popup under the anchor, and the dismiss listener restores full alpha whenever it closes. A row
 * tap hands its position to the listener and closes the popup.
 */
package app.ui;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.my.ItemDetail;
import com.calvolio.event.R;

import java.util.ArrayList;
import java.util.List;

import com.blankj.utilcode.util.SizeUtils;

public class ItemPopup extends PopupWindow {
    public final ItemSelectListener listener;
    private final Activity activity;
    /**
     * This list is given to the adapter at construction; updateItems changes its contents rather
     * than replacing the field.
     */
    public List<ItemDetail> items = new ArrayList<>();
    public BaseQuickAdapter<ItemDetail, BaseViewHolder> adapter;

    public interface ItemSelectListener {
        void onItemSelected(int option);
    }

    // 恢复窗口透明度
    public static void restoreWindowAlpha(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        activity.getWindow().setAttributes(lp);
    }

    public ItemPopup(Activity activity, ItemSelectListener listener) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.event_pop_window, null);

        setContentView(popupView);
        setWidth(SizeUtils.dp2px(140.0F));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        // 关键点：在显示前设置窗口透明度并添加消失监听
        this.activity = activity;
        // Dimming happens in showAt. The dismiss listener resets the alpha to 1.

        setOnDismissListener(() -> restoreWindowAlpha(activity));

        popupView.measure(0, 0);

        this.listener = listener;

        RecyclerView recyclerView = popupView.findViewById(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        this.adapter = new BaseQuickAdapter<ItemDetail, BaseViewHolder>(R.layout.item_pop_window, items) {
            @Override
            public void convert(BaseViewHolder holder, ItemDetail itemDetail) {
                holder.setImageResource(R.id.iv_icon, itemDetail.icon);
                holder.setText(R.id.tv_title, itemDetail.title);
                // The divider is hidden on the last row only. With 3 items, positions 0 and 1 show
                // it, and position 2, being >= 3 - 1, hides it.
                holder.setGone(R.id.v_line, holder.getBindingAdapterPosition() >= this.getItemCount() - 1);
            }
        };
        adapter.setOnItemClickListener(this::onItemClicked);
        recyclerView.setAdapter(adapter);
    }


    /**
     * position is the row index in items and is passed on as the option number. With a null
     * listener the tap does nothing and the popup stays open.
     */
    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        if (null != listener) {
            listener.onItemSelected(position);
            dismiss();
        }
    }

    public void updateItems(List<ItemDetail> items) {
        // Because the list is cleared first, passing this.items itself ends with an empty list,
        // since addAll then copies nothing. A null argument throws at addAll after the old rows
        // are already gone.
        this.items.clear();
        this.items.addAll(items);
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 切换显示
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
        // The popup is 140 dp wide and shifted 110 dp left, so its rightmost 30 dp reach past the
        // anchor's left edge.
        int xOff = -SizeUtils.dp2px(110.0F);
        int yOff = 0;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.5f;  // 设置窗口为50%透明度
        activity.getWindow().setAttributes(lp);
        this.showAsDropDown(anchor, xOff, yOff);
    }
}
