/*
 * Sends a table's cart to the ordering server as soon as the screen opens, then moves on to the
 * menu or order-list screen. onCreate reads the cart strings and display settings from the Intent
 * extras and local files, loads the localized title and a server page, asks the server whether
 * receipt checking is on, and only then calls orderSend. orderSend validates the table number,
 * optionally confirms the receipt is unsettled, posts the order and clears the server's
 * unsent-order record, and onClick repeats the check, post and clear steps for the send button.
 * JsObject lets the loaded page edit or delete cart entries or report the total, and failures go
 * through showOkCancelDialog back to login or showOkDialogToMenu back to the menu.
 */
package com.melrovan.second;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

/**
 * Acts as its own click listener; onClick tells the back and send buttons apart by comparing the
 * clicked view with the stored references.
 */
public class Melrovan60OrderSend extends Activity implements View.OnClickListener {
	
	/**
	 * Shows the server page and hosts the andjs bridge, so scripts in that page can call the
	 * JsObject methods.
	 */
	WebView OrderWebView;
	WebView bannerWebView;
	
	/**
	 * Both buttons are hidden in onCreate and respond only after setBackButtonListenner or
	 * setSendButtonListenner registers this activity.
	 */
	Button backButton;
	Button sendButton;
	
	TextView titleText;
	Melrovan00Util utilDroidOrder;
	
	TextView tableNameText;
	TextView totalText;
	
	String storeId = "";
	String storeName = "";
	String tableNo = "";
	/**
	 * Cart lines, each ending in a comma, e.g. "A1\tRamen\t2\t800,B2\tTea\t1\t200,", with
	 * tab-separated id, name, amount and price as amountChange reads them; the send paths strip
	 * the last character with substring(0, length-1), so an empty string throws there.
	 */
	String orderDitail = "";
	/**
	 * Parallel to orderDitail: entry i here belongs to cart line i, which is why orderDelete
	 * removes the same index from both strings.
	 */
	String orderDitailOption = "";
	String cartOrderDitail = ""; //cartオーダー詳細
	String cartOrderDitailOption = ""; //cartオーダー詳細オプション
	String sendOrderDitail = ""; //送信用
	String sendOrderDitailOption = ""; //送信用
	int checkCnt[] = null; //チェック数
	String serverAddress = "";
	String prjName = "";
	String noDispTotal = "";
	/**
	 * Null becomes empty in onCreate; the value "50AmoutInput" makes orderSend finish at the
	 * order-list screen instead of the menu.
	 */
	String DispId = ""; //From Amount
	int totalprice = 0;
	/**
	 * Raw server reply to the CUSTINFO_INPUT query; only the exact value "1" turns on the receipt
	 * check before posting, and any other reply, including empty after a failed request, skips it.
	 */
	String mstInputCustInfo = "";
	String useLang = "";
	String useForeignlang = "";
	String useStaffMode = "";
	String btnNameTable = "";
	String btnNameBack = "";
	String btnNameCart = "";
	String btnNameOder = ""; 
	String strInTax = "";
	String strYen = "";
	String strCate = "";
	
	String foreignLanges = "";
	String foreignLang0Name = "";
	String foreignLang1Name = "";
	String foreignLang2Name = "";
	String foreignLang3Name = "";
	String foreignLang4Name = "";
	String strItemSum = "";  //合計
	String strOrderDetail = ""; //注文明細
	String thanksMsg = ""; //お会計
	
	/**
	 * Becomes "0" when the extra is missing, and is forwarded on every next-screen Intent except
	 * the login and menu Intents built by the two dialog helpers.
	 */
	String standerdMenuPattern = "";
	
