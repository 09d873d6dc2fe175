/*
 * Runs one ordering screen that shows a category list, an item list and a cart summary, each as a
 * WebView page built by server servlets, and turns JavaScript calls from those pages into Java
 * actions through JsObject. onCreate reads the Intent extras and local files, asks the server for
 * the table's menu-pattern time limit and extension settings, and loads the pages; when a time
 * limit exists, a timer refreshes the remaining minutes every 20 seconds. The cart lives in
 * orderDitail and orderDitailOption, which JsObject edits or hands on. blockEvent makes category
 * taps do nothing, and extensionDispFg makes the order button do nothing. Every move to another
 * screen copies the shared state into Intent extras and then finishes this activity.
 */
package com.melrovan.second;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class Melrovan40ItemList extends Activity implements View.OnClickListener{
	String storeId ="";
	String storeName = "";
	String employeeId ="";
	String employeename = "";
	String tableNo ="";
	String custCnt = "";
	String menuPatternId = "";
	String standerdMenuPattern = "";
	String ItemCategoryId="";
	String ItemCategoryName="";
	/**
	 * Cart rows, each ending in ",", with tab-separated columns read by amountChange as ItemId,
	 * ItemName, Amount and price, for example "A\tTea\t2\t300,".
	 */
	String orderDitail="";
	/**
	 * Option rows that match orderDitail by index; orderDelete removes the same index from both
	 * strings.
	 */
	String orderDitailOption="";
	/**
	 * URL form of the cart made by setListViewOrderDetail: the trailing comma is removed and tabs
	 * become ":".
	 */
	String cartOrderDitail="";
	String cartOrderDitailOption="";
	WebView bannerWebView;
	WebView categoryWebView;
	WebView ItemWebView;
	WebView ShortBasWebView;
	TextView titleText;
	TextView tableNameText;
	TextView restTimeMsgText;
	TextView cateNameText;
	TextView 		guideText;
	TextView extensionText;

	Button backButton;
	Button backButton2;
	Button fixButton;
	Button extentYesButton;
	Button extentNoButton;
	ImageView toumeiImageView;
	Handler guiThreadHandler;
	Melrovan00Util utilDroidOrder;
	/**
	 * Created only when menupattrnMin is neither "" nor "0"; onDestroy cancels it.
	 */
	Timer timer = null;
	String serverAddress="";
	String noDispTotal="";
	String prjName="";
	/**
	 * Vertical scroll of the category page as a decimal string. It is passed to the amount-input
	 * screen and restored with scrollTo, so it must parse as an int.
	 */
	String scy = "0";
	String ButonType = "";
	String useStaffMode = "";

	String useLang = "";
	String useForeignlang ="";
	String foreignLanges = "";
	String foreignLang0Name = "";
	String foreignLang1Name = "";
	String foreignLang2Name = "";
	String foreignLang3Name = "";
	String foreignLang4Name = "";
	String btnNameTable ="";
	String btnNameBack ="";
	String btnNameCart  ="";
	String btnNameOder ="";
	String strInTax = "";
	String strYen  ="";
	String strCate ="";
	String strGuideComment = "";
	/**
	 * 1 while the item overlay or the extension panel is shown, which makes selectCategory return
	 * at once; backButton2 and the extension Yes button set it back to 0.
	 */
	int blockEvent = 0;
	/**
	 * Third comma field of the menu-pattern response; "0" or "" means no time limit, so no timer
	 * starts.
	 */
	String menupattrnMin = "";
	/**
	 * Set only when the response record has at least 13 fields; "1" turns on the extension check
	 * in onCreate.
	 */
	String extensionFg ="";
	String extensionMinUnit = "" ;
	String extensionMsg = "";
	/**
	 * "0" normally, "1" while the extension panel is up (the order button is ignored), "99" after
	 * the customer declines; the value is passed to the menu screen.
	 */
	String extensionDispFg = "0";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The immersive flags are set before super.onCreate, and any exception is ignored so the
		// screen still opens.
		View decor = this.getWindow().getDecorView();
		try{
			decor.setSystemUiVisibility(
				    View.SYSTEM_UI_FLAG_IMMERSIVE
				  | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				  | View.SYSTEM_UI_FLAG_FULLSCREEN);
		}catch(Exception e){
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.itemlist);
		utilDroidOrder  = new Melrovan00Util();
		// permitAll lets the synchronous HTTP calls in onCreate, onClick and the timer task run on
		// the UI thread; without it Android's default thread policy rejects network access on the
		// main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		bannerWebView = findViewById(R.id.WVBanner);
		bannerWebView.setBackgroundColor(Color.BLACK);
		// A single bridge object is shared by the three scripted pages under the name "andjs"; the
		// banner page runs no script.
		JsObject jsOb = new JsObject(Melrovan40ItemList.this);

		categoryWebView = findViewById(R.id.WVCutegory);
		categoryWebView.setBackgroundColor(Color.BLACK);
		categoryWebView.getSettings().setJavaScriptEnabled(true);
		categoryWebView.addJavascriptInterface(jsOb, "andjs");

		ItemWebView = findViewById(R.id.WVItem);
		ItemWebView.setBackgroundColor(Color.parseColor("#ffb6c1"));
		ItemWebView.getSettings().setJavaScriptEnabled(true);
		ItemWebView.addJavascriptInterface(jsOb, "andjs");

		ShortBasWebView = findViewById(R.id.WVShortBas);
		ShortBasWebView.setBackgroundColor(Color.BLACK);
		ShortBasWebView.getSettings().setJavaScriptEnabled(true);
		ShortBasWebView.addJavascriptInterface(jsOb, "andjs");

		titleText = findViewById(R.id.dispTitleTxt);
		tableNameText  = findViewById(R.id.tableName);
		restTimeMsgText  = findViewById(R.id.restTimeMsg);
		cateNameText  = findViewById(R.id.cateNameTxt);
		guideText  = findViewById(R.id.textGuide);
		extensionText  = findViewById(R.id.extensionTxt);

		backButton = findViewById(R.id.back);
		backButton2 = findViewById(R.id.back2);
		fixButton = findViewById(R.id.fix);
		extentYesButton = findViewById(R.id.btnExtentYes);
		extentNoButton = findViewById(R.id.btnExtentNo);

		prjName = "";
		try {
			// prjName is the path segment used by most servlet URLs; if the file cannot be read, a
			// fixed name is used instead.
			prjName = Melrovan00Util.file2str(this,"prjName.txt");
		} catch (Exception e) {
			prjName = "tentekomai";
		}

		// Requires the launching Intent to carry extras, since getString is called on the result
		// directly.
		Bundle extras=getIntent().getExtras();
		storeId =  extras.getString("storeId");
		storeName =  extras.getString("storeName");
		useLang =  extras.getString("useLang");

		tableNo = "";
		try {
			// Stays "" if the file cannot be read, and then goes into every URL unchanged.
			tableNo = Melrovan00Util.file2str(this,"tableNo.txt");
		} catch (Exception e) {
			e.printStackTrace();
		}
		custCnt =  extras.getString("custCnt");
		standerdMenuPattern = extras.getString("standerdMenuPattern");
		if(standerdMenuPattern==null) standerdMenuPattern="0";

		menuPatternId = extras.getString("menuPatternId");
		if(menuPatternId==null) menuPatternId="";
		ItemCategoryId =  extras.getString("ItemCategoryId");
		if(ItemCategoryId==null) ItemCategoryId="";
		ItemCategoryName =  extras.getString("ItemCategoryName");
		if(ItemCategoryName==null) ItemCategoryName="";
		strGuideComment =  extras.getString("strGuideComment");
		if(strGuideComment==null) strGuideComment="";
		scy =  extras.getString("scy");
		// Defaults to "0" so that Integer.parseInt further down does not fail on a missing extra.
		if(scy==null) scy="0";

		ButonType =  extras.getString("ButonType");
		if(ButonType==null) ButonType="";

		serverAddress =  extras.getString("serverAddress");
		noDispTotal =  extras.getString("noDispTotal");

		orderDitail = extras.getString("orderDitail");
		if(orderDitail==null) orderDitail="";
		orderDitailOption =  extras.getString("orderDitailOption");
		if(orderDitailOption==null) orderDitailOption="";
		btnNameTable = extras.getString("btnNameTable");
		btnNameCart = extras.getString("btnNameCart");
		btnNameOder = extras.getString("btnNameOder");
		strGuideComment = extras.getString("strGuideComment");

		foreignLanges = extras.getString("foreignLanges");
		foreignLang0Name = extras.getString("foreignLang0Name");
		foreignLang1Name = extras.getString("foreignLang1Name");
		foreignLang2Name = extras.getString("foreignLang2Name");
		foreignLang3Name = extras.getString("foreignLang3Name");
		foreignLang4Name = extras.getString("foreignLang4Name");
		strInTax = extras.getString("strInTax");
		strYen = extras.getString("strYen");
		btnNameBack  =  extras.getString("btnNameBack");

		backButton.setText(btnNameBack);
		backButton2.setText(btnNameBack);

		strCate = extras.getString("strCate");
		// Posts to the server, so serverAddress must already be read from the extras above.
		setUseLangToDisp(useLang);

		useForeignlang = extras.getString("useForeignlang");
		useStaffMode = extras.getString("useStaffMode");
		fixButton.setText(btnNameOder);
		// The order button is only shown when the cart already holds rows.
		if(!orderDitail.equals("")){
			fixButton.setEnabled(true);
		}else {
			fixButton.setVisibility(View.INVISIBLE);
		}
		String imageURL="http://" + serverAddress + "/"+prjName+"/TABLE_ORDER_IMAGE_2015_Servlet?storeId="+storeId+"&imageType=BANER";
		bannerWebView.loadUrl(imageURL);
		tableNameText.setText(btnNameTable + " : " + tableNo);
		cateNameText.setText("  " + ItemCategoryName);
		guideText.setText("  " + strGuideComment);

		// Must run before the checks below: it replaces menuPatternId with the server's value
		// whenever the response is non-empty, and fills menupattrnMin and extensionFg.
		getMenuPatternExtensionData();

		// The extension panel is only considered for a real pattern (not "" or "0") whose
		// extensionFg is "1".
		if(!menuPatternId.equals("")&&!menuPatternId.equals("0")){
			if(extensionFg.equals("1")){
				checkMenuPatternExtension();
			}
		}

		imageURL="http://" + serverAddress+"/"+prjName + "/TABLE_ORDER_IMAGE_2015_Servlet?storeId="+storeId
 				  +"&imageType=CATEGORY&tableNo="+tableNo+"&useLang="+useLang
				  +"&firstRecommendGroupId="+ItemCategoryId+"&standerdMenuPattern="+standerdMenuPattern
				  +"&listsize=S";
		categoryWebView.loadUrl(imageURL);
		// Restores the category page scroll handed back from the amount-input screen.
		categoryWebView.scrollTo(0, Integer.parseInt(scy));

		// Builds the cart-summary URL from the current cart; an empty cart sends empty order
		// parameters.
		imageURL=  setListViewOrderDetail(orderDitail);

		ShortBasWebView.loadUrl(imageURL);

		toumeiImageView = findViewById(R.id.iVhantoumei);


		setBackButtonListenner();
		setFixButtonListenner();
		guiThreadHandler = new Handler();



		// When the screen opens with a category already chosen, the item overlay is shown at once
		// and blockEvent is set to 1.
		if(!ItemCategoryId.equals("")){
			dispCateName();
			imageURL="http://"+serverAddress+"/"+prjName+"/TABLE_ORDER_IMAGE_2015_Servlet?storeId="+storeId+"&imageType=ITEM&categoryId="+
					ItemCategoryId+"&useLang="+useLang+"&strInTax="+strInTax+"&strYen="+strYen
					+"&listsize=S";
			ItemWebView.loadUrl(imageURL);
			dispItemVeiw2();
		}

		if((menupattrnMin.equals("0"))||(menupattrnMin.equals(""))){
			restTimeMsgText.setVisibility(TextView.INVISIBLE);
		}else{
			timer = new Timer();
			// First run after 500 ms, then once every 20000 ms.
			timer.schedule( new refleshDisp(), 500, 20000 );
		}
	}

	/**
	 * Shows the extension panel when the remaining minutes are zero or less and the server's
	 * cancel flag is not "1". If the minutes cannot be read, getRistMin returns Integer.MAX_VALUE,
	 * so no panel appears. While the panel is up, blockEvent and extensionDispFg are set so
	 * category taps and the order button are ignored until Yes or No is pressed.
	 */
	private void checkMenuPatternExtension(){
		int ristMin = getRistMin();
		if((ristMin<=0)&&(!getExtensionCancelFg().equals("1"))){
			  blockEvent = 1;
	    	  View llw = this.findViewById(R.id.LLWifi_area);
	    	  llw.setVisibility(View.VISIBLE);
	    	  extensionDispFg = "1";
		}
	}

	/**
	 * Posts dataGetState=RestMin for this store and table. A reply of "12" returns 12 and "-3"
	 * returns -3. A reply of "" or "abc", or a failed request (which also shows an error dialog),
	 * returns Integer.MAX_VALUE. A digit string beyond int range still matches the pattern, and
	 * then Integer.parseInt throws NumberFormatException.
	 */
	private int getRistMin(){
		String serverURL="";
		String ristMin="";

		serverURL="http://"+serverAddress+"/"+prjName+"/POS_E56_F_Servlet";
		String postData="storeId="+storeId+
						"&tableNo="+tableNo+
						"&dataGetState=RestMin";
		try {
			ristMin=Melrovan00Util.http2strPost(serverURL,postData,prjName);
		} catch (Exception e) {
			Melrovan00Util.showDialog(this,"エラー","送信に失敗しました。 ");
		}
		//残り時間を取得できない場合は時間切れとしない
		return ristMin.matches("-?[0-9]+") ? Integer.parseInt(ristMin) : Integer.MAX_VALUE;
	}

	/**
	 * Returns the raw reply of the ExtensionCancel request, or "" on failure without any dialog;
	 * only the exact value "1" counts as cancelled.
	 */
	private String getExtensionCancelFg(){
		String serverURL="";
		String cancelFg="";

		serverURL="http://"+serverAddress+"/"+prjName+"/POS_E56_F_Servlet";
		String postData="storeId="+storeId+
						"&tableNo="+tableNo+
						"&dataGetState=ExtensionCancel";
		try {
			cancelFg=Melrovan00Util.http2strPost(serverURL,postData,prjName);
		} catch (Exception e) {
		}
		return cancelFg;
	}

	/**
	 * Posts the receipt number read from a local file, which stays "" if the file cannot be read,
	 * to a servlet under a fixed path segment. Only the first "|" record of the reply is used. For
	 * example, a record whose fields 0, 2, 10, 11 and 12 are 5, 90, 1, 30 and msg gives pattern 5,
	 * limit 90 and the text "msg(30分)". A non-empty record with fewer than three fields throws
	 * inside the try after menuPatternId is already replaced, and an error dialog is shown.
	 */
	private void getMenuPatternExtensionData(){
	  	String serverURL="";
	  	String postData="";
	  	String retData="";
		String mbReceiptNo="";


		try {
			mbReceiptNo = Melrovan00Util.file2str(this,"recieptNo.txt");
		} catch (Exception e) {
			e.printStackTrace();
		}

		serverURL="http://"+serverAddress+"/"+"tentekomai"+"/POS_M58_F_Servlet";
		postData="storeId="+storeId+"&mbReceiptNo="+mbReceiptNo;
		try {
			retData=Melrovan00Util.http2strPost(serverURL,postData,prjName);
			// The split happens before the empty check; "" splits to a single empty field, so
			// msgParame[0] exists but is not used.
			String[] sipMsg= retData.split("\\|");
			String[] msgParame= sipMsg[0].split(",");
			if(!retData.equals("")){
				menuPatternId = msgParame[0];
				menupattrnMin = msgParame[2];

				if(msgParame.length>=13){
					extensionFg = msgParame[10];
					extensionMinUnit = msgParame[11];
					extensionMsg = msgParame[12];

					extensionText.setText(extensionMsg+"("+extensionMinUnit+"分"+")");
				}
			}
		} catch (Exception e) {
  			Melrovan00Util.showDialog(this,"エラー",
					"送信に失敗しました。getMenuPatternExtensionData ");
		}
	}


 /**
  * Posted through guiThreadHandler because selectCategory calls it from the WebView's JavaScript
  * thread; it also saves the category page's current scroll into scy before the next screen reads
  * it.
  */
 public void dispCateName() {
	guiThreadHandler.post(new Runnable() {
		public void run() {
		    scy = Integer.toString(categoryWebView.getScrollY());
			cateNameText.setText(ItemCategoryName);
		}
	});
}

 /**
  * Hides the order button on the UI thread; orderDelete calls it when the last cart row is
  * removed.
  */
 public void unDispSendOrder() {
	guiThreadHandler.post(new Runnable() {
		public void run() {
			fixButton.setVisibility(Button.INVISIBLE);
		}
	});
}

 /**
  * Loads the given item URL into the overlay and shows it on the UI thread. blockEvent is left as
  * it is, so more category taps keep switching the overlay's items.
  */
 public void dispItemVeiw(final String itemURL) {
	guiThreadHandler.post(new Runnable() {
		public void run() {
			ItemWebView.loadUrl(itemURL);
			backButton.setEnabled(false);
			toumeiImageView.setVisibility(ImageView.VISIBLE);
			ItemWebView.setVisibility(WebView.VISIBLE);
			backButton2.setVisibility(WebView.VISIBLE);
			cateNameText.setVisibility(View.VISIBLE);

		}
	});
    }

 /**
  * Reloads the cart summary on the UI thread after a JavaScript-driven change.
  */
 public void dispShortBasItemVeiw(final String itemURL) {
	guiThreadHandler.post(new Runnable() {
		public void run() {
			ShortBasWebView.loadUrl(itemURL);
		}
	});
}
/**
 * Opens the amount-input screen for a newly tapped item, carrying the cart, the scroll position
 * and all display labels, then finishes this screen. It is posted to the UI thread because it is
 * reached from JavaScript.
 */
