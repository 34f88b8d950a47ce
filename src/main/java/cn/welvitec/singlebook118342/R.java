package cn.welvitec.singlebook118342;

public final class R {
    public static final class anim {
        public static final int dialog_style_xml_color = 0x7f040000;
    }
    public static final class array {
        // 每个参数的2个数组，一个是显示在备选列表框中的文字，一个是每个的配置值 
        public static final int theme = 0x7f070000;
        public static final int theme_value = 0x7f070001;
        public static final int fontsize = 0x7f070002;
        public static final int fontsize_value = 0x7f070003;
        public static final int margin = 0x7f070004;
        public static final int margin_value = 0x7f070005;
        public static final int fontstyle = 0x7f070006;
        public static final int fontstyle_value = 0x7f070007;
        public static final int fontname = 0x7f070008;
        public static final int fontname_value = 0x7f070009;
        public static final int textalign = 0x7f07000a;
        public static final int textalign_value = 0x7f07000b;
        public static final int pagespeed = 0x7f07000c;
        public static final int pagespeed_value = 0x7f07000d;
    }
    public static final class attr {
    	public static final int shelfBackground=0x7f010000;
		public static final int backgroundColor=0x7f010001;
		public static final int textColor=0x7f010002;
		public static final int testing=0x7f010003;
		public static final int refreshInterval=0x7f010004;
		public static final int backgroundTransparent=0x7f010006;
		public static final int isTesting=0x7f010007;
		
		public static final int textwidth=0x7f010008;
		public static final int typeface=0x7f010009;
		public static final int textSize=0x7f01000a;
		public static final int lineSpacingExtra=0x7f01000b;
		
	
		public static final int adType=0x7f010005;
		
		
		public static final int animationDuration=0x7f01000c;
		public static final int position=0x7f01000d;
		public static final int linearFlying=0x7f01000e;
		public static final int openedHandle=0x7f01000f;
		public static final int closedHandle=0x7f010010;
		public static final int transitionDrawable=0x7f010011;
		public static final int transitionDrawableLength=0x7f010012;
		public static final int transitionTextColorUp =0x7f010013;
		public static final int transitionTextColorDown=0x7f010014;
    }
    public static final class color {
    //颜色处理 
    public static final int color_night_bg=0x7f090000;
		public static final int color_night_font=0x7f090001;
		public static final int color_white=0x7f090002;
		public static final int color_black=0x7f090003;
		public static final int color_upline=0x7f090004;
		public static final int color_downline=0x7f090005;
		public static final int color_galleryBg=0x7f090006;
		public static final int color_selhomepage=0x7f090007;
		public static final int color_unselhomepage=0x7f090008;
		public static final int color_gray=0x7f090009;
		public static final int color_downloadword=0x7f09000a;
		public static final int color_downloadshadow=0x7f09000b;
		public static final int color_tabview_sel=0x7f09000c;
		public static final int color_tabview_unsel=0x7f09000d;
		public static final int color_tabview_yellow_sel=0x7f09000e;
		public static final int color_textview_hint=0x7f09000f;
		public static final int color_transpant_black=0x7f090010;
		public static final int color_devide_line=0x7f090011;
		public static final int color_line=0x7f090012;
		public static final int color_reg_red=0x7f090013;
		public static final int color_reg_yellow=0x7f090014;
		public static final int color_reg_gray=0x7f090015;
		public static final int color_title_gray=0x7f090016;
		public static final int color_title_red=0x7f090017;
		public static final int color_web=0x7f090018;
    }    
    public static final class drawable {
        public static final int default_cover=0x7f020009;
        public static final int footbg=0x7f02000b;
        public static final int gradient_background=0x7f02000d;
        public static final int gradient_listview=0x7f02000e;
        public static final int gradient_till=0x7f02000f;
        public static final int head_login=0x7f020010;
        public static final int welvitec_background=0x7f020011;
        public static final int welvitec_button_sel=0x7f020012;
        public static final int welvitec_button_unsel=0x7f020013;
        public static final int welvitec_down_01=0x7f020014;
        public static final int welvitec_down_02=0x7f020015;
        public static final int welvitec_draw_rectangle=0x7f020016;
        public static final int welvitec_nav_back=0x7f020017;
        public static final int welvitec_nav_back_f=0x7f020018;
        public static final int welvitec_normal_style=0x7f020019;
        public static final int welvitec_return_style=0x7f02001c;
        public static final int welvitec_sort_item=0x7f02001d;
        public static final int welvitec_tabhost_style=0x7f02001e;
        public static final int welvitec_title_bg=0x7f02001f;
        public static final int hongxiutianshu=0x7f020020;
        public static final int icon=0x7f020021;
        public static final int mark_manager=0x7f020027; 
        public static final int cartoon_add_bookmark=0x7f020001;
        public static final int cartoon_content=0x7f020002;
        public static final int cartoon_day=0x7f020003;
        public static final int cartoon_info=0x7f020004;
        public static final int cartoon_next=0x7f020005;
        public static final int cartoon_pre=0x7f020006;
        public static final int cartoon_setting=0x7f020007;
        public static final int cartoon_txt=0x7f020008;
        public static final int next_part=0x7f020029;
        public static final int pre_part=0x7f02002a;
        public static final int vote_icon=0x7f02005b;
        public static final int flower_icon=0x7f02000a;
        public static final int welvitec_note_unsel=0x7f02001b;
        public static final int welvitec_note_style=0x7f02001a;
        
