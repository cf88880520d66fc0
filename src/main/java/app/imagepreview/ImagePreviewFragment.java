/*
 * The "url" argument is read in onCreate and loaded in onActivityCreated. It is split into a
 * remote part and a local fallback. With a network, the remote image is downloaded on a worker
 * thread into the shared bitmap field and posted to the main thread for display. Offline, the
 * local file is decoded and shown directly, or a placeholder appears. A tap closes the host
 * activity, and a long press offers saving only once the downloaded bitmap exists. Saving writes
 * that bitmap as a JPEG on a worker thread, then posts a toast and a media-scan broadcast.
 */
package app.imagepreview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.calvolio.corelib.R;

import java.io.File;
import java.io.FileOutputStream;

import user.AppEnvironment;
import app.util.BitmapUtils;
import app.util.LogUtils;
import app.util.StoragePaths;
import app.util.UiUtils;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Shows a single image and lets the user save it with a long press.
 */
public class ImagePreviewFragment extends Fragment {
    public String url;
    public ProgressBar progressBar;
    public PhotoViewAttacher photoView;
    public ImageView imageView;

    public static ImagePreviewFragment newInstance(String url) {
        final ImagePreviewFragment f = new ImagePreviewFragment();

        final Bundle args = new Bundle();
        args.putString("url", url);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments leave url null, which leads to the placeholder image.
        url = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.wd_fragment_image_pager, container, false);
        imageView = (ImageView) v.findViewById(R.id.image);
        progressBar = (ProgressBar) v.findViewById(R.id.loading);
        progressBar.setVisibility(View.GONE);

        // PhotoViewAttacher adds zoom and pan to the plain ImageView and owns its tap and
        // long-press handling.
        photoView = new PhotoViewAttacher(imageView);
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (bitmap != null) {
                    showSaveDialog();
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        return v;
    }

    /**
     * Set only by the network download, on a worker thread. An offline image never lands here, so
     * long press offers no save for it.
     */
    public Bitmap bitmap;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!TextUtils.isEmpty(url)) {
            // "remote,local": the first part is loaded online, the second is the local fallback
            String[] paths = url.split(",");
            String remoteUrl = "";
            if (paths.length > 0) {
                remoteUrl = paths[0];
            }
            String localUrl = "";
            if (paths.length > 1) {
                localUrl = paths[1];
            }
            boolean hasNet = UiUtils.isNetworkAvailable();
            if (hasNet) {
                final String finalRemoteUrl = remoteUrl;
                AppEnvironment.postToWorker(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            bitmap = BitmapUtils.downloadBitmap(finalRemoteUrl);
                            // View updates must run on the main thread. photoView.update()
                            // refreshes the zoom state for the new drawable.
                            AppEnvironment.postMain(new Runnable() {
                                @Override
                                public void run() {
                                    imageView.setImageBitmap(bitmap);
                                    photoView.update();
                                }
                            });
                        } catch (Exception e) {
                            LogUtils.logDebugWithTag("hdl", "netPicToBmp=" + e.toString());
                        }
                    }
                });

            } else {
                if (!TextUtils.isEmpty(localUrl)) {
                    int sampleSize = 2;
                    Bitmap localBitmap = BitmapUtils.loadSampledBitmap(localUrl.replace("file://", ""), sampleSize);
                    imageView.setImageBitmap(localBitmap);
                } else {
                    imageView.setImageResource(R.drawable.empty_yyk);
                }
            }
        } else {
            imageView.setImageResource(R.drawable.empty_yyk);
        }
    }

    public final void saveBitmapToFile() {
        AppEnvironment.postToWorker(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!TextUtils.isEmpty(url) && bitmap != null) {
                        final File file = new File(StoragePaths.imageDir);
                        if (!file.exists()) {
                            // mkdir creates only the last directory level and returns false if a
                            // parent is missing; the write that follows then throws and is caught
                            // below.
                            file.mkdir();
                        }

                        // The name is "transon" plus the current time in milliseconds, keeping
                        // successive saves distinct.
                        String fileName = "transon" + System.currentTimeMillis() + ".jpg";
                        final File saveFile = new File(file, fileName);
                        try {
                            FileOutputStream out = new FileOutputStream(saveFile);
                            try {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                out.flush();
                            } finally {
                                // Closing in finally releases the stream even when compress or
                                // flush throws.
                                out.close();
                            }

                            AppEnvironment.postMain(new Runnable() {
                                @Override
                                public void run() {
                                    // The fragment may have been detached while the worker ran;
                                    // without an activity there is nothing to toast.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    Toast.makeText(getActivity(), getActivity().getString(R.string.save_succeed) + StoragePaths.imageDirLabel, Toast.LENGTH_SHORT).show();
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Posted after the inner try/catch completes. The scan request is sent
                        // whenever the url and bitmap checks passed, whether or not the write
                        // threw.
                        AppEnvironment.postMain(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null) {
                                    return;
                                }
                                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(saveFile.getPath()))));
                            }
                        });
                    }
                } catch (Exception ignored) {
                    // failures while saving are ignored
                }
            }
        });
    }

    public final void showSaveDialog() {
        if (getActivity() == null) {
            return;
        }
        String[] items = new String[]{getActivity().getString(R.string.save)};
        AlertDialog dlg = new AlertDialog.Builder(getActivity()).setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int position) {
                // The dialog has a single entry, so position 0 is the save action.
                switch (position) {
                    case 0:
                        saveBitmapToFile();
                        break;
                }
                dialog.dismiss();
            }
        }).create();
        dlg.show();
    }
}
