/*
 * Shows a table's order history for the current store: labels come from intent extras and a
 * language lookup, a banner and the order list are server pages shown in two WebViews, and the
 * total is fetched and computed separately unless noDispTotal is "1". onCreate makes its network
 * calls one after another, and each URL needs serverAddress, prjName and tableNo to be set first.
 * The back and breakdown buttons share onClick: back rebuilds the extras for the menu screen,
 * while breakdown toggles listViewType and reloads the list. Page scripts call back through the
 * andjs bridge to start a reorder or to replace the total text.
 */
package com.melrovan.second;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;

/**
 * The activity is its own click listener, so onClick tells the two buttons apart by comparing
 * references.
 */
public class Melrovan70OrderList extends Activity implements View.OnClickListener{

	Melrovan00Util utilDroidOrder;

	TextView dispTitleText;

	/**
	 * Stays "" when the intent carries no DispId, so the total request never sends the literal
	 * text null.
	 */
	String DispId="";
	String storeId="";
	String storeName="";

	String employeeId ="";
	String employeename ="";

	// 以下ファイルから読み込むもの
	String tableNo ="";

	//　配置定数
	String serverAddress ="";
	/**
	 * Read from prjName.txt, falling back to tentekomai; it forms the path of the image servlet
	 * URLs and is passed to every Melrovan00Util HTTP call.
	 */
	String prjName ="";

	// マスタ情報
	String noDispTotal="";
	String useLang="";
	String useForeignlang="";
	String useStaffMode="";
	String btnNameTable="";
	String btnNameBack="";
	String btnNameCart="";
	String btnNameOder="";
	String strInTax="";
	String strYen="";
	String strCate="";
	String strItemSum="";
	String strOrderDetail="";
	String thanksMsg="";

	TextView tableNameText;
	TextView totalText;
	WebView bannerWebView;
	WebView OrderWebView;
	Button backButton,itemSumButton;

	/**
	 * Holds 1 or 2 and is toggled by the breakdown button; it is added to the order list URL only
	 * after the first toggle.
	 */
	int listViewType = 1;

	/**
	 * Set to "1" by the previous screen when an order was just placed, which triggers the thanks
	 * toast at the end of onCreate.
	 */
	String ordered ="";

	String foreignLanges ="";
	String foreignLang0Name="";
	String foreignLang1Name="";
	String foreignLang2Name="";
	String foreignLang3Name="";
	String foreignLang4Name="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState);

		setContentView(R.layout.orderlist);

		utilDroidOrder = new Melrovan00Util();

		//******************************************************
		// hide navigation bar
		//******************************************************
		View decorView = getWindow().getDecorView();   
		try{
			decorView.setSystemUiVisibility(   
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					|View.SYSTEM_UI_FLAG_FULLSCREEN
					|View.SYSTEM_UI_FLAG_IMMERSIVE);
		}catch(Exception e){
			// とりあえず無視
		}

		// permitAll lifts the thread policy checks for this thread, so the HTTP calls in
		// setUseLangToDisp and setTotalPrice can return their data while onCreate runs on the main
		// thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);


		//******************************************************
		// layOut id set
		//******************************************************

		dispTitleText = findViewById(R.id.dispTitleTxt);
		tableNameText = findViewById(R.id.tableName);
		totalText = findViewById(R.id.total);
		backButton = findViewById(R.id.back);
		itemSumButton = findViewById(R.id.itemsum);
		bannerWebView = findViewById(R.id.WVBanner);
		bannerWebView.setBackgroundColor(Color.BLACK);
		OrderWebView=findViewById(R.id.WVOrderList);
		OrderWebView.setBackgroundColor(Color.BLACK);
		// JavaScript must be enabled for the order page to reach the andjs bridge registered
		// below, which holds this activity as its context.
		OrderWebView.getSettings().setJavaScriptEnabled(true);
		final JsObject jsObj = new JsObject(this);
		OrderWebView.addJavascriptInterface(jsObj, "andjs");

