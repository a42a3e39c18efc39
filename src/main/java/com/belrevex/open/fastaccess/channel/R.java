package com.belrevex.open.fastaccess.channel;

public final class R {

	public static final class layout {
		
		public static final int fastaccess_loginpage = 0x7f030001;

		public static final int fastaccess_notifypage = 0x7f030002;
	}

	public static final class id {
		public static final int fastaccess_RelativeLayoutY1 = 0x7f06000c;

		public static final int fastaccess_login_edit_account = 0x7f06000d;
		
		public static final int fastaccess_TextViewY1 = 0x7f06000e;
		
		public static final int fastaccess_RelativeLayoutY2 = 0x7f06000f;

		public static final int fastaccess_login_edit_pwd = 0x7f060010;
	
		public static final int fastaccess_TextViewY2 = 0x7f060011;
		
		// 登录
		public static final int fastaccess_login_btn_login = 0x7f060012;
	
		public static final int fastaccess_btn_access = 0x7f060013;
		
		// 复制账号
		public static final int fastaccess_btn_copy = 0x7f060014;
		
		// 关闭页面
		public static final int fastaccess_btn_close = 0x7f060015;
	}

}
