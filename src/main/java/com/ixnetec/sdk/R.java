package com.ixnetec.sdk;

public final class R {


    public static final class style {
        /** Wxgzs弹窗 */
        public static final int ThemeIxnetecDialog = com.ixnetec.sdkaar.R.style.ThemeIxnetecDialog;
    }
    public static final class layout {
        /** Wxgzs弹窗 */
        public static final int activity_ixnetec_custom_dialog = com.ixnetec.sdkaar.R.layout.activity_ixnetec_custom_dialog;
    }
    public static final class id {
        /** 弹窗左按钮 */
        public static final int btn_left = com.ixnetec.sdkaar.R.id.btn_left;
        public static final int btn_midline = com.ixnetec.sdkaar.R.id.btn_midline;
        public static final int btn_right = com.ixnetec.sdkaar.R.id.btn_right;
        /** 加载gif */
        public static final int gif_pic = com.ixnetec.sdkaar.R.id.gif_pic;
        /** 图片 */
        public static final int iv_pic = com.ixnetec.sdkaar.R.id.iv_pic;
        /** 内容容器 */
        public static final int ll_content = com.ixnetec.sdkaar.R.id.ll_content;
        public static final int text = com.ixnetec.sdkaar.R.id.text;
    }
}
