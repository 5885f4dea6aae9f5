package cn.brilelix.cloudOA;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int black474747=0x7f040001;
        public static final int font_color_bbbbbb=0x7f040002;
        public static final int gray=0x7f040000;
    }
    public static final class dimen {
        public static final int font_sp_10=0x7f050001;
        public static final int font_sp_11=0x7f050002;
        public static final int font_sp_12=0x7f050003;
        public static final int font_sp_13=0x7f050004;
        public static final int font_sp_14=0x7f050005;
        public static final int font_sp_15=0x7f050006;
        public static final int font_sp_16=0x7f050007;
        public static final int font_sp_17=0x7f050008;
        public static final int font_sp_18=0x7f050009;
        public static final int font_sp_19=0x7f05000a;
        public static final int font_sp_20=0x7f05000b;
        public static final int font_sp_21=0x7f05000c;
        public static final int font_sp_22=0x7f05000d;
        public static final int font_sp_23=0x7f05000e;
        public static final int font_sp_24=0x7f05000f;
        public static final int font_sp_25=0x7f050010;
        public static final int font_sp_26=0x7f050011;
        public static final int font_sp_27=0x7f050012;
        public static final int font_sp_28=0x7f050013;
        public static final int font_sp_29=0x7f050014;
        public static final int font_sp_30=0x7f050015;
        public static final int font_sp_31=0x7f050016;
        public static final int font_sp_32=0x7f050017;
        public static final int font_sp_9=0x7f050000;
        public static final int groupSize=0x7f050018;
    }
    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int channelgallery_bg=0x7f020001;
        public static final int controlbar_backward_enable=0x7f020002;
        public static final int controlbar_forward_enable=0x7f020003;
        public static final int controlbar_homepage=0x7f020004;
        public static final int defalult_pg_loading=0x7f020005;
        public static final int e_shadow=0x7f020006;
        public static final int earth=0x7f020007;
        public static final int home=0x7f020008;
        public static final int ic_menu_clear_playlist=0x7f020009;
        public static final int ic_menu_close_clear_cancel=0x7f02000a;
        public static final int ic_menu_delete=0x7f02000b;
        public static final int ic_menu_home=0x7f02000c;
        public static final int ic_menu_manage=0x7f02000d;
        public static final int ic_menu_more=0x7f02000e;
        public static final int ic_menu_refresh=0x7f02000f;
        public static final int icon=0x7f020010;
        public static final int loading_overly=0x7f020011;
        public static final int menu_bookmark_sync_sync=0x7f020012;
        public static final int netstate_icon=0x7f020013;
        public static final int night_defalult_pg_loading=0x7f020014;
        public static final int pencil=0x7f020015;
        public static final int progress=0x7f020016;
        public static final int progress_horizontal=0x7f020017;
        public static final int progressbar=0x7f020018;
        public static final int progressbar_overly=0x7f020019;
        public static final int refresh=0x7f02001a;
        public static final int settings=0x7f02001b;
        public static final int welcome=0x7f02001c;
        public static final int white=0x7f02001d;
    }
    public static final class id {
        public static final int fullLoadingPageProBar=0x7f060007;
        public static final int fullLoadingShadow=0x7f060008;
        public static final int fullLoading_appname=0x7f060009;
        public static final int fullLoading_text=0x7f06000a;
        public static final int fullscreen_loading=0x7f060006;
        public static final int layout=0x7f060000;
        public static final int layout_loadingfailed=0x7f060012;
        public static final int load_data_failed=0x7f06000c;
        public static final int loadfailed_layout=0x7f06000b;
        public static final int loading=0x7f060002;
        public static final int main=0x7f060014;
        public static final int msg_error=0x7f060004;
        public static final int msg_error_img=0x7f060003;
        public static final int net_state_text=0x7f06000e;
        public static final int net_state_text2=0x7f06000f;
        public static final int net_state_text3=0x7f060010;
        public static final int netstate_icon=0x7f06000d;
        public static final int set_net_button=0x7f060011;
        public static final int textView2=0x7f060013;
        public static final int web_progressbar=0x7f060005;
        public static final int webview=0x7f060001;
    }
    public static final class integer {
        public static final int isDebug=0x7f070000;
    }
    public static final class layout {
        public static final int base=0x7f030000;
        public static final int error=0x7f030001;
        public static final int loadfailed_layout=0x7f030002;
        public static final int loadfailed_widget=0x7f030003;
        public static final int loading_view=0x7f030004;
        public static final int main=0x7f030005;
        public static final int welcome=0x7f030006;
    }
    public static final class string {
        /**  应用Url地址
         */
        public static final int app_login_url=0x7f080000;
        public static final int app_name=0x7f080001;
        public static final int btnNo=0x7f080016;
        public static final int btnOk=0x7f080014;
        public static final int btnUpdate=0x7f080015;
        public static final int btnYes=0x7f080018;
        public static final int clearCacheOk=0x7f080022;
        public static final int clearFileOk=0x7f080021;
        public static final int clickToLoadAgain=0x7f08000c;
        public static final int curVer=0x7f080019;
        public static final int downloading=0x7f08001f;
        public static final int eng_name=0x7f080002;
        public static final int fileSavePath=0x7f080009;
        public static final int indexUrl=0x7f080007;
        public static final int isExit=0x7f080017;
        public static final int isNeedUpdate=0x7f08001d;
        public static final int loginUrl=0x7f080008;
        public static final int menuDelCache=0x7f080026;
        public static final int menuDelDownFile=0x7f080027;
        public static final int menuExit=0x7f080025;
        public static final int menuHome=0x7f080023;
        public static final int menuRefresh=0x7f080024;
        public static final int menuSetting=0x7f080028;
        public static final int netWorkStrCloseStr=0x7f08000a;
        public static final int networkNotAvailable=0x7f08000d;
        public static final int setNetWorkStr=0x7f08000b;
        public static final int unitCodeNotAllowNull=0x7f080011;
        public static final int noNeedUpdate=0x7f08001e;
        public static final int noNetwork=0x7f080010;
        public static final int noUpdate=0x7f08001a;
        public static final int oaUrlIsNull=0x7f08000e;
        public static final int oaNotCreate=0x7f08000f;
        public static final int packageName=0x7f080006;
        public static final int setUrlDialogTitle=0x7f080012;
        public static final int tipTitle=0x7f080013;
        public static final int update=0x7f08001b;
        public static final int updateFileSaveName=0x7f080005;
        public static final int updateServer=0x7f080003;
        public static final int updateVerFileName=0x7f080004;
        public static final int wait=0x7f080020;
        public static final int yesUpdate=0x7f08001c;
    }
}
