/*
 * Plays a course video and shows that course's details. The course arrives as a serialized Kecheng
 * under the extra "obj", and the player setup bundle arrives under the extra
 * "SearchCoursesResultActivity". onCreate reads the intent, binds the views, wires the clicks, and
 * only then initialises LetvSimplePlayBoard with the bundle and the V4PlaySkin view. resume,
 * pause, destroy and configuration changes are forwarded to the player. A rotation to landscape
 * hides everything except the video, and a rotation to portrait shows the course info and title
 * bar again.
 */
package com.telvavio.activitys;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lecloud.leutils.LeLog;
import com.letv.skin.v4.V4PlaySkin;
import com.telvavio.application.Baseapplication;
import com.telvavio.bean.Kecheng;
import com.telvavio.letv.utils.LetvSimplePlayBoard;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.telvavio.utils.ToastUtils;
import com.telvavio.view.RoundImageView;

/**
 * 功能：在线课堂
 */
public class OnLineVideoActivity extends Activity{
    /** 日志输出标志 **/
    public static final String TAG="CourseActivity";
    private Context context;
    private RelativeLayout title_bar;
    private RoundImageView qq_number;
    private ImageView title;
    private LinearLayout  layout;
    private TextView name,up_name,school,tv_shdx,info;
    /**
     * Created in onCreate. The lifecycle methods below null-check it before forwarding calls to
     * it.
     */
    private LetvSimplePlayBoard playBoard;
    private V4PlaySkin skin;
    private Bundle bundle;
    private Intent intent;
    private Kecheng kecheng;//课程类


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_line_video);
        context=Baseapplication.getContext();
        intent=getIntent();
        // setInfo reads from this object without a null check, so the launching intent must carry
        // a Kecheng under "obj".
        kecheng= (Kecheng) intent.getSerializableExtra("obj");
        loadDataFromIntent();
        initView();
        setOnClick();
        playBoard=new LetvSimplePlayBoard();
        LeLog.clearLogCate();
        playBoard=new LetvSimplePlayBoard();
        // init needs the skin view from initView and the bundle from loadDataFromIntent, so it
        // must follow both. The bundle may still be null here when the extra was absent.
        playBoard.init(this, bundle, skin);

        setInfo();
    }

    private void setInfo() {
       // Fills the four text views from the Kecheng getters (course name, type, time, shdx and sx
       // fields).
       name.setText(kecheng.getCourseName());
       up_name.setText(kecheng.getCourseLx());
       school.setText(kecheng.getKkTime());
       tv_shdx.setText(kecheng.getShdx());
        info.setText(kecheng.getCourseSx());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Uses BaseActivity's static title setter with NOTSETBACK. The back action is handled by
        // the title_logo click listener instead.
        BaseActivity.setTitleContent("示例网", BaseActivity.IsSetTitleBack.NOTSETBACK);
    }
    /**
     * 截取Intent数据
     */
    private void loadDataFromIntent()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            // When this extra is missing, bundle stays null and the user is told there is no data.
            // onCreate still goes on and passes the null bundle to the player.
            bundle = intent.getBundleExtra("SearchCoursesResultActivity");
            if (bundle == null)
            {
                ToastUtils.show(context, "暂无数据", Toast.LENGTH_LONG);
            }
        }
    }

    void initView() {
        skin = (V4PlaySkin) findViewById(R.id.videobody);
        qq_number=(RoundImageView) findViewById(R.id.qq_number);
        title= (ImageView) findViewById(R.id.title_logo);
        // Tapping the logo image closes the page.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        name= (TextView) findViewById(R.id.name);
        up_name= (TextView) findViewById(R.id.up_name);
        school= (TextView) findViewById(R.id.school);
        tv_shdx= (TextView) findViewById(R.id.tv_shdx);
        info=(TextView) findViewById(R.id.info);
        layout= (LinearLayout) findViewById(R.id.layout);
        title_bar=(RelativeLayout) findViewById(R.id.titlebar_course);
    }

    void initNetData() {

    }

    void setOnClick() {
        qq_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a chat with a fixed account through an external app's URI scheme.
                // ActivityNotFoundException means no installed app handles the scheme, which leads
                // to the "not installed" toast.
                String url="mqqwpa://im/chat?chat_type=wpa&uin=123456789";
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showShort(context, "未安装QQ");
                }
            }
        });
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    protected void onResume()
    {
        super.onResume();
		/* 生命周期管理 */
        if (playBoard != null)
        {
            // Forwards the lifecycle call so the player can resume its own playback state.
            playBoard.onResume();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
		/* 生命周期管理 */
        if (playBoard != null)
        {
            // Forwards the pause call to the player.
            playBoard.onPause();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
		/* 生命周期管理 */
        if (playBoard != null)
        {
            // Forwards destruction so the player can release its resources.
            playBoard.onDestroy();
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        /* 生命周期管理 */
        new SystemBarTintManager(this);
        if (playBoard != null) {
            // The player gets the new configuration first, then this activity rearranges its own
            // views.
            playBoard.onConfigurationChanged(newConfig);
        }
        // Landscape hides the course info, contact button, title bar and name, leaving the player
        // skin on screen. Portrait shows them again, and any other orientation value changes
        // nothing.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏：隐藏课程信息和标题栏
            layout.setVisibility(View.GONE);
            info.setVisibility(View.GONE);
            qq_number.setVisibility(View.GONE);
            title_bar.setVisibility(View.GONE);
            name.setVisibility(View.GONE);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏：显示课程信息和标题栏
            name.setVisibility(View.VISIBLE);
            layout.setVisibility(View.VISIBLE);
            info.setVisibility(View.VISIBLE);
            qq_number.setVisibility(View.VISIBLE);
            title_bar.setVisibility(View.VISIBLE);
    }
    }
    /**
     * 设置或取消透明状态栏
     *
     * @param on
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentStatus(boolean on)
    {
        // Sets the translucent status bar flag when on is true and clears it otherwise. The |= and
        // &= ~ masks leave every other window flag untouched. FLAG_TRANSLUCENT_STATUS requires API
        // 19.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on)
        {
            winParams.flags |= bits;
        }
        else
        {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }



}
