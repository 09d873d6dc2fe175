/*
 * Runs the login screen: it loads saved settings, can go straight to the menu for a table that
 * already has a receipt, and otherwise checks the entered store, staff, password and table with
 * the server. Settings come from ini.txt, prjName.txt, tableNo.txt and recieptNo.txt through
 * Melrovan00Util, and each server call is a blocking GET built from serverAddress. onCreate fills
 * the fields that onClick overwrites and staffCheck reads, and staffCheck sets storeName for the
 * next screen. A successful login saves ini.txt and tableNo.txt, then opens either the menu or the
 * customer-info screen.
 */
package com.melrovan.second;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

public class Melrovan10Login extends Activity implements View.OnClickListener {

	Button 		submitButton;
	EditText 	storeText;
	EditText	staffText;
	EditText	passText;
	EditText	tableNoText;

	CheckBox	useForeignlangChk;
	CheckBox	usestaffChk;

	Melrovan00Util utilDroidOrder;

	String 		storeId="";
	String 		storeName="";
	String 		staff="";
	String 		pass="";
	String      tableNo="";
	String		URL="";
	String 		str="";

	Handler 	handler = new Handler();

	String      DispId="";
	String		serverAddress="";
	String      prjName="";

	String 		realUseOK = "";

	String 		noDispTotal = "";
	String 		useForeignlang = "";
	String 		useStaffMode = "";

	int runSubmit = 0;

	String 		mstInputCustInfo = "";

	String		iniInfo = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		//StrictModeでUI スレドのネットワークアクセスを許可する。
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		submitButton = findViewById(R.id.submit);

		storeText = findViewById(R.id.store);
		staffText = findViewById(R.id.staffCd);
		passText  = findViewById(R.id.pass);
		tableNoText = findViewById(R.id.tableNo);
		useForeignlangChk = findViewById(R.id.chkUseForeignlang);
		usestaffChk = findViewById(R.id.chkUseStaff);

		utilDroidOrder = new Melrovan00Util();

		prjName = "";

		try {
			prjName = utilDroidOrder.file2str(Melrovan10Login.this, "prjName.txt");
		}catch (Exception e) {
			// Without prjName.txt the project name falls back to "pos", which http2strGet puts
			// into each server URL.
			prjName = "pos";
		}

		// インテントを取得する
		Intent i = getIntent();

		// インテントから値を取得する。
		Bundle extras = i.getExtras();


		// With no extras, the NullPointerException is swallowed, and DispId and both flags keep
		// their initial "".
		try {

			DispId = extras.getString("DispId");

			if (DispId == null)
			{
				DispId = "";
			}

			useForeignlang = extras.getString("useForeignlang");
			if(useForeignlang == null)
			{
				useForeignlang = "0";
			}

			useStaffMode = extras.getString("useStaffMode");
			if(useStaffMode == null)
			{
				useStaffMode = "0";
			}

		} catch (Exception e) {

		}

		if(useForeignlang.equals("1"))
		{
			useForeignlangChk.setChecked(true);
		}

		if(useStaffMode.equals("1"))
		{
			usestaffChk.setChecked(true);
		}

		// ini.txt holds storeId, serverAddress, realUseOK, staff, pass, tableNo and noDispTotal,
		// comma-separated as onClick writes them, and index 5 is not read back. Fields are
		// assigned in order, so a line with five fields sets storeId through pass before the index
		// error; noDispTotal stays "", and because serverAddress is now set, the defaults are
		// skipped.
		try {

			iniInfo=utilDroidOrder.file2str(Melrovan10Login.this, "ini.txt");
			String[] wk_ini = iniInfo.split(",");
			storeId=wk_ini[0];
			serverAddress=wk_ini[1];
			realUseOK=wk_ini[2];
			staff=wk_ini[3];
			pass=wk_ini[4];
			noDispTotal=wk_ini[6];

		}catch (Exception e) {

			// Defaults apply only when no server address was read, for example when ini.txt does
			// not exist.
			if(serverAddress.equals(""))
			{
				//初期値の設定
				storeId 		= "471401";
				serverAddress 	= "192.168.0.20:8080";
				realUseOK 		= "1";
				staff 			= "1";
				pass 			= "1111";
				noDispTotal 	= "0";

			}
		}

