/*
 * Submits a report made of one or more selected categories, a description and up to three photos.
 * Categories are loaded through FeedbackPresenter into TypeAdapter, and photos come back from
 * AlbumActivity through onActivityResult. Pressing commit validates the input and shows loading.
 * When photos were chosen, they are uploaded first and showUploadedImages passes the returned URLs
 * to submitReport; otherwise submitReport runs directly. submitReport packs the description and
 * the comma-joined URLs into FeedBack JSON for sendLogs. A true result toasts and closes the
 * screen, and onFailure also closes it after a toast.
 */
package com.calvolio.transOn.ui.my

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvolio.corelib.base.BaseKActivity
import com.calvolio.meeting.apply.AlbumActivity
import com.calvolio.corelib.entity.common.Display
import com.calvolio.corelib.entity.common.FeedBack
import com.calvolio.transOn.R
import app.adapters.CertificateAdapter
import app.presenter.user.FeedbackPresenter
import app.ui.callback.FeedbackView
import widget.GridSpacingDecoration
import user.AppEnvironment
import com.blankj.utilcode.util.SizeUtils
import common.JsonUtils
import java.util.Locale

class ReportKActivity : BaseKActivity<FeedbackPresenter>(), FeedbackView {
    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ReportKActivity::class.java)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_report

    private var typeAdapter: TypeAdapter? = null
    private var imageAdapter: CertificateAdapter? = null
    /**
     * The same list object is passed to CertificateAdapter, and every change here is followed by
     * an adapter notify call.
     */
    private var imagePaths: MutableList<String>? = null

    /**
     * Holds the trimmed text from descWatcher, so input made only of spaces counts as empty when
     * validating.
     */
    private var description: String? = null

    override fun onFailure(string: String) {
        showToast(string)
        finish()
    }

    override fun initView() {
        setBackVisible(true)
        setTitleText(getString(R.string.report))
        setRightText(getString(R.string.commit))
        setRightTextClickListener {
            validateAndSubmit()
        }

        findViewById<EditText>(R.id.et_desc)!!.addTextChangedListener(descWatcher)

        initTypeList()
        initImageList()
    }

    /**
     * A null or empty list leaves the adapter's current data untouched.
     */
    override fun showDisplays(list: MutableList<Display>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        typeAdapter?.setList(list)
    }

    override fun initData(savedInstanceState: Bundle?) {
        getPresenter()?.loadDisplays()
    }

    override fun showSendLogsResult(isSuccess: Boolean?) {
        // Only true toasts and closes; false leaves the screen open.
        if (isSuccess!!) {
            showToast(getString(R.string.operate_successful))
            finish()
        }
    }

    private fun validateAndSubmit() {
        val type = typeAdapter?.data

        // When categories were never loaded, commit does nothing and shows no message.
        if (type.isNullOrEmpty()) {
            return
        }

        val selected = mutableListOf<Display>()
        // Collects the categories whose selected flag was toggled on by the checkbox handler in
        // initTypeList.
        for (display in type) {
            if (display.selected) {
                selected.add(display)
            }
        }

        if (selected.isNullOrEmpty()) {
            showToast(getString(R.string.pls_select_type))
            return
        }

        if (TextUtils.isEmpty(description)) {
            showToast(getString(R.string.pls_input_detail_desc))
            return
        }

        // Loading is shown before either path, so both the upload and the direct submit start
        // under it.
        showLoading()
        if (imagePaths.isNullOrEmpty()) {
            // no image.
            submitReport(imagePaths)
        } else {
            // The upload result arrives later in showUploadedImages, which then submits.
            getPresenter()?.uploadImages(imagePaths!!)
        }
    }

    override fun showUploadedImages(result: MutableList<String>?) {
        // Receives the uploaded image URLs, which replace the local paths in the report.
        submitReport(result)
    }

    override fun createPresenter(): FeedbackPresenter {
        return FeedbackPresenter(this)
    }

    private fun initTypeList() {
        // The category list disables its own vertical scrolling.
        findViewById<RecyclerView>(R.id.rv_type)!!.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.rv_type)!!.setHasFixedSize(true)
        typeAdapter = TypeAdapter()
        findViewById<RecyclerView>(R.id.rv_type)!!.adapter = typeAdapter
        typeAdapter?.addChildClickViewIds(R.id.checkbox)
        // Sets both the checkbox and the model to the inverse of the model's flag, keeping view
        // and data in step. For example, selected false becomes true and the box is checked.
        typeAdapter?.setOnItemChildClickListener { a, v, p ->
            if (v.id == R.id.checkbox) {
                val cb = a.getViewByPosition(p, R.id.checkbox) as CheckBox
                val display = a.data[p] as Display
                cb.isChecked = !display.selected
                display.selected = !display.selected
            }
        }
    }

    private fun initImageList() {
        // Images are shown in a three-column grid with 8 dp spacing that does not include the
        // outer edges.
        findViewById<RecyclerView>(R.id.rv_image)!!.layoutManager = object : GridLayoutManager(this, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.rv_image)!!.setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rv_image)!!.addItemDecoration(
            GridSpacingDecoration(
                3,
                SizeUtils.dp2px(
                    8.0f
                ), false
            )
        )
        // The list has to exist before CertificateAdapter is built, because the adapter is given
        // this instance.
        imagePaths = ArrayList()
        imageAdapter = CertificateAdapter(this, imagePaths, 3)
        imageAdapter!!.setPlaceholderText("")
        imageAdapter!!.setListener(imageListener)
        findViewById<RecyclerView>(R.id.rv_image)!!.adapter = imageAdapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 200 matches the one used by onAddClick.
        if (requestCode == 200
            && resultCode == RESULT_OK
        ) {
            val selectedPhoto = data?.getParcelableArrayListExtra<Display>("extra_choose_phone")
            if (selectedPhoto.isNullOrEmpty()) {
                return
            }

            // Stops adding once three paths are held. For example, with two already present and
            // three picked, only the first pick is added and the counter reads "3/3".
            for (display in selectedPhoto) {
                // max 3
                if (imagePaths?.size!! >= 3) {
                    break
                }
                imagePaths?.add(display.display)
            }
            imageAdapter?.notifyDataSetChanged()
            // update text.
            findViewById<TextView>(R.id.tv_count)!!.text = String.format(
                Locale.getDefault(),
                "%d/3",
                imagePaths?.size
            )
        }
    }

    /**
     * Clears and drops the list and adapter references when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        imagePaths?.clear()
        imagePaths = null
        typeAdapter = null
        imageAdapter = null
    }

    private val imageListener = object : CertificateAdapter.CertificateListener {
        override fun onItemClick(position: Int) {}

        override fun onEmptyClick() {}

        // Opens the album picker, whose result returns with request code 200.
        override fun onAddClick() {
            startActivityForResult(
                AlbumActivity.getLaunchIntent(this@ReportKActivity, 3, true),
                200
            )
        }

        override fun onDeleteClick(position: Int) {
            // The size check means a stale position past the end removes nothing, but the counter
            // is still refreshed.
            if (imagePaths != null && imagePaths?.size!! > position) {
                imagePaths?.removeAt(position)
                imageAdapter?.notifyItemRemoved(position)
            }
            // update text.
            findViewById<TextView>(R.id.tv_count)!!.text = String.format(
                Locale.getDefault(),
                "%d/3",
                imagePaths?.size
            )
        }
    }

    /**
     * Joins the URLs with commas, so ["a", "b"] becomes "a,b", and a null or empty list gives an
     * empty string.
     */
    private fun submitReport(urls: List<String>?) {
        val images = StringBuilder()
        var separator = "";
        if (!urls.isNullOrEmpty()) {
            for (str in urls) {
                images.append(separator).append(str)
                separator = ","
            }
        }


        val tags = mutableListOf<FeedBack>()
        val cur = FeedBack.Log(description, images.toString())
        // The log is serialised to JSON and then wrapped in a single FeedBack tagged "Rep", and
        // the whole list is serialised again for sendLogs.
        tags.add(FeedBack("Rep", JsonUtils.toJson(cur)))

        val userId = AppEnvironment.getInstance().userInfo.userId
        // The user id is passed in both the first and the last position, and the network type is
        // sent by its enum name.
        getPresenter()?.sendLogs(
            userId, JsonUtils.toJson(tags), "And",
            "1.6.3.1", Build.MODEL, 173,
            NetworkUtils.getNetworkType().name,
            userId
        )
    }

    /**
     * Binds each Display's text and mirrors its selected flag onto the row checkbox, so recycled
     * rows show the model state.
     */
    class TypeAdapter : BaseQuickAdapter<Display, BaseViewHolder>(R.layout.item_report) {
        override fun convert(helper: BaseViewHolder, item: Display) {
            helper.setText(R.id.tv_type, item.display)
            (helper.getView(R.id.checkbox) as CheckBox).isChecked = item.selected
        }
    }

    private val descWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable?) {
            description = s.toString().trim()
        }
    }
}
