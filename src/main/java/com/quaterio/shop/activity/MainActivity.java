/*
 * Builds the seller app's main screen: four tab fragments (home, orders, new, me) switched by a
 * bottom RadioGroup, with each tab's icon swapped between normal and pressed. initView binds the
 * radio buttons and registers push with an alias made from the logged-in user's id. initData
 * records the activity with ActivityTack, loads the tab icons and asks the server whether a newer
 * build exists. setView needs the RadioGroup bound in initView, and setListener needs the adapter
 * made in setView, so those steps must run in that order. A double back press within two seconds
 * exits through ActivityTack.
 */
package com.quaterio.shop.activity;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.telderex.android.appfuse.common.AppInformationUtil;

import com.quaterio.Constant;
import com.quaterio.client.model.ModelFacade;
import com.quaterio.model.AppVersion;
import com.quaterio.model.enums.ModelConstant;
import com.quaterio.response.AppCheckUpdateResponse;
import com.quaterio.response.BaseResponse;
import com.quaterio.shop.ActivityTack;
import com.quaterio.shop.R;
import com.quaterio.shop.adapter.FragmentTabAdapter;
import com.quaterio.shop.fragment.HomeFm;
import com.quaterio.shop.fragment.MeFm;
import com.quaterio.shop.fragment.NewFm;
import com.quaterio.shop.fragment.OrderFm;
import com.quaterio.shop.http.HttpCallBack;
import com.quaterio.shop.http.ParameterConnect;
import com.quaterio.shop.http.UrlConfig;
import com.quaterio.shop.push.PushManagent;
import com.quaterio.shop.util.UpdateUtil;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:主页
 */
public class MainActivity extends BaseFragmentActivity {

    protected static final String TAG = "MainActivity";

    //用于对Fragment进行管理
    private FragmentTabAdapter tabAdapter;
    /**
     * The order of this list gives each tab its index: 0 home, 1 order, 2 new, 3 me. select relies
     * on the same order when it picks icons.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Eight icons in pairs, normal then pressed, one pair per tab: 0/1 home, 2/3 order, 4/5 new,
     * 6/7 me. initDrawables fills it, and select reads it.
     */
    private ArrayList<Drawable> drawables;
    private HomeFm homeFm = new HomeFm();
    private OrderFm orderFm = new OrderFm();
    private NewFm newFm = new NewFm();
    private MeFm meFm = new MeFm();

    private RadioButton tab_home;
    private RadioButton tab_new;
    private RadioButton tab_order;
    private RadioButton tab_store;

    /**
     * Static so code outside this instance can switch tabs; each initView reassigns it to the
     * newest MainActivity's group, and onDestroy lets go of its own.
     */
    public static RadioGroup tabRadioGroup;

    /**
     * Time of the last back press that only showed the toast. It starts at 0, so the first press
     * always falls outside the two-second window.
     */
    private long mExitTime;

    @Override
    protected void initView() {

        setContentView(R.layout.activity_main);
        tab_home = (RadioButton) findViewById(R.id.tab_home);
        tab_new = (RadioButton) findViewById(R.id.tab_new);
        tab_order = (RadioButton) findViewById(R.id.tab_order);
        tab_store = (RadioButton) findViewById(R.id.tab_store);
        tabRadioGroup = (RadioGroup) findViewById(R.id.tabs_rg);

        //推送初始化
        String alias = Constant.VENDER_ALIAS_PREFIX + ModelFacade.facade.getMe().getId();
        // The alias is the vendor prefix joined to the current user's id, so
        // ModelFacade.facade.getMe() must already return a user when this screen is created.
        PushManagent.getInstance().init(true, this, alias);
    }

    @Override
    protected void initData() {
        // Registers this screen with ActivityTack, and onKeyDown later passes the same instance to
        // ActivityTack.exit.
        ActivityTack.getInstance().addActivity(this);
        // Builds the icon list before any tab change can call select, because select reads
        // drawables by index.
        initDrawables();
        checkFromServerForUpdate();
    }

    private void checkFromServerForUpdate() {
        RequestParams params = new RequestParams();
        // The app type goes as a query string parameter, so the int constant is turned into a
        // string by appending it to "".
        params.addQueryStringParameter("appType", ModelConstant.APP_TYPE_SELLER + "");

        ParameterConnect.getInstance().connectPost(this, 0, UrlConfig.UPDATE_SELLER_APP_URL, params, "检查更新", new HttpCallBack() {
            @Override
            public void onSuccessCallBack(int requestCode, BaseResponse response) {
                if (response != null) {
                    // The callback assumes this URL always answers with an AppCheckUpdateResponse.
                    // A response that is null, or carries no AppVersion, is simply ignored.
                    AppCheckUpdateResponse res = (AppCheckUpdateResponse) response;
                    AppVersion newVersion = res.getAppVersion();
                    if (newVersion != null) {

                        int versionCode = AppInformationUtil.getAppVersionCode(MainActivity.this);
                        // Only a strictly higher server version prompts an update. For example,
                        // server 12 against installed 11 opens UpdateUtil with the download URL,
                        // while 11 against 11 does nothing.
                        if (newVersion.getVersionCode() > versionCode) {
                            UpdateUtil update = new UpdateUtil(MainActivity.this);
                            update.checkUpdateInfo(newVersion.getAppUrl());
                        }
                    }

                }
            }
        });
    }

