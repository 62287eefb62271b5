/*
 * Presents a full-screen, swipeable run of five tutorial pages, each given a bitmap background,
 * with a row of indicator images that tracks the selected page. onCreate builds the pager and its
 * fixed list of page views first. loadTutorialImages then fills the five bitmap fields, which
 * onDestroy recycles, so the bitmaps live as long as the activity. A page-change listener swaps
 * the indicator drawables, and startbutton moves on to the welcome screen.
 */
package com.quaterio.shop.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.telderex.android.appfuse.common.AppInformationUtil;
import cn.telderex.android.appfuse.images.ImageCache;
import cn.telderex.android.appfuse.images.ImageResizer;

import com.quaterio.shop.R;

import java.util.ArrayList;

/**
 * 欢迎引导页
 * 
 */
@SuppressLint("InflateParams")
public class TutorialActivity extends Activity {
	
	private ViewPager mViewPager;	
	private ImageView mPage0;
	private ImageView mPage1;
	private ImageView mPage2;
	private ImageView mPage3;
	private ImageView mPage4;
	private ImageView mPage5;
	
	private int currIndex = 0;//当前页面
	
	/**
	 * The decoded backgrounds are kept in fields so onDestroy can recycle them. Each one is
	 * assigned before onCreate returns.
	 */
	private Bitmap image1;
	private Bitmap image2;
	private Bitmap image3;
	private Bitmap image4;
	private Bitmap image5;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView adds content, or the
		// framework throws. The fullscreen flags can still be set afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tutorial);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	
		//初始化页面
		
		mViewPager = (ViewPager) findViewById(R.id.whatsnew_viewpager);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
                
		// Indicator images for pages 0 to 4. The drawables from the layout stay in place until the
		// first page change.
		mPage0 = (ImageView) findViewById(R.id.page0);
		mPage1 = (ImageView) findViewById(R.id.page1);
		mPage2 = (ImageView) findViewById(R.id.page2);
		mPage3 = (ImageView) findViewById(R.id.page3);
		mPage4 = (ImageView) findViewById(R.id.page4);
		
		
		LayoutInflater mLi = LayoutInflater.from(this);
        View view1 = mLi.inflate(R.layout.tutorial_one, null);
		View view2 = mLi.inflate(R.layout.tutorial_two, null);
        View view3 = mLi.inflate(R.layout.tutorial_three, null);
        View view4 = mLi.inflate(R.layout.tutorial_four, null);
        View view5 = mLi.inflate(R.layout.tutorial_five, null);
        
        // The list is final so the anonymous adapter can capture it. The adapter hands out these
        // same view instances and never inflates new ones, so each page keeps the background that
        // loadTutorialImages sets later.
        final ArrayList<View> views = new ArrayList<View>();
		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);
		views.add(view5);
		
		
		PagerAdapter mPagerAdapter = new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as the key, so an identity check is
				// enough to match a key to its view.
				return view == object;
			}

			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(views.get(position));
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(views.get(position));
				// The view that was just added is also returned as the page key, which
				// isViewFromObject relies on.
				return views.get(position);
			}
		};
		mViewPager.setAdapter(mPagerAdapter);	
       
		
				
		
	      
        // Backgrounds are set after the adapter is attached. The views are the same objects the
        // pager holds, so the images show without notifying the adapter.
        loadTutorialImages(view1, view2, view3, view4, view5);
	   
	}



	private void loadTutorialImages(View view1, View view2, View view3,
			View view4, View view5) {
		
		// Every decode is given the device width and height as its target size, along with the
		// shared ImageCache instance.
		int w = AppInformationUtil.getDeviceWidth(this);
		int h = AppInformationUtil.getDeviceHeight(this);
		
		image1=ImageResizer.decodeSampledBitmapFromResource(
				getResources(), R.drawable.image11, w, h, ImageCache.getInstance());
		view1.setBackgroundDrawable(new BitmapDrawable(getResources(),image1));

		image2=ImageResizer.decodeSampledBitmapFromResource(
				getResources(), R.drawable.image12, w, h, ImageCache.getInstance());
		view2.setBackgroundDrawable(new BitmapDrawable(getResources(),image2));

		image3=ImageResizer.decodeSampledBitmapFromResource(
				getResources(), R.drawable.image13, w, h, ImageCache.getInstance());
		view3.setBackgroundDrawable(new BitmapDrawable(getResources(),image3));

		image4=ImageResizer.decodeSampledBitmapFromResource(
				getResources(), R.drawable.image14, w, h, ImageCache.getInstance());
		view4.setBackgroundDrawable(new BitmapDrawable(getResources(),image4));

		image5=ImageResizer.decodeSampledBitmapFromResource(
				getResources(), R.drawable.image15, w, h, ImageCache.getInstance());
		view5.setBackgroundDrawable(new BitmapDrawable(getResources(),image5));
	}

	/**
	 * Finishes at once; the pages may still be drawn while the screen leaves, so their bitmaps are
	 * recycled only in onDestroy.
	 */
	public  void  startbutton(View v){
		Intent intent=new Intent(TutorialActivity.this,WelcomeActivity.class);
		startActivity(intent);
		// finish() removes the tutorial from the back stack, so pressing Back on the welcome
		// screen does not return here.
		finish();
	
	  }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycling frees each bitmap's pixel memory, and a recycled bitmap can no longer be
		// drawn. That is why this waits until the activity is destroyed.
		image1.recycle();
		image2.recycle();
		image3.recycle();
		image4.recycle();
		image5.recycle();
	}
	
  public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

	@Override
	public void onPageSelected(int position) {
		// Each case marks the selected indicator as current and resets its immediate neighbours,
		// leaving other indicators unchanged. Example: swiping from page 1 to page 2 sets mPage2
		// to page_now and sets both mPage1 and mPage3 to page.
		switch (position) {
		case 0:
			mPage0.setImageDrawable(getResources().getDrawable(R.drawable.page_now));
			mPage1.setImageDrawable(getResources().getDrawable(R.drawable.page));
			break;
		case 1:
			mPage1.setImageDrawable(getResources().getDrawable(R.drawable.page_now));
			mPage0.setImageDrawable(getResources().getDrawable(R.drawable.page));
			mPage2.setImageDrawable(getResources().getDrawable(R.drawable.page));
			break;
		case 2:
			mPage2.setImageDrawable(getResources().getDrawable(R.drawable.page_now));
			mPage1.setImageDrawable(getResources().getDrawable(R.drawable.page));
	        mPage3.setImageDrawable(getResources().getDrawable(R.drawable.page));
		    break;
		case 3:
			mPage3.setImageDrawable(getResources().getDrawable(R.drawable.page_now));
			mPage4.setImageDrawable(getResources().getDrawable(R.drawable.page));
			mPage2.setImageDrawable(getResources().getDrawable(R.drawable.page));
			break;
		case 4:
			mPage4.setImageDrawable(getResources().getDrawable(R.drawable.page_now));
			mPage3.setImageDrawable(getResources().getDrawable(R.drawable.page));
			break;
		case 5:
			mPage4.setImageDrawable(getResources().getDrawable(R.drawable.page));
			break;

		}
		currIndex = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
}
}
