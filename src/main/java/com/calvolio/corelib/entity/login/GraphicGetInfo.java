/*
 * Graphic captcha challenge: type, token, two Base64 images and a secret key.
 */
package com.calvolio.corelib.entity.login;

import android.os.Parcel;

import java.io.Serializable;

public class GraphicGetInfo implements Serializable {

    public String captchaType;
    public String token;
    public String originalImageBase64;
    public String jigsawImageBase64;
    public String secretKey;

    /**
     * Reads the five strings in a fixed order, so the writer of the Parcel must use the same order
     * or values shift between fields.
     */
    public GraphicGetInfo(Parcel in) {
        captchaType = in.readString();
        token = in.readString();
        originalImageBase64 = in.readString();
        jigsawImageBase64 = in.readString();
        secretKey = in.readString();
    }

}