public void dispItemVAmont(final String ItemId, String ItemName, String limitAmount,String limitAmount3) {
		guiThreadHandler.post(new Runnable() {
			public void run() {

				Intent intentObj = new Intent(Melrovan40ItemList.this, Melrovan50AmoutInput.class);

				intentObj.putExtra("storeId", storeId);
				intentObj.putExtra("storeName", storeName);
				intentObj.putExtra("menuPatternId", menuPatternId);
				intentObj.putExtra("ItemCategoryId", ItemCategoryId);
				intentObj.putExtra("ItemCategoryName", ItemCategoryName);
				intentObj.putExtra("ItemId", ItemId);

				intentObj.putExtra("ItemName", ItemName);
				intentObj.putExtra("limitAmount", limitAmount);
				intentObj.putExtra("limitAmount3", limitAmount3);
				intentObj.putExtra("serverAddress", serverAddress);
				intentObj.putExtra("noDispTotal", noDispTotal);

				if(orderDitail!=null){
				intentObj.putExtra("orderDitail", orderDitail);
				intentObj.putExtra("orderDitailOption", orderDitailOption);
				}
				intentObj.putExtra("useLang", useLang);
				intentObj.putExtra("useForeignlang", useForeignlang);
				intentObj.putExtra("useStaffMode", useStaffMode);

				intentObj.putExtra("btnNameTable",btnNameTable);
				intentObj.putExtra("btnNameBack",btnNameBack);
				intentObj.putExtra("btnNameCart",btnNameCart);
				intentObj.putExtra("btnNameOder",btnNameOder);
				intentObj.putExtra("strGuideComment",strGuideComment);

				intentObj.putExtra("strInTax",strInTax);
				intentObj.putExtra("strYen",strYen);
				intentObj.putExtra("strCate",strCate);
				intentObj.putExtra("scy",scy);
				intentObj.putExtra("foreignLanges",foreignLanges);

				intentObj.putExtra("foreignLang0Name",foreignLang0Name);
				intentObj.putExtra("foreignLang1Name",foreignLang1Name);
				intentObj.putExtra("foreignLang2Name",foreignLang2Name);
				intentObj.putExtra("foreignLang3Name",foreignLang3Name);
				intentObj.putExtra("foreignLang4Name",foreignLang4Name);
				intentObj.putExtra("standerdMenuPattern",standerdMenuPattern );

				startActivity(intentObj);
		        Melrovan40ItemList.this.finish();
		}
	});
 }

