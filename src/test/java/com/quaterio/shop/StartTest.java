package com.quaterio.shop;

import static org.junit.Assert.assertNull;

import com.quaterio.shop.activity.MainActivity;
import com.quaterio.shop.activity.TutorialActivity;
import com.quaterio.shop.activity.WelcomeActivity;

import org.junit.Test;

public class StartTest extends BackendTestCase {
	@Test
	public void startButtonLeadsToWelcome() {
		TutorialActivity tutorial = open(TutorialActivity.class);
		assertNull(tutorial.findViewById(R.id.baseActivityErrorReport));
		tutorial.startbutton(null);
		WelcomeActivity welcome = next(tutorial, WelcomeActivity.class);
		assertNull(welcome.findViewById(R.id.baseActivityErrorReport));
	}
}
