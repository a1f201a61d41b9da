/*
 * Launch screen that signs the user in. onCreate first checks the stored login flag, and if it
 * reads "true" it opens MainActivity and finishes without showing any layout. Otherwise login
 * checks both fields and sends them AES1-encrypted to the Login call. A "Success" status stores
 * the user name, password, server ID and login flag before the main screen opens; any other status
 * shows the server's Message.
 */
package com.dorrinix.tracker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import common.APICallback1;

import controller.LoginController;

import org.json.JSONException;
import org.json.JSONObject;

import utility.AES1;
import utility.PreferenceManagerUtil;
import utility.Util;

/**
 * The launcher: logs the user in against the server and stores the credentials every screen
 * sends; a logged-in user goes straight to MainActivity.
 */
public class LoginActivity extends AppCompatActivity {

    EditText edUserName, edPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PreferenceManagerUtil.getIsLogin(this).equals("true")) {
            openMain();
            // Returning here skips setContentView, so the field members stay null in this
            // instance, which is already finishing.
            return;
        }
        setContentView(R.layout.activity_login);
        edUserName = (EditText) findViewById(R.id.edUserName);
        edPassword = (EditText) findViewById(R.id.edPassword);
        Button btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    void login() {
        // The user name is trimmed but the password is not, so spaces in a password are sent and
        // stored exactly as typed.
        final String userName = edUserName.getText().toString().trim();
        final String password = edPassword.getText().toString();
        if (userName.isEmpty()) {
            edUserName.setError(getString(R.string.enter_user_name));
            return;
        }
        if (password.isEmpty()) {
            edPassword.setError(getString(R.string.enter_password));
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("username", AES1.getInstance().encrypt(userName));
            object.put("password", AES1.getInstance().encrypt(password));
            new LoginController().callLogin(this, object, new APICallback1() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject reply = new JSONObject(result);
                        // Status is compared without case, so "success" also passes; a missing
                        // Status or Message key throws JSONException and shows the generic error.
                        if (!reply.getString("Status").equalsIgnoreCase("Success")) {
                            Util.simpleAlertDialog(LoginActivity.this, "Ok", "", reply.getString("Message"));
                            return;
                        }
                        // The typed values are stored, not the encrypted ones, because
                        // ApiRequest.credentials encrypts them again for each later call.
                        PreferenceManagerUtil.setUserName(LoginActivity.this, userName);
                        PreferenceManagerUtil.setPassword(LoginActivity.this, password);
                        PreferenceManagerUtil.setID(LoginActivity.this, reply.getString("ID"));
                        PreferenceManagerUtil.setIsLogin(LoginActivity.this, "true");
                        // Track-all is set to "all" only when nothing is stored yet, so an earlier
                        // choice survives a new login.
                        if (PreferenceManagerUtil.getTrackAll(LoginActivity.this).isEmpty()) {
                            PreferenceManagerUtil.setTrackAll(LoginActivity.this, "all");
                        }
                        openMain();
                    } catch (JSONException e) {
                        // A failed call delivers the text "error", which is not JSON, so it also
                        // ends up in this generic message.
                        Util.simpleAlertDialog(LoginActivity.this, "Ok", "", getString(R.string.something_went_wrong));
                    }
                }
            });
        } catch (Exception e) {
            // Catches failures while the request is built, such as encryption or JSON errors,
            // before anything is sent.
            Util.simpleAlertDialog(this, "Ok", "", getString(R.string.something_went_wrong));
        }
    }

    void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
