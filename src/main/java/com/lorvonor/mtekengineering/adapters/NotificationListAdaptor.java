/*
 * Feeds the notification list: each MyNotifications becomes a row with title, description and a
 * date reformatted for display, using the same row layout as the news list. values is shown
 * directly, and setMyNotificationsList swaps in a new list and keeps a copy in filteredList, which
 * starts empty.
 */
package com.lorvonor.mtekengineering.adapters;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvonor.mtekengineering.R;
import com.lorvonor.mtekengineering.activities.NotificationListActivity;
import com.lorvonor.mtekengineering.entity.MyNotifications;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NotificationListAdaptor extends BaseAdapter {

    private NotificationListActivity context;
    private List<MyNotifications> values;
    private List<MyNotifications> filteredList;
    public SparseBooleanArray mCheckStates;


    public NotificationListAdaptor(NotificationListActivity context, List<MyNotifications> values) {
        mCheckStates = new SparseBooleanArray(values.size());
        this.context = context;
        this.values = values;
        filteredList = new ArrayList<>();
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
        // A new row is inflated on every call; convertView is not reused.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(parent.getContext().LAYOUT_INFLATER_SERVICE);

        View rowView = inflater.inflate(R.layout.list_item_notification, parent,
                false);
        final MyNotifications myNotifications = values.get(position);
        TextView tv_notification_title = (TextView) rowView
                .findViewById(R.id.tv_notification_title);
        TextView tv_notification_body = (TextView) rowView
                .findViewById(R.id.tv_notification_body);
        TextView tv_notification_date_time = (TextView) rowView
                .findViewById(R.id.tv_notification_date_time);
        tv_notification_title.setText(myNotifications.getNotificationTitle());
        tv_notification_body.setText(myNotifications.getDescription());
        //convert date
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
        // It stays null when there is no date or parsing fails, and the date view then keeps its
        // layout text.
        Date fechaNueva = null;
        try {
            if (myNotifications.getNotificationDateTime() != null) {
                // Expects year-month-day hours:minutes:seconds.milliseconds; text that does not
                // match from its start throws ParseException, which is only logged.
                fechaNueva = format.parse(myNotifications.getNotificationDateTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (fechaNueva != null) {
            // Shown as the full English month name, then day and year.
            SimpleDateFormat format1 = new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH);
            // Also writes the formatted date to standard output.
            System.out.println(format1.format(fechaNueva));

            tv_notification_date_time.setText(format1.format(fechaNueva));
        }


        return rowView;
    }

    public void setMyNotificationsList(List<MyNotifications> notificationList) {
        // Clears the previous list object before the reference is replaced, so any other holder of
        // that list sees it emptied.
        values.clear();
        filteredList.clear();
        values = notificationList;
        filteredList.addAll(values);
        // Tells the list view to re-read the count and redraw.
        notifyDataSetChanged();
    }


}
