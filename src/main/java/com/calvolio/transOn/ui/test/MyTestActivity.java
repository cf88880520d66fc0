/*
 * Test screen activity that supplies its layout resource id through getLayoutId and, in initView,
 * looks up start and stop buttons plus source, target, result and result-language text views by
 * id.
 */
package com.calvolio.transOn.ui.test;

import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.TextView;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.transOn.R;

import java.util.ArrayList;

public class MyTestActivity extends BaseActivity {
    /**
     * Computed once per instance from the external storage root plus the demo folder, ending in a
     * slash so subfolder names can be appended directly.
     */
    public String storageDir = Environment.getExternalStorageDirectory() + "/ydasrDemo/"; // 默认的存储路径

    public MyTestActivity() {
        new StringBuilder().append(storageDir).append("temp/");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_test;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        // findViewById returns null when the layout lacks an id, and each cast assumes the id
        // belongs to a Button or TextView.
        Button button = (Button) findViewById(R.id.btn_start);
        Button buttonstop = (Button) findViewById(R.id.btn_stop);
        TextView tvFrom = (TextView) findViewById(R.id.tv_from);
        TextView tvTo = (TextView) findViewById(R.id.tv_to);
        TextView tvResult = (TextView) findViewById(R.id.main_tv_result);
        TextView tvResultLanguage = (TextView) findViewById(R.id.tv_result_language);
        new ArrayList<>();
        System.out.println();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