/**
 * Called from onCreate, which already runs on the UI thread, so no Handler is used; unlike
 * dispItemVeiw it also sets blockEvent to 1.
 */
public void dispItemVeiw2() {
	blockEvent = 1;
	backButton.setEnabled(false);
	toumeiImageView.setVisibility(ImageView.VISIBLE);
	ItemWebView.setVisibility(WebView.VISIBLE);
	backButton2.setVisibility(WebView.VISIBLE);
	cateNameText.setVisibility(View.VISIBLE);

}

/**
 * Exposed to all three scripted pages as "andjs"; its methods run on the WebView's JavaScript
 * thread and share the activity's fields.
 */
public class JsObject {
	private Context con;

	public JsObject(Context context) {
		this.con = context;
	}

	@JavascriptInterface
	public void selectCategory(String CategoryId,String CategoryName ,String newMenuPatternId) {
		if(blockEvent==1) return;

		menuPatternId=newMenuPatternId;
		ItemCategoryId=CategoryId;
		ItemCategoryName=CategoryName;
		dispCateName();
		String imageURL="http://"+serverAddress+"/"+prjName+"/TABLE_ORDER_IMAGE_2015_Servlet?storeId="+storeId+"&imageType=ITEM&categoryId="+
						ItemCategoryId+"&useLang="+useLang+"&strInTax="+strInTax+"&strYen="+strYen
						+"&listsize=S";
		dispItemVeiw(imageURL);
	}

