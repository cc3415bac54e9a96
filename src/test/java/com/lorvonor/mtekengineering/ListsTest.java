/*
 * Drives the list screens and their send forms through Robolectric against the in-process back
 * end, checking search filters, row text, date text, field errors and whether a send reached the
 * server. Rows are read by index, or with rowShowing by the text one field shows when the position
 * is not fixed. A send is judged by the screen's error, toast or finishing state, and by comparing
 * the size of the server's list before and after.
 */
package com.lorvonor.mtekengineering;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorvonor.mtekengineering.activities.ApproveRejectRetailerListActivity;
import com.lorvonor.mtekengineering.activities.ContactFeedbackComplaintListActivity;
import com.lorvonor.mtekengineering.activities.NewsListActivity;
import com.lorvonor.mtekengineering.activities.NotificationListActivity;
import com.lorvonor.mtekengineering.activities.ProductEnquiryListActivity;
import com.lorvonor.mtekengineering.activities.SendContactUsFormActivity;
import com.lorvonor.mtekengineering.activities.SendProductEnquiryActivity;
import com.lorvonor.mtekengineering.common.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ListsTest extends AppTestBase {

    /**
     * Converts the field's CharSequence to a String so it can be compared with equals and
     * assertEquals.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The row of the list that shows that text in that view. */
    private static View rowShowing(ListView list, int id, String text) {
        // Walks the adapter's whole count, so the match does not depend on where the wanted row
        // sits in the list.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(text(row(list, i), id))) {
                return row(list, i);
            }
        }
        // Failing with the sought text names the missing row in the report instead of returning
        // null for a later step to trip on.
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void retailerIsEnabledAfterTheConfirmation() {
        // Rotated while the list loads: the first screen's dialog goes with it.
        List<Runnable> loading = new ArrayList<>();
        // Queued AsyncTasks are held in the loading list instead of run, so the activity can be
        // recreated while its first load is still pending.
        ShadowPausedAsyncTask.overrideExecutor(loading::add);
        Robolectric.buildActivity(ApproveRejectRetailerListActivity.class).setup().recreate();
        // The first dialog ever shown belongs to the first activity instance; after recreate it
        // must no longer be showing.
        Dialog left = ShadowDialog.getShownDialogs().get(0);
        assertFalse(left.isShowing());
        // The executor runs tasks at once again before the held loads run, so anything they start
        // goes straight through instead of into the list.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        loading.forEach(Runnable::run);
        idle();

        ApproveRejectRetailerListActivity screen = launch(ApproveRejectRetailerListActivity.class, null);
        ListView list = screen.findViewById(R.id.listView);
        // Searching for that city narrows the list to one retailer, which is still disabled, so
        // its button offers Enable.
        type(screen, R.id.et_search, "nashik");
        assertEquals(1, list.getAdapter().getCount());
        Button button = row(list, 0).findViewById(R.id.btn_enable_disable);
        assertEquals("Enable", button.getText());
        button.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button sends the enable call; the server's enableDisableUser sets the
        // user's enabled value from the path and answers 0 for a user with no enabled field.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Found by its agency name rather than by index, so the check holds however the reloaded
        // list is ordered.
        View joshi = rowShowing(list, R.id.tv_product_name, "Agency Name : Joshi Accessories");
        assertEquals("Disable", text(joshi, R.id.btn_enable_disable));
    }

    @Test
    public void contactFormChecksSendsAndTheListShowsIt() {
        SendContactUsFormActivity form = launch(SendContactUsFormActivity.class, null);
        type(form, R.id.et_mobile, "9700000701");
        type(form, R.id.et_message, "The roof rail rattles.");
        // The first name is still empty, so the form sets an error on that field instead of
        // sending.
        form.addClicked(null);
        assertEquals("Name should have at least 3 characters", form.<EditText>findViewById(R.id.et_name_first).getError().toString());

        type(form, R.id.et_name_first, "Imran");
        // Choosing Complaint decides the type text the saved message shows in the list.
        form.<RadioButton>findViewById(R.id.rb_complaint).setChecked(true);
        form.addClicked(null);
        idle();
        assertEquals(form.getString(R.string.msg_thanku_contacting_us), toast());

        ContactFeedbackComplaintListActivity messages = launch(ContactFeedbackComplaintListActivity.class, null);
        ListView list = messages.findViewById(R.id.listView);
        View sent = rowShowing(list, R.id.tv_customer_mobile, "Mobile : 9700000701");
        assertEquals("Type : Complaint", text(sent, R.id.tv_content_type));
        // The server appends new messages, so row 0 is an earlier Feedback message and not the
        // complaint just sent.
        assertEquals("Type : Feedback", text(row(list, 0), R.id.tv_content_type));
    }

    @Test
    public void retailerSearchesItsEnquiries() {
        // Retailer 102 in preferences picks whose enquiries are listed; the server keeps enquiries
        // whose retailerId text equals the path segment.
        prefs().edit().putLong(Constants.RETAILER_ID, 102).apply();
        ProductEnquiryListActivity screen = launch(ProductEnquiryListActivity.class, null);
        ListView list = screen.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        type(screen, R.id.et_search, "arjun");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Product Name : Door Visor", text(row(list, 0), R.id.tv_product_name));
    }

    @Test
    public void enquiryWithABadMobileIsNotSent() {
        // Counted before the send, so the last assertion shows that nothing was added.
        int enquiries = server.list("enquiries").size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendProductEnquiryActivity.class)
                .putExtra(Constants.RETAILER_ID, 102L).putExtra(Constants.PRODUCT_ID, 21L);
        SendProductEnquiryActivity send = launch(SendProductEnquiryActivity.class, intent);
        type(send, R.id.et_name_first, "Farah");
        // A five-digit mobile fails the form's check, so the screen shows the error and stays
        // open.
        type(send, R.id.et_mobile, "12345");
        type(send, R.id.et_location, "Kothrud");
        type(send, R.id.et_message, "Price?");
        send.addClicked(null);
        idle();
        assertEquals("Enter a valid mobile number", send.<EditText>findViewById(R.id.et_mobile).getError().toString());
        assertFalse(send.isFinishing());
        assertEquals(enquiries, server.list("enquiries").size());
    }

    @Test
    public void newsShowsItsDates() {
        NewsListActivity news = launch(NewsListActivity.class, null);
        View first = row(news.<ListView>findViewById(R.id.listView), 0);
        assertEquals("New roof rails", text(first, R.id.tv_notification_title));
        // Dates are shown with the full month name, a two-digit day and a four-digit year.
        assertEquals("November 02, 2026", text(first, R.id.tv_notification_date_time));
    }

    @Test
    public void notificationsShowTheServersItems() {
        NotificationListActivity notifications = launch(NotificationListActivity.class, null);
        ListView list = notifications.findViewById(R.id.listView);
        assertEquals(3, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("Price update", text(first, R.id.tv_notification_title));
        assertEquals("November 05, 2026", text(first, R.id.tv_notification_date_time));
        // The third item must show an empty date text.
        assertEquals("", text(row(list, 2), R.id.tv_notification_date_time));
    }
}
