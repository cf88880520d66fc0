// Stand-in for Shanyan one-key login's ShanYanUIConfig: the auth page's look. The stand-in never
// shows the auth page (no carrier network), so the builder keeps only the custom view; the setters
// carry the names the app's FlashLoginActivity calls.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ShanYanUIConfig {
    public final View customView;

    private ShanYanUIConfig(View customView) {
        this.customView = customView;
    }

    public static class Builder {
        private View customView;

        public Builder setActivityAnimations(String enterAnim, String exitAnim) {
            return this;
        }

        public Builder setStatusBarColor(int color) {
            return this;
        }

        public Builder setNavText(String text) {
            return this;
        }

        public Builder setNavBackground(Drawable background) {
            return this;
        }

        public Builder setNavReturnVisible(boolean visible) {
            return this;
        }

        public Builder setNavElevation(float elevation) {
            return this;
        }

        public Builder setNavTextDark(boolean dark) {
            return this;
        }

        public Builder setNavHidden(boolean hidden) {
            return this;
        }

        public Builder setDialogTheme(boolean dialog) {
            return this;
        }

        public Builder setDialogBackgroundColor(int color) {
            return this;
        }

        public Builder setDialogWidth(int width) {
            return this;
        }

        public Builder setDialogOffsetX(int x) {
            return this;
        }

        public Builder setDialogOffsetY(int y) {
            return this;
        }

        public Builder setDialogCentered(boolean centered) {
            return this;
        }

        public Builder setLoginButtonText(String text) {
            return this;
        }

        public Builder setLoginButtonTextColor(int color) {
            return this;
        }

        public Builder setLoginButtonBackground(Drawable background) {
            return this;
        }

        public Builder setLoginButtonTextSize(int size) {
            return this;
        }

        public Builder setLoginButtonHeight(int height) {
            return this;
        }

        public Builder setLoginButtonWidth(int width) {
            return this;
        }

        public Builder setLoginButtonOffsetY(int y) {
            return this;
        }

        public Builder setFirstAgreement(String name, String url) {
            return this;
        }

        public Builder setSecondAgreement(String name, String url) {
            return this;
        }

        public Builder setAgreementColors(int baseColor, int linkColor) {
            return this;
        }

        public Builder setPrivacyText(String before, String and, String between, String and2, String after) {
            return this;
        }

        public Builder setPrivacyOffsetBottom(int y) {
            return this;
        }

        public Builder setPrivacyCentered(boolean centered) {
            return this;
        }

        public Builder setPrivacyTextSize(int size) {
            return this;
        }

        public Builder setPrivacyFloating(boolean floating) {
            return this;
        }

        public Builder setPrivacyNameQuoted(boolean quoted) {
            return this;
        }

        public Builder setPrivacyMargins(int left, int top, int right, int bottom) {
            return this;
        }

        public Builder setNumberColor(int color) {
            return this;
        }

        public Builder setDialogAtBottom(boolean bottom) {
            return this;
        }

        public Builder setNumberTextSize(int size) {
            return this;
        }

        public Builder setNumberHintColor(int color) {
            return this;
        }

        public Builder setNumberOffsetY(int y) {
            return this;
        }

        public Builder setNumberCentered(boolean centered) {
            return this;
        }

        /**
         * Only the view of the latest call is kept; the two flags and the listener are dropped, so
         * nothing calls the listener, whereas Shanyan calls it when the custom view on its auth
         * page is clicked.
         */
        public Builder addCustomView(View view, boolean finishOnClick, boolean nearNumber, ShanYanCustomInterface listener) {
            customView = view;
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(customView);
        }
    }
}
