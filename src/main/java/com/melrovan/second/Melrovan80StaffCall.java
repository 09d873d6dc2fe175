/*
 * Sends a staff call for the table. onCreate loads the labels, a banner and a top image, then
 * fills a spinner with call reasons from the server. Picking a reason stores it in comment, and
 * the call button posts it with the store and table numbers. A successful post or the back button
 * returns to the menu screen with the carried extras, while a failed post shows an error and stays
 * on this screen. The requests in onCreate run in order, and each one needs serverAddress to be
 * set first.
 */
package com.melrovan.second;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Listens to both buttons and the spinner; onClick treats every view other than the call button as
 * back.
 */
public class Melrovan80StaffCall extends Activity implements View.OnClickListener,AdapterView.OnItemSelectedListener{


	Melrovan00Util utilDroidOrder;

	String DispId = "" ;

	/**
	 * Holds the text of the selected reason; it stays "" until onItemSelected runs and is sent as
	 * it is in the call request.
	 */
	String comment = "";

	String storeId= "";
	String storeName="";
	// 以下ファイルから読み込むもの
	String tableNo="";

	String mbReceiptNo = "";

	String custCnt = "";

	//　配置定数
	String serverAddress = "";
	String prjName = "";

	// マスタ情報
	String noDispTotal="";
	String useLang="";
	String useForeignlang="";

	String btnNameTable="";
	String btnNameBack="";
	String btnNameCart="";
	String btnNameOder="";

	TextView tableNameText;

	WebView bannerWebView;
	WebView staffCallWebView;
	Button backButton;

	Spinner callSpinner;
	Button callButton;
	TextView titleText;

	TextView selectTxt;

