/*
 * Feeds the news list: each News becomes a row with its title, body and a published date
 * reformatted for display. values is shown directly, and setNewsList replaces it and keeps a copy
 * in filteredList, which starts empty.
 */
package com.lorvonor.mtekengineering.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvonor.mtekengineering.R;
import com.lorvonor.mtekengineering.activities.NewsListActivity;
import com.lorvonor.mtekengineering.entity.News;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewsListAdaptor extends BaseAdapter {

    private NewsListActivity context;
    private List<News> values;
    private List<News> filteredList;



    public NewsListAdaptor(NewsListActivity context, List<News> values) {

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
        final News news = values.get(position);
        TextView tv_notification_title = (TextView) rowView
                .findViewById(R.id.tv_notification_title);
        TextView tv_notification_body = (TextView) rowView
                .findViewById(R.id.tv_notification_body);
        TextView tv_notification_date_time = (TextView) rowView
                .findViewById(R.id.tv_notification_date_time);
        tv_notification_title.setText(news.getNewsTitle());
        tv_notification_body.setText(news.getNewsBody());
        //convert date

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
            // The stored date is read as year-month-day hours:minutes:seconds.milliseconds and
            // shown as the full English month name, then day and year.
            Date fechaNueva = null;
            // Any failure, a parse error or any other exception, is only logged, and the date view
            // keeps its layout text.
            try {
                fechaNueva = format.parse(news.getPublishedDate());
                SimpleDateFormat format1 = new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH);
                tv_notification_date_time.setText(format1.format(fechaNueva));

            } catch (ParseException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }


        return rowView;
    }

    public void setNewsList(List<News> newsList) {
        // Empties the old list object before switching to the new one; values then refers to the
        // caller's list itself.
        values.clear();
        filteredList.clear();
        values = newsList;
        filteredList.addAll(values);
        // Makes the list view re-read getCount and redraw.
        notifyDataSetChanged();
    }


}