		//******************************************************
		// prjNameSet
		//******************************************************
		prjName ="";
		try{
			prjName = Melrovan00Util.file2str(this,"prjName.txt");
		}
		catch (Exception e) {
			// A missing or unreadable prjName.txt falls back to this name instead of aborting
			// onCreate.
			prjName ="tentekomai";
		}

		//******************************************************
		// bundle from intent set
		//******************************************************

		Bundle extras = getIntent().getExtras();
		// DispId
		if((DispId= extras.getString("DispId"))==null){
			// DispId is later concatenated into the total request, where a null would otherwise be
			// sent as the text null.
			DispId="";
		}
		storeId = extras.getString("storeId");
		storeName = extras.getString("storeName");

		useLang=extras.getString("useLang");	
		useForeignlang=extras.getString("useForeignlang");
		useStaffMode=extras.getString("useStaffMode");	

		//******************************************************
		// file read
		//******************************************************

		tableNo = "";
		try {
			// If the read fails, tableNo stays "", so the table label shows no number and every
			// request carries an empty tableNo.
			tableNo = Melrovan00Util.file2str(this, "tableNo.txt");
		} catch (Exception e1) {
			e1.printStackTrace();
		}



		// serverAddress must be set before setUseLangToDisp runs below, because every URL is built
		// from it.
		serverAddress = extras.getString("serverAddress");
		noDispTotal = extras.getString("noDispTotal");

		btnNameTable = extras.getString("btnNameTable");
		btnNameBack = extras.getString("btnNameBack");
		backButton.setText(btnNameBack);
		btnNameCart = extras.getString("btnNameCart");
		btnNameOder = extras.getString("btnNameOder");
		strInTax=extras.getString("strInTax");
		strYen=extras.getString("strYen");
		strCate=extras.getString("strCate");
		strItemSum=extras.getString("strItemSum");
		strOrderDetail=extras.getString("strOrderDetail");

		itemSumButton.setText(strItemSum);
		thanksMsg=extras.getString("thanksMsg");
		ordered = extras.getString("ordered");
		// This guard keeps the equals call at the toast check from throwing when the intent has no
		// ordered extra.
		if (ordered==null){
			ordered = "";
		}

		foreignLanges = extras.getString("foreignLanges");
		foreignLang0Name=extras.getString("foreignLang0Name");
		foreignLang1Name=extras.getString("foreignLang1Name");
		foreignLang2Name=extras.getString("foreignLang2Name");
		foreignLang3Name=extras.getString("foreignLang3Name");
		foreignLang4Name=extras.getString("foreignLang4Name");

		//******************************************************
		// read layOut master
		//******************************************************					
		setUseLangToDisp(useLang);		

		//**********************************************
		// バナー画像貼り付け
		//**********************************************

		String url = "http://" + serverAddress + "/"+ prjName +"/TABLE_ORDER_IMAGE_2015_Servlet?"
				+ "storeId=" + storeId
				+ "&" + "imageType=BANER";			
		// The banner loads in its WebView without waiting, while the label and total requests in
		// onCreate return their data before the next step runs.
		bannerWebView.loadUrl(url);
		tableNameText.setText(btnNameTable+" : "+tableNo);


		// Any value other than "1" shows the total, and the request always asks for view 1,
		// whatever the listViewType field holds.
		if (!noDispTotal.equals("1")){
			setTotalPrice(1);				
		}

		//**********************************************
		// 注文一覧貼り付け
		//**********************************************
		url = "http://" + serverAddress + "/"+ prjName +"/TABLE_ORDER_IMAGE_2015_Servlet?"
				+ "storeId=" + storeId
				+ "&" + "imageType=ORDERLIST"
				+ "&" + "tableNo=" + tableNo
				+ "&" + "useLang=" + useLang
				+ "&" + "strInTax=" + strInTax
				+ "&" + "strYen=" + strYen
				;	

		// This first load sends no listViewType, so the server picks the view until the breakdown
		// button is pressed.
		OrderWebView.loadUrl(url);	


		setBackButtonListenner();
		setItemSumButtonListenner();
		
