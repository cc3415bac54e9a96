/*
 * Collects a customer's name, mobile number, location and message for one product and posts them
 * to the server as a product enquiry. The product and retailer details arrive as intent extras.
 * onCreate uses them to fill the header fields and the picture, and addClicked copies them into
 * the request. addClicked runs validate first, and only when every check passes does it show the
 * spinner and start the background task. The task's onPostExecute closes the activity on a
 * positive returned id, shows an error toast otherwise, and then dismisses the spinner.
 */
package com.lorvonor.mtekengineering.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lorvonor.mtekengineering.R;
import com.lorvonor.mtekengineering.common.Constants;
import com.lorvonor.mtekengineering.custom_views.ZoomImageView;
import com.lorvonor.mtekengineering.entity.ProductEnquiry;
import com.lorvonor.mtekengineering.services.SPManipulation;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

public class SendProductEnquiryActivity extends AnimatedAppCompatActivity {

    /**
     * Form fields: the product and retailer fields show intent values, and validate and addClicked
     * read the rest.
     */
    private EditText et_product_name, et_retailer_name, et_name_first, et_mobile, et_location, et_message, et_last_first;
    private ZoomImageView iv_product;
    /**
     * Spinner dialog that cannot be cancelled, shown while a request is in flight; the background
     * task dismisses it when the request ends.
     */
    private ProgressDialog progressBar;
    private SharedPreferences sharedPreferences;
    private SPManipulation spManipulation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_product_enquiry);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Supplies the server base address that the background task puts in front of the request
        // path.
        spManipulation = SPManipulation.getInstance(this);
        sharedPreferences = getSharedPreferences("MTEK_PREF", Context.MODE_PRIVATE);

        iv_product = (ZoomImageView) findViewById(R.id.iv_product);

        et_product_name = (EditText) findViewById(R.id.et_product_name);
        et_retailer_name = (EditText) findViewById(R.id.et_retailer_name);

        et_name_first = (EditText) findViewById(R.id.et_name_first);
        et_last_first = (EditText) findViewById(R.id.et_last_first);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_location = (EditText) findViewById(R.id.et_location);
        et_message = (EditText) findViewById(R.id.et_message);

        // getStringExtra returns null for a missing extra, so the field would then read "Product
        // Name : null".
        et_product_name.setText("Product Name : " + getIntent().getStringExtra(Constants.PRODUCT_NAME));
        et_retailer_name.setText("Retailer Name : " + getIntent().getStringExtra(Constants.RETAILER_NAME));

        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(false);

        // Loads the product picture from the URL extra and shows the placeholder drawable until it
        // arrives.
        Glide.with(this).load(getIntent().getStringExtra(Constants.PRODUCT_PIC)).placeholder(R.drawable.car_placeholder).into(iv_product);

    }

    /**
     * Has the public, single-View form that a layout onClick attribute calls.
     */
    public void addClicked(View view) {
        if (validate()) {
            progressBar.setMessage(getResources().getString(R.string.msg_sending_product_request));
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.show();

            ProductEnquiry productEnquiry = new ProductEnquiry();
            // Missing id extras default to 0 here.
            productEnquiry.setRetailerId(getIntent().getLongExtra(Constants.RETAILER_ID, 0));
            productEnquiry.setProductId(getIntent().getLongExtra(Constants.PRODUCT_ID, 0));
            productEnquiry.setProductName(getIntent().getStringExtra(Constants.PRODUCT_NAME));
            productEnquiry.setProductCode(getIntent().getStringExtra(Constants.PRODUCT_CODE));
            // The two name fields are joined with one space, so "Jo" and "Lee" become "Jo Lee"; an
            // empty last name leaves a trailing space.
            productEnquiry.setCustomerName(et_name_first.getText().toString() + " " + et_last_first.getText().toString());
            productEnquiry.setCustomerMobile(et_mobile.getText().toString());
            productEnquiry.setCustomerAddress(et_location.getText().toString());
            productEnquiry.setMessage(et_message.getText().toString());

            // The task runs off the main thread; the dialog that cannot be cancelled stays up
            // until onPostExecute dismisses it.
            new AddProductEnquiryService().execute(productEnquiry);
        }
    }

    /**
     * Checks every field without stopping at the first failure, so each bad field shows its own
     * error at once; returns true only when all pass. The name check reads only the first-name
     * field.
     */
    public boolean validate() {
        boolean valid = true;

        String fullname = et_name_first.getText().toString();
        String mobile = et_mobile.getText().toString();
        String address = et_location.getText().toString();
        String message = et_message.getText().toString();

        String expression = "^[a-zA-Z\\s]*$";

        if (fullname.isEmpty() || fullname.length() < 3) {
            et_name_first.setError("Name should have at least 3 characters");
            valid = false;
        } else if (fullname.matches(expression)) {
            et_name_first.setError(null);
        }

        // Needs at least 10 characters and a full match of the platform PHONE pattern: "12345"
        // fails on length, while "0123456789" passes.
        if (mobile.isEmpty() || mobile.length() < 10 || !android.util.Patterns.PHONE.matcher(mobile).matches()) {
            et_mobile.setError("Enter a valid mobile number");
            valid = false;
        } else {
            et_mobile.setError(null);
        }

        if (address.isEmpty() || address.length() < 3) {
            et_location.setError("address required at least 3 characters");
            valid = false;
        } else {
            et_location.setError(null);
        }

        if (message.isEmpty() || message.length() < 3) {
            et_message.setError("Enquiry required at least 3 characters");
            valid = false;
        } else {
            et_message.setError(null);
        }

        return valid;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts one ProductEnquiry and turns the outcome into a Long: the server's returned id on
     * success, 0 on any exception.
     */
    class AddProductEnquiryService extends AsyncTask<ProductEnquiry, Void, Long> {

        @Override
        protected Long doInBackground(ProductEnquiry... productEnquiries) {
            try {
                // The path is appended with no separator, so the base address is expected to end
                // in "/".
                String url = spManipulation.getCustomIP() + "products/saveProductEnquiry";

                // Prints the URL here and the pretty-printed JSON body below to standard output
                // before sending.
                System.out.println(url);

                RestTemplate restTemplate = new RestTemplate();
                // The added Jackson converter writes the enquiry as JSON and reads the reply into
                // a Long.
                restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());

                System.out.println(new ObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsString(productEnquiries[0]));
                // Only the first argument is sent; addClicked passes exactly one enquiry.
                return restTemplate.postForObject(url, productEnquiries[0], Long.class);
            } catch (ResourceAccessException e) {
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A ResourceAccessException is dropped without output and other exceptions print a
            // stack trace; both end here, and onPostExecute treats 0 as failure.
            return 0L;
        }

        @Override
        protected void onPostExecute(Long id) {
            super.onPostExecute(id);
            // Any id above 0 counts as success. finish only closes the activity after this method
            // returns, so the dismissal below still runs.
            if (id > 0) {
                Toast.makeText(SendProductEnquiryActivity.this, getResources().getString(R.string.msg_product_request_sent), Toast.LENGTH_LONG).show();
                finish();
            } else {
                Toast.makeText(SendProductEnquiryActivity.this, getResources().getString(R.string.msg_something_went_wrong), Toast.LENGTH_LONG).show();
            }

            if (progressBar != null) {
                progressBar.dismiss();
            }
        }
    }
}
