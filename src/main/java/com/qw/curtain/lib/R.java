package com.qw.curtain.lib;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int alpha_in = 2130771985;
        public static final int alpha_out = 2130771986;

        private anim() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755165;

        private string() {
        }
    }

    public static final class style {
        public static final int TransparentDialog;
        public static final int dialogWindowAnim;

        static {
            TransparentDialog = 2131820972;
            dialogWindowAnim = 2131821110;
        }

        private style() {
        }
    }
}