	@JavascriptInterface
	public void makeToast(String ItemId,String ItemName, String limitAmount,String limitAmount3) {
		dispItemVAmont(ItemId, ItemName, limitAmount, limitAmount3);
	}

	@JavascriptInterface
	public void amountChange(String Position,String limitAmount,String limitAmount3) {
		String orderCol="";
		int intPosition = Integer.parseInt(Position);
		String[] orderRow = orderDitail.split(",");
		orderCol =orderRow[intPosition];
		String[] orderCols = orderCol.split("\t");

		String ItemId = orderCols[0];
		String ItemName = orderCols[1];
		String Amount = orderCols[2];
		String price = orderCols[3];

    	Intent intentObj = new Intent(con, Melrovan50AmoutInput.class);
		// Marks the request as coming from this screen, and position tells the next screen which
		// cart row to replace.
		intentObj.putExtra("from", "40item");
		intentObj.putExtra("storeId", storeId);
		intentObj.putExtra("storeName", storeName);
		intentObj.putExtra("menuPatternId", menuPatternId);
		intentObj.putExtra("ItemCategoryId", ItemCategoryId);
		intentObj.putExtra("ItemCategoryName", ItemCategoryName);
		intentObj.putExtra("scy", scy);
		intentObj.putExtra("ItemId", ItemId);

		intentObj.putExtra("ItemName", ItemName);
		intentObj.putExtra("Amount", Amount);
		intentObj.putExtra("price", price);
		intentObj.putExtra("limitAmount", limitAmount);
		intentObj.putExtra("limitAmount3", limitAmount3);
		intentObj.putExtra("orderDitail", orderDitail);
		intentObj.putExtra("orderDitailOption", orderDitailOption);
		intentObj.putExtra("position", Position);
		intentObj.putExtra("serverAddress", serverAddress);
		intentObj.putExtra("noDispTotal", noDispTotal);
		intentObj.putExtra("useLang", useLang);
		intentObj.putExtra("useForeignlang", useForeignlang);
		intentObj.putExtra("useStaffMode", useStaffMode);

		intentObj.putExtra("btnNameTable",btnNameTable);
		intentObj.putExtra("btnNameBack",btnNameBack);
		intentObj.putExtra("btnNameCart",btnNameCart);
		intentObj.putExtra("btnNameOder",btnNameOder);
		intentObj.putExtra("strGuideComment",strGuideComment);

		intentObj.putExtra("strInTax",strInTax);
		intentObj.putExtra("strYen",strYen);
		intentObj.putExtra("strCate",strCate);
		intentObj.putExtra("foreignLanges",foreignLanges);

		intentObj.putExtra("foreignLang0Name",foreignLang0Name);
		intentObj.putExtra("foreignLang1Name",foreignLang1Name);
		intentObj.putExtra("foreignLang2Name",foreignLang2Name);
		intentObj.putExtra("foreignLang3Name",foreignLang3Name);
		intentObj.putExtra("foreignLang4Name",foreignLang4Name);
		intentObj.putExtra("standerdMenuPattern",standerdMenuPattern );

		startActivity(intentObj);
        finish();

	}

