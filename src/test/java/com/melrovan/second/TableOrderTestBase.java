package com.melrovan.second;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import posserver.PosServer;

/** Starts the stand-in POS server on a free port and writes ini.txt before each test; helpers drive the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class TableOrderTestBase {

	static final String STORE = "471401", CUST_INFO_STORE = "471402";

	PosServer server;
	String serverAddress;
	static final List<Activity> opened = new ArrayList<>();

	@Before
	public void startServer() throws Exception {
		server = PosServer.start(0);
		serverAddress = "127.0.0.1:" + server.port();
		writeIni(STORE, "1", "5");
		Melrovan00Util.str2file(RuntimeEnvironment.getApplication(), "pos", "prjName.txt");
	}

	/** Stops the screens' refresh timers, which outlive their screens, before the server goes. */
	@After
	public void stopServer() {
		for (Activity a : opened) {
			if (a instanceof Melrovan40ItemList && ((Melrovan40ItemList) a).timer != null) ((Melrovan40ItemList) a).timer.cancel();
			if (a instanceof Melrovan20Menu && ((Melrovan20Menu) a).timer != null) ((Melrovan20Menu) a).timer.cancel();
		}
		opened.clear();
		server.stop();
	}

	void writeIni(String store, String realUse, String table) throws Exception {
		Melrovan00Util.str2file(RuntimeEnvironment.getApplication(),
				store + "," + serverAddress + "," + realUse + ",1,1111," + table + ",0", "ini.txt");
	}

	static String file(String name) throws Exception {
		return Melrovan00Util.file2str(RuntimeEnvironment.getApplication(), name);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		opened.add(activity);
		idle();
		return activity;
	}

	/** Opens the activity that the given one started last. */
	@SuppressWarnings("unchecked")
	static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
		return open((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	/** Logs in to the table through the login screen and returns the screen that follows. */
	Activity login(String staff, String pass, String table) throws Exception {
		return login(open(Melrovan10Login.class, new Intent()), staff, pass, table);
	}

	static Activity login(Melrovan10Login login, String staff, String pass, String table) throws Exception {
		type(login, R.id.staffCd, staff);
		type(login, R.id.pass, pass);
		type(login, R.id.tableNo, table);
		click(login, R.id.submit);
		return next(login);
	}

	/** Logs in to table 5 of the store without customer info and opens the item list from the menu. */
	Activity itemList() throws Exception {
		Activity menu = login("1", "1111", "5");
		click(menu, R.id.submit);
		return next(menu);
	}

	/** Logs in to table 3 of the store that asks for customer info: two guests on the set menu, for the minutes given. */
	Activity setMenu(String minutes) throws Exception {
		writeIni(CUST_INFO_STORE, "1", "3");
		Activity custInfo = login("1", "1111", "3");
		select(custInfo, R.id.SpinnerMenuPattern, 1);
		type(custInfo, R.id.limitMin, minutes);
		type(custInfo, R.id.cnt, "2");
		((EditText) CustInfoTest.properties(custInfo).getChildAt(3)).setText("山田");
		click(custInfo, R.id.submit);
		Activity menu = next(custInfo);
		click(menu, R.id.submit);
		return next(menu);
	}

	/** Chooses the category's item through the item list's pages and returns the amount screen. */
	static Activity chooseItem(Activity itemList, int category, int item) throws Exception {
		if (shown(itemList, R.id.WVItem)) click(itemList, R.id.back2);
		bridge(itemList, R.id.WVCutegory, "selectCategory", category);
		bridge(itemList, R.id.WVItem, "makeToast", item);
		return next(itemList);
	}

	/** Puts the item into the cart as it is offered and returns the item list. */
	static Activity addToCart(Activity itemList, int category, int item) throws Exception {
		Activity amount = chooseItem(itemList, category, item);
		click(amount, R.id.submit);
		return next(amount);
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static void select(Activity a, int id, int position) {
		((Spinner) a.findViewById(id)).setSelection(position);
		idle();
	}

	/** The message of the dialog shown last, or null. */
	static String dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null || !d.isShowing() ? null : shadowOf(d).getMessage().toString();
	}

	static void pressDialogOk() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The page that the WebView loaded last, fetched from the stand-in as the WebView would. */
	static String page(Activity a, int webViewId) throws Exception {
		String url = shadowOf((WebView) a.findViewById(webViewId)).getLastLoadedUrl();
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
			int c = b & 0xff;
			sb.append(c > 0x20 && c < 0x7f && "|\"<>{}^`\\".indexOf(c) < 0 ? String.valueOf((char) c) : String.format("%%%02X", c));
		}
		try (InputStream in = new URL(sb.toString()).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toString(StandardCharsets.UTF_8);
		}
	}

	/** Makes the bridge call that the n-th button of that name on the WebView's page makes. */
	static void bridge(Activity a, int webViewId, String method, int n) throws Exception {
		Matcher m = Pattern.compile("andjs\\." + method + "\\(([^)]*)\\)").matcher(page(a, webViewId));
		for (int i = 0; i <= n; i++) {
			if (!m.find()) throw new AssertionError("no call " + method + " #" + n + " on the page");
		}
		List<String> args = new ArrayList<>();
		for (String arg : m.group(1).split(",")) args.add(arg.replaceAll("^'|'$", "").replace("&#39;", "'").replace("&amp;", "&"));
		Object andjs = shadowOf((WebView) a.findViewById(webViewId)).getJavascriptInterface("andjs");
		for (Method method2 : andjs.getClass().getMethods()) {
			if (method2.getName().equals(method) && method2.getParameterCount() == args.size()) {
				method2.invoke(andjs, args.toArray());
				idle();
				return;
			}
		}
		throw new AssertionError("andjs has no " + method + " of " + args.size() + " arguments");
	}
}
