/*
 * Feeds a ListView with product enquiry rows and narrows them by a search string. values is the
 * caller's list and is what gets counted and drawn, while filteredList is a copy holding the full
 * set that filter rebuilds values from. setProductEnquiryList replaces both and refreshes the
 * view. Each row's call button passes the customer's mobile number to the owning
 * ProductEnquiryListActivity, and a SparseBooleanArray keeps per-position check flags.
 */
package com.lorvonor.mtekengineering.adapters;

import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorvonor.mtekengineering.R;
import com.lorvonor.mtekengineering.activities.ProductEnquiryListActivity;
import com.lorvonor.mtekengineering.entity.ProductEnquiry;

import java.util.ArrayList;
import java.util.List;

public class ProductEnquiryListAdaptor extends BaseAdapter {
    private ProductEnquiryListActivity context;
    /**
     * values is shown and is the very list passed in, so filtering empties and refills it in
     * place; filteredList is the full copy.
     */
    private List<ProductEnquiry> values, filteredList;
    public SparseBooleanArray mCheckStates;

    public ProductEnquiryListAdaptor(ProductEnquiryListActivity context, List<ProductEnquiry> values) {
        // Only a capacity; isChecked treats positions with no entry as false.
        mCheckStates = new SparseBooleanArray(values.size());
        this.context = context;
        this.values = values;
        this.filteredList = new ArrayList<>(values);

    }

    @Override
    public int getCount() {
        // Reflects the current filter result, not the full set.
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, and getItemId below returns 0 for every row.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a fresh row and ignores convertView.
        View rowView = inflater.inflate(R.layout.list_item_product_enquiry, parent, false);

        final ProductEnquiry productEnquiry = values.get(position);

        TextView tv_product_name = (TextView) rowView.findViewById(R.id.tv_product_name);
        TextView tv_customer_name = (TextView) rowView.findViewById(R.id.tv_customer_name);
        TextView tv_customer_mobile = (TextView) rowView.findViewById(R.id.tv_customer_mobile);

        // Each label is prefixed, so a customer "Ravi" shows as "Customer Name : Ravi".
        tv_product_name.setText("Product Name : "+productEnquiry.getProductName());
        tv_customer_mobile.setText("Customer Mobile : "+productEnquiry.getCustomerMobile() );
        tv_customer_name.setText("Customer Name : "+productEnquiry.getCustomerName() );
        ImageButton ib_call_customer = (ImageButton) rowView.findViewById(R.id.ib_call_customer);

        ib_call_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the enquiry captured when this row was built, so each button dials its own
                // row's customer.
                context.callCustomer(productEnquiry.getCustomerMobile());
            }
        });


        return rowView;
    }

    public void setProductEnquiryList(List<ProductEnquiry> productEnquiryList) {
        // Empties the previous values list object before values is switched to the new one.
        this.values.clear();
        this.filteredList.clear();
        this.values = productEnquiryList;
        // filteredList now holds a copy of the new items, so an empty filter restores them.
        filteredList.addAll(values);

        notifyDataSetChanged();
    }

    // Rebuilds the shown list from the full list, matching case-insensitively
    public void filter(String charText) {
        // charText must not be null; both sides are lowered, so "ab" matches "AB Motors".
        charText = charText.toLowerCase();
        values.clear();
        Log.d("TYPE", charText);
        if (charText.length() == 0) {
            values.addAll(filteredList);
        } else {
            for (ProductEnquiry pEnq : filteredList) {
                // Only product name and customer name are searched; a match in the mobile number
                // is not kept.
                if (pEnq.getProductName().toLowerCase().contains(charText) ||
                        pEnq.getCustomerName().toLowerCase().contains(charText)) {
                    values.add(pEnq);
                }
            }
        }
        notifyDataSetChanged();
    }

    public boolean isChecked(int position) {
        return mCheckStates.get(position, false);
    }

    public void setChecked(int position, boolean isChecked) {
        mCheckStates.put(position, isChecked);

    }

    public void toggle(int position) {
        // A position with no entry counts as false, so the first toggle sets it true.
        setChecked(position, !isChecked(position));
    }

}
