/*
 * Sends the typed mobile number and password to the server and, on success, replaces the stored
 * session with the returned user's details. loginClicked shows a spinner that can't be dismissed
 * and starts LoginService, which posts the credentials in the background. onPostExecute then
 * closes the spinner and either reports a failure or writes the preferences, opens the main screen
 * and closes itself. The login type decides which set of id, name and mobile keys is written.
 */
package com.lorvonor.mtekengineering.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lorvonor.mtekengineering.R;
import com.lorvonor.mtekengineering.common.Config;
import com.lorvonor.mtekengineering.common.Constants;
import com.lorvonor.mtekengineering.entity.User;
import com.lorvonor.mtekengineering.services.SPManipulation;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * Logs a retailer, distributor or employee in and stores what the other screens read from
 * MTEK_PREF.
 */
public class LoginActivity extends AnimatedAppCompatActivity {

    private EditText et_mobile, et_password;
    private ProgressDialog progressBar;
    private SPManipulation spManipulation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        spManipulation = SPManipulation.getInstance(this);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_password = (EditText) findViewById(R.id.et_password);

        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(false);
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    /**
     * The fields are sent unchecked; blank values still make a request.
     */
    public void loginClicked(View view) {
        User user = new User();
        user.setUsername(et_mobile.getText().toString());
        user.setPassword(et_password.getText().toString());
        progressBar.setMessage(getResources().getString(R.string.msg_logging_in));
        // The user can't dismiss the spinner, so it stays until onPostExecute closes it.
        progressBar.show();
        new LoginService().execute(user);
    }

    class LoginService extends AsyncTask<User, Void, User> {

        @Override
        protected User doInBackground(User... users) {
            try {
                // The base address is read from SPManipulation at request time, so a changed
                // server address is used by the next attempt.
                String url = spManipulation.getCustomIP() + Config.LOGIN_USER;
                System.out.println(url);
                RestTemplate restTemplate = new RestTemplate();
                restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
                // The user is sent as a JSON body through the Jackson converter, and the reply is
                // read back as a User. Any error, from the network to parsing, ends in null and
                // the failure toast.
                return restTemplate.postForObject(url, users[0], User.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(User user) {
            super.onPostExecute(user);
            // Closed before either outcome, so the failure toast and the next screen don't appear
            // under the spinner.
            progressBar.dismiss();
            if (user == null) {
                Toast.makeText(LoginActivity.this, getResources().getString(R.string.msg_login_failed), Toast.LENGTH_LONG).show();
                return;
            }
            SharedPreferences.Editor editor = getSharedPreferences(Config.MTEK_PREF, MODE_PRIVATE).edit();
            // A new login keeps nothing of the previous one, and sends its push id again.
            editor.clear();
            editor.putBoolean(Constants.isLoggedIn, true);
            editor.putInt(Constants.LOGIN_TYPE, user.getLoginType());
            editor.putString(Constants.USER_TYPE, user.getUserType());
            // The username stored is the typed mobile number, not a server value; MainActivity's
            // password change reads it back from here.
            editor.putString(Constants.USERNAME, et_mobile.getText().toString());
            // Type 2 fills the retailer keys, 3 the distributor keys, and any other value the
            // employee keys. MainActivity's loggedInUserId reads the id back with the same
            // mapping.
            if (user.getLoginType() == 2) {
                editor.putLong(Constants.RETAILER_ID, user.getUserId());
                editor.putString(Constants.RETAILER_NAME, user.getName());
                editor.putString(Constants.RETAILER_MOBILE, user.getMobile());
                editor.putString(Constants.RETAILER_CITY, user.getCity());
            } else if (user.getLoginType() == 3) {
                editor.putLong(Constants.DISTRIBUTOR_ID, user.getUserId());
                editor.putString(Constants.DISTRIBUTOR_NAME, user.getName());
                editor.putString(Constants.DISTRIBUTOR_MOBILE, user.getMobile());
            } else {
                editor.putLong(Constants.EMPLOYEE_ID, user.getUserId());
                editor.putString(Constants.EMPLOYEE_NAME, user.getName());
                editor.putString(Constants.EMPLOYEE_MOBILE, user.getMobile());
            }
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so the next screen already sees the new values.
            editor.apply();

            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            // If a main screen is already in the stack, CLEAR_TOP removes the screens above it and
            // recreates it, so it runs its setup again with the new login. Its onResume then finds
            // no stored push id and registers one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
