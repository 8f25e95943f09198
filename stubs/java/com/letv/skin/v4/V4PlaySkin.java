// Stand-in for the player skin library's V4PlaySkin (the library cannot be had): a plain RelativeLayout that holds the
// video view PlayCenter adds and shows the title and play state it is given, with a download button.
package com.letv.skin.v4;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.controller.interfacev1.ILetvPlayerController;
import com.letv.skin.interfacev1.IActionCallback;
import com.letv.skin.utils.UIPlayContext;
import com.letv.universal.notice.UIObserver;

import java.util.Observable;

public class V4PlaySkin extends RelativeLayout {

    private final TextView title;
    private final TextView state;
    private final TextView download;
    private UIPlayContext uiContext;

    public V4PlaySkin(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        LinearLayout bar = new LinearLayout(context);
        title = text(context, bar, 1);
        state = text(context, bar, 0);
        download = text(context, bar, 0);
        download.setText("下载");
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(bar, params);
    }

    private static TextView text(Context context, LinearLayout bar, float weight) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setPadding(12, 6, 12, 6);
        bar.addView(view, new LinearLayout.LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    public void setOnDownloadClickListener(View.OnClickListener listener) {
        download.setOnClickListener(listener);
    }

    /** The plain skin has no live switch, so it never calls back. */
    public void setIActionCallback(IActionCallback callback) {
    }

    /** The aspect ratio is left to the layout that holds the skin. */
    public void changeLayoutParams(int width, int height) {
    }

    public void build(UIPlayContext uiContext) {
        this.uiContext = uiContext;
    }

    /** Shows each state the player reports from now on. */
    public void registerController(ILetvPlayerController controller) {
        controller.getIsPlayerController().attachObserver(new UIObserver() {
            @Override
            public void update(Observable observable, Object data) {
                show(((Bundle) data).getInt("state"));
            }
        });
    }

    private void show(int code) {
        title.setText(uiContext != null ? uiContext.getVideoTitle() : null);
        switch (code) {
            case 200:
                state.setText("加载中");
                break;
            case 4:
                state.setText("准备完成");
                break;
            case 202:
                state.setText("播放中");
                break;
            case 203:
                state.setText("暂停");
                break;
            case 1:
                state.setText("播放完成");
                break;
            case 201:
            case 204:
                state.setText("停止");
                break;
            case 4211:
                state.setText("广告");
                break;
            case 100:
            case 101:
            case 400:
                state.setText("播放出错");
                break;
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
