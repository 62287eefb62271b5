package com.example.mydialog;

public final class R {
  public static final class anim {
    public static final int actionsheet_dialog_in=0x7f040000;
    public static final int actionsheet_dialog_out=0x7f040001;
  }
  public static final class attr {
    public static final int pullTip=0x7f010000;
    public static final int updatingTip=0x7f010001;
    public static final int releaseTip=0x7f010002;
  }
  public static final class color {
    public static final int trans=0x7f050000;
    public static final int black=0x7f050001;
    public static final int alertdialog_line=0x7f050002;
    public static final int actionsheet_blue=0x7f050003;
    public static final int actionsheet_red=0x7f050004;
    public static final int actionsheet_gray=0x7f050005;
    public static final int gold=0x7f050006;
    public static final int white=0x7f050007;
    public static final int transparent=0x7f050008;
  }
  public static final class dimen {
    public static final int activity_horizontal_margin=0x7f060000;
    public static final int activity_vertical_margin=0x7f060001;
  }
  public static final class drawable {
    public static final int actionsheet_bottom_selector=0x7f020001;
    public static final int actionsheet_middle_selector=0x7f020002;
    public static final int actionsheet_single_selector=0x7f020003;
    public static final int actionsheet_top_selector=0x7f020004;
    public static final int alertdialog_left_selector=0x7f020005;
    public static final int alertdialog_right_selector=0x7f020006;
    public static final int alertdialog_single_selector=0x7f020007;
    public static final int app_icon=0x7f020008;
    public static final int qr_code=0x7f020059;
    public static final int refresh_arrow=0x7f02005a;
    public static final int toast_actionsheet_bottom_normal=0x7f020060;
    public static final int toast_actionsheet_bottom_pressed=0x7f020061;
    public static final int toast_actionsheet_middle_normal=0x7f020062;
    public static final int toast_actionsheet_middle_pressed=0x7f020063;
    public static final int toast_actionsheet_single_normal=0x7f020064;
    public static final int toast_actionsheet_single_pressed=0x7f020065;
    public static final int toast_actionsheet_top_normal=0x7f020066;
    public static final int toast_actionsheet_top_pressed=0x7f020067;
    public static final int toast_alert_bg=0x7f020068;
    public static final int toast_alert_btn_left_pressed=0x7f020069;
    public static final int toast_alert_btn_right_pressed=0x7f02006a;
    public static final int toast_alert_btn_single_pressed=0x7f02006b;
    public static final int toast_trans_bg=0x7f02006c;
    public static final int wheel_bg=0x7f02006f;
    public static final int wheel_val=0x7f020070;
  }
  public static final class id {
    public static final int textView1=0x7f0a00af;
    public static final int userName=0x7f0a00b0;
    public static final int contact_info=0x7f0a00b1;
    public static final int bug_desc_label=0x7f0a00b2;
    public static final int bug_desc_edit=0x7f0a00b3;
    public static final int logAttachPath=0x7f0a00b4;
    public static final int sendBugReport=0x7f0a00b5;
    public static final int baseActivityErrorReport=0x7f0a00bb;
    public static final int head_contentLayout=0x7f0a00e6;
    public static final int lvHeaderArrowIv=0x7f0a00e7;
    public static final int lvHeaderProgressBar=0x7f0a00e8;
    public static final int lvHeaderTipsTv=0x7f0a00e9;
    public static final int lvHeaderLastUpdatedTv=0x7f0a00ea;
    public static final int txttime=0x7f0a00eb;
    public static final int button1=0x7f0a00ec;
    public static final int lLayout_bg=0x7f0a00ee;
    public static final int img_qr_code=0x7f0a00ef;
    public static final int timePicker1=0x7f0a0117;
    public static final int year=0x7f0a0118;
    public static final int month=0x7f0a0119;
    public static final int day=0x7f0a011a;
    public static final int hour=0x7f0a011b;
    public static final int min=0x7f0a011c;
    public static final int txt_title=0x7f0a011f;
    public static final int sLayout_content=0x7f0a0120;
    public static final int lLayout_content=0x7f0a0121;
    public static final int txt_cancel=0x7f0a0122;
    public static final int txt_msg=0x7f0a0123;
    public static final int edittxt_result=0x7f0a0124;
    public static final int dialog_Group=0x7f0a0125;
    public static final int dialog_marBottom=0x7f0a0126;
    public static final int btn_neg=0x7f0a0127;
    public static final int img_line=0x7f0a0128;
    public static final int btn_pos=0x7f0a0129;
    public static final int wheelcity_province=0x7f0a012e;
    public static final int wheelcity_city=0x7f0a012f;
    public static final int wheelcity_county=0x7f0a0130;
    public static final int wheelcity_country_name=0x7f0a0131;
  }
  public static final class layout {
    public static final int activity_main=0x7f03000d;
    public static final int bug_report=0x7f030019;
    public static final int error_layout=0x7f03001c;
    public static final int lv_header=0x7f030026;
    public static final int main=0x7f030027;
    public static final int qr_code_dialog=0x7f030029;
    public static final int timepicker=0x7f030032;
    public static final int toast_view_actionsheet=0x7f030034;
    public static final int toast_view_alertdialog=0x7f030035;
    public static final int wheelcity_cities_layout=0x7f03003d;
    public static final int wheelcity_country_layout=0x7f03003e;
  }
  public static final class string {
    public static final int updatingTip=0x7f070000;
    public static final int pullToRefresh=0x7f070001;
    public static final int releasePullTip=0x7f070002;
    public static final int app_choose_title=0x7f070003;
    public static final int user_name=0x7f070004;
    public static final int contact_info=0x7f070005;
    public static final int bug_description=0x7f070006;
    public static final int log_attachment=0x7f070007;
    public static final int send_bug_report=0x7f070008;
  }
  public static final class style {
    public static final int AppBaseTheme=0x7f080000;
    public static final int AppTheme=0x7f080001;
    public static final int AlertDialogStyle=0x7f080002;
    public static final int ActionSheetDialogStyle=0x7f080003;
    public static final int ActionSheetDialogAnimation=0x7f080004;
  }
  public static final class styleable {
    public static final int[] PullRefreshList={0x7f010000,0x7f010001,0x7f010002};
    public static final int PullRefreshList_pullTip=0;
    public static final int PullRefreshList_updatingTip=1;
    public static final int PullRefreshList_releaseTip=2;
  }
}
