/*
 * validate checks each form field and marks every bad one with an error. registerClicked then also
 * requires lat and lang, which are set only by the result of the map screen opened from the
 * address field. The same field values are copied into either a Retailer or a Distributor, and the
 * matching AsyncTask posts it and gets back a Long id. Both tasks return 0 on any failure, so
 * their handlers treat an id above zero as success; only the retailer handler also recognises -1
 * as an existing user.
 */
package com.lorvonor.mtekengineering.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lorvonor.mtekengineering.R;
import com.lorvonor.mtekengineering.common.Constants;
import com.lorvonor.mtekengineering.entity.Distributor;
import com.lorvonor.mtekengineering.entity.Retailer;
import com.lorvonor.mtekengineering.services.SPManipulation;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

/**
 * Collects retailer details and a location chosen on a map, posts the retailer (or, when started
 * with USER_TYPE DISTRIBUTOR, the distributor) to the server, and goes to login on success.
 */
public class RegistrationActivity extends AnimatedAppCompatActivity {

    private SPManipulation spManipulation;
    private EditText et_name_first, et_last_first,  et_mobile, et_city, et_password, et_agency_name, et_email, et_address;
    private ProgressDialog progressBar;
    /**
     * Latitude and longitude as strings from the map screen. Both stay null until a location is
     * picked, and while either is null registration is refused.
     */
    private String lat, lang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        spManipulation = SPManipulation.getInstance(this);

        et_name_first = (EditText) findViewById(R.id.et_name_first);
        et_last_first = (EditText) findViewById(R.id.et_last_first);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_password = (EditText) findViewById(R.id.et_password);
        et_city = (EditText) findViewById(R.id.et_city);
        et_email = (EditText) findViewById(R.id.et_email);
        et_agency_name = (EditText) findViewById(R.id.et_agency_name);
        et_address = (EditText) findViewById(R.id.et_address);

        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(false);