	/**
	 * Order matters here: prjName and serverAddress must be set before any URL is built,
	 * mstInputCustInfo must be fetched before orderSend reads it, and orderSend comes last because
	 * it may start another screen and finish this one.
	 */
	@SuppressLint("SetJavaScriptEnabled") public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.sendorder);
		
		
		// クラス生成
		utilDroidOrder = new Melrovan00Util();
		
		// Permits all disk and network access on the main thread, so the blocking HTTP and file
		// helpers called from onCreate and onClick are not stopped by the thread policy if they do
		// I/O on the calling thread.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()  
		.permitAll().build());
		
		titleText = findViewById(R.id.dispTitleTxt);
		
		tableNameText = findViewById(R.id.tableName);
		totalText = findViewById(R.id.total);
		
		backButton = findViewById(R.id.back);
		backButton.setVisibility(View.INVISIBLE);
		sendButton = findViewById(R.id.send);
		sendButton.setVisibility(View.INVISIBLE);
		
		bannerWebView = findViewById(R.id.WVBanner);
		bannerWebView.setBackgroundColor(Color.BLACK);
		
		OrderWebView = findViewById(R.id.WVOrderList);
		OrderWebView.setBackgroundColor(Color.BLACK);
		// JavaScript must be on for the page to call the andjs bridge; only JsObject methods
		// marked @JavascriptInterface are reachable from the page.
		OrderWebView.getSettings().setJavaScriptEnabled(true);
		final JsObject jsObj = new JsObject(this);
	    OrderWebView.addJavascriptInterface(jsObj,"andjs");
		
		prjName = "";
		// Context root inserted after the host in the page URLs, read from prjName.txt.
		try {
			prjName = Melrovan00Util.file2str(this, "prjName.txt");
		} catch (Exception e) {
			// 既定のコンテキストルート名
			prjName = "tentekomai";
		}
		
		// Assumes the starting Intent carries extras; a null Bundle would throw on the next line.
		// Missing string extras come back null and end up as the text "null" in URLs and post
		// bodies.
		Bundle extras = getIntent().getExtras();
		storeId = extras.getString("storeId");
		storeName = extras.getString("storeName");
		tableNo = "";
		try {
			// The table number comes from tableNo.txt, not from the extras; if the read fails it
			// stays empty and orderSend's ini.txt comparison rejects it unless that field is empty
			// too.
			tableNo = Melrovan00Util.file2str(this, "tableNo.txt");
		} catch (Exception e) {
			e.printStackTrace();
		}
		serverAddress = extras.getString("serverAddress");
		noDispTotal = extras.getString("noDispTotal");
		useLang = extras.getString("useLang");
		useForeignlang = extras.getString("useForeignlang");
		useStaffMode = extras.getString("useStaffMode");
		DispId = extras.getString("DispId");	
		if(DispId == null){
			DispId = "";
		}
		btnNameTable = extras.getString("btnNameTable");

		btnNameBack = extras.getString("btnNameBack");
		backButton.setText(btnNameBack);
		btnNameCart = extras.getString("btnNameCart");
		btnNameOder =  extras.getString("btnNameOder");
		strInTax = extras.getString("strInTax");
		strYen = extras.getString("strYen");
		strCate = extras.getString("strCate");
		foreignLanges = extras.getString("foreignLanges");	
		foreignLang0Name = extras.getString("foreignLang0Name");
		foreignLang1Name = extras.getString("foreignLang1Name");
		foreignLang2Name = extras.getString("foreignLang2Name");
		foreignLang3Name = extras.getString("foreignLang3Name");
		foreignLang4Name = extras.getString("foreignLang4Name");
		strItemSum = extras.getString("strItemSum");
		strOrderDetail = extras.getString("strOrderDetail");
		thanksMsg = extras.getString("thanksMsg");
		standerdMenuPattern = extras.getString("standerdMenuPattern");		
		if(standerdMenuPattern == null){
			standerdMenuPattern = "0";
		}
		
		sendButton.setText(btnNameOder);
		// Blocking request made before the WebView loads; a failure only shows a dialog and leaves
		// the layout's own title text.
		setUseLangToDisp(useLang);
		
		orderDitail = extras.getString("orderDitail");
		orderDitailOption = extras.getString("orderDitailOption");
		
		String bannerUrl = "http://" + serverAddress +"/" + prjName +"/?storeId=" + storeId + "&imageType=BANER";
		// e.g. btnNameTable "Table" and tableNo "12" display "Table : 12".
		tableNameText.setText(btnNameTable + " : " + tableNo);
		// The TOP image page is what the order WebView shows while the order is sent.
		String sendingViewUrl = setSendingView();
		OrderWebView.loadUrl(sendingViewUrl);
		mstInputCustInfo = checkMstInputCustInfo();
		orderSend();
		
	}
	
	/**
	 * Fetches display texts for dispId GOORDER in the chosen language and puts the text of the row
	 * flagged "1" into the title. The reply is rows split on '|' with comma-separated columns: for
	 * "a,b,0,Order|c,d,1,Confirm" only the second row matches and the title becomes Confirm. If
	 * several rows are flagged the last one wins; a row too short for the indexed columns throws,
	 * which the catch turns into the send-failed dialog.
	 */
	private void setUseLangToDisp(String useLang) {
		String dispId = "GOORDER";
		String getDispData0Url = "http://"+ serverAddress + "/POINT/POS_M44_F_Servlet";
		String postData0 = "languageNo=" + useLang + "&dispId=" + dispId; 
		try {
			String res = Melrovan00Util.http2strPost(getDispData0Url, postData0, prjName);
		// An empty reply leaves the title unchanged.
		if (res.equals("")) {
		}else{
				String[] dispDataRows = res.split("\\|");
				for (int i=0; i < dispDataRows.length; i++) {
					String[] dispData = dispDataRows[i].split(",");
					
					if(dispData[2].equals("1")) {
						titleText.setText(dispData[3]);
					}
				}
					
		}
		} catch (Exception e) {
			Melrovan00Util.showDialog(this, "エラー","送信に失敗しました。 ");
		}
		
	}

	/**
	 * Returns the TOP image page URL for the current store; the cart is not part of it.
	 */
	private String setSendingView(){
		String url = "http://" + serverAddress +"/" + prjName +"/TABLE_ORDER_IMAGE_2015_Servlet?storeId=" + storeId + "&imageType=TOP";
		return url;
	}
	
	/**
	 * Builds the CHECK_BUY page URL carrying the cart: the trailing comma is removed and tabs
	 * become colons, so "A1\tRamen\t2\t800," is sent as "A1:Ramen:2:800" before encoding. Also
	 * resets totalprice to 0.
	 */
	private String setListViewOrderDetail(){
		totalprice = 0;
		String url = "http://" + serverAddress +"/" + prjName +"/TABLE_ORDER_IMAGE_2015_Servlet?storeId=" + storeId + "&imageType=CHECK_BUY";	
		cartOrderDitail = orderDitail.substring(0, orderDitail.length()-1);
		cartOrderDitail = cartOrderDitail.replace("\t", ":");
		cartOrderDitailOption = orderDitailOption.substring(0,orderDitailOption.length() -1 );
		cartOrderDitailOption = cartOrderDitailOption.replace("\t", ":");
		url = url + "&orderDitail=" + Melrovan11InputCustInfo.encodeParam(cartOrderDitail);
		url += "&orderDitailOption=" + Melrovan11InputCustInfo.encodeParam(cartOrderDitailOption);
		url += "&useLang=" + useLang;
		url += "&strInTax=" + strInTax; 
		url += "&strYen=" + strYen; 
		return url;
	}

	/**
	 * Registering is what makes the button respond; onClick is the shared handler for both.
	 */
	private void setBackButtonListenner() {
		backButton.setOnClickListener(this);
	}

	private void setSendButtonListenner() {
		sendButton.setOnClickListener(this);
	}

	/**
	 * Back just finishes. Send disables the button first so repeated taps cannot post the same
	 * cart twice while the blocking calls run; it is re-enabled only in the exception paths, so
	 * after a server rejection it stays disabled. Unlike orderSend, success always goes to the
	 * menu whatever DispId is, and the ini.txt table check is not repeated.
	 */
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		}else if  (v == sendButton){
			sendButton.setEnabled(false); 
			if(mstInputCustInfo.equals("1")){
				// 伝票番号の精算状態を確認する
				String receiptNo="";
			    try {
					// If recieptNo.txt cannot be read the receipt number stays empty and is sent
					// as an empty mbReceiptNo.
					receiptNo = Melrovan00Util.file2str(this, "recieptNo.txt");			
				} catch (Exception e) {
					e.printStackTrace();
				}
			    // Query becomes e.g. "?dataGetState=MRNCHECK&storeId=S1&tableNo=5&mbReceiptNo=R9"
			    // appended to SPODR_F_Servlet.
			    String dataGetState = "MRNCHECK";
			    String storeIdGetSt = "?dataGetState=" + dataGetState +"&storeId=" + storeId;
			    storeIdGetSt = storeIdGetSt + "&tableNo=" + tableNo;
			    storeIdGetSt = storeIdGetSt + "&mbReceiptNo=" + receiptNo;
			    String table0Url = "http://" + serverAddress + "/POINT/SPODR_F_Servlet";
			    table0Url = table0Url + storeIdGetSt; 
			    String getMRNData = "";
			    try {
			    	getMRNData = Melrovan00Util.http2strGet(table0Url,prjName);
				
				
			    } catch (Exception e) {
			    	Melrovan00Util.showDialog(this, "エラー","伝票番号の検索に失敗しました。 ");
			    }
			    // Only the exact reply "OK" lets the order go out; after a failed request
			    // getMRNData is still empty, so the user sees the lookup error and then this
			    // dialog.
			    if (!getMRNData.equals("OK")) {
					showOkCancelDialog(this,"エラー","精算が終わっています。ログイン画面からテーブル設定をお願いします。 ");
				} else {
					
					// Strips the trailing comma, e.g. "A1\tRamen\t2\t800,B2\tTea\t1\t200," becomes
					// "A1\tRamen\t2\t800\tB2..." without the final comma; tabs are kept here,
					// unlike the CHECK_BUY URL.
					sendOrderDitail = orderDitail.substring(0, orderDitail.length()-1);
					sendOrderDitailOption = orderDitailOption.substring(0,orderDitailOption.length() -1 );
					
					String orderUrl = "http://"+ serverAddress + "/POINT/SPODR_R_Servlet";
					String postData = "storeId=" + storeId;
					postData = postData + "&tableNo=" + tableNo;
					postData = postData + "&orders=" + Melrovan11InputCustInfo.encodeParam(sendOrderDitail);
					postData = postData + "&ordersOption=" + Melrovan11InputCustInfo.encodeParam(sendOrderDitailOption);
					postData = postData + "&useLang=" + useLang; 
					String resOrderPost;
					try {
						resOrderPost = Melrovan00Util.http2strPost(orderUrl,postData,prjName);
						// Empty means failure and "0" means no order sheet has been issued; any
						// other reply is treated as success and read as order number, table name
						// and sum separated by '|'.
						if (!resOrderPost.equals("") && !resOrderPost.equals("0")) {
							// 未送信注文をクリアする
							String dataGetStateOrder = "NotSendOrder";
							String storeIdGetStOrder = "?dataGetState=" + dataGetStateOrder +"&storeId=" + storeId;
							storeIdGetStOrder = storeIdGetStOrder + "&tableNo=" + tableNo;
							storeIdGetStOrder = storeIdGetStOrder + "&clear=1";
							String notSendOrderUrl = "http://" + serverAddress + "/POINT/SPODR_F_Servlet";
							notSendOrderUrl = notSendOrderUrl + storeIdGetStOrder; 
							// The order post has already succeeded at this point, so a failed
							// clear only shows a dialog and navigation still continues.
							try {
								Melrovan00Util.http2strGet(notSendOrderUrl,prjName);
							} catch(Exception e){
								Melrovan00Util.showDialog(this, "エラー","送信に失敗しました。 ");
							}
							
							String[] orderList = resOrderPost.split("\\|");
							String orderNo = orderList[0];
							String tblName = orderList[1];
							// The third field must parse as an int; a shorter or non-numeric reply
							// throws into the outer catch, which shows the return-to-menu dialog.
							Integer priceSum = Integer.parseInt(orderList[2]);
							
							Intent intent = new Intent(this,Melrovan20Menu.class);
							intent.putExtra("storeId", storeId);
							intent.putExtra("storeName", storeName);
							intent.putExtra("tableNo", tableNo);
							intent.putExtra("serverAddress", serverAddress);
							intent.putExtra("noDispTotal", noDispTotal);
							// "ordered" set to "1" tells the menu screen this arrival follows a
							// sent order.
							intent.putExtra("ordered", "1");
						    intent.putExtra("useLang", useLang);
						    intent.putExtra("useForeignlang", useForeignlang);
						    intent.putExtra("useStaffMode", useStaffMode);
							intent.putExtra("btnNameTable", btnNameTable);
							intent.putExtra("btnNameBack", btnNameBack);
							intent.putExtra("btnNameCart", btnNameCart);
							intent.putExtra("btnNameOder", btnNameOder);
							intent.putExtra("strInTax", strInTax);
							intent.putExtra("strYen", strYen);
							intent.putExtra("strCate", strCate);
							intent.putExtra("foreignLanges", foreignLanges);	
							intent.putExtra("foreignLang0Name", foreignLang0Name);
							intent.putExtra("foreignLang1Name", foreignLang1Name);
							intent.putExtra("foreignLang2Name", foreignLang2Name);
							intent.putExtra("foreignLang3Name", foreignLang3Name);
							intent.putExtra("foreignLang4Name", foreignLang4Name);
							intent.putExtra("standerdMenuPattern", standerdMenuPattern);
						    startActivity(intent);
						    finish();
							
						}else{
							if (resOrderPost.equals("0")){
								Melrovan00Util.showDialog(this, "エラー","オーダーシートが発行されていません。 ");
							}else{
								Melrovan00Util.showDialog(this, "エラー","注文の送信に失敗しました。 ");
							}
						}
					} catch (Exception e) {
						// Covers network errors and parse errors alike; the dialog leads to the
						// menu and the button is enabled again.
						showOkDialogToMenu(this,"エラー","エラーが発生したため、一度メニュー画面に戻ります。");
						sendButton.setEnabled(true);
					}
				}
				
			}else{
				// Same post and clear steps as above, without the receipt check.
				sendOrderDitail = orderDitail.substring(0, orderDitail.length()-1);
				sendOrderDitailOption = orderDitailOption.substring(0,orderDitailOption.length() -1 );
				
				String orderUrl = "http://"+ serverAddress + "/POINT/SPODR_R_Servlet";
				String postData = "storeId=" + storeId;
				postData = postData + "&tableNo=" + tableNo;
				postData = postData + "&orders=" + Melrovan11InputCustInfo.encodeParam(sendOrderDitail);
				postData = postData + "&ordersOption=" + Melrovan11InputCustInfo.encodeParam(sendOrderDitailOption);
				postData = postData + "&useLang=" + useLang; 
				String resOrderPost;
				try {
					resOrderPost = Melrovan00Util.http2strPost(orderUrl,postData,prjName);
					if (!resOrderPost.equals("") && !resOrderPost.equals("0")) {
						// 未送信注文をクリアする
						String dataGetStateOrder = "NotSendOrder";
						String storeIdGetStOrder = "?dataGetState=" + dataGetStateOrder +"&storeId=" + storeId;
						storeIdGetStOrder = storeIdGetStOrder + "&tableNo=" + tableNo;
						storeIdGetStOrder = storeIdGetStOrder + "&clear=1";
						String notSendOrderUrl = "http://" + serverAddress + "/POINT/SPODR_F_Servlet";
						notSendOrderUrl = notSendOrderUrl + storeIdGetStOrder; 
						try {
							Melrovan00Util.http2strGet(notSendOrderUrl,prjName);
						} catch(Exception e){
							Melrovan00Util.showDialog(this, "エラー","送信に失敗しました。 ");
						}
						String[] orderList = resOrderPost.split("\\|");
						String orderNo = orderList[0];
						String tblName = orderList[1];
						Integer priceSum = Integer.parseInt(orderList[2]);
						
						Intent intent = new Intent(this,Melrovan20Menu.class);
						intent.putExtra("storeId", storeId);
						intent.putExtra("storeName", storeName);
						intent.putExtra("tableNo", tableNo);
						intent.putExtra("serverAddress", serverAddress);
						intent.putExtra("noDispTotal", noDispTotal);
						intent.putExtra("ordered", "1");
						intent.putExtra("useLang", useLang);
						intent.putExtra("useForeignlang", useForeignlang);
						intent.putExtra("useStaffMode", useStaffMode);
						intent.putExtra("btnNameTable", btnNameTable);
						intent.putExtra("btnNameBack", btnNameBack);
						intent.putExtra("btnNameCart", btnNameCart);
						intent.putExtra("btnNameOder", btnNameOder);
						intent.putExtra("strInTax", strInTax);
						intent.putExtra("strYen", strYen);
						intent.putExtra("strCate", strCate);
						intent.putExtra("foreignLanges", foreignLanges);	
						intent.putExtra("foreignLang0Name", foreignLang0Name);
						intent.putExtra("foreignLang1Name", foreignLang1Name);
						intent.putExtra("foreignLang2Name", foreignLang2Name);
						intent.putExtra("foreignLang3Name", foreignLang3Name);
						intent.putExtra("foreignLang4Name", foreignLang4Name);
						intent.putExtra("standerdMenuPattern", standerdMenuPattern);
						startActivity(intent);
						finish();
						
					}else{
						if (resOrderPost.equals("0")){
							Melrovan00Util.showDialog(this, "エラー","オーダーシートが発行されていません。 ");
						}else{
							Melrovan00Util.showDialog(this, "エラー","注文の送信に失敗しました。 ");
						}
					}
				} catch (Exception e) {
					showOkDialogToMenu(this,"エラー","エラーが発生したため、一度メニュー画面に戻ります。");
					sendButton.setEnabled(true);
				}
			}
		}
	}
	
	/**
	 * Runs automatically from onCreate in four stages: table validation against ini.txt, the
	 * optional receipt check, the order post with the unsent-order clear, then navigation. Each
	 * failing stage shows a dialog and returns, so navigation happens only after a non-empty,
	 * non-"0" post reply; a failed clear does not stop it.
	 */
	private void orderSend(){
		// Validation is skipped only when tableNo is "888" and storeId is "470005" together; any
		// other pair, including one where just one of them matches, is checked.
		if (!tableNo.equals("888") || !storeId.equals("470005")  ){
			String iniDataList[] = null;
			String iniDataTableNo = null;
			try {
				String iniData = Melrovan00Util.file2str(this,"ini.txt");
				iniDataList = iniData.split(",");
				// The sixth comma field of ini.txt is the table number to compare, e.g.
				// "a,b,c,d,e,12" gives "12"; a file with fewer than six fields throws here and
				// gets the same dialog as a missing file.
				iniDataTableNo = iniDataList[5];
			} catch (Exception e) {
				showOkCancelDialog(this,"エラー","スタッフをお呼びください。ログイン画面からテーブル設定をお願いします。 ");
				// Clearing tableNo leaves the table unset for anything that reads it after the
				// dialog.
				tableNo = "";
				return;
			}
			
			if (!iniDataTableNo.equals(tableNo)){
				showOkCancelDialog(this,"エラー最初と番号違い","スタッフをお呼びください。ログイン画面からテーブル設定をお願いします。 ");
				tableNo = "";
				return;
			}
		}
		
		// The receipt check mirrors onClick: recieptNo.txt, the MRNCHECK query, and only "OK" lets
		// the post go ahead.
		if(mstInputCustInfo.equals("1")){
			String receiptNo="";
		    try {
				receiptNo = Melrovan00Util.file2str(this, "recieptNo.txt");			
			} catch (Exception e) {
				e.printStackTrace();
			}
		    String dataGetState = "MRNCHECK";
		    String storeIdGetSt = "?dataGetState=" + dataGetState +"&storeId=" + storeId;
		    storeIdGetSt = storeIdGetSt + "&tableNo=" + tableNo;
		    storeIdGetSt = storeIdGetSt + "&mbReceiptNo=" + receiptNo;
		    String table0Url = "http://" + serverAddress + "/POINT/SPODR_F_Servlet";
		    table0Url = table0Url + storeIdGetSt; 
		    String getMRNData = "";
		    try {
		    	getMRNData = Melrovan00Util.http2strGet(table0Url,prjName);
			
			
		    } catch (Exception e) {
		    	Melrovan00Util.showDialog(this, "エラー","伝票番号の検索に失敗しました。 ");
		    }
		    if (!getMRNData.equals("OK")) {
				showOkCancelDialog(this,"エラー","精算が終わっています。ログイン画面からテーブル設定をお願いします。 ");
				return;
			} else {
				
				sendOrderDitail = orderDitail.substring(0, orderDitail.length()-1);
				sendOrderDitailOption = orderDitailOption.substring(0,orderDitailOption.length() -1 );
				
				String orderUrl = "http://"+ serverAddress + "/POINT/SPODR_R_Servlet";
				String postData = "storeId=" + storeId;
				postData = postData + "&tableNo=" + tableNo;
				postData = postData + "&orders=" + Melrovan11InputCustInfo.encodeParam(sendOrderDitail);
				postData = postData + "&ordersOption=" + Melrovan11InputCustInfo.encodeParam(sendOrderDitailOption);
				postData = postData + "&useLang=" + useLang; 
				String resOrderPost;
				try {
					resOrderPost = Melrovan00Util.http2strPost(orderUrl,postData,prjName);
					// Unlike onClick, the success reply is not split or parsed here, so its format
					// does not matter on this path.
					if (!resOrderPost.equals("") && !resOrderPost.equals("0")) {
							String dataGetStateOrder = "NotSendOrder";
							String storeIdGetStOrder = "?dataGetState=" + dataGetStateOrder +"&storeId=" + storeId;
							storeIdGetStOrder = storeIdGetStOrder + "&tableNo=" + tableNo;
							storeIdGetStOrder = storeIdGetStOrder + "&clear=1";
							String notSendOrderUrl = "http://" + serverAddress + "/POINT/SPODR_F_Servlet";
							notSendOrderUrl = notSendOrderUrl + storeIdGetStOrder; 
							try {
								Melrovan00Util.http2strGet(notSendOrderUrl,prjName);
							} catch(Exception e){
								Melrovan00Util.showDialog(this, "エラー","送信に失敗しました。 ");
							}
									
							
					}else{
						// Both failure replies return after the dialog, leaving this screen open
						// without navigating.
						if (resOrderPost.equals("0")){
							Melrovan00Util.showDialog(this, "エラー","オーダーシートが発行されていません。 ");
							return;
						}else{
							Melrovan00Util.showDialog(this, "エラー","注文の送信に失敗しました。 ");
							return;
						}
					}
				} catch (Exception e) {
					showOkDialogToMenu(this,"エラー","エラーが発生したため、一度メニュー画面に戻ります。");
					sendButton.setEnabled(true);
					return;
					}	
			}		
		}else{
			sendOrderDitail = orderDitail.substring(0, orderDitail.length()-1);
			sendOrderDitailOption = orderDitailOption.substring(0,orderDitailOption.length() -1 );
			
			String orderUrl = "http://"+ serverAddress + "/POINT/SPODR_R_Servlet";
			String postData = "storeId=" + storeId;
			postData = postData + "&tableNo=" + tableNo;
			postData = postData + "&orders=" + Melrovan11InputCustInfo.encodeParam(sendOrderDitail);
			postData = postData + "&ordersOption=" + Melrovan11InputCustInfo.encodeParam(sendOrderDitailOption);
			postData = postData + "&useLang=" + useLang; 
			String resOrderPost;
			try {
				resOrderPost = Melrovan00Util.http2strPost(orderUrl,postData,prjName);
				if (!resOrderPost.equals("") && !resOrderPost.equals("0")) {
						String dataGetStateOrder = "NotSendOrder";
						String storeIdGetStOrder = "?dataGetState=" + dataGetStateOrder +"&storeId=" + storeId;
						storeIdGetStOrder = storeIdGetStOrder + "&tableNo=" + tableNo;
						storeIdGetStOrder = storeIdGetStOrder + "&clear=1";
						String notSendOrderUrl = "http://" + serverAddress + "/POINT/SPODR_F_Servlet";
						notSendOrderUrl = notSendOrderUrl + storeIdGetStOrder; 
						try {
							Melrovan00Util.http2strGet(notSendOrderUrl,prjName);
						} catch(Exception e){
							Melrovan00Util.showDialog(this, "エラー","送信に失敗しました。 ");
						}
								
						
				}else{
					if (resOrderPost.equals("0")){
						Melrovan00Util.showDialog(this, "エラー","オーダーシートが発行されていません。 ");
						return;
					}else{
						Melrovan00Util.showDialog(this, "エラー","注文の送信に失敗しました。 ");
						return;
					}
				}
			} catch (Exception e) {
				showOkDialogToMenu(this,"エラー","エラーが発生したため、一度メニュー画面に戻ります。");
				sendButton.setEnabled(true);
				return;
				}	
		}
		Intent intent = null;
		try {
			
			// Coming from the amount editor leads to the order list; every other source returns to
			// the menu.
			if(DispId.equals("50AmoutInput")){
				intent = new Intent(this, Melrovan70OrderList.class);
				intent.putExtra("tableNo",tableNo);
				intent.putExtra("storeId", storeId);
				intent.putExtra("storeName", storeName);
				intent.putExtra("serverAddress", serverAddress);
				intent.putExtra("noDispTotal", noDispTotal);
				// The order list receives DispId "CustCnt", and only this path forwards
				// strItemSum, strOrderDetail and thanksMsg.
				intent.putExtra("DispId", "CustCnt");
				intent.putExtra("useForeignlang", useForeignlang);
				intent.putExtra("useStaffMode", useStaffMode);
				intent.putExtra("useLang", useLang);
				intent.putExtra("btnNameTable", btnNameTable);
				intent.putExtra("btnNameBack", btnNameBack);
				intent.putExtra("btnNameCart", btnNameCart);
				intent.putExtra("btnNameOder", btnNameOder);
				intent.putExtra("strItemSum", strItemSum);
				intent.putExtra("strOrderDetail", strOrderDetail);
				intent.putExtra("thanksMsg", thanksMsg);
				intent.putExtra("ordered", "1");
				intent.putExtra("strInTax", strInTax);
				intent.putExtra("strYen", strYen);
				intent.putExtra("strCate", strCate);
				intent.putExtra("foreignLanges", foreignLanges);	
				intent.putExtra("foreignLang0Name", foreignLang0Name);
				intent.putExtra("foreignLang1Name", foreignLang1Name);
				intent.putExtra("foreignLang2Name", foreignLang2Name);
				intent.putExtra("foreignLang3Name", foreignLang3Name);
				intent.putExtra("foreignLang4Name", foreignLang4Name);
				intent.putExtra("standerdMenuPattern", standerdMenuPattern);
				startActivity(intent);
				finish();
			}else{
				intent = new Intent(this,Melrovan20Menu.class);
				intent.putExtra("storeId", storeId);
				intent.putExtra("storeName", storeName);
				intent.putExtra("tableNo", tableNo);
				intent.putExtra("serverAddress", serverAddress);
				intent.putExtra("noDispTotal", noDispTotal);
				intent.putExtra("ordered", "1");
				intent.putExtra("useLang", useLang);
				intent.putExtra("useForeignlang", useForeignlang);
				intent.putExtra("useStaffMode", useStaffMode);
				intent.putExtra("btnNameTable", btnNameTable);
				intent.putExtra("btnNameBack", btnNameBack);
				intent.putExtra("btnNameCart", btnNameCart);
				intent.putExtra("btnNameOder", btnNameOder);
				intent.putExtra("strInTax", strInTax);
				intent.putExtra("strYen", strYen);
				intent.putExtra("strCate", strCate);
				intent.putExtra("foreignLanges", foreignLanges);	
				intent.putExtra("foreignLang0Name", foreignLang0Name);
				intent.putExtra("foreignLang1Name", foreignLang1Name);
				intent.putExtra("foreignLang2Name", foreignLang2Name);
				intent.putExtra("foreignLang3Name", foreignLang3Name);
				intent.putExtra("foreignLang4Name", foreignLang4Name);
				intent.putExtra("standerdMenuPattern", standerdMenuPattern);
				startActivity(intent);
				finish();
			}
		} catch(Exception e){
			// Reached only if building or starting an Intent throws; the dialog then tries the
			// menu route.
			showOkDialogToMenu(this,"エラー","エラーが発生したため、一度メニュー画面に戻ります。");
			sendButton.setEnabled(true);	
			return;
		}
		
			
	}
	
	/**
	 * Returns the raw CUSTINFO_INPUT reply for this store; on failure it shows the error dialog
	 * and returns the empty initial value, which callers treat as receipt checking off.
	 */
	private String checkMstInputCustInfo(){
		String mstCustinfoInputRe = "";
				
	    String dataGetState = "CUSTINFO_INPUT";
	    String storeIdGetSt = "?dataGetState=" + dataGetState +"&storeId=" + storeId;
	    String table0Url = "http://" + serverAddress + "/POINT/SPODR_F_Servlet";
	    table0Url = table0Url + storeIdGetSt; 
	    
		try {
			mstCustinfoInputRe = Melrovan00Util.http2strGet(table0Url,prjName);
		} catch (Exception e) {
			Melrovan00Util.showDialog(this, "エラー","送信に失敗しました。 ");
			e.printStackTrace();
		}
	    return mstCustinfoInputRe;
		
	}
	
	/**
     * ＯＫボタンダイアログを表示し、ログイン画面へ戻る
     *
     * @param con コンテキスト
     * @param title タイトル
     * @param message メッセージ
     */
    private void showOkCancelDialog(final Activity con, String title, String message) {
        // ダイアログ表示
        AlertDialog.Builder dialog = new AlertDialog.Builder(con);
        dialog.setTitle(title);
        dialog.setMessage(message);
        // The handler runs on this activity: it sets RESULT_OK on con, starts the login screen
        // with DispId "Menu" and finishes this screen. There is no cancel button, so the dialog
        // offers only this route.
        dialog.setPositiveButton("はい", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            	con.setResult(Activity.RESULT_OK);            	
				Intent intent = new Intent(con, Melrovan10Login.class);
				intent.putExtra("DispId", "Menu");
				startActivity(intent);
				finish();
            }
        });
        dialog.create();
        dialog.show();
    } 

    /**
     * Shows an error with a single button that returns to the menu. The Intent carries the store,
     * table, server, language and label extras, but not the foreign language names or
     * standerdMenuPattern, and no "ordered" flag.
     */
    private void showOkDialogToMenu(final Activity con, String title, String message) {
        // ダイアログ表示
        AlertDialog.Builder dialog = new AlertDialog.Builder(con);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton("はい", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            	con.setResult(Activity.RESULT_OK);            	
				Intent intent = new Intent(con, Melrovan20Menu.class);
				intent.putExtra("storeId", storeId);
				intent.putExtra("storeName", storeName);
				intent.putExtra("tableNo", tableNo);
				intent.putExtra("serverAddress", serverAddress);
				intent.putExtra("noDispTotal", noDispTotal);
				intent.putExtra("useLang", useLang);
				intent.putExtra("useForeignlang", useForeignlang);
				intent.putExtra("useStaffMode", useStaffMode);
				intent.putExtra("btnNameTable", btnNameTable);
				intent.putExtra("btnNameBack", btnNameBack);
				intent.putExtra("btnNameCart", btnNameCart);
				intent.putExtra("btnNameOder", btnNameOder);
				intent.putExtra("strInTax", strInTax);
				intent.putExtra("strYen", strYen);
				intent.putExtra("strCate", strCate);
				startActivity(intent);
				finish();
            }
        });
        dialog.create();
        dialog.show();
    } 

    /**
     * Bridge object exposed to the order page as andjs; its methods read and rewrite the enclosing
     * activity's cart fields directly and replace this screen with another one.
     */
    public class JsObject {
	    private Context con;        
	    public JsObject (Context context) {
	        con = context;
	    }
	    /**
	     * Called from page script with a cart index and a limit that is passed on unchanged. The
	     * index picks a comma entry of orderDitail, split by tab into id, name, amount and price:
	     * position "1" on "A1\tRamen\t2\t800,B2\tTea\t1\t200," gives B2, Tea, 1, 200. The whole
	     * cart goes to the amount editor so it can rebuild it; a non-numeric position or a short
	     * entry throws on the bridge thread.
	     */
	    @JavascriptInterface
	    public void amountChange( String position,String limitAmount) {
	    	int changePosition = Integer.parseInt(position);
			String[] positionArray = orderDitail.split(",");
			String[] orderArray = positionArray[changePosition].split("\t");
			String changeId = orderArray[0];
			String changeName = orderArray[1];
			String changeAmount = orderArray[2];
			String changePrice = orderArray[3];
			
			Intent changeIntent = new Intent(con, Melrovan50AmoutInput.class);
			changeIntent.putExtra("storeId", storeId);
			changeIntent.putExtra("storeName", storeName);
			changeIntent.putExtra("tableNo", tableNo);
			changeIntent.putExtra("ItemId", changeId);
			changeIntent.putExtra("ItemName", changeName);
			changeIntent.putExtra("Amount", changeAmount);
			changeIntent.putExtra("price", changePrice);
			changeIntent.putExtra("limitAmount", limitAmount);
			changeIntent.putExtra("orderDitail", orderDitail);
			changeIntent.putExtra("orderDitailOption", orderDitailOption);
			changeIntent.putExtra("position", position);
			changeIntent.putExtra("serverAddress", serverAddress);
			changeIntent.putExtra("noDispTotal", noDispTotal);
			changeIntent.putExtra("useLang", useLang);
			changeIntent.putExtra("useForeignlang", useForeignlang);
			changeIntent.putExtra("useStaffMode", useStaffMode);
				changeIntent.putExtra("btnNameTable", btnNameTable);
				changeIntent.putExtra("btnNameBack", btnNameBack);
				changeIntent.putExtra("btnNameCart", btnNameCart);
				changeIntent.putExtra("btnNameOder", btnNameOder);
				changeIntent.putExtra("strInTax", strInTax);
				changeIntent.putExtra("strYen", strYen);
				changeIntent.putExtra("strCate", strCate);
		  changeIntent.putExtra("standerdMenuPattern", standerdMenuPattern);
			startActivity(changeIntent);
			finish();
	    }
	    
	    /**
	     * Called from page script to drop one cart line by index, then restarts this screen with
	     * the shortened cart, whose onCreate runs orderSend on it.
	     */
	    @JavascriptInterface
	    public void orderDelete( String pos) {
	    	int deletePos = Integer.parseInt(pos);
			// String.split drops trailing empty entries: "A,B,C," gives three items, but an option
			// string such as ",," gives none, and indexing that shorter array throws.
			String[] deleteListDetail = orderDitail.split(",");
			String[] deleteListDetailOption = orderDitailOption.split(",");
			orderDitail = "";
			orderDitailOption = "";
			// Rebuilds both strings keeping the trailing comma on each entry, e.g. "A,B,C," with
			// pos 1 becomes "A,C,"; removing the only line leaves both empty.
			for (int i = 0;i < deleteListDetail.length; i++){
				if (i != deletePos){
					orderDitail = orderDitail + deleteListDetail[i] + ",";
					orderDitailOption = orderDitailOption + deleteListDetailOption[i] + ",";
				}
			}

			// The restart replaces this instance; only the extras listed here reach the new one,
			// and DispId is not among them.
			Intent intent = new Intent(con,Melrovan60OrderSend.class);

				intent.putExtra("storeId", storeId);
				intent.putExtra("storeName", storeName);
				intent.putExtra("tableNo",tableNo);
				intent.putExtra("serverAddress", serverAddress);
				intent.putExtra("noDispTotal", noDispTotal);
				intent.putExtra("orderDitail", orderDitail);
				intent.putExtra("orderDitailOption", orderDitailOption);
				intent.putExtra("useLang", useLang);
				intent.putExtra("useForeignlang", useForeignlang);
				intent.putExtra("useStaffMode", useStaffMode);
				intent.putExtra("btnNameTable", btnNameTable);
				intent.putExtra("btnNameBack", btnNameBack);
				intent.putExtra("btnNameCart", btnNameCart);
				intent.putExtra("btnNameOder", btnNameOder);
				intent.putExtra("strInTax", strInTax);
				intent.putExtra("strYen", strYen);
				intent.putExtra("strCate", strCate);
			 intent.putExtra("standerdMenuPattern", standerdMenuPattern);
				
			startActivity(intent);
			finish();
	    }
	    
	    
	    /**
	     * Page script reports the total as ready-made display text, shown in totalText without
	     * parsing.
	     */
	    @JavascriptInterface
	    public void setTotalMoney(final String totalMoney) {
	    	//ブリッジはUIスレッド外で呼ばれるため、表示はUIスレッドで行う
	    	runOnUiThread(new Runnable() {
	    		public void run() {
	    			totalText.setText(totalMoney);	
	    		}
	    	});
	    }
	    
	}
}
