/*
 * Sends the first given User as JSON to the stored server address plus "user/updateRegId" on a
 * background thread and reads an Integer reply. Back on the UI thread, a reply of exactly 1 makes
 * the activity save its registration id. Any other reply, and any failure (which yields null), is
 * only logged.
 */
package com.lorvonor.mtekengineering.services;

import android.os.AsyncTask;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lorvonor.mtekengineering.activities.MainActivity;
import com.lorvonor.mtekengineering.entity.User;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

public class UpdateRegId extends AsyncTask<User, Void, Integer> {
    SPManipulation spManipulation;
    MainActivity activity;

    public UpdateRegId(MainActivity mainActivity, SPManipulation spManipulation) {
        this.activity = mainActivity;
        this.spManipulation = spManipulation;
    }

    @Override
    protected Integer doInBackground(User... params) {
        try {
            // The path is appended as-is, so the stored base address must already end with a
            // slash.
            String url = spManipulation.getCustomIP() + "user/updateRegId";
            System.out.println(url);
            RestTemplate restTemplate = new RestTemplate();
            // The Jackson converter turns the User into the JSON request body and parses the reply
            // into an Integer.
            restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
            System.out.println(new ObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsString(params[0]));
            // Only the first argument is sent. Calling execute() with no User makes params[0]
            // throw, which the generic catch turns into null.
            return restTemplate.postForObject(url, params[0], Integer.class);

        } catch (ResourceAccessException e) {
            // connection failures are silently ignored
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void onPostExecute(Integer v) {
        super.onPostExecute(v);
        // The null check comes first because comparing with 1 unboxes v. A reply of 0 or null is
        // logged and the id is not saved.
        if (v != null && v == 1) {
            Log.d("MainActivity", "updateID completed: " + v);
            activity.saveRegId();
        } else
            Log.d("MainActivity", "updateID not completed: " + v);
    }
}
