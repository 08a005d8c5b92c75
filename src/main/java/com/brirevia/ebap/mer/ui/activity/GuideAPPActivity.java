package com.brirevia.ebap.mer.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.utils.SharedPrefs;

/**
 * Guide pages of the first start; "立即体验" records that the guide was seen ("AppFirst") and
 * opens the home screen.
 */
public class GuideAPPActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide_app;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The page count follows the guide_pages string array, so an empty array leaves the pager
        // with no pages.
        final String[] pages = getResources().getStringArray(R.array.guide_pages);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_guide);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the TextView itself, so an identity comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setGravity(Gravity.CENTER);
                page.setTextSize(20);
                page.setText(pages[position]);
                // The page must be added to the container here. The pager only tracks the returned
                // object.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the destroyed view keeps pages that leave the pager's range from piling
                // up in the container.
                container.removeView((View) object);
            }
        });
        findViewById(R.id.btn_guide_start).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void handler(Message msg) {
    }

    @Override
    public void onClick(View v) {
        // The flag is saved before switching screens. finish() then drops the guide from the back
        // stack.
        SharedPrefs.saveBoolean(getActivity(), "AppFirst", true);
        toActivity(HomeActivity.class);
        finish();
    }
}
