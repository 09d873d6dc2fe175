/*
 * Screen where staff enter a table's customer count, menu time pattern, stay limit in minutes and
 * customer properties, then register them with the server. onCreate fetches the menu patterns and
 * property definitions with blocking HTTP GETs and builds the pattern spinner plus one spinner or
 * text field per shown property. setInputedValuse then fills the fields with any data already
 * registered. Submit posts everything to a servlet, stores the returned receipt number in a file
 * and opens Melrovan20Menu. Back deletes the stored table number and opens Melrovan10Login. The
 * property arrays share one index, the property's position in the server list, across building,
 * prefill and submit.
 */
package com.melrovan.second;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Melrovan11InputCustInfo extends Activity implements View.OnClickListener,AdapterView.OnItemSelectedListener
{
		Melrovan00Util utilDroidOrder;

		String storeId = "";
		String storeName = "";
		String tableNo = "";
		TextView storeText;
		TextView tableNameText;
		String custCnt = "";
		EditText custCntText;

		String limitMin = "";
		EditText limitMinText;
		/**
		 * Set to "1" by setInputedValuse right after it fills the stored limit, so the next
		 * onItemSelected keeps that value instead of writing the pattern default; onItemSelected
		 * clears it back to "" after that one use.
		 */
		String limitMiNotChange = "";

		ScrollView custInfoScrollView;

		String serverAddress = "";
		String noDispTotal = "";
		String prjName = "";
		String useForeignlang = "";
		String useStaffMode = "";
		Spinner MenuPatternSpinner;

		Button backButton;
		Button submitButton;

		/**
		 * Each entry is one '|'-separated row of the MENUPTN response, split on commas into
		 * pattern number, display name and default limit minutes; spinner position i maps to entry
		 * i.
		 */
		String[] menuPatternsArry = null;

		/**
		 * Each entry splits on commas into propertyId, name, isSpinner, isShown and isRequired;
		 * the three arrays below have the same length and are indexed by the same position.
		 */
		String[] custPropertiesArry = null;
		LinearLayout linearLayout;
		Spinner[] propertySpinnerArry = null;
		ArrayAdapter[] propertyDetailsAdapterArry = null;
		EditText[] propertyTextArry = null;

	   String menuPatterns = "";
	   String custProperties = "";

		/**
		 * Both fields are overwritten by each getMbCustProperty call and hold only the latest
		 * request and reply.
		 */
		String URL = "";
		String responseText = "";
		Handler handler = new Handler();

	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	 		super.onCreate(savedInstanceState);

			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	    // All HTTP helpers here run synchronously on the UI thread, and permitAll stops Android's
	    // default thread policy from rejecting that network access.
	    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
  		StrictMode.setThreadPolicy(policy);

			//画面設定(XMLから)
			setContentView(R.layout.inputcustinfo);

			//画面部品取得****************************************************
			storeText = findViewById(R.id.storename);
			tableNameText = findViewById(R.id.tableName);
			custCntText = findViewById(R.id.cnt);
			limitMinText = findViewById(R.id.limitMin);
			MenuPatternSpinner = findViewById(R.id.SpinnerMenuPattern);
			custInfoScrollView = findViewById(R.id.CustInfoScrollView);
			backButton = findViewById(R.id.back);
			submitButton = findViewById(R.id.submit);

			//プロジェクト名取得
  		prjName = "";
			// The project name is passed to every HTTP helper; when the file cannot be read a
			// fixed fallback name is used.
			try {
				prjName = Melrovan00Util.file2str(this,"prjName.txt");
			} catch (Exception e) {
				prjName = "tentekomai";
			}

			//引数取得
			Bundle extras = getIntent().getExtras();

			// The launching intent must carry extras; every value read here is passed on unchanged
			// to the next activity.
			storeId = extras.getString("storeId");
			storeName = extras.getString("storeName" );
			tableNo = "";
			// If the file cannot be read, tableNo stays "" and every request sends an empty table
			// number.
			try {
			    tableNo = Melrovan00Util.file2str(this,"tableNo.txt");
			}catch (Exception e){
			    e.printStackTrace();
			}
			serverAddress = extras.getString("serverAddress");
			noDispTotal = extras.getString("noDispTotal");
			useForeignlang = extras.getString("useForeignlang");
			// Missing flags default to "0" so later screens always receive a value.
			if (useForeignlang == null) {useForeignlang = "0";}

			useStaffMode = extras.getString("useStaffMode");
			if (useStaffMode == null) {useStaffMode = "0";}


			//画面内容表示設定
			storeText.setText(storeName);

			//テーブル名(「テーブルNo:」＋tableNo)
			tableNameText.setText("テーブルNo:" +tableNo);

			//メニュー時間パターンプルダウン設定
			String menuPatterns = searchMenuPatterns();
			// An empty reply gives zero patterns, because splitting "" would yield one empty row
			// and fail at detailsArry[1]. For example, the reply "1,Lunch,90|2,Dinner,120" gives
			// two rows: the spinner lists Lunch and Dinner, and the limit field starts at 90.
			menuPatternsArry = menuPatterns.equals("") ? new String[0] : menuPatterns.split("\\|");

	        //プルダウン
	        ArrayAdapter mspAdapter = new ArrayAdapter<String>(this, R.layout.melrovan_simple_spinner);
	        String details = "";
	        for (int i = 0; i < menuPatternsArry.length; i++) {
	            details = menuPatternsArry[i];
	            String[] detailsArry = details.split(",");
	            mspAdapter.add(detailsArry[1]);

	            //最初のパターンのlimitMinを設定する
	            if(i == 0){
                    String limitMinStr  = detailsArry[2];

                    //滞在時間上限(分)
                    limitMinText.setText(limitMinStr);
                }
	        }
	        MenuPatternSpinner.setAdapter(mspAdapter);
	        
			linearLayout = new LinearLayout(this);
	        linearLayout.setOrientation(LinearLayout.VERTICAL);

	        //顧客属性設定
	        String custProperties = searchCustProperties();
			custPropertiesArry = custProperties.equals("") ? new String[0] : custProperties.split("\\|");

			// The arrays are sized for all properties, hidden ones included, so index category
			// always matches custPropertiesArry; hidden and unused slots stay null.
			propertySpinnerArry = new Spinner[custPropertiesArry.length];
			propertyDetailsAdapterArry = new ArrayAdapter[custPropertiesArry.length];
			propertyTextArry = new EditText[custPropertiesArry.length];
			if (!custProperties.equals("")) {
				for (int category = 0; category < custPropertiesArry.length; category++) {
					details = custPropertiesArry[category];
		            String[] detailsArry = details.split(",");
		            String propertyId = detailsArry[0];
					String propertyName = detailsArry[1];
		            String isSpinner = detailsArry[2];
		            String isShown = detailsArry[3];
		            String isRequired = detailsArry[4];

					//画面に表示する場合
					if (isShown.equals("1")) {
						TextView tv = new TextView(this);
						tv.setText(propertyName);
						tv.setTextSize(30);
						linearLayout.addView(tv);

						//プルダウンの場合
						if (isSpinner.equals("1")) {
							//顧客属性詳細設定
							String customPropertyDetails = searchCustPropertyDetails(propertyId);
							// Only the text before the first ':' is used, as '|'-separated rows.
							String[] msgArry = customPropertyDetails.split(":");
							customPropertyDetails = msgArry[0];
							String[] customPropertyDetailsArr = customPropertyDetails.split("\\|");

							//プルダウン
							propertyDetailsAdapterArry[category] =
							        new ArrayAdapter<String>(this, R.layout.melrovan_simple_spinner);
					        details = "";
					        for (int i = 0; i < customPropertyDetailsArr.length; i++) {
					            details = customPropertyDetailsArr[i];
					            String[] detailsArry2 = details.split(",");
					            // Rows with fewer than five comma fields are skipped; field 4 is
					            // the label shown in the spinner and is also the value posted on
					            // submit.
					            if (detailsArry2.length > 4) propertyDetailsAdapterArry[category].add(detailsArry2[4]);
					        }
					        propertySpinnerArry[category] = new Spinner(this);
					        propertySpinnerArry[category].setAdapter(propertyDetailsAdapterArry[category]);
							linearLayout.addView(propertySpinnerArry[category]);

						} else {
							//プルダウン以外の場合(テキスト)
							propertyTextArry[category] = new EditText(this);
							propertyTextArry[category].setTextSize(30);
							linearLayout.addView(propertyTextArry[category]);
						}
					}
				}
			}
			// A ScrollView holds a single child, so all generated labels and inputs are stacked in
			// one vertical LinearLayout.
			custInfoScrollView.addView(linearLayout);

			//イベントリスナ設定
			setSubmitButtonListenner();
			setBackButtonListenner();
			setMenuPatternSpinnerListenner();

		    //入力済みの値設定(サーバーから取得)
		    setInputedValuse();
	 }

	 //入力済みの値設定(サーバーから取得)
	 private void setInputedValuse() {
		 //顧客タブ情報取得
		 String custTabInfo = getMbCustProperty("1","");
		 // Tab "1" returns one comma row: customer count, menu pattern number, limit minutes and
		 // receipt number. An empty reply means nothing is registered yet (or the request failed),
		 // and the defaults from onCreate stay.
		 if (!custTabInfo.equals("")) {
			 String[] custTabInfoArry = custTabInfo.split(",");
			 //客数
			 custCntText.setText(custTabInfoArry[0]);
			 //メニュー時間パターンNo
			 String menuPatternNo = custTabInfoArry[1];
			 // The spinner moves to the first pattern whose number matches; if none matches, the
			 // current selection stays.
			 for (int i = 0; i < menuPatternsArry.length; i++) {
				 String details = menuPatternsArry[i];
				 String[] detailsArry = details.split(",");
				 if (detailsArry[0].equals(menuPatternNo)) {
					//メニュー時間パターンプルダウン設定
					 MenuPatternSpinner.setSelection(i);
					 break;
				 }
			 }
			 //滞在時間上限(分)
			 String limitMinStr = custTabInfoArry[2];
 			 limitMinText.setText(limitMinStr);
 			 // Set after the limit is written, so the selection change just made does not replace
 			 // the stored limit with the pattern default.
 			 limitMiNotChange = "1";

			 //顧客属性入力済みの値取得(サーバーから)
			 String custPropertyAll = getMbCustProperty("2",custTabInfoArry[3]);
			 // The tab "2" request is keyed by the receipt number from field 3. Its reply holds
			 // comma-separated entries, each a property ID and a stored value separated by a tab.
			 String[] custPropertyArry = custPropertyAll.split(",");

			 for (int category = 0; category < custPropertiesArry.length; category++){
				String details = custPropertiesArry[category];
				String[] detailsArry = details.split(",");
				String propertyId = detailsArry[0];
				String propertyName = detailsArry[1];
				String isSpinner = detailsArry[2];
				String isShown = detailsArry[3];
				String isRequired = detailsArry[4];

				//プルダウンの場合
				if (isSpinner.equals("1")) {
					for (int i = 0; i < custPropertyArry.length; i++){
						String[] custPropertyDetailArry = custPropertyArry[i].split("\t");
						if (custPropertyDetailArry[0].equals(propertyId)){
							String propertyName2 = custPropertyDetailArry[1];

							int lastNum = propertySpinnerArry[category].getCount();
							// The loop does not break, so if the stored label occurs at several
							// positions, the last one is selected.
							for (int j=0; j < lastNum; j++) {
								String spinnerValue = (String) propertySpinnerArry[category].getItemAtPosition(j);
								if (propertyName2.equals(spinnerValue)) {
									propertySpinnerArry[category].setSelection(j);
								}
							}
						}
					}
				//プルダウンでない場合(テキスト)
				} else {
					// For text properties the stored value is shown as is; if an ID appears twice,
					// the later entry wins.
					for (int i = 0; i < custPropertyArry.length; i++){
						String[] custPropertyDetailArry = custPropertyArry[i].split("\t");
						if (custPropertyDetailArry[0].equals(propertyId)){
							//プロパティ値取得
							String propertyName2 = custPropertyDetailArry[1];
							//プロパティ値表示
							propertyTextArry[category].setText(propertyName2);
						}
					}
				}
			 }
		 }
		 return;
	 }


 		//顧客属性取得
     	private String getMbCustProperty(String currentTab, String mbReceiptNo){
			// The tab number is appended to the state name, so tab "1" sends
			// dataGetState=CUSTPROPINFO1. On any exception the reply is "" after an error dialog,
			// which callers treat as no data.
			URL = "http://" +serverAddress +"/POINT/SPODR_F_Servlet";
			String urlGetParameterDt = "?dataGetState=CUSTPROPINFO" + currentTab;
			urlGetParameterDt +="&storeId=" +encodeParam(storeId);
			urlGetParameterDt +="&tableNo=" +encodeParam(tableNo);
			urlGetParameterDt +="&mbReceiptNo=" +encodeParam(mbReceiptNo);

			URL += urlGetParameterDt;

			try {
				responseText = new String(utilDroidOrder.http2strGet(URL,prjName));
			}
			catch(Exception e) {
				responseText = "";
				utilDroidOrder.showDialog(Melrovan11InputCustInfo.this
						,"エラー","送信に失敗しました。");
			}
            return responseText;
        }

     	//顧客属性情報取得
     	private String searchCustProperties(){
			// Requests the store's property definitions; on failure an error dialog is shown and
			// "" is returned, so onCreate builds no property fields.
			String URLString = "http://" +serverAddress +"/POINT/SPODR_F_Servlet";
			String urlGetParameterDt = "?dataGetState=" +"CP";
			urlGetParameterDt += "&storeId=" +encodeParam(storeId);
			URLString += urlGetParameterDt;
			String custProperties = "";

 	        try{
 	        	custProperties = Melrovan00Util.http2strGet(URLString,prjName);
 	        }catch(Exception e){
 	            Melrovan00Util.showDialog(this,"エラー","送信に失敗しました。 ");
 	        }finally{
 	        }

 	        if(custProperties == null){

	        } else {
	        	if (custProperties.equals("OK")) {

	        	} else {

	        	}
	        }
 	        return custProperties;
     	}

     	//顧客属性情報詳細取得
     	private String searchCustPropertyDetails(String propertyId){
			// Requests the options of one spinner property; the raw reply is returned and parsed
			// in onCreate.
			String URLString = "http://" +serverAddress +"/POINT/SPODR_F_Servlet";
			String urlGetParameterDt = "?dataGetState=" +"CPD";
			urlGetParameterDt += "&storeId=" +encodeParam(storeId);
			urlGetParameterDt += "&propertyId=" +encodeParam(propertyId);
			URLString += urlGetParameterDt;
			String customPropertyDetails = "";

 	        try{
 	        	customPropertyDetails = Melrovan00Util.http2strGet(URLString,prjName);
 	        }catch(Exception e){
 	            Melrovan00Util.showDialog(this,"エラー","送信に失敗しました。 ");
 	        }finally{
 	        }

 	        if(customPropertyDetails == null){
 	        } else {
 	        	if (customPropertyDetails.equals("OK")) {
 	        	} else {
 	        	}
 	        }
 	        return customPropertyDetails;
     	}

     	//メニュー時間パターン取得
     	private String searchMenuPatterns(){
			// Requests the store's menu time patterns; on failure "" is returned after an error
			// dialog, leaving the spinner empty.
			String URLString = "http://" +serverAddress +"/POINT/SPODR_F_Servlet";
			String urlGetParameterDt = "?dataGetState=" +"MENUPTN";
			urlGetParameterDt += "&storeId=" +encodeParam(storeId);
			URLString += urlGetParameterDt;
			String menuPatterns = "";

 	        try{
 	        	menuPatterns = Melrovan00Util.http2strGet(URLString,prjName);
 	        }catch(Exception e){
 	            Melrovan00Util.showDialog(this,"エラー","送信に失敗しました。 ");
 	        }finally{
 	        }

 	        if(menuPatterns == null){
 	        } else {
 	        	if (menuPatterns.equals("OK")) {
 	        	} else {
 	        	}
 	        }
 	        return menuPatterns;
     	}

		//パラメータ値のURLエンコード
		static String encodeParam(String value) {
			try {
				// String.valueOf turns a null value into the text "null" before encoding. UTF-8
				// support is required on every Java platform, so the catch branch only rethrows as
				// an unchecked exception.
				return URLEncoder.encode(String.valueOf(value), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}

		//イベントリスナ(Back)の設定
	
		private void setBackButtonListenner(){
			backButton.setOnClickListener(this);
		}
		
		//イベントリスナ(Submit)の設定
		
		private void setSubmitButtonListenner(){

			submitButton.setOnClickListener(this);
		}

	    //イベントリスナの設定(メニュー時間パターンのプルダウン)

	    private void setMenuPatternSpinnerListenner(){
	        MenuPatternSpinner.setOnItemSelectedListener(this);
	    }

		//クリック処理
		@Override
		public void onClick(View view) {
			if (view ==  submitButton){

				// Customer count is the only always-required field; an empty limit is sent as "0".
				custCnt = custCntText.getText().toString();
				if (custCnt.equals("")){
					utilDroidOrder.showDialog(Melrovan11InputCustInfo.this
							,"エラー","客数が未入力です。");
					return;
				}
				limitMin = limitMinText.getText().toString();
				if (limitMin.equals("")){
	                limitMin = "0";
				}
			    //メニュー時間パターン
                int spinnerId = MenuPatternSpinner.getSelectedItemPosition();
		    	// getSelectedItemPosition returns -1 when the spinner has no patterns; pattern
		    	// number "0" is then sent.
		    	String details = spinnerId < 0 ? "0" : menuPatternsArry[spinnerId];
	            String[] detailsArry = details.split(",");
	            String menuPatternNo = detailsArry[0];
				//POSTパラメータ設定
				String post_data ="storeId=" +encodeParam(storeId);
	            post_data += "&tableNo=" + encodeParam(tableNo); 
				
				post_data += "&custCnt=" + encodeParam(custCnt);
				post_data += "&dispID=DROID_TABLE_SETUP_02";

                post_data += "&menuPatternNo=" + encodeParam(menuPatternNo);

	            post_data += "&limitMin=" + encodeParam(limitMin);

				//顧客属性のパラメータ追加
				for (int category = 0; category < custPropertiesArry.length; category++){
					String details2 = custPropertiesArry[category];
					String[] detailsArry2 = details2.split(",");
					String propertyId = detailsArry2[0];
					String propertyName = detailsArry2[1];
					String isSpinner = detailsArry2[2];
					String isShown = detailsArry2[3];
					String isRequired = detailsArry2[4];

					//画面に表示しない場合は入力欄がない
					if (!isShown.equals("1")) continue;
					//プルダウンの場合
					if (isSpinner.equals("1")) {
			    		String custPropertyTextStr = encodeParam((String) propertySpinnerArry[category].getSelectedItem());

			    		post_data += "&property" +category +"_No=" +propertyId;
			    		post_data += "&property" +category +"_value=" +custPropertyTextStr;

					//プルダウンでない場合(テキスト)
					} else {
						String custPropertyTextStr = propertyTextArry[category].getText().toString();
						// Only text fields are checked as required. The first missing one stops
						// submission before any request; empty optional text is left out of the
						// body.
						if (isRequired.equals("1") && custPropertyTextStr.equals("")){
								utilDroidOrder.showDialog(Melrovan11InputCustInfo.this
										,"エラー",propertyName +"が未入力です。");
								return;
						}
						if (!custPropertyTextStr.equals("")){
				    		post_data += "&property" +category +"_No=" +propertyId;
				    		post_data += "&property" +category +"_value=" +encodeParam(custPropertyTextStr);
						}
					}
				}


				
				String URLString = "http://" +serverAddress +"/POINT/TableTabSetUp_Servlet";
				
	            String rcvMsg = "";
	            try{
	            	// A non-empty reply is taken as the receipt number. If saving it fails, a
	            	// dialog is shown but the menu screen still opens. An empty reply or an
	            	// exception counts as a failed registration.
	            	rcvMsg = utilDroidOrder.http2strPost(URLString,post_data,prjName);
	            	if (!rcvMsg.equals("")) {
	            		//レシート番号保存
	            		try {
	                		utilDroidOrder.str2file(this, rcvMsg, "recieptNo.txt");
	                	} catch (Exception e) {
							utilDroidOrder.showDialog(this,"エラー"
									,"レシート番号の保存に失敗しました。 ");
		            	} finally {
		            	}
	            	  //メニュー画面表示へ

	                  	Intent intent = new Intent(this, Melrovan20Menu.class);
	      				intent.putExtra("storeId", storeId);
	      				intent.putExtra("storeName", storeName);
	      				// A table number of "0" is passed to the menu screen as "".
	      				if(tableNo.equals("0")){
                            tableNo = "";
	      				}
	      				intent.putExtra("tableNo", tableNo);
	      				intent.putExtra("serverAddress", serverAddress);
	      				intent.putExtra("noDispTotal", noDispTotal);
	      				intent.putExtra("useForeignlang", useForeignlang); 
	      				intent.putExtra("useStaffMode", useStaffMode);

	                  	startActivity(intent);
	      				finish();
	                  	return;
	            	} else {
	            		utilDroidOrder.showDialog(Melrovan11InputCustInfo.this
	            				,"エラー","顧客属性登録に失敗しました。");
	                    return;
	            	}
	            } catch(Exception e) {
	                utilDroidOrder.showDialog(Melrovan11InputCustInfo.this
                        ,"エラー","顧客属性登録に失敗しました。 ");
	                return;
	            } finally {
	            }
			}else if (view ==  backButton){
			//テーブル番号入力画面へ
				Intent intent = new Intent(this, Melrovan10Login.class); 
				intent.putExtra("storeId", storeId);   
				intent.putExtra("storeName", storeName); 
				if(tableNo.equals("0")){
                    tableNo = "";
				}

                try {
                    Melrovan00Util.fileDelete(this,"tableNo.txt");
                }catch (Exception e){
                    e.printStackTrace();
                }

				intent.putExtra("serverAddress", serverAddress);
				intent.putExtra("noDispTotal", noDispTotal);
				intent.putExtra("useForeignlang", useForeignlang); 
				intent.putExtra("useStaffMode", useStaffMode);
				startActivity(intent);
				finish();
			}
		}

	    //選択したメニュー時間パターンの滞在時間上限を設定する
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// プルダウンにセットしたリストから、選択された項目を取得

			int spinnerId = parent.getSelectedItemPosition();
	    	// Field 2 of the selected pattern is its default limit. When the flag is "1", the
	    	// stored limit is kept once and the flag is cleared; otherwise the default replaces
	    	// whatever was typed.
	    	String details = menuPatternsArry[spinnerId];
            String[] detailsArry = details.split(",");
            String defLimitMin = detailsArry[2];

            String limitMin = limitMinText.getText().toString();
            if(limitMiNotChange.equals("1")){
                //入力済の値を設定処理(滞在時間上限)から来た場合
                limitMiNotChange = "";
            } else {
                //入力済でない場合メニュー時間パターンの
                //デフォルト値を設定
                limitMinText.setText(defLimitMin);
            }
		}

		/**
		 * When nothing is selected, the limit field keeps its current text.
		 */
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			return;
		}
}
