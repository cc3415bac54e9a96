/*
 * Asks for fine-location permission, then fetches retailers near the device on a background task
 * and lists each as agency and city. Tapping a row opens the enquiry screen for that retailer.
 * onPostExecute fills the retailers field and the adapter rows in one loop in the same order, so a
 * row's position indexes the matching Retailer. The progress dialog is shown before each fetch and
 * dismissed when the result arrives.
 */
package com.lorvonor.mtekengineering.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvonor.mtekengineering.R;
import com.lorvonor.mtekengineering.common.Config;
import com.lorvonor.mtekengineering.common.Constants;
import com.lorvonor.mtekengineering.entity.Retailer;
import com.lorvonor.mtekengineering.entity.RetailerList;
import com.lorvonor.mtekengineering.services.SPManipulation;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * Retailers near the customer for the product it was given; a tap sends them an enquiry.
 */
public class ShowNearbyRetailers extends AnimatedAppCompatActivity {

    /**
     * Request code that onRequestPermissionsResult matches to recognise this screen's request.
     */
    private int PERMISSION_LOCATION = 211;
    private ListView listView;
    private TextView tv_msg;
    private ProgressDialog progressBar;
    private SPManipulation spManipulation;
    /**
     * Starts empty and is replaced only by a non-empty result; the click listener reads it by row
     * position.
     */
    private List<Retailer> retailers = new ArrayList<>();
    private ArrayAdapter<String> retailerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is shared with other screens and must supply toolbar, listView and tv_msg.
        setContentView(R.layout.activity_contact_complaint_feedback_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        spManipulation = SPManipulation.getInstance(this);
        progressBar = new ProgressDialog(this);
        // Not cancelable, so the user waits for the result; only onPostExecute and onDestroy close
        // it.
        progressBar.setCancelable(false);
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // The adapter is backed by its own list of display strings, kept apart from retailers.
        retailerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(retailerAdapter);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ShowNearbyRetailers.this, SendProductEnquiryActivity.class);
                // The product extras this screen was given are passed on.
                intent.putExtras(getIntent());
                // The position indexes straight into retailers because both lists were filled in
                // the same loop.
                intent.putExtra(Constants.RETAILER_ID, retailers.get(position).getRetailerId());
                intent.putExtra(Constants.RETAILER_NAME, retailers.get(position).getAgencyName());
                startActivity(intent);
            }
        });

        // With permission already granted the list loads now; otherwise loading waits for the
        // permission answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_LOCATION);
        } else {
            loadRetailers();
        }
    }

    // A list still loading when the screen goes (a rotation, say) would leave its dialog behind.
    @Override
    protected void onDestroy() {
        progressBar.dismiss();
        super.onDestroy();
    }

    /**
     * Without a known location the server is asked for 0/0.
     */
    private void loadRetailers() {
        Location location = GetLocationMapActivity.lastKnownLocation(this);
        progressBar.setMessage(getResources().getString(R.string.msg_loading_retailers));
        progressBar.show();
        // Both ternaries have type double, so a missing location sends 0.0 for each value, boxed
        // to Double for execute.
        new GetNearbyRetailers().execute(location == null ? 0 : location.getLatitude(), location == null ? 0 : location.getLongitude());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Loads whether or not permission was granted, because grantResults is never read.
        if (requestCode == PERMISSION_LOCATION) {
            loadRetailers();
        }
    }

    class GetNearbyRetailers extends AsyncTask<Double, Void, RetailerList> {

        @Override
        protected RetailerList doInBackground(Double... latLng) {
            RetailerList ret = null;
            try {
                // Example: latitude 12.5 and longitude 77.25 give a path ending in /12.5/77.25;
                // with no location the path ends in /0.0/0.0.
                String url = spManipulation.getCustomIP() + Config.GET_NEARBY_RETAILERS + "/" + latLng[0] + "/" + latLng[1];
                System.out.println(url);
                RestTemplate restTemplate = new RestTemplate();
                // The Jackson converter turns the JSON response body into a RetailerList.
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
            // A null result, a null list and an empty list all fall through to the message branch.
            if (retailerList != null && retailerList.getReturnTypeList() != null && retailerList.getReturnTypeList().size() > 0) {
                retailers = retailerList.getReturnTypeList();
                // Cleared before refilling so that rows from an earlier load do not remain.
                retailerAdapter.clear();
                for (Retailer retailer : retailers) {
                    retailerAdapter.add(retailer.getAgencyName() + ", " + retailer.getCity());
                }
                listView.setVisibility(View.VISIBLE);
                tv_msg.setVisibility(View.GONE);
            } else {
                tv_msg.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
            // Runs in both branches, so the dialog closes whatever the result.
            progressBar.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // After finish() on home, the superclass still receives the item.
        return super.onOptionsItemSelected(item);
    }
}
