/*
 * Shows the current shop's registration details, bank account, and four uploaded images, and lets
 * the owner reopen the shop application steps to edit them. initData takes the shop from
 * ModelFacade once, and setView fills every section from that object. Each edit button sends a
 * request flagged EDIT to one application step. When that step returns, only the matching section
 * is redrawn, whatever the result code. Once the shop is approved, the edit buttons are hidden.
 * Tapping any image downloads it, writes it to a temporary JPEG, and hands it to an external image
 * viewer.
 */
package com.quaterio.shop.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telderex.android.appfuse.common.Request;
import cn.telderex.android.appfuse.common.RequestHandler;
import cn.telderex.android.appfuse.common.Response;

import com.quaterio.client.model.ModelFacade;
import com.quaterio.model.Shop;
import com.quaterio.model.enums.ModelConstant;
import com.quaterio.shop.ActivityTack;
import com.quaterio.shop.R;
import com.quaterio.shop.http.UrlConfig;
import com.quaterio.shop.util.ImageUtil;
import com.quaterio.shop.view.TitleBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

/**
 * 功能描述:店铺详情
 */
@SuppressLint("InlinedApi")
public class MyStoreActivity extends BaseActivity implements View.OnClickListener {


    /**
     * The request parameter key set to true when an application step is opened from this screen
     * for editing.
     */
    public static String EDIT = "edit";

    private TitleBar titleBar;
    private ImageView image_identification, image_license, image_avatar, image_head;
    private TextView myShopName, myShopOwner, myShopBusiScope,
            myShopInMarket, shopStatusTextView, myshopPhoneNumber;
    private View editBtn1, editBtn2, editBtn3;
    private TextView my_bank, my_bank_account;

