/*
 * Builds the menu screen shown at a table, from launch extras, small local text files and a chain
 * of synchronous HTTP lookups. onCreate loads three image panes, then fills shared string fields
 * with language codes, screen labels, the menu pattern and staff-call settings. onClick later
 * copies those fields into the extras of whichever screen it opens, so the lookups in onCreate
 * must finish first. Each language has a selected/unselected button pair, and visibility is
 * swapped to mark the current useLang. In staff mode a spinner lists the tables in use, refreshed
 * by a timer, and picking one rewrites the stored table and receipt files.
 */
package com.melrovan.second;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own click listener for every button and its own spinner listener, so onClick
 * tells sources apart by comparing the View reference with the fields.
 */
public class Melrovan20Menu extends Activity implements View.OnClickListener,AdapterView.OnItemSelectedListener {
	/**
	 * Three image panes loaded once in onCreate from the same image servlet, differing only in the
	 * imageType query value.
	 */
	WebView backWebView,bannerWebView,AdvWebView;

	ArrayAdapter  tableNosAdapter ;

	Button submitButton, submitButton2, OrderCheckButton, StaffCallButton,InfoInputButton;
	/**
	 * Each language slot has two buttons in the same place: the plain one is shown while that
	 * language is active, and the UnSelected one otherwise. Only the UnSelected button of a pair
	 * gets a click listener.
	 */
	Button foreignLang0Button,foreignLang1Button,foreignLang2Button,foreignLang3Button,foreignLang4Button;
	Button foreignLang0UnSelectedButton,foreignLang1UnSelectedButton,foreignLang2UnSelectedButton,foreignLang3UnSelectedButton,foreignLang4UnSelectedButton;
	TextView storeText,MenuPatternComText;

	/**
	 * Created only in staff mode; onDestroy cancels it when it is non-null.
	 */
	Timer timer = null;
	/**
	 * Created on the UI thread in onCreate so that refleshDisp can post work back to that thread
	 * from the Timer thread.
	 */
	Handler guiThreadHandler ;

    Melrovan00Util utilDroidOrder;
    Spinner tableNoSpinner;

	/**
	 * Session state shared by onCreate, the HTTP helpers and onClick. Most fields start empty so
	 * that equals checks need no null test. newUseStaffCall starts at "1", which hides the
	 * staff-call button unless notUseStaffCall replaces it. extensionCanselMsg is replaced only
	 * when the MENU labels include key 6.
	 */
	String
	DispId = "",
	storeId = "",
	storeName="",
	mbReceiptNo = "",
	tableNo = "",
	serverAddress= "",
	prjName = "",
	noDispTotal = "" ,
	newUseStaffCall = "1",
	thanksMsg = "",
	extensionCanselMsg = "ご利用ありがとうございます",
	ordered = "";

	/**
	 * Counts taps on InfoInputButton, and the fifth tap opens the login screen. The count lives
	 * only as long as this activity instance.
	 */
	int logInOpenCnt = 0;
	/**
	 * Comma-joined list of five language codes, either passed in as an extra or built by
	 * getBasicRegData. foreignLang0 to foreignLang4 hold its parts in order, and the code "0"
	 * marks a slot as unused.
	 */
	String foreignLanges ="";
	String foreignLang0 ="";
	String foreignLang1 ="";
	String foreignLang2 ="";
	String foreignLang3 ="";
	String foreignLang4 ="";
	String foreignLang0Name ="";
	String foreignLang1Name ="";
	String foreignLang2Name ="";
	String foreignLang3Name ="";
	String foreignLang4Name ="";
	String extensionDispFg = "";
	/**
	 * Rows from searchUseTables, each tab-separated, with the table number at index 0 and the
	 * receipt number at index 2 when present. Index i matches spinner position i.
	 */
	String[] tableNosArry = null;

	/**
	 * Language code sent to the label servlet. "0" means not chosen yet, and setLangButton
	 * replaces it with foreignLang0 or, in Japanese-only mode, with "1".
	 */
	String useLang ="";
	String useForeignlang ="";
	String useStaffMode = "";

	/**
	 * Filled by setUseLangToDisp from the HEADER and MENU replies and forwarded as extras to the
	 * next screen.
	 */
	String btnNameTable = "",btnNameBack = "",btnNameCart = "",btnNameOder = "";
	String strInTax = "", strYen ="",strCate ="";
	String strItemSum ="",strOrderDetail = "";
	String strGuideComment = "";

