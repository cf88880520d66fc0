/*
 * Fragment offering two chat options, reported to a listener as codes 1 and 2 from the tv_img and
 * tv_bm views. The listener lives in a static field set by newInstance, and listenerOwner records
 * which fragment set it, so only that fragment's onDestroy clears it. Before reporting 2, the
 * second option checks the user's orgId and, for zero or less, shows a confirm dialog that leads
 * to the organization route instead.
 */
package com.calvolio.transOn.ui.msg;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import base.BaseFragment;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.transOn.R;

import dialog.ConfirmDialog;

import user.AppEnvironment;

public class ChatMoreFragment extends BaseFragment {

    @BindView(R.id.tv_img)
    public TextView mTvImg;
    @BindView(R.id.tv_bm)
    public TextView mTvBm;

    /**
     * Static and not in the arguments Bundle, so every instance shares it and each newInstance
     * call replaces it. It stays null until newInstance runs, and is cleared when the fragment
     * that set it is destroyed.
     */
    public static OnOptionSelectedListener listener;

    /**
     * Example: fragment A is created, then fragment B through newInstance; when A is destroyed
     * listenerOwner is B, so B's listener stays until B is destroyed.
     */
    private static ChatMoreFragment listenerOwner;

    public ChatMoreFragment() {
        // Required empty public constructor
    }

    public static OnOptionSelectedListener getListener() {
        return listener;
    }

    /**
     * @return A new instance of fragment ChatMoreFragment.
     */
    public static ChatMoreFragment newInstance(OnOptionSelectedListener OnOptionSelectedListener) {
        // The Bundle stays empty and the listener travels through the static field, so a fragment
        // the system re-creates sees whatever listener that field then holds, possibly null.
        ChatMoreFragment fragment = new ChatMoreFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        listener = OnOptionSelectedListener;
        listenerOwner = fragment;

        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listenerOwner == this) {
            listener = null;
            listenerOwner = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public void initView(View rootView) {
        mTvImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check covers the time before newInstance and after the owner's
                // onDestroy, when clicks are ignored.
                if (ChatMoreFragment.getListener() != null) {
                    ChatMoreFragment.getListener().onOptionSelected(1);
                }
            }
        });
        mTvBm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppEnvironment.getInstance().getUserInfo().orgId <= 0) { //未加入组织要先加入
                    ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.pl_add_join_org));
                    confirmDialog.setConfirmText(getString(R.string.add_join));
                    confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Confirming only opens the /user/orgjoincreat route with hasJump
                            // false; option 2 is not reported afterwards.
                            ARouter.getInstance().build("/user/orgjoincreat").withBoolean("hasJump", false).navigation();
                        }
                    });
                    // Shown with the child fragment manager, so the dialog follows this fragment's
                    // lifecycle; the return keeps users without an organization from reaching
                    // option 2.
                    confirmDialog.show(getChildFragmentManager(), "orgDialog");
                    return;
                }
                if (ChatMoreFragment.getListener() != null) {
                    ChatMoreFragment.getListener().onOptionSelected(2);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_more;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    public interface OnOptionSelectedListener {
        void onOptionSelected(int type);
    }
}