        public static final int footbg_style=0x7f02000c;
        public static final int softkybg=0x7f02003b;
        public static final int line_brightness=0x7f020023;
        public static final int icon_brihgtness=0x7f020022;
        public static final int setting=0x7f020037;
        public static final int style_switch=0x7f02003c;
        
       	public static final int share_gray=0x7f020039;
	    public static final int share_background=0x7f020038;	
	    public static final int share_red=0x7f02003a;
	    public static final int publish=0x7f02002b;
	    public static final int markflag=0x7f020028;
	    public static final int rounded_corners_pop=0x7f020032;
	    public static final int rank_sel_center=0x7f02002c;
	    public static final int rank_sel_left=0x7f02002d;
	    public static final int rank_sel_right=0x7f02002e;
	    public static final int rank_unsel_center=0x7f02002f;
	    public static final int rank_unsel_left=0x7f020030;
	    public static final int rank_unsel_right=0x7f020031;
	    public static final int top_switcher_collapsed=0x7f020043;
	    public static final int top_switcher_collapsed_background=0x7f020044;
	    public static final int top_switcher_expanded=0x7f020046;
	    public static final int top_switcher_expanded_background=0x7f020047;
	    public static final int rounded_corners_view=0x7f020033;
	    public static final int rounded_edittext=0x7f020034;
	    public static final int rounded_edittext_focused=0x7f020035;
	    public static final int rounded_edittext_states=0x7f020036;
	    public static final int list_default_book=0x7f020024;
	    public static final int top_switcher_collapsed_focused=0x7f020045;
	    public static final int top_switcher_expanded_focused=0x7f020048;
	    
	    /*Theme*/
	    public static final int theme_bg_default=0x7f02003e;
	    public static final int theme_bg_bamboo=0x7f02003d;
	    public static final int theme_bg_ink=0x7f02003f;
	    public static final int theme_bg_pink=0x7f020041;
	    public static final int theme_bg_metal=0x7f020040;
	    public static final int title_bg=0x7f020042;
        
        public static final int load_bg=0x7f020025;
	    public static final int load_landscape_bg=0x7f020026;
	    
	    public static final int uyun_loading=0x7f020052;
	    public static final int uyun_loading_seek=0x7f020053;
	    public static final int uyun_progressbar=0x7f020058;
	    public static final int uyun_pre=0x7f020056;
	    public static final int uyun_pre_no=0x7f020057;
	    public static final int uyun_next=0x7f020054;
	    public static final int uyun_next_no=0x7f020055;
	    public static final int uyun_seek_bg=0x7f02005a;
	    public static final int uyun_seek=0x7f020059;
	    public static final int uyun_cancel=0x7f02004b;
	    public static final int uyun_jump=0x7f02004e;
	    public static final int uyun_jump_url=0x7f020051;
	    public static final int uyun_jump_apk=0x7f02004f;
	    public static final int uyun_jump_list=0x7f020050;
	    
	    public static final int back_pre=0x7f020000;
	    public static final int uyun_detail_bg=0x7f02004c;
	    public static final int uyun_baidu=0x7f020049;
	    public static final int uyun_banner_bg=0x7f02004a;
	    public static final int uyun_icon_default=0x7f02004d;
    }

