/*
 * Lets the user edit which translators serve each language channel of one agenda, then save the
 * result. initData asks the presenter for the agenda. showAgendaDetail fills channelAdapter with
 * its channels and seeds translatorCodes, which is then kept in step with every pick, clear and
 * channel removal, so the picker screen receives the current assignments. Adding a channel fetches
 * the selectable languages through showAgendaDisplays until a list arrives, and afterwards reuses
 * the cached nativeLanguages. Saving flattens all channels into one JSON body for the presenter,
 * and setAgendaEnabled either closes the screen with the conference id or reports failure.
 */
package com.calvolio.meeting.ui.open;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.agenda.AgendaDetail;
import com.calvolio.corelib.entity.agenda.Sp;
import com.calvolio.corelib.entity.agenda.Translator;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.login.VCode;
import com.calvolio.meeting.R;
import com.calvolio.meeting.bean.ParticipatorBody;
import com.calvolio.meeting.ui.transCenter.TransManageActivity;

import app.adapter.AgendaTransAdapter;

import app.dialog.NativeLanguageDialog;

import app.presenter.AgendaPresenter2;

import app.ui.view.AgendaScheduleView;

import image.ImageLoader2;

import dialog.ConfirmDialog;

import user.AppEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;


import com.google.gson.Gson;

/**
 * @title :编辑翻译
 */
public class EditTransActivity extends BaseActivity<AgendaPresenter2> implements AgendaScheduleView {

    /**
     * Outer vertical list of channels. Each row's nested horizontal translator list uses the same
     * id, which is why getViewByPosition(clickedPosition, R.id.rv_trans) finds the nested list.
     */
    public RecyclerView transRecycler;

    // Agenda Detail
    public AgendaDetail agendaDetail;
    /**
     * Languages still offered for new channels, cached after the first non-null loadDisplays
     * result. A language moves out when it is picked as a channel and back in when that channel is
     * deleted. It stays null until then, so removeChannel only returns a language once the cache
     * exists.
     */
    public ArrayList<Display> nativeLanguages;

    /**
     * Rows are the agenda's Sp channels. Its data list is the model that saveTranslators reads,
     * and onActivityResult edits those Sp entries in place.
     */
    public BaseQuickAdapter<Sp, BaseViewHolder> channelAdapter;

    /**
     * Set in initData from the logged-in user and sent with both the load request and the save
     * request.
     */
    public int currentUserId;

    /**
     * One entry per assigned translator, pairing the translator with a channel's language id; a
     * channel's entries are found by matching that language id against each entry's mobile field.
     * Passed to the picker so it sees the assignments across all channels.
     */
    public List<VCode> translatorCodes;

    /**
     * Row whose add icon opened the picker; onActivityResult applies the returned selection to
     * this index, so it must still point at the same channel when the result comes back.
     */
    public int clickedPosition;

    /**
     * 创建跳转到本页面的 Intent
     *
     * @return intent
     */
    public static Intent newIntent(Context context, int agendaId) {
        // The agendaId extra is read back in initData, which falls back to 0 if it is absent.
        Intent intent = new Intent(context, EditTransActivity.class);
        intent.putExtra("agendaId", agendaId);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_trans;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        showTitleText(getString(R.string.edit_trans));

        findViews();

        setupRecycler();

    }

