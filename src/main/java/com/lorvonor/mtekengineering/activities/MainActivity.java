/*
 * Runs the start screen. On creation it reads the app's version code and hands it, with the
 * preferences helper and the spinner, to GetCurrentIP, then loads the car list; tapping a car
 * opens that car's products. While a user is logged in and no push id is stored, each resume
 * registers with the push service and sends the id, with the user's id, to the server through
 * UpdateRegId. The options menu opens the login, registration, contact, list and news screens, or
 * a password dialog that passes the old and new passwords to UpdatePassword.
 */
package com.lorvonor.mtekengineering.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.lorvonor.mtekengineering.R;
import com.lorvonor.mtekengineering.common.Config;
import com.lorvonor.mtekengineering.common.Constants;
import com.lorvonor.mtekengineering.entity.Car;
import com.lorvonor.mtekengineering.entity.CarList;
import com.lorvonor.mtekengineering.entity.User;
import com.lorvonor.mtekengineering.services.GetCurrentIP;
import com.lorvonor.mtekengineering.services.SPManipulation;
import com.lorvonor.mtekengineering.services.UpdatePassword;
import com.lorvonor.mtekengineering.services.UpdateRegId;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * The start screen: checks the server addresses and the app version, lists the cars, and opens
 * the other screens from its menu.
 */
public class MainActivity extends AnimatedAppCompatActivity {

    /**
     * Sender id passed to the push service's register call.
     */
    private static final String SENDER_ID = "mtek-push";

