/*
 * Changes a user's password on the server and reports the outcome as a toast. The constructor
 * builds a spinner dialog that cannot be cancelled, and onPreExecute shows it. doInBackground
 * posts the first User as JSON to the service base plus user/changePassword and reads an Integer
 * back. onPostExecute maps null, 1 and any other value to an error, success or mismatch message,
 * then dismisses the dialog after a one-second delay.
 */
package com.lorvonor.mtekengineering.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.lorvonor.mtekengineering.R;
import com.lorvonor.mtekengineering.entity.User;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

public class UpdatePassword extends AsyncTask<User, Void, Integer>
{
    private Activity activity;
    private ProgressDialog progressBar;
    private SPManipulation spManipulation;

    /**
     * Must be constructed with an activity, since the dialog and the toasts both use it.
     */
    public UpdatePassword(Activity activity, SPManipulation spManipulation)
    {
        this.activity = activity;
        this.spManipulation = spManipulation;
        this.progressBar = new ProgressDialog(activity);
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setCancelable(false);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        progressBar.setMessage(activity.getString(R.string.changing_password));
        progressBar.show();
    }

    @Override
    protected Integer doInBackground(User... users)
    {
        try
        {
            String url = spManipulation.getCustomIP() + "user/changePassword";
            RestTemplate restTemplate = new RestTemplate();
            restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
            // Only the first User is sent; calling execute with none makes this throw, and the
            // generic catch turns that into a null result and the error toast.
            return restTemplate.postForObject(url, users[0], Integer.class);
        }
        catch (ResourceAccessException exception)
        {
            // connection failures fall through to the null result
        }
        catch (Exception e)
        {
            // Both catch blocks leave the method through the null return below, which becomes the
            // generic error toast.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Integer status)
    {
        super.onPostExecute(status);
        // Checked first so the comparison with 1 below never unboxes null.
        if(status == null)
        {
            Toast.makeText(activity, activity.getString(R.string.msg_something_went_wrong), Toast.LENGTH_LONG).show();
        }
        else if(status == 1)
        {
            Toast.makeText(activity, "Password updated successfully", Toast.LENGTH_LONG).show();
        }
        else
        {
            Toast.makeText(activity, "Your username and old password don't match !", Toast.LENGTH_LONG).show();
        }

        // The Handler is created on the main thread here, so the dismiss runs there one second
        // (1000 ms) after the toast appears.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if(progressBar != null)
                    progressBar.dismiss();
            }
        }, 1000);
    }
}
