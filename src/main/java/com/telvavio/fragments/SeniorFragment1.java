/*
 * Shows one senior's profile from the SeniorResult that the host SeniorInfoActivity returns from
 * forFragment1(): text fields, up to three labels split from one "/"-separated string, and an
 * authentication icon picked by getRenzheng(). The data is fetched in onCreate, views are looked
 * up in onCreateView, and they are filled in onActivityCreated, so that order is required. Clicks
 * do nothing.
 */
package com.telvavio.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvavio.activitys.R;
import com.telvavio.activitys.SeniorInfoActivity;
import com.telvavio.application.Baseapplication;
import com.telvavio.bean.SeniorResult;

public class SeniorFragment1 extends BaseFragment implements View.OnClickListener {
	
	private TextView academyname;
	private TextView facultyname;
	private TextView careername;
	private TextView bkacademy;
	private TextView regionname;
	private TextView describes;
	private TextView label1;
	private TextView label2;
	private TextView label3;
	private TextView delete;
	/**
	 * The three label views in display order, filled in initView; the label loop runs over this
	 * length, so at most three parts are shown.
	 */
	private TextView[] labels = new TextView[3];
	private String[] split;
	ImageView imageView_type;
	private SeniorInfoActivity activity;
	private SeniorResult senior_result;
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=Baseapplication.getContext();
		// The host must be a SeniorInfoActivity, or this cast throws ClassCastException.
		activity=(SeniorInfoActivity)getActivity();
		senior_result = activity.forFragment1();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_senior1, container, false);
		initView(view);
		setOnClick();
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		senior_result.getUserName();
		String academyname_str = senior_result.getAcademyname();
		String facultyname_str = senior_result.getFacultyname();
		String careername_str = senior_result.getCareername();
		String bkacademy_str = senior_result.getBkacademy();
		String regionname_str = senior_result.getRegionname();
		String describes_str = senior_result.getDescribes();
		String label=senior_result.getLabel(); 
		// A null or empty label has no parts, so all three label views are hidden.
		try {
		 // Example: "a/b" gives two parts, so label1 shows "a", label2 shows "b" and label3 is
		 // hidden. "a/b/c/d" shows only the first three parts. "a//b" leaves label2 visible but
		 // empty, and String.split drops trailing empty parts, so "a//" gives just "a".
		 split=TextUtils.isEmpty(label) ? new String[0] : label.split("/");
		 // Labels with no matching part are hidden.
		 for(int i=0 ; i<labels.length; i++){
		 	String split_str = i<split.length ? split[i] : null;
		 	if(split_str == null){
		 		labels[i].setVisibility(View.GONE);
		 	}else{
		 		labels[i].setText(split_str);
		 	}
		 	
		 }
		} catch (NullPointerException e) {
		} 
		// Runs even when the label block throws NullPointerException, because that exception is
		// caught and ignored.
		academyname.setText(academyname_str);
		facultyname.setText(facultyname_str);
		careername.setText(careername_str);
		bkacademy.setText(bkacademy_str);
		regionname.setText(regionname_str);
		describes.setText(describes_str);
		// Status 0 to 3 selects the not-authenticated, waiting, ok or failed icon; any other value
		// keeps the layout's background.
		switch (senior_result.getRenzheng()) {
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
	}
	@Override
	void initView(View v) {
		academyname=(TextView)v.findViewById(R.id.academyname);
		academyname=(TextView)v.findViewById(R.id.academyname);
		facultyname=(TextView)v.findViewById(R.id.facultyname);
		careername=(TextView)v.findViewById(R.id.careername);
		bkacademy=(TextView)v.findViewById(R.id.bkacademy);
		regionname=(TextView)v.findViewById(R.id.regionname);
		describes=(TextView)v.findViewById(R.id.describes);
		label1=(TextView)v.findViewById(R.id.label1);
		// Each label view is stored in labels by index so onActivityCreated can match it to the
		// split part of the same index.
		labels[0]=label1;
		label2=(TextView)v.findViewById(R.id.label2);
		labels[1]=label2;
		label3=(TextView)v.findViewById(R.id.label3);
		labels[2]=label3;
		imageView_type = (ImageView) v.findViewById(R.id.imageView_type);
	}

	@Override
	void initNetData() {
	}
	
	@Override
	void setOnClick() {
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
	
	
}
