/*
 * Feeds the contact list: each ContactUs entry becomes a row showing name, mobile, type, message
 * and user type, and its call button passes the mobile number to the activity's callCustomer. The
 * list view shows values, while filteredList keeps a full copy taken at construction or in
 * setContactUsList. filter rebuilds values from that copy, so new data has to go through
 * setContactUsList to keep the copy current.
 */
package com.lorvonor.mtekengineering.adapters;

import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorvonor.mtekengineering.R;
import com.lorvonor.mtekengineering.activities.ContactFeedbackComplaintListActivity;
import com.lorvonor.mtekengineering.entity.ContactUs;

import java.util.ArrayList;
import java.util.List;

public class ContactUsListAdaptor extends BaseAdapter {

    /**
     * Held as the concrete activity rather than a plain Context so the call button can reach
     * callCustomer.
     */
    private ContactFeedbackComplaintListActivity context;
    private List<ContactUs> values;
    /**
     * Despite its name, this holds every entry unfiltered; filter reads from it and never changes
     * it.
     */
    private List<ContactUs> filteredList;
    public SparseBooleanArray mCheckStates;


    public ContactUsListAdaptor(ContactFeedbackComplaintListActivity context, List<ContactUs> values) {
        mCheckStates = new SparseBooleanArray(values.size());
        this.context = context;
        this.values = values;
        // A separate copy, so that clearing values in filter does not also empty the source it
        // refills from.
        filteredList = new ArrayList<>(values);
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so views and listener
        // are always built for the entry at position.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(parent.getContext().LAYOUT_INFLATER_SERVICE);

        View rowView = inflater.inflate(R.layout.list_item_contact_us, parent,
                false);
        final ContactUs contactUs = values.get(position);
        TextView tv_content_type = (TextView) rowView
                .findViewById(R.id.tv_content_type);
        TextView tv_customer_name = (TextView) rowView
                .findViewById(R.id.tv_customer_name);
        TextView tv_customer_mobile = (TextView)rowView.findViewById(R.id.tv_customer_mobile);
        TextView tv_content = (TextView) rowView
                .findViewById(R.id.tv_content);
        TextView tv_user_type = (TextView) rowView
                .findViewById(R.id.tv_user_type);
        tv_customer_name.setText("Name : " + contactUs.getCustomerName());
        tv_customer_mobile.setText("Mobile : " + contactUs.getCustomerMobile());
        tv_content_type.setText("Type : " + contactUs.getContactUsType());
        tv_content.setText("Message : " + contactUs.getContent());
        tv_user_type.setText(contactUs.getUserType());

        ImageButton ib_call_customer = (ImageButton)rowView.findViewById(R.id.ib_call_customer);
        ib_call_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.callCustomer(contactUs.getCustomerMobile());
            }
        });

        return rowView;
    }

    public void setContactUsList(List<ContactUs> contactUsList) {
        // Empties the old list object before the reference is switched, so anything else holding
        // it sees it emptied; values then is the caller's list, which later filter calls change in
        // place.
        values.clear();
        filteredList.clear();
        values = contactUsList;
        filteredList.addAll(values);
        notifyDataSetChanged();
    }

    // Keeps only entries whose contact type contains the given text
    public void filter(String charText) {
        // Both the query and the type are lowercased, so case is ignored; charText and each
        // entry's type must be non-null. For example, "COMP" keeps an entry of type "Complaint".
        charText = charText.toLowerCase();
        values.clear();
        Log.d("TYPE",charText);
        // An empty query restores every entry from the full copy.
        if (charText.length() == 0) {
            values.addAll(filteredList);
        } else {
            for (ContactUs contactUs : filteredList) {

                if (contactUs.getContactUsType().toLowerCase().contains(charText)) {
                    values.add(contactUs);
                }
            }
        }
        notifyDataSetChanged();
    }
}
