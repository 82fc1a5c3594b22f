package com.android.king.fileselector;

public final class R {

    private R() {}

    public static final class color {
        private color() {}

        public static final int file_blue = 2131099780;
    }

    public static final class drawable {
        private drawable() {}

        public static final int file_btn_white_bg = 2131231026;
        public static final int icon_back = 2131231050;
        public static final int icon_checked = 2131231051;
        public static final int icon_folder = 2131231055;
        public static final int icon_right = 2131231056;
        public static final int icon_uncheck = 2131231057;
        public static final int icon_unknow = 2131231058;
    }

    public static final class id {
        private id() {}

        public static final int btn_back_img = 2131296456;
        public static final int divider = 2131296569;
        public static final int icon_image = 2131296793;
        public static final int icon_text = 2131296795;
        public static final int iv_check = 2131296889;
        public static final int layoutGuide = 2131297084;
        public static final int listview = 2131297111;
        public static final int scrollView = 2131297562;
        public static final int text1 = 2131297697;
        public static final int text2 = 2131297698;
        public static final int toolbar = 2131297735;
        public static final int tv_empty = 2131297891;
        public static final int tv_right = 2131298094;
        public static final int tv_title = 2131298186;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_file_selector = 2131492928;
        public static final int item_file = 2131493155;
    }

    public static final class string {
        private string() {}

        public static final int file_select_cancel = 2131755465;
        public static final int file_select_error_tips = 2131755466;
        public static final int file_select_max_select = 2131755467;
        public static final int file_select_no_select = 2131755468;
        public static final int file_select_ok = 2131755469;
        public static final int file_select_storage = 2131755470;
        public static final int file_select_title = 2131755471;
    }
}
