/*
 * Loads the news from the server once, on creation, and shows it in a list, or a message when
 * nothing arrives. onCreate shows a spinner and starts GetNewsList. The task fetches the list in
 * the background, and its onPostExecute fills NewsListAdaptor, switches between the list and the
 * message, and closes the spinner.
 */
package com.lorvonor.mtekengineering.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvonor.mtekengineering.R;
import com.lorvonor.mtekengineering.adapters.NewsListAdaptor;
import com.lorvonor.mtekengineering.common.Config;
import com.lorvonor.mtekengineering.entity.NewsList;
import com.lorvonor.mtekengineering.services.SPManipulation;

import java.util.ArrayList;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * The company's news, newest as the server sends them.
 */
public class NewsListActivity extends AnimatedAppCompatActivity {

    private ListView listView;
    private NewsListAdaptor listAdapter;
    private TextView tv_msg;
    private ProgressDialog progressBar;
    private SPManipulation spManipulation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the shared list layout, which supplies listView and tv_msg.
        setContentView(R.layout.activity_contact_complaint_feedback_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        spManipulation = SPManipulation.getInstance(this);
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(false);
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // The adapter starts empty; rows appear only when onPostExecute hands it the server's
        // list.
        listAdapter = new NewsListAdaptor(this, new ArrayList<>());
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(listAdapter);
        tv_msg = (TextView) findViewById(R.id.tv_msg);

        progressBar.setMessage(getResources().getString(R.string.msg_loading));
        // The user can't dismiss the spinner; it stays until onPostExecute or onDestroy closes it.
        progressBar.show();
        new GetNewsList().execute();
    }

    // A list still loading when the screen goes (a rotation, say) would leave its dialog behind.
    @Override
    protected void onDestroy() {
        progressBar.dismiss();
        super.onDestroy();
    }

    class GetNewsList extends AsyncTask<Void, Void, NewsList> {

        @Override
        protected NewsList doInBackground(Void... voids) {
            NewsList ret = null;
            try {
                // The base address is read from SPManipulation at request time, with the news path
                // appended.
                String url = spManipulation.getCustomIP() + Config.GET_NEWS;
                RestTemplate restTemplate = new RestTemplate();
                restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
                // Jackson maps the JSON reply to a NewsList; any error, from the network to
                // parsing, leaves ret null.
                ret = restTemplate.getForObject(url, NewsList.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
        }

        @Override
        protected void onPostExecute(NewsList list) {
            super.onPostExecute(list);
            // Null, a missing list and an empty list all show the message and hide the list.
            if (list != null && list.getReturnTypeList() != null && list.getReturnTypeList().size() > 0) {
                listAdapter.setNewsList(list.getReturnTypeList());
                listView.setVisibility(View.VISIBLE);
                tv_msg.setVisibility(View.GONE);
            } else {
                tv_msg.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
            // Closed on every outcome, after the views have been switched.
            progressBar.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Closes the screen on the up arrow; the item still goes on to the superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
