/*
 * Lets a user ask a seller for a chosen quantity of one product and posts that order request to
 * the server. The requester, seller and product details come from intent extras. onCreate shows
 * the product name, seller name and picture. requestClicked checks the typed quantity and copies
 * the extras and the quantity into an Order. A background task posts the order and returns the
 * server's id, or 0 on failure. onPostExecute closes the activity on a positive id, shows an error
 * toast otherwise, and dismisses the spinner in both cases.
 */
package com.lorvonor.mtekengineering.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lorvonor.mtekengineering.R;
import com.lorvonor.mtekengineering.common.Constants;
import com.lorvonor.mtekengineering.custom_views.ZoomImageView;
import com.lorvonor.mtekengineering.entity.Order;
import com.lorvonor.mtekengineering.services.SPManipulation;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

public class SendProductOrderRequestActivity extends AnimatedAppCompatActivity {

    /**
     * Only et_qty is read back; the other two fields only display intent values.
     */
    private EditText et_product_name, et_retailer_name, et_qty;
    private ZoomImageView iv_product;
    private ProgressDialog progressBar;
    private SharedPreferences sharedPreferences;
    private SPManipulation spManipulation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_product_order_request);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        spManipulation = SPManipulation.getInstance(this);
        sharedPreferences = getSharedPreferences("MTEK_PREF", Context.MODE_PRIVATE);

        iv_product = (ZoomImageView) findViewById(R.id.iv_product);

        et_product_name = (EditText) findViewById(R.id.et_product_name);
        et_retailer_name = (EditText) findViewById(R.id.et_retailer_name);
        et_qty = (EditText) findViewById(R.id.et_qty);

        Glide.with(this).load(getIntent().getStringExtra(Constants.PRODUCT_PIC)).placeholder(R.drawable.car_placeholder).into(iv_product);

        et_product_name.setText("Product Name : " + getIntent().getStringExtra(Constants.PRODUCT_NAME));
        // This field shows the seller-name extra under a "Seller Name" label.
        et_retailer_name.setText("Seller Name : " + getIntent().getStringExtra(Constants.SELLER_NAME));

        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(false);
    }

    public void requestClicked(View view) {
        // Accepts only a whole number above 0: "" and "abc" fail, "0" and "-2" fail the typedQty
        // test, and "5" passes.
        if (et_qty.getText().toString() != null && !et_qty.getText().toString().isEmpty() && typedQty() > 0) {
            progressBar.setMessage(getResources().getString(R.string.msg_sending_product_request));
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.show();

            Order order = new Order();
            // Missing long extras default to 0, and missing string extras to null.
            order.setRequesterId(getIntent().getLongExtra(Constants.REQUESTER_ID, 0));
            order.setRequesterName(getIntent().getStringExtra(Constants.REQUESTER_NAME));
            order.setRequesterMobile(getIntent().getStringExtra(Constants.REQUESTER_MOBILE));
            order.setSellerId(getIntent().getLongExtra(Constants.SELLER_ID, 0));
            order.setProductId(getIntent().getLongExtra(Constants.PRODUCT_ID, 0));
            order.setProductName(getIntent().getStringExtra(Constants.PRODUCT_NAME));
            order.setProductCode(getIntent().getStringExtra(Constants.PRODUCT_CODE));
            // Parsing again cannot throw here, since typedQty has just parsed the same text to a
            // positive value.
            order.setQty(Integer.parseInt(et_qty.getText().toString()));

            new AddOrderService().execute(order);
        } else {
            // An empty, non-numeric, zero, negative or out-of-int-range quantity ends here, and no
            // request is sent.
            Toast.makeText(this, getResources().getString(R.string.msg_qty_error), Toast.LENGTH_LONG).show();
        }
    }

    // A quantity that is no whole number or too large for an int counts as 0.
    private int typedQty() {
        try {
            return Integer.parseInt(et_qty.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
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
     * Posts one Order and returns the server's id, or 0 when any exception occurs.
     */
    class AddOrderService extends AsyncTask<Order, Void, Long> {

        @Override
        protected Long doInBackground(Order... orders) {
            try {
                // The path is appended directly to the base address, with no separator added.
                String url = spManipulation.getCustomIP() + "orders/sendOrderRequest";

                System.out.println(url);

                RestTemplate restTemplate = new RestTemplate();
                // The added Jackson converter sends the Order as JSON and reads the reply into a
                // Long.
                restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());

                // Prints the pretty-printed Order to standard output, after the URL printed above.
                System.out.println(new ObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsString(orders[0]));
                return restTemplate.postForObject(url, orders[0], Long.class);
            } catch (ResourceAccessException e) {
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A ResourceAccessException is dropped silently and other exceptions print a stack
            // trace; both return 0.
            return 0L;
        }

        @Override
        protected void onPostExecute(Long id) {
            super.onPostExecute(id);
            // A positive id means the request was accepted; finish takes effect after this method,
            // so the spinner below is still dismissed.
            if (id > 0) {
                Toast.makeText(SendProductOrderRequestActivity.this, getResources().getString(R.string.msg_product_request_sent), Toast.LENGTH_LONG).show();
                finish();
            } else {
                Toast.makeText(SendProductOrderRequestActivity.this, getResources().getString(R.string.msg_something_went_wrong), Toast.LENGTH_LONG).show();
            }

            if (progressBar != null) {
                progressBar.dismiss();
            }
        }
    }
}
