// Stand-in for PictureSelector's LocalMedia: one picked file (path, real path, name, mime type,
// size); nothing is cropped or compressed, so those paths stay null.
package com.luck.picture.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.MimeTypeMap;

import java.io.File;

public class LocalMedia implements Parcelable {
    private String path;
    private String realPath;
    private String fileName;
    private String mimeType;
    private long size;
    private String compressPath;
    private String cutPath;

    public LocalMedia() {
    }

    public static LocalMedia of(File file) {
        LocalMedia media = new LocalMedia();
        media.path = file.getAbsolutePath();
        media.realPath = file.getAbsolutePath();
        media.fileName = file.getName();
        String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        media.mimeType = type != null ? type : "image/jpeg";
        media.size = file.length();
        return media;
    }

    public String getPath() {
        return path;
    }

    public String getRealPath() {
        return realPath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getSize() {
        return size;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    @Override
    public String toString() {
        return "LocalMedia{" + path + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these seven fields go through the parcel in this stub; the library's LocalMedia
        // carries many more, such as width, height and duration.
        dest.writeString(path);
        dest.writeString(realPath);
        dest.writeString(fileName);
        dest.writeString(mimeType);
        dest.writeLong(size);
        dest.writeString(compressPath);
        dest.writeString(cutPath);
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel in) {
            LocalMedia m = new LocalMedia();
            m.path = in.readString();
            m.realPath = in.readString();
            m.fileName = in.readString();
            m.mimeType = in.readString();
            m.size = in.readLong();
            m.compressPath = in.readString();
            m.cutPath = in.readString();
            return m;
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };
}
