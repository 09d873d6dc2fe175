/*
 * Fetches text with HTTP GET and POST, stores and reads strings in the app's private files, and
 * shows a one-button dialog. Each public string method hands off to a private byte-level method.
 * http2strGet and http2strPost first rewrite fixed tokens in the address to the project name, then
 * read the whole response into memory and decode it as UTF-8. str2file and file2str go through
 * data2file and file2data, and both use the platform default charset, so text written by one reads
 * back unchanged with the other. Every method is static, and the class holds no state.
 */
package com.melrovan.second;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class Melrovan00Util {

	public static String http2strGet(String strAddress, String prjName) throws Exception {

		// prjName must not be null. When it is empty, every token becomes "tentekomai"; otherwise
		// every token, "tentekomai" included, becomes prjName, so with "pos" the address
		// ".../POINT/SPODR_F_Servlet" becomes ".../pos/SPODR_F_Servlet".
		if (prjName.equals("")) {
			strAddress = strAddress.replace("linkonyoku", "tentekomai");
			strAddress = strAddress.replace("MELROVAN", "tentekomai");
			strAddress = strAddress.replace("POINT", "tentekomai");
		} else {
			strAddress = strAddress.replace("linkonyoku", prjName);
			strAddress = strAddress.replace("MELROVAN", prjName);
			strAddress = strAddress.replace("POINT", prjName);
			strAddress = strAddress.replace("tentekomai", prjName);
		}

		try {
			byte[] m = http2dataGet(strAddress);
			return new String(m,"UTF-8");
		} catch (Exception e) {
			throw e;
		}
	}

	private static byte[] http2dataGet(String strAddress) throws Exception {

		HttpURLConnection conn = null;
		InputStream is = null;
		ByteArrayOutputStream os = null;

		try {

			// The body is copied through a 1024-byte buffer until read() returns -1, so a
			// 2500-byte response takes at least three reads.
			byte[] strRead = new byte[1024];
			conn = (HttpURLConnection) new URL(strAddress).openConnection();

			//接続用パラメータセット
			conn.setUseCaches(false);
			conn.setRequestMethod("GET");
			//接続
			conn.connect();
			// レスポンス取得
			is = conn.getInputStream();
			os = new ByteArrayOutputStream();

			int retLength = 0;

			while ((retLength = is.read(strRead)) > 0) {
				os.write(strRead, 0, retLength);
			}

			os.close();
			is.close();
			conn.disconnect();

		} catch (Exception e) {
			throw e;
		} finally {
			// Cleanup closes whatever the try block opened, and errors here are swallowed so they
			// neither replace a thrown exception nor block the return.
			try {
				if (conn != null) {
					conn.disconnect();
				}
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (Exception e) {
			}
		}

		// A ByteArrayOutputStream keeps its bytes after close(), so the collected body is still
		// returned here.
		return os.toByteArray();
	}

	public static String http2strPost(String strAddress, String strQuery, String prjName) throws Exception {

		if (prjName.equals("")) {
			strAddress = strAddress.replace("linkonyoku", "tentekomai");
			strAddress = strAddress.replace("MELROVAN", "tentekomai");
			strAddress = strAddress.replace("POINT", "tentekomai");
		} else {
			strAddress = strAddress.replace("linkonyoku", prjName);
			strAddress = strAddress.replace("MELROVAN", prjName);
			strAddress = strAddress.replace("POINT", prjName);
			strAddress = strAddress.replace("tentekomai", prjName);
		}

		try {
			byte[] m = http2dataPost(strAddress, strQuery, "UTF-8");
			return new String(m,"UTF-8");
		} catch (Exception e) {
			throw e;
		}
	}

	private static byte[] http2dataPost(String strAddress, String strQuery, String charset) throws Exception {

		HttpURLConnection conn = null;
		InputStream is = null;
		PrintWriter pw = null;
		ByteArrayOutputStream os = null;

		try {

			byte[] strRead = new byte[1024];
			conn = (HttpURLConnection) new URL(strAddress).openConnection();

			//接続用パラメータセット
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("ver", "40");

			//データをストリームにセット
			OutputStreamWriter osw = new OutputStreamWriter(conn.getOutputStream(), charset);
			// The query is sent as the request body in the given charset; getOutputStream opens
			// the connection itself, and closing the writer flushes the body before the response
			// is read.
			pw = new PrintWriter(osw);
			pw.print(strQuery);
			pw.close();

			//接続
			conn.connect();
			// レスポンス取得
			is = conn.getInputStream();

			os = new ByteArrayOutputStream();

			int retLength = 0;

			while ((retLength = is.read(strRead)) > 0) {
				os.write(strRead, 0, retLength);
			}

			os.close();
			is.close();
			conn.disconnect();

		} catch (Exception e) {
			throw e;
		} finally {
			try {
				if (conn != null) {
					conn.disconnect();
				}
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (Exception e) {
			}
		}

		return os.toByteArray();
	}

	public static void str2file(Context context, String strAddress, String fileName) throws Exception {

		try {
			// getBytes() uses the default charset, matching new String(m) in file2str.
			data2file(context, strAddress.getBytes(), fileName);
		} catch (Exception e) {
			throw e;
		}
	}

	public static String file2str(Context context, String fileName) throws Exception {

		try {
			byte[] m = file2data(context, fileName);
			return new String(m);
		} catch (Exception e) {
			throw e;
		}
	}

	private static void data2file(Context context, byte[] byteData, String fileName) throws Exception {

		OutputStream fos = null;
		int mode = Context.MODE_PRIVATE;

		try {
			// MODE_PRIVATE replaces earlier content, so every call overwrites the whole file.
			fos = context.openFileOutput(fileName, mode);
			fos.write(byteData, 0, byteData.length);
			fos.close();
		} catch (Exception e) {
			throw e;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
			}
		}
	}

	public static void fileDelete(Context context, String fileName) throws Exception {

		try {
			// deleteFile signals a missing file by returning false, which is ignored here, so
			// deleting an absent file is not an error.
			context.deleteFile(fileName);
		} catch (Exception e) {
			throw e;
		}
	}

	private static byte[] file2data(Context context, String fileName) throws Exception {

		InputStream is = null;
		ByteArrayOutputStream os = null;

		try {

			// A missing file makes openFileInput throw, and the exception reaches the caller; the
			// login screen relies on this to fall back to defaults.
			byte[] strRead = new byte[1024];
			is = context.openFileInput(fileName);

			os = new ByteArrayOutputStream();

			int retLength = 0;

			while ((retLength = is.read(strRead)) > 0) {
				os.write(strRead, 0, retLength);
			}

			os.close();
			is.close();

		} catch (Exception e) {
			throw e;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (Exception e) {
			}
		}

		return os.toByteArray();
	}



	/**
	 * Returns at once without waiting for the user; the OK button only sets RESULT_OK on the
	 * activity.
	 */
	public static void showDialog(final Activity activity, String strTitle, String strMsg) {

		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle(strTitle);
		dialog.setMessage(strMsg);
		dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			//　「OK」をクリックした時の処理
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.setResult(Activity.RESULT_OK);
			}
		});

		dialog.create();
		dialog.show();
	}
}
