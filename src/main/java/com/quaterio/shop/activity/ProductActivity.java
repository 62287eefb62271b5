/*
 * Lists the products of the shop's business category so the seller can pick one to add. A spinner
 * holds the category's subcategories, and a grid shows the products of the chosen subcategory.
 * subCategoryItems and products are the lists behind the two adapters, so they are always changed
 * in place and then announced with notifyDataSetChanged. initData loads the subcategories and then
 * preloads the first one's products. A spinner selection fetches products again by subcategoryId.
 * Tapping a product stores it in Session and opens FoodDetailActivity in add mode.
 */
package com.quaterio.shop.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import cn.telderex.android.appfuse.common.Callback;
import cn.telderex.android.appfuse.common.Session;
import cn.telderex.android.appfuse.common.ToastUtil;

import com.quaterio.client.model.ModelFacade;
import com.quaterio.model.Category;
import com.quaterio.model.Product;
import com.quaterio.model.SubCategory;
import com.quaterio.response.BaseResponse;
import com.quaterio.response.ProductItemsResponse;
import com.quaterio.shop.ActivityTack;
import com.quaterio.shop.R;
import com.quaterio.shop.adapter.ProductCategoryAdapter;
import com.quaterio.shop.adapter.SpinnerAdapter;
import com.quaterio.shop.http.HttpCallBack;
import com.quaterio.shop.http.ParameterConnect;
import com.quaterio.shop.http.UrlConfig;
import com.quaterio.util.KeyValue;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能说明:添加商品界面
 */

public class ProductActivity extends BaseActivity implements View.OnClickListener {

    private GridView grid_add_food;
    private Spinner subCategorySpinner;

    private RelativeLayout left_rel;
    private SpinnerAdapter spinnerAdapter;
    /**
     * The spinner adapter keeps this exact list from initView onward, so it is cleared and
     * refilled but never reassigned.
     */
    private List<KeyValue<Long, String>> subCategoryItems = new ArrayList<KeyValue<Long, String>>();
    /**
     * The grid adapter's list, indexed by grid position in onItemClick. Both loaders replace its
     * contents rather than the object.
     */
    private List<Product> products = new ArrayList<>();
    private ProductCategoryAdapter productCategoryAdapter;
    /**
     * Cached from ModelFacade.facade in initData and used for both loads there.
     */
    private ModelFacade facade;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_add_food);
        grid_add_food = (GridView) findViewById(R.id.grid_add_food);
        left_rel = (RelativeLayout) findViewById(R.id.left_rel);
        subCategorySpinner = (Spinner) findViewById(R.id.spinner_subcategory);
        spinnerAdapter = new SpinnerAdapter(this, subCategoryItems);
        productCategoryAdapter = new ProductCategoryAdapter(this, products);
        grid_add_food.setAdapter(productCategoryAdapter);
        subCategorySpinner.setAdapter(spinnerAdapter);


    }

    @Override
    protected void initData() {
        ActivityTack.getInstance().addActivity(this);
        facade = ModelFacade.facade;
        Category category = facade.getCurrShop().getCategory();
        // If the shop has no category, a toast reports it and loading stops. The spinner and grid
        // then stay empty.
        if (category == null) {
            ToastUtil.show(this, "经营范围没有指定", Toast.LENGTH_SHORT);
            return;
        }

        facade.getSubcategories(category.getId(), new Callback(this){

            @Override
            public <T> void onSuccess(T data) {
                List<SubCategory> subCategorys = (List<SubCategory>)data;
                // A null or empty answer returns early and leaves the spinner as it was. This also
                // guarantees that get(0) below has an element.
                if(subCategorys == null || subCategorys.size() <= 0){
                    return;
                }
                subCategoryItems.clear();
                for (SubCategory subCategory : subCategorys) {
                    // The id is turned into a long through its string form. For example, an id of
                    // 7 becomes "7" and then 7L.
                    long key = Long.parseLong("" + subCategory.getId());
                    String name = subCategory.getName();
                    subCategoryItems.add(new KeyValue<Long, String>(key, name));
                }
                spinnerAdapter.notifyDataSetChanged();
                // Preloads the products of the first subcategory. A spinner selection also
                // replaces the list, so a late preload is dropped once another one is picked.
                facade.getProducts(subCategorys.get(0).getId(), new Callback(ProductActivity.this){
                    @Override
                    public <U> void onSuccess(U data) {
                        if (subCategorySpinner.getSelectedItemPosition() > 0) {
                            return;
                        }
                        products.clear();
                        // The data is cast to List<Product> unchecked, so the facade has to
                        // deliver product lists for this call.
                        products.addAll((List<Product>) data);
                        productCategoryAdapter.notifyDataSetChanged();
                    }
                });
            }
        });

    }

    @Override
    protected void setView() {

    }

    @Override
    protected void setListener() {
        subCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection sends a POST with the chosen subcategory's key as subcategoryId,
                // request code 0 and an empty progress message.
                RequestParams requestParams = new RequestParams();
                // position indexes subCategoryItems, which is in the same order as the spinner items.
                requestParams.addQueryStringParameter("subcategoryId", "" + subCategoryItems.get(position).getKey());
                ParameterConnect.getInstance().connectPost(ProductActivity.this, 0, UrlConfig.PRODUCT_PRODUCT_LIST_URL, requestParams, "", new HttpCallBack() {
                    @Override
                    public void onSuccessCallBack(int requestCode, BaseResponse response) {
                        // The response is assumed to be a ProductItemsResponse. Its products
                        // replace the grid contents wholesale, so the answer for the latest reply
                        // wins.
                        ProductItemsResponse productItemsResponse = (ProductItemsResponse) response;
                        products.clear();
                        products.addAll(productItemsResponse.getProducts());
                        productCategoryAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        grid_add_food.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The grid shows products in list order, so the clicked position picks the product
                // directly.
                Product product = products.get(position);
                intent.putExtra("isAdd", true);
                // The product itself goes through Session under the key "product". Only the isAdd
                // flag travels in the intent extras.
                Session.addSession("product", product);
                intent.setClass(ProductActivity.this, FoodDetailActivity.class);
                startActivity(intent);
            }
        });
        left_rel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left area of the title bar acts as a back button and just finishes this screen.
            case R.id.left_rel:
                finish();
                break;
        }
    }


}
