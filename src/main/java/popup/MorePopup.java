package popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.calvolio.corelib.entity.my.ItemDetail;
import com.calvolio.transOn.R;

import java.util.Arrays;

import app.ui.ItemPopup;

/**
 * The "More" menu of the Messages, Home and Me tabs: app.ui.ItemPopup with its five fixed rows.
 * The index given to the listener is the row: 0 scan, 1 enter a code, 2 friends, 3 customers,
 * 4 org members.
 */
public class MorePopup extends ItemPopup {

    public MorePopup(Context context, ItemSelectListener listener) {
        super((Activity) context, listener);
        updateItems(Arrays.asList(
                new ItemDetail(R.drawable.ic_more_scan, context.getString(R.string.more_scan)),
                new ItemDetail(R.drawable.ic_more_code, context.getString(R.string.more_code)),
                new ItemDetail(R.drawable.ic_more_friends, context.getString(R.string.more_friends)),
                new ItemDetail(R.drawable.ic_more_customers, context.getString(R.string.more_customers)),
                new ItemDetail(R.drawable.ic_more_members, context.getString(R.string.more_members))));
    }

    public void show(View anchor) {
        showAt(anchor);
    }
}