	@JavascriptInterface
	public void orderDelete(String delPosition) {
			int intPosition = Integer.parseInt(delPosition);
			String[] orderRows=orderDitail.split(",");
			String[] orderOptionRows=orderDitailOption.split(",");

			orderDitail="";
			orderDitailOption="";
			for(int i=0; i<orderRows.length;i++){
				if(i!=intPosition){
					orderDitail+=orderRows[i]+",";
					orderDitailOption+=orderOptionRows[i]+",";
				}
			}
			// Once the cart is empty the order button is hidden, so an empty order cannot be sent.
			if(orderDitail.equals("")) unDispSendOrder();
			String imageURL=  setListViewOrderDetail(orderDitail);
			dispShortBasItemVeiw(imageURL);
	}
  }

  /**
   * The timer runs on its own thread and posts each pass to the UI thread, where getRistMin makes
   * its HTTP call. Only when standerdMenuPattern is "0" and a number came back does it update the
   * remaining-minutes text and reload the category page; a negative value is shown as it is.
   */
  class refleshDisp extends TimerTask{
	    @Override
	    public void run(){
	      guiThreadHandler.post( new Runnable(){
	        public void run(){

	        int ristMin = getRistMin();
	        if(standerdMenuPattern.equals("0") && ristMin != Integer.MAX_VALUE){
	        	restTimeMsgText.setText("注文受付時間は、残り"+ristMin+"分です。");

				categoryWebView.reload();
	        }

	        }
	      });
	    }
	  }

