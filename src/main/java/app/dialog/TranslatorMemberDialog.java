/*
 * Lists translators in a bottom sheet and reports a chosen translator's user to a listener.
 * newInstance stores the translators and the dialog's own active value in the arguments, and puts
 * the listener in a static field. onAttach reads the arguments back, onViewCreated builds the
 * list, and onResume styles the window. A row shows its tv_accept view only when the dialog's
 * active is 1 and the row's active is 0. A tap on that view goes through the adapter's child-click
 * handling to onAcceptClicked, which reports the translator's user and closes the sheet.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.calvolio.corelib.entity.agenda.Translator;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.meeting.R;

import image.ImageLoader2;

import java.io.Serializable;
import java.util.List;

public class TranslatorMemberDialog extends BottomSheetDialogFragment {
    public List<Translator> translators;
    /**
     * Filled from the arguments, with 0 when the key is missing; only the value 1 lets rows show
     * tv_accept.
     */
    public int active;

    /**
     * This is static, not stored in the arguments, so it holds whatever the most recent
     * newInstance call passed, until a dialog is destroyed. All instances share it.
     */
    public static OnUserSelectListener listener;

    /**
     * Fragments must keep a public no-argument constructor; state comes through newInstance's
     * arguments instead.
     */
    public TranslatorMemberDialog() {
        // Required empty public constructor
    }

    @NonNull
    public static TranslatorMemberDialog newInstance(List<Translator> translators, int active, OnUserSelectListener listener) {
        final TranslatorMemberDialog dialogFragment = new TranslatorMemberDialog();
        final Bundle args = new Bundle();
        // The list must be serializable, such as an ArrayList, or the cast throws
        // ClassCastException; onAttach reads it back under the same simple-name key.
        args.putSerializable(Translator.class.getSimpleName(), (Serializable) translators);
        args.putInt("active", active);
        dialogFragment.setArguments(args);
        TranslatorMemberDialog.listener = listener;
        return dialogFragment;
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
            translators = (List<Translator>) args.getSerializable(Translator.class.getSimpleName());
            active = args.getInt("active", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_trans_member, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setupWindow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared listener is cleared whichever instance set it, so destroying this sheet also
        // drops a listener that a newer newInstance call has registered.
        listener = null;
    }

    public final void setupWindow() {
        final Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {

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
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.rv_member);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);

        // translators is read in onAttach, which the lifecycle runs before onViewCreated calls
        // this method.
        final BaseQuickAdapter<Translator, BaseViewHolder> adapter = new BaseQuickAdapter<Translator, BaseViewHolder>(R.layout.item_member, translators) {
            @Override
            public void convert(@NonNull BaseViewHolder holder, Translator item) {
                UserSimpleInfo userSimpleInfo = item.user;

                if (userSimpleInfo != null) {
                    ImageLoader2 imageLoader = ImageLoader2.getInstance();
                    imageLoader.load(getContext(), (ImageView) holder.getView(R.id.iv_icon), userSimpleInfo.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                    holder.setText(R.id.tv_title, userSimpleInfo.nickName);
                }

                TextView tvAccept = holder.getView(R.id.tv_accept);
                // Example: with dialog active 1, a row with active 0 shows the view; with dialog
                // active 0, or a row with active 1, the view is GONE. The shown branch resets
                // colour, size and wrap-content layout params on each bind. The cast requires
                // tv_accept to sit in a RelativeLayout, or it throws ClassCastException.
                if (TranslatorMemberDialog.this.active == 1 && item.active == 0) {
                    tvAccept.setText("移交翻译权限");
                    tvAccept.setVisibility(View.VISIBLE);
                    tvAccept.setTextColor(TranslatorMemberDialog.this.getResources().getColor(R.color.theme_color));
                    tvAccept.setBackgroundColor(TranslatorMemberDialog.this.getResources().getColor(R.color.white));
                    tvAccept.setTextSize(15);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvAccept.getLayoutParams();
                    layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    tvAccept.setLayoutParams(layoutParams);
                } else {
                    tvAccept.setVisibility(View.GONE);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        // Only ids registered here reach the child click listener; rows themselves have no click
        // handler.
        adapter.addChildClickViewIds(R.id.tv_accept);
        adapter.setOnItemChildClickListener((adapter1, view, position) -> onAcceptClicked(adapter1, view, position));
    }

    private void onAcceptClicked(BaseQuickAdapter adapter, View view, int position) {
        // tv_accept is the only registered child id, so this check passes for every delivered tap;
        // position indexes the adapter's translators, and the sheet closes even when no listener
        // is set.
        if (view.getId() == R.id.tv_accept) {
            if (listener != null) {
                Translator translator = (Translator) adapter.getData().get(position);
                listener.onUserSelect(translator.user);
            }
            dismiss();
        }
    }

    public interface OnUserSelectListener {
        void onUserSelect(UserSimpleInfo user);
    }
}
