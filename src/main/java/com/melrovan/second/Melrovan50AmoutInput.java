/*
 * Shows one menu item so the user can pick a quantity and up to three options before it goes into
 * a cart that travels between screens as two delimited strings. onCreate reads the intent extras,
 * fetches screen labels, a host-type check, the price, the option setup and the order limits over
 * HTTP through Melrovan00Util, then loads the banner and item image web views. A null position
 * means a new item; a numeric position means an existing cart entry is being edited, and its
 * amount and options are restored. The submit button checks the amount against the remaining
 * counts and the required options, then appends to or rewrites orderDitail and orderDitailOption
 * and starts the next screen with them. Choosing a spinner option can switch the reduced-tax flag,
 * which recalculates the displayed prices and the price stored in the cart.
 */
package com.melrovan.second;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Arrays;

public class Melrovan50AmoutInput extends Activity implements View.OnClickListener, View.OnFocusChangeListener,
		AdapterView.OnItemSelectedListener   {

	/**
	 * Option slot 1 as returned by the price request: a blank " " id means the slot is absent,
	 * type "1" is a spinner and "2" is free text, Must "1" makes it required, and opt_lt1 holds
	 * one comma-separated "0"/"1" reduced-tax flag per spinner choice.
	 */
	String option1Id = "";
	String option1Name = "";
	String option1type = "";
	String option1Must = "";
	String opt_lt1 = "";

	String option2Id = "";
	String option2Name = "";
	String option2type = "";
	String option2Must = "";
	String opt_lt2 = "";

	String option3Id = "";
	String option3Name = "";
	String option3type = "";
	String option3Must = "";
	String opt_lt3 = "";

	/**
	 * Context passed in by the previous screen and sent on unchanged to the next one; tableNo is
	 * the exception and is read from a local file.
	 */
	String storeId = "";
	String storeName = "";
	String tableNo = "";
	String menuPatternId = "";
	String ItemCategoryId = "";
	String ItemCategoryName = "";
	String DispId = "";

	String ItemId = "";
	String ItemName = "";
	String paraPrice = "";
	/**
	 * Quantity as text; it holds the extra's value at first and is overwritten from AmountText on
	 * every button press.
	 */
	String Amount = "";
	/**
	 * Tax-inclusive unit price from the server; chengelightTaxFlgAndTaxPrice rewrites it, and the
	 * submit button copies it into the cart entry.
	 */
	String price = "";
	/**
	 * Standard and reduced tax rates as whole percentages; lightTaxFlg "1" means the reduced rate
	 * currently applies.
	 */
	int taxPar = 0;
	String lightTaxFlg = "0";
	int lightTaxPar = 0;
	String priceChangeFlg = "";
	String changePrice = "";
	String itemComment = "";
	int custCnt = 0;
	/**
	 * Per-customer limit as numeric text; "0" disables the check, and the remaining count for it
	 * is held in zanAmount.
	 */
	String limitAmount = "";
	int orderedAmount = 0;
	int zanAmount = 0;
	/**
	 * Limit for the menu pattern as a whole and the count still available under it; limitAmount2
	 * stays "0" when no such limit was fetched.
	 */
	int zanAmount2 = 0;
	String limitAmount2 = "0";
	/**
	 * Same-day limit from the extras and the count still available under it.
	 */
	int zanAmount3 = 0;
	String limitAmount3 = "";
	/**
	 * Null for a new item, otherwise the index of the entry being edited in both cart strings.
	 */
	String position = "";
	/**
	 * Cart lines separated by ",", each with tab-separated ItemId, ItemName, Amount, price,
	 * limitAmount and lightTaxFlg; orderDitailOption holds one matching entry per line, with three
	 * tab-separated " id| name| value" slots, or " | | " for an absent slot.
	 */
	String orderDitail = "";
	String orderDitailOption = "";
	String serverAddress = "";
	String prjName = "";
	String noDispTotal = "";


	/**
	 * Localized texts; strLimitWord and strZanWord are templates with $LAT$ and $ZAN$ placeholders
	 * that are filled in when the limit messages are shown.
	 */
	String strInTax = "";
	String strYen = "";
	String strCate = "";
	String strLimitWord = "";
	String strZanWord = "";
	String strAmountOrverMsg = "";
	String strAmountOrverMsg2 = "";
	String strGuideComment = "";

	String scy = "0";

	String strItemSum = "";
	String strOrderDetail = "";
	String thanksMsg = "";

	String useLang = "";
	String useForeignlang = "";
	String useStaffMode = "";

	String btnNameTable = "";
	String btnNameBack = "";
	String btnNameCart = "";
	String btnNameOder = "";

	/**
	 * Used only when the edit path builds the option entry for the two special store ids.
	 */
	String selectdHost = "";
	String selectDrinkArr = "";
	String forYouTable = "";
	/**
	 * Text of the spinner choice last reported to onItemSelected; "" until a selection arrives,
	 * and the blank first entry trims to "".
	 */
	String selectOption1 = "";
	String selectOption2 = "";
	String selectOption3 = "";

	String foreignLanges = "";
	String foreignLang0Name = "";
	String foreignLang1Name = "";
	String foreignLang2Name = "";
	String foreignLang3Name = "";
	String foreignLang4Name = "";
	String standerdMenuPattern = "";


	Melrovan00Util utilDroidOrder;

	TextView tableNameText;
	TextView itemNameText;
	Button submitButton;
	Button backButton;
	Button plusButton;
	Button minusButton;
	TextView AmountText;
	TextView priceView;
	TextView taxInPriceView;
	WebView itemWV;
	WebView bannerWebView;
	TextView commentView;
	TextView inputMsgText;

	TextView titleText;
	TextView amountWordText;
	TextView categoryNameText;


	Spinner opt1ArrSpinner;
	EditText opt1ValueTxt;

	Spinner opt2ArrSpinner;
	EditText opt2ValueTxt;

	Spinner opt3ArrSpinner;
	EditText opt3ValueTxt;


	LinearLayout OPT1SELECTlL;
	LinearLayout OPT1INPUTlL;

	LinearLayout OPT2SELECTlL;
	LinearLayout OPT2INPUTlL;

	LinearLayout OPT3SELECTlL;
	LinearLayout OPT3INPUTlL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requests immersive full screen; a failure here is ignored so it can't stop the screen
        // from loading.
        View decorView = getWindow().getDecorView();

		try{
			//オプションを指定する//
			int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN;

			//オプションを設定する//
			decorView.setSystemUiVisibility(uiOptions);

		}catch(Exception e){

		}

   	 // Allows every operation on the main thread, which lets the blocking HTTP calls made from
   	 // onCreate and onClick run there.
   	 StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// Keeps the soft keyboard closed when the screen opens.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.amountinput);
        submitButton = findViewById(R.id.submit);
        titleText = findViewById(R.id.dispTitleTxt);
        amountWordText = findViewById(R.id.amountWord);
        tableNameText = findViewById(R.id.tableName);
        itemNameText = findViewById(R.id.itemName);
        AmountText = findViewById(R.id.amount);
        backButton = findViewById(R.id.back);
        plusButton = findViewById(R.id.plus);
        minusButton = findViewById(R.id.minus);
		opt1ArrSpinner = findViewById(R.id.SpinnerOpt1Arr);
		opt1ValueTxt = findViewById(R.id.TxtOpt1Value);
		opt2ArrSpinner = findViewById(R.id.SpinnerOpt2Arr);
		opt2ValueTxt = findViewById(R.id.TxtOpt2Value);
		opt3ArrSpinner = findViewById(R.id.SpinnerOpt3Arr);
		opt3ValueTxt = findViewById(R.id.TxtOpt3Value);

		OPT1SELECTlL =findViewById(R.id.lLOPT1SELECT);
		OPT1INPUTlL =findViewById(R.id.lLOPT1INPUT);

		OPT2SELECTlL =findViewById(R.id.lLOPT2SELECT);
		OPT2INPUTlL =findViewById(R.id.lLOPT2INPUT);

		OPT3SELECTlL =findViewById(R.id.lLOPT3SELECT);
		OPT3INPUTlL =findViewById(R.id.lLOPT3INPUT);

        priceView = findViewById(R.id.price);
        taxInPriceView = findViewById(R.id.taxInPrice);

        itemWV = findViewById(R.id.WVItem);
        itemWV.setBackgroundColor(Color.BLACK);
        // JavaScript is turned on only for the item image view, not for the banner.
        itemWV.getSettings().setJavaScriptEnabled(true);

        bannerWebView = findViewById(R.id.WVBanner);
        bannerWebView.setBackgroundColor(Color.BLACK);


        commentView = findViewById(R.id.comment);
        inputMsgText = findViewById(R.id.inputMsg);

        // The project name becomes the second URL path segment of the image requests and is passed
        // to every Melrovan00Util HTTP call.
        try {
			prjName = Melrovan00Util.file2str(this, "prjName.txt");
		}catch (Exception e){
			prjName =  "tentekomai";
		}

		// The extras are dereferenced directly, so this screen assumes it is always started with a
		// Bundle.
		Bundle extras = getIntent().getExtras();

		storeId = extras.getString("storeId");
		storeName = extras.getString("storeName");
		useLang = extras.getString("useLang");
		useForeignlang = extras.getString("useForeignlang");
		useStaffMode = extras.getString("useStaffMode");


		// If the file can't be read, the table number stays "" and is sent empty in later
		// requests.
		tableNo = "";
		try {

			tableNo = Melrovan00Util.file2str(this, "tableNo.txt");

		} catch (Exception e) {
			e.printStackTrace();
		}

		// "" means the screen was opened from the item list and "70OrderList" means it was opened
		// from the order list; this value chooses the submit label and the screen started after
		// submit or back.
		DispId = extras.getString("DispId");
		if(DispId == null){
			DispId = "";
		}
		menuPatternId = extras.getString("menuPatternId");
		ItemCategoryId = extras.getString("ItemCategoryId");
		if(ItemCategoryId == null){
			ItemCategoryId = "";
		}
		ItemCategoryName = extras.getString("ItemCategoryName");

		ItemId = extras.getString("ItemId");
		// Spaces are removed because ItemId goes into request URLs and is compared with the first
		// field of cart lines.
		ItemId=ItemId.replace(" ", "");
		ItemName = extras.getString("ItemName");
		Amount = extras.getString("Amount");
		paraPrice = extras.getString("price");
		// Both limits are later read with Integer.parseInt, so they must arrive as numeric text.
		limitAmount = extras.getString("limitAmount");
		limitAmount3 = extras.getString("limitAmount3");
		orderDitail  = extras.getString("orderDitail");
	    if(orderDitail == null){
	    	orderDitail = "";
	    }
		orderDitailOption  = extras.getString("orderDitailOption");
		if(orderDitailOption == null){
			orderDitailOption = "";
		}

		position  = extras.getString("position");
		serverAddress  = extras.getString("serverAddress");
		noDispTotal  = extras.getString("noDispTotal");



		btnNameTable = extras.getString("btnNameTable");
		btnNameBack = extras.getString("btnNameBack");
		backButton.setText(btnNameBack);

		btnNameCart = extras.getString("btnNameCart");
		btnNameOder = extras.getString("btnNameOder");

		strInTax = extras.getString("strInTax");
		strYen = extras.getString("strYen");
		strCate = extras.getString("strCate");
		strGuideComment = extras.getString("strGuideComment");
		thanksMsg = extras.getString("thanksMsg");

		scy = extras.getString("scy");

		if(scy == null) {
			scy= "0";
		}

		foreignLanges = extras.getString("foreignLanges");
		foreignLang0Name = extras.getString("foreignLang0Name");
		foreignLang1Name = extras.getString("foreignLang1Name");
		foreignLang2Name = extras.getString("foreignLang2Name");
		foreignLang3Name = extras.getString("foreignLang3Name");
		foreignLang4Name = extras.getString("foreignLang4Name");

		strItemSum = extras.getString("strItemSum");
		strOrderDetail = extras.getString("strOrderDetail");

		standerdMenuPattern = extras.getString("standerdMenuPattern");
		if(standerdMenuPattern == null) {
			standerdMenuPattern = "0";
		}

		// Must come before the price request, because that request builds its limit messages from
		// strLimitWord, strZanWord and the over-limit texts set here.
		setUseLangToDisp(useLang);


		// When the server answers "OK", the quantity can't be raised. Minus stays enabled only
		// while an existing entry is being edited.
		if(checkHostType() == true) {
			AmountText.setEnabled(false);
			plusButton.setEnabled(false);
			if(position == null) {
				minusButton.setEnabled(false);
			}
		}

		// Must come before pastInputOption, because this call sets the option types and fills the
		// spinner adapters that the restore step searches.
		getPriceAndChangeTypeAndOptionSetting();

		String BannerUrl = "http://"+serverAddress+"/"+prjName+"/TABLE_ORDER_IMAGE_2015_Servlet?storeId="+storeId+"&imageType=BANER";

		bannerWebView.loadUrl(BannerUrl);

		String ItemWVUrl = "http://"+serverAddress+"/"+prjName+"/TABLE_ORDER_IMAGE_2015_Servlet?storeId="+storeId+"&imageType=ITEM_IMAGE&itemNo="+ItemId;

		itemWV.loadUrl(ItemWVUrl);

		// A new item starts at 1; an edited entry gets its stored amount back, and its options are
		// restored from the same index of the option string.
		if(position == null){
			AmountText.setText("1");
		}else{

			int i = Integer.parseInt(position);

			AmountText.setText(Amount);

			pastInputOption(i);

		}

        tableNameText.setText(btnNameTable+" : "+tableNo);
        itemNameText.setText(ItemName);

        // This activity handles every click and focus event, and onClick tells the sources apart
        // by identity.
        setSubmitButtonListenner();
        setBackButtonListenner();
        setPlusButtonListenner();
        setMinusButtonListenner();
        setAmountTextListenner();

    }

	/**
	 * POSTs the language number and screen id, then reads records split by "|", each with comma
	 * fields where field 2 is a label code and field 3 the text. Codes 1–3 and 24 set visible
	 * labels; code 3 applies only from the item list and 24 only from the order list. Codes 4–7
	 * store message templates. Any exception, including a record with fewer than four fields,
	 * shows an error dialog, and labels not yet set keep their layout text.
	 */
	private void setUseLangToDisp(String useLang) {

		String strXml = "";

		String url = "";

		url = "http://"+serverAddress+"/tentekomai/POS_M44_F_Servlet";

		String strPara = "";
		strPara += "languageNo="+useLang;

		strPara += "&"+"dispId="+"ORDER";

		try {


			if(!strPara.equals("")) {
				strXml = Melrovan00Util.http2strPost(url, strPara, prjName);
			}

			if(!strXml.equals("")){

				String[] arDsLn = strXml.split("\\|", 0);


				String[] arDs;
				for(int ii=0; ii < arDsLn.length;ii++) {
					arDs = arDsLn[ii].split(",",0);

					if (arDs[2].equals("1")) {

						titleText.setText(arDs[3]);

					} else if(arDs[2].equals("2")){

						amountWordText.setText(arDs[3]);
					}else if(arDs[2].equals("3")){
						if(DispId.equals("")) {
							submitButton.setText(arDs[3]);
						}
					}else if(arDs[2].equals("4")){

						strLimitWord = arDs[3];

					}else if(arDs[2].equals("5")){

						strZanWord = arDs[3];

					}else if(arDs[2].equals("6")){

						strAmountOrverMsg = arDs[3];

					}else if(arDs[2].equals("7")){

						strAmountOrverMsg2 = arDs[3];
					}else if(arDs[2].equals("24")){
						if(DispId.equals("70OrderList")) {
							submitButton.setText(arDs[3]);
						}

					}


				}

			}

		} catch (Exception e) {
			Melrovan00Util.showDialog(this,"エラー", "送信に失敗しました。 １");
		}

	}

	/**
	 * Splits the option string into entries by ",", takes entry i, and splits that into its three
	 * slots by tab. A slot such as " 12|  Size| L" splits on "|" into " 12", "  Size" and " L",
	 * and the third part minus spaces gives "L". A spinner gets the first item equal to that text,
	 * and if none matches its selection is left as it was. A text option gets the value written in
	 * directly.
	 */
	private void pastInputOption(int i) {

		String[] aOD = orderDitailOption.split(",",0);

		String[] aOD2 = aOD[i].split("\t",0);

		String[] aOD10 = aOD2[0].split("\\|",0);

		// An absent slot is stored as " | | ", so its first part is a single space and there is
		// nothing to restore.
		if(!aOD10[0].equals(" ")) {

			String OptValue = aOD10[2];

			OptValue = OptValue.replace(" ","");

			if(option1type.equals("1")){

				String srchValue;

				for(int ii=0;ii < opt1ArrSpinner.getCount();ii++){


					srchValue = opt1ArrSpinner.getItemAtPosition(ii).toString();

					OptValue = OptValue.replace(" ", "");

					if(srchValue.equals(OptValue)){

						// setSelection leads to onItemSelected, which records selectOption1 and
						// may switch the tax flag to match the restored choice.
						opt1ArrSpinner.setSelection(ii);

						break;

					}

				}

			}else if(option1type.equals("2")){

				opt1ValueTxt.setText(OptValue);

			}

		}

		String[] aOD5 = aOD2[1].split("\\|",0);

		if(!aOD5[0].equals(" ")) {

			String OptValue = aOD5[2];

			OptValue = OptValue.replace(" ","");

			if(option2type.equals("1")){

				String srchValue;

				for(int ii=0;ii < opt2ArrSpinner.getCount();ii++){


					srchValue = opt2ArrSpinner.getItemAtPosition(ii).toString();

					OptValue = OptValue.replace(" ", "");

					if(srchValue.equals(OptValue)){

						opt2ArrSpinner.setSelection(ii);

						break;

					}

				}

			}else if(option2type.equals("2")){

				opt2ValueTxt.setText(OptValue);

			}

		}

		String[] aOD6 = aOD2[2].split("\\|",0);

		if(!aOD6[0].equals(" ")) {

			String OptValue = aOD6[2];

			OptValue = OptValue.replace(" ","");

			if(option3type.equals("1")){

				String srchValue;

				for(int ii=0;ii < opt3ArrSpinner.getCount();ii++){


					srchValue = opt3ArrSpinner.getItemAtPosition(ii).toString();

					OptValue = OptValue.replace(" ", "");

					if(srchValue.equals(OptValue)){

						opt3ArrSpinner.setSelection(ii);

						break;

					}

				}

			}else if(option3type.equals("2")){

				opt3ValueTxt.setText(OptValue);

			}

		}

	}


	/**
	 * GETs dataGetState=HT for this store and item and returns true only when the body is exactly
	 * "OK"; a request failure shows a dialog and returns false.
	 */
	private boolean checkHostType() {

		String url = "";
		String urlm = "";

		String strXml = "";
		boolean retVal = false;

		url = "http://"+serverAddress+"/tentekomai/SPODR_F_Servlet";

		try {


			String paraSH = "";

			paraSH +=  "?dataGetState=HT";

			paraSH +=  "&storeId="+storeId;

			paraSH +=  "&itemId="+ItemId;

			paraSH +=  "&useLang="+useLang;

			urlm = url+paraSH;

			strXml = Melrovan00Util.http2strGet(urlm, prjName);

			if(strXml.equals("OK")) {
				retVal = true;
			}

		} catch (Exception e) {
			Melrovan00Util.showDialog(this,"エラー", "送信に失敗しました。 ２");
		} finally {
		}

		return retVal;
	}




	/**
	 * Fetches the price record (dataGetState=PC), shows the tax-exclusive and tax-inclusive
	 * prices, works out up to three limit messages, and sets up the three option slots. If the
	 * request fails, submit is hidden and the method returns before any option layout is touched.
	 */
	private void getPriceAndChangeTypeAndOptionSetting() {


		String url = "";
		String urlm = "";

		String strXml = "";

		DecimalFormat DF = new DecimalFormat("###,###");

		url = "http://"+serverAddress+"/tentekomai/SPODR_F_Servlet";

		try {


			String paraSH = "";

			paraSH +=  "?dataGetState=PC";

			paraSH +=  "&storeId="+storeId;

			paraSH +=  "&tableNo="+tableNo;

			paraSH +=  "&itemId="+ItemId;

			paraSH +=  "&useLang="+useLang;

			urlm = url+paraSH;

			strXml = Melrovan00Util.http2strGet(urlm, prjName);

		} catch (Exception e) {
			Melrovan00Util.showDialog(this,"エラー", "送信に失敗しました。 ３");
			//価格が取得できない商品はカートに入れない
			submitButton.setVisibility(View.INVISIBLE);
			return;

		} finally {

		}

		// Beyond the index list below: 12–14 are the option Must flags, 15 the customer count, 16
		// the count already ordered, 17 the standard tax rate, 22 the reduced-tax flag and 23 the
		// reduced rate.
		String[] arr = strXml.split(",",0);

		price = arr[0];
		priceChangeFlg = arr[1];
		itemComment =  arr[11];


		priceView.setVisibility(View.VISIBLE);

		//配列番号
		//0:商品単価
		//1:単価変更フラグ
		//2:オプション１
		//3:オプション１表示名称
		//4:オプション１タイプ
		//5:オプション２
		//6:オプション２表示名称
		//7:オプション２タイプ
		//8:オプション３
		//9:オプション３表示名称
		//10:オプション３タイプ
		//11:商品コメント
		int iPrice = Integer.parseInt(price);
		String newPrice = DF.format(iPrice);
		taxPar = Integer.parseInt(arr[17]);
		lightTaxFlg = arr[22];
		lightTaxPar = Integer.parseInt(arr[23]);
		int iPricect = 0 ;
		// Removes the included tax with int arithmetic: price 1080 at a reduced rate of 8 gives
		// 1080*8/108 = 80, so the net shown is "1,000" plus strYen. The reduced rate is used only
		// when the flag is "1" and the rate is non-zero.
		if(lightTaxFlg.equals("1") && lightTaxPar != 0) {

			iPricect = (int)Math.ceil(iPrice * lightTaxPar /(lightTaxPar +100));

		}else{

			iPricect = (int)Math.ceil(iPrice * taxPar /(taxPar+100));

		}

		newPrice = DF.format(iPrice - iPricect) + strYen;
		priceView.setText(newPrice);

		// The second label shows the server price unchanged, which already includes tax.
		String newPriceInTax = strInTax + "("+DF.format(Integer.parseInt(price)) + ")"+strYen;
		taxInPriceView.setText(newPriceInTax);

		custCnt = Integer.parseInt( arr[15] );

		commentView.setText(itemComment);

		// Per-customer limit: the remaining count is limit × customers − ordered on the server −
		// already in the cart. For example, limit 2, 3 customers, 1 ordered and 2 in the cart give
		// 6 − 1 − 2 = 3. A customer count of 0 counts as 1.
		int i = Integer.parseInt( limitAmount );
		if( i > 0){

			if(custCnt == 0){ custCnt = 1; }

			orderedAmount = Integer.parseInt(arr[16]);

			int OAIcart = 0;
			OAIcart = getCartOrderedAmount(ItemId);

			zanAmount = (i * custCnt) - orderedAmount -OAIcart ;

			if(zanAmount > 0) {

				inputMsgText.setText(strLimitWord.replace("$LAT$", limitAmount)+"("+strZanWord.replace("$ZAN$",Integer.toString(zanAmount))+")");

			}else{
				// With nothing left, submit is hidden and the two over-limit texts are shown.
				inputMsgText.setText(strAmountOrverMsg+" "+strAmountOrverMsg2);
				submitButton.setVisibility(View.INVISIBLE);
			}

		}
		//メニュー単位の制限個数情報を取得////////////////////////
		if(!menuPatternId.equals("0")){
			// The menu-pattern limit is fetched only when menuPatternId is neither "0" nor "". Its
			// reply has "|" fields: the limit, the count ordered outside the cart, the comma list
			// of item ids in the pattern, and the limit text for the message.
			if(!menuPatternId.equals("")){
				url = "http://"+serverAddress+"/tentekomai/SPODR_F_Servlet";
				try {

					String paraSH = "";

					paraSH +=  "?dataGetState=LIMITCNT";

					paraSH +=  "&storeId="+storeId;

					paraSH +=  "&tableNo="+tableNo;

					paraSH +=  "&menuPatternId="+menuPatternId;

					paraSH +=  "&itemCategoryId="+ItemCategoryId;

					paraSH +=  "&itemId="+ItemId;

					paraSH +=  "&custCnt="+custCnt;

					urlm = url+paraSH;

					strXml = Melrovan00Util.http2strGet(urlm, prjName);

				} catch (Exception e) {
					Melrovan00Util.showDialog(this,"エラー", "送信に失敗しました。 ４"+e.getMessage());
					// On failure the reply is treated as empty, so limitAmount2 stays "0" and
					// submit won't check the pattern limit.
					strXml = "";

				} finally {
				}

				limitAmount2 = "0";
				if(!strXml.equals("")) {
					String[] arr5 = strXml.split("\\|", 0);

					limitAmount2 = arr5[0];//データベースから取得したメニューパターンコードの制限個数
					int quantityOrderedOutOfCart = Integer.parseInt(arr5[1]);//カートの外でオーダー済み
					String pattern_Item = arr5[2];//データベースから取得したメニューパターンコードに該当の商品
					String limitAmountString = arr5[3];//データベースから取得したメニューパターンコードの制限個数上限.used at message
					int pattern_ItemOrderedInCart = getMenupatternLimitAmountInCart(pattern_Item);//カートの中にあるメニューパターンの商品の数量
					//how much amount user can still order.
					zanAmount2 = Integer.parseInt(limitAmount2) - quantityOrderedOutOfCart - pattern_ItemOrderedInCart;

					//残数判定使用メニューに設定されている場合/////
					if ((zanAmount2 < zanAmount && i > 0) || i == 0) {

						if (zanAmount2 > 0) {
							inputMsgText.setText(strLimitWord.replace("$LAT$", limitAmountString) + "(" + strZanWord.replace("$ZAN$", Integer.toString(zanAmount2)) + ")");
						} else {
							inputMsgText.setText(strAmountOrverMsg + " " + strAmountOrverMsg2);
							submitButton.setVisibility(View.INVISIBLE);
						}

					}
				}
			}
		}
		//本日限定数の判定/////////
		int j = Integer.parseInt( limitAmount3 );
		// The same-day limit subtracts the server and cart counts without a customer multiplier,
		// and because it runs last its message overwrites any earlier one. strLimitWord is
		// replaced with a fixed $LAT$ template here.
		if( j > 0){

			orderedAmount = Integer.parseInt(arr[16]);

			int OAIcart = 0;
			OAIcart = getCartOrderedAmount(ItemId);

			zanAmount3 = j - orderedAmount -OAIcart ;

			if(zanAmount3 > 0) {

				strLimitWord = "本日限定$LAT$個まで";
				strLimitWord = strLimitWord.replace("$LAT$", limitAmount3);
				inputMsgText.setText(strLimitWord+"("+strZanWord.replace("$ZAN$",Integer.toString(zanAmount3))+")");

			}else{
				inputMsgText.setText(strAmountOrverMsg+" "+strAmountOrverMsg2);
				submitButton.setVisibility(View.INVISIBLE);
			}
		}


		//オプ１の設定//
		option1Id = arr[2];
		option1Name = arr[3];
		option1type = arr[4];
		option1Must = arr[12];

		// A blank id hides both layouts for the slot. Type "1" shows a spinner and type "2" a text
		// field; any other type leaves both layouts as the XML defines them.
		if(!option1Id.equals(" ")) {
			if (option1type.equals("1")) {
				OPT1SELECTlL.setVisibility(View.VISIBLE);//セレクト表示//
				OPT1INPUTlL.setVisibility(View.GONE);


				TextView TxtSpinnerOpt = findViewById(R.id.TxtSpinnerOpt1);
				TxtSpinnerOpt.setText(option1Name);

				// The option reply is "choice,choice|flag,flag": the part before "|" fills the
				// spinner, and the optional part after it is the per-choice reduced-tax list.
				String strXml2 = optionDeteil(option1Id);

				String[] arr2 = strXml2.split("\\|", 0);

				opt_lt1 = arr2.length > 1 ? arr2[1] : "";
				final String[] options = arr2[0].split(",", 0);

				ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, R.layout.melrovan_simple_spinner);
				// A blank first entry stands for "nothing chosen", which is why onItemSelected
				// subtracts one from the position before looking up the tax flag.
				adapter1.add("  ");
				for (int ii = 0; ii < options.length; ii++) {

					adapter1.add(options[ii]);

				}

				opt1ArrSpinner.setAdapter(adapter1);

				//spinnerOption1の制御を登録する
				setOpt1ArrSpinner();

			} else if (option1type.equals("2")) {

				OPT1INPUTlL.setVisibility(View.VISIBLE);
				OPT1SELECTlL.setVisibility(View.GONE);

				TextView TxtSpinnerOpt1 = findViewById(R.id.TxtInputOpt1);
				TxtSpinnerOpt1.setText(option1Name);

			}
		}else{
			OPT1SELECTlL.setVisibility(View.GONE);
			OPT1INPUTlL.setVisibility(View.GONE);

		}

		//オプ２の設定//

		option2Id = arr[5];
		option2Name = arr[6];
		option2type = arr[7];
		option2Must = arr[13];

		if(!option2Id.equals(" ")) {
			if (option2type.equals("1")) {
				OPT2SELECTlL.setVisibility(View.VISIBLE);//セレクト表示//
				OPT2INPUTlL.setVisibility(View.GONE);

				TextView TxtSpinnerOpt = findViewById(R.id.TxtSpinnerOpt2);
				TxtSpinnerOpt.setText(option2Name);

				String strXml2 = optionDeteil(option2Id);

				String[] arr2 = strXml2.split("\\|", 0);

				opt_lt2 = arr2.length > 1 ? arr2[1] : "";
				final String[] options = arr2[0].split(",", 0);

				ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, R.layout.melrovan_simple_spinner);
				adapter1.add("  ");
				for (int ii = 0; ii < options.length; ii++) {

					adapter1.add(options[ii]);

				}

				opt2ArrSpinner.setAdapter(adapter1);

				//spinnerOption2の制御を登録する
				setOpt2ArrSpinner();

			} else if (option2type.equals("2")) {

				OPT2INPUTlL.setVisibility(View.VISIBLE);
				OPT2SELECTlL.setVisibility(View.GONE);

				TextView TxtSpinnerOpt2 = findViewById(R.id.TxtInputOpt2);
				TxtSpinnerOpt2.setText(option2Name);

			}
		}else{
			OPT2SELECTlL.setVisibility(View.GONE);
			OPT2INPUTlL.setVisibility(View.GONE);

		}

		//オプ３の設定//
		option3Id = arr[8];
		option3Name = arr[9];
		option3type = arr[10];
		option3Must = arr[14];

		if(!option3Id.equals(" ")) {
			if (option3type.equals("1")) {
				OPT3SELECTlL.setVisibility(View.VISIBLE);//セレクト表示//
				OPT3INPUTlL.setVisibility(View.GONE);

				TextView TxtSpinnerOpt = findViewById(R.id.TxtSpinnerOpt3);
				TxtSpinnerOpt.setText(option3Name);

				String strXml2 = optionDeteil(option3Id);

				String[] arr2 = strXml2.split("\\|", 0);

				opt_lt3 = arr2.length > 1 ? arr2[1] : "";
				final String[] options = arr2[0].split(",", 0);

				ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, R.layout.melrovan_simple_spinner);
				adapter1.add("  ");
				for (int ii = 0; ii < options.length; ii++) {

					adapter1.add(options[ii]);

				}

				opt3ArrSpinner.setAdapter(adapter1);

				//spinnerOption3の制御を登録する
				setOpt3ArrSpinner();

			} else if (option3type.equals("2")) {

				OPT3INPUTlL.setVisibility(View.VISIBLE);
				OPT3SELECTlL.setVisibility(View.GONE);

				TextView TxtSpinnerOpt3 = findViewById(R.id.TxtInputOpt3);
				TxtSpinnerOpt3.setText(option3Name);

			}
		}else{
			OPT3SELECTlL.setVisibility(View.GONE);
			OPT3INPUTlL.setVisibility(View.GONE);
		}


	}

	/**
	 * itemId is a comma list of item ids. The method sums the Amount field of every cart line
	 * whose ItemId is in that list, skipping the line being edited so it isn't counted twice. For
	 * example, with lines A(2), B(1), A(3), list "A" and position 2, the result is 2.
	 */
	private int getMenupatternLimitAmountInCart(String itemId){
		String[] arr3 = itemId.split(",",0);

		int i = -1;
		int j = 0;

		if(position == null){
			i = -1;
		}else{
			i = Integer.parseInt(position);
		}


		// Split with limit 0 drops the empty piece after the trailing ",", so no blank line is
		// visited.
		if(orderDitail != "") {
			String[] arr2 = orderDitail.split(",", 0);


			for (int y = 0; y < arr2.length; y++) {

				String[] arr4 = arr2[y].split("\t", 0);
				//未注文

				if (i != y) {

					if (Arrays.asList(arr3).contains(arr4[0])) {

						j = j + Integer.parseInt(arr4[2]);

					}

				}


			}
		}


		return j;

	}

	/**
	 * Sums the Amount field of the cart lines whose ItemId equals id, except the line at position.
	 * For example, with lines X(2), Y(1), X(4) and no position, X gives 6.
	 */
	private int getCartOrderedAmount(String id){
		String[] arr3;
		int i = -1;
		int j = 0;
		if(position == null){
			i = -1;
		}else{
			i = Integer.parseInt(position);
		}

		if(orderDitail != "") {

			String[] arr2 = orderDitail.split(",", 0);


			for (int y = 0; y < arr2.length; y++) {

				arr3 = arr2[y].split("\t", 0);
				//未注文


				if (arr3[0].equals(id)) {
					if (i != y) {

						j = j + Integer.parseInt(arr3[2]);

					}
				}


			}
		}


		return j;

	}

	/**
	 * GETs dataGetState=SH for the store and language and returns the raw body, or "" after
	 * showing a dialog if the request fails.
	 */
	private String searchHosts(){
		String url = "";
		String urlm = "";
		String retMenu = "";

		url = "http://"+serverAddress+"/tentekomai/SPODR_F_Servlet";

		try {


			String paraMenu = "";

			paraMenu +=  "?dataGetState=SH";

			paraMenu +=  "&storeId="+storeId;

			paraMenu +=  "&useLang="+useLang;

			urlm = url+paraMenu;

			retMenu = Melrovan00Util.http2strGet(urlm, prjName);

			if(retMenu.equals("OK")) {

			}

		} catch (Exception e) {
			Melrovan00Util.showDialog(this,"エラー", "送信に失敗しました。 ５");
		} finally {
		}


		return retMenu;
	}

	/**
	 * GETs the choices and tax flags of one option. On failure it shows a dialog and returns "",
	 * which the caller splits into a single empty choice after the blank entry.
	 */
	private String optionDeteil(String optId){
		String url = "";
		String urlm = "";

		String strXml = "";

		url = "http://"+serverAddress+"/tentekomai/SPODR_F_Servlet";

		try {


			String paraSH = "";

			paraSH +=  "?dataGetState=OPT_LT";

			paraSH +=  "&storeId="+storeId;

			paraSH +=  "&optId="+optId;

			paraSH +=  "&useLang="+useLang;

			urlm = url+paraSH;

			strXml = Melrovan00Util.http2strGet(urlm, prjName);

		} catch (Exception e) {
			Melrovan00Util.showDialog(this,"エラー", "送信に失敗しました。 ６");
		} finally {
		}

		return strXml;
	}

	private void setAmountTextListenner() {
        AmountText.setOnFocusChangeListener(this);
	}
    private void setPlusButtonListenner() {
        plusButton.setOnClickListener(this);
    }
    private void setMinusButtonListenner() {
        minusButton.setOnClickListener(this);
    }
    private void setBackButtonListenner() {
        backButton.setOnClickListener(this);
    }
    private void setSubmitButtonListenner() {
        submitButton.setOnClickListener(this);
    }

	private void setOpt1ArrSpinner() {
		opt1ArrSpinner.setOnItemSelectedListener(this);
	}
	private void setOpt2ArrSpinner() {
		opt2ArrSpinner.setOnItemSelectedListener(this);
	}
	private void setOpt3ArrSpinner() {
		opt3ArrSpinner.setOnItemSelectedListener(this);
	}

	/**
	 * When the amount field gains focus, the keyboard is closed, so the amount can only be changed
	 * with the plus and minus buttons.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		InputMethodManager inputMethodManager;
		// 画面フォーカスが移ったら
		if (v == AmountText && hasFocus) {
			// ソフトキーボードを閉じる
			inputMethodManager = (InputMethodManager)this.getSystemService(Service.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),0);
		}
	}
	@Override
	public void onClick(View v) {
        if(v == submitButton ){
			// Copies the current price, which may already have been switched by a reduced-tax
			// toggle, into the value written to the cart line.
			changePrice = price;

			Amount = AmountText.getText().toString();
			if(changePrice.equals("") && priceChangeFlg.equals("1")){
				Melrovan00Util.showDialog(this,"NG", "単価が未入力です。");

				return;
			}
			if(Amount.equals("")) {
				Melrovan00Util.showDialog(this,"NG", "数量が未入力です。");

				return;

			}
			// "0" is refused for a new item but accepted while editing, where it removes the entry
			// further down.
			if((Amount.equals("0") && position == null) ) {
				Melrovan00Util.showDialog(this,"NG", "数量が未入力です。");
				AmountText.setText("");
				return;

			}


			// If any active limit is below the requested amount, the field is reset to 1 with no
			// message. For example, zanAmount 3, amount 5 and limitAmount "2" reset it to 1.
			if((zanAmount < Integer.parseInt(Amount) && !limitAmount.equals("0")
					||(zanAmount2 < Integer.parseInt(Amount) && !limitAmount2.equals("0"))
					||(zanAmount3 < Integer.parseInt(Amount) && !limitAmount3.equals("0")))
					){

				AmountText.setText("1");

				return;
			}

			if(orderDitail == null){
				orderDitail = "";

				orderDitailOption = "";
			}
			// For required spinners the recorded selection must not be blank (the blank first
			// entry trims to ""); for required text options the field must hold non-space text.
			if(option1Must.equals("1")){
				if(option1type.equals("1")){

					if(selectOption1.trim().equals("")){
						Melrovan00Util.showDialog(this,"NG", option1Name+"を選択してください。");
						return;
					}


				} else if(option1type.equals("2")){

					EditText TxtInputOpt1 = findViewById(R.id.TxtOpt1Value);

					if(TxtInputOpt1.getText().toString().trim().equals("")){
						Melrovan00Util.showDialog(this,"NG", option1Name+"に値を入力してください");
						return;
					}
				}
			}

			if(option2Must.equals("1")){

				if(option2type.equals("1")){

					if(selectOption2.trim().equals("")){
						Melrovan00Util.showDialog(this,"NG", option2Name+"を選択してください。");
						return;
					}


				} else if(option2type.equals("2")){

					EditText TxtInputOpt2 = findViewById(R.id.TxtOpt2Value);

					if(TxtInputOpt2.getText().toString().trim().equals("")){
						Melrovan00Util.showDialog(this,"NG", option2Name+"に値を入力してください");
						return;
					}
				}
			}

			if(option3Must.equals("1")){

				if(option3type.equals("1")){

					if(selectOption3.trim().equals("")){
						Melrovan00Util.showDialog(this,"NG", option3Name+"を選択してください。");
						return;
					}


				} else if(option3type.equals("2")){

					EditText TxtInputOpt3 = findViewById(R.id.TxtOpt3Value);

					if(TxtInputOpt3.getText().toString().trim().equals("")){
						Melrovan00Util.showDialog(this,"NG", option3Name+"に値を入力してください");
						return;
					}
				}
			}

			if(position == null){

				// A new line is appended with a trailing "," so the next append starts a new
				// entry; the first two option slots end with a tab and the third with ",", giving
				// one option entry for each cart line.
				orderDitail = orderDitail + ItemId+"\t"+ItemName+"\t"+Amount+"\t"+changePrice+"\t"+limitAmount+"\t"+lightTaxFlg+",";

				if(!option1Id.equals(" ")) {

					if (option1type.equals("1")) {

						orderDitailOption = orderDitailOption + " " + option1Id + "| " + " " + option1Name + "| " + selectOption1 + "\t";

					} else if (option1type.equals("2")) {

						EditText TxtInputOpt1 = findViewById(R.id.TxtOpt1Value);

						orderDitailOption = orderDitailOption + " " + option1Id + "| " + " " + option1Name + "| " + TxtInputOpt1.getText().toString() + "\t";

					}
				}else{

					orderDitailOption = orderDitailOption + " | | \t";
				}

				if(!option2Id.equals(" ")) {
					if (option2type.equals("1")) {

						orderDitailOption = orderDitailOption + " " + option2Id + "| " + " " + option2Name + "| " + selectOption2 + "\t";

					} else if (option2type.equals("2")) {

						EditText TxtInputOpt2 = findViewById(R.id.TxtOpt2Value);

						orderDitailOption = orderDitailOption + " " + option2Id + "| " + " " + option2Name + "| " + TxtInputOpt2.getText().toString() + "\t";

					}
				}else{

					orderDitailOption = orderDitailOption + " | | \t";

				}

				if(!option3Id.equals(" ")) {
					if (option3type.equals("1")) {

						orderDitailOption = orderDitailOption + " " + option3Id + "| " + " " + option3Name + "| " + selectOption3 + ",";

					} else if (option3type.equals("2")) {

						EditText TxtInputOpt3 = findViewById(R.id.TxtOpt3Value);

						orderDitailOption = orderDitailOption + " " + option3Id + "| " + " " + option3Name + "| " + TxtInputOpt3.getText().toString() + ",";

					}
				}else{

					orderDitailOption = orderDitailOption + " | | ,";


				}



				// Calls dataGetState=NotSendOrder for this store and table. If it fails, a dialog
				// is shown but the screen still moves on.
				String url = "";
				String urlNewSetUTC = "";

				url = "http://"+serverAddress+"/tentekomai/SPODR_F_Servlet";

				try {


					String paraSUTC = "";

					paraSUTC +=  "?dataGetState=NotSendOrder";

					paraSUTC +=  "&storeId="+storeId;

					paraSUTC +=  "&tableNo="+tableNo;

					urlNewSetUTC = url+paraSUTC;

					Melrovan00Util.http2strGet(urlNewSetUTC, prjName);

				} catch (Exception e) {
					Melrovan00Util.showDialog(this,"エラー", "送信に失敗しました。 ７");
				} finally {

				}

				// Coming from the order list, the updated cart goes on to the send screen;
				// otherwise it goes back to the item list with the menu, category and scy values.
				if(DispId.equals("70OrderList")) {
					Intent intent = new Intent(Melrovan50AmoutInput.this, Melrovan60OrderSend.class);

					intent.putExtra("storeId", storeId);
					intent.putExtra("storeName", storeName);
					intent.putExtra("orderDitail", orderDitail);
					intent.putExtra("orderDitailOption", orderDitailOption);
					intent.putExtra("serverAddress", serverAddress);
					intent.putExtra("noDispTotal", noDispTotal);
					intent.putExtra("DispId", "50AmoutInput");
					intent.putExtra("useLang", useLang);
					intent.putExtra("useForeignlang", useForeignlang);
					intent.putExtra("useStaffMode", useStaffMode);
					intent.putExtra("strItemSum", strItemSum);
					intent.putExtra("strOrderDetail", strOrderDetail);

					intent.putExtra("thanksMsg", thanksMsg);

					intent.putExtra("btnNameTable", btnNameTable);
					intent.putExtra("btnNameBack", btnNameBack);
					intent.putExtra("btnNameCart", btnNameCart);

					intent.putExtra("btnNameOder", btnNameOder);

					intent.putExtra("strGuideComment", strGuideComment);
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
				}else {
					Intent intent = new Intent(Melrovan50AmoutInput.this, Melrovan40ItemList.class);

					intent.putExtra("menuPatternId", menuPatternId);
					intent.putExtra("ItemCategoryId", ItemCategoryId);
					intent.putExtra("ItemCategoryName", ItemCategoryName);
					intent.putExtra("scy", scy);

					intent.putExtra("storeId", storeId);
					intent.putExtra("storeName", storeName);
					intent.putExtra("orderDitail", orderDitail);
					intent.putExtra("orderDitailOption", orderDitailOption);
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

					intent.putExtra("strGuideComment", strGuideComment);

					intent.putExtra("foreignLanges", foreignLanges);
					intent.putExtra("foreignLang0Name", foreignLang0Name);
					intent.putExtra("foreignLang1Name", foreignLang1Name);
					intent.putExtra("foreignLang2Name", foreignLang2Name);
					intent.putExtra("foreignLang3Name", foreignLang3Name);
					intent.putExtra("foreignLang4Name", foreignLang4Name);

					intent.putExtra("standerdMenuPattern", standerdMenuPattern);

					startActivity(intent);
				}

			}else{
				int i = Integer.parseInt(position);

				// Both strings are split on "," without the trailing empty piece, so index i lines
				// up with position. Each rebuild loop adds a "," after every kept entry, which
				// keeps the same format.
				String[] arr2 = orderDitail.split(",",0);
				String[] arr3 = orderDitailOption.split(",",0);
				orderDitail = "";
				orderDitailOption = "";

				// An amount of "0" drops entry i from both strings; any other amount replaces
				// entry i in place.
				if(Amount.equals("0")){

					for(int y=0;y < arr2.length;y++){

						if(i != y){

							orderDitail = orderDitail + arr2[y] + ",";
							orderDitailOption = orderDitailOption + arr3[y]+ ",";

						}
					}

				}else{
					arr2[i] = "";
					arr2[i] = ItemId+"\t"+ItemName+"\t"+Amount+"\t"+changePrice+"\t"+limitAmount+"\t"+lightTaxFlg;

					arr3[i] = "";

					// For these two store ids the option entry is built from the host, drink and
					// table fields instead of the three option slots.
					if(storeId.equals("130001") || storeId.equals("130002")){
						arr3[i] = " "+selectdHost+"\t "+selectDrinkArr+"\t "+forYouTable;

					}else{


						if(!option1Id.equals(" ")){

							if(option1type.equals("1")){

								arr3[i] = " "+option1Id+"| "+" "+option1Name+"| "+selectOption1+"\t";

							}else if(option1type.equals("2")){

								EditText TxtInputOpt1 = findViewById(R.id.TxtOpt1Value);

								arr3[i] = " "+option1Id+"| "+" "+option1Name +"| "+ TxtInputOpt1.getText().toString()+"\t";

							}
						}else{

							arr3[i] = " | | \t";
						}

						if(!option2Id.equals(" ")){
							if(option2type.equals("1")){

								arr3[i] = arr3[i] + " "+option2Id+"| "+" "+option2Name+"| "+selectOption2+"\t";

							}else if(option2type.equals("2")){

								EditText TxtInputOpt2 = findViewById(R.id.TxtOpt2Value);

								arr3[i] = arr3[i] + " "+option2Id+"| "+" "+option2Name+"| "+ TxtInputOpt2.getText().toString()+"\t";

							}
						}else{
							arr3[i] = arr3[i] + " | | \t";
						}

						if(!option3Id.equals(" ")) {

							if (option3type.equals("1")) {

								// The edit path ends the third slot without "," because the
								// rebuild loop adds the separator.
								arr3[i] = arr3[i] + " " + option3Id + "| " + " " + option3Name + "| " + selectOption3;

							} else if (option3type.equals("2")) {

								EditText TxtInputOpt3 = findViewById(R.id.TxtOpt3Value);

								arr3[i] = arr3[i] + " " + option3Id + "| " + " " + option3Name + "| " + TxtInputOpt3.getText().toString();

							}
						}else{

							arr3[i] = arr3[i] + " | | ";

						}
					}

					for(int y=0;y < arr2.length;y++){

						orderDitail = orderDitail + arr2[y] + ",";
						orderDitailOption = orderDitailOption + arr3[y]+ ",";

					}
				}

				Intent intent = new Intent(Melrovan50AmoutInput.this, Melrovan40ItemList.class);

				intent.putExtra("storeId", storeId);
				intent.putExtra("storeName", storeName);
				intent.putExtra("serverAddress", serverAddress);
				intent.putExtra("noDispTotal", noDispTotal);

				intent.putExtra("menuPatternId", menuPatternId);
				intent.putExtra("ItemCategoryId", ItemCategoryId);
				intent.putExtra("ItemCategoryName", ItemCategoryName);
				intent.putExtra("scy", scy);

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

				intent.putExtra("foreignLanges", foreignLanges);
				intent.putExtra("foreignLang0Name", foreignLang0Name);
				intent.putExtra("foreignLang1Name", foreignLang1Name);
				intent.putExtra("foreignLang2Name", foreignLang2Name);
				intent.putExtra("foreignLang3Name", foreignLang3Name);
				intent.putExtra("foreignLang4Name", foreignLang4Name);


				intent.putExtra("strGuideComment", strGuideComment);
				intent.putExtra("standerdMenuPattern", standerdMenuPattern);

				startActivity(intent);
			}

			// Every submit that passes the checks closes this screen after starting the next one.
			finish();

        }else if(v == backButton){

			// For a new item the cart goes back unchanged: to the item list when DispId is "", or
			// to the order list when it is "70OrderList". Any other DispId only closes this
			// screen.
			if(position == null) {
				if(DispId.equals("")) {
					Intent intent = new Intent(Melrovan50AmoutInput.this, Melrovan40ItemList.class);

					intent.putExtra("storeId", storeId);
					intent.putExtra("storeName", storeName);
					intent.putExtra("menuPatternId", menuPatternId);
					intent.putExtra("ItemCategoryId", ItemCategoryId);
					intent.putExtra("ItemCategoryName", ItemCategoryName);
					intent.putExtra("serverAddress", serverAddress);
					intent.putExtra("noDispTotal", noDispTotal);
					intent.putExtra("scy", scy);

					intent.putExtra("ButonType", "back50");
					if (orderDitail != null) {
						intent.putExtra("orderDitail", orderDitail);
						intent.putExtra("orderDitailOption", orderDitailOption);
					}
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

					intent.putExtra("strGuideComment", strGuideComment);

					intent.putExtra("foreignLanges", foreignLanges);
					intent.putExtra("foreignLang0Name", foreignLang0Name);
					intent.putExtra("foreignLang1Name", foreignLang1Name);
					intent.putExtra("foreignLang2Name", foreignLang2Name);
					intent.putExtra("foreignLang3Name", foreignLang3Name);
					intent.putExtra("foreignLang4Name", foreignLang4Name);

					intent.putExtra("standerdMenuPattern", standerdMenuPattern);

					startActivity(intent);
				}else if(DispId.equals("70OrderList")) {
					Intent intent = new Intent(Melrovan50AmoutInput.this, Melrovan70OrderList.class);

					intent.putExtra("storeId", storeId);
					intent.putExtra("storeName", storeName);
					intent.putExtra("serverAddress", serverAddress);
					intent.putExtra("noDispTotal", noDispTotal);
					intent.putExtra("useForeignlang", useForeignlang);
					intent.putExtra("useLang", useLang);
					intent.putExtra("useStaffMode", useStaffMode);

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

					intent.putExtra("standerdMenuPattern", standerdMenuPattern);

					startActivity(intent);
					finish();
				}

			}else{
				// While editing, back returns the cart unchanged to the item list, marked back50.
				Intent intent = new Intent(Melrovan50AmoutInput.this, Melrovan40ItemList.class);

				intent.putExtra("storeId", storeId);
				intent.putExtra("storeName", storeName);
				intent.putExtra("serverAddress", serverAddress);
				intent.putExtra("noDispTotal", noDispTotal);

				intent.putExtra("menuPatternId", menuPatternId);
				intent.putExtra("ItemCategoryId", ItemCategoryId);
				intent.putExtra("ItemCategoryName", ItemCategoryName);
				intent.putExtra("scy", scy);

				intent.putExtra("ButonType", "back50");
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

				intent.putExtra("strGuideComment", strGuideComment);

				intent.putExtra("foreignLanges", foreignLanges);
				intent.putExtra("foreignLang0Name", foreignLang0Name);
				intent.putExtra("foreignLang1Name", foreignLang1Name);
				intent.putExtra("foreignLang2Name", foreignLang2Name);
				intent.putExtra("foreignLang3Name", foreignLang3Name);
				intent.putExtra("foreignLang4Name", foreignLang4Name);

				intent.putExtra("standerdMenuPattern", standerdMenuPattern);

				startActivity(intent);
			}

            finish();
        }else if(v == plusButton){


            Amount = AmountText.getText().toString();

            // An empty field becomes 1; otherwise the value goes up by one.
            int i = 1;

            if(!Amount.equals("") ){

	            i = 1 + Integer.parseInt(Amount);
            }

            AmountText.setText(String.valueOf(i));

            }else if(v == minusButton){
			Amount = AmountText.getText().toString();
			// The value goes down by one but not below 1 (1 becomes 0, then 1), and an empty field
			// becomes 1; only submit with a typed "0" removes an entry.
			int i = 1;

			if(!Amount.equals("") ){

				i = Integer.parseInt(Amount) -1 ;

				if(i == 0){

					i=1;
				}

			}
			AmountText.setText(String.valueOf(i));

        }


	}

	/**
	 * Switches between the standard and reduced rate. It removes the rate that currently applies,
	 * flips lightTaxFlg, and adds the other rate back to get the new price. For example, price
	 * 1080 with reduced rate 8 and standard rate 10: 1080*8/108 = 80, net 1000, then 1000*10/100 =
	 * 100, so price becomes 1100. Going back, 1100*10/110 = 100 and 1000*8/100 = 80 give 1080.
	 */
	private void chengelightTaxFlgAndTaxPrice() {

		DecimalFormat DF = new DecimalFormat("###,###");
		int iPricect = 0;
		if(lightTaxFlg.equals("1") && lightTaxPar >0) {

			iPricect = Integer.parseInt(price)*lightTaxPar/(lightTaxPar+100);

			lightTaxFlg = "0";

		}else{
			iPricect = Integer.parseInt(price)* taxPar/(taxPar+100);
			lightTaxFlg = "1";
		}

		int newPriceInt = Integer.parseInt(price)-iPricect;
		String newPrice = DF.format(newPriceInt)+strYen;
		priceView.setText(newPrice);

		int iPricect2 = 0;
		// This check runs after the flip, so the rate added is the opposite of the one just
		// removed; with a reduced rate of 0 both steps use the standard rate.
		if(lightTaxFlg.equals("1")&& lightTaxPar >0) {

			iPricect2 = newPriceInt*lightTaxPar/100;

		}else{
			iPricect2 = newPriceInt* taxPar/100;
		}

		int iPriceTax = newPriceInt+iPricect2;
		price = Integer.toString(iPriceTax);

		String newPriceInTax = strInTax + "("+DF.format(Integer.parseInt(price)) + ")"+strYen;
		taxInPriceView.setText(newPriceInTax);

	}

	/**
	 * The position parameter is the spinner index and hides the field of the same name inside this
	 * method.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// 各 Alternative spinner の内容が選択されたときの処理を記述する

		int srchIndex = -1;
		String[] srchLt_arr;
		if(parent.getId() == opt1ArrSpinner.getId() ) {

			selectOption1 = (String)parent.getSelectedItem();

			// One is subtracted for the blank first entry, so -1 means nothing is chosen and 0 is
			// the first real choice.
			srchIndex = parent.getSelectedItemPosition()-1;

			srchLt_arr = opt_lt1.split(",",0);

			// The tax flags are used only if at least one choice is reduced-rate. For example,
			// with opt_lt1 "0,1", picking spinner item 2 gives index 1 and flag "1", which
			// switches to the reduced rate if the flag was "0".
			if(Arrays.asList(srchLt_arr).contains("1")){
				if( srchIndex >= 0  ){
					if(srchLt_arr[srchIndex].equals("1") && lightTaxFlg.equals("0")){

						chengelightTaxFlgAndTaxPrice();

					}else if(srchLt_arr[srchIndex].equals("0") && lightTaxFlg.equals("1")){

						chengelightTaxFlgAndTaxPrice();

					}

				}else{
					// Going back to the blank entry returns to the standard rate if the reduced
					// rate is active.
					if(lightTaxFlg.equals("1")){

						chengelightTaxFlgAndTaxPrice();
					}
				}
			}

		}else if(parent.getId() == opt2ArrSpinner.getId() ){

			selectOption2 = (String)parent.getSelectedItem();


			srchIndex = parent.getSelectedItemPosition()-1;

			srchLt_arr = opt_lt2.split(",",0);

			if(Arrays.asList(srchLt_arr).contains("1")){
				if( srchIndex >= 0  ){
					if(srchLt_arr[srchIndex].equals("1") && lightTaxFlg.equals("0")){

						chengelightTaxFlgAndTaxPrice();

					}else if(srchLt_arr[srchIndex].equals("0") && lightTaxFlg.equals("1")){

						chengelightTaxFlgAndTaxPrice();

					}

				}else{
					if(lightTaxFlg.equals("1")){

						chengelightTaxFlgAndTaxPrice();
					}
				}
			}

		}else if(parent.getId() == opt3ArrSpinner.getId() ){

			selectOption3 = (String)parent.getSelectedItem();

			srchIndex = parent.getSelectedItemPosition()-1;

			srchLt_arr = opt_lt3.split(",",0);

			if(Arrays.asList(srchLt_arr).contains("1")){
				if( srchIndex >= 0  ){
					if(srchLt_arr[srchIndex].equals("1") && lightTaxFlg.equals("0")){

						chengelightTaxFlgAndTaxPrice();

					}else if(srchLt_arr[srchIndex].equals("0") && lightTaxFlg.equals("1")){

						chengelightTaxFlgAndTaxPrice();

					}

				}else{
					if(lightTaxFlg.equals("1")){

						chengelightTaxFlgAndTaxPrice();
					}
				}
			}

		}

		// The same immersive flags as in onCreate are applied again after every selection.
		View decorView = getWindow().getDecorView();

		try{
			//オプションを指定する//
			int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN;

			//オプションを設定する//
			decorView.setSystemUiVisibility(uiOptions);

		}catch(Exception e){

		}
	}

	/**
	 * No action is needed when the selection is cleared, because the last recorded choice is kept.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// 特に処理をしない

	}




}
