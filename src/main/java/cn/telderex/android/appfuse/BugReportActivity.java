package cn.telderex.android.appfuse;

import java.io.File;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.telderex.android.appfuse.common.FileLog;

import com.example.mydialog.R;

/**
 * 问题报告：填写用户名、联系方式和问题描述，附上日志文件，用 ACTION_SEND 发送
 */
public class BugReportActivity extends Activity {

	private TextView userName;
	private TextView contactInfo;
	private TextView bugDesc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bug_report);
		userName = (TextView) findViewById(R.id.userName);
		contactInfo = (TextView) findViewById(R.id.contact_info);
		bugDesc = (TextView) findViewById(R.id.bug_desc_edit);
		TextView logAttachPath = (TextView) findViewById(R.id.logAttachPath);
		logAttachPath.setText(FileLog.getLogFile().getAbsolutePath());
		findViewById(R.id.sendBugReport).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendReport();
			}
		});
	}

	private void sendReport() {
		String text = "用户名：" + userName.getText() + "\n联系方式：" + contactInfo.getText() + "\n问题描述：\n"
				+ bugDesc.getText();
		File logFile = FileLog.getLogFile();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "问题报告");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(logFile));
		startActivity(Intent.createChooser(intent, "发送问题报告"));
		finish();
	}
}
