/*
 * Collects a shop's name, phone, legal owner, deposit bank and account number, either as the first
 * step of applying for a shop or to edit the current shop's details. The views are bound in
 * initView. initData reads the mode flags and loads the bank list into mBanks asynchronously.
 * setView attaches the spinner adapter and prefills the fields, and setListener wires up
 * validation and the next button. In edit mode, preselecting the shop's bank needs both the loaded
 * list and the attached adapter, so updateSelectedBank is called from both places and acts only
 * once both flags are set. In apply mode the button saves the data and opens step two; in edit
 * mode it submits an update.
 */
package com.quaterio.shop.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.telderex.android.appfuse.common.Callback;
import cn.telderex.android.appfuse.common.ToastUtil;

import com.example.mydialog.widget.AlertUtil;
import com.quaterio.client.model.ModelFacade;
import com.quaterio.model.Bank;
import com.quaterio.model.Shop;
import com.quaterio.model.User;
import com.quaterio.shop.ActivityTack;
import com.quaterio.shop.R;
import com.quaterio.shop.adapter.SpinnerAdapter;
import com.quaterio.shop.util.Validation;
import com.quaterio.shop.view.TitleBar;
import com.quaterio.util.KeyValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请开店第一步
 */

public class ApplyForShopStepOneActivity extends BaseActivity {
    private TitleBar titleBar;
    /**
     * When true, the title bar shows its back control and the double-back exit is skipped; the
     * value is also forwarded to step two.
     */
    private boolean isadd = false;

