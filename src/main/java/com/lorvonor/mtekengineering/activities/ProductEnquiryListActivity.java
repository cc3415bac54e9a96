/*
 * Shows the stored retailer's product enquiries in a searchable list and lets the user phone a
 * customer from it. onCreate reads the retailer id from the MTEK_PREF preferences, shows a
 * blocking spinner and starts GetProductEnquiryList, which fetches the list on a background
 * thread. Its onPostExecute then either fills the adapter or shows the empty message, and closes
 * the spinner. Text typed in the search box goes to the adapter's filter on every change. Calls go
 * through callCustomer, which keeps the number in phoneNumber so it is still there when the
 * permission answer arrives in onRequestPermissionsResult.
 */
package com.lorvonor.mtekengineering.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.lorvonor.mtekengineering.adapters.ProductEnquiryListAdaptor;
import com.lorvonor.mtekengineering.common.Constants;
import com.lorvonor.mtekengineering.entity.ProductEnquiryList;
import com.lorvonor.mtekengineering.services.SPManipulation;

import java.util.ArrayList;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class ProductEnquiryListActivity extends AnimatedAppCompatActivity {

    private SPManipulation spManipulation;
    private ListView listView;
    private ProgressDialog progressBar;
    private ProductEnquiryListAdaptor productEnquiryListAdapter;

    /**
     * Read once in onCreate. It is 0 when no retailer id has been stored, and that 0 is still sent
     * in the request URL.
     */
    private long retailerId;

    private SharedPreferences sharedPreferences;
    private TextView tv_msg;
    /**
     * Request code that ties the CALL_PHONE permission answer in onRequestPermissionsResult back
     * to the request made in makeCall.
     */
    private int PERMISSION_CALL = 210;

    /**
     * Number waiting to be dialled. callCustomer sets it and canCall reads it, possibly only after
     * the permission dialog has returned.
     */
    private String phoneNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_enquiries_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        spManipulation = SPManipulation.getInstance(this);

        progressBar = new ProgressDialog(this);
        // Not cancelable, so back press cannot hide it; only onPostExecute or onDestroy close it.
        progressBar.setCancelable(false);
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        sharedPreferences = getSharedPreferences("MTEK_PREF", MODE_PRIVATE);

        retailerId = sharedPreferences.getLong(Constants.RETAILER_ID, 0);
        // Starts empty; rows appear only when the background fetch finishes and calls
        // setProductEnquiryList.
        productEnquiryListAdapter = new ProductEnquiryListAdaptor(ProductEnquiryListActivity.this, new ArrayList<>());

        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(productEnquiryListAdapter);
        tv_msg = (TextView) findViewById(R.id.tv_msg);

        EditText et_search = (EditText) findViewById(R.id.et_search);

        // When the layout has no search box, the list simply cannot be filtered.
        if(et_search != null) {
            et_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(productEnquiryListAdapter != null) {
                        // Filters on each keystroke with the full current text, so deleting
                        // characters widens the result again.
                        productEnquiryListAdapter.filter(s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

        progressBar.setMessage(getResources().getString(R.string.msg_loading_product_enquirie));
        progressBar.show();
        // Runs the fetch off the UI thread; the spinner shown just before it is closed in
        // onPostExecute.
        new GetProductEnquiryList().execute(retailerId);
    }

    // A list still loading when the screen goes (a rotation, say) would leave its dialog behind.
    @Override
    protected void onDestroy() {
        progressBar.dismiss();
        super.onDestroy();
    }

    private void canCall() {
        // A null or empty number is ignored silently, so nothing visible happens.
        if (phoneNumber != null && !phoneNumber.isEmpty()) {
            // ACTION_CALL dials straight away instead of opening the dialer, which is why the
            // CALL_PHONE permission is needed first.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(ProductEnquiryListActivity.this, "No application founded to perform this action !", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Public entry point for placing a call. The number is stored in a field because the
     * permission request in makeCall may finish asynchronously.
     */
    public void callCustomer(String mobileNo) {
        phoneNumber = mobileNo;
        makeCall();
    }

    private void makeCall() {
        // Below Android M, permissions are granted at install time, so the runtime check matters
        // only from M upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_CALL);
        } else {
            canCall();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_CALL) {
            // grantResults is empty when the request is interrupted. In that case, or on denial,
            // no call is placed and the stored number simply stays.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                canCall();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    class GetProductEnquiryList extends AsyncTask<Long, Void, ProductEnquiryList> {

        @Override
        protected ProductEnquiryList doInBackground(Long... retailerId) {
            ProductEnquiryList productEnquiryList= null;
            try {

                // The path is appended directly to the configured base, so the base must already
                // end with a slash. For example, retailer 42 gives a URL ending in
                // products/getListOfProductEnquiry/42.
                String url = spManipulation.getCustomIP() + "products/getListOfProductEnquiry/"+retailerId[0];
                System.out.println(url);
                RestTemplate restTemplate = new RestTemplate();
                // Adds Jackson conversion so the JSON response can be mapped onto
                // ProductEnquiryList.
                restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());

                productEnquiryList = restTemplate.getForObject(url, ProductEnquiryList.class);

            } catch (Exception e) {
                // Any failure (network, HTTP status or parsing) leaves the result null, and
                // onPostExecute treats that the same as an empty list.
                e.printStackTrace();
            }
            return productEnquiryList;
        }

        @Override
        protected void onPostExecute(ProductEnquiryList productEnquiryList) {
            super.onPostExecute(productEnquiryList);

            // A null response, a null inner list and zero entries all fall to the empty-message
            // branch.
            if(productEnquiryList != null && productEnquiryList.getReturnTypeList() != null && productEnquiryList.getReturnTypeList().size() > 0) {
                productEnquiryListAdapter.setProductEnquiryList(productEnquiryList.getReturnTypeList());
                listView.setVisibility(View.VISIBLE);
                tv_msg.setVisibility(View.GONE);
            } else {
                tv_msg.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }

            // Dismissed on both branches, so the non-cancelable spinner does not stay up after the
            // fetch.
            if(progressBar != null) {
                progressBar.dismiss();
            }
        }
    }
}
