package com.beltetra.library;

public final class R {
    public static final class attr {
        public static final int alpha = 2130968627;
        public static final int autoPlayLoopView = 2130968644;
        public static final int drawLoopFocusFrame = 2130968906;
        public static final int gap = 2130969009;
        public static final int loopFocusFrameColor = 2130969011;
        public static final int loopFocusFrameLeft = 2130969012;
        public static final int loopFocusFrameRight = 2130969013;
        public static final int loopFocusFrameTop = 2130969014;
        public static final int loopFocusFrameBottom = 2130969015;
        public static final int loopFocusFrameWidth = 2130969016;
        public static final int loopFocusFrameHeight = 2130969017;
        public static final int loopVisibleItemCount = 2130969018;
        public static final int radius = 2130969019;
        public static final int selectedItemColor = 2130969020;
        public static final int showTips = 2130969380;
        public static final int src = 2130969391;
        public static final int textAutoFitSize = 2130969471;
        public static final int textSize = 2130969472;
        public static final int thetaOffset = 2130969608;
        public static final int viewMode = 2130969881;
    }
    public static final class color {
        public static final int colorPrimary = 2131099708;
        public static final int colorPrimaryDark = 2131099709;
        public static final int default_loopviewfocus = 2131099998;
        public static final int loop_default_selectedItemColor = 2131099999;
    }

    public static final class dimen {
        public static final int loopview_size = 2131165313;
        public static final int loopview_text_size = 2131165314;
        public static final int loopview_text_margin = 2131165315;
        public static final int loopview_item_margin = 2131165316;
        public static final int loopview_item_height = 2131165317;
        public static final int loopview_item_width = 2131165318;
        public static final int loopview_textview_padding = 2131165319;
        public static final int picker_min_width = 2131165681;
        public static final int picker_min_height = 2131165682;
        public static final int picker_text_margin = 2131165683;
        public static final int picker_text_size = 2131165684;
        public static final int picker_title_height = 2131165685;
        public static final int picker_button_width = 2131165686;
        public static final int picker_button_height = 2131165687;
        public static final int picker_page_left_margin = 2131165688;
        public static final int picker_dialog_left_margin = 2131165689;
        public static final int picker_dialog_width = 2131165690;
        public static final int picker_dialog_height = 2131165691;
        public static final int picker_cursor_width = 2131165692;
        public static final int picker_cursor_height = 2131165693;
        public static final int picker_cursor_margin = 2131165694;
        public static final int picker_text_padding = 2131165695;

    }

    public static final class drawable {
        public static final int loop_automatic_layer = 2131231211;
        public static final int loop_cursor = 2131231212;
        public static final int picker_dialog_buttono_bg = 2131231213;
        public static final int picker_dialog_buttont_bg = 2131231214;
        public static final int picker_dialog_cursor_left = 2131231215;
        public static final int picker_dialog_cursor_rignt = 2131231216;
        public static final int picker_text_bg = 2131231217;
        public static final int picker_title_bg = 2131231218;
        public static final int transparent = 2131231219;
        public static final int selected_picker_text_bg = 2131231220;
        public static final int picker_dialog_cursor = 2131231221;
        public static final int picker_dialog_button_bg = 2131231222;

    }

    public static final class id {
        public static final int action_cancel = 2131296296;
        public static final int action_confirm = 2131296297;
        public static final int action_container = 2131296298;
        public static final int action_divider = 2131296299;
        public static final int action_icon = 2131296300;
        public static final int action_layout = 2131296301;
        public static final int action_left = 2131296302;
        public static final int action_menu = 2131296303;
        public static final int action_next = 2131296304;
        public static final int action_ok = 2131296305;
        public static final int action_previous = 2131296306;
        public static final int action_right = 2131296307;
        public static final int action_text = 2131296308;
        public static final int action_title = 2131296309;
        public static final int actions_bar = 2131296310;
        public static final int add_button = 2131296311;
        public static final int adjust_height = 2131296312;
        public static final int adjust_width = 2131296313;
        public static final int alert_content = 2131296314;
        public static final int alert_title = 2131296315;
        public static final int align_bottom = 2131296316;
        public static final int align_left = 2131296317;
        public static final int align_right = 2131296318;
        public static final int align_top = 2131296319;
        public static final int all_items = 2131296320;
        public static final int always_show = 2131296321;
        public static final int anchor_view = 2131296322;
        public static final int animation_layer = 2131296323;
        public static final int app_bar = 2131296324;
        public static final int arc_layout = 2131296325;
        public static final int arrow_left = 2131296326;
        public static final int arrow_right = 2131296327;
        public static final int async_loader = 2131296328;
        public static final int auto_play = 2131296340;
        public static final int back_button = 2131296342;
        public static final int background_view = 2131296343;
        public static final int bottom_bar = 2131296349;
        public static final int bottom_layout = 2131296351;
        public static final int button_panel = 2131296389;
        public static final int center_view = 2131296426;
        public static final int content_layout = 2131296519;
        public static final int cursor_view = 2131296593;
        public static final int dialog_content = 2131296729;
        public static final int empty_view = 2131296797;
        public static final int end_cursor = 2131296800;
        public static final int end_text = 2131296801;
        public static final int left_cursor = 2131296996;
        public static final int left_text = 2131297001;
        public static final int loop_view = 2131297100;
        public static final int main_layout = 2131297107;
        public static final int message_text = 2131297108;
        public static final int picker_content = 2131297281;
        public static final int picker_dialog = 2131297283;
        public static final int picker_page = 2131297284;
        public static final int picker_text = 2131297285;
        public static final int right_cursor = 2131297502;
        public static final int right_layout = 2131297504;
        public static final int right_text = 2131297505;
        public static final int text_info = 2131297750;
        public static final int text_layout = 2131297751;
        public static final int text_left = 2131297752;
        public static final int text_right = 2131297753;
        public static final int text_title = 2131297754;
        public static final int text_value = 2131297755;
        public static final int text_view = 2131297756;
        public static final int tips_text = 2131297758;
        public static final int title_bar = 2131297759;
        public static final int title_layout = 2131297762;
        public static final int title_left = 2131297763;
        public static final int title_right = 2131297764;
        public static final int title_text = 2131297765;
        public static final int top_bar = 2131297772;
        public static final int top_layout = 2131297773;
        public static final int view_container = 2131297799;
        public static final int view_pager = 2131297805;
        public static final int wrap_content = 2131298095;
    }