	String foreignLanges ="";
	String foreignLang0Name="";
	String foreignLang1Name="";
	String foreignLang2Name="";
	String foreignLang3Name="";
	String foreignLang4Name="";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState);	


		setContentView(R.layout.staffcall);

		utilDroidOrder = new Melrovan00Util();
		//******************************************************
		// id設定
		//******************************************************

		staffCallWebView = findViewById(R.id.WVtop);
		bannerWebView = findViewById(R.id.WVBanner);
		titleText= findViewById(R.id.dispTitleTxt);
		selectTxt= findViewById(R.id.Txtselect);
		tableNameText = findViewById(R.id.tableName);
		callSpinner= findViewById(R.id.sprComment);
		callButton = findViewById(R.id.call);
		backButton = findViewById(R.id.back);

		//******************************************************
		// prjNameSet
		//******************************************************
		prjName ="";
		try{
			prjName = Melrovan00Util.file2str(this,"prjName.txt");
		}
		catch (Exception e) {
			// A missing prjName.txt falls back to this default instead of aborting onCreate.
			prjName ="tentekomai";
		}

		
		


		//******************************************************
		// intentからStringを取出す
		//******************************************************
		Bundle bundle = this.getIntent().getExtras();
		
		if((DispId= bundle.getString("DispId"))==null){
			DispId="";
		}
		storeId =bundle.getString("storeId");
		storeName=bundle.getString("storeName");
		useLang= bundle.getString("useLang");
		mbReceiptNo = bundle.getString("mbReceiptNo");
		
		//******************************************************
		// file read
		//******************************************************

		tableNo="";
		try {
			tableNo = Melrovan00Util.file2str(this,"tableNo.txt");
		} catch (Exception e1) {
			// If the read fails, tableNo stays "", so both the table label and the call request
			// carry an empty table.
			e1.printStackTrace();
		}

		serverAddress = bundle.getString("serverAddress");
		// マスタ情報
		noDispTotal = bundle.getString("noDispTotal");
		btnNameTable = bundle.getString("btnNameTable");
		btnNameBack = bundle.getString("btnNameBack");
		// The back label comes from extras here, while the call button's label is set later by
		// setUseLangToDisp.
		backButton.setText(btnNameBack);
		btnNameCart = bundle.getString("btnNameCart");
		btnNameOder = bundle.getString("btnNameOder");

		// Called after serverAddress is read because its URL is built from it, and before the
		// reason list loads so the labels appear even if that load fails.
		setUseLangToDisp(useLang);

		useForeignlang=bundle.getString("useForeignlang");
		foreignLanges = bundle.getString("foreignLanges");
		foreignLang0Name=bundle.getString("foreignLang0Name");
		foreignLang1Name=bundle.getString("foreignLang1Name");
		foreignLang2Name=bundle.getString("foreignLang2Name");
		foreignLang3Name=bundle.getString("foreignLang3Name");
		foreignLang4Name=bundle.getString("foreignLang4Name");



		//******************************************************
		// BG color set
		//******************************************************
		bannerWebView.setBackgroundColor(Color.BLACK);

		//**********************************************
		// バナー画像貼り付け
		//**********************************************
		String url = "http://" + serverAddress + "/"+ prjName +"/TABLE_ORDER_IMAGE_2015_Servlet?"
				+ "storeId=" + storeId
				+ "&" + "imageType=BANER";			
		// The banner and the top image load in their WebViews without waiting, unlike the label
		// and reason requests.
		bannerWebView.loadUrl(url);

		tableNameText.setText(btnNameTable+" : " +tableNo);
		//******************************************************
		// BG color set
		//******************************************************
		staffCallWebView.setBackgroundColor(Color.BLACK);


		//**********************************************
		// トップ画像貼り付け
		//**********************************************
		url = "http://" + serverAddress + "/"+ prjName +"/TABLE_ORDER_IMAGE_2015_Servlet?"
				+ "storeId=" + storeId
				+ "&" + "imageType=TOP";			
		staffCallWebView.loadUrl(url);	
		setStaffCallWord();
		setCallButtonListenner();
		setBackButtonListenner();
	}

	//***************************************
	// 使用言語に従って画面表示
	//***************************************
	private void setUseLangToDisp(String useLang) {
		// Uses a fixed tentekomai path; prjName only goes to http2strPost.
		String url = "http://" + serverAddress + "/tentekomai" +"/POS_M44_F_Servlet";
		String posMsg = "languageNo="+useLang
				+ "&" + "dispId="+"STAFFCALL"
				;
		String getData;
		String[] splitedData = null;
		String[] splitedDataB = null;


		try {
			getData = utilDroidOrder.http2strPost(url,posMsg,prjName);

			if (getData.equals("")){
				
			} else {
				
				// Each "|" record is split on ","; field 2 picks the target, with "1" for
				// titleText, "2" for selectTxt and "3" for callButton, and each takes field 3, so
				// "x,y,3,Call" relabels the button Call. Other values are ignored.
				splitedDataB = getData.split("\\|");

					for (int count = 0; count < splitedDataB.length; count++) {
						splitedData = splitedDataB[count].split(",");
						if (splitedData[2].equals("1")) {
							titleText.setText(splitedData[3]);
						}else if (splitedData[2].equals("2")) {
							selectTxt.setText(splitedData[3]);
						}else if (splitedData[2].equals("3")) {
							callButton.setText(splitedData[3]);
						}
					}
			}
			
		} catch (Exception e) {
			//　初期表示ができないこと

			utilDroidOrder.showDialog(this, "エラー", "送信に失敗しました。 ");
			// Returning keeps any labels already set and lets onCreate go on.
			return;
		} finally {}
	}

	//***********************************
	//呼び出しスピナーのボタン動作リスナー動作設定
	//***********************************
	private void setCallSpinner() {
		// Registered from setStaffCallWord only after the adapter is set, so onItemSelected sees
		// only loaded reasons.
		callSpinner.setOnItemSelectedListener(this);
	}

	//***********************************
	//呼び出しボタンのボタン動作リスナー動作設定
	//***********************************
	private void setCallButtonListenner() {
		callButton.setOnClickListener(this);
	}

	//***********************************
	//戻るボタンのボタン動作リスナー動作設定
	//***********************************
	private void setBackButtonListenner() {
		backButton.setOnClickListener(this);
	}

	//***********************************
	//呼び出し事由の取得とスピナーへの表示
	//***********************************
	private void setStaffCallWord() {

		String urlPath00;
		String getData;
		String[] splitedData = null;


		String url = "http://" + serverAddress + "/tentekomai" +"/STFCAL_R_Servlet";

		// The store id is sent as str, the same key the SCRUN post uses.
		urlPath00 = "?" + "dataGetState=SCLOAD"
				+ "&" + "str=" + storeId
				+ "&" + "useLang=" + useLang
				;
		String urlName = url+urlPath00;
		try {
			getData = utilDroidOrder.http2strGet(urlName,prjName);
			// 取得情報配置　
			splitedData = getData.split("\\|");
			// Each record adds its field 2 as one spinner entry, in server order. A record with
			// fewer than three fields throws before setAdapter, which leaves the spinner with no
			// adapter and no listener.
			ArrayAdapter<String>  adapter = new ArrayAdapter<String>(this,R.layout.melrovan_simple_spinner);
			for (int count = 0; count < splitedData.length; count++){
				String[] getComment = splitedData[count].split(",");
				adapter.add(getComment[2]);
			}
			callSpinner.setAdapter(adapter);
			// スピナーのリスナー設定
			setCallSpinner();

			return;

		} catch (Exception e) {
			//　システムエラーと判断

			utilDroidOrder.showDialog(this, "エラー", "送信に失敗しました。 ");			
			return;
		} finally {
		}

	}

	@Override
	public void onClick(View v) {

		String url;


		// 呼び出しボタン押下
		if (v == callButton) {
			//****************************************************************************************************
			//【処理】★★★★コールのプッシュ
			//****************************************************************************************************
			url = "http://" + serverAddress + "/tentekomai" +"/STFCAL_R_Servlet";

			// comment is joined into the body without encoding, so with no reason selected an
			// empty comment is sent.
			String posMsg = "dataGetState=SCRUN"
					+ "&" + "direction=FORWORD"
					+ "&" + "str=" + storeId
					+ "&" + "tbl=" + tableNo
					+ "&" + "comment=" + comment;
			try {
				utilDroidOrder.http2strPost(url,posMsg,prjName);

			} catch (Exception e) {
				// Returning here keeps the user on the call screen after a failed post instead of
				// going back to the menu.
				utilDroidOrder.showDialog(this, "エラー", "送信に失敗しました。 ");
				return;
			} finally {}
		
		
		}
		// メニュー画面へ戻る
					// インテントの生成
					Intent intent = new Intent(this, Melrovan20Menu.class); // 処理選択画面遷移準備
					// インテントに値をセット
					intent.putExtra("DispId", "StaffCall");

					// This is reached both after a successful call and on back; only the listed
					// extras travel back, and DispId is fixed to StaffCall.
					intent.putExtra("storeId", storeId);
					intent.putExtra("storeName", storeName);

					intent.putExtra("serverAddress", serverAddress);

					intent.putExtra("noDispTotal",noDispTotal);
					intent.putExtra("useLang", useLang);
							intent.putExtra("useForeignlang",useForeignlang);

					intent.putExtra("btnNameTable", btnNameTable);
					intent.putExtra("btnNameBack", btnNameBack);
					intent.putExtra("btnNameCart", btnNameCart);
					intent.putExtra("btnNameOder", btnNameOder);
					
					intent.putExtra("foreignLanges", foreignLanges);
					intent.putExtra("foreignLang0Name", foreignLang0Name);
					intent.putExtra("foreignLang1Name", foreignLang1Name);
					intent.putExtra("foreignLang2Name", foreignLang2Name);
					intent.putExtra("foreignLang3Name", foreignLang3Name);
					intent.putExtra("foreignLang4Name", foreignLang4Name);

					startActivity(intent);
					// 今のアクティビティを破棄
					finish();
	}

	// 何かアイテムが選択された場合の処理
	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		// 呼び出しスピナーの選択項目を呼び出し事由として保持
		if (parent.getId() == callSpinner.getId()) {
			// The cast holds because setStaffCallWord built the adapter from Strings.
			this.comment = (String) parent.getSelectedItem();
		}
	}

	// 何もアイテムが選択されない場合の処理
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

}
