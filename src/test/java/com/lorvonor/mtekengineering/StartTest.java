package com.lorvonor.mtekengineering;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.lorvonor.mtekengineering.activities.MainActivity;
import com.lorvonor.mtekengineering.activities.ProductListActivity;
import com.lorvonor.mtekengineering.common.Constants;
import com.lorvonor.mtekengineering.services.SPManipulation;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void startSavesAddressesAndOffersTheUpdate() {
        MainActivity main = launch(MainActivity.class, null);
        assertEquals("http://api.backend.test/", SPManipulation.getInstance(main).getCustomIP());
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
        assertEquals("Sedan", cars.getAdapter().getItem(1));
        cars.performItemClick(null, 1, 0);
        Intent intent = nextStarted(main);
        assertEquals(ProductListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra(Constants.CAR_ID, 0));
        assertEquals("Sedan", intent.getStringExtra(Constants.CAR_NAME));
    }
}
