/*
 * Checks the login form, then hands the user name and password to LoginManager. Empty input only
 * shows an error dialog. When the login callback returns "0", the item list is loaded, HomePage
 * opens and this screen closes. Any other result shows the session's status message.
 */
package com.talronor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.norvalia.BasePage;
import com.norvalia.LoginManager;
import com.norvalia.RequestBuilder;
import com.norvalia.callbacks.StringCallback;
import com.norvalia.model.SessionInfo;

/**
 * The launcher: logs the member in and opens the home screen.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        final EditText userName = findViewById(R.id.login_user);
        final EditText password = findViewById(R.id.login_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the user name is trimmed; the password is sent exactly as typed, so leading
                // or trailing spaces in it count.
                String user = userName.getText().toString().trim();
                String pass = password.getText().toString();
                // A user name that is blank after trimming, or an empty password, stops here
                // before any LoginManager work or network call.
                if (user.isEmpty() || pass.isEmpty()) {
                    BasePage.showErrorDialog(LoginActivity.this, getString(R.string.enter_login), R.drawable.error);
                    return;
                }
                LoginManager loginManager = new LoginManager(LoginActivity.this);
                // The static item maps are rebuilt on every attempt, before the login request is
                // sent.
                LoginManager.buildItemMaps();
                loginManager.login(getString(R.string.app_name), "DoLogin", user, pass, RequestBuilder.buildLoginRequest(user, pass), "", "",
                        new StringCallback() {
                            @Override
                            public void onResult(String result) {
                                // The progress indicator is dismissed whatever the outcome, before
                                // the result is checked.
                                BasePage.dismissProgress();
                                // Only the exact string "0" counts as success; every other result
                                // goes to the error dialog.
                                if (result.equals("0")) {
                                    LoginManager.loadItemList();
                                    startActivity(new Intent(LoginActivity.this, HomePage.class));
                                    // Finishing drops the login screen from the back stack, so
                                    // Back from HomePage does not come here.
                                    finish();
                                } else {
                                    BasePage.showErrorDialog(LoginActivity.this, SessionInfo.getStatusMessage(), R.drawable.error);
                                }
                            }
                        });
            }
        });
    }
}
