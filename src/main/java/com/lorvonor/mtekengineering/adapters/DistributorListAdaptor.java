/*
 * Feeds the distributor list: each Distributor becomes a row with agency name, proprietor name,
 * contact number and city. The call button passes the contact number to the activity's
 * callCustomer, and tapping the row passes the whole Distributor to gotoSendOrder. values is what
 * is shown and filteredList is a full copy that filter rebuilds values from. A check map keyed by
 * position backs isChecked, setChecked and toggle.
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
import com.lorvonor.mtekengineering.activities.DistributorListActivity;
import com.lorvonor.mtekengineering.entity.Distributor;

import java.util.ArrayList;
import java.util.List;

public class DistributorListAdaptor extends BaseAdapter {

    private DistributorListActivity context;
    private List<Distributor> values;
    /**
     * Holds the full unfiltered set that filter draws from.
     */
    private List<Distributor> filteredList;
    public SparseBooleanArray mCheckStates;


    public DistributorListAdaptor(DistributorListActivity context, List<Distributor> values) {
        mCheckStates = new SparseBooleanArray(values.size());
        this.context = context;
        this.values = values;
        // Copied so that clearing values in filter leaves the source intact.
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
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(parent.getContext().LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call; convertView is not reused.
        View rowView = inflater.inflate(R.layout.list_item_distributor, parent,
                false);
        final Distributor distributor = values.get(position);
        TextView tv_product_name = (TextView) rowView
                .findViewById(R.id.tv_product_name);
        TextView tv_customer_name = (TextView) rowView
                .findViewById(R.id.tv_customer_name);
        TextView tv_customer_mobile = (TextView)rowView.findViewById(R.id.tv_customer_mobile);
        ImageButton ib_call_customer = (ImageButton)rowView.findViewById(R.id.ib_call_customer);
        TextView tv_city = (TextView) rowView
                .findViewById(R.id.tv_city);

        tv_product_name.setText("Agency Name : " + distributor.getAgencyName());
        tv_customer_name.setText("Proprietor Name : " + distributor.getProprietorName());
        tv_customer_mobile.setText("Distributor Mobile : " + distributor.getContactNo());
        tv_city.setText(distributor.getCity());

        ib_call_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.callCustomer(distributor.getContactNo());
            }
        });

        // Tapping the row itself, rather than the call button, starts the order flow for this
        // distributor.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.gotoSendOrder(distributor);
            }
        });



        return rowView;
    }

    public void setDistributorList(List<Distributor> distributorList) {
        // Empties the old list object before swapping the reference; values then refers to the
        // caller's list, which filter later changes in place.
        values.clear();
        filteredList.clear();
        values = distributorList;
        filteredList.addAll(values);
        notifyDataSetChanged();
    }

    // Keeps only entries whose city, agency name or proprietor name contains the given text
    public void filter(String charText) {
        // An entry is kept if its city, agency name or proprietor name contains the query,
        // ignoring case, so all three must be non-null. For example, "ra" keeps an entry whose
        // proprietor name contains "Ra" even when neither its city nor its agency name matches.
        charText = charText.toLowerCase();
        values.clear();
        Log.d("TYPE",charText);
        // An empty query restores the full set.
        if (charText.length() == 0) {
            values.addAll(filteredList);
        } else {
            for (Distributor distributor : filteredList) {
                if (distributor.getCity().toLowerCase().contains(charText) || distributor.getAgencyName().toLowerCase().contains(charText)|| distributor.getProprietorName().toLowerCase().contains(charText)) {
                    values.add(distributor);
                }
            }
        }
        notifyDataSetChanged();
    }

    public boolean isChecked(int position) {
        // Positions that were never set read as unchecked. Keys are positions in values, so they
        // refer to whatever entry is shown there now.
        return mCheckStates.get(position, false);
    }

    public void setChecked(int position, boolean isChecked) {
        mCheckStates.put(position, isChecked);

    }

    public void toggle(int position) {
        // Flips the stored state, so an unset position becomes checked.
        setChecked(position, !isChecked(position));

    }
}
