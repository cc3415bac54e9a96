/*
 * Shows a searchable list of retailers fetched from the server and lets the user change a
 * retailer's status or phone one. onCreate wires the search box to the adapter's filter, shows a
 * non-cancelable spinner and starts GetRetailerList, whose onPostExecute fills the adapter or
 * shows tv_msg and then dismisses the spinner. enableDisableReatiler reuses the same dialog to run
 * EnableDisableRetailer, which starts a fresh GetRetailerList on a positive reply. callCustomer
 * stores the number, and makeCall either dials at once or asks for CALL_PHONE and leaves the
 * dialling to the permission callback.
 */
package com.lorvonor.mtekengineering.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lorvonor.mtekengineering.R;
import com.lorvonor.mtekengineering.adapters.RetailerListAdaptor;
import com.lorvonor.mtekengineering.common.Constants;
import com.lorvonor.mtekengineering.entity.RetailerList;
import com.lorvonor.mtekengineering.services.SPManipulation;

import java.util.ArrayList;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class ApproveRejectRetailerListActivity extends AnimatedAppCompatActivity {

    private ListView listView;
    private RetailerListAdaptor retailerListAdapter;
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
     * Number last given to callCustomer, kept in a field so onRequestPermissionsResult can still
     * dial it after the user answers the permission prompt.
     */
    private String phoneNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retailer_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        spManipulation = SPManipulation.getInstance(this);
        progressBar = new ProgressDialog(this);
        // Not cancelable, so the user cannot back out of the spinner while a request runs; only
        // onPostExecute or onDestroy closes it.
        progressBar.setCancelable(false);
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // Private preference file; a retailer id that was never stored reads as 0.
        sharedPreferences = getSharedPreferences("MTEK_PREF", Context.MODE_PRIVATE);
        retailerId = sharedPreferences.getLong(Constants.RETAILER_ID, 0);

        // The adapter starts empty so the list has an adapter before any data arrives;
        // onPostExecute later hands it the fetched rows.
        retailerListAdapter = new RetailerListAdaptor(this, new ArrayList<>());
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(retailerListAdapter);
        tv_msg = (TextView) findViewById(R.id.tv_msg);

        EditText et_search = (EditText) findViewById(R.id.et_search);
        if (et_search != null) {
            et_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence c, int start, int counrt, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    if (retailerListAdapter != null) {
                        // The whole current text is passed on every keystroke, not just the
                        // changed part.
                        retailerListAdapter.filter(s.toString());
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        progressBar.setMessage(getResources().getString(R.string.msg_loading_retailers));
        progressBar.show();
        // Started with no arguments, because doInBackground never reads its ids.
        new GetRetailerList().execute();
    }

    // A list still loading when the screen goes (a rotation, say) would leave its dialog behind.
    @Override
    protected void onDestroy() {
        progressBar.dismiss();
        super.onDestroy();
    }

    /**
     * Packs status and user id as strings in URL order: index 0 is the status and index 1 is the
     * user. For example, status 1 and user 42 produce ".../user/enableDisableUser/1/42".
     */
    public void enableDisableReatiler(int status, long userId) {
        progressBar.setMessage("Changing retailer status...Please wait");
        progressBar.show();
        String[] ids = new String[2];
        ids[0] = Integer.toString(status);
        ids[1] = Long.toString(userId);
        new EnableDisableRetailer().execute(ids);
    }

    class GetRetailerList extends AsyncTask<Long, Void, RetailerList> {

        @Override
        protected RetailerList doInBackground(Long... ids) {
            RetailerList ret = null;
            try {
                // The path is appended directly to getCustomIP() with no separator added.
                String url = spManipulation.getCustomIP() + "retailers/getRetailerList";

                RestTemplate restTemplate = new RestTemplate();
                // The Jackson converter lets the JSON body be mapped onto RetailerList.
                restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());

                ret = restTemplate.getForObject(url, RetailerList.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
        }


        @Override
        protected void onPostExecute(RetailerList retailerList) {
            super.onPostExecute(retailerList);

            // A null response, a null list and an empty list all hide the list and show tv_msg
            // instead.
            if (retailerList != null && retailerList.getReturnTypeList() != null && retailerList.getReturnTypeList().size() > 0) {
                retailerListAdapter.setRetailerList(retailerList.getReturnTypeList());
                listView.setVisibility(View.VISIBLE);
                tv_msg.setVisibility(View.GONE);
            } else {
                tv_msg.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
            if (progressBar != null) {
                progressBar.dismiss();
            }
        }
    }

    class EnableDisableRetailer extends AsyncTask<String, Void, Integer> {

        @Override
        protected Integer doInBackground(String... ids) {
            Integer ret = null;
            try {
                String url = spManipulation.getCustomIP() + "user/enableDisableUser/" + ids[0] + "/" + ids[1];

                RestTemplate restTemplate = new RestTemplate();
                restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());

                ret = restTemplate.getForObject(url, Integer.class);

                // Prints the reply to standard output as pretty JSON, for example "1" for a reply
                // of 1.
                System.out.println(new ObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsString(ret));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
        }


        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // A positive result means the status changed, so reload the list
            if (result != null && result > 0) {
                // The dialog is dismissed just below, right after this reload starts, so the
                // reload runs without the spinner.
                new GetRetailerList().execute();
            } else {
                // Also reached when the request threw, since the result is then null.
                Toast.makeText(ApproveRejectRetailerListActivity.this, getResources().getString(R.string.msg_something_went_wrong), Toast.LENGTH_LONG).show();
            }
            if (progressBar != null) {
                progressBar.dismiss();
            }
        }
    }

    /**
     * The lint check is suppressed because this method is only reached after makeCall's permission
     * check or a granted request.
     */
    @SuppressLint("MissingPermission")
    private void canCall() {
        // A null or empty number does nothing, so a callback arriving before any callCustomer call
        // cannot start a dial.
        if (phoneNumber != null && !phoneNumber.isEmpty()) {
            Intent in = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            try {
                startActivity(in);
            } catch (ActivityNotFoundException ex) {
                // Without a handler for ACTION_CALL, startActivity throws, and the user gets a
                // toast instead of a crash.
                Toast.makeText(this, "No application founded to perform this action !", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void callCustomer(String mobileNo) {
        phoneNumber = mobileNo;
        makeCall();
    }

    private void makeCall() {

        // Below Android M, permissions are granted at install time, so the runtime check is
        // skipped and the call is made directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(ApproveRejectRetailerListActivity.this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    PERMISSION_CALL);
        } else {
            canCall();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only the call request code is handled; results for any other code are ignored.
        switch (requestCode) {
            // A denied or cancelled request leaves the stored number undialed.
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
        // Up navigation closes this screen; the superclass result is still returned either way.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