    public static final class id {
        public static final int bottom=0x7f080005;
        public static final int exitButton=0x7f080010;
        public static final int left=0x7f080006;
        public static final int monospace=0x7f080003;
        public static final int normal=0x7f080000;
        public static final int regButton=0x7f08000f;
        public static final int right=0x7f080007;
        public static final int sans=0x7f080001;
        public static final int serif=0x7f080002;
        public static final int top=0x7f080004;
        public static final int textView1=0x7f080008;
        public static final int loginButton=0x7f08000e;
        public static final int accoutTextView=0x7f080011;
        public static final int panelHandle=0x7f080013;
        public static final int panelContent=0x7f080014;
        public static final int topPanel=0x7f080012;
        public static final int welvitec_coment_container=0x7f080017;
        public static final int welvitec_comment_publish=0x7f080016;
        public static final int welvitec_comment_text=0x7f080015;
        
        public static final int welvitec_list_homepage=0x7f080019;
        public static final int welvitec_draw_rectangle=0x7f08001a;
        public static final int welvitec_fill_icon=0x7f08001b;
   
        public static final int welvitec_book_icon=0x7f08001c;
        public static final int welvitec_book_textinfo=0x7f08001d;
        public static final int welvitec_book_name=0x7f08001e;
        public static final int welvitec_book_author=0x7f08001f;
        public static final int welvitec_category_page=0x7f080020;   
        public static final int welvitec_passage_name=0x7f080021;
        public static final int welvitec_passage_wordnum=0x7f080022; 
        public static final int welvitec_coment_item_comment=0x7f080025;
        public static final int welvitec_comment_item_tourist=0x7f080023;
        public static final int welvitec_comment_item_datetime=0x7f080024;
        public static final int welvitec_start_read=0x7f080033;
        public static final int welvitec_book_flower=0x7f080034;
        public static final int welvitec_book_vote=0x7f080035;
        public static final int welvitec_book_chapter=0x7f080037;
        public static final int welvitec_book_time=0x7f080038;
        public static final int welvitec_lv_bookList=0x7f080039;
        public static final int loadProgressBar=0x7f08003d;
        public static final int welvitec_summary_cover=0x7f08002e;
        public static final int welvitec_book_sort=0x7f08002f;
        public static final int welvitec_book_state=0x7f080030;
        public static final int welvitec_book_passage=0x7f080031;
        public static final int welvitec_book_update=0x7f080032;
        public static final int welvitec_title_textview=0x7f080041;
        public static final int welvitec_lv_Container=0x7f080042;
  
        public static final int TextViewTabContainer=0x7f080018;
        public static final int welvitec_ad_banner=0x7f080043;
        public static final int tv_progressBar=0x7f080044;
        public static final int WebView_Id=0x7f080045;
        
        public static final int novel_chapter_name=0x7f08000a;
        public static final int novel_datetime=0x7f08000b;
        public static final int novel_content=0x7f08000c;
        public static final int novel_progressbar=0x7f08000d;
         
        public static final int btn_LoadData=0x7f080009;
	    
        public static final int footer_btn=0x7f080047;
        
        public static final int userNameTextView=0x7f08002a;
        public static final int passwordTextView=0x7f08002c;
        public static final int userNameEditText=0x7f08002b;
        public static final int passwordEditText=0x7f08002d;
        public static final int registAccoutButton=0x7f080029;
        
        public static final int seekBar=0x7f080028;
        public static final int newpswEditText=0x7f080027;
        public static final int newpswTextView=0x7f080026;
        
       
        public static final int ListViewFooterContainer=0x7f080046;
        
        //TabHost 页面定义的id!!!
        public static final int  detail_content 		= 0x7f080036; // 记录每一个item显示的内容
        // 下面是推荐阅读定义的
        public static final int  welvitec_sort_textname 	= 0x7f08003a;       // 小说名字
        public static final int  welvitec_sort_textnum 	= 0x7f08003b;       // 小说绩点
        
        public static final int  splash 				= 0x7f08003c;  
        public static final int  loadTextView 			= 0x7f08003e;   
        
        public static final int  buttonregid 			= 0x7f08003f;
        public static final int  welvitec_backhome 		= 0x7f080040;      
        
        public static final int  btn_NoData_List            = 0x7f080057;
        public static final int LinearLayout01 = 0x7f080058;
        public static final int BtnOK = 0x7f080059;
        public static final int BtnCancel = 0x7f08005a;
        
        public static final int LinearLayoutContainer  = 0x7f08004c;
        