		// トースト表示　注文完了時のみ
		if (ordered.equals("1")){
			//注文完了しました.....
			
			// トーストの生成
			View toastView = getLayoutInflater().inflate(R.layout.toast_layout, null);
			// The text is left empty because the custom view set next carries the message.
			Toast toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
            toast.setView(toastView);
            
            // トーストの制御
            TextView msgView = toastView.findViewById(R.id.msgview);
            msgView.setText(thanksMsg);

            // トーストの表示
            toast.setGravity(Gravity.BOTTOM, 0, 200);// トーストの位置調整　画面下方
            toast.show();
			
		}			
		
		
	}	
	
	//***************************************
	// 言語設定　：　使用言語に従って画面表示
	//***************************************
	private void setUseLangToDisp(String useLang) {
		// The language labels come from a fixed tentekomai path rather than prjName, and prjName
		// is only passed on to http2strPost.
		String url = "http://" + serverAddress + "/tentekomai" +"/POS_M44_F_Servlet";
		String posMsg = "languageNo="+useLang
				+ "&" + "dispId="+"ORDERLIST"
				;
		String getData;
		String[] splitedData = null;
		String[] splitedDataB = null;


		try {
			getData = utilDroidOrder.http2strPost(url,posMsg,prjName);

			// An empty response keeps the layout's own title and shows no error.
			if (getData.equals("")){
				
			} else {
				
				// Records are split on "|" and fields on ","; a record whose field 2 is "1" sets
				// the title to field 3, so "a,b,1,Orders" sets the title to Orders.
				splitedDataB = getData.split("\\|");

					for (int count = 0; count < splitedDataB.length; count++) {
						splitedData = splitedDataB[count].split(",");
						// A record with fewer than three fields throws here, and the catch shows
						// the error dialog while keeping any title set by an earlier record.
						if (splitedData[2].equals("1")) {
							dispTitleText.setText(splitedData[3]);
						}
					}
			}
			
		} catch (Exception e) {
			//　初期表示ができないこと

			utilDroidOrder.showDialog(this, "エラー", "送信に失敗しました。 ");
			// The return only leaves this method, so onCreate goes on and the screen still loads
			// with the default labels.
			return;
		} finally {}
	}

	//***********************************
	//戻るボタンのボタン動作リスナー動作設定
	//***********************************
	private void setBackButtonListenner() {
		backButton.setOnClickListener(this);
	}
	
	//***********************************
	// 内訳ボタンのボタン動作リスナー動作設定
	//***********************************
	private void setItemSumButtonListenner() {
		itemSumButton.setOnClickListener(this);
	}


	//*******************************************
	// 合計金額の表示
	//*******************************************		
	private void setTotalPrice(int listViewType) {
		// Groups thousands with no decimals, so 1234567 becomes "1,234,567".
		DecimalFormat formatter = new DecimalFormat("###,###"); 
		
		String balance;

		int price=0;
		int amount=0;

		int splitedFigure1 =0;
		int splitedFigure2 =0;
		int splitedFigure3 =0;
		int splitedFigure4 =0;
		
		String getData = "";

		//******************************************************
		// 送信と取得　
		//******************************************************						
		String url = "http://" + serverAddress + "/tentekomai" +"/SPODR_F_Servlet";

		// Starts with "?" because it is added directly to the servlet URL for a GET request,
		// unlike the POST bodies used elsewhere.
		String posMsg= "?" + "dataGetState=MD2"
				+ "&" + "storeId=" + storeId
				+ "&" + "DispId="+ DispId
				+ "&" + "tableNo=" + tableNo
				+ "&" + "listViewType=" + listViewType;
				
		
		String totalSplitedData[] = null;
		String[] splitedData = null;


		try {
			getData = utilDroidOrder.http2strGet(url + posMsg,prjName);			
			// The response needs at least three "|" segments: segment 0 is ignored, segment 1
			// holds price, amount and two subtotals, and segment 2 holds two rates with a flag in
			// its middle field.
			totalSplitedData = getData.split("\\|");
			
				splitedData = totalSplitedData[1].split(",");
				
				// Any field that is not an integer throws NumberFormatException, and the catch
				// turns it into the error dialog, leaving totalText unchanged.
				price=Integer.parseInt(splitedData[0]);
				amount=Integer.parseInt(splitedData[1]);	
				splitedFigure1=Integer.parseInt(splitedData[2]);	
				splitedFigure2=Integer.parseInt(splitedData[3]);	

				
				splitedData = totalSplitedData[2].split(",");
				splitedFigure3=Integer.parseInt(splitedData[0]);	
				splitedFigure4=Integer.parseInt(splitedData[2]);	
				
				int strFlg=0;

				balance = "";
				strFlg=Integer.parseInt(splitedData[1]);
				
				// A flag above 1 rebuilds the total from the two subtotals plus a percentage of
				// each; any other flag shows the server's price as it is.
				if (strFlg >1){
					// 金額ごとに税率を掛けて合計を算出
					int tax_calc2 = splitedFigure3 * splitedFigure1 /100;
					// Integer division truncates each tax, so 8 * 333 / 100 gives 26.
					int tax_calc3 = splitedFigure4 * splitedFigure2 /100;			
					// With subtotals 1000 and 500 and rates 10 and 8, the taxes are 100 and 40, so
					// sum is 1640 and shows as "1,640" followed by strYen and strInTax in
					// parentheses.
					int sum = splitedFigure1 + splitedFigure2 +tax_calc2 + tax_calc3;
					balance=formatter.format(sum)+strYen+"("+strInTax+")";	
				}
				else {
					balance = formatter.format(price)+strYen+"("+strInTax+")";				
				}
			
			// This line runs only when every parse succeeds; a failure returns from the catch
			// before the label is touched.
			totalText.setText(balance);

			
		} catch (Exception e) {
			//　システムエラーと判断
			utilDroidOrder.showDialog(this, "エラー", "送信に失敗しました。 ");
			return;
		} 
		finally {
		}
		return;

	}



	/**
	 * The buttons are compared by reference with the fields assigned in onCreate.
	 */
	@Override
	public void onClick(View v) {

		//******************************************************
		// 戻るボタン処理
		//******************************************************				
		if (v == backButton) {


			// インテントの生成（メニュー画面へ移動）
			Intent intent20Menu = new Intent(this, Melrovan20Menu.class); // 20メニュー画面遷移準備
			// インテントに値をセット：データ＋画面選択設定（遷移先へパラメータ渡し）
			intent20Menu.putExtra("DispId", "CheckList02");
			// Store, server, language and button-name extras are passed on so the menu can rebuild
			// its screen, and DispId carries a fixed screen id.
			intent20Menu.putExtra("storeId", storeId);
			intent20Menu.putExtra("storeName", storeName);
			intent20Menu.putExtra("serverAddress", serverAddress);
			intent20Menu.putExtra("noDispTotal", noDispTotal);

			intent20Menu.putExtra("useLang",useLang);
			intent20Menu.putExtra("useForeignlang",useForeignlang);
			intent20Menu.putExtra("useStaffMode",useStaffMode);

			intent20Menu.putExtra("btnNameTable", btnNameTable);
			intent20Menu.putExtra("btnNameBack", btnNameBack);
			intent20Menu.putExtra("btnNameCart", btnNameCart);
			intent20Menu.putExtra("btnNameOder", btnNameOder);

			intent20Menu.putExtra("foreignLanges", foreignLanges);
			intent20Menu.putExtra("foreignLang0Name", foreignLang0Name);
			intent20Menu.putExtra("foreignLang1Name", foreignLang1Name);
			intent20Menu.putExtra("foreignLang2Name", foreignLang2Name);
			intent20Menu.putExtra("foreignLang3Name", foreignLang3Name);
			intent20Menu.putExtra("foreignLang4Name", foreignLang4Name);

			
			// intentの実行（画面遷移：新しい画面が開く）
			startActivity(intent20Menu);
			// 今の画面を削除
			finish();

		}
		else if (v == itemSumButton) {
			//******************************************************
			// 商品内訳ボタン処理
			//******************************************************				

			if(listViewType == 1){
				// Switching to view 2 relabels the button with strOrderDetail; the else branch
				// goes back to view 1 and strItemSum.
				listViewType = 2;

				itemSumButton.setText(strOrderDetail);
				
				
			}else{
				listViewType = 1;
				itemSumButton.setText(strItemSum);

			}

			// This is the same URL as the first load plus listViewType. The total text is not
			// fetched again here.
			String url = "http://" + serverAddress + "/"+ prjName +"/TABLE_ORDER_IMAGE_2015_Servlet?"
					+ "storeId=" + storeId
					+ "&" + "imageType=ORDERLIST"
					+ "&" + "tableNo=" + tableNo
					+ "&" + "useLang=" + useLang
					+ "&" + "strInTax=" + strInTax
					+ "&" + "strYen=" + strYen
					+ "&" + "listViewType=" + listViewType;				

			OrderWebView.loadUrl(url);

		}
	}



	//******************************************************
	// javaスクリプトインターフェース定義
	//******************************************************
	public class JsObject {
		/**
		 * This is the activity passed in onCreate, and it serves as the Context for the intent and
		 * the toast.
		 */
		private Context con;
		public JsObject(Context context) {
			con = context;
		}

		/**
		 * Page script calls this as andjs.reOrder with one item's fields. It opens the amount
		 * input screen for that item with every label and language extra this screen holds, then
		 * closes the list.
		 */
		@JavascriptInterface
		public void reOrder(String itemId,String itemName,String limitAmount,String menuPatternId,String limitAmount3) {

			// 画面遷移
			Intent intent50 = new Intent(con, Melrovan50AmoutInput.class); // 50個数入力画面遷移準備
			// データ設定
			intent50.putExtra("storeId",storeId);
			intent50.putExtra("storeName", storeName);
			// Marks this order list as the calling screen.
			intent50.putExtra("DispId", "70OrderList");
			intent50.putExtra("menuPatternId", menuPatternId);
			intent50.putExtra("ItemId", itemId);
			intent50.putExtra("ItemName", itemName);
			intent50.putExtra("limitAmount", limitAmount);
			intent50.putExtra("limitAmount3", limitAmount3);
			intent50.putExtra("serverAddress", serverAddress);
			intent50.putExtra("noDispTotal",noDispTotal);
			intent50.putExtra("useLang",useLang);
			intent50.putExtra("useForeignlang",useForeignlang);
			intent50.putExtra("useStaffMode",useStaffMode);
			intent50.putExtra("strItemSum", strItemSum);
			intent50.putExtra("strOrderDetail", strOrderDetail);
			intent50.putExtra("thanksMsg",thanksMsg);

			intent50.putExtra("btnNameTable", btnNameTable);
			intent50.putExtra("btnNameBack", btnNameBack);
			intent50.putExtra("btnNameCart", btnNameCart);
			intent50.putExtra("btnNameOder", btnNameOder);
			intent50.putExtra("strInTax", strInTax);
			intent50.putExtra("strYen", strYen);
			intent50.putExtra("strCate", strCate);
			
			intent50.putExtra("foreignLanges", foreignLanges);
			intent50.putExtra("foreignLang0Name", foreignLang0Name);
			intent50.putExtra("foreignLang1Name", foreignLang1Name);
			intent50.putExtra("foreignLang2Name", foreignLang2Name);
			intent50.putExtra("foreignLang3Name", foreignLang3Name);
			intent50.putExtra("foreignLang4Name", foreignLang4Name);

			
			// データ送信
			startActivity(intent50);
			// 今の画面を削除
			finish();
		}

		/**
		 * Page script passes the finished total text, which is shown in a toast and written to
		 * totalText, replacing any total set by setTotalPrice.
		 */
		@JavascriptInterface
		public void setTotalMoney(final String scriptmsg) {
			// 合計貼り付け(ブリッジはUIスレッド外で呼ばれるため、UIスレッドで行う)
			runOnUiThread(new Runnable() {
				public void run() {
					Toast toast = Toast.makeText(con, scriptmsg, Toast.LENGTH_LONG);
					toast.show();
					totalText.setText(scriptmsg);
				}
			});
		}
	}
}
