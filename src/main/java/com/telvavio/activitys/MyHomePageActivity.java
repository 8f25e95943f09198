/*
 * Shows the signed-in user's profile, read from the ACache object cache: name and school fields,
 * an avatar loaded asynchronously by ImageLoader, a certification icon and up to three tags.
 * onCreate binds the views through initView and wires the edit button. onStart calls initInfo each
 * time the page becomes visible, so the page always reflects the current cached UserInfo. initView
 * must run before initInfo because initInfo writes into the views and the labels array that
 * initView fills.
 */
package com.telvavio.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.telvavio.application.Baseapplication;
import com.telvavio.asimplecache.ACache;
import com.telvavio.asimplecache.ACacheHelper;
import com.telvavio.bean.UserInfo;
import com.telvavio.utils.AppManager;

/**
 * 功能：我的主页
 */
public class MyHomePageActivity extends BaseActivity implements View.OnClickListener {
    private TextView delete, myname, academyname, facultyname, careername, bkacademy, regionname, describes;
    private String[] split;
    private ImageView senior_head;
    private Context context;
    private TextView  label1, label2, label3;
    /**
     * Holds the three tag views in display order so initInfo can loop over them by index. initView
     * fills the slots; until then they are null.
     */
    private TextView[] labels = new TextView[3];
    private ImageView imageView_type;
    /**
     * Keeps the most recently loaded avatar, assigned in onLoadingComplete.
     */
    private Bitmap bitmap;
    private String imageUrl = "http://web.demoapp.example/upload/";
    private UserInfo userInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_home_page);
        // The application context is used for the cache lookup in initInfo.
        context = Baseapplication.getContext();
        initView();
        // The view with id delete is the entry to the profile editor (see onClick), so it is made
        // visible here.
        delete.setVisibility(View.VISIBLE);
        setOnClick();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading here rather than in onCreate refreshes the page whenever it returns to the
        // foreground, for example after the profile editor closes.
        initInfo();
        setTitleContent("我的主页", IsSetTitleBack.SETBACK);
    }

    //获取数据
    public void initInfo() {
        // Precondition: a UserInfo object must be cached under this key, since every later line of
        // initInfo reads from it.
        userInfo = (UserInfo) ACache.get(context).getAsObject(ACacheHelper.UserInfo);


        // The avatar URL is the fixed upload prefix plus the user's favicon file name. Loading is
        // asynchronous and the bitmap arrives in onLoadingComplete; a failed or cancelled load
        // leaves the head view unchanged.
        ImageLoader.getInstance().loadImage(imageUrl + userInfo.getFavicon(), new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                bitmap = loadedImage;
                senior_head.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        String userName = userInfo.getUserName();
        String academyname_str=userInfo.getAcademyname();
        String facultyname_str = userInfo.getFacultyname();
        String careername_str = userInfo.getCareername();
        String bkacademy_str=userInfo.getBkacademy();
        String regionname_str=userInfo.getRegionname();
        String describes_str = userInfo.getDescribes();

        // Maps the certification code to an icon: 0 not certified, 1 waiting, 2 certified, 3
        // failed. Any other value leaves the previous background in place.
        switch (userInfo.getRenzheng()) {
            case 0:
                imageView_type.setBackgroundResource(R.drawable.authentication_not);
                break;
            case 1:
                imageView_type.setBackgroundResource(R.drawable.authentication_wait);
                break;
            case 2:
                imageView_type.setBackgroundResource(R.drawable.authentication_ok);
                break;
            case 3:
                imageView_type.setBackgroundResource(R.drawable.authentication_fail);
                break;
        }
        myname.setText(userName);
        academyname.setText(academyname_str);
        facultyname.setText(facultyname_str);
        careername.setText(careername_str);
        bkacademy.setText(bkacademy_str);
        regionname.setText(regionname_str);
        describes.setText(describes_str);

        //设置标签
        String label = userInfo.getLabel();
        try {
            // Tags are stored as one slash-separated string. For example, "a/b" gives split =
            // ["a","b"]; labels[0] shows "a", labels[1] shows "b", and labels[2] is hidden because
            // index 2 is past the end. Entries after the third are ignored, and an empty or null
            // label hides all three views.
            split = TextUtils.isEmpty(label) ? new String[0] : label.split("/");
            for (int i = 0; i < labels.length; i++) {
                String split_str = i < split.length ? split[i] : null;
                if (split_str == null) {
                    labels[i].setVisibility(View.GONE);
                } else {
                    labels[i].setVisibility(View.VISIBLE);
                    labels[i].setText(split_str);

                }
            }
        } catch (NullPointerException e) {
        }


    }

    @Override
    void initView() {
        //编辑 我的资料
        delete = (TextView) findViewById(R.id.delete);
        myname = (TextView) findViewById(R.id.myname);
        academyname = (TextView) findViewById(R.id.academyname);
        facultyname = (TextView) findViewById(R.id.facultyname);
        careername = (TextView) findViewById(R.id.careername);
        bkacademy = (TextView) findViewById(R.id.bkacademy);
        regionname = (TextView) findViewById(R.id.regionname);
        describes = (TextView) findViewById(R.id.describes);
        //头像
        senior_head = (ImageView) findViewById(R.id.senior_head);

        //标签
        label1 = (TextView) findViewById(R.id.label1);
        labels[0] = label1;
        label2 = (TextView) findViewById(R.id.label2);
        labels[1] = label2;
        label3 = (TextView) findViewById(R.id.label3);
        labels[2] = label3;


        //认证状态
        imageView_type = (ImageView) findViewById(R.id.imageView_type);
    }

    /**
     * Left empty: the profile comes only from the local cache.
     */
    @Override
    void initNetData() {


    }

    @Override
    void setOnClick() {
        delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.delete:  //我的资料
                // Opens the profile editor from the activity that AppManager reports as current.
                // On return, onStart reloads the cached data.
                intent = new Intent(AppManager.currentActivity(), UpdateUserInfoActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }
}