/**
 * The parameter hides the field of the same name. "A\tTea\t2\t300," becomes "A:Tea:2:300". A
 * non-empty cart needs a non-empty option string, since substring(0, length-1) on "" throws
 * StringIndexOutOfBoundsException. Both parts go through Melrovan11InputCustInfo.encodeParam
 * before being added to the URL.
 */
private String setListViewOrderDetail(String orderDitail){
	if((orderDitail.equals(""))){
		cartOrderDitail = orderDitail;
		cartOrderDitailOption="";
	}
	else{
		// drop the trailing "," and turn tab separators into ":" for the URL
		cartOrderDitail = orderDitail.substring(0, orderDitail.length()-1);
		cartOrderDitail = cartOrderDitail.replace("\t",":");
		cartOrderDitailOption = orderDitailOption.substring(0, orderDitailOption.length()-1);
		cartOrderDitailOption = cartOrderDitailOption.replace("\t", ":");
	}
	String imageURL="http://" + serverAddress + "/"+prjName+"/TABLE_ORDER_IMAGE_2015_Servlet?storeId="+storeId+"&imageType=CHECK_BUY&orderDitail="+Melrovan11InputCustInfo.encodeParam(cartOrderDitail);
	imageURL += "&orderDitailOption="+Melrovan11InputCustInfo.encodeParam(cartOrderDitailOption)+"&useLang="+useLang+"&strInTax="+strInTax+"&strYen="+strYen
	+"&listsize=S";
	return imageURL;
}

/**
 * Both back buttons are handled by this activity's onClick and are told apart by reference.
 */
private void setBackButtonListenner(){
	backButton.setOnClickListener(this);
	backButton2.setOnClickListener(this);
}

/**
 * The order button and both extension buttons share the same onClick.
 */
private void setFixButtonListenner(){
	fixButton.setOnClickListener(this);
	extentYesButton.setOnClickListener(this);
	extentNoButton.setOnClickListener(this);
}

/**
 * Posts the language number with screen id ITEM to a servlet under a fixed path segment. A failed
 * request, or a record with fewer than three comma fields, shows an error dialog.
 */
