/*
 * Shows a conference's host and, for roles 1 and 3, the translators of one agenda, with an action
 * on each translator row. newInstance packs the conference id, agenda id and role into the
 * arguments and keeps the listener in a static field. onAttach reads them back, together with the
 * logged-in user id. initData then asks the presenter to load the conference. The presenter
 * answers through showConferenceSps, which fills the host header, rebuilds the members list and
 * attaches a fresh adapter. Tapping an avatar opens the member's info page. Tapping the row action
 * hands that member's user to the listener and closes the dialog.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseDialog;
import app.presenter.ConferenceSpsPresenter;
import app.ui.view.ConferenceSpsView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.entity.agenda.Translator;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.conference.ConferenceSpsRsp;
import com.calvolio.meeting.R;
import com.calvolio.meeting.ui.org.MemberInfoActivity;

import image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

import user.AppEnvironment;

public class MeetMemberDialog extends BaseDialog<ConferenceSpsPresenter> implements ConferenceSpsView {

    public View         divider;
    public ImageView    creatorAvatar;
    public TextView     creatorName;
    public TextView     creatorRole;
    public RecyclerView memberList;
    public int conferenceId;
    public int currentUserId;
    /**
     * Only the agenda whose agendaId matches this value contributes translators to the list.
     */
    public int agendaId;
    /**
     * The user id of the translator marked active. When no translator is active it keeps its
     * previous value, which is 0 on a fresh dialog.
     */
    public int activeUserId;
    /**
     * Read from the arguments. Values 1 and 3 build the translator list, and 1 also decides which
     * action text the rows show.
     */
    public int role;
    /**
     * The same list object backs the adapter, so showConferenceSps refills it in place instead of
     * replacing it.
     */
    public List<Translator> members = new ArrayList();
    /**
     * Static, so the listener from the most recent newInstance call serves every open instance of
     * this dialog.
     */
    public static OnMemberSelectListener selectListener;

    /**
     * Returns the dialog unshown. The caller still has to show it through a FragmentManager for
     * the lifecycle methods below to run.
     */
    public static MeetMemberDialog newInstance(int conferenceId, int agendaId, int role, OnMemberSelectListener listener) {
        MeetMemberDialog frag = new MeetMemberDialog();
        Bundle args = new Bundle();
        args.putInt("conferenceId", conferenceId);
        args.putInt("agendaId", agendaId);
        args.putInt("role", role);
        frag.setArguments(args);
        selectListener = listener;
        return frag;
    }

    @Override
    public ConferenceSpsPresenter createPresenter() {
        return new ConferenceSpsPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_meet_member;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Relies on onAttach having already set currentUserId and conferenceId.
        presenter.loadConferenceSps(currentUserId, conferenceId);
    }

    @Override
    public void initView(View view) {
        divider = view.findViewById(R.id.v_line);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        creatorAvatar = (ImageView) view.findViewById(R.id.iv_creat_avatar);
        creatorName = (TextView) view.findViewById(R.id.tv_creat_name);
        creatorRole = (TextView) view.findViewById(R.id.tv_creat_role);
        memberList = (RecyclerView) view.findViewById(R.id.rv_member);
        divider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    /**
     * Builds a new adapter every time it runs, so each load replaces the previous adapter rather
     * than updating it.
     */
    public void setupMemberList() {
        memberList.setLayoutManager(new LinearLayoutManager(getActivity()));
        memberList.setHasFixedSize(true);
        BaseQuickAdapter adapter = new BaseQuickAdapter<Translator, BaseViewHolder>(R.layout.meet_item_meet_member, members) {
            @Override
            public void convert(BaseViewHolder holder, Translator item) {
                //member role
                TextView role = holder.findView(R.id.tv_role);
                //member avatar
                ImageView avatar = holder.findView(R.id.iv_avatar);
                //member status
                ImageView status = holder.findView(R.id.img_status);
                //member name
                TextView memberName = holder.findView(R.id.tv_name);
                //member visitant lng
                TextView visitantLng = holder.findView(R.id.tv_lng_11);
                //member trans lng
                TextView transLng = holder.findView(R.id.tv_lng_22);
                //opt
                TextView opt = holder.findView(R.id.tv_opt);
                //opt icon
                ImageView optIcon = holder.findView(R.id.img_opt);
                // Rows are recycled, so every optional view is hidden first and shown again only
                // when this item needs it.
                role.setVisibility(View.GONE);
                status.setVisibility(View.INVISIBLE);
                optIcon.setVisibility(View.INVISIBLE);
                opt.setVisibility(View.INVISIBLE);
                // Only the first member carries myTitle 2, so only the top row shows the header.
                // With 3 translators it reads as the translate string followed by "(3)".
                if (item.myTitle == 2) {
                    role.setVisibility(View.VISIBLE);
                    role.setText(getString(R.string.translate) + "(" + members.size() + ")");
                }
                // A null language clears the text, because only visibility is reset above and a
                // recycled row would otherwise keep the previous text.
                if (item.visitantLng != null) {
                    visitantLng.setText(item.visitantLng.display);
                } else {
                    visitantLng.setText("");
                }
                if (item.transLng != null) {
                    transLng.setText(item.transLng.display);
                } else {
                    transLng.setText("");
                }
                if (item.ol) {
                    status.setVisibility(View.VISIBLE);
                }
                // A role-1 user gets the authorize action on every translator that is not already
                // active.
                if (MeetMemberDialog.this.role == 1) {
                    if (item.active != 1) {
                        opt.setVisibility(View.VISIBLE);
                        opt.setText(getString(R.string.to_grant_authorization));
                    }
                } else {
                    // Any other role gets the hand-over action, but only while the logged-in user
                    // is the active translator, and never on the active row itself.
                    if (activeUserId == AppEnvironment.getInstance().getUserInfo().userId) {
                        if (item.active != 1) {
                            opt.setVisibility(View.VISIBLE);
                            opt.setText(getString(R.string.turn_over));
                        }
                    }
                }
                if (null != item.user) {
                    ImageLoader2.getLoader().loadWithPlaceholder(getContext(), avatar, item.user.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                    memberName.setText(item.user.nickName);
                } else {
                    avatar.setImageResource(R.drawable.ic_default_avatar);
                    memberName.setText("");
                }
            }
        };
        memberList.setAdapter(adapter);
        // The child click listener fires only for views registered here, which are the avatar and
        // the action text.
        adapter.addChildClickViewIds(R.id.iv_avatar, R.id.tv_opt);
        adapter.setOnItemChildClickListener((itemAdapter, view, position) -> onMemberChildClick(itemAdapter, view, position));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle data = getArguments();//get bundle data
        if (data != null) {
            conferenceId = data.getInt("conferenceId", 0);
            agendaId = data.getInt("agendaId", 0);
            role = data.getInt("role", 0);
        }
        // Read on every attach, so the id follows whoever is logged in at that moment.
        currentUserId = AppEnvironment.getInstance().getUserInfo().userId;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showConferenceSps(ConferenceSpsRsp conference) {
        if (conference.creator != null) {
            ImageLoader2.getLoader().loadWithPlaceholder(getContext(), creatorAvatar, conference.creator.avatar, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
            creatorName.setText(conference.creator.nickName);
            // The host's avatar becomes clickable only when the host is someone else, so users
            // cannot open their own info page from here.
            if (currentUserId == conference.creator.userId) {
                creatorRole.setText(getString(R.string.me) + " | " + getString(R.string.host));
            } else {
                creatorRole.setText(getString(R.string.host));
                creatorAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().startActivity(MemberInfoActivity.newIntent(getContext(), conference.creator.userId));
                    }
                });
            }
        }
        // For any other role the list is neither built nor shown; only the host header is filled.
        if (role == 1 || role == 3) {
            //agenda & sp package
            members.clear();
            if (conference.agendas != null && conference.agendas.size() > 0) {
                for (ConferenceSpsRsp.AgendasInfo agenda : conference.agendas) {
                    if (agenda.agendaId == agendaId) {
                        if (agenda.spPackage != null && agenda.spPackage.size() > 0) {
                            // Carried forward through the packages in order: each role-2 package
                            // gets the language of the nearest role-3 package before it. For
                            // example, [3:en, 2:fr, 3:de, 2:es] gives the fr translators en and
                            // the es translators de, and a role-2 package with no earlier role-3
                            // package gets null.
                            Display visitantLng = null;
                            for (ConferenceSpsRsp.SpsInfo sp : agenda.spPackage) {
                                if (sp.role != null && TextUtils.equals(sp.role.id, "3")) {//visitor
                                    visitantLng = sp.language;
                                }
                                if (sp.role != null && TextUtils.equals(sp.role.id, "2")) {
                                    if (sp.sps != null) {
                                        for (Translator translator : sp.sps) {
                                            translator.visitantLng = visitantLng;
                                            translator.transLng = sp.language;
                                            translator.agendaId = agenda.agendaId;
                                            // If several translators are marked active, the last
                                            // one in the list wins.
                                            if (translator.active == 1 && translator.user != null) {
                                                activeUserId = translator.user.userId;
                                            }
                                        }
                                        members.addAll(sp.sps);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (members.size() > 0) {
                // Marks the first member as the header row that the adapter shows with a count.
                members.get(0).myTitle = 2;
            }
            setupMemberList();
        }
    }

    public interface OnMemberSelectListener {
        void onSelect(UserSimpleInfo member);
    }

    /**
     * The adapter's data is the members list, so the position indexes straight into it.
     */
    private void onMemberChildClick(BaseQuickAdapter itemAdapter, View view, int position) {
        int viewId = view.getId();
        Translator member = (Translator) itemAdapter.getData().get(position);
        if (viewId == R.id.iv_avatar) {
            if (member.user != null) {
                getActivity().startActivity(MemberInfoActivity.newIntent(getContext(), member.user.userId));
            }
        } else if (viewId == R.id.tv_opt) {
            // Without a listener the tap does nothing and the dialog stays open.
            if (selectListener != null) {
                selectListener.onSelect(member.user);
                dismiss();
            }
        }
    }
}