		//店舗の顧客情報入力設定を取得する。
		if(!storeId.equals(""))
		{
			// A failed request shows an error dialog and leaves the setting as "".
			mstInputCustInfo = checkMstInputCustInfo();
		}

		if(DispId.equals("") && !storeId.equals(""))
		{
			storeText.setText(storeId);

			String wk_receiptNo = "";
			try {

				wk_receiptNo=utilDroidOrder.file2str(Melrovan10Login.this, "recieptNo.txt");

			}catch (Exception e) {
				e.printStackTrace();
			}


			try {

				tableNo=utilDroidOrder.file2str(Melrovan10Login.this, "tableNo.txt");

			}catch (Exception e) {
				e.printStackTrace();
			}

			// A session is resumed only when both a receipt number and a table number were saved;
			// otherwise both files are deleted so the next login starts fresh.
			if(wk_receiptNo.equals("") || tableNo.equals(""))
			{
				try {

					utilDroidOrder.fileDelete(Melrovan10Login.this, "tableNo.txt");

				}catch (Exception e) {
					e.printStackTrace();
				}

				try {

					utilDroidOrder.fileDelete(Melrovan10Login.this, "recieptNo.txt");

				}catch (Exception e) {
					e.printStackTrace();
				}

			}else{

				String strParam = "";
				// パラメータ部分の生成
				strParam = strParam + "?dataGetState=MRNCHECK";
				strParam = strParam + "&storeId=" + Melrovan11InputCustInfo.encodeParam(storeId);
				strParam = strParam + "&tableNo=" + Melrovan11InputCustInfo.encodeParam(tableNo);
				strParam = strParam + "&mbReceiptNo="+Melrovan11InputCustInfo.encodeParam(wk_receiptNo);

				//サーバへ伝票情報を送信
				String strURL = "http://" + serverAddress + "/pos/SPODR_F_Servlet";
				strURL += strParam;

				// 問い合わせURLのgetメソッド送信
				String result="";
				try {
					result = utilDroidOrder.http2strGet(strURL,prjName);
				} catch (Exception e) {
					utilDroidOrder.showDialog((Melrovan10Login.this),"エラー", "伝票番号の検索に失敗しました。 ");
				}


				// Resuming needs the exact reply "OK" and the staff and password from ini.txt to
				// pass staffCheck; after a failed request, result stays "" and the screen stays
				// open.
				if(result.equals("OK"))
				{
					if (staffCheck())
					{

						// 次のアクティビティを起動する。
						Intent intentHeader = new Intent(Melrovan10Login.this, Melrovan20Menu.class);
						// インテントを使ってデータを渡す。
						intentHeader.putExtra("serverAddress", serverAddress);
						intentHeader.putExtra("noDispTotal", noDispTotal);
						intentHeader.putExtra("storeId", storeId);
						intentHeader.putExtra("storeName", storeName);

						startActivity(intentHeader);
						Melrovan10Login.this.finish();
					}
				}
			}

		}else if(DispId.equals("Menu")){

			storeText.setText(storeId);
			staffText.setText(staff);

		}

