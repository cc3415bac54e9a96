/*
 * Sends a contact-us message to the server. addClicked runs validate, then builds a ContactUs from
 * the checked radio button's label, the joined name, the mobile number, the message and the user
 * type stored in MTEK_PREF. It hands that to AddContactUsService, which posts it on a background
 * thread and returns the server's Long reply, or 0 on any failure. A positive reply closes the
 * screen with a thank-you toast; anything else keeps the form open with an error toast.
 */
package com.lorvonor.mtekengineering.activities;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lorvonor.mtekengineering.R;
import com.lorvonor.mtekengineering.common.Constants;
import com.lorvonor.mtekengineering.entity.ContactUs;
import com.lorvonor.mtekengineering.services.SPManipulation;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

public class SendContactUsFormActivity extends AnimatedAppCompatActivity {

    private SPManipulation spManipulation;
    private EditText et_name_first, et_last_first, et_mobile, et_message;
    private ProgressDialog progressBar;
    private SharedPreferences sharedPreferences;
    private RadioGroup radioUserTypeGroup;
    private RadioButton radioUserTypeButton;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_contact_us_form);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        spManipulation = SPManipulation.getInstance(this);
        sharedPreferences = getSharedPreferences("MTEK_PREF", MODE_APPEND);

        et_name_first = (EditText) findViewById(R.id.et_name_first);
        et_last_first = (EditText) findViewById(R.id.et_last_first);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_message = (EditText) findViewById(R.id.et_message);

        radioUserTypeGroup = (RadioGroup) findViewById(R.id.radioGroup);

        progressBar = new ProgressDialog(this);
        // Not cancelable, so only onPostExecute closes it once the request finishes.
        progressBar.setCancelable(false);
    }

    public void addClicked(View view) {
        if (validate()) {

            // The contact type is the text label of whichever radio button is checked, found by
            // its id.
            int selectedId = radioUserTypeGroup.getCheckedRadioButtonId();
            radioUserTypeButton = (RadioButton) findViewById(selectedId);

            progressBar.setMessage(getResources().getString(R.string.msg_sending_contact_form));
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.show();

            ContactUs contactUs = new ContactUs();
            contactUs.setContactUsType(radioUserTypeButton.getText().toString());
            // First and last name are joined with one space; the last name itself is not
            // validated.
            contactUs.setCustomerName(et_name_first.getText().toString() + " " + et_last_first.getText().toString());
            contactUs.setCustomerMobile(et_mobile.getText().toString());
            contactUs.setContent(et_message.getText().toString());
            // An empty string is sent when no user type has been stored.
            contactUs.setUserType(sharedPreferences.getString(Constants.USER_TYPE, ""));

            new AddContactUsService().execute(contactUs);
        }
    }

    class AddContactUsService extends AsyncTask<ContactUs, Void, Long> {

        @Override
        protected Long doInBackground(ContactUs... contactUs) {
            try {

                String url = spManipulation.getCustomIP() + "user/saveContactUs";
                RestTemplate restTemplate = new RestTemplate();
                restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
                // Logs the outgoing request as pretty-printed JSON.
                System.out.println(new ObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsString(contactUs[0]));
                return restTemplate.postForObject(url, contactUs[0], Long.class);
            } catch (ResourceAccessException resourceAccessException) {
                // An unreachable server and any other failure both give 0, which onPostExecute
                // reports with the generic error message.
                return 0l;
            } catch (Exception e) {
                e.printStackTrace();
                return 0l;
            }
        }

        @Override
        protected void onPostExecute(Long id) {
            super.onPostExecute(id);

            // A positive id means the message was saved. finish returns to the previous screen
            // while the toast stays visible.
            if (id > 0) {

                Toast.makeText(SendContactUsFormActivity.this, getResources().getString(R.string.msg_thanku_contacting_us), Toast.LENGTH_LONG).show();
                finish();
            } else {
                Toast.makeText(SendContactUsFormActivity.this, getResources().getString(R.string.msg_something_went_wrong), Toast.LENGTH_LONG).show();
            }

            // Runs on both branches. On failure the form stays filled, so the user can send again.
            if(progressBar != null) {
                progressBar.dismiss();
            }
        }
    }

    /**
     * Checks all three fields without stopping early and returns false if any fails, marking each
     * failing field with its own error.
     */
    public boolean validate() {
        boolean valid = true;

        String name_first = et_name_first.getText().toString();
        String mobile = et_mobile.getText().toString();
        String message = et_message.getText().toString();

        String expression = "^[a-zA-Z\\s]*$";

        if (name_first.isEmpty() || name_first.length() < 3) {
            et_name_first.setError("Name should have at least 3 characters");
            valid = false;
        } else {
            if (name_first.matches(expression)) {
                et_name_first.setError(null);
            }
        }

        // At least 10 characters and a match against the platform phone pattern are both required.
        if (mobile.isEmpty() || mobile.length() < 10 || !Patterns.PHONE.matcher(mobile).matches()) {
            et_mobile.setError("Enter a valid mobile number");
            valid = false;
        } else {
            et_mobile.setError(null);
        }

        // The message needs at least 5 characters, so a 4-character text fails.
        if (message.isEmpty() || message.length() < 5) {
            et_message.setError("Enquiry required at least 5 characters");
            valid = false;
        } else {
            et_message.setError(null);
        }

        return valid;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
