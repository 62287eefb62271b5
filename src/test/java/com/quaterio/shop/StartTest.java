/*
 * Exercises start-up screens. The tutorial pager's start button leads to the welcome screen, which
 * stays when no login is saved. The pager's page bitmaps stay usable while the screen leaves, and
 * they are decoded anew after a destroy. A saved login takes the welcome screen straight on to the
 * main screen.
 */
package com.quaterio.shop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;

import com.quaterio.client.model.ModelFacade;
import com.quaterio.shop.activity.MainActivity;
import com.quaterio.shop.activity.TutorialActivity;
import com.quaterio.shop.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends BackendTestCase {
	@Test
	public void startButtonOnLastPageLeadsToWelcome() {
		ActivityController<TutorialActivity> c = Robolectric.buildActivity(TutorialActivity.class).setup();
		TutorialActivity tutorial = c.get();
		assertNull(tutorial.findViewById(R.id.baseActivityErrorReport));
		ViewPager shown = (ViewPager) tutorial.findViewById(R.id.whatsnew_viewpager);
		// Page 4 is the last page, where startBtn is clicked.
		shown.setCurrentItem(4);
		click(tutorial, R.id.startBtn);
		// the leaving screen may still draw its pages
		assertFalse(((BitmapDrawable) shown.getChildAt(0).getBackground()).getBitmap().isRecycled());
		WelcomeActivity welcome = next(tutorial, WelcomeActivity.class);
		assertNull(welcome.findViewById(R.id.baseActivityErrorReport));
		// nobody saved a login: the welcome screen stays
		assertFalse(welcome.isFinishing());
		// the pages are recycled with the screen, and a second start decodes them anew
		c.pause().stop().destroy();
		ViewPager pages = (ViewPager) open(TutorialActivity.class).findViewById(R.id.whatsnew_viewpager);
		assertFalse(((BitmapDrawable) pages.getChildAt(0).getBackground()).getBitmap().isRecycled());
	}

	@Test
	public void savedLoginGoesOnFromWelcomeToMain() {
		login();
		// a restart: a new model, the application restores the saved user
		ModelFacade.setFacade(new ModelFacade());
		// Running onCreate again on the same application mimics a process start that restores the
		// user login() saved.
		MealShopApplication.getInstance().onCreate();
		WelcomeActivity welcome = open(WelcomeActivity.class);
		MainActivity main = next(welcome, MainActivity.class);
		assertNull(main.findViewById(R.id.baseActivityErrorReport));
	}
}
