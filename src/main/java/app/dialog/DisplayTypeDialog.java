/*
 * Shows a list of Display entries in a bottom sheet, passes the tapped entry to a listener and
 * then closes. newInstance stores the list in the fragment arguments and the listener in a static
 * field. onAttach reads the list back, onViewCreated builds the list view from it, and onResume
 * styles the window. Every instance shares the static listener. Each instance also remembers the
 * listener it registered, so onDestroy clears the shared one only if no later newInstance call has
 * replaced it.
 */
package app.dialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.meeting.R;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.io.Serializable;
import java.util.List;

public class DisplayTypeDialog extends BottomSheetDialogFragment {
    public List<Display> displays;

    /**
     * Read through getListener on each tap, and newInstance overwrites it: if two sheets are
     * created in turn, taps in either sheet reach the second listener.
     */
    public static DisplaySelectListener listener;

    /**
     * Set only by newInstance; onDestroy compares it with the shared field.
     */
    private DisplaySelectListener ownListener;

    public interface DisplaySelectListener {
        void onDisplaySelect(Display display);
    }

    public static DisplayTypeDialog newInstance(List<Display> displays, DisplaySelectListener listener) {
        final DisplayTypeDialog dialogFragment = new DisplayTypeDialog();
        final Bundle args = new Bundle();
        // The list is cast to Serializable, so it must be a serializable List such as ArrayList or
        // the cast throws ClassCastException; onAttach reads it back under the same key.
        args.putSerializable(Display.class.getSimpleName(), (Serializable) displays);
        dialogFragment.setArguments(args);
        DisplayTypeDialog.listener = listener;
        dialogFragment.ownListener = listener;
        return dialogFragment;
    }

    public static DisplaySelectListener getListener() {
        return listener;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView(view);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        final Bundle args = getArguments();
        if (args != null) {
            // The fragment lifecycle runs onAttach before any view is created, so displays is
            // filled by the time setupRecyclerView builds the adapter; without arguments it stays
            // null.
            displays = (List<Display>) args.getSerializable(Display.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_type, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setupWindow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Example: sheet A registers LA, then sheet B registers LB; when A is destroyed the field
        // holds LB, not LA, so it is left for B.
        if (listener == ownListener) {
            listener = null;
        }
        ownListener = null;
    }

    /**
     * Runs from onResume, once the dialog window exists, and again on each resume. It pins the
     * sheet to the bottom at full width and content height, using the BottomDialogAnimation style.
     */
    public final void setupWindow() {
        final Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // design_bottom_sheet is the Material sheet container; making its background
                // transparent leaves only the inflated layout's own background visible.
                View bottomSheet = window.findViewById(R.id.design_bottom_sheet);
                Drawable drawable = new ColorDrawable(Color.TRANSPARENT);
                bottomSheet.setBackground(drawable);

                getDialog().setCanceledOnTouchOutside(true);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams params = window.getAttributes();

                params.gravity = Gravity.BOTTOM;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.windowAnimations = R.style.BottomDialogAnimation;
                window.setAttributes(params);
                window.setBackgroundDrawable(new ColorDrawable());
            }
        }
    }

    public void setupRecyclerView(@NonNull View root) {
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);

        final BaseQuickAdapter<Display, BaseViewHolder> dateAdapter = new BaseQuickAdapter<Display, BaseViewHolder>(R.layout.item_type, displays) {
            @Override
            public void convert(@NonNull BaseViewHolder holder, Display item) {
                holder.setText(R.id.tv_name, item.display);
            }
        };
        recyclerView.setAdapter(dateAdapter);
        dateAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // position indexes the adapter's data, which is the displays list given to its
                // constructor; the sheet is dismissed whether or not a listener is set.
                Display display = (Display) dateAdapter.getData().get(position);
                if (getListener() != null) {
                    getListener().onDisplaySelect(display);
                }
                dismiss();
            }
        });
    }
}