        public static final int clickTopId = 0x7f08004f;
        public static final int clickTopTxt = 0x7f080050;
        public static final int recommendReadId = 0x7f08004d;
        public static final int recommendReadTxt = 0x7f08004e;
        public static final int startReadId = 0x7f080048;
        
        public static final int bookmarkManagerId = 0x7f080049;
        public static final int loading_process_dialog_progressBar = 0x7f08004a;
        public static final int loading_process_dialog_textview = 0x7f08004b;
        public static final int sortId = 0x7f080051;
        public static final int sortTxt = 0x7f080052;
        
        public static final int recommendApplicationId = 0x7f080053;
        public static final int recommendApplicationTxt = 0x7f080054;
        public static final int latelyReadId = 0x7f080055;
        public static final int latelyReadTxt = 0x7f080056;
        public static final int uyun_appIcon = 0x7f08005b;
        public static final int uyun_progress_text = 0x7f08005c;
        public static final int uyun_notification = 0x7f08005d;
        public static final int uyun_title = 0x7f08005e;
        public static final int uyun_description = 0x7f08005f;
        public static final int uyun_progress_bar = 0x7f080060;
        public static final int download_progress = 0x7f080061;
        public static final int uyun_web_main = 0x7f080062;
        public static final int webView = 0x7f080063;
        public static final int uyun_loading_view = 0x7f080064;
        public static final int uyun_loading = 0x7f080065;
        public static final int uyun_loading_progress = 0x7f080066;
        public static final int uyun_pre = 0x7f080067;
        public static final int uyun_next = 0x7f080068;
        public static final int uyun_reflesh = 0x7f080069;
        public static final int uyun_cancel = 0x7f08006a;
        
        public static final int menu_main_group = 0x7f08006b;
        public static final int menu_about = 0x7f08006c;
        public static final int menu_bookmark_add = 0x7f08006d;
        public static final int menu_bookmark_catelog = 0x7f08006e;
        public static final int menu_light = 0x7f08006f;
        public static final int menu_daynight = 0x7f080070;
        public static final int menu_set = 0x7f080071;
        public static final int menu_next_chapter= 0x7f080072;
        public static final int menu_pre_chapter = 0x7f080073;
    }

    public static final class layout {
    	public static final int main = 0x7f030027;
    	public static final int welvitec_splash_layout = 0x7f030017;
        
        //TabHost###############################################################
        public static final int welvitec_category      = 0x7f030008; //分类页面
        public static final int welvitec_sort_item     = 0x7f030015; //小说简介
        public static final int welvitec_listview_layout = 0x7f030012;
        public static final int loading_animation     = 0x7f030025;
        public static final int welvitec_netsort_item = 0x7f030013; 
                   
        public static final int welvitec_web = 0x7f03001d;
        
        public static final int welvitec_view_layout 	   = 0x7f03001c;  
        public static final int welvitec_widget_body_layout = 0x7f03001e; // 主布局
        public static final int welvitec_view_body_layout = 0x7f03001b;
        
        public static final int welvitec_title_layout = 0x7f03001a;
        public static final int nodata_layout = 0x7f03002a;
        public static final int popupwindow = 0x7f03002b;
        public static final int networkfail = 0x7f030028;
        public static final int jsonfail = 0x7f03001f;
        public static final int welvitec_title_back = 0x7f030019;
        public static final int loginfail = 0x7f030026;
        public static final int welvitec_book_introduce_layout = 0x7f030006;
        public static final int welvitec_book_item = 0x7f030007;
        public static final int analyzedjsonfail = 0x7f030000;
        public static final int welvitec_dialog_bookmark=0x7f03000b;
        public static final int listview_chapter=0x7f030022;
        public static final int bookmark_item=0x7f030001;
        public static final int bookmarkfail=0x7f030002;
        public static final int listview_headerview_parent=0x7f030024;
        public static final int latelyfail=0x7f030020;
        public static final int welvitec_introduce=0x7f03000e;
        public static final int welvitec_lately_item=0x7f030010;
        public static final int welvitec_chapter_item=0x7f030009;
        public static final int welvitec_book_comment=0x7f030005;
        public static final int welvitec_none_layout=0x7f030014;
        public static final int listview_bookmark_footerview=0x7f030021;
        public static final int welvitec_comment_item=0x7f03000a;
        public static final int listview_footerview_parent=0x7f030023;
        public static final int welvitec_dialog_light=0x7f03000c;
        
