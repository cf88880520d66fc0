package com.calvolio.corelib.utils.imagepager;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.imagepreview.ImagePreviewFragment;

/**
 * Full-screen image viewer (chat and any-call pictures). It takes the extras
 * "image_urls" (String[]) and "image_index" (first page); one app.imagepreview.ImagePreviewFragment
 * per image, and a tap on the image closes the viewer (the fragment does that).
 */
public class WDImagePagerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] urls = getIntent().getStringArrayExtra("image_urls");
        final String[] images = urls == null ? new String[0] : urls;
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        setContentView(pager);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return ImagePreviewFragment.newInstance(images[position]);
            }

            @Override
            public int getCount() {
                return images.length;
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
    }
}
