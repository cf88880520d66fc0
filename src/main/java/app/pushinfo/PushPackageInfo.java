/*
 * Records one package's push state: its name, push and package versions, and flags for
 * blacklisting and push enablement. The name is required when the object is built. The other
 * fields are public and assigned afterwards, and toString prints all five.
 */
package app.pushinfo;

import android.text.TextUtils;

public final class PushPackageInfo {
    public String mPackageName;
    /**
     * Both versions start at -1 until assigned.
     */
    public long mPushVersion = -1;
    public int mPackageVersion = -1;
    public boolean mInBlackList = false;
    public boolean mPushEnable = false;

    public PushPackageInfo(String pkgName) {
        // TextUtils.isEmpty is true for null and for "", so either one makes the constructor throw
        // IllegalAccessError before any field is set.
        if (TextUtils.isEmpty(pkgName)) {
            throw new IllegalAccessError("PushPackageInfo need a non-null pkgName.");
        }
        mPackageName = pkgName;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("PushPackageInfo{mPackageName=");
        builder.append(mPackageName);
        builder.append(", mPushVersion=");
        builder.append(mPushVersion);
        builder.append(", mPackageVersion=");
        builder.append(mPackageVersion);
        builder.append(", mInBlackList=");
        builder.append(mInBlackList);
        builder.append(", mPushEnable=");
        builder.append(mPushEnable);
        builder.append("}");
        return builder.toString();
    }
}
