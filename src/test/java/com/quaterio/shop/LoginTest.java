package com.quaterio.shop;

import static org.junit.Assert.assertTrue;

import com.quaterio.client.model.ModelFacade;

import org.junit.Test;

public class LoginTest extends BackendTestCase {
	@Test
	public void sellerWithShopReachesMain() {
		android.app.Activity a = loginAs("13800000000", "123456");
		assertTrue(ModelFacade.facade.isLogin());
		next(a, com.quaterio.shop.activity.MainActivity.class);
	}
}