    @Override
    public void showAgendaDetail(AgendaDetail agendaDetail) {
        // The add-channel button is made visible and the save action installed only here, so both
        // wait for a loaded, non-null agenda.
        if (agendaDetail != null) {
            this.agendaDetail = agendaDetail;

            findViewById(R.id.btn_add_channel).setVisibility(View.VISIBLE);
            showRightText(getString(R.string.save));
            setRightTextClickListener(v -> onRightTextClick(v));

            channelAdapter.setList(agendaDetail.sps);

            // Seeds translatorCodes from the loaded assignments; for example, a channel with
            // language id "en" and two translators yields two entries carrying "en".
            for (Sp sps : agendaDetail.sps) {
                String languageCode = sps.language.id;

                for (Translator translator : sps.translators) {
                    translatorCodes.add(new VCode(translator.translator, languageCode));
                }
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Must exist before loadAgendaDetail, because showAgendaDetail appends to it.
        translatorCodes = new ArrayList<>();

        Intent intent = getIntent();
        int agendaId = intent.getIntExtra("agendaId", 0);
        currentUserId = AppEnvironment.getInstance().getUserInfo().userId;
        presenter.loadAgendaDetail(currentUserId, agendaId);

    }

    @Override
    public void showAgendaDisplays(ArrayList<Display> nativeLanguages) {
        if (nativeLanguages != null) {
            // Keeps a copy as the cache that later onAddChannel calls reuse and
            // removeNativeLanguage edits, while this first dialog is shown with the list as
            // received.
            this.nativeLanguages = new ArrayList<>(nativeLanguages);
            showNativeLanguageDialog(nativeLanguages);
        }
    }

    @Override
    public void setAgendaEnabled(boolean enabled) {
        // When true, waits 500 ms before finishWithResult, which hides the loading indicator and
        // closes the screen; when false, hides the indicator at once and stays open with a
        // save-failure toast.
        if (enabled) {
            new Handler().postDelayed(() -> {
                finishWithResult();
            }, 500);
        } else {
            hideLoading();
            showToast(getString(R.string.save_fail));
        }
    }

    @Override
    public AgendaPresenter2 createPresenter() {
        return new AgendaPresenter2(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 400 is the request code used when opening the picker in onChannelChildClick; other
        // requests and cancelled picks are ignored.
        if (requestCode == 400 && resultCode == RESULT_OK) {
            if (data != null) {
                // Selected users come back under the simple class name of UserSimpleInfo.
                List<UserSimpleInfo> usis = (List<UserSimpleInfo>) data.getSerializableExtra(UserSimpleInfo.class.getSimpleName());
                // A non-empty selection replaces the channel's translators; a null or empty one
                // takes the else branch and clears them.
                if (usis != null && !usis.isEmpty()) {
                    // The nested list can only be reached while that row is bound; if it is not,
                    // the method returns before touching translatorCodes or the Sp model.
                    RecyclerView transRecycler = (RecyclerView) channelAdapter.getViewByPosition(clickedPosition, R.id.rv_trans);
                    if (transRecycler == null) return;
                    AgendaTransAdapter agendaTransAdapter = (AgendaTransAdapter) transRecycler.getAdapter();
                    if (agendaTransAdapter == null) return;
                    agendaTransAdapter.setList(usis);

                    // The "hide" payload makes the payload convert overload only hide the add
                    // hint. A full rebind would instead rebuild the nested adapter from
                    // sps.translators, which is not updated until below.
                    channelAdapter.notifyItemChanged(clickedPosition, "hide");

                    Sp sps = channelAdapter.getData().get(clickedPosition);
                    if (sps == null) return;
                    String languageCode = sps.language.id;

                    // Drops this channel's old entries before adding the new picks, so deselected
                    // translators do not linger. Example: "en" entries for users 3 and 5, and the
                    // picker returns 5 and 8; after both loops the "en" entries are 5 and 8.
                    Iterator<VCode> it = translatorCodes.iterator();
                    while (it.hasNext()) {
                        VCode next = it.next();
                        String mobile = next.mobile;
                        if (mobile.equals(languageCode)) {
                            it.remove();
                        }
                    }

                    List<Translator> translators = new ArrayList<>();

                    for (UserSimpleInfo usi : usis) {
                        translatorCodes.add(new VCode(usi.userId, languageCode));

                        translators.add(new Translator(usi));
                    }

                    // Updates the existing list in place when there is one, so the Sp held in
                    // channelAdapter's data is what saveTranslators later reads.
                    List<Translator> translatorsOri = sps.translators;
                    if (translatorsOri == null) {
                        sps.translators = new ArrayList<>(translators);
                    } else {
                        translatorsOri.clear();
                        translatorsOri.addAll(translators);
                    }
                } else {
                    RecyclerView transRecycler = (RecyclerView) channelAdapter.getViewByPosition(clickedPosition, R.id.rv_trans);
                    if (transRecycler == null) return;
                    AgendaTransAdapter agendaTransAdapter = (AgendaTransAdapter) transRecycler.getAdapter();
                    if (agendaTransAdapter == null) return;
                    // Empties the row's nested list; the "show" payload below brings the add hint
                    // back without a full rebind.
                    agendaTransAdapter.setNewInstance(null);

                    channelAdapter.notifyItemChanged(clickedPosition, "show");

                    Sp sps = channelAdapter.getData().get(clickedPosition);
                    if (sps == null) return;
                    String languageCode = sps.language.id;

                    // Same removal as in the non-empty branch, which leaves the channel with no
                    // entries in translatorCodes.
                    Iterator<VCode> it = translatorCodes.iterator();
                    while (it.hasNext()) {
                        VCode next = it.next();
                        String mobile = next.mobile;
                        if (mobile.equals(languageCode)) {
                            it.remove();
                        }
                    }

                    // A null list is left null; convert and saveTranslators both treat null and
                    // empty as having no translators.
                    List<Translator> translatorsOri = sps.translators;
                    if (translatorsOri != null) {
                        translatorsOri.clear();
                    }
                }
            }
        }
    }

    public void onAddChannel(View view) {
        // agendaDetail must already be loaded, because this branch reads its language. It builds a
        // comma-separated string of the agenda language followed by every channel language for
        // loadDisplays: agenda "zh" with channels "en" and "ja" gives "zh,en,ja", and with no
        // channels it gives "zh,". The result arrives in showAgendaDisplays.
        if (nativeLanguages == null) {
            StringBuilder languageBuilder = new StringBuilder(agendaDetail.language.id);
            languageBuilder.append(",");
            String splitor = "";
            for (Sp sp : channelAdapter.getData()) {
                languageBuilder.append(splitor);
                languageBuilder.append(sp.language.id);
                splitor = ",";
            }
            presenter.loadDisplays(languageBuilder.toString());
        } else {
            // Later clicks reuse the cache, which removeNativeLanguage and removeChannel keep
            // current.
            showNativeLanguageDialog(nativeLanguages);
        }
    }

    private void onChannelChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.iv_add:
                // Remembered for onActivityResult, which otherwise has no way to know which row
                // the picker was opened for.
                clickedPosition = position;

                Sp mSp = channelAdapter.getData().get(position);
                // Request code 400 must match the check in onActivityResult.
                startActivityForResult(TransManageActivity.createSelectIntent(this,
                        true, mSp.language.id, translatorCodes), 400);
                break;
            case R.id.tv_delete:
                // The position is captured now, and the confirm action later removes the row at
                // this same index.
                Sp sps = (Sp) adapter.getData().get(position);
                confirmDeleteChannel(position, sps);
                break;
            default:
                break;
        }

    }

    private void onRightTextClick(View view) {
        // save it
        saveTranslators();
    }

    private void finishWithResult() {
        // set intent data
        hideLoading();

        // Callers receive the conference id. agendaDetail is non-null here because the save action
        // only exists after a detail was shown.
        Intent intent = new Intent()
                .putExtra("conferenceId", agendaDetail.conferenceId);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void removeNativeLanguage(Display language) {
        // Removes the picked language from the cache and appends an empty channel for it. With
        // null translators, the new row shows the add hint and saveTranslators skips it.
        nativeLanguages.remove(language);

        channelAdapter.addData(new Sp(language, null));
    }

    private void removeChannel(Sp sps, int position) {
        // Returns the language to the offer list only when the cache exists; otherwise the next
        // onAddChannel builds its request from the remaining channels.
        if (nativeLanguages != null)
            nativeLanguages.add(sps.language);

        channelAdapter.removeAt(position);

        // Remove translatorCodes
        Iterator<VCode> it = translatorCodes.iterator();
        // Matches on the language id, so the picker no longer counts this channel's translators.
        while (it.hasNext()) {
            VCode next = it.next();
            String mobile = next.mobile;
            if (mobile.equals(sps.language.id)) {
                it.remove();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops both cached lists when the activity is destroyed.
        if (nativeLanguages != null) {
            nativeLanguages.clear();
            nativeLanguages = null;
        }
        if (translatorCodes != null) {
            translatorCodes.clear();
            translatorCodes = null;
        }
    }

    public final void findViews() {
        transRecycler = findViewById(R.id.rv_trans);
    }

    public final void setupRecycler() {
        // The outer list is vertical; each row builds its own horizontal list in convert.
        transRecycler.setLayoutManager(new LinearLayoutManager(this));
        transRecycler.setHasFixedSize(true);

        channelAdapter = new BaseQuickAdapter<Sp, BaseViewHolder>(R.layout.item_agenda_trans_channel) {
            @Override
            public void convert(BaseViewHolder helper, Sp item) {
                // The flag image comes from the language's extra field, with
                // R.drawable.ic_default_avatar passed for both fallback arguments.
                ImageLoader2.getInstance().loadImage(getContext(), (ImageView) helper.getView(R.id.iv_flag), item.language.extra,
                        R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);

                RecyclerView transRecycler = helper.getView(R.id.rv_trans);

                transRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                transRecycler.setHasFixedSize(true);
                List<UserSimpleInfo> translators = new ArrayList<>();
                List<Translator> oriTranslators = item.translators;
                // The add hint is visible only when the channel has no translators; setGone with
                // true hides it.
                if (oriTranslators == null || oriTranslators.isEmpty()) {
                    helper.setGone(R.id.tv_add, false);
                } else {

                    for (Translator translator : oriTranslators) {
                        translators.add(translator.user);
                    }
                    helper.setGone(R.id.tv_add, true);
                }
                // Every full bind creates a new adapter from the current item.translators, so the
                // model must be updated before any full rebind.
                AgendaTransAdapter adapter = new AgendaTransAdapter(translators);
                transRecycler.setAdapter(adapter);
            }

            @Override
            public void convert(BaseViewHolder helper, Sp item, List<?> payloads) {
                super.convert(helper, item, payloads);
                // An empty payload list means a full bind. Otherwise each payload is cast to
                // String: "hide" hides the add hint, "show" reveals it, and any other value does
                // nothing.
                if (payloads.isEmpty()) {
                    convert(helper, item);
                } else {
                    for (int i = 0, size = payloads.size(); i < size; i++) {
                        String payload = (String) payloads.get(i);
                        if (payload.equals("hide")) {
                            helper.setGone(R.id.tv_add, true);
                        } else if (payload.equals("show")) {
                            helper.setGone(R.id.tv_add, false);
                        }
                    }

                }
            }
        };
        transRecycler.setAdapter(channelAdapter);
        // Only the add icon and the delete text report child clicks, which are routed to
        // onChannelChildClick.
        channelAdapter.addChildClickViewIds(R.id.iv_add, R.id.tv_delete);
        channelAdapter.setOnItemChildClickListener((adapter, view, position) -> onChannelChildClick(adapter, view, position));
    }

    public final void saveTranslators() {
        // This showLoading is matched by hideLoading in finishWithResult or in the failure branch
        // of setAgendaEnabled.
        showLoading();
        List<Sp> spsList = channelAdapter.getData();
        List<ParticipatorBody> participatorBodies = new ArrayList<>();
        // Flattens the channels into one body entry per translator and language. A channel "en"
        // with users 7 and 9 gives two entries, and a channel with no translators gives none, so a
        // save with every channel empty sends the JSON array "[]".
        for (Sp sps : spsList) {
            List<Translator> translators = sps.translators;
            if (translators != null && !translators.isEmpty()) {
                for (Translator translator : translators) {

                    UserSimpleInfo usi = translator.user;
                    participatorBodies.add(new ParticipatorBody(usi.userId, sps.language.id));
                }
            }
        }

        String body = new Gson().toJson(participatorBodies);
        presenter.updateParticipator(currentUserId, agendaDetail.agendaId, agendaDetail.conferenceId,
                body);
    }

    public final void showNativeLanguageDialog(ArrayList<Display> displays) {
        // Picking a language in the dialog calls removeNativeLanguage, which adds it as a channel.
        NativeLanguageDialog.newInstance(displays,
                language -> removeNativeLanguage(language)).show(getSupportFragmentManager(), "NativeLanguageDialog");
    }

    public final void confirmDeleteChannel(int position, Sp sps) {
        // The message names the channel's display language; the channel is removed only if the
        // user confirms.
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.sure_delete_channel, sps.language.display));
        confirmDialog.setConfirmText(getString(R.string.delete));
        confirmDialog.setOnConfirmListener(() -> {
            removeChannel(sps, position);
        });
        confirmDialog.show(getSupportFragmentManager(), "showDeleteDialog");
    }

}
