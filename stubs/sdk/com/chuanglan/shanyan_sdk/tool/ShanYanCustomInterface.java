// Stand-in for Shanyan one-key login's ShanYanCustomInterface (click on a custom view of the auth page).
package com.chuanglan.shanyan_sdk.tool;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
