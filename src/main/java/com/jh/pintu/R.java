package com.jh.pintu;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int icon=0x7f020002;
        public static final int icon1=0x7f020003;
        public static final int icon2=0x7f020004;
        public static final int icon3=0x7f020005;
        public static final int icon4=0x7f020006;
        public static final int icon5=0x7f020007;
        public static final int icon6=0x7f020008;
    }
    public static final class id {
        public static final int gameViewTest=0x7f050008;
        public static final int gameexit=0x7f050002;
        public static final int gamestart=0x7f050001;
        public static final int gridview=0x7f050009;
        public static final int height=0x7f050006;
        public static final int help=0x7f050007;
        public static final int ib=0x7f05000a;
        public static final int middle=0x7f050005;
        public static final int root=0x7f050003;
        public static final int simple=0x7f050004;
        public static final int textView1=0x7f050000;
    }
    public static final class layout {
        public static final int game_main_activity=0x7f030000;
        public static final int pt_game=0x7f030001;
        public static final int pt_image_list_activity=0x7f030002;
        public static final int view_adapter_list=0x7f030003;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
        public static final int is_exit=0x7f040003;
        public static final int title=0x7f040002;
    }
}
