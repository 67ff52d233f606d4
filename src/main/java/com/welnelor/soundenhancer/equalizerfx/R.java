package com.welnelor.soundenhancer.equalizerfx;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int arcAllowableOffsets=0x7f03003e;

    public static final int arcBlockAngle=0x7f03003f;

    public static final int arcColor=0x7f030040;

    public static final int arcDuration=0x7f030041;

    public static final int arcEnabledDrag=0x7f030042;

    public static final int arcEnabledSingle=0x7f030043;

    public static final int arcLabelPaddingBottom=0x7f030044;

    public static final int arcLabelPaddingLeft=0x7f030045;

    public static final int arcLabelPaddingRight=0x7f030046;

    public static final int arcLabelPaddingTop=0x7f030047;

    public static final int arcLabelText=0x7f030048;

    public static final int arcLabelTextColor=0x7f030049;

    public static final int arcLabelTextSize=0x7f03004a;

    public static final int arcMax=0x7f03004b;

    public static final int arcNormalColor=0x7f03004d;

    public static final int arcProgress=0x7f03004e;

    public static final int arcProgressColor=0x7f03004f;

    public static final int arcShowLabel=0x7f030050;

    public static final int arcShowThumb=0x7f030051;

    public static final int arcShowTick=0x7f030052;

    public static final int arcStartAngle=0x7f030053;

    public static final int arcStrokeCap=0x7f030054;

    public static final int arcStrokeWidth=0x7f030055;

    public static final int arcSweepAngle=0x7f030056;

    public static final int arcThumbColor=0x7f030057;

    public static final int arcThumbRadius=0x7f030058;

    public static final int arcThumbRadiusEnlarges=0x7f030059;

    public static final int arcThumbStrokeWidth=0x7f03005a;

    public static final int arcTickOffsetAngle=0x7f03005b;

    public static final int arcTickPadding=0x7f03005c;

    public static final int arcTickSplitAngle=0x7f03005d;

    public static final int arcTickStrokeWidth=0x7f03005e;

    public static final int arcWidth=0x7f03005f;

    public static final int circularSeekBarStyle=0x7f0300f9;

    public static final int clockwise=0x7f030106;

    public static final int enabled=0x7f0301e2;

    public static final int lifetime=0x7f0302fd;

    public static final int max=0x7f030349;

    public static final int progress=0x7f0303df;

    public static final int progressColor=0x7f0303e2;

    public static final int progressWidth=0x7f0303e3;

    public static final int rotation=0x7f0303fb;

    public static final int roundEdges=0x7f0303fe;

    public static final int sides_gaps=0x7f03042f;

    public static final int startAngle=0x7f03044e;

    public static final int start_animation_on_creation=0x7f030456;

    public static final int states_colors=0x7f030460;

    public static final int sweepAngle=0x7f030478;

    public static final int thumb=0x7f0304e5;

    public static final int thumbOffset=0x7f0304eb;

    public static final int touchInside=0x7f030519;
  }

  public static final class color {
    private color() {}

    public static final int black=0x7f050021;

    public static final int color_mainTheme1=0x7f050030;

    public static final int purple_200=0x7f0502e6;

    public static final int purple_500=0x7f0502e7;

    public static final int purple_700=0x7f0502e8;

    public static final int teal_200=0x7f0502f5;

    public static final int teal_700=0x7f0502f6;

    public static final int white=0x7f0502f9;
  }

  public static final class dimen {
    private dimen() {}

    public static final int mar=0x7f060507;
  }

  public static final class drawable {
    private drawable() {}

    public static final int background_button=0x7f070088;

    public static final int bgr=0x7f07008c;

    public static final int bgr2=0x7f07008d;

    public static final int bgr_cardview2=0x7f07008e;

    public static final int bgr_cardview3=0x7f07008f;

    public static final int bgr_change=0x7f070090;

    public static final int bgr_control_music=0x7f070091;

    public static final int bgr_menu=0x7f070092;

    public static final int bgr_menu_audio_effect=0x7f070093;

    public static final int bgr_progress=0x7f070094;

    public static final int bgr_progress_music=0x7f070095;

    public static final int bgr_yes=0x7f070096;

    public static final int boundtext=0x7f070097;

    public static final int btn_allow=0x7f070098;

    public static final int buttton_remove=0x7f0700a1;

    public static final int divider1=0x7f0700bf;

    public static final int ic_launcher_background=0x7f0700cd;

    public static final int ic_launcher_foreground=0x7f0700ce;

    public static final int ic_onoff=0x7f0700d7;

    public static final int icion_pre=0x7f0700da;

    public static final int icon_10_band=0x7f0700db;

    public static final int icon_audio=0x7f0700dc;

    public static final int icon_back=0x7f0700dd;

    public static final int icon_bassboss_ch=0x7f0700de;

    public static final int icon_bassboss_df=0x7f0700df;

    public static final int icon_cancel_edge=0x7f0700e0;

    public static final int icon_center_circle_seekbar=0x7f0700e1;

    public static final int icon_center_circle_seekbar_off=0x7f0700e2;

    public static final int icon_check=0x7f0700e3;

    public static final int icon_edge=0x7f0700e4;

    public static final int icon_edge2=0x7f0700e5;

    public static final int icon_equalizer_app=0x7f0700e6;

    public static final int icon_ex=0x7f0700e7;

    public static final int icon_full_future=0x7f0700e8;

    public static final int icon_height_dropscreen=0x7f0700e9;

    public static final int icon_home_ch=0x7f0700ea;

    public static final int icon_home_df=0x7f0700eb;

    public static final int icon_img_er=0x7f0700ec;

    public static final int icon_left=0x7f0700ed;

    public static final int icon_life_sp=0x7f0700ee;

    public static final int icon_music_note=0x7f0700ef;

    public static final int icon_mute=0x7f0700f0;

    public static final int icon_next=0x7f0700f1;

    public static final int icon_noti=0x7f0700f2;

    public static final int icon_pausse=0x7f0700f3;

    public static final int icon_play=0x7f0700f4;

    public static final int icon_posittion=0x7f0700f5;

    public static final int icon_pre1=0x7f0700f6;

    public static final int icon_r_l=0x7f0700f7;

    public static final int icon_rate=0x7f0700f8;

    public static final int icon_remove_ads=0x7f0700f9;

    public static final int icon_right=0x7f0700fa;

    public static final int icon_setting_cah=0x7f0700fb;

    public static final int icon_setting_df=0x7f0700fc;

    public static final int icon_size=0x7f0700fd;

    public static final int icon_storage=0x7f0700fe;

    public static final int icon_sw_off=0x7f0700ff;

    public static final int icon_sw_on=0x7f070100;

    public static final int icon_up=0x7f070101;

    public static final int icon_upgrade1=0x7f070102;

    public static final int icon_upgrade2=0x7f070103;

    public static final int icon_upgrade3=0x7f070104;

    public static final int icon_upgrade4=0x7f070105;

    public static final int icon_vibrate=0x7f070106;

    public static final int icon_volum=0x7f070107;

    public static final int icon_volume_ch=0x7f070108;

    public static final int icon_volume_df=0x7f070109;

    public static final int icon_with_dropscreen=0x7f07010a;

    public static final int img_addcolor=0x7f07010b;

    public static final int img_background_border_settings=0x7f07010c;

    public static final int img_bgr_edge=0x7f07010d;

    public static final int img_full=0x7f07010e;

    public static final int img_hole=0x7f07010f;

    public static final int img_hole2=0x7f070110;

    public static final int img_notch=0x7f070111;

    public static final int img_speed=0x7f070112;

    public static final int img_water=0x7f070113;

    public static final int img_with=0x7f070114;

    public static final int imgradian1=0x7f070115;

    public static final int imgradian2=0x7f070116;

    public static final int items_feedback=0x7f070117;

    public static final int items_privacy=0x7f070118;

    public static final int items_upgrade=0x7f070119;

    public static final int lover=0x7f07011a;

    public static final int popup_box=0x7f070162;

    public static final int right_white=0x7f070164;

    public static final int test_view=0x7f070167;

    public static final int thumb=0x7f070168;

    public static final int thumb_circle_0=0x7f070169;
  }

  public static final class font {
    private font() {}

    public static final int pop_bold=0x7f080000;

    public static final int pop_medium=0x7f080001;

    public static final int pop_regular=0x7f080002;

    public static final int pop_semibold=0x7f080003;
  }

  public static final class id {
    private id() {}

    public static final int BUTT=0x7f090003;

    public static final int ROUND=0x7f090008;

    public static final int SQUARE=0x7f09000d;

    public static final int btn_ctn=0x7f09006f;

    public static final int bubble_box=0x7f090070;

    public static final int cardview=0x7f090075;

    public static final int cv=0x7f0900a2;

    public static final int icon_note=0x7f0900f8;

    public static final int img=0x7f0900fe;

    public static final int img_back=0x7f0900ff;

    public static final int img_cancel=0x7f090100;

    public static final int img_icon=0x7f090101;

    public static final int img_onOff=0x7f090102;

    public static final int img_remove=0x7f090103;

    public static final int inclu1=0x7f090105;

    public static final int inclu2=0x7f090106;

    public static final int inclu3=0x7f090107;

    public static final int inclu4=0x7f090108;

    public static final int l1=0x7f090112;

    public static final int l_bgr=0x7f090113;

    public static final int r_noti=0x7f09018d;

    public static final int tv1=0x7f09021e;

    public static final int tv_change=0x7f09021f;

    public static final int tv_contain=0x7f090220;

    public static final int tv_m=0x7f090221;

    public static final int tv_ok=0x7f090222;

    public static final int tv_pay=0x7f090223;

    public static final int tv_title=0x7f090224;

    public static final int tv_w=0x7f090225;

    public static final int tv_y=0x7f090226;

    public static final int txt=0x7f090227;

    public static final int txt_allow=0x7f090228;

    public static final int txt_bass=0x7f090229;

    public static final int txt_cancel=0x7f09022a;

    public static final int txt_status_equalizer=0x7f09022b;

    public static final int txt_statusvir=0x7f09022c;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_main=0x7f0c001c;

    public static final int activity_premium=0x7f0c001d;

    public static final int custum_remote_viewnotitfication=0x7f0c0029;

    public static final int dialog_permission_overlay=0x7f0c0039;

    public static final int dialog_warning=0x7f0c003a;

    public static final int edge_notitfication=0x7f0c003c;

    public static final int item_color=0x7f0c003f;

    public static final int items_premium=0x7f0c0040;

    public static final int popup_value=0x7f0c007b;

    public static final int upgrade_activity=0x7f0c0093;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher=0x7f0e0000;

    public static final int ic_launcher_foreground=0x7f0e0001;

    public static final int ic_launcher_round=0x7f0e0002;
  }

  public static final class string {
    private string() {}

    public static final int action_may_contain_ads=0x7f11001c;

    public static final int allow_on_the_app=0x7f110020;

    public static final int allow_permission=0x7f110021;

    public static final int already_exits=0x7f110022;

    public static final int an_error_try_again=0x7f110023;

    public static final int app_name=0x7f110025;

    public static final int attention_upgrade=0x7f110027;

    public static final int audio=0x7f110028;

    public static final int band_10=0x7f110029;

    public static final int bass_beast=0x7f11002a;

    public static final int bassboost=0x7f11002b;

    public static final int cancel=0x7f110039;

    public static final int default_web_client_id=0x7f110057;

    public static final int done=0x7f110058;

    public static final int edge_light_color=0x7f110059;

    public static final int edge_lighting=0x7f11005a;

    public static final int edit=0x7f11005b;

    public static final int feedback=0x7f110063;

    public static final int gcm_defaultSenderId=0x7f110064;

    public static final int google_api_key=0x7f110065;

    public static final int google_app_id=0x7f110066;

    public static final int google_crash_reporting_api_key=0x7f110067;

    public static final int google_storage_bucket=0x7f110068;

    public static final int month=0x7f110096;

    public static final int notification_service=0x7f1100d7;

    public static final int permisison=0x7f1100dd;

    public static final int permisison_granted=0x7f1100de;

    public static final int permission_denied=0x7f1100df;

    public static final int privacy=0x7f1100e2;

    public static final int project_id=0x7f1100e3;

    public static final int rate_us=0x7f1100e4;

    public static final int save=0x7f1100e5;

    public static final int saved=0x7f1100e6;

    public static final int sound_3d=0x7f1100ed;

    public static final int storage=0x7f1100ef;

    public static final int upgrade_premium=0x7f1100f2;

    public static final int vibrate=0x7f1100f5;

    public static final int virtualizer=0x7f1100f6;

    public static final int week=0x7f1100f8;

    public static final int year=0x7f1100f9;
  }

  public static final class style {
    private style() {}

    public static final int Theme_Equalizerv2=0x7f12023f;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] ArcSeekBar={
      0x7f03003e, 0x7f03003f, 0x7f030041, 0x7f030042,
      0x7f030043, 0x7f030044, 0x7f030045, 0x7f030046,
      0x7f030047, 0x7f030048, 0x7f030049, 0x7f03004a,
      0x7f03004b, 0x7f03004d, 0x7f03004e, 0x7f03004f,
      0x7f030050, 0x7f030051, 0x7f030052, 0x7f030053,
      0x7f030054, 0x7f030055, 0x7f030056, 0x7f030057,
      0x7f030058, 0x7f030059, 0x7f03005a, 0x7f03005b,
      0x7f03005c, 0x7f03005d, 0x7f03005e
    };

    public static final int ArcSeekBar_arcAllowableOffsets=0;

    public static final int ArcSeekBar_arcBlockAngle=1;

    public static final int ArcSeekBar_arcDuration=2;

    public static final int ArcSeekBar_arcEnabledDrag=3;

    public static final int ArcSeekBar_arcEnabledSingle=4;

    public static final int ArcSeekBar_arcLabelPaddingBottom=5;

    public static final int ArcSeekBar_arcLabelPaddingLeft=6;

    public static final int ArcSeekBar_arcLabelPaddingRight=7;

    public static final int ArcSeekBar_arcLabelPaddingTop=8;

    public static final int ArcSeekBar_arcLabelText=9;

    public static final int ArcSeekBar_arcLabelTextColor=10;

    public static final int ArcSeekBar_arcLabelTextSize=11;

    public static final int ArcSeekBar_arcMax=12;

    public static final int ArcSeekBar_arcNormalColor=13;

    public static final int ArcSeekBar_arcProgress=14;

    public static final int ArcSeekBar_arcProgressColor=15;

    public static final int ArcSeekBar_arcShowLabel=16;

    public static final int ArcSeekBar_arcShowThumb=17;

    public static final int ArcSeekBar_arcShowTick=18;

    public static final int ArcSeekBar_arcStartAngle=19;

    public static final int ArcSeekBar_arcStrokeCap=20;

    public static final int ArcSeekBar_arcStrokeWidth=21;

    public static final int ArcSeekBar_arcSweepAngle=22;

    public static final int ArcSeekBar_arcThumbColor=23;

    public static final int ArcSeekBar_arcThumbRadius=24;

    public static final int ArcSeekBar_arcThumbRadiusEnlarges=25;

    public static final int ArcSeekBar_arcThumbStrokeWidth=26;

    public static final int ArcSeekBar_arcTickOffsetAngle=27;

    public static final int ArcSeekBar_arcTickPadding=28;

    public static final int ArcSeekBar_arcTickSplitAngle=29;

    public static final int ArcSeekBar_arcTickStrokeWidth=30;

    public static final int[] CircularSeekBar={
      0x7f030040, 0x7f03005f, 0x7f030106, 0x7f0301e2,
      0x7f030349, 0x7f0303df, 0x7f0303e2, 0x7f0303e3,
      0x7f0303fb, 0x7f0303fe, 0x7f03044e, 0x7f030478,
      0x7f0304e5, 0x7f0304eb, 0x7f030519
    };

    public static final int CircularSeekBar_arcColor=0;

    public static final int CircularSeekBar_arcWidth=1;

    public static final int CircularSeekBar_clockwise=2;

    public static final int CircularSeekBar_enabled=3;

    public static final int CircularSeekBar_max=4;

    public static final int CircularSeekBar_progress=5;

    public static final int CircularSeekBar_progressColor=6;

    public static final int CircularSeekBar_progressWidth=7;

    public static final int CircularSeekBar_rotation=8;

    public static final int CircularSeekBar_roundEdges=9;

    public static final int CircularSeekBar_startAngle=10;

    public static final int CircularSeekBar_sweepAngle=11;

    public static final int CircularSeekBar_thumb=12;

    public static final int CircularSeekBar_thumbOffset=13;

    public static final int CircularSeekBar_touchInside=14;

    public static final int[] CircularSeekBarStyle={
      0x7f0300f9
    };

    public static final int CircularSeekBarStyle_circularSeekBarStyle=0;

    public static final int[] UserLayout={
      0x7f0302fd, 0x7f03042f, 0x7f030456, 0x7f030460
    };

    public static final int UserLayout_lifetime=0;

    public static final int UserLayout_sides_gaps=1;

    public static final int UserLayout_start_animation_on_creation=2;

    public static final int UserLayout_states_colors=3;
  }

  public static final class xml {
    private xml() {}

    public static final int backup_rules=0x7f140000;

    public static final int data_extraction_rules=0x7f140001;
  }
}
