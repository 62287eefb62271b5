/*
 * Collects four shop photos (identification, license, head and avatar) and uploads them, either to
 * register a new shop or to replace pictures of the current one, depending on an intent flag.
 * Tapping a photo view opens a gallery-or-camera chooser. Each result is compressed to a JPEG file
 * kept in a field and shown in its view. The submit button then reads those file fields.
 * Registration also sends the details held on the facade's new shop, and on success stores the
 * shop in memory and on disk before moving on to the delivery-area screen.
 */
package com.quaterio.shop.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.telderex.android.appfuse.common.CameraHelper;
import cn.telderex.android.appfuse.common.FileLog;
import cn.telderex.android.appfuse.common.ToastUtil;
import cn.telderex.android.appfuse.images.ImageCache;
import cn.telderex.android.appfuse.images.ImageResizer;

import com.example.mydialog.widget.ActionSheetDialog;
import com.example.mydialog.widget.AlertUtil;
import com.quaterio.client.model.ModelFacade;
import com.quaterio.model.Category;
import com.quaterio.model.Market;
import com.quaterio.model.Shop;
import com.quaterio.response.BaseResponse;
import com.quaterio.response.RegisterShopResponse;
import com.quaterio.response.ShopPicInfoResp;
import com.quaterio.shop.R;
import com.quaterio.shop.http.HttpCallBack;
import com.quaterio.shop.http.ParameterConnect;
import com.quaterio.shop.http.UrlConfig;
import com.quaterio.shop.util.ImageUtil;
import com.quaterio.shop.util.SharedPreferencesUtil;
import com.quaterio.shop.view.TitleBar;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class ApplyForShopStepFourActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Each view both previews a photo and starts selection for it; onClick maps each one to a tag
	 * string that decides which file field the chosen picture fills.
	 */
	private ImageView image_identification, image_license, image_head, image_avatar;
	private Button but_next;
	private TitleBar titleBar;
	/**
	 * The four file fields stay null until a picture is chosen in this screen, so a non-null
	 * existing file means the user supplied that photo here; both submit paths depend on this.
	 */
	private File headBitmapFile;
	private File licenseBitmapFile;
	private File identificationBitmapFile;
	private File avatarBitmapFile;
	/**
	 * Intent extra key set to true when registration succeeds and the delivery-area screen is
	 * opened.
	 */
	public static final String WIZZARD_STATUS = "wizzardStatus";
	/**
	 * False means registration mode, true means editing the current shop's photos; it affects the
	 * title, the preloaded images, the button text and which submit path runs.
	 */
	private boolean isEdit = false;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_apply_for_shop_step_four);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		image_identification = (ImageView) findViewById(R.id.image_identification_1);
		image_license = (ImageView) findViewById(R.id.image_license_1);
		image_head = (ImageView) findViewById(R.id.image_head_1);
		image_avatar = (ImageView) findViewById(R.id.image_avatar_1);
		but_next = (Button) findViewById(R.id.but_next);
	}

	@Override
	protected void initData() {
		// If the extra is absent the screen runs in registration mode.
		isEdit = getIntent().getBooleanExtra(MyStoreActivity.EDIT, false);
	}

	@Override
	protected void setView() {
		// Depends on isEdit, which initData reads from the intent, so initData must have run
		// before this.
		titleBar.setview(this, true, null, isEdit ? "修改店铺信息" : "店铺照片", null);
		if (isEdit) {
			ImageLoader imageLoader = ImageLoader.getInstance();
			Shop currShop = ModelFacade.getFacade().getCurrShop();
			// Stored paths are relative and are prefixed with BASE_URL. These loaded images only
			// fill the views and set no file field, so an unchanged photo is not re-uploaded.
			imageLoader.displayImage(UrlConfig.BASE_URL + currShop.getIdentification(), image_identification);
			imageLoader.displayImage(UrlConfig.BASE_URL + currShop.getLicenseAvatar(), image_license);
			imageLoader.displayImage(UrlConfig.BASE_URL + currShop.getHead(), image_head);
			imageLoader.displayImage(UrlConfig.BASE_URL + currShop.getAvatar(), image_avatar);
			but_next.setText("提 交");
		}
	}

	@Override
	protected void setListener() {
		image_identification.setOnClickListener(this);
		image_license.setOnClickListener(this);
		image_head.setOnClickListener(this);
		image_avatar.setOnClickListener(this);
		but_next.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * "headPic" goes through the crop flows and every other tag uses the plain pick or take flows.
	 * An exception while starting either flow is logged and its message is shown in a toast.
	 */
	private void showSelectPictureDialog(final String cropParamsTag) {

		new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem("去相册选择", ActionSheetDialog.SheetItemColor.Green, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				try {
					if ("headPic".equals(cropParamsTag)) {
						pickAndCropHeadImage();
					} else {
						pickOtherImage(cropParamsTag);
					}
				} catch (Exception e) {
					FileLog.e("ApplyForShopStepFourActivity", "take photo failed", e);
					ToastUtil.showShort(ApplyForShopStepFourActivity.this, "获取图片失败，详细信息:" + e.getMessage());
				}
			}
		}).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Green, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				try {
					if ("headPic".equals(cropParamsTag)) {
						takeAndCropHeadImage();
					} else {
						takeOtherImage(cropParamsTag);
					}
				} catch (Exception e) {
					FileLog.e("ApplyForShopStepFourActivity", "take photo failed", e);
					ToastUtil.showShort(ApplyForShopStepFourActivity.this, "获取图片失败，详细信息:" + e.getMessage());
				}
			}
		}).show();
	}

	/**
	 * When the callback returns a null bitmap nothing changes, so any earlier head file and
	 * preview are kept.
	 */
	private void pickAndCropHeadImage() {
		CameraHelper.pickAndCropPhoto(this, new CameraHelper.TakePhotoCallback() {
			@Override
			public void handleImage(File imageFile, Bitmap bitmap) {
				if (bitmap != null) {
					try {
						headBitmapFile = ImageUtil.compressBmpToFile(bitmap, getHeadFileName());
						image_head.setImageBitmap(bitmap);
					} catch (Exception e) {
						FileLog.e("ApplyForShopStepFourActivity", "拍照失败，请重试,详情:", e);
					}
				}
			}
		});
	}

	/**
	 * The millisecond timestamp gives each new head file a different name from earlier picks.
	 */
	private String getHeadFileName() {
		return "head" + System.currentTimeMillis() + ".jpg";
	}

	private void takeAndCropHeadImage() {
		CameraHelper.takeAndCropPhoto(this, new CameraHelper.TakePhotoCallback() {
			@Override
			public void handleImage(File file, Bitmap bitmap) {
				if (bitmap != null) {
					try {
						headBitmapFile = ImageUtil.compressBmpToFile(bitmap, getHeadFileName());
						image_head.setImageBitmap(bitmap);
					} catch (Exception e) {
						FileLog.e("ApplyForShopStepFourActivity", "拍照失败，请重试,详情:", e);
					}
				}
			}
		});
	}

	/**
	 * The gallery variant works on the bitmap the callback supplies and ignores the file argument.
	 */
	private void pickOtherImage(final String cropParamsTag) {
		CameraHelper.pickPhoto(this, new CameraHelper.TakePhotoCallback() {
			@Override
			public void handleImage(File imageFile, Bitmap bitmap) {
				try {
					doHandleImage(cropParamsTag, bitmap);
				} catch (Exception e) {
					ToastUtil.showLong(ApplyForShopStepFourActivity.this, "拍照失败，请重试,详情:" + e.getMessage());
					FileLog.e("ApplyForShopStepFourActivity", "拍照失败，请重试,详情:", e);
				}
			}

			private void doHandleImage(String cropParamsTag, Bitmap bitmap) {
				if (bitmap != null) {
					// A tag matching no case stores nothing; "headPic" never reaches here because
					// showSelectPictureDialog routes it to the crop flows.
					switch (cropParamsTag) {
					case "licensePic":
						licenseBitmapFile = ImageUtil.compressBmpToFile(bitmap, getLicenseFileName());
						image_license.setImageBitmap(bitmap);
						break;
					case "identificationPic":
						identificationBitmapFile = ImageUtil.compressBmpToFile(bitmap, getIdFileName());
						image_identification.setImageBitmap(bitmap);
						break;
					case "avatarPic":
						avatarBitmapFile = ImageUtil.compressBmpToFile(bitmap, getAvatarFileName());
						image_avatar.setImageBitmap(bitmap);
						break;
					}
				}
			}
		});
	}

	/**
	 * Unlike the gallery variant, the camera variant works from the file the callback returns and
	 * decodes it itself.
	 */
	private void takeOtherImage(final String cropParamsTag) {

		CameraHelper.takePhoto(this, new CameraHelper.TakePhotoCallback() {
			@Override
			public void handleImage(File file, Bitmap bitmap) {
				try {
					doHandleImage(cropParamsTag, file);
				} catch (Exception e) {
					ToastUtil.showLong(ApplyForShopStepFourActivity.this, "拍照失败，请重试,详情:" + e.getMessage());
					FileLog.e("ApplyForShopStepFourActivity", "拍照失败，请重试,详情:", e);
				}
			}

			private void doHandleImage(String cropParamsTag, File file) {
				if (file != null) {

					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(file.getAbsolutePath(), options);

					// The same decoded bitmap is both compressed into the upload file and shown in
					// the matching view.
					Bitmap image = ImageResizer.decodeSampledBitmapFromFile(file.getAbsolutePath(), 1920 * 1080, ImageCache.getInstance());
					switch (cropParamsTag) {

					case "licensePic":
						licenseBitmapFile = ImageUtil.compressBmpToFile(image, getLicenseFileName());
						image_license.setImageBitmap(image);
						break;
					case "identificationPic":
						identificationBitmapFile = ImageUtil.compressBmpToFile(image, getIdFileName());
						image_identification.setImageBitmap(image);
						break;
					case "avatarPic":
						avatarBitmapFile = ImageUtil.compressBmpToFile(image, getAvatarFileName());
						image_avatar.setImageBitmap(image);
						break;
					}
				}
			}
		});
	}

	private String getAvatarFileName() {
		return "avatar" + System.currentTimeMillis() + ".jpg";
	}

	private String getLicenseFileName() {
		return "license" + System.currentTimeMillis() + ".jpg";
	}

	private String getIdFileName() {
		return "id" + System.currentTimeMillis() + ".jpg";
	}

	/**
	 * The photo views open the chooser with their tag; the button submits through updateShopPic in
	 * edit mode or registerShop otherwise.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.image_identification_1:
			showSelectPictureDialog("identificationPic");
			break;
		case R.id.image_license_1:
			showSelectPictureDialog("licensePic");
			break;
		case R.id.image_head_1:
			showSelectPictureDialog("headPic");
			break;
		case R.id.image_avatar_1:
			showSelectPictureDialog("avatarPic");
			break;
		case R.id.but_next:
			if (isEdit) {
				updateShopPic();
			} else {
				registerShop();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Adds each photo chosen in this screen as a multipart part under the server's field name and
	 * skips the rest. For example, if only the license was replaced, the request carries only
	 * certificatePhoto plus shopId. If nothing was replaced, no request is sent and a toast tells
	 * the user.
	 */
	private void updateShopPic() {
		RequestParams params = new RequestParams();
		boolean isChange = false;
		if (identificationBitmapFile != null && identificationBitmapFile.exists()) {
			params.addBodyParameter("identificationPhoto", identificationBitmapFile);
			isChange = true;
		}
		if (licenseBitmapFile != null && licenseBitmapFile.exists()) {
			params.addBodyParameter("certificatePhoto", licenseBitmapFile);
			isChange = true;
		}
		if (headBitmapFile != null && headBitmapFile.exists()) {
			params.addBodyParameter("headPhoto", headBitmapFile);
			isChange = true;
		}
		if (avatarBitmapFile != null && avatarBitmapFile.exists()) {
			params.addBodyParameter("avatarPhoto", avatarBitmapFile);
			isChange = true;
		}
		if (isChange) {
			final Shop currShop = ModelFacade.facade.getCurrShop();
			// The shop id goes in the query string, while the photos go in the body.
			params.addQueryStringParameter("shopId", "" + currShop.getId());
			ParameterConnect.getInstance().connectPost(this, 0, UrlConfig.UPDATE_SHOP_PIC_INFO, params, "正在更新...", new HttpCallBack() {

				@Override
				public void onSuccessCallBack(int requestCode, BaseResponse result) {
					// The cast assumes this URL answers with a ShopPicInfoResp. All four returned
					// paths overwrite those on the in-memory current shop, so the unchanged ones
					// are set again as well.
					ShopPicInfoResp shopPicInfoResp = (ShopPicInfoResp) result;
					currShop.setIdentification(shopPicInfoResp.getIdentification());
					currShop.setLicenseAvatar(shopPicInfoResp.getLicenseAvatar());
					currShop.setHead(shopPicInfoResp.getHead());
					currShop.setAvatar(shopPicInfoResp.getAvatar());
					// The screen closes once the success dialog is confirmed.
					AlertUtil.singleButtonAlert(ApplyForShopStepFourActivity.this, "更新成功！", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
				}

				@Override
				public void onFailureCallBack(int requestCode, HttpException e, String s) {
					// On failure the screen stays open, so the user can submit again with the same
					// chosen files.
					ToastUtil.showShort(ApplyForShopStepFourActivity.this, "更新失败：" + s);
				}
			});
		} else {
			ToastUtil.showShort(this, "没有更换任何照片！");
		}
	}

	/**
	 * Photos are checked in a fixed order: identification, license, head, then avatar. The first
	 * missing one stops registration with its own toast, so with none chosen the user is first
	 * asked for the identification photo.
	 */
	private void registerShop() {
		RequestParams params = new RequestParams();

		if (identificationBitmapFile != null && identificationBitmapFile.exists()) {
			params.addBodyParameter("identificationPhoto", identificationBitmapFile);
		} else {
			ToastUtil.showShort(this, "请上传身份证照！");
			return;
		}
		if (licenseBitmapFile != null && licenseBitmapFile.exists()) {
			params.addBodyParameter("certificatePhoto", licenseBitmapFile);
		} else {
			ToastUtil.showShort(this, "请上传营业执照！");
			return;
		}
		if (headBitmapFile != null && headBitmapFile.exists()) {
			params.addBodyParameter("headPhoto", headBitmapFile);
		} else {
			ToastUtil.showShort(this, "请上传店铺头像！");
			return;
		}
		if (avatarBitmapFile != null && avatarBitmapFile.exists()) {
			params.addBodyParameter("avatarPhoto", avatarBitmapFile);
		} else {
			ToastUtil.showShort(this, "请上传店铺照片！");
			return;
		}

		// The text fields come from the new shop filled in by the earlier steps. Category and bank
		// are dereferenced directly, so they must already be set on it.
		Shop currShop = ModelFacade.facade.getNewShop();
		params.addQueryStringParameter("shopName", currShop.getName());
		params.addQueryStringParameter("phoneNumber", currShop.getPhoneNumber());
		params.addQueryStringParameter("legalOwner", currShop.getLegalName());
		params.addQueryStringParameter("detailAddress", currShop.getDetailAddress());
		Category category = currShop.getCategory();
		params.addQueryStringParameter("categoryId", "" + category.getId());
		Market market = currShop.getMarket();
		// With a market chosen, the market's id and coordinates are sent. Without one, no marketId
		// is sent and the shop's own coordinates are used.
		if (market != null) {
			params.addQueryStringParameter("marketId", "" + market.getId());
			params.addQueryStringParameter("longitude", "" + market.getLongitude());
			params.addQueryStringParameter("latitude", "" + market.getLatitude());
		} else {
			params.addQueryStringParameter("longitude", "" + currShop.getLongitude());
			params.addQueryStringParameter("latitude", "" + currShop.getLatitude());
		}
		params.addQueryStringParameter("bankId", "" + currShop.getBank().getId());
		params.addQueryStringParameter("accountNum", currShop.getAccountNum());

		ParameterConnect.getInstance().connectPost(this, 0, UrlConfig.SHOP_REGISTER_URL, params, "正在注册...", new HttpCallBack() {
			@Override
			public void onSuccessCallBack(int requestCode, BaseResponse result) {
				registerShopForResult(result);
			}

			@Override
			public void onFailureCallBack(int requestCode, HttpException e, String msg) {
				// The failure message from the HTTP layer is shown as is, and the chosen files
				// stay in place for a retry.
				ToastUtil.showShort(ApplyForShopStepFourActivity.this, msg);
			}
		});
	}

	private void registerShopForResult(BaseResponse result) {
		// The cast assumes the register URL answers with a RegisterShopResponse; result code 0 is
		// treated as success and any other code shows the server's message.
		RegisterShopResponse regShopResp = (RegisterShopResponse) result;
		if (regShopResp.getResultCode() == 0) {
			Shop shop = regShopResp.getShop();
			// 把用户信息保存在内存中
			ModelFacade facade = ModelFacade.facade;
			// The new shop is appended to the user's shop list as well as becoming the current
			// shop, so both views of the user agree before they are saved.
			facade.getMe().getShops().add(shop);
			facade.setCurrShop(shop); // 当前店铺新注册的这个
			// 把用户信息保存在文件中
			SharedPreferencesUtil.getInstance().updateUserInformation();
			// 进入配送区域页面
			Intent intent = new Intent();
			// The flag is passed as true, and finish() then removes this step so going back from
			// the delivery-area screen does not return to this form.
			intent.putExtra(WIZZARD_STATUS, true);
			intent.setClass(ApplyForShopStepFourActivity.this, DeliveryAreaActivity.class);
			startActivity(intent);
			finish();
		} else {
			ToastUtil.showShort(ApplyForShopStepFourActivity.this, regShopResp.getMsg());
		}

	}
}
