/*
 * Exercises the car products screen and the flows that start from a card's action button: a
 * customer's enquiry to the nearest retailer, a retailer's order to a distributor of its city, and
 * a distributor's order to the company. The login type put in preferences before launch decides
 * what that button does in these tests: with 1 it is hidden, with 2 it opens the distributor list,
 * with 3 the order form, and with none set the nearby-retailer screen. Each product type has its
 * own section on the screen, and card() binds one card of a section so any position can be
 * checked.
 */
package com.lorvonor.mtekengineering;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.lorvonor.mtekengineering.activities.DistributorListActivity;
import com.lorvonor.mtekengineering.activities.OrderListActivity;
import com.lorvonor.mtekengineering.activities.ProductEnquiryListActivity;
import com.lorvonor.mtekengineering.activities.ProductListActivity;
import com.lorvonor.mtekengineering.activities.SendProductEnquiryActivity;
import com.lorvonor.mtekengineering.activities.SendProductOrderRequestActivity;
import com.lorvonor.mtekengineering.activities.ShowNearbyRetailers;
import com.lorvonor.mtekengineering.common.Constants;
import com.lorvonor.mtekengineering.common.Constants.PRODUCT_TYPES;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductsTest extends AppTestBase {

    /**
     * Car id and name travel as extras; the name becomes the action bar title.
     */
    private ProductListActivity products(int carId, String carName) {
        return launch(ProductListActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class)
                .putExtra(Constants.CAR_ID, carId).putExtra(Constants.CAR_NAME, carName));
    }

    /** A product type's row of cards. */
    private RecyclerView row(ProductListActivity screen, PRODUCT_TYPES type) {
        // Each product type's section has the view id ordinal() + 1, so a type at ordinal 2 is
        // found under id 3; its cards sit in the section's horizontal RecyclerView.
        return screen.findViewById(type.ordinal() + 1).findViewById(R.id.horizontal_recycler_view);
    }

    /** One card, as its row binds it. */
    private View card(ProductListActivity screen, PRODUCT_TYPES type, int position) {
        // Creates and binds a fresh holder instead of reading a laid-out child, so a card past the
        // visible width can be checked too.
        RecyclerView row = row(screen, type);
        // View type 0 is passed without asking the adapter's getItemViewType.
        RecyclerView.ViewHolder holder = row.getAdapter().createViewHolder(row, 0);
        row.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void productScreenShowsEachTypesCards() throws Exception {
        // Login type 1 hides the action button on each card.
        prefs().edit().putInt(Constants.LOGIN_TYPE, 1).apply();
        ProductListActivity screen = products(1, "Hatchback");
        assertEquals("Hatchback", screen.getSupportActionBar().getTitle());
        assertEquals(2, row(screen, PRODUCT_TYPES.FRONT).getAdapter().getItemCount());
        assertEquals("Side Step", text(card(screen, PRODUCT_TYPES.SIDE, 0), R.id.tv_product_name));
        View front = card(screen, PRODUCT_TYPES.FRONT, 0);
        assertEquals("HB-F01", text(front, R.id.tv_product_code));
        assertEquals(View.GONE, front.findViewById(R.id.btn_done).getVisibility());
        assertEquals(View.GONE, card(screen, PRODUCT_TYPES.FRONT, 1).findViewById(R.id.tv_link).getVisibility());
        // The link opens as a started intent whose data is the product's video URL.
        front.findViewById(R.id.tv_link).performClick();
        assertEquals("https://video.example/front-guard", nextStarted(screen).getDataString());

        // Tapping the picture opens a dialog holding the large image view.
        front.findViewById(R.id.picture).performClick();
        idle();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.goProDialogImage));

        front.findViewById(R.id.btn_share).performClick();
        Intent share = null;
        // The share intent does not appear right after the click, so the loop sleeps 50 ms and
        // idles the main looper up to 200 times, about 10 seconds in all, until it is started.
        for (int i = 0; i < 200 && share == null; i++) {
            Thread.sleep(50);
            idle();
            share = nextStarted(screen);
        }
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Front Guard HB-F01", share.getStringExtra(Intent.EXTRA_TEXT));

        // Rebuilt from the same intent and recreated, checking that the rows fill again after a
        // configuration change.
        ProductListActivity rotated = Robolectric.buildActivity(ProductListActivity.class, screen.getIntent()).setup().recreate().get();
        idle();
        assertEquals(2, row(rotated, PRODUCT_TYPES.FRONT).getAdapter().getItemCount());

        // The server lists a car's products by matching carId and productType, so a car with no
        // roof products gets an empty list and the roof section shows its message.
        ProductListActivity empty = products(3, "Pickup");
        assertEquals("No product found !", ((TextView) empty.findViewById(PRODUCT_TYPES.ROOF.ordinal() + 1).findViewById(R.id.tv_msg)).getText());
    }

    @Test
    public void customerSendsAnEnquiryToANearbyRetailer() {
        // Fine-location permission and a last known GPS fix give the nearby screen its
        // coordinates; the server sorts enabled retailers by squared difference in degrees from
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.53);
        here.setLongitude(73.84);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        ProductListActivity screen = products(2, "Sedan");
        // With no login type in preferences, the roof card's button leads to the nearby-retailer
        // screen.
        card(screen, PRODUCT_TYPES.ROOF, 0).findViewById(R.id.btn_done).performClick();
        ShowNearbyRetailers nearby = launch(ShowNearbyRetailers.class, nextStarted(screen));
        ListView retailers = nearby.findViewById(R.id.listView);
        // Adapter items are display strings made of the retailer's name and city.
        assertEquals("Rao Auto Mart, Pune", retailers.getAdapter().getItem(0));
        retailers.performItemClick(null, 0, 0);
        Intent toEnquiry = nextStarted(nearby);
        // The tapped retailer's id reaches the enquiry form as a long extra.
        assertEquals(101, toEnquiry.getLongExtra(Constants.RETAILER_ID, 0));

        SendProductEnquiryActivity send = launch(SendProductEnquiryActivity.class, toEnquiry);
        type(send, R.id.et_name_first, "Farah");
        type(send, R.id.et_mobile, "9600000601");
        type(send, R.id.et_location, "Kothrud, Pune");
        type(send, R.id.et_message, "Fits a 2019 sedan?");
        send.addClicked(null);
        idle();
        // Finishing marks a sent enquiry; with a bad mobile the form stays open, as ListsTest
        // checks.
        assertTrue(send.isFinishing());

        // Viewing as retailer 101 puts the enquiry just sent in row 0, checked by product name and
        // customer mobile.
        prefs().edit().putLong(Constants.RETAILER_ID, 101).apply();
        ProductEnquiryListActivity enquiries = launch(ProductEnquiryListActivity.class, null);
        View enquiry = row(enquiries.<ListView>findViewById(R.id.listView), 0);
        assertEquals("Product Name : Roof Carrier", text(enquiry, R.id.tv_product_name));
        assertEquals("Customer Mobile : 9600000601", text(enquiry, R.id.tv_customer_mobile));
    }

    @Test
    public void retailerOrdersFromADistributorOfItsCity() {
        // The retailer's city picks which distributors are listed, matched by the server ignoring
        // case, and its name becomes the requester name the distributor sees.
        prefs().edit().putInt(Constants.LOGIN_TYPE, 2).putLong(Constants.RETAILER_ID, 101)
                .putString(Constants.RETAILER_NAME, "Asha Rao").putString(Constants.RETAILER_CITY, "pune").apply();
        ProductListActivity screen = products(1, "Hatchback");
        card(screen, PRODUCT_TYPES.SIDE, 0).findViewById(R.id.btn_done).performClick();
        DistributorListActivity distributors = launch(DistributorListActivity.class, nextStarted(screen));
        ListView list = distributors.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        type(distributors, R.id.et_search, "patil");
        assertEquals(1, list.getAdapter().getCount());
        row(list, 0).performClick();
        Intent toOrder = nextStarted(distributors);
        // The chosen distributor becomes the order's seller, and the side-step card's product id
        // travels along.
        assertEquals(202, toOrder.getLongExtra(Constants.SELLER_ID, 0));
        assertEquals(14, toOrder.getLongExtra(Constants.PRODUCT_ID, 0));

        SendProductOrderRequestActivity order = launch(SendProductOrderRequestActivity.class, toOrder);
        type(order, R.id.et_qty, "5");
        order.requestClicked(null);
        idle();
        assertTrue(order.isFinishing());

        // Viewing as distributor 202 lists the orders whose sellerId is 202, with the order just
        // sent in row 0.
        prefs().edit().putLong(Constants.DISTRIBUTOR_ID, 202).apply();
        OrderListActivity orders = launch(OrderListActivity.class, null);
        View received = row(orders.<ListView>findViewById(R.id.listView), 0);
        assertEquals("Side Step", text(received, R.id.tv_product_name));
        assertEquals("Asha Rao", text(received, R.id.tv_requester_name));
    }

    @Test
    public void distributorOrdersFromTheCompanyAfterTheQtyCheck() {
        // Login type 3 makes the card's button open the order form directly.
        prefs().edit().putInt(Constants.LOGIN_TYPE, 3).putLong(Constants.DISTRIBUTOR_ID, 201)
                .putString(Constants.DISTRIBUTOR_NAME, "Ravi Kulkarni").apply();
        ProductListActivity screen = products(2, "Sedan");
        card(screen, PRODUCT_TYPES.REAR, 0).findViewById(R.id.btn_done).performClick();
        SendProductOrderRequestActivity order = launch(SendProductOrderRequestActivity.class, nextStarted(screen));
        // Zero and an eleven-digit value, which is past int range, each raise the quantity error
        // toast.
        for (String qty : new String[]{"0", "99999999999"}) {
            type(order, R.id.et_qty, qty);
            order.requestClicked(null);
            assertEquals(order.getString(R.string.msg_qty_error), toast());
        }

        type(order, R.id.et_qty, "3");
        order.requestClicked(null);
        idle();
        // The last order in the server's list is the one just sent; its seller id is 0, since this
        // order goes to the company and not to a distributor.
        JsonNode sent = server.list("orders").get(server.list("orders").size() - 1);
        assertEquals(0, sent.get("sellerId").asLong());
        assertEquals(201, sent.get("requesterId").asLong());
        assertEquals(23, sent.get("productId").asLong());
        assertEquals(3, sent.get("qty").asInt());
    }

    @Test
    public void orderListSearchesAndCallsTheRequester() {
        prefs().edit().putLong(Constants.DISTRIBUTOR_ID, 201).apply();
        OrderListActivity orders = launch(OrderListActivity.class, null);
        ListView list = orders.findViewById(R.id.listView);
        // Distributor 201 has two orders, and searching for the product name leaves one.
        assertEquals(2, list.getAdapter().getCount());
        type(orders, R.id.et_search, "visor");
        assertEquals(1, list.getAdapter().getCount());

        row(list, 0).findViewById(R.id.ib_call_customer).performClick();
        // Tapping call first asks for CALL_PHONE; Robolectric does not answer the request, so the
        // test grants the permission and calls onRequestPermissionsResult itself with code 210 and
        // a granted result.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(orders).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        orders.onRequestPermissionsResult(210, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = nextStarted(orders);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes to the requester's mobile on the remaining order.
        assertEquals("tel:9100000102", call.getDataString());
    }
}
