/*
 * Covers the start screen and login: MainActivity taking the server addresses and offering an
 * update, opening a car's products, logging in, changing the password from the menu, and sending
 * the push registration id. Each test puts its preferences in place before launch, because the
 * screens read login state and user ids as they start.
 */
package com.lorvonor.mtekengineering;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvonor.mtekengineering.activities.LoginActivity;
import com.lorvonor.mtekengineering.activities.MainActivity;
import com.lorvonor.mtekengineering.activities.ProductListActivity;
import com.lorvonor.mtekengineering.common.Constants;
import com.lorvonor.mtekengineering.services.SPManipulation;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void startSavesAddressesAndOffersTheUpdate() {
        MainActivity main = launch(MainActivity.class, null);
        // The address comes from the server's admin/geturl reply, whose webServiceIP field holds
        // this value.
        assertEquals("http://api.backend.test/", SPManipulation.getInstance(main).getCustomIP());
        // The update prompt is open right after start; its positive button starts a view intent
        // and finishes the main screen.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Intent.ACTION_VIEW, nextStarted(main).getAction());
        assertTrue(main.isFinishing());
    }

    @Test
    public void tappingACarOpensItsProducts() {
        MainActivity main = launch(MainActivity.class, null);
        ListView cars = main.findViewById(R.id.listView);
        // The car at position 1 is Sedan, and tapping it sends car id 2 with the name.
        assertEquals("Sedan", cars.getAdapter().getItem(1));
        cars.performItemClick(null, 1, 0);
        Intent intent = nextStarted(main);
        assertEquals(ProductListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra(Constants.CAR_ID, 0));
        assertEquals("Sedan", intent.getStringExtra(Constants.CAR_NAME));
    }

    @Test
    public void loginStoresTheUserAndRefusesAWrongPassword() {
        // A distributor id left from an earlier login must be gone once a retailer logs in.
        prefs().edit().putLong(Constants.DISTRIBUTOR_ID, 201).apply();
        LoginActivity login = launch(LoginActivity.class, null);
        type(login, R.id.et_mobile, "9100000101");
        type(login, R.id.et_password, "wrong1");
        login.loginClicked(null);
        idle();
        assertEquals(login.getString(R.string.msg_login_failed), toast());
        assertFalse(prefs().getBoolean(Constants.isLoggedIn, false));

        type(login, R.id.et_password, "retail101");
        login.loginClicked(null);
        idle();
        // The server's login reply gives loginType 2 to any record that has a retailerId, and its
        // id becomes RETAILER_ID.
        assertEquals(2, prefs().getInt(Constants.LOGIN_TYPE, 0));
        assertEquals(101, prefs().getLong(Constants.RETAILER_ID, 0));
        // The city is stored as the server sends it; the server's distributor filter ignores case,
        // so lowercase in ProductsTest still matches.
        assertEquals("Pune", prefs().getString(Constants.RETAILER_CITY, ""));
        assertEquals("9100000101", prefs().getString(Constants.USERNAME, ""));
        assertFalse(prefs().contains(Constants.DISTRIBUTOR_ID));
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void changedPasswordReplacesTheOldOne() {
        prefs().edit().putBoolean(Constants.isLoggedIn, true).putString(Constants.USERNAME, "9200000203").apply();
        MainActivity main = launch(MainActivity.class, null);
        // The real proxy port is kept so the first two attempts reach the server; the third points
        // the proxy at port 1 so the call fails.
        String server = System.getProperty("http.proxyPort");
        // Each row holds the old password typed, the expected toast and the proxy port. The order
        // matters: the first attempt changes the password to newpass203, so the second, typing the
        // old one again, gets the mismatch reply.
        for (String[] attempt : new String[][]{{"dist203", "Password updated successfully", server}, {"dist203", "Your username and old password don't match !", server},
                {"newpass203", main.getString(R.string.msg_something_went_wrong), "1"}}) {
            System.setProperty("http.proxyPort", attempt[2]); // nothing answers on port 1
            shadowOf(main).clickMenuItem(R.id.menu_change_password);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The dialog's custom view holds a layout whose first two children are the old and new
            // password fields.
            ViewGroup fields = (ViewGroup) ((ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
            ((EditText) fields.getChildAt(0)).setText(attempt[0]);
            ((EditText) fields.getChildAt(1)).setText("newpass203");
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(attempt[1], toast());
        }
    }

    @Test
    public void pushIdIsSentAndSavedOnlyForAKnownUser() {
        // Retailer 999 is not in the server's data, so updateRegId answers 0 and no id is stored
        // on the device.
        prefs().edit().putBoolean(Constants.isLoggedIn, true).putInt(Constants.LOGIN_TYPE, 2).putLong(Constants.RETAILER_ID, 999).apply();
        launch(MainActivity.class, null);
        assertEquals("", prefs().getString(Constants.REG_ID, ""));

        prefs().edit().putLong(Constants.RETAILER_ID, 102).apply();
        launch(MainActivity.class, null);
        // Retailer 102 exists, so the id is both sent and saved, and the server holds the same
        // value.
        String regId = prefs().getString(Constants.REG_ID, "");
        assertFalse(regId.isEmpty());
        assertEquals(regId, server.regIdOf(102));
    }
}
