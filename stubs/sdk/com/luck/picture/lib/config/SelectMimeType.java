// Stand-in for PictureSelector v3's SelectMimeType (which kind of media the gallery shows).
package com.luck.picture.lib.config;

public final class SelectMimeType {
    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static int ofAudio() {
        return 3;
    }
}
