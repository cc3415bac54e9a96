/*
 * Checks retailer and distributor sign-up: fillForm types every field, pickLocation runs the map
 * picker and hands its result back to the form, and registerClicked then posts to the server,
 * whose saved records the tests read. A record is saved only with a picked location, a valid email
 * and a mobile no other user holds; when a check fails, the server's list keeps its size.
 */
package com.lorvonor.mtekengineering;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.fasterxml.jackson.databind.JsonNode;
import com.lorvonor.mtekengineering.activities.GetLocationMapActivity;
import com.lorvonor.mtekengineering.activities.LoginActivity;
import com.lorvonor.mtekengineering.activities.RegistrationActivity;
import com.lorvonor.mtekengineering.common.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class RegistrationTest extends AppTestBase {

    /**
     * A null intent gives the retailer form; distributorRegisters passes a USER_TYPE extra
     * instead.
     */
    private RegistrationActivity fillForm(Intent intent, String mobile) {
        RegistrationActivity form = launch(RegistrationActivity.class, intent);
        type(form, R.id.et_name_first, "Kavita");
        type(form, R.id.et_last_first, "Desai");
        type(form, R.id.et_mobile, mobile);
        type(form, R.id.et_password, "secret12");
        type(form, R.id.et_agency_name, "Desai Motors");
        type(form, R.id.et_city, "Satara");
        type(form, R.id.et_email, "kavita@motors.example");
        return form;
    }

    /** Taps the address field, lets the picker find the device's place, and uses it with an address typed in. */
    private void pickLocation(RegistrationActivity form) {
        // Granted permission and a last known GPS fix give the picker a place to find; this
        // latitude is what the saved record later shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(17.68);
        here.setLongitude(74.01);
        LocationManager locations = (LocationManager) form.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        form.findViewById(R.id.et_address).performClick();
        // The intent the form started is used both to launch the picker and to match its result to
        // the form's request.
        Intent request = nextStarted(form);
        GetLocationMapActivity picker = launch(GetLocationMapActivity.class, request);
        type(picker, R.id.et_address, "2 Fort Road, Satara");
        picker.useLocationClicked(null);
        // Robolectric does not carry a result between activities launched apart, so the picker's
        // result intent is delivered to the form by hand.
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void retailerRegistersWithThePickedLocation() {
        RegistrationActivity form = fillForm(null, "9500000501");
        pickLocation(form);
        form.registerClicked(null);
        idle();
        JsonNode saved = server.list("retailers").get(server.list("retailers").size() - 1);
        assertEquals("Desai Motors", saved.get("agencyName").asText());
        assertEquals("2 Fort Road, Satara", saved.get("address").asText());
        assertEquals("17.68", saved.get("latitude").asText());
        // The server's register always stores a new retailer or distributor with enabled set to 0.
        assertEquals(0, saved.get("enabled").asInt());
        assertEquals(LoginActivity.class.getName(), nextStarted(form).getComponent().getClassName());
    }

    @Test
    public void formChecksStopTheSend() {
        int retailers = server.list("retailers").size();
        RegistrationActivity form = fillForm(null, "9500000502");
        // An invalid email, with a location picked, stops the send with the email field's error.
        type(form, R.id.et_email, "not-an-email");
        pickLocation(form);
        form.registerClicked(null);
        idle();
        assertEquals(form.getString(R.string.error_invalid_email), form.<android.widget.EditText>findViewById(R.id.et_email).getError().toString());

        // A fresh form with no location picked stops on the location toast instead.
        form = fillForm(null, "9500000502");
        form.registerClicked(null);
        idle();
        assertEquals("Please set your location", toast());
        assertEquals(retailers, server.list("retailers").size());
    }

    @Test
    public void takenMobileSaysTheUserExists() {
        // This mobile already belongs to a user in the server's data, so register answers -1, the
        // form shows the exists message and starts no screen.
        RegistrationActivity form = fillForm(null, "9100000102");
        pickLocation(form);
        form.registerClicked(null);
        idle();
        assertEquals(form.getString(R.string.msg_user_exists), toast());
        assertNull(nextStarted(form));
    }

    @Test
    public void distributorRegisters() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegistrationActivity.class);
        // The enum's name selects the distributor form, whose record goes to the distributors
        // list.
        intent.putExtra(Constants.USER_TYPE, Constants.UserType.DISTRIBUTOR.name());
        RegistrationActivity form = fillForm(intent, "9500000503");
        pickLocation(form);
        form.registerClicked(null);
        idle();
        JsonNode saved = server.list("distributors").get(server.list("distributors").size() - 1);
        assertEquals("9500000503", saved.get("usernameMobile").asText());
        assertEquals("Satara", saved.get("city").asText());
        assertNotNull(nextStarted(form));
    }
}
