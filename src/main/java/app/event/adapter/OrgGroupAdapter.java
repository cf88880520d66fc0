/*
 * Binds draggable group rows, each with an EditText that renames the group when the user presses
 * the keyboard's Go action. A valid, changed title is written into the item and reported through
 * GroupTitleListener with the row position. A title of the wrong length shows a toast and puts the
 * old title back. A clear icon appears only while the field has focus, and a "modify" payload
 * refreshes just the text.
 */
package app.event.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.event.OrgGroup;
import com.calvolio.event.R;

import java.util.List;

import com.chad.library.adapter.base.module.DraggableModule;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class OrgGroupAdapter extends BaseQuickAdapter<OrgGroup, BaseViewHolder> implements DraggableModule {

    /**
     * Can be null. Renames then only clear focus and are never written to the item.
     */
    public GroupTitleListener groupTitleListener;

    public OrgGroupAdapter(GroupTitleListener caseTitleListener) {
        super(R.layout.event_item_group);
        this.groupTitleListener = caseTitleListener;
    }

    @Override
    public void convert(BaseViewHolder holder, OrgGroup item) {
        EditText editText = holder.getView(R.id.et_name);
        editText.setText(item.groupTitle);

        // All three listeners are set again on each bind so that they capture the holder and item
        // now bound.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            // actionId 2 is EditorInfo.IME_ACTION_GO
            if (actionId == 2) {
                KeyboardUtils.hideSoftInput(editText);
                String title = editText.getText().toString().trim();
                // The length is checked after trimming. "  ab " becomes "ab", which has length 2,
                // so the old title comes back with the prompt toast. Titles of 3 to 50 characters
                // pass.
                if (title.length() >= 3 && title.length() <= 50) { // 编辑
                    // An unchanged title, or no listener, only drops focus. Otherwise the item is
                    // updated before the callback, so the listener sees the new title.
                    if (!title.equals(item.groupTitle) && groupTitleListener != null) {
                        editText.clearFocus();
                        item.groupTitle = title;
                        groupTitleListener.onGroupRenamed(item, holder.getBindingAdapterPosition());
                    } else {
                        editText.clearFocus();
                    }
                } else {
                    Toast.makeText(getContext(), getContext().getString(R.string.group_prompt), Toast.LENGTH_SHORT).show();
                    editText.setText(item.groupTitle);
                    editText.clearFocus();
                }
            }
            // Returning true consumes every editor action, not only Go.
            return true;
        });

        editText.setOnFocusChangeListener((v,hasFocus)->{
            onFocusChanged(holder,v,hasFocus);
        });
        holder.getView(R.id.iv_clear).setOnClickListener((v)->{
            clearText(editText,v);
        });
    }

    /**
     * The clear icon is visible only while the field has focus.
     */
    public static void onFocusChanged(BaseViewHolder holder, View v, boolean hasFocus){
        holder.setGone(R.id.iv_clear, !hasFocus);
    }

    /**
     * Only empties the field. The item keeps its title until the next Go action.
     */
    public static void clearText(EditText editText, View v) {
        editText.setText("");
    }

    @Override
    public void convert(BaseViewHolder holder, OrgGroup item, List<?> payloads) {
        super.convert(holder, item, payloads);
        if (payloads.isEmpty()) {
            convert(holder, item);

        } else {
            for (Object payload : payloads) {
                if (payload.equals("modify")) {
                    holder.setText(R.id.et_name, item.groupTitle);
                }
            }
        }
    }


    public interface GroupTitleListener {
        void onGroupRenamed(OrgGroup org, int position);

    }
}