    @Override
    protected void setView() {
        fragments.add(homeFm);
        fragments.add(orderFm);
        fragments.add(newFm);
        fragments.add(meFm);
        // This uses the static tabRadioGroup set in initView, so initView must have run first. The
        // adapter places the fragments in the tab_content container.
        tabAdapter = new FragmentTabAdapter(this, fragments, R.id.tab_content, tabRadioGroup, 0);
    }

    @Override
    protected void setListener() {
        // tabAdapter is created in setView, so setListener has to come after it. On every tab
        // change the reported index is passed to select to repaint the icons.
        tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() { // 当Fragment改变的时候的额外操作(例如切换图片等功能)
            @Override
            public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
                select(index);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down half of a back press is handled here. Other keys and actions go to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // The second press must come within 2000 ms of the first. With a first press at
            // t=10000 and a second at t=11500, the gap is 1500, so the app exits. A gap of exactly
            // 2000 also exits, because the test is strictly greater than.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                ActivityTack.getInstance().exit(this);
            }
            // Returning true consumes the back press, so the activity is not finished by the
            // default back behaviour between the two presses.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
    初始化控件状态
     */
    private void initDrawables() {
        drawables = new ArrayList<>();
        // setCompoundDrawables draws a drawable at its current bounds, so each icon is given its
        // own minimum size here. Without that bounds step the icons would have no size and would
        // not appear.
        Drawable home = getResources().getDrawable(R.drawable.ic_home_nom);
        home.setBounds(0, 0, home.getMinimumWidth(), home.getMinimumHeight());
        Drawable home_press = getResources().getDrawable(R.drawable.ic_home_pre);
        home_press.setBounds(0, 0, home_press.getMinimumWidth(), home_press.getMinimumHeight());
        Drawable order = getResources().getDrawable(R.drawable.ic_order_home);
        order.setBounds(0, 0, order.getMinimumWidth(), order.getMinimumHeight());
        Drawable order_press = getResources().getDrawable(R.drawable.ic_order_pre);
        order_press.setBounds(0, 0, order_press.getMinimumWidth(), order_press.getMinimumHeight());
        Drawable newTab = getResources().getDrawable(R.drawable.ic_new_nom);
        newTab.setBounds(0, 0, newTab.getMinimumWidth(), newTab.getMinimumHeight());
        Drawable newTab_press = getResources().getDrawable(R.drawable.ic_new_pre);
        newTab_press.setBounds(0, 0, newTab_press.getMinimumWidth(), newTab_press.getMinimumHeight());
        Drawable me = getResources().getDrawable(R.drawable.ic_me_nom);
        me.setBounds(0, 0, me.getMinimumWidth(), me.getMinimumHeight());
        Drawable me_press = getResources().getDrawable(R.drawable.ic_me_new);
        me_press.setBounds(0, 0, me_press.getMinimumWidth(), me_press.getMinimumHeight());

        // The insertion order fixes the indices that select uses, so adding or reordering icons
        // means updating select as well.
        drawables.add(home);
        drawables.add(home_press);
        drawables.add(order);
        drawables.add(order_press);
        drawables.add(newTab);
        drawables.add(newTab_press);
        drawables.add(me);
        drawables.add(me_press);
    }

    /**
     * For the given tab index, sets the pressed icon on that tab's button and the normal icon on
     * the other three, all placed on top. For example, index 2 gives tab_new drawables[5] and the
     * others 0, 2 and 6. Note that tab_store shows the "me" pair, 6/7. Any index outside 0 to 3
     * leaves the icons unchanged.
     */
    public void select(int index) {
        switch (index) {
            case 0:
                tab_home.setCompoundDrawables(null, drawables.get(1), null, null);
                tab_order.setCompoundDrawables(null, drawables.get(2), null, null);
                tab_new.setCompoundDrawables(null, drawables.get(4), null, null);
                tab_store.setCompoundDrawables(null, drawables.get(6), null, null);
                break;
            case 1:
                tab_home.setCompoundDrawables(null, drawables.get(0), null, null);
                tab_order.setCompoundDrawables(null, drawables.get(3), null, null);
                tab_new.setCompoundDrawables(null, drawables.get(4), null, null);
                tab_store.setCompoundDrawables(null, drawables.get(6), null, null);
                break;
            case 2:
                tab_home.setCompoundDrawables(null, drawables.get(0), null, null);
                tab_order.setCompoundDrawables(null, drawables.get(2), null, null);
                tab_new.setCompoundDrawables(null, drawables.get(5), null, null);
                tab_store.setCompoundDrawables(null, drawables.get(6), null, null);
                break;
            case 3:
                tab_home.setCompoundDrawables(null, drawables.get(0), null, null);
                tab_order.setCompoundDrawables(null, drawables.get(2), null, null);
                tab_new.setCompoundDrawables(null, drawables.get(4), null, null);
                tab_store.setCompoundDrawables(null, drawables.get(7), null, null);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view references are compared by identity, so the static field is cleared only if it
        // still points to this activity's group. It stays untouched if a newer MainActivity has
        // already replaced it.
        if (tabRadioGroup == findViewById(R.id.tabs_rg)) {
            tabRadioGroup = null;
        }
    }

    /**
     * Opens the orders tab from outside this screen. It checks the order radio button in the
     * shared group and then asks orderFm to show the inner tab at tabIndex.
     */
    public void shopOrderList(int tabIndex) {

        tabRadioGroup.check(R.id.tab_order);
        orderFm.changeTab(tabIndex);
    }
}
