/*
 * Collects a name and an 18-character identity number and submits them through
 * CertificatePresenter. Two text watchers keep the name and identityNo fields current and enable
 * the submit view only when the name is non-empty and the number has exactly 18 characters. On
 * click, the number is checked again with RegexUtils.isIDCard18 before anything is submitted. On a
 * successful result, the certificate is written into the shared user info, that info is persisted
 * with SpCache, AuthResultActivity is opened and this screen closes. A partly clickable agreement
 * line opens a web page.
 */
package com.calvolio.transOn.ui.my

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.calvolio.corelib.base.BaseKActivity
import com.calvolio.corelib.entity.common.Certificate
import com.calvolio.transOn.R
import com.calvolio.corelib.common.MyWebviewActivity
import app.presenter.user.CertificatePresenter
import app.ui.callback.CertificateView
import app.util.SpCache
import user.AppEnvironment
import com.blankj.utilcode.util.RegexUtils

/**
 * Registers the screen under this ARouter path so it can be opened by route.
 */
@Route(path = "/my/auth")
class RealAuthActivity : BaseKActivity<CertificatePresenter>(), CertificateView {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, RealAuthActivity::class.java)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_real_auth

    /**
     * Both fields are written only by the text watchers and read by the submit click handler.
     */
    private var name: String? = null
    private var identityNo: String? = null

    override fun showCertificateResult(isSuccess: Boolean, certificate: Certificate) {
        if (isSuccess) {
            val userInfo = AppEnvironment.getInstance().userInfo
            // The user info is fetched, changed and set back so that the stored environment holds
            // the new certificate.
            userInfo.certificate = certificate
            AppEnvironment.getInstance().userInfo = userInfo
            // Persists the updated user info so the certificate survives beyond the in-memory
            // AppEnvironment.
            SpCache.putObject(userInfo)
            startActivity(AuthResultActivity.createIntent(this, certificate))
            // Closing the form means going back from the result screen skips the already submitted
            // form.
            finish()
        } else {
            showToast(getString(R.string.operate_fail))
        }
    }

    override fun initView() {
        setBackVisible(true)
        setTitleText(getString(R.string.real_auth))
        findViewById<EditText>(R.id.etName)!!.addTextChangedListener(nameWatcher)
        findViewById<EditText>(R.id.etIdentity)!!.addTextChangedListener(identityWatcher)
        findViewById<TextView>(R.id.tvAgree)!!.text = createAgreementText()
        // A ClickableSpan only receives taps when the TextView has LinkMovementMethod set.
        findViewById<TextView>(R.id.tvAgree)!!.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tvAuth)!!.setOnClickListener {
            // The enabled state guarantees only the length, so this is the full format check.
            if (!RegexUtils.isIDCard18(identityNo)) {
                showToast(getString(R.string.pls_input_correct_identity_number))
            } else {
                val userId = AppEnvironment.getInstance().userInfo.userId
                getPresenter()?.submitCertificate(userId, name, identityNo, 2)
            }
        }
    }

    override fun createPresenter(): CertificatePresenter? {
        return CertificatePresenter(this)
    }

    private fun createAgreementText(): SpannableString {
        val listener = View.OnClickListener {
            MyWebviewActivity.start(
                this@RealAuthActivity,
                "https://www.portal.example/privacyPolicy/privacyPolicy.html"
            )
        }
        val spannableString = SpannableString(getString(R.string.read_and_agree))
        // The offsets assume the read_and_agree string is at least 17 characters long, because
        // setSpan throws IndexOutOfBoundsException when a range passes the text's end. Characters
        // 0–4 are grey and characters 6–16 form the clickable link.
        spannableString.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.c_8995AB)),
            0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ClickListenerSpan(listener),
            6, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.theme_color)),
            6, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    /**
     * Adapts a plain View.OnClickListener to a span, and updateDrawState draws the span in the
     * paint's link colour without an underline.
     */
    class ClickListenerSpan(var listener: View.OnClickListener) : ClickableSpan(),
        View.OnClickListener {

        override fun onClick(v: View) {
            listener.onClick(v)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = ds.linkColor
            ds.isUnderlineText = false
        }
    }

    private val nameWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            name = s?.toString()
            // Both watchers compute the same condition, so editing either field re-evaluates the
            // button. For example, a name with a 17-character number stays disabled.
            findViewById<TextView>(R.id.tvAuth)!!.isEnabled = !TextUtils.isEmpty(name) && identityNo?.length == 18
        }
    }

    private val identityWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        // Unlike nameWatcher, this override declares a non-null Editable.
        override fun afterTextChanged(s: Editable) {
            identityNo = s.toString()
            findViewById<TextView>(R.id.tvAuth)!!.isEnabled = !TextUtils.isEmpty(name) && identityNo?.length == 18
        }
    }

}