private void setUseLangToDisp(String languageNo){
	int useFgJ=0;
	String displayId = "ITEM";
  	String serverURL="";
  	String postData="";
  	String retData="";
  	String btnChar = "";

	serverURL="http://"+serverAddress+"/"+"tentekomai"+"/POS_M44_F_Servlet";
	postData="languageNo="+languageNo+
			 "&dispId="+displayId;
	try {
		retData=Melrovan00Util.http2strPost(serverURL,postData,prjName);
		if(!retData.equals("")){
			String[] useData=retData.split("\\|");
			for(int i=0; i< useData.length;i++){
				String[] btnData=useData[i].split(",");
				btnChar = btnData[2];
				if(btnChar.equals("1"))
					useFgJ=1;
			}
		}
	} catch (Exception e) {
		Melrovan00Util.showDialog(this,"エラー",
				"送信に失敗しました。 setUseLangToDispｆ");
	}
	return;
}

	@Override
	public void onClick(View v) {
		if(v==fixButton){
			// Does nothing while the extension panel is up, so no order is sent before the
			// customer answers.
			if(extensionDispFg.equals("1")) return;

			Intent intentObj = new Intent(Melrovan40ItemList.this, Melrovan60OrderSend.class);

			intentObj.putExtra("storeId", storeId);
			intentObj.putExtra("storeName", storeName);
			intentObj.putExtra("orderDitail", orderDitail);
			intentObj.putExtra("orderDitailOption", orderDitailOption);
			intentObj.putExtra("serverAddress", serverAddress);
			intentObj.putExtra("noDispTotal", noDispTotal);
			intentObj.putExtra("useLang", useLang);
			intentObj.putExtra("useForeignlang", useForeignlang);
			intentObj.putExtra("useStaffMode", useStaffMode);

			intentObj.putExtra("btnNameTable",btnNameTable);
			intentObj.putExtra("btnNameBack",btnNameBack);
			intentObj.putExtra("btnNameCart",btnNameCart);
			intentObj.putExtra("btnNameOder",btnNameOder);
			intentObj.putExtra("strGuideComment",strGuideComment);

			intentObj.putExtra("strInTax",strInTax);
			intentObj.putExtra("strYen",strYen);
			intentObj.putExtra("strCate",strCate);
			intentObj.putExtra("foreignLanges",foreignLanges);

			intentObj.putExtra("foreignLang0Name",foreignLang0Name);
			intentObj.putExtra("foreignLang1Name",foreignLang1Name);
			intentObj.putExtra("foreignLang2Name",foreignLang2Name);
			intentObj.putExtra("foreignLang3Name",foreignLang3Name);
			intentObj.putExtra("foreignLang4Name",foreignLang4Name);
			intentObj.putExtra("standerdMenuPattern",standerdMenuPattern );

			startActivity(intentObj);
	        finish();
		}else if(v==extentYesButton){
			String postURL="http://"+serverAddress+"/"+"tentekomai"+"/SPODR_F_Servlet";
			String getString ="?dataGetState=Extension&storeId="+ storeId;
			getString+="&tableNo="+tableNo;
			getString+="&limitMin="+extensionMinUnit;

			String sendURL=postURL + getString ;
			try {
				Melrovan00Util.http2strGet(sendURL,prjName);
			} catch (Exception e) {
				Melrovan00Util.showDialog(this,"エラー","送信に失敗しました。 ");
				return;
			}

			blockEvent = 0;
			extensionDispFg = "0";

			String imageURL="http://" + serverAddress+"/"+prjName + "/TABLE_ORDER_IMAGE_2015_Servlet?storeId="+storeId
	 				  +"&imageType=CATEGORY&tableNo="+tableNo+"&useLang="+useLang
					  +"&firstRecommendGroupId="+ItemCategoryId
					  +"&listsize=S";
			categoryWebView.loadUrl(imageURL);
			View llw = this.findViewById(R.id.LLWifi_area);
    	    llw.setVisibility(View.INVISIBLE);
		}else if(v==backButton2){
			blockEvent = 0;
			ShortBasWebView.getSettings().setJavaScriptEnabled(true);
			backButton.setEnabled(true);
			fixButton.setEnabled(true);
			toumeiImageView.setVisibility(ImageView.INVISIBLE);
			ItemWebView.setVisibility(WebView.INVISIBLE);
			backButton2.setVisibility(WebView.INVISIBLE);
			cateNameText.setVisibility(View.INVISIBLE);
			String imageURL="http://"+serverAddress+"/"+prjName+"/TABLE_ORDER_IMAGE_2015_Servlet?storeId="+storeId+"&imageType=ITEM&categoryId=0&useLang="+useLang+
					"&strInTax="+strInTax+"&strYen="+strYen
					+"&listsize=S";
	        ItemWebView.loadUrl(imageURL);
		}else if((v==backButton)||(v==extentNoButton)){
			if(v==extentNoButton){
				String sendURL="http://"+serverAddress+"/"+"tentekomai"+"/SPODR_F_Servlet";
				String postURL=  "?dataGetState=cancelExtension"+
			               	  "&storeId="+ storeId
			             	 +"&tableNo="+tableNo
			             	 +"&clear=1";
				sendURL+=postURL;
				try {
					Melrovan00Util.http2strGet(sendURL,prjName);
				} catch (Exception e) {
				}
				orderDitail = "";
				extensionDispFg = "99";
			}

			// With an empty cart the menu opens at once with extensionDispFg. Otherwise a
			// confirmation asks before discarding the cart: OK sends NotSendOrder with clear=1,
			// ignoring the result, and then opens the menu, while NO only closes the dialog.
			if(orderDitail.equals("")){
				Intent intentObj = new Intent(Melrovan40ItemList.this, Melrovan20Menu.class);

				intentObj.putExtra("storeId", storeId);
				intentObj.putExtra("storeName", storeName);
				intentObj.putExtra("serverAddress", serverAddress);
				intentObj.putExtra("noDispTotal", noDispTotal);
				intentObj.putExtra("useLang", useLang);
				intentObj.putExtra("useForeignlang", useForeignlang);
				intentObj.putExtra("useStaffMode", useStaffMode);

				intentObj.putExtra("btnNameTable",btnNameTable);
				intentObj.putExtra("btnNameBack",btnNameBack);
				intentObj.putExtra("btnNameCart",btnNameCart);
				intentObj.putExtra("btnNameOder",btnNameOder);
				intentObj.putExtra("strGuideComment",strGuideComment);

				intentObj.putExtra("strInTax",strInTax);
				intentObj.putExtra("strYen",strYen);
				intentObj.putExtra("strCate",strCate);
				intentObj.putExtra("foreignLanges",foreignLanges);

				intentObj.putExtra("foreignLang0Name",foreignLang0Name);
				intentObj.putExtra("foreignLang1Name",foreignLang1Name);
				intentObj.putExtra("foreignLang2Name",foreignLang2Name);
				intentObj.putExtra("foreignLang3Name",foreignLang3Name);
				intentObj.putExtra("foreignLang4Name",foreignLang4Name);
				intentObj.putExtra("standerdMenuPattern",standerdMenuPattern );

				intentObj.putExtra("extensionDispFg",extensionDispFg );

				startActivity(intentObj);
	            finish();

			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder
		    	.setTitle("確認")
		    	.setMessage("入力途中の全ての注文が取り消されます。よろしいですか？")
		    	.setPositiveButton("OK",
		    	new DialogInterface.OnClickListener() {
		    		@Override
		    		public void onClick(DialogInterface dialog, int which) {
						String sendURL="http://"+serverAddress+"/"+"tentekomai"+"/SPODR_F_Servlet";
						String postURL=  "?dataGetState=NotSendOrder"+
						               	  "&storeId="+ storeId
						             	 +"&tableNo="+tableNo
						             	 +"&clear=1";


						sendURL+=postURL;
						try {
							Melrovan00Util.http2strGet(sendURL,prjName);
						} catch (Exception e) {
						}

					Intent intentObj = new Intent(Melrovan40ItemList.this, Melrovan20Menu.class);
					intentObj.putExtra("storeId", storeId);
					intentObj.putExtra("storeName", storeName);
					intentObj.putExtra("serverAddress", serverAddress);
					intentObj.putExtra("noDispTotal", noDispTotal);
					intentObj.putExtra("useLang", useLang);
					intentObj.putExtra("useForeignlang", useForeignlang);
					intentObj.putExtra("useStaffMode", useStaffMode);

					intentObj.putExtra("btnNameTable",btnNameTable);
					intentObj.putExtra("btnNameBack",btnNameBack);
					intentObj.putExtra("btnNameCart",btnNameCart);
					intentObj.putExtra("btnNameOder",btnNameOder);
					intentObj.putExtra("strGuideComment",strGuideComment);

					intentObj.putExtra("strInTax",strInTax);
					intentObj.putExtra("strYen",strYen);
					intentObj.putExtra("strCate",strCate);
					intentObj.putExtra("foreignLanges",foreignLanges);

					intentObj.putExtra("foreignLang0Name",foreignLang0Name);
					intentObj.putExtra("foreignLang1Name",foreignLang1Name);
					intentObj.putExtra("foreignLang2Name",foreignLang2Name);
					intentObj.putExtra("foreignLang3Name",foreignLang3Name);
					intentObj.putExtra("foreignLang4Name",foreignLang4Name);
					intentObj.putExtra("standerdMenuPattern",standerdMenuPattern );

					startActivity(intentObj);
			        finish();
		    	}});
		    	builder.setNeutralButton("NO",
			      	new DialogInterface.OnClickListener() {
		   		@Override
		   		public void onClick(DialogInterface dialog, int which) {
		   		}});
				builder.create();
				builder.show();
			}
		}
	}

	/**
	 * Cancelling the timer stops refreshDisp from posting HTTP and view updates after the activity
	 * is gone.
	 */
	@Override
	protected void onDestroy() {
		//残り時間の更新タイマーを止める
		if (timer != null) timer.cancel();
		super.onDestroy();
	}
}
