/*
 * Stand-in for the Umeng feedback SDK's feedback screen: a title, a text box and a send button.
 * The server stand-in plays the feedback service: the text goes as
 * POST http://server.example/umeng/feedback (content=..) and the answer is {"code":200,..}. The
 * screen thanks the user and closes once the service has taken it, shows the failure otherwise,
 * and sends nothing for an empty box.
 */
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class StandInFeedbackActivity extends Activity {
    private static final String SEND_URL = "http://server.example/umeng/feedback";

    private EditText content;
    private Button send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText("反馈");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        root.addView(title);

        content = new EditText(this);
        content.setHint("请输入您的意见或建议");
        content.setMinLines(4);
        root.addView(content);

        send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = content.getText().toString().trim();
                if (text.isEmpty()) {
                    Toast.makeText(StandInFeedbackActivity.this, "请输入您的意见或建议", Toast.LENGTH_SHORT).show();
                } else {
                    send.setEnabled(false);
                    sendFeedback(text);
                }
            }
        });
        root.addView(send);

        setContentView(root);
    }

    private void sendFeedback(final String text) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String failure;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(SEND_URL).openConnection();
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(("content=" + URLEncoder.encode(text, "UTF-8")).getBytes("UTF-8"));
                    }
                    try (InputStream in = conn.getInputStream()) {
                        JSONObject root = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
                        failure = root.optInt("code") == 200 ? null : root.optString("result");
                    }
                } catch (Exception e) {
                    failure = e.toString();
                }
                final String error = failure;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            Toast.makeText(StandInFeedbackActivity.this, "感谢您的反馈", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(StandInFeedbackActivity.this, "发送失败：" + error, Toast.LENGTH_SHORT).show();
                            send.setEnabled(true);
                        }
                    }
                });
            }
        }).start();
    }
}