    public static final class integer {
        public static final int loopview_text_maxlength = 2131361820;

    }

    public static final class layout {
        public static final int look_picker_content_clear_view = 2131492979;
        public static final int look_picker_dialog_view = 2131493154;
        public static final int look_pickerpage_layout = 2131493155;
        public static final int look_picker_text_info = 2131493156;
        public static final int look_picker_title_textview = 2131493157;
        public static final int look_picker_title_view = 2131493158;
        public static final int look_picker_item_view = 2131493159;
    }

    public static final class string {
        public static final int app_name = 2131820629;
        public static final int look_picker_title = 2131821476;
    }

    public static final class style {
        public static final int MyDialog = 2131886456;
        public static final int Theme_look_Translucent = 2131886457;
        public static final int Theme_look_Translucent_dt = 2131886458;
        public static final int Theme_look_dialog = 2131886459;

        public static final int Theme_look_loopview = 2131886460;
        public static final int picker_dialog_button_big_text = 2131886702;
        public static final int picker_dialog_dateformat_text = 2131886703;
    }

    public static final class styleable {
        public static final int AutoFitText_textAutoFitSize = 0;
        public static final int AutoFitText_thetaOffset = 1;
        public static final int AlphaItem_android_first = 0;
        public static final int AlphaItem_android_second = 1;
        public static final int AlphaItem_alpha = 2;
        public static final int LoopFocusFrame_loopFocusFrameColor = 0;
        public static final int LoopFocusFrame_loopFocusFrameLeft = 1;
        public static final int LoopFocusFrame_loopFocusFrameRight = 2;
        public static final int LoopFocusFrame_loopFocusFrameTop = 3;
        public static final int LoopFocusFrame_loopFocusFrameBottom = 4;
        public static final int LoopFocusFrame_loopFocusFrameWidth = 5;
        public static final int LoopFocusFrame_loopFocusFrameHeight = 6;
        public static final int LoopView_android_first = 0;
        public static final int LoopView_android_second = 1;
        public static final int LoopView_android_third = 2;
        public static final int LoopView_android_fourth = 3;
        public static final int LoopView_android_fifth = 4;
        public static final int LoopView_gap = 5;
        public static final int LoopView_loopVisibleItemCount = 6;
        public static final int LoopView_radius = 7;
        public static final int LoopView_selectedItemColor = 8;
        public static final int LoopView_viewMode = 9;
        public static final int LoopTextAppearance_android_first = 0;
        public static final int LoopTextAppearance_android_second = 1;
        public static final int LoopTextAppearance_android_third = 2;
        public static final int LoopTextAppearance_android_fourth = 3;
        public static final int LoopTextAppearance_android_fifth = 4;
        public static final int LoopTextAppearance_android_sixth = 5;
        public static final int LoopTextAppearance_android_seventh = 6;
        public static final int LoopTextAppearance_android_eighth = 7;
        public static final int LoopTextAppearance_android_ninth = 8;
        public static final int LoopTextAppearance_android_tenth = 9;
        public static final int LoopTextAppearance_android_eleventh = 10;
        public static final int LoopTextAppearance_android_twelfth = 11;
        public static final int PickViewTitle_android_first = 0;
        public static final int PickViewTitle_android_second = 1;
        public static final int PickView_autoPlayLoopView = 0;
        public static final int PickView_drawLoopFocusFrame = 1;
        public static final int PickView_src = 2;
        public static final int PickView_textSize = 3;

        public static final int[] AutoFitText = {
                attr.textAutoFitSize, attr.thetaOffset
        };
        public static final int[] AlphaItem = {
                16843173, 16843551, attr.alpha
        };
        public static final int[] LoopFocusFrame = {
                attr.loopFocusFrameColor, attr.loopFocusFrameLeft, attr.loopFocusFrameRight,
                attr.loopFocusFrameTop, attr.loopFocusFrameBottom,
                attr.loopFocusFrameWidth, attr.loopFocusFrameHeight
        };
        public static final int[] LoopView = {
                16844082, 16844083, 16844095, 16844143, 16844144,
                attr.gap, attr.loopVisibleItemCount, attr.radius,
                attr.selectedItemColor, attr.viewMode
        };
        public static final int[] LoopTextAppearance = {
                16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
                16843265, 16843275, 16844048, 16844049, 16844050, 16844051
        };
        public static final int[] PickViewTitle = {
                16843173, 16844052
        };
        public static final int[] PickView = {
                attr.autoPlayLoopView, attr.drawLoopFocusFrame, attr.src, attr.textSize
        };
    }
}
