/*
 * A ListView that adds a header row with a pull-to-refresh hint and a footer row with a load-more
 * hint in its constructor. The footer hint starts hidden. The two enable methods only switch each
 * hint's visibility; both rows stay in the list.
 */
package com.telvavio.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带下拉刷新头部和上拉加载尾部的ListView。头部占第0行，数据从第1行开始。
 * 刷新、加载是否可用只控制提示的显示。
 */
public class XListView extends ListView {
	private TextView mHeaderHint;
	private TextView mFooterHint;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 头部
		LinearLayout header = new LinearLayout(context);
		mHeaderHint = createHint(context, "下拉刷新");
		header.addView(mHeaderHint);
		// isSelectable false means the header cannot be clicked or selected. Item positions seen
		// by click listeners still count it as row 0.
		addHeaderView(header, null, false);
		// 尾部
		LinearLayout footer = new LinearLayout(context);
		mFooterHint = createHint(context, "查看更多");
		// Stays hidden until setPullLoadEnable(true).
		mFooterHint.setVisibility(GONE);
		footer.addView(mFooterHint);
		addFooterView(footer, null, false);
	}

	private TextView createHint(Context context, String text) {
		TextView hint = new TextView(context);
		hint.setText(text);
		hint.setGravity(Gravity.CENTER);
		hint.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return hint;
	}

	/**
	 * 设置是否可以下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		// GONE hides the text, but its LinearLayout row stays in the list.
		mHeaderHint.setVisibility(enable ? VISIBLE : GONE);
	}

	/**
	 * 设置是否可以上拉加载
	 */
	public void setPullLoadEnable(boolean enable) {
		mFooterHint.setVisibility(enable ? VISIBLE : GONE);
	}
}