        // Tapping the address field opens the map picker. The address text is then replaced by the
        // address the picker returns.
        et_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findPlace(view);
            }
        });
    }

    /**
     * Takes a View parameter, the signature used for an onClick handler declared in the layout.
     */
    public void registerClicked(final View view) {
        if (validate()) {


            progressBar.setMessage(getResources().getString(R.string.msg_registering_on_server));
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The spinner is shown before the location check, so the else branch below has to
            // dismiss it again.
            progressBar.show();

            if(lat != null && lang != null) {

                Retailer retailer = new Retailer();
                // First and last name are joined with one space, so an empty last name leaves a
                // trailing space.
                retailer.setProprietorName(et_name_first.getText().toString() + " " + et_last_first.getText().toString());
                retailer.setAgencyName(et_agency_name.getText().toString());
                retailer.setContactNo(et_mobile.getText().toString());
                // The mobile number also serves as the login username.
                retailer.setUsernameMobile(et_mobile.getText().toString());
                retailer.setPassword(et_password.getText().toString());
                retailer.setCity(et_city.getText().toString());
                retailer.setLatitude(lat);
                retailer.setLongitude(lang);
                retailer.setAddress(et_address.getText().toString());
                retailer.setEmailId(et_email.getText().toString());
                // The user type comes from the launching intent. Any value other than the
                // DISTRIBUTOR name, including a missing extra, registers a retailer.
                if (Constants.UserType.DISTRIBUTOR.name().equals(getIntent().getStringExtra(Constants.USER_TYPE))) {
                    // The distributor is filled from values already gathered in the retailer
                    // object, so both kinds of registration send the same field values.
                    Distributor distributor = new Distributor();
                    distributor.setProprietorName(retailer.getProprietorName());
                    distributor.setAgencyName(retailer.getAgencyName());
                    distributor.setContactNo(retailer.getContactNo());
                    distributor.setUsernameMobile(retailer.getUsernameMobile());
                    distributor.setPassword(retailer.getPassword());
                    distributor.setCity(retailer.getCity());
                    distributor.setLatitude(lat);
                    distributor.setLongitude(lang);
                    distributor.setAddress(retailer.getAddress());
                    distributor.setEmailId(retailer.getEmailId());
                    new RegisterDistributorService().execute(distributor);
                } else {
                    new RegisterRetailerService().execute(retailer);
                }

            } else {
                progressBar.dismiss();
                Toast.makeText(RegistrationActivity.this, "Please set your location", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Request code 123 must match the check in onActivityResult.
     */
    public void findPlace(View view) {
        Intent i = new Intent(this, GetLocationMapActivity.class);
        startActivityForResult(i, 123);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick leaves the address, lat and lang unchanged.
        if (requestCode == 123 && resultCode == RESULT_OK) {
            et_address.setText(data.getStringExtra("address"));
            lat = data.getStringExtra("lat");
            lang = data.getStringExtra("lang");
        }
    }

    class RegisterRetailerService extends AsyncTask<Retailer, Void, Long> {

        @Override
        protected Long doInBackground(Retailer... retailer) {
            try {

                String url = spManipulation.getCustomIP() + "retailers/saveRetailer";
                System.out.println(url);
                RestTemplate restTemplate = new RestTemplate();
                restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());

                // Posts the retailer as JSON and reads the server's reply as a Long id.
                Long retailerId = restTemplate.postForObject(url, retailer[0], Long.class);
                System.out.println(retailerId);
                return retailerId;
            } catch (ResourceAccessException resourceAccessException) {
                // An unreachable server is reported as 0, the same value as any other failure, so
                // the user sees the generic failure message.
                return 0L;
            } catch (Exception e) {
                e.printStackTrace();
                return 0L;
            }
        }

        @Override
        protected void onPostExecute(Long id) {
            super.onPostExecute(id);

            // A value above zero is the new id and -1 means the account already exists. 0 or any
            // other value counts as a failed registration.
            if (id > 0) {
                Toast.makeText(RegistrationActivity.this, getResources().getString(R.string.msg_registration_success), Toast.LENGTH_LONG).show();

                Intent intent = new Intent(RegistrationActivity.this, LoginActivity.class);
                // If a LoginActivity is already in the task, CLEAR_TOP removes the screens above
                // it; finish below also closes this form.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } else if (id == -1) {
                Toast.makeText(RegistrationActivity.this, getResources().getString(R.string.msg_user_exists), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(RegistrationActivity.this, getResources().getString(R.string.msg_registration_failed), Toast.LENGTH_LONG).show();
            }

            if(progressBar != null) {
                progressBar.dismiss();
            }
        }
    }

    class RegisterDistributorService extends AsyncTask<Distributor, Void, Long> {

        @Override
        protected Long doInBackground(Distributor... distributor) {
            try {

                String url = spManipulation.getCustomIP() + "distributors/saveDistributor";
                System.out.println(url);
                RestTemplate restTemplate = new RestTemplate();
                restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());

                // Logs the outgoing distributor as pretty-printed JSON before it is sent.
                System.out.println(new ObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsString(distributor[0]));

                Long distributorId = restTemplate.postForObject(url, distributor[0], Long.class);
                System.out.println(distributorId);
                return distributorId;
            } catch (ResourceAccessException resourceAccessException) {
                return 0l;
            } catch (Exception e) {
                e.printStackTrace();
                return 0l;
            }
        }

        @Override
        protected void onPostExecute(Long id) {
            super.onPostExecute(id);

            // This handler has no -1 case, so a duplicate distributor gets the generic failure
            // message.
            if (id > 0) {
                Toast.makeText(RegistrationActivity.this, getResources().getString(R.string.msg_registration_success), Toast.LENGTH_LONG).show();

                Intent intent = new Intent(RegistrationActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(RegistrationActivity.this, getResources().getString(R.string.msg_registration_failed), Toast.LENGTH_LONG).show();
            }

            if(progressBar != null) {
                progressBar.dismiss();
            }
        }
    }

    /**
     * Runs every check without stopping at the first failure, so each invalid field shows its own
     * error. The address and location are not checked here; registerClicked checks the location
     * instead.
     */
    public boolean validate() {
        boolean valid = true;

        String name_first = et_name_first.getText().toString();
        String mobile = et_mobile.getText().toString();
        String email = et_email.getText().toString();
        String agencyName = et_agency_name.getText().toString();
        String city = et_city.getText().toString();
        String password = et_password.getText().toString();
        String address = et_address.getText().toString();

        String expression = "^[a-zA-Z\\s]*$";

        if (name_first.isEmpty() || name_first.length() < 3) {
            et_name_first.setError("Name should have at least 3 characters");
            valid = false;
        } else {
            if (name_first.matches(expression)) {
                et_name_first.setError(null);
            }
        }

        if (city.isEmpty() || city.length() < 3) {
            et_city.setError("City should have at least 3 characters");
            valid = false;
        } else {
            et_city.setError(null);
        }

        if (password.isEmpty() || password.length() < 6) {
            et_password.setError("Password should have at least 6 characters");
            valid = false;
        } else {
            et_password.setError(null);
        }

        // Needs at least 10 characters and a match against the platform phone pattern; shorter
        // numbers fail even if the pattern matches.
        if (mobile.isEmpty() || mobile.length() < 10 || !Patterns.PHONE.matcher(mobile).matches()) {
            et_mobile.setError("Enter a valid mobile number");
            valid = false;
        } else {
            et_mobile.setError(null);
        }

        // Agency name needs at least 5 characters, so a 4-letter name such as "Mtek" is rejected.
        if (agencyName.isEmpty() || agencyName.length() < 5) {
            et_agency_name.setError("Agency Name requires at least 5 characters");
            valid = false;
        } else {
            et_agency_name.setError(null);
        }

        // The email is required and must match the platform email-address pattern.
        if (email.isEmpty() || !android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            et_email.setError(getString(R.string.error_invalid_email));
            valid = false;
        } else {
            et_email.setError(null);
        }

        return valid;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