        public static final int header_login_parent=0x7f030003;
        public static final int header_logout_parent=0x7f030004;
        public static final int welvitec_dialog_login=0x7f03000d;
        public static final int welvitec_telreg=0x7f030018;
        public static final int welvitec_introduce_note=0x7f03000f;
        
        public static final int welvitec_splash_landscape_layout = 0x7f030016;
        public static final int no_data_layout=0x7f030029;
        public static final int welvitec_listbook=0x7f030011;
        
        
        public static final int uyun_webview=0x7f03002e;
        public static final int uyun_download_notification = 0x7f03002c;
        public static final int uyun_web_progress = 0x7f03002d;
    }
    
    public static final class menu {
    	public static final int menu_main=0x7f0c0000;
    	public static final int menu_view=0x7f0c0001;
    }
    public static final class raw {
        public static final int bookid=0x7f060000;
        public static final int page=0x7f060001;
    }
    public static final class string {
        public static final int COMIC_NAME=0x7f0a0000;
        public static final int ABOUT=0x7f0a0001;
        public static final int PREF_VIEWSETTING=0x7f0a0002;
        public static final int PREF_THEME=0x7f0a0003;
        public static final int PREF_SAMMARY_THEME=0x7f0a0004;
        public static final int PREF_FONTSIZE=0x7f0a0005;
        public static final int PREF_SAMMARY_FONTSIZE=0x7f0a0006;
        public static final int PREF_MARGINS=0x7f0a0007;
        public static final int PREF_SAMMARY_MARGINS=0x7f0a0008;
        public static final int PREF_FONTSTYLE=0x7f0a0009;
        public static final int PREF_SAMMARY_FONTSTYLE=0x7f0a000a;
        public static final int PREF_FONTNAME=0x7f0a000b;
        public static final int PREF_SAMMARY_FONTNAME=0x7f0a000c;
        public static final int PREF_TEXTALIGN=0x7f0a000d;
        public static final int PREF_SAMMARY_TEXTALIGN=0x7f0a000e;
        public static final int PREF_PAGESPEED=0x7f0a000f;
        public static final int PREF_SAMMARY_PAGESPEED=0x7f0a0010;
        public static final int PREF_PAGE_SOUND=0x7f0a0013;
        public static final int PREF_PAGE_SOUND_ON=0x7f0a0011;
        public static final int PREF_PAGE_SOUND_OFF=0x7f0a0012;
        public static final int TYPE_0=0x7f0a0014;
        public static final int TYPE_1=0x7f0a0015;
        public static final int TYPE_2=0x7f0a0016;
        public static final int TYPE_3=0x7f0a0017;
        public static final int TYPE_4=0x7f0a0018;
        public static final int TYPE_5=0x7f0a0019;
        public static final int TYPE_6=0x7f0a001a;
        public static final int TYPE_7=0x7f0a001b;
        public static final int TYPE_8=0x7f0a001c;
        public static final int TYPE_9=0x7f0a001d;
        public static final int TEXT_START_READ=0x7f0a001e;
        public static final int TEXT_CHAPTER_LIST=0x7f0a001f;
        public static final int TEXT_GETMORE=0x7f0a0020;     
        public static final int TEXT_BOOKMARK_MANAGER=0x7f0a0021;
        public static final int TEXT_READLATELY=0x7f0a0022;
        public static final int TEXT_ACCOUNT_HINT=0x7f0a0023;
        public static final int TEXT_LOADING=0x7f0a0024;
        public static final int TEXT_MORECHAPTER=0x7f0a0025;
        public static final int TEXT_STARTREAD=0x7f0a0026;
        public static final int TEXT_LASTREAD=0x7f0a0027;
        public static final int TEXT_CLASSIC_READ=0x7f0a0028;
        public static final int TEXT_LOGIN=0x7f0a0029;
        public static final int TEXT_REG=0x7f0a002a;
        public static final int TEXT_SMS_NOTE=0x7f0a002b;
        public static final int TEXT_BOOKNAME=0x7f0a002c;
        public static final int TEXT_NODATA=0x7f0a002d;
        public static final int TEXT_CUSTOMER_INFO=0x7f0a002e;
        public static final int TEXT_REACH_HEAD=0x7f0a002f;
        public static final int TEXT_REACH_END=0x7f0a0030;
        public static final int TEXT_REGISTER_ACCOUT=0x7f0a0031;
        public static final int TEXT_INPUT_USERNAME=0x7f0a0032;
        public static final int TEXT_INPUT_PASSWORD=0x7f0a0033;
        public static final int TEXT_LIGHT=0x7f0a0034;
        public static final int TEXT_GET_SUCCESS=0x7f0a0035;
        public static final int TEXT_TELEPHONE=0x7f0a0036;
        public static final int BTN_EXIT=0x7f0a0037;
        public static final int BTN_DETERMINE=0x7f0a0038;
        public static final int BTN_CANCEL=0x7f0a0039;
        public static final int BTN_RETURN=0x7f0a003a;
        public static final int BTN_RETRY=0x7f0a003b;
        public static final int BTN_LOGIN=0x7f0a003c;
        public static final int MENU_ABOUT=0x7f0a003d;
        public static final int MENU_BOOKMARK_ADD=0x7f0a003e;
        public static final int MENU_CATALOG=0x7f0a003f;
        public static final int MENU_DAYNIGHT=0x7f0a0040;
        public static final int MENU_SET=0x7f0a0041;
        public static final int MENU_LIGHT=0x7f0a0042;
        public static final int MENU_NEXT_CHAPTER=0x7f0a0043;
        public static final int MENU_PRE_CHAPTER=0x7f0a0044;
        
