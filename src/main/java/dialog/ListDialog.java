/*
 * Lets the user pick one Display item from a titled list. newInstance stores the title, items and
 * listener in fields. onViewCreated binds the items to a RecyclerView through a BaseQuickAdapter,
 * and a tap hands the tapped item to the listener and then closes the dialog. Each item's own
 * selected flag, not the dialog, decides which rows are shown checked.
 */
package dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.transOn.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * A titled single-choice list of Display items. A tap reports the item to the listener and closes
 * the dialog; the item marked selected is shown checked.
 */
public class ListDialog extends DialogFragment {

    public interface OnItemSelectedListener {
        void onItemSelected(Display display);
    }

    public interface OnItemSelectListener {
        void onSelected(Display display);
    }

    private String title;
    /**
     * The adapter is given this same list, so a click position indexes straight into it.
     */
    private List<Display> items;
    private OnItemSelectedListener listener;

    public static ListDialog newInstance(String title, List<Display> items, OnItemSelectedListener listener) {
        ListDialog dialog = new ListDialog();
        dialog.title = title;
        dialog.items = items;
        dialog.listener = listener;
        return dialog;
    }

    public static ListDialog newInstance(String title, List<Display> items, OnItemSelectListener listener) {
        // The cast picks the OnItemSelectedListener overload. The method reference fits both
        // functional interfaces, so without the cast the call would not resolve to a single
        // overload.
        return newInstance(title, items, (OnItemSelectedListener) listener::onSelected);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title, items and listener are not kept across recreation, so a restored dialog closes.
        if (savedInstanceState != null && items == null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.list_dialog_title)).setText(title);
        RecyclerView recyclerView = view.findViewById(R.id.list_dialog_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        BaseQuickAdapter<Display, BaseViewHolder> adapter = new BaseQuickAdapter<Display, BaseViewHolder>(R.layout.list_dialog_item, items) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, Display item) {
                holder.setText(R.id.list_dialog_item_text, item.display);
                // One flag drives both the text's selected state and the check mark's visibility,
                // so a row shows as checked exactly when its item says so.
                holder.getView(R.id.list_dialog_item_text).setSelected(item.selected);
                holder.setVisible(R.id.list_dialog_item_check, item.selected);
            }
        };
        // The listener gets the item before dismissal, and a null listener just closes the dialog.
        // The dialog never changes any item's selected flag itself.
        adapter.setOnItemClickListener((a, v, position) -> {
            if (listener != null) {
                listener.onItemSelected(items.get(position));
            }
            dismissAllowingStateLoss();
        });
        recyclerView.setAdapter(adapter);
    }
}
