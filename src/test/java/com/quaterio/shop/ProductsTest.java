/*
 * Exercises the products tab: the shop's product grid, toggling a product's status, switching
 * shops through the spinners, adding a catalogue product with tags, editing a price, and taking a
 * product off the shelf. Each test logs in through productsTab, which waits until the grid holds
 * the expected count. Tests then drive views and compare the grid's texts with the backend's
 * ShopProduct records. Screens started from another are taken with next. The tag screen's result
 * is handed back to FoodDetailActivity by hand through receiveResult.
 */
package com.quaterio.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaterio.model.ShopProduct;
import com.quaterio.model.Tag;
import com.quaterio.shop.activity.FoodDetailActivity;
import com.quaterio.shop.activity.MainActivity;
import com.quaterio.shop.activity.ProductActivity;
import com.quaterio.shop.activity.TagActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ProductsTest extends BackendTestCase {
	/** The main screen after login, on the products tab, once the list arrived. */
	private static ActivityController<MainActivity> productsTab(int count) {
		// MainActivity is built from the very intent the login screen started, so it gets the
		// extras the app passed.
		Intent intent = shadowOf(loginAs("13800000000", "123456")).getNextStartedActivity();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
		c.get().findViewById(R.id.tab_new).performClick();
		final AdapterView<?> grid = grid(c.get());
		// Here count is the number of products the first shop is expected to have. Waiting for it
		// ensures the list request has answered before callers read the grid.
		waitFor(() -> grid.getCount() == count);
		settle();
		return c;
	}

	/** The shop spinner of the tab shown (the products and the me tab each have one). */
	private static Spinner shownShopSpinner(MainActivity main) {
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tab_content);
		// The loop has no end test, so the caller must have a tab showing. The first visible child
		// of tab_content wins.
		for (int i = 0;; i++)
			if (tabs.getChildAt(i).getVisibility() == View.VISIBLE)
				return (Spinner) tabs.getChildAt(i).findViewById(R.id.spinner_shop);
	}

	private static AdapterView<?> grid(android.app.Activity a) {
		return (AdapterView<?>) a.findViewById(R.id.grid_food);
	}

	private static View row(AdapterView<?> list, int position) {
		// A null convertView makes the adapter build a fresh row on every read, so no recycled
		// view can mix into the texts.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The product names the grid shows, in order. */
	private static String names(AdapterView<?> grid) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < grid.getCount(); i++)
			s.append(text(row(grid, i), R.id.text_name)).append(' ');
		// trim drops the trailing space; an empty grid gives "".
		return s.toString().trim();
	}

	private static ShopProduct shopProduct(long id) {
		for (ShopProduct sp : backend.getShopProducts())
			if (sp.getId() == id)
				return sp;
		return null;
	}

	@Test
	public void listTogglesStatusAndSwitchesShop() {
		// Giving the first user the second seeded shop too puts two entries in the spinner, which
		// setSelection(1) needs.
		backend.getUsers().get(0).getShopsList().add(backend.getShops().get(1));
		MainActivity main = productsTab(3).get();
		final AdapterView<?> grid = grid(main);
		assertEquals("青菜 菠菜 土豆", names(grid));
		final View row = row(grid, 0);
		assertEquals("正常", text(row, R.id.productStatusLabel));
		row.findViewById(R.id.productStatusLabel).performClick();
		// The row view built before the click is the one watched, so its label must be updated in
		// place. The backend then holds status id 2 for product 1.
		waitFor(() -> text(row, R.id.productStatusLabel).equals("售罄"));
		assertEquals(2, (int) shopProduct(1).getStatus().getId());

		Spinner shops = (Spinner) main.findViewById(R.id.spinner_shop);
		shops.setSelection(1);
		waitFor(() -> names(grid).equals("五花肉"));
		settle();
		// back on the first shop: its cached list, with the toggled status kept
		shops.setSelection(0);
		waitFor(() -> names(grid).equals("青菜 菠菜 土豆"));
		assertEquals("售罄", text(row(grid, 0), R.id.productStatusLabel));
		// the shop picked in the me tab is the one the products tab shows
		main.findViewById(R.id.tab_store).performClick();
		// The me tab's spinner is picked by visibility. Choosing shop 1 there must carry over to
		// the products tab's grid and spinner.
		shownShopSpinner(main).setSelection(1);
		settle();
		main.findViewById(R.id.tab_new).performClick();
		waitFor(() -> names(grid).equals("五花肉"));
		assertEquals(1, shownShopSpinner(main).getSelectedItemPosition());
	}

	@Test
	public void addsProductWithSearchedAndNewTag() {
		ActivityController<MainActivity> c = productsTab(3);
		click(c.get(), R.id.right_rel);
		ProductActivity pick = next(c.get(), ProductActivity.class);
		final AdapterView<?> products = (AdapterView<?>) pick.findViewById(R.id.grid_add_food);
		waitFor(() -> products.getCount() == 3);
		settle();
		((Spinner) pick.findViewById(R.id.spinner_subcategory)).setSelection(1);
		waitFor(() -> products.getCount() == 2);
		assertEquals("胡萝卜", text(row(products, 1), R.id.text_product_category));
		products.performItemClick(null, 1, 1);

		FoodDetailActivity food = next(pick, FoodDetailActivity.class);
		assertNull(food.findViewById(R.id.baseActivityErrorReport));
		// The price is stored in hundredths: "3.5" becomes 350, and "4.99" below becomes 499.
		type(food, R.id.edit_price, "3.5");
		type(food, R.id.edit_unit, "0.5");
		type(food, R.id.et_stock_up_time, "20分钟");
		// The first tag is found by searching "有", which matches one tag, named "有机" afterwards.
		// The second search, "当季", matches nothing, so that tag is added as new.
		addTag(food, R.id.layout_tag_1, "有", false);
		addTag(food, R.id.layout_tag_2, "当季", true);
		assertEquals("当季", text(food.getWindow().getDecorView(), R.id.tv_tag_name_2));
		click(food, R.id.right_textview);
		waitFor(food::isFinishing);

		List<ShopProduct> all = backend.getShopProducts();
		ShopProduct added = all.get(all.size() - 1);
		assertEquals(112, (int) added.getProduct().getId());
		assertEquals(1L, (long) added.getShop().getId());
		assertEquals(350L, (long) added.getPricePerUnit());
		assertEquals("20分钟", added.getStockUpTime());
		StringBuilder tags = new StringBuilder();
		for (Tag t : added.getTags())
			tags.append(t.getName()).append(' ');
		assertEquals("有机 当季 ", tags.toString());
		// A pause and resume makes the main screen reload, and the new product appears last in the
		// grid.
		c.pause().resume();
		assertEquals("青菜 菠菜 土豆 胡萝卜", names(grid(c.get())));
	}

	/** Picks a tag on the tag screen (found by the search, or added as new) and hands it back. */
	private static void addTag(FoodDetailActivity food, int slot, String search, boolean isNew) {
		click(food, slot);
		// peek leaves the intent queued for next to take. The same intent is kept to pair the
		// result with its request in receiveResult.
		Intent request = shadowOf(food).peekNextStartedActivity();
		TagActivity tags = next(food, TagActivity.class);
		final ListView list = (ListView) tags.findViewById(R.id.list_tag);
		// The tag screen starts with four tags. The search leaves one match, or none for a new
		// tag, which addNewTag then adds as the only row.
		waitFor(() -> list.getCount() == 4);
		type(tags, R.id.edit_seach, search);
		waitFor(() -> list.getCount() == (isNew ? 0 : 1));
		if (isNew) {
			click(tags, R.id.addNewTag);
			waitFor(() -> list.getCount() == 1);
		}
		list.performItemClick(null, 0, 0);
		// Picking a row finishes TagActivity at once; its result code and intent are then read
		// from its shadow.
		assertTrue(tags.isFinishing());
		shadowOf(food).receiveResult(request, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
	}

	@Test
	public void editsPriceAndTakesOffShelf() {
		ActivityController<MainActivity> c = productsTab(3);
		AdapterView<?> grid = grid(c.get());
		grid.performItemClick(null, 1, 1);
		// the screen recreated, as on a rotation, still edits its product
		Intent edit = shadowOf(c.get()).getNextStartedActivity();
		// recreate() rebuilds the screen as a configuration change would. The edited product must
		// come from the saved state or intent, not from the first instance.
		FoodDetailActivity food = Robolectric.buildActivity(FoodDetailActivity.class, edit).setup().recreate().get();
		assertNull(food.findViewById(R.id.baseActivityErrorReport));
		assertEquals("4.00", text(food.getWindow().getDecorView(), R.id.edit_price));
		type(food, R.id.edit_price, "4.99");
		click(food, R.id.right_textview);
		waitFor(food::isFinishing);
		assertEquals(499L, (long) shopProduct(2).getPricePerUnit());
		c.pause().resume();
		// After the reload, the 499 stored is shown as "4.99元/斤".
		assertEquals("4.99元/斤", text(row(grid, 1), R.id.text_price));

		grid.performItemClick(null, 0, 0);
		final FoodDetailActivity first = next(c.get(), FoodDetailActivity.class);
		click(first, R.id.undercarriage);
		waitFor(first::isFinishing);
		// Taking product 1 off the shelf sets its status id to 3. After the reload, the grid no
		// longer lists it.
		assertEquals(3, (int) shopProduct(1).getStatus().getId());
		c.pause().resume();
		assertEquals("菠菜 土豆", names(grid));
	}
}
