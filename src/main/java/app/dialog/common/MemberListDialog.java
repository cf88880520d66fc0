/*
 * Shows a list of session participants in a Material bottom sheet, one row per participant with an
 * avatar, a nickname and an optional role tag. newInstance passes the list through the fragment
 * arguments, onAttach reads it back into members, and onViewCreated builds the RecyclerView from
 * it. Each onResume restyles the sheet window so it is full width, bottom-aligned and uses the
 * bottom dialog animation. Rows are display-only; the adapter registers no click handling.
 */
package app.dialog.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import image.ImageLoader2;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.orgSession.Participator;
import com.calvolio.org.R;

import java.io.Serializable;
import java.util.List;

public class MemberListDialog extends BottomSheetDialogFragment {
    public List<Participator> members;

    public static MemberListDialog newInstance(List<Participator> list) {
        MemberListDialog fragment = new MemberListDialog();
        Bundle args = new Bundle();
        // The key is the Participator class's simple name; onAttach reads the list back with that
        // same key.
        args.putSerializable(Participator.class.getSimpleName(), (Serializable) list);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_member, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initMemberList(view);
    }

    public final void setupWindow() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // design_bottom_sheet is the Material library's sheet container; clearing its
                // background lets the inflated layout's own background show through.
                View sheet = window.findViewById(R.id.design_bottom_sheet);
                sheet.setBackground(new ColorDrawable(Color.TRANSPARENT));
                // Unlike the other selection dialogs, a tap outside the sheet closes it.
                getDialog().setCanceledOnTouchOutside(true);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.BOTTOM;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.windowAnimations = R.style.BottomDialogAnimation;
                window.setAttributes(lp);
                window.setBackgroundDrawable(new ColorDrawable());
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            members = (List<Participator>) bundle.getSerializable(Participator.class.getSimpleName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setupWindow();
    }

    public void initMemberList(View view) {
        RecyclerView memberRv = view.findViewById(R.id.rv_member);
        memberRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Fixed size only promises that item changes do not resize the RecyclerView itself,
        // letting it skip some layout passes.
        memberRv.setHasFixedSize(true);
        BaseQuickAdapter<Participator, BaseViewHolder> memberAdapter = new BaseQuickAdapter<Participator, BaseViewHolder>(R.layout.item_joined_member, members) {
            @Override
            public void convert(BaseViewHolder holder, Participator participator) {
                UserSimpleInfo info = participator.participator;
                // The same default avatar drawable is passed for both drawable arguments, so every
                // image state other than a loaded avatar falls back to it.
                ImageLoader2.getInstance().loadImageWithPlaceholder(getActivity(),
                        holder.getView(R.id.iv_icon),
                        info.avatar,
                        R.drawable.ic_default_avatar,
                        R.drawable.ic_default_avatar);
                holder.setText(R.id.tv_title, info.nickName);

                // Role 0 marks an admin, role 2 a translator
                if (participator.role == 0) {
                    holder.setGone(R.id.tv_role, false);
                    holder.setText(R.id.tv_role, getContext().getString(R.string.admin));
                    // Admin tags are colored by group: groupId 0 uses c_0891F7, any other group
                    // uses c_FFAA22.
                    if (participator.groupId == 0) {
                        holder.setBackgroundColor(R.id.tv_role, getContext().getResources().getColor(R.color.c_0891F7));
                    } else {
                        holder.setBackgroundColor(R.id.tv_role, getContext().getResources().getColor(R.color.c_FFAA22));
                    }
                } else if (participator.role == 2) {
                    holder.setGone(R.id.tv_role, false);
                    holder.setText(R.id.tv_role, getContext().getString(R.string.translate));
                    holder.setBackgroundColor(R.id.tv_role, getContext().getResources().getColor(R.color.c_00CCD8));
                } else {
                    // Recycled holders keep their last state, so without hiding the tag here a
                    // plain member's row could still show a previous row's admin or translator
                    // tag.
                    holder.setGone(R.id.tv_role, true);
                }
            }
        };
        memberRv.setAdapter(memberAdapter);
    }
}
