package com.melrovan.second;

/**
 * Wrapper class for compiled Android resources.
 */
public final class R {

	private R() {}

	/**
	 * Wrapper class for R.color resources.
	 */
	public static final class color {
		private color() {}

		public static int black = 2131034145;
		public static int ic_launcher_background = 2131034208;
		public static int purple_200 = 2131035059;
		public static int purple_500 = 2131035060;
		public static int purple_700 = 2131035061;
		public static int teal_200 = 2131035074;
		public static int teal_700 = 2131035075;
		public static int white = 2131035078;
	}

	/**
	 * Wrapper class for R.drawable resources.
	 */
	public static final class drawable {
		private drawable() {}

		public static int hantoumei = 2131165319;
		public static int ic_launcher_background = 2131165332;
		public static int ic_launcher_foreground = 2131165333;
		public static int icon = 2131165343;
		public static int icon2 = 2131165344;
		public static int line = 2131165345;
		public static int scrollbar_thumb = 2131165478;
		public static int scrollbar_track = 2131165479;
		public static int shape_button = 2131165480;
		public static int shape_button2 = 2131165481;
		public static int shape_button_selected = 2131165482;
		public static int shape_button_unselected = 2131165483;
	}

	/**
	 * Wrapper class for R.id resources.
	 */
	public static final class id {
		private id() {}

		public static int BtnInfoInput = 2131230723;
		public static int BtnOrderCheck = 2131230724;
		public static int BtnStaffCall = 2131230725;
		public static int CustInfoScrollView = 2131230727;
		public static int LLWifi_area = 2131230729;
		public static int LLWifi_area1 = 2131230730;
		public static int LLWifi_area2 = 2131230731;
		public static int LLWifi_area3 = 2131230732;
		public static int SpinnerMenuPattern = 2131230740;
		public static int SpinnerOpt1Arr = 2131230741;
		public static int SpinnerOpt2Arr = 2131230742;
		public static int SpinnerOpt3Arr = 2131230743;
		public static int SpinnerTableNo = 2131230744;
		public static int TxtComment = 2131230747;
		public static int TxtInputOpt1 = 2131230748;
		public static int TxtInputOpt2 = 2131230749;
		public static int TxtInputOpt3 = 2131230750;
		public static int TxtOpt1Value = 2131230751;
		public static int TxtOpt2Value = 2131230752;
		public static int TxtOpt3Value = 2131230753;
		public static int TxtSpinnerOpt1 = 2131230754;
		public static int TxtSpinnerOpt2 = 2131230755;
		public static int TxtSpinnerOpt3 = 2131230756;
		public static int Txtselect = 2131230757;
		public static int WVBanner = 2131230758;
		public static int WVCutegory = 2131230759;
		public static int WVItem = 2131230760;
		public static int WVOrderList = 2131230761;
		public static int WVShortBas = 2131230762;
		public static int WVadv = 2131230763;
		public static int WVtop = 2131230764;
		public static int allLayout = 2131230827;
		public static int amount = 2131230830;
		public static int amountWord = 2131230831;
		public static int back = 2131230847;
		public static int back2 = 2131230848;
		public static int brnk1 = 2131230861;
		public static int brnk157 = 2131230862;
		public static int brnk180 = 2131230863;
		public static int brnk182 = 2131230864;
		public static int brnk184 = 2131230865;
		public static int brnk193 = 2131230866;
		public static int brnk197 = 2131230867;
		public static int brnk204 = 2131230868;
		public static int btnExtentNo = 2131230869;
		public static int btnExtentYes = 2131230870;
		public static int call = 2131230873;
		public static int cateNameTxt = 2131230877;
		public static int chkNoTotal = 2131230888;
		public static int chkRealUseOK = 2131230889;
		public static int chkUseForeignlang = 2131230890;
		public static int chkUseStaff = 2131230891;
		public static int cnt = 2131230899;
		public static int comment = 2131230901;
		public static int dispTitleTxt = 2131230939;
		public static int dumytext0 = 2131230949;
		public static int dumytext1 = 2131230950;
		public static int extensionTxt = 2131230969;
		public static int fix = 2131230980;
		public static int iVhantoumei = 2131231006;
		public static int inputMsg = 2131231018;
		public static int inputMsg2 = 2131231019;
		public static int itemName = 2131231024;
		public static int itemsum = 2131231026;
		public static int lLBuckOrderButton = 2131231029;
		public static int lLFooter = 2131231030;
		public static int lLFooter2 = 2131231031;
		public static int lLHeader = 2131231032;
		public static int lLHeader2 = 2131231033;
		public static int lLHeaderLeft = 2131231034;
		public static int lLHeaderRight = 2131231035;
		public static int lLLine = 2131231036;
		public static int lLMain = 2131231037;
		public static int lLMainItemAmount = 2131231038;
		public static int lLMainItemPictuer = 2131231039;
		public static int lLMainItemPictuer271 = 2131231040;
		public static int lLMainLeft = 2131231041;
		public static int lLMainRiget = 2131231042;
		public static int lLMainRight = 2131231043;
		public static int lLNamed = 2131231044;
		public static int lLNamed178 = 2131231045;
		public static int lLOPT1INPUT = 2131231046;
		public static int lLOPT1SELECT = 2131231047;
		public static int lLOPT2INPUT = 2131231048;
		public static int lLOPT2SELECT = 2131231049;
		public static int lLOPT3INPUT = 2131231050;
		public static int lLOPT3SELECT = 2131231051;
		public static int lLRightHaif_1 = 2131231052;
		public static int lLRightHaif_2 = 2131231053;
		public static int lLRightHaif_3 = 2131231054;
		public static int lLSpnCall = 2131231055;
		public static int lLTotal = 2131231056;
		public static int lLbuckButton = 2131231057;
		public static int lang0 = 2131231059;
		public static int lang0Unselected = 2131231060;
		public static int lang1 = 2131231061;
		public static int lang1Unselected = 2131231062;
		public static int lang2 = 2131231063;
		public static int lang2Unselected = 2131231064;
		public static int lang3 = 2131231065;
		public static int lang3Unselected = 2131231066;
		public static int lang4 = 2131231067;
		public static int lang4Unselected = 2131231068;
		public static int limitMin = 2131231073;
		public static int linearLayout1 = 2131231077;
		public static int linearLayout114 = 2131231078;
		public static int linearLayout118 = 2131231079;
		public static int linearLayout135 = 2131231080;
		public static int linearLayout55 = 2131231081;
		public static int linearLayout64 = 2131231082;
		public static int linearLayout74 = 2131231083;
		public static int linearLayout91 = 2131231084;
		public static int linearLayout94 = 2131231085;
		public static int linearLayoutButtonArea = 2131231086;
		public static int linearLayoutLeft = 2131231087;
		public static int linearLayoutMain = 2131231088;
		public static int linearLayoutRight = 2131231089;
		public static int linearLayoutStoreTableArea = 2131231090;
		public static int minus = 2131231123;
		public static int msgview = 2131231131;
		public static int pass = 2131231211;
		public static int plus = 2131231218;
		public static int price = 2131231223;
		public static int projectName = 2131231226;
		public static int restTimeMsg = 2131231232;
		public static int send = 2131231264;
		public static int serverAddress = 2131231265;
		public static int sprComment = 2131231285;
		public static int staffCd = 2131231293;
		public static int store = 2131231303;
		public static int storename = 2131231304;
		public static int submit = 2131231307;
		public static int submit2 = 2131231308;
		public static int tableName = 2131231312;
		public static int tableNo = 2131231313;
		public static int taxInPrice = 2131231329;
		public static int textGuide = 2131231333;
		public static int textView1 = 2131231338;
		public static int textView151 = 2131231339;
		public static int textView2 = 2131231340;
		public static int textView23 = 2131231341;
		public static int textView3 = 2131231342;
		public static int textView58 = 2131231343;
		public static int total = 2131231361;
		public static int update = 2131231378;
		public static int widget = 2131231392;
		public static int widget116 = 2131231393;
		public static int widget118 = 2131231394;
		public static int widget120 = 2131231395;
		public static int widget130 = 2131231396;
		public static int widget131 = 2131231397;
		public static int widget138 = 2131231398;
		public static int widget141 = 2131231399;
		public static int widget149 = 2131231400;
		public static int widget173 = 2131231401;
		public static int widget191 = 2131231402;
		public static int widget224 = 2131231403;
		public static int widget237 = 2131231404;
		public static int widget243 = 2131231405;
		public static int widget256 = 2131231406;
		public static int widget260 = 2131231407;
		public static int widget274 = 2131231408;
		public static int widget291 = 2131231409;
		public static int widget295 = 2131231410;
		public static int widget31 = 2131231411;
		public static int widget315 = 2131231412;
		public static int widget32 = 2131231413;
		public static int widget323 = 2131231414;
		public static int widget347 = 2131231415;
		public static int widget355 = 2131231416;
		public static int widget360 = 2131231417;
		public static int widget37 = 2131231418;
		public static int widget371 = 2131231419;
		public static int widget38 = 2131231420;
		public static int widget40 = 2131231421;
		public static int widget410 = 2131231422;
		public static int widget42 = 2131231423;
		public static int widget423 = 2131231424;
		public static int widget444 = 2131231425;
		public static int widget456 = 2131231426;
		public static int widget467 = 2131231427;
		public static int widget479 = 2131231428;
		public static int widget491 = 2131231429;
		public static int widget502 = 2131231430;
		public static int widget513 = 2131231431;
		public static int widget524 = 2131231432;
		public static int widget535 = 2131231433;
		public static int widget560 = 2131231434;
		public static int widget57 = 2131231435;
		public static int widget580 = 2131231436;
		public static int widget76 = 2131231437;
		public static int widget96 = 2131231438;
	}

