/*
 * Shows the orders for one seller, with a search field that filters them and a way to phone a
 * requester. onCreate takes the seller id from the stored DISTRIBUTOR_ID, shows a spinner and
 * starts GetOrderList, whose onPostExecute fills OrderListAdaptor or shows a message.
 * callRequester keeps the number in a field and asks for the call permission when needed. canCall
 * places the call once the permission is there, either at once or from onRequestPermissionsResult.
 */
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
import com.lorvonor.mtekengineering.adapters.OrderListAdaptor;
import com.lorvonor.mtekengineering.common.Config;
import com.lorvonor.mtekengineering.common.Constants;
import com.lorvonor.mtekengineering.entity.OrderList;
import com.lorvonor.mtekengineering.services.SPManipulation;

import java.util.ArrayList;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * Orders sent to the logged-in distributor, or to the company (seller 0) for anyone else.
 */
public class OrderListActivity extends AnimatedAppCompatActivity {

    private ListView listView;
    private OrderListAdaptor orderListAdapter;
    private TextView tv_msg;
    private ProgressDialog progressBar;
    private SPManipulation spManipulation;
    /**
     * Request code that matches the call permission answer to the request made in callRequester.
     */
    private int PERMISSION_CALL = 210;
    /**
     * Number waiting to be called, kept in a field so that it is still there when the permission
     * answer arrives.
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
        progressBar.setCancelable(false);
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        SharedPreferences sharedPreferences = getSharedPreferences(Config.MTEK_PREF, MODE_PRIVATE);
        // Login stores this key only for distributors, so anyone else reads the default 0 and asks
        // for seller 0's orders.
        long sellerId = sharedPreferences.getLong(Constants.DISTRIBUTOR_ID, 0);

        // The adapter starts empty; setOrderList in onPostExecute gives it rows.
        orderListAdapter = new OrderListAdaptor(this, new ArrayList<>());
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(orderListAdapter);
        tv_msg = (TextView) findViewById(R.id.tv_msg);

        EditText et_search = (EditText) findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke with the whole current text; which orders match is up
                // to the adapter.
                orderListAdapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        progressBar.setMessage(getResources().getString(R.string.msg_loading_order_list));
        // The user can't dismiss the spinner; it stays until onPostExecute or onDestroy closes it.
        progressBar.show();
        // The id becomes the last path segment of the request.
        new GetOrderList().execute(sellerId);
    }

    // A list still loading when the screen goes (a rotation, say) would leave its dialog behind.
    @Override
    protected void onDestroy() {
        progressBar.dismiss();
        super.onDestroy();
    }

    class GetOrderList extends AsyncTask<Long, Void, OrderList> {

        @Override
        protected OrderList doInBackground(Long... sellerId) {
            OrderList orderList = null;
            try {
                // For example, with seller 42 the URL is the stored base address, then the order
                // list path, then "/42".
                String url = spManipulation.getCustomIP() + Config.GET_ORDER_LIST + "/" + sellerId[0];
                System.out.println(url);
                RestTemplate restTemplate = new RestTemplate();
                restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
                // Jackson maps the JSON reply to an OrderList; any error leaves orderList null,
                // which shows the message.
                orderList = restTemplate.getForObject(url, OrderList.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return orderList;
        }

        @Override
        protected void onPostExecute(OrderList orderList) {
            super.onPostExecute(orderList);
            // Null, a missing list and an empty list all show the message and hide the list.
            if (orderList != null && orderList.getReturnTypeList() != null && orderList.getReturnTypeList().size() > 0) {
                orderListAdapter.setOrderList(orderList.getReturnTypeList());
                listView.setVisibility(View.VISIBLE);
                tv_msg.setVisibility(View.GONE);
            } else {
                tv_msg.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
            // Closed on every outcome, after the views have been switched.
            progressBar.dismiss();
        }
    }

    @SuppressLint("MissingPermission")
    private void canCall() {
        // A null or empty number does nothing and shows no message.
        if (phoneNumber != null && !phoneNumber.isEmpty()) {
            try {
                // ACTION_CALL places the call directly instead of opening the dialer, which is why
                // it needs the CALL_PHONE permission.
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this, "No application founded to perform this action !", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void callRequester(String mobileNo) {
        phoneNumber = mobileNo;
        // Before Android 6 the permission is granted at install, so only newer versions ask at run
        // time; if it is already granted, the call goes out at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_CALL);
        } else {
            canCall();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A denial drops the call without a message; phoneNumber stays set until the next
        // callRequester.
        if (requestCode == PERMISSION_CALL && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            canCall();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow closes the screen; the item is still passed on to the superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
