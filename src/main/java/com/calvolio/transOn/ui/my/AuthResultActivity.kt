/*
 * Shows the result of real-name verification for a Certificate passed in the intent. The name and
 * identity number are masked, unless they already contain an asterisk, in which case they are
 * shown as received. The certificate is then posted on the default EventBus. createIntent stores
 * the certificate under the class's simple name, which is the key initData reads back, so callers
 * should build the intent through it.
 */
package com.calvolio.transOn.ui.my

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.calvolio.corelib.base.BaseKActivity
import com.calvolio.corelib.entity.common.Certificate
import com.calvolio.transOn.R
import base.BasePresenter
import base.BaseView
import org.greenrobot.eventbus.EventBus

class AuthResultActivity : BaseKActivity<BasePresenter<BaseView>>() {

    companion object {
        fun createIntent(context: Context, certificate: Certificate): Intent {
            return Intent(context, AuthResultActivity::class.java).apply {
                putExtra(Certificate::class.simpleName, certificate)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_auth_result

    override fun initView() {
        setBackVisible(true)
        setTitleText(getString(R.string.real_auth))
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The cast throws if the extra is absent or of another type.
        val certificate = intent.getSerializableExtra(Certificate::class.simpleName) as Certificate
        if (certificate.name.contains("*")) {
            findViewById<TextView>(R.id.tvName)!!.text = certificate.name
        } else {
            // Keep the first character and mask the rest of the name
            val surname = certificate.name.substring(1)
            val sb = StringBuilder(certificate.name.subSequence(0, 1))
            // Appends one star per remaining character, so a three-character name "abc" becomes
            // "a**".
            for (i in 1..surname.length) {
                sb.append("*")
            }
            findViewById<TextView>(R.id.tvName)!!.text = sb.toString()
        }

        // For an 18-character number, the masked form keeps index 0 and index 17 with sixteen
        // stars between them, so the length stays at 18.
        if (certificate.no.contains("*")) {
            findViewById<TextView>(R.id.tvIdentity)!!.text = certificate.no
        } else {
            // Keep only the first and last characters of the identity number
            findViewById<TextView>(R.id.tvIdentity)!!.text =
                certificate.no.substring(0, 1) + "****************" + certificate.no.substring(17)
        }
        // Any subscriber registered for Certificate on the default bus receives this certificate
        // once the screen has loaded its data.
        EventBus.getDefault().post(certificate)
    }

}