    private Button btn_next;
    private EditText shopName;
    private View depositBank;
    private Spinner selectDepositBank;
    private SpinnerAdapter adapter;
    private List<KeyValue<Long, String>> mBanks = new ArrayList<KeyValue<Long, String>>();
    private EditText legalOwner;
    private EditText accountNumEdit;
    private EditText phoneNumber;
    private View shopNameLine;
    private View legalOwnerLine;
    private View accountNumLine;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private  long mExitTime;
    private boolean isEdit = false;
    /**
     * These three flags let the bank preselection run exactly once, whichever of the bank callback
     * and setView finishes last.
     */
    private boolean bankListLoaded = false;
    private boolean bankSpinnerReady = false;
    private boolean selectedBankUpdated = false;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_apply_for_shop_step_one);

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        btn_next = (Button) findViewById(R.id.but_next);
        shopName = (EditText) findViewById(R.id.shopName);
        legalOwner = (EditText) findViewById(R.id.legalOwner);
        accountNumEdit = (EditText) findViewById(R.id.accountNum);
        selectDepositBank = (Spinner) findViewById(R.id.select_depositBank);
        // Kept disabled until the text fields pass validation, or until a bank is chosen in edit
        // mode.
        btn_next.setEnabled(false);
        phoneNumber = (EditText) findViewById(R.id.phoneNumber);
        shopNameLine = findViewById(R.id.shopNameLine);
        legalOwnerLine = findViewById(R.id.legalOwnerLine);
        accountNumLine = findViewById(R.id.accountNumLine);
    }

    @Override
    protected void initData() {

        // Registered with the same tracker whose exit() is called on a confirmed double back
        // press.
        ActivityTack.getInstance().addActivity(this);
        isadd = getIntent().getBooleanExtra("isadd", false);
        isEdit = getIntent().getBooleanExtra(MyStoreActivity.EDIT, false);
        // Spinner rows inflate the white-background item layout once per recycled view and show
        // only the value (bank name) of the entry at that position.
        adapter = new SpinnerAdapter(this, mBanks) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(ApplyForShopStepOneActivity.this).inflate(R.layout.spinner_item_layout_whitebg, null);
                }
                TextView label = (TextView) convertView.findViewById(R.id.spinner_item_label);
                label.setText(keyValues.get(position).getValue());
                return convertView;
            }
        };
        // On success the banks are appended to mBanks and the adapter is refreshed. On failure
        // only a toast is shown, so the spinner stays empty and the edit preselection never runs.
        ModelFacade.getFacade().getBankList(new Callback(this) {
            @Override
            public <T> void onSuccess(T data) {
                List<Bank> bankList = (List<Bank>)data;
                for(Bank bank : bankList) {
                    // The id is narrowed through intValue before being boxed as a Long key, which
                    // matches the int bank id used for lookup and submission.
                    mBanks.add(new KeyValue<Long, String>(
                            Long.valueOf(bank.getId().intValue()),
                            bank.getName()));
                }
                adapter.notifyDataSetChanged();
                bankListLoaded = true;
                // Only edit mode has a stored bank to preselect.
                if(isEdit) updateSelectedBank();
            }

            @Override
            public <T> void onFail(T data) {
                ToastUtil.showShort(ApplyForShopStepOneActivity.this, "获取银行列表失败：" + data);
            }
        });
    }

    /**
     * Finds the position of the current shop's bank by scanning mBanks in order. For example, with
     * keys [3, 7, 9] and shop bank id 7, i stops at 1.
     */
    private void updateSelectedBank() {
        if(bankListLoaded && bankSpinnerReady&&!selectedBankUpdated) {
            Bank b = ModelFacade.getFacade().getCurrShop().getBank();
            int i = 0, bankId = b.getId();
            for(KeyValue<Long, String> bank : mBanks) {
                // The Long key is unboxed, so this compares numeric values rather than object
                // identity.
                if (bank.getKey() == bankId) break;// i 对应其位置
                ++i;
            }
            selectDepositBank.setSelection(i);
            selectedBankUpdated = true;
        }
    }
    @Override
    protected void setView() {
        // Back navigation is offered in add or edit mode, and the title switches between editing
        // and applying.
        titleBar.setview(ApplyForShopStepOneActivity.this, isadd||isEdit, null, isEdit?"修改店铺信息":"申请开店", null);

        selectDepositBank.setAdapter(adapter);
        // Marks that the adapter is attached, one of the two conditions updateSelectedBank waits
        // for.
        bankSpinnerReady = true;
        User me = ModelFacade.getFacade().getMe();
        if(me != null) {
            // Prefills the phone from the logged-in user; in edit mode this is overwritten with
            // the shop's stored phone below.
            phoneNumber.setText(me.getPhoneNumber());
        }
        if(isEdit) {
            btn_next.setText("提 交");
            Shop shop= ModelFacade.getFacade().getCurrShop();
            shopName.setText(shop.getName());
            phoneNumber.setText(shop.getPhoneNumber());
            legalOwner.setText(shop.getLegalName());
            accountNumEdit.setText(shop.getAccountNum());
            // Covers the case where the bank list arrived before the adapter was attached.
            updateSelectedBank();
        }
    }

    @Override
    protected void setListener() {
        selectDepositBank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode any bank selection enables the button, so a bank-only change can be
                // submitted without touching the text fields.
                if(isEdit) btn_next.setEnabled(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Tapping anywhere on a row moves focus to that row's input field.
        shopNameLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shopName.requestFocus();
            }
        });
        legalOwnerLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                legalOwner.requestFocus();
            }
        });
        accountNumLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountNumEdit.requestFocus();
            }
        });

        TextWatcher textChangedListener = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The name must be 1–30 characters, the legal owner non-empty, and both phone and
                // account at least 8 characters. For example, the phone "1234567" (7 characters)
                // keeps the button disabled.
                if(new Validation(shopName,false).minLength(1).maxLength(30).isOk()&&
                        new Validation(legalOwner,false).minLength(1).isOk()&&
                        new Validation(phoneNumber,false).minLength(8).isOk()&&
                        new Validation(accountNumEdit,false).minLength(8).isOk()) {
                    btn_next.setEnabled(true);
                } else {
                    btn_next.setEnabled(false);
                }
            }
        };
        // All four fields share one watcher, so editing any of them re-checks the whole form.
        shopName.addTextChangedListener(textChangedListener);
        phoneNumber.addTextChangedListener(textChangedListener);
        legalOwner.addTextChangedListener(textChangedListener);
        accountNumEdit.addTextChangedListener(textChangedListener);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the spinner's selected item id as the bank id, narrowed to int for both the
                // update and save calls.
                int bankId = (int)selectDepositBank.getSelectedItemId();
                if(isEdit) {
                    // Edit mode sends the update now and closes this screen only on success, once
                    // its dialog is confirmed.
                    ModelFacade.updateShopInfo(shopName.getText().toString(), phoneNumber.getText().toString(), legalOwner.getText().toString(),
                            bankId,accountNumEdit.getText().toString(), new Callback(ApplyForShopStepOneActivity.this) {
                                @Override
                                public <T> void onSuccess(T data) {
                                    AlertUtil.singleButtonAlert(ApplyForShopStepOneActivity.this,"更新成功！",new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    });
                                }
                                @Override
                                public <T> void onFail(T data) {
                                    // The failure dialog has no listener, so the screen stays open
                                    // for correction and retry.
                                    AlertUtil.singleButtonAlert(ApplyForShopStepOneActivity.this,"更新失败：" + data,null);
                                }
                            });
                } else {
                    // In apply mode the entered data is stored through ModelFacade before step two
                    // starts, and this screen stays on the back stack.
                    Intent intent = new Intent();
                    intent.setClass(ApplyForShopStepOneActivity.this, ApplyForShopStepTwoActivity.class);
                    intent.putExtra("isadd", isadd);
                    ModelFacade.saveShopInfo(shopName.getText().toString(), phoneNumber.getText().toString(), legalOwner.getText().toString(),
                            bankId, accountNumEdit.getText().toString());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Intercepts Back only in the plain apply flow, where this screen acts as the entry point and
     * Back means leaving the app.
     */
    @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是否触发按键为back键
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN && (!isadd) && (!isEdit)) { // 拦截返回事件
            // For example, a press at 10000 ms shows the toast and records 10000. A press at 11500
            // (a 1500 ms gap) exits, while one at 12500 (a 2500 ms gap) shows the toast again.
            if (System.currentTimeMillis() - mExitTime > 2000) { // 2秒内只按一次back键
                Toast.makeText(ApplyForShopStepOneActivity.this, "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                ActivityTack.getInstance().exit(ApplyForShopStepOneActivity.this);
            }
            // The event is consumed in both branches, so the default back handling never closes
            // this screen here.
            return true;
        }
        // Other keys, and Back in add or edit mode, fall through to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