        public static final int MENU_REGBUTTON=0x7f0a0045;
        public static final int MENU_LOGINBUTTON=0x7f0a0046;
        public static final int MENU_TELREG=0x7f0a0047;
        
        public static final int REG_CONTENT0=0x7f0a0048;
        public static final int REG_CONTENT1=0x7f0a0049;
        public static final int REG_CONTENT2=0x7f0a004a;
        public static final int REG_CONTENT3=0x7f0a004b;
        public static final int REG_CONTENT4=0x7f0a004c;
        public static final int REG_CONTENT5=0x7f0a004d;
        public static final int REG_CONTENT6=0x7f0a004e;
        
        public static final int WELVITEC_UPDATE_PASSAGE=0x7f0a004f;
        public static final int WELVITEC_VOTE=0x7f0a0050;
        public static final int WELVITEC_LOADING_NETWORK=0x7f0a0051;
        public static final int WELVITEC_LOGIN_NOTE=0x7f0a0052;
        public static final int WELVITEC_LOADING_NOVEL=0x7f0a0053;
        public static final int WELVITEC_MSG_TIPS=0x7f0a0054;
        public static final int WELVITEC_JSON_FAIL=0x7f0a0055;
        public static final int WELVITEC_NETWORK_FAIL=0x7f0a0056;
        public static final int WELVITEC_BOOKMARK_LIST=0x7f0a0057;
        public static final int WELVITEC_MENU_ITEM=0x7f0a0059;
        public static final int WELVITEC_MENU_READ=0x7f0a005a;
        public static final int WELVITEC_MENU_DELETE=0x7f0a005b;
        public static final int WELVITEC_REFLASH_BUTTON=0x7f0a0058;
        public static final int WELVITEC_BOOK_NAME=0x7f0a005c;
        public static final int WELVITEC_BOOK_TYPE=0x7f0a005d;
        public static final int WELVITEC_BOOK_AUTHOR=0x7f0a005e;
        public static final int WELVITEC_BOOK_STATE=0x7f0a005f;
        public static final int WELVITEC_BOOK_PASSAGE=0x7f0a0060;
        public static final int WELVITEC_BOOK_UPDATE=0x7f0a0061;
        public static final int WELVITEC_BOOK_COMPLETE=0x7f0a0062;
        public static final int WELVITEC_BOOK_SERIALIZE=0x7f0a0063;
        public static final int WELVITEC_NETWORK0=0x7f0a0064;
        public static final int WELVITEC_NETWORK1=0x7f0a0065;
        public static final int BOOKMARK_INPUT=0x7f0a0066;
        public static final int BOOKMARK_EXIST=0x7f0a0067;
        public static final int BOOKMARK_FAIL=0x7f0a0069;
        public static final int BOOKMARK_SUCCESS=0x7f0a0068;
        
        public static final int USERINFO_USERNAME=0x7f0a006a;
        public static final int USERINFO_PASSWORD=0x7f0a006b;
        public static final int USERINFO_INPUT_USERNAME=0x7f0a006c;
        public static final int USERINFO_INPUT_PASSWORD=0x7f0a006d;
       
