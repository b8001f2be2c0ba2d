/*
 * Lets the logged-in user change their nickname. The edit box is prefilled with the stored
 * nickname, and a delete button is shown only while the box has text. The title bar's done action
 * trims the input, rejects it if empty and sends it to the server. Only after the server reports
 * success is the local login user updated and saved and the screen closed; on failure the server's
 * description is shown and the user can try again.
 */
package com.talvavia.gamecenter.module.main.me;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.base.BaseActivity;
import com.talvavia.gamecenter.http.api.UserApi;
import com.talvavia.gamecenter.http.callback.CommonCallback;
import com.talvavia.gamecenter.model.entity.User;
import com.talvavia.gamecenter.module.login.LoginHelper;
import com.talvavia.gamecenter.module.view.TitleView;
import com.talvavia.gamecenter.util.ToastUtil;

public class EditNickActivity extends BaseActivity {

    private EditText editText;
    private ImageView deleteBt;
    private TitleView titleView;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_nick);
        mContext = this;
        initTitle();
        init();
    }

    private void initTitle(){
        titleView = (TitleView)findViewById(R.id.edit_nick_title);
        titleView.setTitle("修改昵称");
        titleView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setRightTx("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateNickName();
            }
        });
    }

    private void init(){
        editText = (EditText) findViewById(R.id.edit_nick_edit);
        deleteBt = (ImageView) findViewById(R.id.edit_nick_delete_btn);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including the prefill in init and the clear from the
                // delete button, so the button's visibility follows whether the box is empty.
                if(TextUtils.isEmpty(s)){
                    deleteBt.setVisibility(View.GONE);
                }else{
                    deleteBt.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        deleteBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through the text watcher above, which then hides this button.
                editText.setText("");
            }
        });

        User user = LoginHelper.getLoginUser();
        editText.setText(user.getNickname());
        // Puts the cursor after the last character of the prefilled nickname; for example, a
        // 5-character nickname puts the cursor at index 5.
        editText.setSelection(user.getNickname().length());
    }

    private void updateNickName(){
        // Trimmed, so input made only of spaces becomes empty and is rejected below.
        final String nickName = editText.getText().toString().trim();
        if(TextUtils.isEmpty(nickName)){
            ToastUtil.show("昵称不能为空");
            return;
        }

        // The nickname goes in the second argument and null in the first, the reverse of
        // SelfInfoActivity's avatar update, which passes the URL first and null second.
        UserApi.updateUserInfo(null, nickName, new CommonCallback() {
            @Override
            public void onSuccess() {
                // Rereads the login user, writes the new nickname into it and saves it, so
                // FragmentMeView and SelfInfoActivity show the new name when they next reload on
                // resume.
                User user = LoginHelper.getLoginUser();
                user.setNickname(nickName);
                LoginHelper.saveLoginUser(user);
                finish();
            }

            @Override
            public void onFailure(String description) {
                ToastUtil.show(description);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
