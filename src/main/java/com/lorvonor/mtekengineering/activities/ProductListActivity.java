/*
 * Builds one car's product screen from the intent's car name and the stored login type. For every
 * product type, in enum order, it stacks a heading and a fragment container. Each container gets a
 * grid fragment on first creation only; after recreation the fragment manager puts the saved
 * fragments back into containers found by the same ids. sendDistributorOrder reads the preferences
 * field set in onCreate, so it needs onCreate to have run first.
 */
package com.lorvonor.mtekengineering.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvonor.mtekengineering.R;
import com.lorvonor.mtekengineering.common.Config;
import com.lorvonor.mtekengineering.common.Constants;
import com.lorvonor.mtekengineering.entity.Product;
import com.lorvonor.mtekengineering.fragments.ProductsGridFragment;

/**
 * One car's products: a row of cards for each product type.
 */
public class ProductListActivity extends AnimatedAppCompatActivity {

    /**
     * 0 customer, 1 employee, 2 retailer, 3 distributor; HorizontalAdapter reads it.
     */
    public int loginType;
    /**
     * Null when the starting intent carries no car name; the same value becomes the toolbar title.
     */
    public String CAR_NAME;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);

        CAR_NAME = getIntent().getStringExtra(Constants.CAR_NAME);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(CAR_NAME);

        sharedPreferences = getSharedPreferences(Config.MTEK_PREF, MODE_PRIVATE);
        // A missing key reads as 0, the customer value.
        loginType = sharedPreferences.getInt(Constants.LOGIN_TYPE, 0);

        LinearLayout container = (LinearLayout) findViewById(R.id.container);
        for (Constants.PRODUCT_TYPES type : Constants.PRODUCT_TYPES.values()) {
            TextView title = new TextView(this);
            title.setText(type.name());
            // These padding values are pixels, not density-independent units.
            title.setPadding(16, 16, 16, 0);
            container.addView(title);
            FrameLayout frame = new FrameLayout(this);
            // Ids run 1, 2, 3 and so on by enum position, which keeps them off 0, the value a
            // fragment transaction takes as no container. They must come out the same after
            // recreation so restored fragments find their frames.
            frame.setId(type.ordinal() + 1);
            container.addView(frame);
            // Adding again after a rotation would put a second fragment on top of the restored one
            // in each frame.
            if (savedInstanceState == null) {
                ProductsGridFragment fragment = new ProductsGridFragment();
                fragment.newInstance(type.name());
                getSupportFragmentManager().beginTransaction().add(frame.getId(), fragment).commit();
            }
        }
    }

    /**
     * A distributor orders from the company, seller 0.
     */
    public void sendDistributorOrder(Product product, String productPic) {
        Intent intent = new Intent(this, SendProductOrderRequestActivity.class);
        intent.putExtra(Constants.SELLER_ID, 0L);
        intent.putExtra(Constants.SELLER_NAME, getResources().getString(R.string.seller_company));
        // When no distributor details were stored, the defaults of 0 and empty strings are sent
        // unchanged.
        intent.putExtra(Constants.REQUESTER_ID, sharedPreferences.getLong(Constants.DISTRIBUTOR_ID, 0));
        intent.putExtra(Constants.REQUESTER_NAME, sharedPreferences.getString(Constants.DISTRIBUTOR_NAME, ""));
        intent.putExtra(Constants.REQUESTER_MOBILE, sharedPreferences.getString(Constants.DISTRIBUTOR_MOBILE, ""));
        intent.putExtra(Constants.PRODUCT_ID, product.getProductId());
        intent.putExtra(Constants.PRODUCT_NAME, product.getProductName());
        intent.putExtra(Constants.PRODUCT_CODE, product.getProductCode());
        // The picture comes from the caller, not from product, so it need not equal
        // product.getProductPic().
        intent.putExtra(Constants.PRODUCT_PIC, productPic);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Home still reaches the superclass after finish(), and the superclass result is what is
        // returned.
        return super.onOptionsItemSelected(item);
    }
}
