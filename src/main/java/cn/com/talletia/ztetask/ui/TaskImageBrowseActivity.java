/*
 * Shows one image full screen, loaded from the URL that the launch Intent carries under IMG_URL.
 * onCreate reads the extra in initData and then builds the page in initView. initView inflates one
 * pager page, wraps it in MyViewPagerAdapter and hands the URL to GlideUtil, which loads it into
 * that page's PhotoView. Tapping the image or calling onBack closes the screen.
 */
package cn.com.talletia.ztetask.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import cn.com.talletia.commonutils.imagepicker.view.ViewPagerFixed;
import cn.com.talletia.framework.base.mvp.PresentationActivity;
import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.adapter.MyViewPagerAdapter;
import cn.com.talletia.ztetask.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片预览页
 */
public class TaskImageBrowseActivity extends PresentationActivity {

    private String mImgUrl;
    ViewPagerFixed viewPager;
    private MyViewPagerAdapter adapter;
    private List<View> views;
    /**
     * Page count: with 1, the loop in initView builds exactly one page, and showImageView reads it
     * back as views.get(0).
     */
    private final int size = 1;
    public static final String IMG_URL = "ImgUrl";
    ProgressBar progressBar;

    /**
     * The URL is stored under IMG_URL, the same key that initData reads back.
     */
    public static void actionStart(Context context, String imgUrl) {
        Intent intent = new Intent(context, TaskImageBrowseActivity.class);
        intent.putExtra(IMG_URL, imgUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browse);
        // initData has to run first, because it creates the views list that initView fills.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        views = new ArrayList<>();
        Intent intent = getIntent();
        if (null != intent && intent.hasExtra(IMG_URL)) {
            mImgUrl = intent.getExtras().getString(IMG_URL);
        }
        // finish() only marks the activity to close, so initView still runs with a null URL.
        // loadImageBitmap then takes its empty branch and shows the progress bar instead of
        // loading anything.
        if (mImgUrl == null) {
            finish();
        }
    }

    private void initView() {
        viewPager = findViewById(R.id.imgs_viewpager);
        progressBar = findViewById(R.id.image_broswer_progressbar);
        LayoutInflater inflater = getLayoutInflater();
        views.clear();
        for (int i = 0; i < size; i++) {
            View view = inflater.inflate(R.layout.item_image_broswer, null);
            // Each page's image is tagged with its index as a string, so the single page gets "0".
            view.findViewById(R.id.item_image).setTag(i + "");
            // Tapping the image anywhere closes the preview.
            view.findViewById(R.id.item_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            views.add(view);
        }
        viewPager.setOffscreenPageLimit(size);
        adapter = new MyViewPagerAdapter(views);
        viewPager.setAdapter(adapter);
        loadImageBitmap();

    }

    private void loadImageBitmap() {
        try {
            // A null or empty URL only makes the loading bar visible; no load is started.
            if (TextUtils.isEmpty(mImgUrl)) {
                showLoadingDialog(true);
            }else{
                showImageView(mImgUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showImageView(String mImgUrl) {
        PhotoView iv_photo = views.get(0).findViewById(R.id.item_image);
        iv_photo.setEnabled(true);
        GlideUtil.loadImage(this, mImgUrl, iv_photo);
        //当该view被绘制时，判断缓存是否存在，缓存是保存该view的bitmap，
        //当view内容更新时，上次的缓存还存在，调用此方法去掉
        viewPager.destroyDrawingCache();
    }

    public void onBack(View view) {
        finish();
    }

    public void showLoadingDialog(boolean isShow) {
        progressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


}