	/**
	 * Wrapper class for R.layout resources.
	 */
	public static final class layout {
		private layout() {}

		public static int amountinput = 2131427356;
		public static int melrovan_simple_spinner = 2131427357;
		public static int inputcustinfo = 2131427376;
		public static int itemlist = 2131427377;
		public static int login = 2131427378;
		public static int menu = 2131427404;
		public static int orderlist = 2131427443;
		public static int sendorder = 2131427447;
		public static int setup = 2131427448;
		public static int staffcall = 2131427449;
		public static int toast_layout = 2131427451;
	}

	/**
	 * Wrapper class for R.mipmap resources.
	 */
	public static final class mipmap {
		private mipmap() {}

		public static int ic_launcher = 2131558400;
		public static int ic_launcher_foreground = 2131558401;
		public static int ic_launcher_round = 2131558402;
	}

	/**
	 * Wrapper class for R.string resources.
	 */
	public static final class string {
		private string() {}

		public static int app_name = 2131689500;
	}

	/**
	 * Wrapper class for R.style resources.
	 */
	public static final class style {
		private style() {}

		public static int Theme_MelrovanTableOrder2026 = 2131755687;
	}

	/**
	 * Wrapper class for R.xml resources.
	 */
	public static final class xml {
		private xml() {}

		public static int backup_rules = 2131886080;
		public static int data_extraction_rules = 2131886081;
	}
}