	/**
	 * Set from field 0 of the first record read by getMenuPatternTitle; the value "1" hides the
	 * second menu button.
	 */
	String MenuPatternId = "";

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu);
        View decorView = getWindow().getDecorView();
        // Hides the status and navigation bars. Any exception is ignored, so the screen still
        // opens without immersive mode.
        try {
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
            decorView.setSystemUiVisibility(uiOptions);
        }catch(Exception e) {
        }

		// Lets the synchronous HTTP calls in this class run on the UI thread; otherwise
		// StrictMode's default main-thread policy rejects network access.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
    	utilDroidOrder = new Melrovan00Util();
    	backWebView = findViewById(R.id.WVtop);
		bannerWebView = findViewById(R.id.WVBanner);
		AdvWebView = findViewById(R.id.WVadv);

        submitButton = findViewById(R.id.submit);
        submitButton2 = findViewById(R.id.submit2);
        OrderCheckButton = findViewById(R.id.BtnOrderCheck);
        StaffCallButton = findViewById(R.id.BtnStaffCall);
        InfoInputButton =  findViewById(R.id.BtnInfoInput);
        storeText = findViewById(R.id.storename);
        MenuPatternComText = findViewById(R.id.TxtComment);
        foreignLang0Button = findViewById(R.id.lang0);
        foreignLang1Button = findViewById(R.id.lang1);
        foreignLang2Button = findViewById(R.id.lang2);
        foreignLang3Button = findViewById(R.id.lang3);
        foreignLang4Button = findViewById(R.id.lang4);

        foreignLang0UnSelectedButton = findViewById(R.id.lang0Unselected);
        foreignLang1UnSelectedButton = findViewById(R.id.lang1Unselected);
        foreignLang2UnSelectedButton = findViewById(R.id.lang2Unselected);
        foreignLang3UnSelectedButton = findViewById(R.id.lang3Unselected);
        foreignLang4UnSelectedButton = findViewById(R.id.lang4Unselected);

        tableNoSpinner = findViewById(R.id.SpinnerTableNo);

        // Only the UnSelected buttons are wired here; submitButton2 gets its listener later, and
        // only when both menu buttons are shown.
        foreignLang0UnSelectedButton.setOnClickListener(this);
        foreignLang1UnSelectedButton.setOnClickListener(this);
        foreignLang2UnSelectedButton.setOnClickListener(this);
        foreignLang3UnSelectedButton.setOnClickListener(this);
        foreignLang4UnSelectedButton.setOnClickListener(this);

        setSubmitButtonListenner();
        setAccountButtonListenner();
        setStaffCallButtonListenner();
        setInfoInputButtonListenner();

        prjName = "";
        // Any read failure falls back to a fixed project name. prjName is passed to every HTTP
        // helper call below.
        try {
	       prjName = Melrovan00Util.file2str(this,"prjName.txt");
       }catch (Exception ex) {
    	   prjName = "tentekomai";
       }

    	// The screen expects a non-null extras bundle. storeId, storeName, serverAddress and
    	// noDispTotal get no default when missing, unlike the fields after them.
    	Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        storeId = bundle.getString("storeId");
        storeName = bundle.getString("storeName");
        serverAddress = bundle.getString("serverAddress");
        noDispTotal = bundle.getString("noDispTotal");
        DispId = bundle.getString("DispId");
        if (DispId ==null) DispId = "";
        ordered = bundle.getString("ordered");
        if (ordered ==null) ordered = "";
        useLang = bundle.getString("useLang");
        // A missing useLang becomes "0", meaning no language chosen yet. useStaffMode and
        // useForeignlang default to "0", which turns staff mode and foreign languages off.
        if (useLang ==null) useLang = "0";
        useStaffMode = bundle.getString("useStaffMode");
        if (useStaffMode ==null) useStaffMode = "0";
        useForeignlang = bundle.getString("useForeignlang");
        if (useForeignlang ==null) useForeignlang = "0";
        foreignLanges = bundle.getString("foreignLanges");
        if (foreignLanges ==null) foreignLanges = "";
        foreignLang0Name = bundle.getString("foreignLang0Name");
        if (foreignLang0Name ==null) foreignLang0Name = "";
        foreignLang1Name = bundle.getString("foreignLang1Name");
        if (foreignLang1Name ==null) foreignLang1Name = "";
        foreignLang2Name = bundle.getString("foreignLang2Name");
        if (foreignLang2Name ==null) foreignLang2Name = "";
        foreignLang3Name = bundle.getString("foreignLang3Name");
        if (foreignLang3Name ==null) foreignLang3Name = "";
        foreignLang4Name = bundle.getString("foreignLang4Name");
        if (foreignLang4Name ==null) foreignLang4Name = "";
        extensionDispFg = bundle.getString("extensionDispFg");
        if (extensionDispFg ==null) extensionDispFg = "";

		backWebView.setBackgroundColor(Color.BLACK);
		// All three panes use the same servlet and storeId; only imageType differs (TOP, BANER,
		// ADV).
		String url = "http://" + serverAddress + "/" + prjName +"/" + "TABLE_ORDER_IMAGE_2015_Servlet?storeId=" + storeId + "&imageType=TOP";
        backWebView.loadUrl(url);
        bannerWebView.setBackgroundColor(Color.BLACK);
        String url2 = "http://" + serverAddress + "/" + prjName + "/" + "TABLE_ORDER_IMAGE_2015_Servlet?storeId=" + storeId + "&imageType=BANER";
        bannerWebView.loadUrl(url2);
        AdvWebView.setBackgroundColor(Color.BLACK);
        String url3 = "http://" + serverAddress + "/" + prjName + "/" + "TABLE_ORDER_IMAGE_2015_Servlet?storeId=" + storeId + "&imageType=ADV";
        AdvWebView.loadUrl(url3);

        // With no list passed in, getBasicRegData fetches the codes from the server. Otherwise the
        // list must hold at least five comma-separated entries. For example, "1,2,3,0,0" gives
        // foreignLang0 "1" and leaves slots 3 and 4 unused.
        if (foreignLanges.equals("")) {
        	getBasicRegData();
        }else {
        	String[] arryLangs = foreignLanges.split(",");
        	foreignLang0 = arryLangs[0];
        	foreignLang1 = arryLangs[1];
        	foreignLang2 = arryLangs[2];
        	foreignLang3 = arryLangs[3];
        	foreignLang4 = arryLangs[4];
        }

		//テーブルNo------------------------
		tableNo ="";
		try {
			// On failure tableNo stays "", and both menu buttons then refuse to open the menu.
			tableNo =Melrovan00Util.file2str(this,"tableNo.txt");
		} catch (Exception e) {
			e.printStackTrace();
		}

		//レシートNo------------------------
		mbReceiptNo ="";
		try {
			mbReceiptNo = utilDroidOrder.file2str(this,"recieptNo.txt");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With no stored receipt number, tableExistCheck asks the POS for this table's receipt,
		// and the first comma field is saved to the file for later launches. An empty or failed
		// reply leaves mbReceiptNo empty, because "".split(",") yields one empty element.
		if (mbReceiptNo.equals("")) {
			String strTableRecieptNo = tableExistCheck();
    	    String arryTabble[] = strTableRecieptNo.split(",");
    	    mbReceiptNo = arryTabble[0];
    	    try {
				utilDroidOrder.str2file(this,mbReceiptNo,"recieptNo.txt");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		//-------------------------------------------
	    MenuPatternComText.setText("　");
		// getMenuPatternTitle also sets MenuPatternId, which the two-menu check below reads, so it
		// must run before that check. It also needs mbReceiptNo, which is resolved just above. The
		// title is prefixed with a full-width space.
		MenuPatternComText.setText("　" +getMenuPatternTitle());//メニュー種別タイトル取得,表示

		//言語選択ボタン
		setLangButton();

		// Runs the label lookup with the useLang that setLangButton settled on. In Japanese-only
		// mode this is the only label load, because setLangButton returns before making any
		// request.
		setUseLangToDisp(useLang);

    	// notUseStaffCall is always evaluated first and sets newUseStaffCall, which the next block
    	// reads. When the server flag is not "1" and the pattern is not "1", both menu buttons
    	// stay visible, with these fixed labels replacing the text setUseLangToDisp gave
    	// submitButton.
    	if ( notUseStaffCall() || MenuPatternId.equals("1")) {
    		submitButton2.setVisibility(View.INVISIBLE);
    	}else {
    		submitButton.setText("放題メニュー");
    		submitButton2.setText("通常メニュー");
    		submitButton2.setOnClickListener(this);
    	}

    	// If notUseStaffCall failed, newUseStaffCall keeps its default "1" and the call button
    	// stays hidden. Setting the listener again only replaces the one set earlier with the same
    	// listener.
    	if (newUseStaffCall.equals("1")) {
    		//呼出しボタン
    		StaffCallButton.setVisibility(View.INVISIBLE);
    	}else {
    		setStaffCallButtonListenner();
    	}

    	// When the launch extras set ordered to "1", shows thanksMsg from the MENU labels in a
    	// custom long toast raised 200 px from the bottom.
    	if (ordered.equals("1")) {
    		LayoutInflater inflater = this.getLayoutInflater();
    		View layout = inflater.inflate(R.layout.toast_layout, null);
    		Toast toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
    		toast.setView(layout);

    		TextView text = layout.findViewById(R.id.msgview);

    		text.setText(thanksMsg);

    		toast.setGravity(Gravity.BOTTOM, 0, 200); //表示形式を調整
    		toast.show();
    	}

    	// extensionDispFg "99" shows the cancellation text in the same kind of toast; without a
    	// MENU key 6 this is the built-in default.
    	if (extensionDispFg.equals("99")) {
    		LayoutInflater inflater = this.getLayoutInflater();
    		View layout = inflater.inflate(R.layout.toast_layout, null);
    		Toast toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
    		toast.setView(layout);

    		TextView text = layout.findViewById(R.id.msgview);

    		text.setText(extensionCanselMsg);
    		toast.setGravity(Gravity.BOTTOM, 0, 200); //表示形式を調整
    		toast.show();
    	}

    	// Must exist before the timer starts, because refleshDisp posts through it.
    	guiThreadHandler = new Handler();
    	// Staff mode fills the spinner with the tables in use now. The timer then refreshes the
    	// list first after 30 s (delay msec) and then every 60 s (period msec * 2). Outside staff
    	// mode the spinner is hidden.
    	if (useStaffMode.equals("1")) {
    		String tablesData = searchUseTables();
    		tableNosArry = tablesData.split(",");
    		setTableAdapter();
    		tableNoSpinner.setOnItemSelectedListener(this);

    		timer = new Timer();
    		long msec = 30*1000;
    		timer.schedule ( new refleshDisp(), msec ,  msec * 2);
    	}else {
    		tableNoSpinner.setVisibility(View.INVISIBLE);
    	}
    }

	/**
	 * Posts the store and current tableNo with state chkReceiptExist2, so tableNo must already be
	 * read. Returns the raw reply, whose first comma field callers treat as the receipt number.
	 * Any exception yields "", so callers see no receipt.
	 */
	private String tableExistCheck() {
    	String servletUrl = "http://" + serverAddress + "/pos/POS_E56_F_Servlet";
	    String response = "";
	    String dataGetState= "chkReceiptExist2";
	    String strParam = "";

	    strParam = "dataGetState=" + dataGetState + "&storeId=" + storeId;
	    strParam = strParam + "&tableNo=" + tableNo;
	    try {
	    	response = Melrovan00Util.http2strPost(servletUrl, strParam,prjName);

    	} catch (Exception e) {
    		response = "";
    	}
    	return response;
	}


	/**
	 * Rebuilds the adapter on every call, listing the first tab field of each row, then selects
	 * the row whose table number equals tableNo. If no row matches, setSelection is not called.
	 * For example, rows "5\tA\t901" and "7\tB\t902" with tableNo "7" list 5 and 7 and select index
	 * 1.
	 */
	private void setTableAdapter() {
		tableNosAdapter = new ArrayAdapter<String>(this, R.layout.melrovan_simple_spinner);
		for (int i = 0; i < tableNosArry.length; i++) {
			String[] arry = tableNosArry[i].split("\t");
			tableNosAdapter.add(arry[0]);
		}
		//テーブル一覧
		tableNoSpinner.setAdapter(tableNosAdapter);
		for (int i = 0; i < tableNosArry.length; i++) {
			String[] arry = tableNosArry[i].split("\t");
			if (tableNo.equals(arry[0])) {
				tableNoSpinner.setSelection(i);
				break;
			}
		}
	}

	/**
	 * GETs the list of tables in use with state TR; the reply is expected as comma-separated rows
	 * of tab-separated fields. On failure it shows an error dialog and returns "", which splits
	 * into a single empty row. Because the timer also calls this method, each failed refresh shows
	 * another dialog.
	 */
	private String searchUseTables() {
		//サーブレット経由で利用中テーブル一覧を取得。
    	String servletUrl = "http://" + serverAddress +"/POINT/SPODR_F_Servlet";
	    String dataGetState = "TR";
	    String getData = "?dataGetState=" + dataGetState + "&storeId=" + storeId;
	    String response = "";
	    servletUrl = servletUrl + getData;
    	try {
    		//テーブル利用状況の取得
			response = Melrovan00Util.http2strGet(servletUrl,prjName);
			return response;
		} catch (Exception e) {
			Melrovan00Util.showDialog(this, "エラー", "送信に失敗しました。 " + "\n" + "(Send Error)");
			return "";
		}
	}

	/**
	 * Makes two POSTs for the given language, HEADER first and then MENU, each caught on its own
	 * so one failure does not stop the other. Replies are records split on "|" with comma fields,
	 * where index 2 is the item key and index 3 is the text. For example, the HEADER record
	 * "a,b,1,Table" with tableNo 12 sets btnNameTable and shows "Table : 12".
	 */
	private void setUseLangToDisp(String useLang) {
		String Url = "http://" + serverAddress + "/tentekomai/" +"POS_M44_F_Servlet";
		String params = "languageNo=" +  useLang + "&dispId=HEADER";
		try {
			String WebRet = Melrovan00Util.http2strPost(Url, params,prjName);
			// An empty reply leaves every label as it was, so a language switch keeps the earlier
			// text.
			if (!WebRet.equals("")) {
			    String[] strData = WebRet.split("\\|");
			    for (int i = 0; i < strData.length; i++) {
			        String strData2[] = strData[i].split(",");
			        //添字2が項目キー、添字3が表示名
		            if (strData2[2].equals("1")) {//テーブルNo 1
		            	btnNameTable = strData2[3];
		            	//tableNo 表示
		            	storeText.setText(btnNameTable + " : " + tableNo);
		            }else if (strData2[2].equals("2")) {//戻る 2
		            	btnNameBack = strData2[3];
		            }else if (strData2[2].equals("3")) {//カート 3
		            	btnNameCart = strData2[3];
		            }else if (strData2[2].equals("4")) {//注文 4
		            	btnNameOder = strData2[3];
		            }else if (strData2[2].equals("5")) {//税込み表示 5
		            	strInTax = strData2[3];
		            }else if (strData2[2].equals("6")) {//円表示 6
		            	strYen = strData2[3];
		            }else if (strData2[2].equals("7")) {//分類名表示 7
		            	strCate = strData2[3];
		            }else if (strData2[2].equals("8")) {//合計表示 8
		            	strItemSum = strData2[3];
		            }else if (strData2[2].equals("9")) {//注文詳細表示 9
		            	strOrderDetail = strData2[3];
		            }else if (strData2[2].equals("10")) {//初回ガイドコメント表示 10
		            	strGuideComment = strData2[3];
		            }
			    }
			}
		} catch (Exception e) {
			Melrovan00Util.showDialog(this, "エラー", "送信に失敗しました。 " + "setUseLangToDisp");
		}

		// MENU keys 1 to 3 set button texts directly, and keys 4 and 6 set the two toast messages.
		// Any other key is ignored.
		params = "languageNo=" +  useLang +"&dispId=MENU" ;
		try {
			String WebRet = Melrovan00Util.http2strPost(Url, params,prjName);
			if (!WebRet.equals("")) {
			    String[] strData = WebRet.split("\\|");
			    for (int i = 0; i < strData.length; i++) {
			        String strData2[] = strData[i].split(",");
			        //添字2が項目キー、添字3が表示名
		            if (strData2[2].equals("1")) {//セットメニュー 1
		            	submitButton.setText(strData2[3]);
		            }else if (strData2[2].equals("2")) {//注文確認 2
		            	OrderCheckButton.setText(strData2[3]);
		            }else if (strData2[2].equals("3")) {//Staff呼出 3
		            	StaffCallButton.setText(strData2[3]);
		            }else if (strData2[2].equals("4")) {//Thanks 4
		            	thanksMsg = strData2[3];
		            }else if (strData2[2].equals("6")) {//延長取り消しメッセージ 6
		            	extensionCanselMsg = strData2[3];
		            }
			    }
			}
		} catch (Exception e) {
			Melrovan00Util.showDialog(this, "エラー", "送信に失敗しました。 " + "setUseLangToDisp２");
		}
	}

	/**
	 * Reads the store's basic settings as one comma record and takes the five language codes from
	 * positions 27, 25, 26, 78 and 79, rebuilding foreignLanges in that order. A first code of "0"
	 * becomes "1", so slot 0 is never marked unused here. On failure a dialog appears, codes not
	 * yet assigned stay empty, and foreignLanges keeps its old value.
	 */
	private void getBasicRegData() {
	    String Url = "http://" + serverAddress + "/tentekomai/" +"POS_M21_F_Servlet";
	    String params = "storeId=" + storeId;
	    String[] arrySnD;
	    String retStr = "";

	    try {
	    	retStr = Melrovan00Util.http2strPost(Url, params,prjName);
	    	arrySnD = retStr.split(",");
	    	foreignLang0 = arrySnD[27];
			if (foreignLang0.equals("0")) foreignLang0 = "1";//0 は 1 として扱う
			foreignLang1 = arrySnD[25];
			foreignLang2 = arrySnD[26];
			foreignLang3 = arrySnD[78];
			foreignLang4 = arrySnD[79];
			foreignLanges = foreignLang0 + "," + arrySnD[25] + "," + arrySnD[26] + "," +  arrySnD[78] + "," +  arrySnD[79];

		} catch (Exception e) {
			Melrovan00Util.showDialog(this, "エラー", "送信に失敗しました。getBasicRegData " );
		}
	}

	/**
	 * With useForeignlang "0", forces language "1", hides all ten language buttons and returns
	 * before any label request. Otherwise it settles useLang and loads the labels. Then, for each
	 * slot whose code is not "0", it sets both button texts, fetching the name only when none was
	 * passed in. It shows the selected button for the slot matching useLang and the unselected one
	 * for the others.
	 */
	private void setLangButton() {
		//使用言語制御 -----------------
		if (useForeignlang.equals("0")) {//日本語のみ
			useLang = "1";
			foreignLang0Button.setVisibility(View.INVISIBLE);
			foreignLang0UnSelectedButton.setVisibility(View.INVISIBLE);
			foreignLang1Button.setVisibility(View.INVISIBLE);
			foreignLang1UnSelectedButton.setVisibility(View.INVISIBLE);
			foreignLang2Button.setVisibility(View.INVISIBLE);
			foreignLang2UnSelectedButton.setVisibility(View.INVISIBLE);
			foreignLang3Button.setVisibility(View.INVISIBLE);
			foreignLang3UnSelectedButton.setVisibility(View.INVISIBLE);
			foreignLang4Button.setVisibility(View.INVISIBLE);
			foreignLang4UnSelectedButton.setVisibility(View.INVISIBLE);
			return;
		}else {
			// A useLang of "0" means nothing chosen, so the first configured language becomes the
			// default.
			if (!useLang.equals("0")) {
				setUseLangToDisp(useLang);
			}else {
				useLang = foreignLang0;
				setUseLangToDisp(useLang);
			}
		}

		// A code of "0" hides both buttons of a slot. A name passed in as an extra skips the
		// getLanguageTitle request.
		if (!foreignLang0.equals("0")) {
			if (foreignLang0Name.equals("")) {
				foreignLang0Name = getLanguageTitle(foreignLang0);
			}
			foreignLang0Button.setText(foreignLang0Name);
			foreignLang0UnSelectedButton.setText(foreignLang0Name);
			if (useLang.equals(foreignLang0)||useLang.equals("0")) {
				foreignLang0Button.setVisibility(View.VISIBLE);
				foreignLang0UnSelectedButton.setVisibility(View.INVISIBLE);
			}else {
				foreignLang0Button.setVisibility(View.INVISIBLE);
				foreignLang0UnSelectedButton.setVisibility(View.VISIBLE);
			}
		}else {
			foreignLang0Button.setVisibility(View.INVISIBLE);
			foreignLang0UnSelectedButton.setVisibility(View.INVISIBLE);
		}
		if (!foreignLang1.equals("0")) {
			if (foreignLang1Name.equals("")) {
				foreignLang1Name = getLanguageTitle(foreignLang1);
			}
			foreignLang1Button.setText(foreignLang1Name);
			foreignLang1UnSelectedButton.setText(foreignLang1Name);
			if (useLang.equals(foreignLang1)) {
				foreignLang1Button.setVisibility(View.VISIBLE);
				foreignLang1UnSelectedButton.setVisibility(View.INVISIBLE);
			}else {
				foreignLang1Button.setVisibility(View.INVISIBLE);
				foreignLang1UnSelectedButton.setVisibility(View.VISIBLE);
			}
		}else {
			foreignLang1Button.setVisibility(View.INVISIBLE);
			foreignLang1UnSelectedButton.setVisibility(View.INVISIBLE);
		}
		if (!foreignLang2.equals("0")) {
			if (foreignLang2Name.equals("")) {
				foreignLang2Name = getLanguageTitle(foreignLang2);
			}
			foreignLang2Button.setText(foreignLang2Name);
			foreignLang2UnSelectedButton.setText(foreignLang2Name);
			if (useLang.equals(foreignLang2)) {
				foreignLang2Button.setVisibility(View.VISIBLE);
				foreignLang2UnSelectedButton.setVisibility(View.INVISIBLE);
			}else {
				foreignLang2Button.setVisibility(View.INVISIBLE);
				foreignLang2UnSelectedButton.setVisibility(View.VISIBLE);
			}
		}else {
			foreignLang2Button.setVisibility(View.INVISIBLE);
			foreignLang2UnSelectedButton.setVisibility(View.INVISIBLE);
		}
		if (!foreignLang3.equals("0")) {
			if (foreignLang3Name.equals("")) {
				foreignLang3Name = getLanguageTitle(foreignLang3);
			}
			foreignLang3Button.setText(foreignLang3Name);
			foreignLang3UnSelectedButton.setText(foreignLang3Name);
			if (useLang.equals(foreignLang3)) {
				foreignLang3Button.setVisibility(View.VISIBLE);
				foreignLang3UnSelectedButton.setVisibility(View.INVISIBLE);
			}else {
				foreignLang3Button.setVisibility(View.INVISIBLE);
				foreignLang3UnSelectedButton.setVisibility(View.VISIBLE);
			}
		}else {
			foreignLang3Button.setVisibility(View.INVISIBLE);
			foreignLang3UnSelectedButton.setVisibility(View.INVISIBLE);
		}
		if (!foreignLang4.equals("0")) {
			if (foreignLang4Name.equals("")) {
				foreignLang4Name = getLanguageTitle(foreignLang4);
			}
			foreignLang4Button.setText(foreignLang4Name);
			foreignLang4UnSelectedButton.setText(foreignLang4Name);
			if (useLang.equals(foreignLang4)) {
				foreignLang4Button.setVisibility(View.VISIBLE);
				foreignLang4UnSelectedButton.setVisibility(View.INVISIBLE);
			}else {
				foreignLang4Button.setVisibility(View.INVISIBLE);
				foreignLang4UnSelectedButton.setVisibility(View.VISIBLE);
			}
		}else {
			foreignLang4Button.setVisibility(View.INVISIBLE);
			foreignLang4UnSelectedButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * POSTs the store and language code and returns comma field 2 of the reply as the display
	 * name. On any failure it shows a dialog and returns "", which leaves the button text blank.
	 */
	private String getLanguageTitle(String languageNo) {
	    String Url = "http://" + serverAddress + "/tentekomai/" +"POS_M43_F_Servlet";
		String params = "storeId=" + storeId + "&languageNo=" +  languageNo;
        String[] arrySnD;
        String Ret = "";
        String retStr = "";

        try {
        	retStr = Melrovan00Util.http2strPost(Url, params,prjName);
        	arrySnD = retStr.split(",");
			Ret = arrySnD[2];
		} catch (Exception e) {

		Melrovan00Util.showDialog(this, "エラー", "送信に失敗しました。 " + "getLanguageTitle");
		}
		return Ret;
	}

	/**
	 * Asks for the menu pattern of the current receipt and reads only the first "|" record. With
	 * nine or more comma fields, field 8 is returned and field 0 is stored. For example,
	 * "1,a,b,c,d,e,f,g,Lunch" returns "Lunch" and sets MenuPatternId to "1". A shorter record
	 * returns "" and leaves MenuPatternId unchanged.
	 */
	private String getMenuPatternTitle() {
		String Url = "http://" + serverAddress + "/tentekomai/" +"POS_M58_F_Servlet";
		String params = "storeId=" + storeId + "&mbReceiptNo=" +  mbReceiptNo;
	    String[] arrySnD;
	    String Ret = "";
	    String retStr = "";
	    String[] tmp ;
	    try {
	    	retStr = Melrovan00Util.http2strPost(Url, params,prjName);
	    	tmp = retStr.split("\\|");
	    	arrySnD = tmp[0].split(",");
	    	if (arrySnD.length >= 9) {
	    		Ret = arrySnD[8];
	    		MenuPatternId  = arrySnD[0];
	    	}
		} catch (Exception e) {

		Melrovan00Util.showDialog(this, "エラー", "送信に失敗しました。 " + "getMenuPatternTitle" + e.getMessage());
		}
		return Ret;
	}

    /**
     * Reads the store master record and returns true when field 27 is "1". As a side effect it
     * copies field 21 into newUseStaffCall for the staff-call check in onCreate. On failure it
     * shows a dialog and returns false, and newUseStaffCall keeps its earlier value.
     */
    private boolean notUseStaffCall() {
		String Url = "http://" + serverAddress + "/tentekomai/" +"POS_M01_F_Servlet";
		String params = "storeId=" +  storeId;
	    String[] arrySnD;
	    String retStr = "";
	    boolean notUse = false;

	    try {
	    	retStr = Melrovan00Util.http2strPost(Url, params ,prjName);
	    	arrySnD = retStr.split(",");
	    	notUse = arrySnD[27].equals("1");
	    	newUseStaffCall = arrySnD[21];
	    	return notUse;
	    } catch (Exception e) {
	    	Melrovan00Util.showDialog(this, "エラー", "送信に失敗しました。" + "notUseStaffCall " );
	    }
    	return notUse;
    }

	/**
	 * This setter and the three that follow register the activity as listener, so every tap lands
	 * in onClick.
	 */
	private void setSubmitButtonListenner() {
		submitButton.setOnClickListener(this);
	}

	/* Account情報取得ボタン*/
	private void setAccountButtonListenner() {
		OrderCheckButton.setOnClickListener(this);
	}

	/*　スタッフ呼出ボタン*/
	private void setStaffCallButtonListenner() {
		StaffCallButton.setOnClickListener(this);
	}

	/*　情報入力ボタン*/
	private void setInfoInputButtonListenner() {
		InfoInputButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		if((v == submitButton) || (v==submitButton2)) {
	    	// Without a table number the menu cannot open; the dialog is the only result.
	    	if (tableNo.equals("") ) {
	    		Melrovan00Util.showDialog(this, "NG", "テーブルNoが未入力です。");
	    		return;
	    	}
	    	// Asks whether the POS is open (state P with a fixed employeeId). A "NotOpen" reply or
	    	// any failure stops here with a dialog.
	    	String servletUrl = "http://" + serverAddress + "/tentekomai/" + "SPODR_F_Servlet";
		    String dataGetState = "P";
		    String getData = "?dataGetState=" + dataGetState + "&storeId=" + storeId;
		    getData = getData  + "&employeeId=OPENCHECK";
		    String responsePOS = "";
		    servletUrl = servletUrl + getData;
	    	try {
				responsePOS = Melrovan00Util.http2strGet(servletUrl,prjName);
				if (responsePOS.equals("NotOpen")) {
					Melrovan00Util.showDialog(this, "エラー","POSで開店処理を行ってください。" );
					return;
				}
			} catch (Exception e) {
				Melrovan00Util.showDialog(this, "エラー", "送信に失敗しました。 " );
				 return;
			}

		   // When mbReceiptNo is empty the menu buttons do nothing more, because the item list is
		   // opened only inside this block.
		   if (!mbReceiptNo.equals("") ) {
			    //mbReceiptNo が他で修正されていないかをチェック
			    String strParam = "?dataGetState=MRNCHECK&storeId=" + storeId + "&tableNo=" + tableNo + "&mbReceiptNo=" + mbReceiptNo;
		    	String responseString = "";
		    	String servletUrl2 = "http://" + serverAddress + "/pos/SPODR_F_Servlet";
		    	servletUrl2 = servletUrl2 + strParam;
		    	try {
		    		responseString = Melrovan00Util.http2strGet(servletUrl2,prjName);
				} catch (Exception e) {
					Melrovan00Util.showDialog(this, "エラー", "送信に失敗しました。 " );
					return;
				}
	    		if (!responseString.equals("OK")) {
	    			String strTableRecieptNo = tableExistCheck();
		    	    String arryTabble[] = strTableRecieptNo.split(",");
		    	    mbReceiptNo = arryTabble[0];
		    	    // When the table no longer has a receipt, both stored files are deleted, each
		    	    // in its own try so one failure does not skip the other, and the login screen
		    	    // replaces this one.
		    	    if (mbReceiptNo.equals("")) {
			    	    try {
							Melrovan00Util.fileDelete(this,"tableNo.txt");
			    	    } catch (Exception e) {
			    	    	e.printStackTrace();
			    	    }
			    	    try {
							Melrovan00Util.fileDelete(this,"recieptNo.txt");
			    	    } catch (Exception e) {
			    	    	e.printStackTrace();
			    	    }
			    	    intent = new Intent(this, Melrovan10Login.class);
						startActivity(intent);
						finish();
					    return;
		    	    } else {
		    	    	// A newly found receipt number replaces the stored one before the item
		    	    	// list opens.
		    	    	try {
							utilDroidOrder.str2file(this,mbReceiptNo,"recieptNo.txt");
						} catch (Exception e) {
							e.printStackTrace();
						}
		    	    }
	    		}
			    //両方　商品一覧へ
			   intent = new Intent(this, Melrovan40ItemList.class);
				// Extras carry the session values, the labels from setUseLangToDisp and the
				// language list with its names.
				intent.putExtra("storeId", storeId);
				intent.putExtra("storeName", storeName);
				intent.putExtra("serverAddress", serverAddress);
				intent.putExtra("noDispTotal", noDispTotal);
				intent.putExtra("useStaffMode", useStaffMode);
				intent.putExtra("useForeignlang", useForeignlang);
				intent.putExtra("useLang", useLang);
				intent.putExtra("btnNameTable", btnNameTable);
				intent.putExtra("btnNameBack", btnNameBack);
				intent.putExtra("btnNameCart", btnNameCart);
				intent.putExtra("btnNameOder", btnNameOder);
				intent.putExtra("strInTax", strInTax);
				intent.putExtra("strYen", strYen);
				intent.putExtra("strCate", strCate);
				intent.putExtra("strGuideComment", strGuideComment);
			    intent.putExtra("foreignLanges", foreignLanges);
				intent.putExtra("foreignLang0Name", foreignLang0Name);
				intent.putExtra("foreignLang1Name", foreignLang1Name);
				intent.putExtra("foreignLang2Name", foreignLang2Name);
				intent.putExtra("foreignLang3Name", foreignLang3Name);
				intent.putExtra("foreignLang4Name", foreignLang4Name);
				//どっちが押されたか通知
				if (v==submitButton2) {
					// standerdMenuPattern is "1" for the second menu button and "0" for the first.
					intent.putExtra("standerdMenuPattern", "1");
				}else {
					intent.putExtra("standerdMenuPattern", "0");
				}

				startActivity(intent);
				finish();
		   }
		}else if (v == OrderCheckButton) {
			// Opens the order list with DispId "CustCnt". Unlike the other two screens, this
			// intent also carries strItemSum, strOrderDetail and thanksMsg.
			intent = new Intent(this, Melrovan70OrderList.class);
			intent.putExtra("DispId", "CustCnt");
			intent.putExtra("storeId", storeId);
			intent.putExtra("storeName", storeName);
			intent.putExtra("serverAddress", serverAddress);
			intent.putExtra("noDispTotal", noDispTotal);
			intent.putExtra("useStaffMode", useStaffMode);
			intent.putExtra("useForeignlang", useForeignlang);
			intent.putExtra("useLang", useLang);
			intent.putExtra("btnNameTable", btnNameTable);
			intent.putExtra("btnNameBack", btnNameBack);
			intent.putExtra("btnNameCart", btnNameCart);
			intent.putExtra("btnNameOder", btnNameOder);
			intent.putExtra("strItemSum", strItemSum);
			intent.putExtra("strOrderDetail", strOrderDetail);
			intent.putExtra("thanksMsg", thanksMsg);
			intent.putExtra("strInTax", strInTax);
			intent.putExtra("strYen", strYen);
			intent.putExtra("strCate", strCate);
			intent.putExtra("strGuideComment", strGuideComment);
		    intent.putExtra("foreignLanges", foreignLanges);
    		intent.putExtra("foreignLang0Name", foreignLang0Name);
	       intent.putExtra("foreignLang1Name", foreignLang1Name);
	       intent.putExtra("foreignLang2Name", foreignLang2Name);
	       intent.putExtra("foreignLang3Name", foreignLang3Name);
	       intent.putExtra("foreignLang4Name", foreignLang4Name);
			startActivity(intent);
			finish();
		}else if (v == StaffCallButton) {
			 // The staff-call screen receives tableNo and DispId "Menu" along with the shared
			 // labels.
			 intent = new Intent(this, Melrovan80StaffCall.class);
			 intent.putExtra("tableNo", tableNo);
			 intent.putExtra("DispId", "Menu");
			 intent.putExtra("storeId", storeId);
			 intent.putExtra("storeName", storeName);
			 intent.putExtra("serverAddress", serverAddress);
			 intent.putExtra("noDispTotal", noDispTotal);
			 intent.putExtra("useStaffMode", useStaffMode);
			intent.putExtra("useForeignlang", useForeignlang);
			intent.putExtra("useLang", useLang);
			intent.putExtra("btnNameTable", btnNameTable);
			intent.putExtra("btnNameBack", btnNameBack);
			intent.putExtra("btnNameCart", btnNameCart);
			intent.putExtra("btnNameOder", btnNameOder);
			intent.putExtra("strInTax", strInTax);
			intent.putExtra("strYen", strYen);
			intent.putExtra("strCate", strCate);
			intent.putExtra("strGuideComment", strGuideComment);
		    intent.putExtra("foreignLanges", foreignLanges);
			intent.putExtra("foreignLang0Name", foreignLang0Name);
			intent.putExtra("foreignLang1Name", foreignLang1Name);
			intent.putExtra("foreignLang2Name", foreignLang2Name);
			intent.putExtra("foreignLang3Name", foreignLang3Name);
			intent.putExtra("foreignLang4Name", foreignLang4Name);
			startActivity(intent);
			finish();
	    } else if ( v== InfoInputButton){
	    	//5回押されたらログイン画面へ
	    	logInOpenCnt = logInOpenCnt + 1;
	    	// Only the fifth tap opens login, and the counter is never reset within this instance.
	    	if (logInOpenCnt == 5) {
	    		intent = new Intent(this, Melrovan10Login.class);
				intent.putExtra("DispId", "Menu");
				startActivity(intent);
				finish();
	    	}
	    } else if ( v== foreignLang0UnSelectedButton){
	    	// Each UnSelected handler sets useLang to its slot's code, reloads the labels, marks
	    	// its own pair as selected and turns every other configured slot back to unselected.
	    	// Only this handler checks slot 0's code; the other four reset slot 0 without checking
	    	// it. The language button texts themselves are not changed.
	    	useLang = foreignLang0;
	    	setUseLangToDisp(useLang);
	    	foreignLang0Button.setVisibility(View.VISIBLE);
			foreignLang0UnSelectedButton.setVisibility(View.INVISIBLE);
	    	if (!foreignLang1.equals("0")) {
				foreignLang1Button.setVisibility(View.INVISIBLE);
				foreignLang1UnSelectedButton.setVisibility(View.VISIBLE);
			}
			if (!foreignLang2.equals("0")) {
				foreignLang2Button.setVisibility(View.INVISIBLE);
				foreignLang2UnSelectedButton.setVisibility(View.VISIBLE);
			}
			if (!foreignLang3.equals("0")) {
				foreignLang3Button.setVisibility(View.INVISIBLE);
				foreignLang3UnSelectedButton.setVisibility(View.VISIBLE);
			}
			if (!foreignLang4.equals("0")) {
				foreignLang4Button.setVisibility(View.INVISIBLE);
				foreignLang4UnSelectedButton.setVisibility(View.VISIBLE);
			}
	    } else if ( v== foreignLang1UnSelectedButton){
	    	useLang = foreignLang1;
	    	setUseLangToDisp(useLang);
	    	foreignLang1Button.setVisibility(View.VISIBLE);
			foreignLang1UnSelectedButton.setVisibility(View.INVISIBLE);
			foreignLang0Button.setVisibility(View.INVISIBLE);
			foreignLang0UnSelectedButton.setVisibility(View.VISIBLE);
			if (!foreignLang2.equals("0")) {
				foreignLang2Button.setVisibility(View.INVISIBLE);
				foreignLang2UnSelectedButton.setVisibility(View.VISIBLE);
			}
			if (!foreignLang3.equals("0")) {
				foreignLang3Button.setVisibility(View.INVISIBLE);
				foreignLang3UnSelectedButton.setVisibility(View.VISIBLE);
			}
			if (!foreignLang4.equals("0")) {
				foreignLang4Button.setVisibility(View.INVISIBLE);
				foreignLang4UnSelectedButton.setVisibility(View.VISIBLE);
			}
	    } else if ( v== foreignLang2UnSelectedButton){
	    	useLang = foreignLang2;
	    	setUseLangToDisp(useLang);
	    	foreignLang2Button.setVisibility(View.VISIBLE);
			foreignLang2UnSelectedButton.setVisibility(View.INVISIBLE);
			foreignLang0Button.setVisibility(View.INVISIBLE);
			foreignLang0UnSelectedButton.setVisibility(View.VISIBLE);
			if (!foreignLang1.equals("0")) {
				foreignLang1Button.setVisibility(View.INVISIBLE);
				foreignLang1UnSelectedButton.setVisibility(View.VISIBLE);
			}
			if (!foreignLang3.equals("0")) {
				foreignLang3Button.setVisibility(View.INVISIBLE);
				foreignLang3UnSelectedButton.setVisibility(View.VISIBLE);
			}
			if (!foreignLang4.equals("0")) {
				foreignLang4Button.setVisibility(View.INVISIBLE);
				foreignLang4UnSelectedButton.setVisibility(View.VISIBLE);
			}
	    } else if ( v== foreignLang3UnSelectedButton){
	    	useLang = foreignLang3;
	    	setUseLangToDisp(useLang);
	    	foreignLang3Button.setVisibility(View.VISIBLE);
			foreignLang3UnSelectedButton.setVisibility(View.INVISIBLE);
			foreignLang0Button.setVisibility(View.INVISIBLE);
			foreignLang0UnSelectedButton.setVisibility(View.VISIBLE);
			if (!foreignLang1.equals("0")) {
				foreignLang1Button.setVisibility(View.INVISIBLE);
				foreignLang1UnSelectedButton.setVisibility(View.VISIBLE);
			}
			if (!foreignLang2.equals("0")) {
				foreignLang2Button.setVisibility(View.INVISIBLE);
				foreignLang2UnSelectedButton.setVisibility(View.VISIBLE);
			}
			if (!foreignLang4.equals("0")) {
				foreignLang4Button.setVisibility(View.INVISIBLE);
				foreignLang4UnSelectedButton.setVisibility(View.VISIBLE);
			}
	    } else if ( v== foreignLang4UnSelectedButton){
	    	useLang = foreignLang4;
	    	setUseLangToDisp(useLang);
			foreignLang4Button.setVisibility(View.VISIBLE);
			foreignLang4UnSelectedButton.setVisibility(View.INVISIBLE);
			foreignLang0Button.setVisibility(View.INVISIBLE);
			foreignLang0UnSelectedButton.setVisibility(View.VISIBLE);
			if (!foreignLang1.equals("0")) {
			   	foreignLang1Button.setVisibility(View.INVISIBLE);
				foreignLang1UnSelectedButton.setVisibility(View.VISIBLE);
			}
			if (!foreignLang2.equals("0")) {
				foreignLang2Button.setVisibility(View.INVISIBLE);
				foreignLang2UnSelectedButton.setVisibility(View.VISIBLE);
			}
			if (!foreignLang3.equals("0")) {
				foreignLang3Button.setVisibility(View.INVISIBLE);
				foreignLang3UnSelectedButton.setVisibility(View.VISIBLE);
			}
	    }
	}

	/**
	 * Takes the row at the selected position. Rows with fewer than three tab fields, such as the
	 * single empty row left by a failed searchUseTables, are ignored. Otherwise the row's table
	 * and receipt numbers become current, and ini.txt, tableNo.txt and recieptNo.txt are
	 * rewritten.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {

		 // 選択されたアイテムを取得します
        int nNo = parent.getSelectedItemPosition();
		String[] arry = tableNosArry[nNo].split("\t");
		if (arry.length < 3) return;//利用中テーブル一覧を取得できなかった場合
		tableNo = arry[0];
		mbReceiptNo = arry[2];
		// Uses the fixed Japanese label rather than btnNameTable.
		storeText.setText("テーブルNo : " + tableNo);
        try {
            // ini.txt must hold at least five comma fields. Fields 0 to 4 are kept, field 5
            // becomes the table number, field 6 is kept when present and later fields are dropped.
            // For example, "S,h,1,st,pw,3,X,Y" with table 8 becomes "S,h,1,st,pw,8,X". Any failure
            // in this step is silently ignored and also skips the file writes below.
            String tmp = utilDroidOrder.file2str(this, "ini.txt");
            String arryData[] = tmp.split(",");
            String iniStoreId = arryData[0];
            String iniServerAddress = arryData[1];
            String iniRealUseOK = arryData[2];
            String iniStaff = arryData[3];
            String iniPass = arryData[4];
            String saveDataString = "";
            saveDataString = iniStoreId + "," + iniServerAddress + "," + iniRealUseOK + "," + iniStaff + "," + iniPass + "," + tableNo
            		+ (arryData.length > 6 ? "," + arryData[6] : "");
            utilDroidOrder.str2file(this, saveDataString ,"ini.txt");

	       try {
	    	   // Each file is deleted and then rewritten; a failure at any point shows one dialog
	    	   // and skips the remaining writes.
	    	   utilDroidOrder.fileDelete(this,"tableNo.txt");
	    	   utilDroidOrder.fileDelete(this,"recieptNo.txt");
	       	   utilDroidOrder.str2file(this,tableNo,"tableNo.txt");
	       	   utilDroidOrder.str2file(this,mbReceiptNo,"recieptNo.txt");
	       } catch (Exception e) {
	       	Melrovan00Util.showDialog(this, "エラー", "テーブル番号の保存に失敗しました。 ");
	       }
	       } catch (Exception ex) {
	       }
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	/**
	 * Stops the staff-mode refresh so the task no longer posts work for this activity. The timer
	 * is null outside staff mode.
	 */
	@Override
	protected void onDestroy() {
		//スタッフモードの更新タイマーを止める
		if (timer != null) timer.cancel();
		super.onDestroy();
	}

	/**
	 * Runs on the Timer's background thread and only posts to guiThreadHandler. The network call
	 * and the adapter rebuild therefore run on the UI thread, like the first load. Each run
	 * replaces tableNosArry and the adapter, and setTableAdapter selects the current tableNo
	 * again.
	 */
	class refleshDisp extends TimerTask {
		@Override
		public void run() {
			guiThreadHandler.post( new Runnable() {
				public void run()  {
					String tablesData = searchUseTables();
		    		tableNosArry = tablesData.split(",");
		    		setTableAdapter();
				}
			});
		}
	}
}