    private SPManipulation spManipulation;
    private SharedPreferences sharedPreferences;
    private ProgressDialog progressBar;
    private ListView listView;
    private TextView tv_msg;
    /**
     * Cars in the same order as carAdapter's rows, so a clicked position indexes both. It starts
     * empty, so there is nothing to click before the list loads.
     */
    private List<Car> cars = new ArrayList<>();
    private ArrayAdapter<String> carAdapter;
    /**
     * Id from the last successful push registration; null until RegisterPushId gets one.
     */
    private String regId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the shared list layout, which supplies listView and tv_msg.
        setContentView(R.layout.activity_contact_complaint_feedback_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        spManipulation = SPManipulation.getInstance(this);
        sharedPreferences = getSharedPreferences(Config.MTEK_PREF, MODE_PRIVATE);
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(false);
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // The adapter holds only car names; the ids stay in cars.
        carAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(carAdapter);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, ProductListActivity.class);
                // Passes the id and the name of the car at the clicked row to the product list.
                intent.putExtra(Constants.CAR_ID, cars.get(position).getCarId());
                intent.putExtra(Constants.CAR_NAME, cars.get(position).getCarName());
                startActivity(intent);
            }
        });

        // Stays 0 if the package lookup fails, and GetCurrentIP then receives 0.
        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        new GetCurrentIP(this, spManipulation, versionCode, progressBar).execute();
        // GetCarList reads the server address when it runs, not when it is created.
        new GetCarList().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The push id is sent once per login; saveRegId() marks it as sent.
        if (sharedPreferences.getBoolean(Constants.isLoggedIn, false) && sharedPreferences.getString(Constants.REG_ID, "").isEmpty()) {
            new RegisterPushId().execute();
        }
    }

    public void saveRegId() {
        // Until a non-empty id is stored, every resume with a login starts another registration.
        // If regId is still null, putString(null) removes the key, which reads back as the empty
        // default.
        sharedPreferences.edit().putString(Constants.REG_ID, regId).apply();
    }

    private long loggedInUserId() {
        // For example, type 3 reads DISTRIBUTOR_ID, type 2 reads RETAILER_ID, and any other type
        // reads EMPLOYEE_ID; a missing id reads as 0.
        int loginType = sharedPreferences.getInt(Constants.LOGIN_TYPE, 0);
        String key = loginType == 2 ? Constants.RETAILER_ID : loginType == 3 ? Constants.DISTRIBUTOR_ID : Constants.EMPLOYEE_ID;
        return sharedPreferences.getLong(key, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Handled here and returns at once. Every other item either gets an Intent below or falls
        // through to the superclass.
        if (id == R.id.menu_change_password) {
            showChangePassword();
            return true;
        }
        Intent intent = null;
        if (id == R.id.menu_login) {
            intent = new Intent(this, LoginActivity.class);
        } else if (id == R.id.menu_register_retailer) {
            // Retailer registration sends no user type extra; the distributor item below sends the
            // name of the DISTRIBUTOR enum constant.
            intent = new Intent(this, RegistrationActivity.class);
        } else if (id == R.id.menu_register_distributor) {
            intent = new Intent(this, RegistrationActivity.class);
            intent.putExtra(Constants.USER_TYPE, Constants.UserType.DISTRIBUTOR.name());
        } else if (id == R.id.menu_contact_us) {
            intent = new Intent(this, SendContactUsFormActivity.class);
        } else if (id == R.id.menu_contact_messages) {
            intent = new Intent(this, ContactFeedbackComplaintListActivity.class);
        } else if (id == R.id.menu_retailers) {
            intent = new Intent(this, ApproveRejectRetailerListActivity.class);
        } else if (id == R.id.menu_enquiries) {
            intent = new Intent(this, ProductEnquiryListActivity.class);
        } else if (id == R.id.menu_orders) {
            intent = new Intent(this, OrderListActivity.class);
        } else if (id == R.id.menu_news) {
            intent = new Intent(this, NewsListActivity.class);
        } else if (id == R.id.menu_notifications) {
            intent = new Intent(this, NotificationListActivity.class);
        }
        if (intent != null) {
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showChangePassword() {
        final EditText et_old = new EditText(this);
        et_old.setHint(R.string.old_password);
        et_old.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        final EditText et_new = new EditText(this);
        et_new.setHint(R.string.new_password);
        et_new.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(et_old);
        layout.addView(et_new);
        new AlertDialog.Builder(this)
                .setTitle(R.string.change_password)
                .setView(layout)
                .setPositiveButton(R.string.change_password, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        User user = new User();
                        // The username is the one stored at login, or empty if nobody has logged
                        // in. The typed passwords go unchecked.
                        user.setUsername(sharedPreferences.getString(Constants.USERNAME, ""));
                        user.setPassword(et_old.getText().toString());
                        user.setNewPassword(et_new.getText().toString());
                        new UpdatePassword(MainActivity.this, spManipulation).execute(user);
                    }
                })
                .setNegativeButton("Cancel", null).show();
    }

    /**
     * The push client's register call blocks, so it runs off the main thread.
     */
    class RegisterPushId extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // register blocks until the push service answers; any failure returns null below.
                return GoogleCloudMessaging.getInstance(MainActivity.this).register(SENDER_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String id) {
            super.onPostExecute(id);
            // On null nothing is sent or stored, so the next resume tries again.
            if (id != null) {
                // Kept so that saveRegId can store it.
                regId = id;
                User user = new User();
                // The user id comes from whichever id key matches the stored login type.
                user.setUserId(loggedInUserId());
                user.setRegId(id);
                new UpdateRegId(MainActivity.this, spManipulation).execute(user);
            }
        }
    }

    class GetCarList extends AsyncTask<Void, Void, CarList> {

        @Override
        protected CarList doInBackground(Void... voids) {
            CarList carList = null;
            try {
                String url = spManipulation.getCustomIP() + Config.GET_CAR_LIST;
                System.out.println(url);
                RestTemplate restTemplate = new RestTemplate();
                restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
                // Any error, from the network to parsing, leaves carList null, which shows the
                // message instead of the list.
                carList = restTemplate.getForObject(url, CarList.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return carList;
        }

        @Override
        protected void onPostExecute(CarList carList) {
            super.onPostExecute(carList);
            // An empty list is handled like a failure: the message shows and the list hides.
            if (carList != null && carList.getReturnTypeList() != null && carList.getReturnTypeList().size() > 0) {
                // cars is replaced only on success, so after a failed reload the old cars still
                // match the adapter's rows.
                cars = carList.getReturnTypeList();
                // Cleared before refilling so that a second load doesn't append duplicates.
                carAdapter.clear();
                for (Car car : cars) {
                    carAdapter.add(car.getCarName());
                }
                listView.setVisibility(View.VISIBLE);
                tv_msg.setVisibility(View.GONE);
            } else {
                tv_msg.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
    }
}
