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

import com.lorvonor.mtekengineering.R;
import com.lorvonor.mtekengineering.adapters.DistributorListAdaptor;
import com.lorvonor.mtekengineering.common.Constants;
import com.lorvonor.mtekengineering.entity.Distributor;
import com.lorvonor.mtekengineering.entity.DistributorList;
import com.lorvonor.mtekengineering.services.SPManipulation;

import java.util.ArrayList;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * Lists distributors for the retailer's stored city, filters them as the user types, and opens an
 * order screen or a phone call for a chosen distributor. onCreate reads the city from the
 * MTEK_PREF preferences, shows a non-cancelable spinner and starts GetDistributorList, whose
 * onPostExecute fills the adapter or shows tv_msg and then dismisses the spinner. gotoSendOrder
 * starts SendProductOrderRequestActivity with extras drawn from the distributor, the stored
 * retailer and this screen's own intent. callCustomer stores a number and makeCall dials it or
 * first requests CALL_PHONE.
 */
public class DistributorListActivity extends AnimatedAppCompatActivity {

    private ListView listView;
    private DistributorListAdaptor distributorListAdapter;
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
     * Number last given to callCustomer, kept so onRequestPermissionsResult can dial it after the
     * prompt.
     */
    private String phoneNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distributor_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        spManipulation = SPManipulation.getInstance(this);
        progressBar = new ProgressDialog(this);
        // Not cancelable, so only onPostExecute or onDestroy closes the spinner.
        progressBar.setCancelable(false);
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // gotoSendOrder reads this same preference object again, so it must be set before any row
        // can trigger an order.
        sharedPreferences = getSharedPreferences("MTEK_PREF", Context.MODE_PRIVATE);
        retailerId = sharedPreferences.getLong(Constants.RETAILER_ID, 0);

        // Starts empty so filtering and the list have an adapter before the fetch completes.
        distributorListAdapter = new DistributorListAdaptor(this, new ArrayList<>());
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(distributorListAdapter);
        tv_msg = (TextView) findViewById(R.id.tv_msg);

        EditText et_search = (EditText) findViewById(R.id.et_search);
        if (et_search != null) {
            et_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence c, int start, int counrt, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    if (distributorListAdapter != null) {
                        // The full current text is passed on every change.
                        distributorListAdapter.filter(s.toString());
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        progressBar.setMessage(getResources().getString(R.string.msg_loading_distributors));
        progressBar.show();
        // The stored city becomes the last path segment; with no city stored it is "", so the URL
        // ends in "/".
        new GetDistributorList().execute(sharedPreferences.getString(Constants.RETAILER_CITY, ""));
    }

    // A list still loading when the screen goes (a rotation, say) would leave its dialog behind.
    @Override
    protected void onDestroy() {
        progressBar.dismiss();
        super.onDestroy();
    }

    /**
     * Builds the order screen's extras from three sources: seller fields from the chosen
     * distributor, requester fields from preferences (0 or "" when missing), and product fields
     * copied from this screen's intent.
     */
    public void gotoSendOrder(Distributor distributor) {
        Intent intent = new Intent(this, SendProductOrderRequestActivity.class);
        intent.putExtra(Constants.SELLER_ID, distributor.getDistributorId());
        intent.putExtra(Constants.SELLER_NAME, distributor.getProprietorName());
        intent.putExtra(Constants.REQUESTER_ID, sharedPreferences.getLong(Constants.RETAILER_ID, 0));
        intent.putExtra(Constants.REQUESTER_NAME, sharedPreferences.getString(Constants.RETAILER_NAME, ""));
        intent.putExtra(Constants.REQUESTER_MOBILE, sharedPreferences.getString(Constants.RETAILER_MOBILE, ""));
        // Product extras are passed through from the intent that opened this screen. A missing id
        // is 0 and a missing text is null.
        intent.putExtra(Constants.PRODUCT_ID, getIntent().getLongExtra(Constants.PRODUCT_ID, 0));
        intent.putExtra(Constants.PRODUCT_NAME, getIntent().getStringExtra(Constants.PRODUCT_NAME));
        intent.putExtra(Constants.PRODUCT_CODE, getIntent().getStringExtra(Constants.PRODUCT_CODE));
        intent.putExtra(Constants.PRODUCT_PIC, getIntent().getStringExtra(Constants.PRODUCT_PIC));
        startActivity(intent);
    }

    class GetDistributorList extends AsyncTask<String, Void, DistributorList> {

        @Override
        protected DistributorList doInBackground(String... ids) {
            DistributorList ret = null;
            try {
                // For example, a stored city of "Pune" gives getCustomIP() +
                // "distributors/getDistributorList/Pune", with no separator added after the base.
                String url = spManipulation.getCustomIP() + "distributors/getDistributorList/" + ids[0];
                // Prints the request URL to standard output.
                System.out.println(url);

                RestTemplate restTemplate = new RestTemplate();
                // The Jackson converter maps the JSON body onto DistributorList.
                restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());

                ret = restTemplate.getForObject(url, DistributorList.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
        }


        @Override
        protected void onPostExecute(DistributorList distributorList) {
            super.onPostExecute(distributorList);

            // A null response, a null list or an empty list all show tv_msg instead of the list.
            if (distributorList != null && distributorList.getReturnTypeList() != null && distributorList.getReturnTypeList().size() > 0) {
                distributorListAdapter.setDistributorList(distributorList.getReturnTypeList());
                listView.setVisibility(View.VISIBLE);
                tv_msg.setVisibility(View.GONE);
            } else {
                tv_msg.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
            if (progressBar != null) {
                // Dismissed in both branches, so a failed load still clears the spinner.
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

        // Below Android M, permissions are granted at install time, so this dials directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(DistributorListActivity.this,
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
