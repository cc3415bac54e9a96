/*
 * Finds where the device is and hands it back to the screen that started this one. On open it asks
 * for fine location if it doesn't have it. Once the permission is there, showLocation takes the
 * newest stored fix from lastKnownLocation and fills the address field through reverse geocoding.
 * The fix is kept in a field, and useLocationClicked returns it with the field's text as result
 * extras, or shows a message when there is no fix.
 */
package com.lorvonor.mtekengineering.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lorvonor.mtekengineering.R;

import java.util.List;
import java.util.Locale;

/**
 * Picks the device's last known location and its address, and returns "address", "lat" and
 * "lang" to the screen that asked.
 */
public class GetLocationMapActivity extends AnimatedAppCompatActivity {

    /**
     * Request code that ties the permission answer in onRequestPermissionsResult to the request
     * made in onCreate.
     */
    private int PERMISSION_LOCATION = 211;
    private EditText et_address;
    /**
     * The fix shown on screen. It is null until showLocation finds one, and useLocationClicked
     * returns nothing while it is null.
     */
    private Location location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_location);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        et_address = (EditText) findViewById(R.id.et_address);

        // Without the grant, showing the location waits for the user's answer; with an earlier
        // grant it happens at once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_LOCATION);
        } else {
            showLocation();
        }
    }

    /**
     * The newest fix any enabled provider keeps, or null without the permission or a fix.
     */
    @SuppressLint("MissingPermission")
    static Location lastKnownLocation(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // Only enabled providers are asked, and each of them may have no fix at all; if none has
        // one, null is returned.
        for (String provider : locationManager.getProviders(true)) {
            Location fix = locationManager.getLastKnownLocation(provider);
            // Keeps the fix with the latest timestamp, whatever its accuracy: a GPS fix taken at
            // 10:00 loses to a network fix taken at 10:05.
            if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                best = fix;
            }
        }
        return best;
    }

    private void showLocation() {
        location = lastKnownLocation(this);
        if (location == null) {
            Toast.makeText(this, getResources().getString(R.string.msg_no_location), Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // Asks for at most one address. If geocoding throws, for example with no network, the
            // field keeps its text, and the fix stays usable for the coordinates.
            List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0) {
                // Only the first address line is used, and the user can still edit it before
                // returning.
                et_address.setText(addresses.get(0).getAddressLine(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void useLocationClicked(View view) {
        if (location == null) {
            Toast.makeText(this, getResources().getString(R.string.msg_no_location), Toast.LENGTH_LONG).show();
            return;
        }
        Intent data = new Intent();
        // All three extras are strings; "lang" carries the longitude, and the address is whatever
        // the field holds, which may be empty.
        data.putExtra("address", et_address.getText().toString());
        data.putExtra("lat", String.valueOf(location.getLatitude()));
        data.putExtra("lang", String.valueOf(location.getLongitude()));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A denial shows nothing. location stays null, so the use button only shows the
        // no-location message.
        if (requestCode == PERMISSION_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showLocation();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Leaving by the up arrow sets no result, so the calling screen receives a cancel.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