		setSubmitButtonListenner();
		staffText.requestFocus();
	}

	private boolean staffCheck() {

		String strParam = "";
		// パラメータ部分の生成
		strParam = strParam + "?dataGetState=P";
		strParam = strParam + "&storeId=" + Melrovan11InputCustInfo.encodeParam(storeId);
		strParam = strParam + "&employeeId=" + Melrovan11InputCustInfo.encodeParam(staff);
		strParam = strParam + "&pass=" + Melrovan11InputCustInfo.encodeParam(pass);

		//サーバへ送信
		String strURL = "http://" + serverAddress + "/POINT/SPODR_F_Servlet";
		strURL += strParam;

		// 問い合わせURLのgetメソッド送信
		try {
			str = utilDroidOrder.http2strGet(strURL,prjName);

			// The reply is tab-separated, with the store name in the first column. An empty reply
			// splits into one empty column and counts as wrong credentials, while "NotOpen" has a
			// non-empty first column and so reaches the second branch.
			String[] cols = str.split("\t",0);

			if(cols[0].equals(""))
			{
				utilDroidOrder.showDialog((Melrovan10Login.this),"エラー", "スタッフCDかパスワードに誤りがあります。");
				return false;

			}else if(str.equals("NotOpen")){
				utilDroidOrder.showDialog((Melrovan10Login.this),"エラー", "POSで開店処理を行ってください。");
				return false;
			}else{

				storeName = cols[0];
				return true;

			}

		} catch (Exception e) {
			utilDroidOrder.showDialog((Melrovan10Login.this),"エラー", "送信に失敗しました。 ");
			return false;
		}
	}

	/**
	 * The raw reply is kept in mstInputCustInfo, and onClick treats only "1" as the store
	 * requiring customer info.
	 */
	private String checkMstInputCustInfo() {

		String strParam = "";
		// パラメータ部分の生成
		strParam = strParam + "?dataGetState=CUSTINFO_INPUT";
		strParam = strParam + "&storeId=" + Melrovan11InputCustInfo.encodeParam(storeId);

		//サーバへ送信
		URL = "http://" + serverAddress + "/POINT/SPODR_F_Servlet";
		URL += strParam;

		// 問い合わせURLのgetメソッド送信
		try {
			return utilDroidOrder.http2strGet(URL,prjName);

		} catch (Exception e) {
			utilDroidOrder.showDialog((Melrovan10Login.this),"エラー", "送信に失敗しました。 ");
			e.printStackTrace();
			return "";
		}
	}


	/**
	 * The reply is either the table's receipt number or the marker "mstInputCustInfo"; a failed
	 * request returns "", which onClick handles like a receipt number.
	 */
	private String checkOrderSheetExist() {

		String strParam = "";
		// パラメータ部分の生成
		strParam = strParam + "?dataGetState=S";
		strParam = strParam + "&storeId=" + Melrovan11InputCustInfo.encodeParam(storeId);
		strParam = strParam + "&tableNo=" + Melrovan11InputCustInfo.encodeParam(tableNo);

		//サーバへ送信
		String strURL = "http://" + serverAddress + "/POINT/SPODR_F_Servlet";
		strURL += strParam;

		String str="";

		// 問い合わせURLのgetメソッド送信
		try {
			str = utilDroidOrder.http2strGet(strURL,prjName);
			return str;

		} catch (Exception e) {
			utilDroidOrder.showDialog((Melrovan10Login.this),"エラー", "テーブルNoの登録に失敗しました。 ");
			return "";
		}

	}

	private void setSubmitButtonListenner() {
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		if (v == submitButton)
		{
			//二重に行われないようにボタンをクリックできないようにする
			submitButton.setClickable(false);

			storeId = storeText.getText().toString();
			staff   = staffText.getText().toString();
			pass    = passText.getText().toString();
			tableNo = tableNoText.getText().toString();

			// Unless realUseOK is "1", the store must be 1 to 9 digits and either at most 100 or
			// at least 900000, since && binds tighter than ||: 50 and 999999 pass, while 471401
			// fails, and "12a" becomes -1 and fails too.
			if (!realUseOK.equals("1"))
			{
				int iStrCd = storeId.matches("[0-9]{1,9}") ? Integer.parseInt(storeId) : -1;
				if(iStrCd < 0 || iStrCd > 100 && iStrCd < 900000)
				{
					utilDroidOrder.showDialog((Melrovan10Login.this), "NG", "店舗番号が無効です。");

					//ボタンクリックを再び可能にする
					submitButton.setClickable(true);

					return;
				}
			}

			if (tableNo.equals(""))
			{
				utilDroidOrder.showDialog((Melrovan10Login.this), "NG", "テーブルNoが未入力です。");
				//ボタンクリックを再び可能にする
				submitButton.setClickable(true);
				return;

			}

			// ini.txtは「,」区切りのため、「,」を含む値は保存しない
			if ((storeId + staff + pass + tableNo).contains(","))
			{
				utilDroidOrder.showDialog((Melrovan10Login.this), "NG", "「,」は入力できません。");
				submitButton.setClickable(true);
				return;
			}

			if (useForeignlangChk.isChecked())
			{
				useForeignlang = "1";

			}else{
				useForeignlang = "0";
			}

			// 店番 480000～480099 は英語化を利用する
			if ( storeId.matches("[0-9]{1,9}") && Integer.parseInt(storeId) >= 480000
					&&  Integer.parseInt(storeId) < 480100)
			{
				useForeignlang = "1";
			}




			if (usestaffChk.isChecked())
			{
				useStaffMode = "1";

			}else{
				useStaffMode = "0";
			}

			// This fixed store, staff and password combination opens the setup screen without
			// contacting the server.
			if (storeId.equals("999999") && staff.equals("99") && pass.equals("0000"))
			{
                startActivity(new Intent(Melrovan10Login.this,
                        Melrovan99SetUp.class));
                Melrovan10Login.this.finish();


			} else {

				//ログイン可能かのチェック
				if (staffCheck()) //　ログインできたら先へ進む
				{
					//最新の情報をiniファイルに保存しておく
					String ini = storeId + "," + serverAddress + "," + realUseOK + "," + staff + "," + pass + "," + tableNo + "," + noDispTotal;
					try {

						utilDroidOrder.str2file(Melrovan10Login.this,ini, "ini.txt");

					}catch (Exception e) {
						utilDroidOrder.showDialog((Melrovan10Login.this),"エラー", "更新に失敗しました。 ");
					}

					//テーブルの伝票があるかのチェック
					String str_receiptNo = checkOrderSheetExist();

					// The marker sends the user to the customer-info screen. Any other reply is
					// treated as a receipt number, saved only when the store setting is "1", and
					// the flag is then reset so the menu opens.
					if(str_receiptNo.equals("mstInputCustInfo"))
					{
						mstInputCustInfo = "1";

					}else{

						if(mstInputCustInfo.equals("1"))
						{
							//ファイルに登録する。
							try {
								utilDroidOrder.str2file(Melrovan10Login.this,str_receiptNo, "recieptNo.txt");
							}catch (Exception e) {
								utilDroidOrder.showDialog((Melrovan10Login.this),"エラー", "レシート番号の保存に失敗しました。 ");
							}
						}

						mstInputCustInfo = "0";
					}

					Intent intentHeader = null;
					if (!mstInputCustInfo.equals("1"))
					{

						intentHeader = new Intent(Melrovan10Login.this, Melrovan20Menu.class);

					}else{

						intentHeader = new Intent(Melrovan10Login.this, Melrovan11InputCustInfo.class);

					}

					// インテントを使ってデータを渡す。
					intentHeader.putExtra("serverAddress", serverAddress);
					intentHeader.putExtra("storeId", storeId);
					intentHeader.putExtra("storeName", storeName);
					intentHeader.putExtra("noDispTotal", noDispTotal);

					//テーブル番号をファイルに保存する。
					try {
						// Together with recieptNo.txt, this file lets onCreate resume the table
						// after a restart.
						utilDroidOrder.str2file(Melrovan10Login.this,tableNo, "tableNo.txt");
					}catch (Exception e) {
						utilDroidOrder.showDialog((Melrovan10Login.this),"エラー", "テーブル番号の保存に失敗しました。 ");
					}

					//外国語表示とスタッフモードの設定を渡す
					intentHeader.putExtra("useForeignlang",useForeignlang);
					intentHeader.putExtra("useStaffMode",useStaffMode);

					startActivity(intentHeader);
					Melrovan10Login.this.finish();
				}
			}
			//ボタンクリックを再び可能にする
			submitButton.setClickable(true);

		}
	}
}
