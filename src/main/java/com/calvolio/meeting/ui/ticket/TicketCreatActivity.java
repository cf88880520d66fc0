/*
 * Creates a ticket or edits an existing one, depending on whether the starting intent carries a
 * TicketRsp under that class's simple name. initView finds the form views and fills the type
 * choices (ids 1 and 2) and charge choices (ids 0 and 1), and initData, which relies on those
 * views, prefills the form in edit mode. Every text watcher and dialog selection recomputes
 * isFormValid to enable the save button. Saving calls createTicket when ticketId is 0 and
 * updateTicket otherwise, and the presenter answers through showTicket, which hands the ticket
 * back to the caller with RESULT_OK and finishes.
 */
package com.calvolio.meeting.ui.ticket;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.ticket.TicketRsp;
import com.calvolio.meeting.R;

import app.dialog.DisplayTypeDialog;

import app.presenter.TicketPresenter;

import app.ui.view.TicketView;

import java.util.ArrayList;
import java.util.List;

import user.AppEnvironment;

/**
 * 票据创建
 */
public class TicketCreatActivity extends BaseActivity<TicketPresenter> implements View.OnClickListener, TicketView {
    public EditText titleEdit;
    public EditText moneyEdit;
    public EditText numEdit;
    public EditText descEdit;
    public TextView typeText;
    public TextView moneyText;
    public TextView moneyTipsText;
    public TextView numStarText;
    public TextView saveButton;
    public SwitchButton auditSwitch;
    /**
     * Choices offered by the two selection dialogs, filled once in initView.
     */
    public List<Display> typeList = new ArrayList<>();
    public List<Display> chargeList = new ArrayList<>();
    /**
     * Null until chosen in a dialog or prefilled from the passed ticket; isFormValid returns false
     * while either is null.
     */
    public Display selectedType;
    public Display selectedCharge;
    /**
     * titleDrawable always sits left of the quantity label; starDrawable is added on its right
     * whenever the selected type id is not 1.
     */
    public Drawable titleDrawable;
    public Drawable starDrawable;
    /**
     * 0 means create; in edit mode it holds the passed ticket's id and selects updateTicket on
     * save.
     */
    public int ticketId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_ticket;
    }

    @Override
    public void initView() {
        setLightStatusBar(true);
        titleEdit = (EditText) findViewById(R.id.edit_title);
        moneyEdit = (EditText) findViewById(R.id.edit_money);
        numEdit = (EditText) findViewById(R.id.edit_num);
        descEdit = (EditText) findViewById(R.id.edit_desc);
        typeText = (TextView) findViewById(R.id.tv_type);
        moneyText = (TextView) findViewById(R.id.tv_money);
        moneyTipsText = (TextView) findViewById(R.id.tv_money_tips);
        numStarText = (TextView) findViewById(R.id.tv_num_star);
        saveButton = (TextView) findViewById(R.id.tv_save);
        auditSwitch = (SwitchButton) findViewById(R.id.sb_examine);
        // The price field starts hidden because no charge is selected yet; picking a charge other
        // than 0 shows it.
        moneyEdit.setVisibility(View.GONE);
        moneyTipsText.setVisibility(View.GONE);

        titleDrawable = androidx.core.content.ContextCompat.getDrawable(this, R.mipmap.ic_biao_ti);
        starDrawable = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_star);
        numStarText.setCompoundDrawablesWithIntrinsicBounds(titleDrawable, null, null, null);
        auditSwitch.setChecked(false);
        auditSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

            }
        });
        // Save starts disabled because type and charge are unselected, which isFormValid rejects.
        saveButton.setEnabled(false);
        typeText.setOnClickListener(this);
        moneyText.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        Display onlineType = new Display();
        onlineType.id = "1";
        onlineType.display = getString(R.string.ticket_online);
        Display offlineType = new Display();
        offlineType.id = "2";
        offlineType.display = getString(R.string.ticket_offline);
        typeList.add(onlineType);
        typeList.add(offlineType);

        Display free_display = new Display();
        free_display.id = "0";
        free_display.display = getString(R.string.ticket_free);
        Display money_display = new Display();
        money_display.id = "1";
        money_display.display = getString(R.string.ticket_money);
        chargeList.add(free_display);
        chargeList.add(money_display);


        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                saveButton.setEnabled(isFormValid());
            }
        });
        // Decimal number input; the watcher below trims the fraction to two digits.
        moneyEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String contents = editable.toString();
                int indexOf = contents.indexOf(".");
                // Text without a dot, or starting with one, is left as is, and this path only
                // re-evaluates the save button.
                if (indexOf <= 0) {
                    saveButton.setEnabled(isFormValid());
                    return;
                }
                // 金额最多保留两位小数
                int length = contents.length() - 1 - indexOf;
                if (length > 2) {
                    editable.delete(indexOf + 3, indexOf + 4);
                }
                saveButton.setEnabled(isFormValid());
            }
        });

        numEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                saveButton.setEnabled(isFormValid());
            }
        });


    }

    /**
     * Title, type and charge are always required; type 2 also needs a quantity and charge 1 a
     * price. Example: a title with type 1 and charge 0 passes with quantity and price both empty.
     */
    public final boolean isFormValid() {
        if (TextUtils.isEmpty(titleEdit.getText().toString().trim()) ||
                selectedType == null || selectedCharge == null) {
            return false;
        }
        if (TextUtils.equals(selectedType.id, "2") && TextUtils.isEmpty(numEdit.getText().toString().trim())) {
            return false;
        }
        if (TextUtils.equals(selectedCharge.id, "1") && TextUtils.isEmpty(moneyEdit.getText().toString().trim())) {
            return false;
        }

        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // showTicket returns its result under the same simple-name key.
        TicketRsp ticket = (TicketRsp) getIntent().getSerializableExtra(TicketRsp.class.getSimpleName());
        if (ticket != null) {
            showTitleResource(R.string.ticket_update);
            ticketId = ticket.id;
            titleEdit.setText(ticket.name);
            if (ticket.type != null) {
                selectedType = ticket.type;
                typeText.setText(selectedType.display);
                // Type 1 shows titleDrawable alone, any other type adds starDrawable on the right,
                // the same rule onDisplaySelect applies.
                if (TextUtils.equals(selectedType.id, "1")) {
                    numStarText.setCompoundDrawablesWithIntrinsicBounds(titleDrawable, null, null, null);
                } else {
                    numStarText.setCompoundDrawablesWithIntrinsicBounds(titleDrawable, null, starDrawable, null);
                }
                saveButton.setEnabled(isFormValid());
            }
            if (ticket.charge != null) {
                selectedCharge = ticket.charge;
                moneyText.setText(selectedCharge.display);
                if (TextUtils.equals(selectedCharge.id, "0")) {
                    moneyEdit.setVisibility(View.GONE);
                    moneyTipsText.setVisibility(View.GONE);
                    // Clearing the price means a free ticket is saved with an empty price string.
                    moneyEdit.setText("");
                } else {
                    moneyEdit.setVisibility(View.VISIBLE);
                    moneyTipsText.setVisibility(View.VISIBLE);
                    moneyEdit.setText(ticket.price);
                }
                saveButton.setEnabled(isFormValid());
            }
            // amount is shown as text, so an amount of 0 appears as "0", which save rejects.
            numEdit.setText("" + ticket.amount);
            descEdit.setText(ticket.explain);
            if (ticket.audit != null) {
                // Only audit id "1" checks the switch; save sends "1" or "0" from the switch
                // state.
                auditSwitch.setChecked(TextUtils.equals(ticket.audit.id, "1"));
            }

        } else {
            showTitleResource(R.string.ticket_creat);
        }
    }


    @Override
    public TicketPresenter createPresenter() {
        return new TicketPresenter(this);
    }

    @Override
    public void showTicket(TicketRsp t) {
        Intent intent = new Intent();
        intent.putExtra(TicketRsp.class.getSimpleName(), t);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Both dialogs share the tag "TypeDialog" and differ only in the list and listener passed.
        if (i == R.id.tv_type) {
            DisplayTypeDialog.newInstance(typeList, new DisplayTypeDialog.DisplaySelectListener() {
                @Override
                public void onDisplaySelect(Display display) {
                    selectedType = display;
                    typeText.setText(selectedType.display);
                    if (TextUtils.equals(selectedType.id, "1")) {
                        numStarText.setCompoundDrawablesWithIntrinsicBounds(titleDrawable, null, null, null);
                    } else {
                        numStarText.setCompoundDrawablesWithIntrinsicBounds(titleDrawable, null, starDrawable, null);
                    }
                    saveButton.setEnabled(isFormValid());
                }
            }).show(getSupportFragmentManager(), "TypeDialog");

        } else if (i == R.id.tv_money) {
            DisplayTypeDialog.newInstance(chargeList, new DisplayTypeDialog.DisplaySelectListener() {
                @Override
                public void onDisplaySelect(Display display) {
                    selectedCharge = display;
                    moneyText.setText(display.display);
                    if (TextUtils.equals(selectedCharge.id, "0")) {
                        moneyEdit.setVisibility(View.GONE);
                        moneyTipsText.setVisibility(View.GONE);
                        // Choosing the paid charge later leaves the price field empty, so save
                        // stays disabled until a price is typed.
                        moneyEdit.setText("");
                    } else {
                        moneyEdit.setVisibility(View.VISIBLE);
                        moneyTipsText.setVisibility(View.VISIBLE);
                    }
                    saveButton.setEnabled(isFormValid());
                }
            }).show(getSupportFragmentManager(), "TypeDialog");

        } else if (i == R.id.tv_save) {
            // Only the exact text "0" is rejected here; an empty quantity passes this check and
            // also isFormValid when the type is 1.
            if (TextUtils.equals("0", numEdit.getText().toString().trim())) {
                showToast("数量必须大于0");
                return;
            }

            // The price and quantity are sent untrimmed, while title and description are trimmed;
            // the audit flag becomes "1" or "0" from the switch.
            if (ticketId == 0) {
                presenter.createTicket(AppEnvironment.getInstance().getUserInfo().userId,
                        titleEdit.getText().toString().trim(),
                        selectedType.id,
                        selectedCharge.id,
                        moneyEdit.getText().toString(),
                        numEdit.getText().toString(),
                        descEdit.getText().toString().trim(), auditSwitch.isChecked() ? "1" : "0");
            } else {
                presenter.updateTicket(AppEnvironment.getInstance().getUserInfo().userId,
                        titleEdit.getText().toString().trim(),
                        selectedType.id,
                        selectedCharge.id,
                        moneyEdit.getText().toString(),
                        numEdit.getText().toString(),
                        descEdit.getText().toString().trim(), auditSwitch.isChecked() ? "1" : "0", ticketId);
            }

        }
    }
}
