package kr.co.renlavel.otoplugble;

public final class R {

    private R() {
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;
        public static final int ic_launcher_round = 2131623938;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820574;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_OtoplugBleSample = 2131886664;

        private style() {
        }
    }

    public static final class color {
        public static final int black = 2131099683;
        public static final int purple_200 = 2131100265;
        public static final int purple_500 = 2131100266;
        public static final int purple_700 = 2131100267;
        public static final int teal_200 = 2131100280;
        public static final int teal_700 = 2131100281;
        public static final int white = 2131100285;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ic_launcher_background = 2131230883;
        public static final int ic_launcher_foreground = 2131230884;

        private drawable() {
        }
    }
}
