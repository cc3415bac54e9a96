/*
 * Feeds a ListView with retailer rows that can be searched and switched on or off. values is the
 * caller's list and is what gets counted and drawn; filteredList is a copy holding the full set
 * that filter rebuilds values from, and setRetailerList replaces both. Each row shows agency,
 * proprietor, contact number and city, a call button that passes the contact number to the owning
 * ApproveRejectRetailerListActivity, and an enable/disable button. That button asks for
 * confirmation and then hands the opposite flag and the retailer id to the activity. A
 * SparseBooleanArray keeps per-position check flags.
 */
package com.lorvonor.mtekengineering.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorvonor.mtekengineering.R;
import com.lorvonor.mtekengineering.activities.ApproveRejectRetailerListActivity;
import com.lorvonor.mtekengineering.entity.Retailer;

import java.util.ArrayList;
import java.util.List;

public class RetailerListAdaptor extends BaseAdapter {
    private ApproveRejectRetailerListActivity context;
    /**
     * values is the shown list and the same object the caller passed in; filteredList is the full
     * copy that searches run against.
     */
    private List<Retailer> values, filteredList;
    /**
     * Flags are keyed by row position, so one stays with its position, not its retailer, after
     * filtering.
     */
    public SparseBooleanArray mCheckStates;

    public RetailerListAdaptor(ApproveRejectRetailerListActivity context, List<Retailer> values) {
        mCheckStates = new SparseBooleanArray(values.size());
        this.context = context;
        this.values = values;
        this.filteredList = new ArrayList<>(values);

    }

    @Override
    public int getCount() {
        // Counts only the rows left by the last filter.
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the Retailer, and getItemId returns 0 for every
        // row.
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
        // A new row is inflated on every call; convertView is not reused.
        View rowView = inflater.inflate(R.layout.list_item_retailer, parent, false);

        final Retailer retailer = values.get(position);

        // The product and customer view ids are reused here to show the agency and proprietor
        // names.
        TextView tv_product_name = (TextView) rowView.findViewById(R.id.tv_product_name);
        TextView tv_customer_name = (TextView) rowView.findViewById(R.id.tv_customer_name);
        TextView tv_customer_mobile = (TextView) rowView.findViewById(R.id.tv_customer_mobile);
        ImageButton ib_call_customer = (ImageButton) rowView.findViewById(R.id.ib_call_customer);
        TextView tv_city = (TextView) rowView.findViewById(R.id.tv_city);
        Button btn_enable_disable = (Button) rowView.findViewById(R.id.btn_enable_disable);

        tv_product_name.setText("Agency Name : "+retailer.getAgencyName());
        tv_customer_name.setText("Proprietor Name : "+retailer.getProprietorName() );
        tv_customer_mobile.setText("Retailer Mobile : "+retailer.getContactNo() );
        tv_city.setText(retailer.getCity() );


        ib_call_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.callCustomer(retailer.getContactNo());
            }
        });

        // The label names the action the press will take: an enabled flag of 1 shows "Disable",
        // and any other value shows "Enable".
        btn_enable_disable.setText(retailer.getEnabled()==1?"Disable":"Enable");
        // Colour is chosen by a separate test: 0 gets the green style, and any other value,
        // including 1 or 2, gets the accent style, so a flag of 2 shows "Enable" in accent
        // colours.
        if (retailer.getEnabled()==0){
            btn_enable_disable.setBackgroundResource(R.drawable.button_holo_rect_green);
            btn_enable_disable.setTextColor(ContextCompat.getColor(context, R.color.green));
        }
        else {
            btn_enable_disable.setBackgroundResource(R.drawable.button_holo_rect);
            btn_enable_disable.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));

        }
        btn_enable_disable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action word is worked out again at click time from the retailer captured for
                // this row, so it matches the label.
                final String action = retailer.getEnabled()==1?"Disable":"Enable";
                new AlertDialog.Builder(context)
                        .setMessage("Are you sure to "+action+" this retailer ? ")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dailog, int arg) {

                                // Sends the flipped flag, 1 becoming 0 and anything else becoming
                                // 1, with the retailer id; the retailer object itself is not
                                // changed here.
                                context.enableDisableReatiler((retailer.getEnabled()==1?0:1),retailer.getRetailerId());

                            }
                        })
                        .setNegativeButton("No",null).show();

            }
        });


        return rowView;
    }

    public void setRetailerList(List<Retailer> retailerList) {
        // Empties the old values list object before values is pointed at retailerList.
        this.values.clear();
        this.filteredList.clear();
        this.values = retailerList;
        // filteredList now holds a copy of the new retailers, so an empty filter brings them all
        // back.
        filteredList.addAll(values);

        notifyDataSetChanged();
    }

    // Rebuilds the shown list from the full list, matching case-insensitively
    public void filter(String charText) {
        // charText must not be null; lowering both sides makes "pune" match a city of "Pune".
        charText = charText.toLowerCase();
        values.clear();
        Log.d("TYPE", charText);
        if (charText.length() == 0) {
            values.addAll(filteredList);
        } else {
            for (Retailer retailer : filteredList) {
                // A retailer is kept if its city, agency name or proprietor name contains the
                // text; none of these may be null.
                if (retailer.getCity().toLowerCase().contains(charText) ||
                        retailer.getAgencyName().toLowerCase().contains(charText) ||
                        retailer.getProprietorName().toLowerCase().contains(charText)) {
                    values.add(retailer);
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
        // Flips the flag; an unset position starts as false and becomes true.
        setChecked(position, !isChecked(position));
    }

}
