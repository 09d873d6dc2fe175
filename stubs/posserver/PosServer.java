/*
 * Stand-in for the shop's POS server, written from the app's calls: it answers every request that the
 * tablet app makes, from the master data in posdata.csv beside it and from receipts, orders and staff calls
 * that it holds in memory. It listens on 127.0.0.1 only.
 *   java stubs/posserver/PosServer.java [port]        (data file: -Dpos.data=PATH, default stubs/posserver/posdata.csv)
 */
package posserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PosServer {

	/** One open or closed receipt of a table. */
	static class Receipt {
		String no, store, table, pattern, custCnt, limitMin;
		long opened = System.currentTimeMillis();
		int extensionMin;
		boolean extensionRefused, notSent;
		Map<String, String> properties = new LinkedHashMap<>();
	}

	/** One line of a sent order. */
	static class Line {
		String receipt, itemId, name, options;
		int amount, price;
		boolean reduced;
	}

	final Map<String, List<String[]>> data = new HashMap<>();
	final Map<String, Receipt> receipts = new LinkedHashMap<>();
	final List<Line> lines = new ArrayList<>();
	public final List<String> calls = new ArrayList<>();
	int lastReceipt = 1000, lastOrder = 0;
	final HttpServer http;

	public static void main(String[] args) throws Exception {
		PosServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stand-in POS server on 127.0.0.1:" + server.port());
	}

	/** Starts a server with fresh state on the port (0 = a free one). */
	public static PosServer start(int port) throws IOException {
		return new PosServer(port);
	}

	PosServer(int port) throws IOException {
		for (String row : Files.readAllLines(Paths.get(System.getProperty("pos.data", "stubs/posserver/posdata.csv")))) {
			if (row.isEmpty() || row.startsWith("#")) continue;
			String[] f = row.split(",", -1);
			data.computeIfAbsent(f[0], k -> new ArrayList<>()).add(Arrays.copyOfRange(f, 1, f.length));
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	// ---------------------------------------------------------------- data look-ups

	List<String[]> rows(String kind) {
		return data.getOrDefault(kind, new ArrayList<>());
	}

	/** The first record of the kind whose leading fields are the keys, or null. */
	String[] find(String kind, String... keys) {
		for (String[] r : rows(kind)) {
			boolean hit = true;
			for (int i = 0; i < keys.length; i++) hit &= r[i].equals(keys[i]);
			if (hit) return r;
		}
		return null;
	}

	Receipt openReceipt(String store, String table) {
		for (Receipt r : receipts.values()) {
			if (r.store.equals(store) && r.table.equals(table)) return r;
		}
		return null;
	}

	Receipt newReceipt(String store, String table, String custCnt, String pattern, String limitMin) {
		Receipt r = new Receipt();
		r.no = String.valueOf(++lastReceipt);
		r.store = store;
		r.table = table;
		r.custCnt = custCnt;
		r.pattern = pattern;
		r.limitMin = limitMin;
		receipts.put(r.no, r);
		return r;
	}

	List<Line> linesOf(Receipt r) {
		List<Line> out = new ArrayList<>();
		if (r == null) return out;
		for (Line l : lines) if (l.receipt.equals(r.no)) out.add(l);
		return out;
	}

	int ordered(Receipt r, List<String> itemIds) {
		int n = 0;
		for (Line l : linesOf(r)) if (itemIds.contains(l.itemId)) n += l.amount;
		return n;
	}

	/** The fields of a reply row, "0" where the app reads nothing. */
	static String[] zeros(int n) {
		String[] f = new String[n];
		Arrays.fill(f, "0");
		return f;
	}

	// ---------------------------------------------------------------- HTTP

	void handle(HttpExchange ex) throws IOException {
		String reply;
		try {
			Map<String, String> p = params(ex.getRequestURI().getRawQuery());
			try (InputStream in = ex.getRequestBody()) {
				p.putAll(params(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
			}
			String path = ex.getRequestURI().getPath();
			String servlet = path.substring(path.lastIndexOf('/') + 1);
			reply = answer(servlet, p);
		} catch (RuntimeException e) {
			reply = "";
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", reply.startsWith("<") ? "text/html; charset=UTF-8" : "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	static Map<String, String> params(String query) {
		Map<String, String> p = new HashMap<>();
		if (query == null || query.isEmpty()) return p;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				value = URLDecoder.decode(value, StandardCharsets.UTF_8);
			} catch (IllegalArgumentException e) {
				// a bare % in free text: keep it as sent
			}
			p.put(key, value);
		}
		return p;
	}

	synchronized String answer(String servlet, Map<String, String> p) {
		String store = p.getOrDefault("storeId", p.getOrDefault("str", ""));
		String table = p.getOrDefault("tableNo", p.getOrDefault("tbl", ""));
		String state = p.getOrDefault("dataGetState", "");
		switch (servlet) {
			case "SPODR_F_Servlet": return spodrF(state, store, table, p);
			case "SPODR_R_Servlet": return sendOrder(store, table, p);
			case "POS_E56_F_Servlet": return tableState(state, store, table);
			case "TableTabSetUp_Servlet": return tableSetUp(store, table, p);
			case "POS_M01_F_Servlet": return storeSettings(store);
			case "POS_M21_F_Servlet": return storeLanguages(store);
			case "POS_M43_F_Servlet": return languageName(p.get("languageNo"));
			case "POS_M44_F_Servlet": return labels(p.get("dispId"), p.get("languageNo"));
			case "POS_M58_F_Servlet": return receiptPattern(receipts.get(p.getOrDefault("mbReceiptNo", "")));
			case "STFCAL_R_Servlet": return staffCall(state, store, table, p.getOrDefault("comment", ""));
			case "TABLE_ORDER_IMAGE_2015_Servlet": return page(p.getOrDefault("imageType", ""), store, table, p);
			default: return "";
		}
	}

	String spodrF(String state, String store, String table, Map<String, String> p) {
		String[] s = find("store", store);
		Receipt open = openReceipt(store, table);
		switch (state) {
			case "P": {
				if (s == null) return "";
				if (s[2].equals("0")) return "NotOpen";
				if (p.get("employeeId").equals("OPENCHECK")) return "OK";
				if (find("staff", store, p.get("employeeId"), p.getOrDefault("pass", "")) == null) return "";
				return s[1] + "\t" + p.get("employeeId");
			}
			case "CUSTINFO_INPUT": return s == null ? "" : s[3];
			case "S": {
				if (s == null) return "";
				if (open != null) return open.no;
				if (s[3].equals("1")) return "mstInputCustInfo";
				return newReceipt(store, table, "0", "", "0").no;
			}
			case "MRNCHECK": return open != null && open.no.equals(p.get("mbReceiptNo")) ? "OK" : "NG";
			case "MENUPTN": {
				List<String> out = new ArrayList<>();
				for (String[] r : rows("pattern")) if (r[0].equals(store)) out.add(r[1] + "," + r[2] + "," + r[3]);
				return String.join("|", out);
			}
			case "CP": {
				List<String> out = new ArrayList<>();
				for (String[] r : rows("property")) if (r[0].equals(store)) out.add(String.join(",", Arrays.copyOfRange(r, 1, 6)));
				return String.join("|", out);
			}
			case "CPD": {
				List<String> out = new ArrayList<>();
				for (String[] r : rows("choice")) if (r[0].equals(p.get("propertyId"))) out.add(store + "," + r[0] + "," + r[1] + ",0," + r[2]);
				return String.join("|", out);
			}
			case "CUSTPROPINFO1": return open == null ? "" : open.custCnt + "," + open.pattern + "," + open.limitMin + "," + open.no;
			case "CUSTPROPINFO2": {
				Receipt r = receipts.get(p.getOrDefault("mbReceiptNo", ""));
				List<String> out = new ArrayList<>();
				if (r != null) r.properties.forEach((id, value) -> out.add(id + "\t" + value));
				return String.join(",", out);
			}
			case "TR": {
				List<String> out = new ArrayList<>();
				for (Receipt r : receipts.values()) if (r.store.equals(store)) out.add(r.table + "\t" + r.custCnt + "\t" + r.no);
				return String.join(",", out);
			}
			case "Extension":
				if (open == null) return "";
				open.extensionMin += Integer.parseInt(p.get("limitMin"));
				return "OK";
			case "cancelExtension":
				if (open == null) return "";
				open.extensionRefused = true;
				return "OK";
			case "NotSendOrder":
				if (open == null) return "";
				open.notSent = !"1".equals(p.get("clear"));
				return "OK";
			case "HT": {
				String[] item = find("item", p.get("itemId"));
				return item != null && item[13].equals("1") ? "OK" : "NG";
			}
			case "PC": return priceAndOptions(open, find("item", p.get("itemId")));
			case "OPT_LT": {
				List<String> choices = new ArrayList<>(), flags = new ArrayList<>();
				for (String[] r : rows("optchoice")) {
					if (r[0].equals(p.get("optId"))) {
						choices.add(r[1]);
						flags.add(r[2]);
					}
				}
				return String.join(",", choices) + "|" + String.join(",", flags);
			}
			case "LIMITCNT": {
				for (String[] r : rows("patternlimit")) {
					List<String> items = Arrays.asList(r[2].split(";"));
					if (r[0].equals(p.get("menuPatternId")) && items.contains(p.get("itemId"))) {
						int limit = Integer.parseInt(r[1]) * Math.max(1, Integer.parseInt(p.getOrDefault("custCnt", "1")));
						return limit + "|" + ordered(open, items) + "|" + String.join(",", items) + "|" + r[1];
					}
				}
				return "";
			}
			case "MD2": return open == null ? "" : totals(open);
			default: return "";
		}
	}

	/** PC: the 24 fields that the amount screen reads. */
	String priceAndOptions(Receipt open, String[] item) {
		if (item == null) return "";
		String[] f = zeros(24);
		f[0] = item[3];
		for (int i = 0; i < 3; i++) {
			String[] opt = find("option", item[7 + i]);
			f[2 + i * 3] = opt == null ? " " : opt[0];
			f[3 + i * 3] = opt == null ? " " : opt[1];
			f[4 + i * 3] = opt == null ? " " : opt[2];
			f[12 + i] = opt == null ? "0" : opt[3];
		}
		f[11] = item[10].isEmpty() ? " " : item[10];
		f[15] = open == null ? "0" : open.custCnt;
		f[16] = String.valueOf(ordered(open, List.of(item[0])));
		f[17] = item[4];
		f[22] = item[5];
		f[23] = item[6];
		return String.join(",", f);
	}

	/** MD2: receipt|priceSum,amountSum,netOfNormalTax,netOfReducedTax|normalTax%,taxKinds,reducedTax% */
	String totals(Receipt open) {
		int price = 0, amount = 0, net1 = 0, net2 = 0, rate1 = 10, rate2 = 8;
		boolean normal = false, reduced = false;
		for (Line l : linesOf(open)) {
			String[] item = find("item", l.itemId);
			rate1 = Integer.parseInt(item[4]);
			rate2 = Integer.parseInt(item[6]);
			int sum = l.price * l.amount;
			price += sum;
			amount += l.amount;
			if (l.reduced) {
				net2 += sum * 100 / (100 + rate2);
				reduced = true;
			} else {
				net1 += sum * 100 / (100 + rate1);
				normal = true;
			}
		}
		int kinds = (normal ? 1 : 0) + (reduced ? 1 : 0);
		return open.no + "|" + price + "," + amount + "," + net1 + "," + net2 + "|" + rate1 + "," + kinds + "," + rate2;
	}

	String sendOrder(String store, String table, Map<String, String> p) {
		Receipt open = openReceipt(store, table);
		String orders = p.getOrDefault("orders", "");
		if (open == null || orders.isEmpty()) return "";
		String[] rows = orders.split(",");
		String[] options = p.getOrDefault("ordersOption", "").split(",", -1);
		int sum = 0;
		for (int i = 0; i < rows.length; i++) {
			String[] f = rows[i].split("\t");
			Line l = new Line();
			l.receipt = open.no;
			l.itemId = f[0];
			l.name = f[1];
			l.amount = Integer.parseInt(f[2]);
			l.price = Integer.parseInt(f[3]);
			l.reduced = f.length > 5 && f[5].equals("1");
			l.options = i < options.length ? options[i] : "";
			lines.add(l);
			sum += l.amount * l.price;
		}
		return ++lastOrder + "|テーブル" + table + "|" + sum;
	}

	String tableState(String state, String store, String table) {
		Receipt open = openReceipt(store, table);
		if (open == null) return "";
		switch (state) {
			case "chkReceiptExist2": return open.no + "," + open.table + "," + open.custCnt;
			case "RestMin": {
				long used = (System.currentTimeMillis() - open.opened) / 60000;
				return String.valueOf(Integer.parseInt(open.limitMin) + open.extensionMin - used);
			}
			case "ExtensionCancel": return open.extensionRefused ? "1" : "0";
			default: return "";
		}
	}

	String tableSetUp(String store, String table, Map<String, String> p) {
		if (find("store", store) == null || openReceipt(store, table) != null) return "";
		if (find("pattern", store, p.getOrDefault("menuPatternNo", "")) == null) return "";
		Receipt r = newReceipt(store, table, String.valueOf(Integer.parseInt(p.get("custCnt"))), p.get("menuPatternNo"),
				String.valueOf(Integer.parseInt(p.getOrDefault("limitMin", "0"))));
		p.forEach((key, id) -> {
			if (key.matches("property\\d+_No")) r.properties.put(id, p.get(key.replace("_No", "_value")));
		});
		return r.no;
	}

	String storeSettings(String store) {
		String[] s = find("store", store);
		if (s == null) return "";
		String[] f = zeros(30);
		f[0] = s[0];
		f[1] = s[1];
		f[21] = s[4];
		f[27] = s[5];
		return String.join(",", f);
	}

	String storeLanguages(String store) {
		String[] s = find("store", store);
		if (s == null) return "";
		String[] f = zeros(80);
		f[0] = s[0];
		f[27] = s[6];
		f[25] = s[7];
		f[26] = s[8];
		f[78] = s[9];
		f[79] = s[10];
		return String.join(",", f);
	}

	String languageName(String languageNo) {
		String[] l = find("language", languageNo);
		return l == null ? "" : "0," + l[0] + "," + l[1];
	}

	String labels(String dispId, String languageNo) {
		List<String> out = new ArrayList<>();
		for (String[] r : rows("label")) if (r[0].equals(dispId) && r[1].equals(languageNo)) out.add(String.join(",", r));
		return String.join("|", out);
	}

	/** POS_M58: the receipt's menu pattern in 13 fields, or empty when it has none. */
	String receiptPattern(Receipt r) {
		String[] pt = r == null ? null : find("pattern", r.store, r.pattern);
		if (pt == null) return "";
		String[] f = zeros(13);
		f[0] = pt[1];
		f[1] = pt[0];
		f[2] = r.limitMin;
		f[8] = pt[2];
		f[10] = pt[4];
		f[11] = pt[5];
		f[12] = pt[6].isEmpty() ? " " : pt[6];
		return String.join(",", f);
	}

	String staffCall(String state, String store, String table, String comment) {
		if (state.equals("SCLOAD")) {
			List<String> out = new ArrayList<>();
			for (String[] r : rows("reason")) if (r[0].equals(store)) out.add(String.join(",", r));
			return String.join("|", out);
		}
		if (state.equals("SCRUN") && find("store", store) != null) {
			calls.add(store + "," + table + "," + comment);
			return "OK";
		}
		return "";
	}

	// ---------------------------------------------------------------- pages for the WebViews

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;");
	}

	static String html(String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"></head>"
				+ "<body style=\"margin:0;background:#222;color:#fff;font-size:24px\">" + body + "</body></html>";
	}

	static String block(String colour, String word) {
		return html("<div style=\"background:" + colour + ";color:#fff;padding:40px;text-align:center\">" + esc(word) + "</div>");
	}

	static String button(String label, String call) {
		return "<button style=\"font-size:24px;margin:4px\" onclick=\"" + call + "\">" + esc(label) + "</button>";
	}

	static String call(String method, String... args) {
		StringBuilder sb = new StringBuilder("andjs." + method + "(");
		for (int i = 0; i < args.length; i++) sb.append(i == 0 ? "" : ",").append('\'').append(esc(args[i])).append('\'');
		return sb.append(')').toString();
	}

	String page(String type, String store, String table, Map<String, String> p) {
		String[] s = find("store", store);
		String storeName = s == null ? store : s[1];
		Receipt open = openReceipt(store, table);
		StringBuilder sb = new StringBuilder();
		switch (type) {
			case "TOP": return block("#1b5e20", storeName);
			case "BANER": return block("#0d47a1", storeName);
			case "ADV": return block("#4a148c", "おすすめ");
			case "ITEM_IMAGE": {
				String[] item = find("item", p.getOrDefault("itemNo", ""));
				return block("#bf360c", item == null ? "" : item[2]);
			}
			case "CATEGORY": {
				String pattern = open == null || "1".equals(p.get("standerdMenuPattern")) ? "0" : open.pattern;
				for (String[] c : rows("category")) {
					if (c[0].equals(store) && (c[3].equals("0") || c[3].equals(pattern))) {
						sb.append(button(c[2], call("selectCategory", c[1], c[2], c[3]))).append("<br>");
					}
				}
				return html(sb.toString());
			}
			case "ITEM": {
				for (String[] it : rows("item")) {
					if (it[1].equals(p.get("categoryId"))) {
						sb.append(button(it[2] + " " + it[3] + "円", call("makeToast", it[0], it[2], it[11], it[12]))).append("<br>");
					}
				}
				return html(sb.toString());
			}
			case "CHECK_BUY": {
				String detail = p.getOrDefault("orderDitail", "");
				String[] options = p.getOrDefault("orderDitailOption", "").split(",", -1);
				String[] rows = detail.isEmpty() ? new String[0] : detail.split(",");
				for (int i = 0; i < rows.length; i++) {
					String[] f = rows[i].split(":");
					String[] item = find("item", f[0]);
					StringBuilder opt = new StringBuilder();
					for (String o : (i < options.length ? options[i] : "").split(":")) {
						String[] v = o.split("\\|");
						if (v.length > 2 && !v[2].trim().isEmpty()) opt.append(" ").append(v[2].trim());
					}
					String pos = String.valueOf(i);
					sb.append("<div>").append(esc(f[1] + opt + " x" + f[2])).append(" ")
							.append(button("変更", call("amountChange", pos, f[4], item == null ? "0" : item[12])))
							.append(button("削除", call("orderDelete", pos))).append("</div>");
				}
				return html(sb.toString());
			}
			case "ORDERLIST": {
				Map<String, Line> shown = new LinkedHashMap<>();
				int total = 0;
				for (Line l : linesOf(open)) {
					total += l.price * l.amount;
					String key = "2".equals(p.get("listViewType")) ? l.itemId : String.valueOf(shown.size());
					Line sum = shown.get(key);
					if (sum == null) {
						sum = new Line();
						sum.itemId = l.itemId;
						sum.name = l.name;
						sum.price = l.price;
						shown.put(key, sum);
					}
					sum.amount += l.amount;
				}
				for (Line l : shown.values()) {
					String[] item = find("item", l.itemId);
					String[] cat = item == null ? null : find("category", store, item[1]);
					sb.append("<div>").append(esc(l.name + " x" + l.amount + " " + l.price * l.amount + "円")).append(" ")
							.append(button("追加", call("reOrder", l.itemId, l.name, item == null ? "0" : item[11],
									cat == null ? "0" : cat[3], item == null ? "0" : item[12])))
							.append("</div>");
				}
				sb.append("<script>").append(call("setTotalMoney", String.format("%,d円", total))).append("</script>");
				return html(sb.toString());
			}
			default: return "";
		}
	}
}