        public static final int DIALOG_TITLE_LOGIN=0x7f0a006e;
        public static final int DIALOG_MESSAGE_DELETE=0x7f0a006f;
        public static final int DIALOG_MESSAGE_EXIT=0x7f0a0070;
        public static final int DIALOG_MESSAGE_YES=0x7f0a0071;
        public static final int DIALOG_MESSAGE_NO=0x7f0a0072;
        
        //TABHOST part!!!
        public static final int TABHOST_RECOMMEND_READ = 0x7f0a0073;
        public static final int TABHOST_CLICKTOP= 0x7f0a0074;
        public static final int TABHOST_SORT = 0x7f0a0075;
        public static final int TABHOST_RECOMMEND_APPLICATION = 0x7f0a0076;
        
        public static final int TOAST_URL_VALID                 = 0x7f0a0077;
        public static final int WELVITEC_ANALYZED_JSONFAIL       = 0x7f0a007d;
        public static final int WELVITEC_NODATA_LIST             = 0x7f0a007e;
        public static final int LIST_FOOTER_NODATA              = 0x7f0a007f;
        public static final int WELVITEC_BOOK_SHELF              = 0x7f0a0080;
        public static final int WELVITEC_RELOAD_LOGIN            = 0x7f0a007c; 
        
        public static final int WELVITEC_RELOAD                  = 0x7f0a007a;  
        public static final int WELVITEC_LOGIN_FAIL              = 0x7f0a007b;  
        public static final int WELVITEC_BOOKAUTHOR              = 0x7f0a0079;  
        public static final int WELVITEC_BOOK_WEB                = 0x7f0a0078;
        
        public static final int WELVITEC_MENU_INTRODUCE            = 0x7f0a0081;  
        public static final int WELVITEC_MENU_CHAPTER_LIST         = 0x7f0a0082;  
        public static final int WELVITEC_MENU_COMMENT              = 0x7f0a0083;  
        public static final int WELVITEC_FAVORATE                  = 0x7f0a0084;
        
        public static final int WELVITEC_DELETE_FAVORATE           = 0x7f0a0085;  
        public static final int WELVITEC_CLASSIC                   = 0x7f0a0086;  
        public static final int WELVITEC_BOOKTITLE_INTRODUCE       = 0x7f0a008b;
        public static final int WELVITEC_BOOK_CHAPTER              = 0x7f0a0088;
        
        public static final int WELVITEC_BOOK_BOOKMARK             = 0x7f0a0089;  
        public static final int WELVITEC_BOOK_COMMENT              = 0x7f0a008a;  
        public static final int WELVITEC_BOOK_INTRODUCE            = 0x7f0a0087;  
        public static final int WELVITEC_BOOK_CHAPTER_ORDER        = 0x7f0a008c;
        
        public static final int WELVITEC_BOOK_WORD                 = 0x7f0a008d;  
        public static final int WELVITEC_BOOK_READ                 = 0x7f0a008e;  
        public static final int WELVITEC_BOOK_FLOWER               = 0x7f0a008f;  
        public static final int WELVITEC_BOOK_VOTE                 = 0x7f0a0090;
        
        public static final int WELVITEC_BOOK_SERISE               = 0x7f0a0091;  
        public static final int WELVITEC_BOOK_COMPLEME             = 0x7f0a0092;  
        public static final int WELVITEC_TEXT_BOOK_INTRODUCE       = 0x7f0a0093;  
        public static final int WELVITEC_ADDGIFT                   = 0x7f0a0094;
        
        public static final int WELVITEC_BOOK_COMMENT_COTENT       = 0x7f0a0095;  
        public static final int WELVITEC_BOOK_PUBLISH              = 0x7f0a0096;  
        public static final int WELVITEC_DECLARE                   = 0x7f0a0097;  
        public static final int WELVITEC_BOOK_PUTOUT               = 0x7f0a0099;
        
        public static final int WELVITEC_LATELY_LIST               = 0x7f0a009a;  
        public static final int NICKNAME                          = 0x7f0a0098;  
        public static final int WELVITEC_ADDMARK                   = 0x7f0a00a0;  
        public static final int WELVITEC_BOOKCHAPTER               = 0x7f0a009b;
        
        public static final int WELVITEC_BOOKTIME                  = 0x7f0a009c;
        public static final int TEXT_ZHONG                        = 0x7f0a009d;  
        public static final int TEXT_CHAPTER_L                    = 0x7f0a009e;  
        public static final int TEXT_CHAPTER_R                    = 0x7f0a009f;
        
