/*
 * Feeds a ListView with order rows and narrows them by a search string. The constructor keeps the
 * caller's list as values, which getCount and getView read, and copies it into filteredList, which
 * holds the full set. filter empties values in place and refills it from filteredList, and
 * setOrderList swaps in a new list and recopies it. Each row's call button hands the requester's
 * mobile number back to the owning OrderListActivity. A SparseBooleanArray keeps per-position
 * check flags through isChecked, setChecked and toggle.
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
import com.lorvonor.mtekengineering.activities.OrderListActivity;
import com.lorvonor.mtekengineering.entity.Order;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdaptor extends BaseAdapter {
    private OrderListActivity context;
    /**
     * values is the list shown and counted, and it is the caller's own list object, so filter and
     * setOrderList change it in place; filteredList is the separate full copy that searches run
     * against.
     */
    private List<Order> values, filteredList;
    /**
     * Check flags are keyed by row position, not by order, so a flag stays with its position when
     * filtering moves orders around.
     */
    public SparseBooleanArray mCheckStates;

    public OrderListAdaptor(OrderListActivity context, List<Order> values) {
        // The size is only a capacity hint; the array starts empty, and isChecked reads missing
        // positions as false.
        mCheckStates = new SparseBooleanArray(values.size());
        this.context = context;
        this.values = values;
        this.filteredList = new ArrayList<>(values);

    }

    @Override
    public int getCount() {
        // Counts the filtered list, so after filter("pump") keeps 2 of 10 orders, the view shows 2
        // rows.
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the Order at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on each call and convertView is not reused; passing parent with
        // false gives the row the parent's layout params without attaching it.
        View rowView = inflater.inflate(R.layout.list_item_order, parent, false);

        final Order order = values.get(position);

        TextView tv_product_name = (TextView) rowView.findViewById(R.id.tv_product_name);
        TextView tv_product_code = (TextView) rowView.findViewById(R.id.tv_product_code);
        TextView tv_product_qty = (TextView) rowView.findViewById(R.id.tv_product_qty);
        TextView tv_requester_name = (TextView) rowView.findViewById(R.id.tv_requester_name);
        TextView tv_requester_mobile = (TextView) rowView.findViewById(R.id.tv_requester_mobile);

        tv_product_code.setText("Item code : "+order.getProductCode());
        tv_product_name.setText(order.getProductName());
        tv_product_qty.setText("Qty : "+Integer.toString(order.getQty()));
        tv_requester_name.setText(order.getRequesterName());
        tv_requester_mobile.setText(order.getRequesterMobile() );
        ImageButton ib_call_customer = (ImageButton) rowView.findViewById(R.id.ib_call_customer);

        ib_call_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // order is the final local captured when the row was built, so the click passes
                // that order's number to callRequester.
                context.callRequester(order.getRequesterMobile());
            }
        });


        return rowView;
    }

    public void setOrderList(List<Order> orderList) {
        // This empties the old values list, which is the list from the constructor or the previous
        // call, before values is pointed at orderList.
        this.values.clear();
        this.filteredList.clear();
        this.values = orderList;
        // filteredList keeps its own object and now holds orderList's items, so later filters
        // start from the new full set.
        filteredList.addAll(values);

        notifyDataSetChanged();
    }

    // Rebuilds the shown list from the full list, matching case-insensitively
    public void filter(String charText) {
        // charText must not be null; lowering both sides lets "PUMP" match a product named "Water
        // Pump".
        charText = charText.toLowerCase();
        values.clear();
        Log.d("TYPE", charText);
        // An empty string restores every order from filteredList.
        if (charText.length() == 0) {
            values.addAll(filteredList);
        } else {
            for (Order order : filteredList) {
                // An order is kept if its product name, code or requester name contains the text;
                // none of these may be null.
                if (order.getProductName().toLowerCase().contains(charText) ||
                        order.getProductCode().toLowerCase().contains(charText) ||
                        order.getRequesterName().toLowerCase().contains(charText)) {
                    values.add(order);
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
        // Flips the flag; a position never set goes from false to true.
        setChecked(position, !isChecked(position));
    }

}
