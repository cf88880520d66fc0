/*
 * Lets the user pick up to a caller-given number of JPEG or PNG images from device storage in a
 * four-column grid, and returns them as the activity result. Once storage permission is granted,
 * getData creates the shared lists and a three-thread pool, and getImages scans MediaStore on a
 * worker thread. The scan posts a first batch to the grid after 30 images and the full list when
 * it ends, and it also groups images by parent folder. Taps toggle Display.selected and
 * selectedList, which enable the preview and confirm views. onConfirm returns selectedList either
 * directly or after compressing each file to a temporary path.
 */
package com.calvolio.meeting.apply;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.calvolio.corelib.app.WDApplication;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.album.WDImageFloder;
import com.calvolio.corelib.utils.WDBitmapUtil;
import com.calvolio.corelib.utils.WDFileContants;
import com.calvolio.corelib.utils.WDFileUtil;
import com.calvolio.corelib.utils.XLog;
import image.ImageLoader2;
import com.calvolio.corelib.widget.SpaceItemDecoration;
import com.calvolio.meeting.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AlbumActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.album_rv)
    RecyclerView recyclerView;
    @BindView(R.id.album_confirm)
    TextView confirmText;

    private TextView previewText;
    private BaseQuickAdapter<Display, BaseViewHolder> mAdapter;

    /**
     * Running sum of the matching image files in every distinct folder, added to by the worker
     * thread.
     */
    private int totalCount = 0;
    /**
     * Once the scan has collected more than this many images, meaning at the 31st, the grid shows
     * a first batch instead of waiting for the whole scan.
     */
    private final int MAX_LOAD_IMAGE_NUMBER = 30;
    // 扫描耗时
    private long mScanTime;
    // 是否为第一次加载
    private boolean mIsFirstLoad = true;
    // 是否正在压缩
    private boolean mIsRunning = false;
    // 扫描目录集合
    private List<WDImageFloder> mImageFolders;
    // 已扫描的目录路径集合
    private HashSet<String> mDirPaths;
    // 所有的图片路径和扫描所得图片集合
    private List<Display> mDirAllImages;
    /**
     * Items the user has ticked, in tap order. It is created in getData, and until then the
     * adapter holds no data, so no tap can reach it while it is null.
     */
    private List<Display> selectedList;
    // 所有的图片集合
    private List<String> mAllImages;
    // 第一张图片的路径
    private String mFirstPicture;

    private int mMaxImageNum;
    private ExecutorService executorService;
    private boolean isCompression = false;

    /**
     * Delegates with compression turned off.
     */
    public static Intent getLaunchIntent(Context context, int mMaxSelectNum) {
        return getLaunchIntent(context, mMaxSelectNum, false);
    }

    /**
     * The extras written here are read back in loadData, which falls back to a limit of 1 when the
     * count is absent.
     */
    public static Intent getLaunchIntent(Context context, int mMaxSelectNum, boolean isCompression) {
        Intent intent = new Intent(context, AlbumActivity.class);
        intent.putExtra("mMaxImageNum", mMaxSelectNum);
        intent.putExtra("isCompression", isCompression);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_album;
    }

    @Override
    protected void initView() {
        setAndroidNativeLightStatusBar(true);
        initTop();
        initRv();
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        requestPermission();
        mMaxImageNum = getIntent().getIntExtra("mMaxImageNum", 1);
        isCompression = getIntent().getBooleanExtra("isCompression", false);
    }

    private void initTop() {
        setTitleText("最新项目");
        setRightText("预览");
        previewText = getRightText();
        previewText.setTextColor(getResources().getColor(R.color.c_B0B8C7));
        previewText.setEnabled(false);
        previewText.setOnClickListener(this);
    }

    private void initRv() {
        int spanCount = 4;
        // Each cell's height in pixels, by integer division. For example, a width of 1080 gives
        // (1080 - 3) / 4 = 269.
        int space = (ScreenUtils.getScreenWidth() - (spanCount - 1)) / spanCount;
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        recyclerView.addItemDecoration(new SpaceItemDecoration(spanCount, ConvertUtils.dp2px(1.0F), false));
        recyclerView.setHasFixedSize(true);
        mAdapter = new BaseQuickAdapter<Display, BaseViewHolder>(R.layout.item_album) {
            @Override
            protected void convert(BaseViewHolder helper, Display item, List<?> payloads) {
                super.convert(helper, item, payloads);
                if (!payloads.isEmpty()) {
                    convert(helper, item);
                }
            }

            @Override
            protected void convert(BaseViewHolder helper, Display item) {
                ImageView iv = helper.getView(R.id.item_album_iv);
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) iv.getLayoutParams();
                // Forces the image height to the computed cell size whatever the layout file says.
                param.height = space;
                iv.setLayoutParams(param);
                ImageLoader2.getInstance().display(AlbumActivity.this, iv, item.display);
                helper.setImageResource(R.id.item_album_sel, item.selected ? R.drawable.ic_selected : R.drawable.ic_sel_normal);
            }
        };
        recyclerView.setAdapter(mAdapter);
        // The limit is checked only when adding, so deselecting always works. At the limit the tap
        // shows a toast and leaves both the item and the list unchanged.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Display item = (Display) adapter.getData().get(position);
            if (item.selected) {
                selectedList.remove(item);
                item.selected = false;
            } else {
                if (selectedList.size() >= mMaxImageNum) {
                    showToast("最多添加" + mMaxImageNum + "张图片！");
                    return;
                }
                item.selected = true;
                selectedList.add(item);
            }
            // A payload is passed so the adapter rebinds just this cell through the payload path.
            adapter.notifyItemChanged(position, "payloads");
            // Preview and confirm become enabled only while at least one image is selected.
            previewText.setEnabled(selectedList != null && !selectedList.isEmpty());
            previewText.setTextColor(selectedList != null && !selectedList.isEmpty() ? getResources().getColor(R.color.theme_color) : getResources().getColor(R.color.c_B0B8C7));
            confirmText.setEnabled(selectedList != null && !selectedList.isEmpty());
        });
    }

    /**
     * Both permissions are requested together, and RxPermissions emits true only if all are
     * granted. A refusal closes the activity, so the scan never starts.
     */
    private void requestPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        getData();
                    } else {
                        ToastUtils.showShort("请前往系统设置，并手动开启相关权限!");
                        finish();
                    }
                });
    }

    /**
     * Must run before getImages, which reads and fills every collection created here.
     */
    private void getData() {
        executorService = Executors.newFixedThreadPool(3);
        mDirAllImages = new ArrayList<>();
        selectedList = new ArrayList<>();
        mAllImages = new ArrayList<>();
        mDirPaths = new HashSet<>();
        mImageFolders = new ArrayList<>();
        getImages();
    }

    @Override
    public void onClick(View v) {
        showToast("预览");
    }

    private void getImages() {
        // Without external storage the method returns before showing the loading view, and the
        // grid stays empty.
        if (!WDFileUtil.checkSDCardExist()) {
            showToast("未找到外部存储卡");
            return;
        }
        showLoadingView();
        executorService.submit(() -> {
            Cursor cursor = null;
            try {
                long startTime = System.currentTimeMillis();
                // Fetches the id, file path and size of JPEG and PNG rows, newest modification
                // first, so the first accepted path is the most recent image.
                cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE},
                        MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " desc");
                if (cursor == null) {
                    WDApplication.post2UIRunnable(() -> {
                        hideLoadingView();
                        showToast("图片查找失败");
                    });
                    return;
                }
                // Stops reading rows as soon as the activity is finishing, and the code below the
                // loop then runs on the partial result.
                while (cursor.moveToNext() && !isActivityFinishing()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    // Skips rows with an empty path, a missing file, a size under 1024 bytes, an
                    // http or https path, or a nine-patch name.
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    if (!new File(path).exists()) {
                        continue;
                    }
                    long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                    if (size < 1024) {
                        continue;
                    }
                    if (path.toLowerCase().contains("http:") || path.toLowerCase().contains("https:")) {
                        continue;
                    }
                    if (path.toLowerCase().contains(".9.png")) {
                        continue;
                    }
                    mDirAllImages.add(new Display(path));
                    mAllImages.add(path);
                    // 控制首次加载
                    if (mIsFirstLoad && mDirAllImages.size() > MAX_LOAD_IMAGE_NUMBER) {
                        mIsFirstLoad = false;
                        showImages();
                    }
                    // 设置mFirstPicture值为第1个图片的路径
                    if (mFirstPicture == null) {
                        mFirstPicture = path;
                        // 所有图片
                        WDImageFloder imageFloder = new WDImageFloder();
                        imageFloder.setDir("/全部照片");
                        imageFloder.setFirstImagePath(mFirstPicture);
                        mImageFolders.add(0, imageFloder);
                    }
                    // 如果当前文件的目录为空则跳过，防止出现空指针异常
                    File imageFile = new File(path);
                    File parentFile = imageFile.getParentFile();
                    if (parentFile == null) {
                        continue;
                    }
                    // 获取图片上一级目录的路径
                    String dirPath = parentFile.getAbsolutePath();
                    // 防止图片目录重复扫描
                    if (mDirPaths.contains(dirPath.toLowerCase())) {
                        continue;
                    }
                    mDirPaths.add(dirPath.toLowerCase());
                    WDImageFloder floder = new WDImageFloder();
                    floder.setDir(dirPath);
                    floder.setFirstImagePath(path);
                    // The folder count comes from file extensions on disk rather than from
                    // MediaStore rows. For example, a folder with 5 .jpg and 2 .gif files counts
                    // 5.
                    String[] list = parentFile.list((dir, filename) -> {
                        if (TextUtils.isEmpty(filename))
                            return false;
                        filename = filename.toLowerCase();
                        return filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg");
                    });
                    // A folder with no matching files is not added, although its path stays
                    // recorded as seen.
                    if (list == null || list.length == 0) {
                        continue;
                    }
                    int picSize = list.length;
                    totalCount += picSize;
                    floder.setCount(picSize);
                    mImageFolders.add(floder);
                }
                mScanTime = System.currentTimeMillis() - startTime;
                mDirPaths.clear();
                mDirPaths = null;
                XLog.e("AlbumActivity", "mDirAllImages: " + mDirAllImages.toString());
                XLog.e("AlbumActivity", "mAllImages: " + mAllImages.toString());
                XLog.e("AlbumActivity", "mImageFolders: " + mImageFolders.toString());
                // Publishes the complete list after the scan, replacing any earlier first batch.
                scanFinish();
            } catch (Exception e) {
                XLog.e("AlbumActivity", "getImages: " + e);
                WDApplication.post2UIRunnable(() -> {
                    hideLoadingView();
                    showToast("图片查找失败");
                });
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        });
    }

    /**
     * Hands the adapter the live mDirAllImages list itself. This comes after the worker's last
     * addition, unlike showImages.
     */
    private void scanFinish() {
        if (isActivityFinishing()) {
            return;
        }
        WDApplication.post2UIRunnable(() -> {
            hideLoadingView();
            mAdapter.setNewData(mDirAllImages);
        });
    }

    private void showImages() {
        if (isActivityFinishing()) {
            return;
        }
        // Copies the list because the worker thread keeps appending to mDirAllImages while the UI
        // thread renders the batch.
        List<Display> firstImages = new ArrayList<>(mDirAllImages);
        WDApplication.post2UIRunnable(() -> {
            hideLoadingView();
            mAdapter.setNewData(firstImages);
        });
    }

    /**
     * A null or empty selection returns at once. mIsRunning ignores repeated confirms while
     * compression runs, and it is reset only on failure, since success finishes the activity.
     */
    private void compressImageFromFile(final List<Display> imgs) {
        if (imgs == null || imgs.size() <= 0) {
            setResultActivity(imgs);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        showLoadingView();
        executorService.submit(() -> {
            try {
                mIsRunning = true;
                List<Display> displays = new ArrayList<>();
                for (int i = 0; i < imgs.size(); i++) {
                    Bitmap compressBitmap = WDBitmapUtil.compressImageFromFile(imgs.get(i).display);
                    // Every file in one run can share the same second-resolution timestamp, so the
                    // index suffix keeps the names distinct.
                    String path = WDFileContants.FilePathTmp + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date()) + "_" + i;
                    // Images that fail to decode are skipped, so the result can hold fewer entries
                    // than were selected.
                    if (compressBitmap != null) {
                        WDBitmapUtil.saveBitmapToSD(path, compressBitmap);
                        displays.add(new Display(path));
                    }
                }
                WDApplication.post2UIRunnable(() -> {
                    if (isActivityFinishing()) {
                        return;
                    }
                    hideLoadingView();
                    setResultActivity(displays);
                });
            } catch (Exception e) {
                XLog.e("Album", "run: " + e);
                WDApplication.post2UIRunnable(() -> {
                    mIsRunning = false;
                    hideLoadingView();
                });
            }
        });
    }

    private void setResultActivity(final List<Display> imgs) {
        Intent intent = new Intent();
        // The cast relies on the list being an ArrayList, which holds for selectedList and
        // displays. A null list yields a null extra.
        intent.putParcelableArrayListExtra("extra_choose_phone", (ArrayList<? extends Parcelable>) imgs);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Without compression the result carries the original file paths of the selected items.
     */
    public void onConfirm(View view) {
        if (!isCompression) {
            setResultActivity(selectedList);
            return;
        }
        compressImageFromFile(selectedList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets a task already running finish but accepts no new ones. The lists are then
        // cleared and released.
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown();
        }
        if (mDirAllImages != null) {
            mDirAllImages.clear();
            mDirAllImages = null;
        }
        if (mAllImages != null) {
            mAllImages.clear();
            mAllImages = null;
        }
        if (selectedList != null) {
            selectedList.clear();
            selectedList = null;
        }
        if (mImageFolders != null) {
            mImageFolders.clear();
            mImageFolders = null;
        }
    }
}
