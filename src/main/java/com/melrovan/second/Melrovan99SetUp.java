/*
 * A settings screen that loads saved values into a form, lets the user edit them, and saves them
 * again. onCreate reads ini.txt, a comma-separated line, and prjName.txt, and falls back to
 * defaults when a read fails. onClick writes ini.txt first and then prjName.txt, stopping at the
 * first failure. The login screen opens only after both writes succeed.
 */
package com.melrovan.second;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

public class Melrovan99SetUp extends Activity implements View.OnClickListener {

	EditText serverText;		//サーバーアドレス
	EditText storeText;			//店舗名
	CheckBox realUseOKChk;
	CheckBox noTotalChk;
	EditText projectText;		//ﾌﾟﾛｼﾞｪｸﾄ名

	EditText staffText;
	EditText tableNoText;
	EditText passText;
		
	Button updateButton;  		//更新ボタン
	
	Melrovan00Util utilDroidOrder;
	
	String prjName = "";

    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.setup);
        
		updateButton = findViewById(R.id.update);
		storeText = findViewById(R.id.store);
		serverText = findViewById(R.id.serverAddress);
		projectText = findViewById(R.id.projectName);
		realUseOKChk = findViewById(R.id.chkRealUseOK);
		noTotalChk = findViewById(R.id.chkNoTotal);
		projectText = findViewById(R.id.projectName);

		staffText = findViewById(R.id.staffCd);
		passText = findViewById(R.id.pass);
		tableNoText = findViewById(R.id.tableNo);
		
		utilDroidOrder  = new Melrovan00Util();
		setSubmitButtonListenner();

		storeText.setFocusable(true);

        try {
            String iniStr = Melrovan00Util.file2str(this, "ini.txt");
            // Lines with fewer than six items throw at the first missing index and jump to the
            // catch block, so the fields filled before that point keep their values.
            String[] iniItems = iniStr.split(",");
            // ini.txt形式: 店舗名,サーバーアドレス,本番モード,スタッフコード,パスワード,テーブル番号,合計非表示(省略可)
            storeText.setText(iniItems[0]);
            serverText.setText(iniItems[1]);
            if(iniItems[2].equals("1")){
                realUseOKChk.setChecked(true);
            }
            // The seventh item is optional, so a six-item line leaves the box unchecked.
            if(iniItems.length >= 7 && iniItems[6].equals("1")) {
                noTotalChk.setChecked(true);
            }
            staffText.setText(iniItems[3]);
            passText.setText(iniItems[4]);
            tableNoText.setText(iniItems[5]);
        } catch (Exception e) {
            // Any read or index failure lands here and resets only the server field, overwriting a
            // server value that was already read.
            serverText.setText("orderserver.example");
       }


        try {
        	prjName = Melrovan00Util.file2str(this, "prjName.txt");
        	projectText.setText(prjName);
        } catch (Exception e) {
			projectText.setText("pos");
       }

	}

	private void setSubmitButtonListenner() {
		updateButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(v == updateButton) {
			String storeStr = storeText.getText().toString();
			String serverStr = serverText.getText().toString();
			String staffStr = staffText.getText().toString();
			String passStr = passText.getText().toString();
			String tableNoStr = tableNoText.getText().toString();
			// ini.txtは「,」区切りのため、「,」を含む値は保存しない
			if ((storeStr + serverStr + staffStr + passStr + tableNoStr).contains(",")) {
				Melrovan00Util.showDialog(this, "エラー", "「,」は入力できません。");
				return;
			}

			// ini.txtと同じ並びで連結
            String writeStr = storeStr + "," + serverStr + "," + (realUseOKChk.isChecked() ? "1" : "0")
					+ "," + staffStr + "," + passStr + "," + tableNoStr
					+ "," + (noTotalChk.isChecked() ? "1" : "0");
            try {
                Melrovan00Util.str2file(this, writeStr, "ini.txt");
            } catch (Exception e) {
                Melrovan00Util.showDialog(this, "エラー", "更新に失敗しました\ufffd?");
                return;
            }

            try {
            	prjName = projectText.getText().toString();
            	// An empty name is stored as "tentekomai", while "pos" is shown only when the file
            	// cannot be read.
            	if(prjName.equals("")) prjName = "tentekomai";
            	Melrovan00Util.str2file(this, prjName, "prjName.txt");
            } catch (Exception e) {
                Melrovan00Util.showDialog(this, "エラー", "更新に失敗しました。");
                return;
            }
            
			Intent i = new Intent(this, Melrovan10Login.class);
			startActivity(i);
			// Finishing removes this screen from the back stack, so Back from login does not
			// return here.
			finish();
	    }
	}

}
