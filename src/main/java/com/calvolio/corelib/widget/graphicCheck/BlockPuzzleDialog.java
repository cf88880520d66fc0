package com.calvolio.corelib.widget.graphicCheck;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.calvolio.corelib.R;
import com.calvolio.corelib.entity.login.GraphicCheckInfo;
import com.calvolio.corelib.entity.login.GraphicGetInfo;

import captcha.BitmapUtils;
import captcha.CaptchaPresenter;
import captcha.CaptchaView;

/**
 * Slider ("block puzzle") captcha shown before an SMS code is sent. Used by Login, VCode,
 * BindMobile, IdentityAuth and MyAlipayInfo, over captcha/CaptchaPresenter: the puzzle comes from
 * gesture/get, the piece is dragged
 * with the slider, the drop point goes to gesture/check; a passed check hands
 * "token---pointJson" to the listener and closes the dialog, a failed one loads a new puzzle.
 */
public class BlockPuzzleDialog extends DialogFragment implements CaptchaView {

    public interface OnResultListener {
        void onResult(String captchaVerification);
    }

    /** Width of the puzzle image in its own pixels; the drop point is sent in these units. */
    private static final int IMAGE_WIDTH = 310;
    private static final int PIECE_WIDTH = 47;

    private OnResultListener listener;
    private CaptchaPresenter presenter;
    private ImageView originalView;
    private ImageView pieceView;
    private SeekBar slider;
    private String token;
    private String pointJson;

    public void setOnResultListener(OnResultListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_block_puzzle, container, false);
        originalView = view.findViewById(R.id.iv_puzzle_original);
        pieceView = view.findViewById(R.id.iv_puzzle_piece);
        slider = view.findViewById(R.id.sb_puzzle);
        slider.setMax(IMAGE_WIDTH - PIECE_WIDTH);
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (originalView.getWidth() > 0) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) pieceView.getLayoutParams();
                    lp.leftMargin = progress * originalView.getWidth() / IMAGE_WIDTH;
                    pieceView.setLayoutParams(lp);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                checkPoint(seekBar.getProgress());
            }
        });
        presenter = new CaptchaPresenter(this);
        presenter.getCaptcha("blockPuzzle", null);
        return view;
    }

    /** Sends the piece's left edge (in puzzle pixels) for checking. */
    public void checkPoint(int x) {
        if (token == null) {
            return;
        }
        pointJson = "{\"x\":" + x + ",\"y\":5}";
        presenter.checkCaptcha("blockPuzzle", pointJson, token);
    }

    @Override
    public void onGetCaptchaSuccess(GraphicGetInfo result) {
        token = result.token;
        originalView.setImageBitmap(BitmapUtils.decodeBase64Bitmap(result.originalImageBase64));
        pieceView.setImageBitmap(BitmapUtils.decodeBase64Bitmap(result.jigsawImageBase64));
        slider.setProgress(0);
    }

    @Override
    public void onGetCaptchaError() {
        token = null;
    }

    @Override
    public void onCheckSuccess(GraphicCheckInfo result) {
        if (result != null && "true".equals(result.result)) {
            if (listener != null) {
                listener.onResult(token + "---" + pointJson);
            }
            dismissAllowingStateLoss();
        } else {
            onCheckError();
        }
    }

    @Override
    public void onCheckError() {
        presenter.getCaptcha("blockPuzzle", null);
    }

    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
    }
}