    /**
     * The shop read from ModelFacade in initData. The three updateViewFor methods read this field,
     * not a fresh lookup.
     */
    private Shop currShop;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_store);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        image_identification = (ImageView) findViewById(R.id.image_identification);
        image_license = (ImageView) findViewById(R.id.image_license);
        image_head = (ImageView) findViewById(R.id.image_head);
        image_avatar = (ImageView) findViewById(R.id.image_avatar);
        myShopName = (TextView) findViewById(R.id.myshopName);
        myShopOwner = (TextView) findViewById(R.id.myShopOwner);
        myShopBusiScope = (TextView) findViewById(R.id.myShopBusiScope);
        myShopInMarket = (TextView) findViewById(R.id.myShopInMarket);
        shopStatusTextView = (TextView) findViewById(R.id.shopStatusTextView);
        myshopPhoneNumber = (TextView) findViewById(R.id.myshopPhoneNumber);
        editBtn1 = findViewById(R.id.btn_edit_1);
        editBtn2 = findViewById(R.id.btn_edit_2);
        editBtn3 = findViewById(R.id.btn_edit_3);

        my_bank = (TextView) findViewById(R.id.my_bank);
        my_bank_account = (TextView) findViewById(R.id.my_bank_account);
    }

    @Override
    protected void initData() {
        ActivityTack.getInstance().addActivity(this);
        // Every view method dereferences this shop and its status, bank and category, so the
        // facade must already hold a current shop with those filled in.
        currShop = ModelFacade.facade.getCurrShop();
    }

    @Override
    protected void setView() {
        titleBar.setview(this, true, null, "我的店铺", null);
        // Shows the status name as given by the shop's status object.
        shopStatusTextView.setText(currShop.getShopStatus().getName());
        updateViewForShopBaseInfo();
        updateViewForShopTypeInfo();
        updateViewForShopPicture();

        // In an approved shop the three edit buttons become INVISIBLE rather than GONE. They keep
        // their space in the layout but can no longer be tapped.
        if (currShop.getShopStatus().getId() == ModelConstant.SHOP_STATUS_APPROVED) {
            editBtn1.setVisibility(View.INVISIBLE);
            editBtn2.setVisibility(View.INVISIBLE);
            editBtn3.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Redraws name, legal name, phone and bank details. It is called from setView and again after
     * step one of the edit flow returns. The shop must have a bank.
     */
    private void updateViewForShopBaseInfo() {
        myShopName.setText(currShop.getName());
        myShopOwner.setText(currShop.getLegalName());
        myshopPhoneNumber.setText(currShop.getPhoneNumber());

        my_bank.setText(currShop.getBank().getName());
        my_bank_account.setText(currShop.getAccountNum());
    }

    private void updateViewForShopPicture() {
        // Each image is the shop's stored path appended to the server base URL; onClick
        // repeats the same prefix.
        ImageLoader.getInstance().displayImage(UrlConfig.BASE_URL + currShop.getIdentification(), image_identification);
        ImageLoader.getInstance().displayImage(UrlConfig.BASE_URL + currShop.getLicenseAvatar(), image_license);
        ImageLoader.getInstance().displayImage(UrlConfig.BASE_URL + currShop.getHead(), image_head);
        ImageLoader.getInstance().displayImage(UrlConfig.BASE_URL + currShop.getAvatar(), image_avatar);
    }

    /**
     * The in-market label shows "否" when the shop has no market and "是" otherwise. The business
     * scope label shows the name of the shop's category, which must not be null.
     */
    private void updateViewForShopTypeInfo() {
        if (currShop.getMarket() == null) {
            myShopInMarket.setText("否");
        } else {
            myShopInMarket.setText("是");
        }
        myShopBusiScope.setText(currShop.getCategory().getName());
    }

    @Override
    protected void setListener() {
        // One listener, this activity, handles all seven views, and onClick tells them apart by
        // view id.
        image_identification.setOnClickListener(this);
        image_avatar.setOnClickListener(this);
        image_head.setOnClickListener(this);
        image_license.setOnClickListener(this);
        editBtn1.setOnClickListener(this);
        editBtn2.setOnClickListener(this);
        editBtn3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String imageUrl;
        // This local shadows the field and is read again from the facade on each click. The image
        // branches therefore build their URLs from whatever shop the facade holds at the moment of
        // the tap.
        Shop currShop = ModelFacade.facade.getCurrShop();
        switch (v.getId()) {
            // Each edit button maps to one application step: button 1 goes to step one and
            // refreshes base info, button 2 to step two and refreshes type info, and button 3 to
            // step four and refreshes pictures.
            case R.id.btn_edit_1:
                Request req = new Request();
                req.addParam(EDIT, true);
                RequestHandler.sendRequest(req, new RequestHandler.ReponseHandler() {

                    @Override
                    public void process(int resultCode, Request req, Response response, Intent data) {
                        // The refresh runs on every return, including a cancelled edit, because
                        // resultCode is not checked.
                        updateViewForShopBaseInfo();
                    }
                }, this, ApplyForShopStepOneActivity.class);
                break;
            case R.id.btn_edit_2:
                Request req2 = new Request();
                req2.addParam(EDIT, true);
                RequestHandler.sendRequest(req2, new RequestHandler.ReponseHandler() {

                    @Override
                    public void process(int resultCode, Request req, Response response, Intent data) {
                        updateViewForShopTypeInfo();
                    }
                }, this, ApplyForShopStepTwoActivity.class);
                break;
            case R.id.btn_edit_3:
                Request req3 = new Request();
                req3.addParam(EDIT, true);
                RequestHandler.sendRequest(req3, new RequestHandler.ReponseHandler() {

                    @Override
                    public void process(int resultCode, Request req, Response response, Intent data) {
                        updateViewForShopPicture();
                    }
                }, this, ApplyForShopStepFourActivity.class);
                break;

            case R.id.image_identification:
                // Each image URL is built the same way as in updateViewForShopPicture, so the
                // viewer opens the same file that the thumbnail shows.
                imageUrl = UrlConfig.BASE_URL + currShop.getIdentification();
                showImage(imageUrl);
                break;
            case R.id.image_license:
                imageUrl = UrlConfig.BASE_URL + currShop.getLicenseAvatar();
                showImage(imageUrl);
                break;
            case R.id.image_head:
                imageUrl = UrlConfig.BASE_URL + currShop.getHead();
                showImage(imageUrl);
                break;
            case R.id.image_avatar:
                imageUrl = UrlConfig.BASE_URL + currShop.getAvatar();
                showImage(imageUrl);
                break;
        }
    }

    /**
     * Loads the full image without binding it to a view. The loading-started, failed and cancelled
     * callbacks are empty, so a failed download simply shows nothing.
     */
    private void showImage(String imageUrl) {
        ImageLoader.getInstance().loadImage(imageUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String arg0, View arg1) {

            }

            @Override
            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

            }

            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
                File f = ImageUtil.compressBmpToFile(bitmap, "temp_" + System.currentTimeMillis() + ".jpg");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setDataAndType(Uri.parse("file://" + f.getAbsolutePath()), "image/*");
                startActivity(intent);
            }

            @Override
            public void onLoadingCancelled(String arg0, View arg1) {

            }
        });
    }
}