        public static final int WELVITEC_GETCHAPTER                = 0x7f0a00a1;  
        public static final int TEXTVIEW_REACH_HEAD               = 0x7f0a00a2;  
        public static final int TEXTVIEW_REACH_END                = 0x7f0a00a3; 
        public static final int TEXT_PREDICTED_FAIL               = 0x7f0a00a4;
        
        public static final int TEXT_PREDICTED_LOADING            = 0x7f0a00a5;  
        public static final int WELVITEC_MSG_READ_CONTENT          = 0x7f0a00a6;  
        public static final int TEXT_FLOW_HINT          = 0x7f0a00a7;
       
    }
    public static final class style {
            
        public static final int ButtonStyle        = 0x7f0b0004;
        public static final int ButtonSummaryStyle = 0x7f0b0003; 
        public static final int ButtonVoteStyle    = 0x7f0b0005;  
        public static final int normalButtonStyle  = 0x7f0b0007;
        public static final int FootBgStyle        = 0x7f0b0009;
        public static final int TitleTextStyle     = 0x7f0b0008;
        public static final int ButtonFlowerStyle  = 0x7f0b000b; 
        public static final int tabHostStyle       = 0x7f0b000a; 
        public static final int returnButtonStyle  = 0x7f0b0006;
        public static final int Theme_CustomDialogTheme  = 0x7f0b0001;
        public static final int Theme_NoTitle            = 0x7f0b0002;
        public static final int Theme_Fullscreen         = 0x7f0b0000;
    }
    
    public static final class xml {
        public static final int preferences = 0x7f050000;
    }
    public static final class styleable {
    	/*ShelvesView*/
    	public static final int[] ShelvesView={
    		R.attr.shelfBackground
    	};
    	public static final int ShelvesView_shelfBackground=0;
  
    	
    	public static final int[] com_wooboo_adlib_android_WoobooAdView={
    		R.attr.backgroundColor,
    		R.attr.textColor,
    		R.attr.testing,
    		R.attr.refreshInterval,
    		R.attr.adType
    		
    	};
    	public static final int com_wooboo_adlib_android_WoobooAdView_backgroundColor=0;
    	public static final int com_wooboo_adlib_android_WoobooAdView_textColor=1;
    	public static final int com_wooboo_adlib_android_WoobooAdView_testing=2;
    	public static final int com_wooboo_adlib_android_WoobooAdView_refreshInterval=3;
    	public static final int com_wooboo_adlib_android_WoobooAdView_adType=4;
    	
    	
    	public static final int[] CYTextView={
    		R.attr.textwidth,
    		R.attr.typeface,
    		R.attr.textSize,
    		R.attr.lineSpacingExtra
    	};
    	public static final int CYTextView_textwidth=0;
    	public static final int CYTextView_typeface=1;
    	public static final int CYTextView_textSize=2;
    	public static final int CYTextView_lineSpacingExtra=3;
    	
    	public static final int[] com_adwo_adsdk_AdwoAdView={
    		R.attr.isTesting};
    	public static final int com_adwo_adsdk_AdwoAdView_isTesting=0;
    	
    	public static final int[] com_baidu_AdView={
    		R.attr.backgroundTransparent};
    	public static final int com_baidu_AdView_backgroundTransparent=0;
    	
    	
    	/*Panel*/
    	public static final int[] Panel={
    		R.attr.animationDuration,
    		R.attr.position,
    		R.attr.linearFlying,
    		R.attr.openedHandle,
    		R.attr.closedHandle,
    		
    	};
    	public static final int Panel_animationDuration=0;
    	public static final int Panel_position=1;
    	public static final int Panel_linearFlying=2;
    	public static final int Panel_openedHandle=3;
    	public static final int Panel_closedHandle=4;
    	
    	/*SmoothButton*/
    	public static final int[] SmoothButton={
    		R.attr.transitionDrawable,
    		R.attr.transitionDrawableLength,
    		R.attr.transitionTextColorUp,
    		R.attr.transitionTextColorDown
    		
    	};
    	public static final int SmoothButton_transitionDrawable=0;
    	public static final int SmoothButton_transitionDrawableLength=1;
    	public static final int SmoothButton_transitionTextColorUp=2;
    	public static final int SmoothButton_transitionTextColorDown=3;
    	
    	public static final int[] Comic_Gallery = {
        android.R.attr.galleryItemBackground
    	};

    	public static final int Comic_Gallery_android_galleryItemBackground = 0;

    };
}
