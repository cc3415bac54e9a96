package com.lorvonor.mtekengineering.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvonor.mtekengineering.R;
import com.lorvonor.mtekengineering.adapters.ContactUsListAdaptor;
import com.lorvonor.mtekengineering.entity.ContactUsList;
import com.lorvonor.mtekengineering.services.SPManipulation;

import java.util.ArrayList;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * Fetches the server's contact-us entries once when the screen opens and shows them in a list, or
 * a message when there are none. onCreate shows a non-cancelable spinner and starts
 * GetContactUsList, whose onPostExecute fills the adapter, switches between the list and tv_msg,
 * and dismisses the spinner. callCustomer stores a number in phoneNumber and makeCall either dials
 * it at once or requests CALL_PHONE, after which onRequestPermissionsResult dials the stored
 * number if granted.
 */
public class ContactFeedbackComplaintListActivity extends AnimatedAppCompatActivity {

    private ListView listView;
    private ContactUsListAdaptor contactUsListAdapter;
    private TextView tv_msg;

    private ProgressDialog progressBar;
    private SPManipulation spManipulation;
    private SharedPreferences sharedPreferences;
    private long retailerId;

    /**
     * Request code for the call permission, matched in onRequestPermissionsResult.
     */
    private static final int PERMISSION_CALL = 210;
    /**
     * Number last given to callCustomer, kept so the permission callback can dial it after the
     * user answers.
     */
    private String phoneNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_complaint_feedback_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        spManipulation = SPManipulation.getInstance(this);
        progressBar = new ProgressDialog(this);
        // Not cancelable, so only onPostExecute or onDestroy closes the spinner.
        progressBar.setCancelable(false);
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);


        // Starts empty so the list view has an adapter before the fetch completes.
        contactUsListAdapter = new ContactUsListAdaptor(this, new ArrayList<>());
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(contactUsListAdapter);
        tv_msg = (TextView) findViewById(R.id.tv_msg);


        progressBar.setMessage(getResources().getString(R.string.msg_loading_order_list));
        progressBar.show();
        // Takes no parameters; the request needs only the base address from SPManipulation.
        new GetContactUsList().execute();
    }

    // A list still loading when the screen goes (a rotation, say) would leave its dialog behind.
    @Override
    protected void onDestroy() {
        progressBar.dismiss();
        super.onDestroy();
    }



    class GetContactUsList extends AsyncTask<Void, Void, ContactUsList> {

        @Override
        protected ContactUsList doInBackground(Void... ids) {
            ContactUsList ret = null;
            try {
                // The path is appended directly to getCustomIP() with no separator added.
                String url = spManipulation.getCustomIP() + "user/getContactUs";

                RestTemplate restTemplate = new RestTemplate();
                // The Jackson converter maps the JSON body onto ContactUsList.
                restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());

                ret = restTemplate.getForObject(url, ContactUsList.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
        }


        @Override
        protected void onPostExecute(ContactUsList contactUsList) {
            super.onPostExecute(contactUsList);

            // A null response, a null list or an empty list all show tv_msg instead of the list.
            if (contactUsList != null && contactUsList.getReturnTypeList() != null && contactUsList.getReturnTypeList().size() > 0) {
                contactUsListAdapter.setContactUsList(contactUsList.getReturnTypeList());
                listView.setVisibility(View.VISIBLE);
                tv_msg.setVisibility(View.GONE);
            } else {
                tv_msg.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
            if (progressBar != null) {
                // Dismissed in both branches, so an empty or failed load still clears the spinner.
                progressBar.dismiss();
            }
        }
    }


    /**
     * The lint check is suppressed because this is reached only after makeCall's check or a
     * granted request.
     */
    @SuppressLint("MissingPermission")
    private void canCall() {
        // A null or empty number does nothing.
        if (phoneNumber != null && !phoneNumber.isEmpty()) {
            Intent in = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            try {
                startActivity(in);
            } catch (ActivityNotFoundException ex) {
                // A device with no handler for ACTION_CALL gets a toast instead of a crash.
                Toast.makeText(this, "No application founded to perform this action !", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void callCustomer(String mobileNo) {
        phoneNumber = mobileNo;
        makeCall();
    }

    private void makeCall() {

        // Below Android M, permissions are granted at install time, so this dials straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(ContactFeedbackComplaintListActivity.this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    PERMISSION_CALL);
        } else {
            canCall();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only the call request code is handled; other codes are ignored.
        switch (requestCode) {
            // An empty grantResults means the request was cancelled.
            case PERMISSION_CALL: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    canCall();
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up navigation closes the screen; the superclass result is still returned.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
