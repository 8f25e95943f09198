/*
 * Course payment screen: plugs a course layout, a search-course row adapter, its own title and the
 * load_up pay button into the shared order payment flow.
 */
package com.telvavio.activitys;

import android.widget.ListAdapter;

import com.telvavio.adapter.SearchCourseAdapter;

import java.util.List;

/**
 * @Description: 课程订单支付界面
 */
public class CoursePayActivity extends OrderActivity {

	@Override
	int layoutId() {
		return R.layout.activity_course_pay;
	}

	@Override
	ListAdapter adapter(List list) {
		return new SearchCourseAdapter(context, list,
				R.layout.item_list_searchcourse);
	}

	@Override
	String title() {
		return "课程支付";
	}

	@Override
	int payId() {
		return R.id.load_up;
	}
}
