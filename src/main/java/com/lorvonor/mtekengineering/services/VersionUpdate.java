/*
 * Checks the server for the latest app version and, when it is newer than the installed version
 * code, offers to open the store listing. onPreExecute shows the caller's progress dialog on the
 * UI thread. doInBackground fetches an AppVersion as JSON from the stored server address.
 * onPostExecute dismisses the dialog and compares the version codes. On a network error or other
 * exception the result is null, so the dialog just closes and nothing else happens.
 */
package com.lorvonor.mtekengineering.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;

import com.lorvonor.mtekengineering.entity.AppVersion;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

public class VersionUpdate extends AsyncTask<Void, Void, AppVersion> {
    Activity activity;
    int versionCode;
    /**
     * The caller supplies this dialog. It is shown before the background work starts and dismissed
     * once it finishes, so it stays up for the whole request.
     */
    private ProgressDialog progressBar;
    private SPManipulation spManipulation;

    public VersionUpdate(Activity mainActivity, int versionCode, SPManipulation spManipulation, ProgressDialog progressBar) {
        this.activity = mainActivity;
        this.versionCode = versionCode;
        this.spManipulation = spManipulation;
        this.progressBar = progressBar;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressBar.setMessage("Checking for updates...Please wait");
        progressBar.show();
    }

    @Override
    protected AppVersion doInBackground(Void... params) {
        try {
            // The path is appended directly to the stored base address, which must therefore end
            // with a slash.
            String url = spManipulation.getCustomIP() + "user/getAppVersion/1";
            System.out.println(url);
            RestTemplate restTemplate = new RestTemplate();
            restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
            // The added Jackson converter maps the JSON reply into an AppVersion. Any exception
            // below ends in a null result.
            return restTemplate.getForObject(url, AppVersion.class);
        } catch (ResourceAccessException e) {
            // connection failures are silently ignored
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void onPostExecute(AppVersion v) {
        super.onPostExecute(v);
        // Dismissing happens before the null check, so the dialog closes even when the fetch
        // failed.
        progressBar.dismiss();
        if (v != null) {
            // The check is strictly greater. With a server code of 5 and an installed code of 4
            // the prompt appears; with 5 and 5 nothing is shown.
            if (v.getVersion_code() > versionCode) {
                new AlertDialog.Builder(activity)
                        .setMessage("New version is available! Please select UPDATE to get the latest version.")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                final String my_package_name = activity.getPackageName();
                                // prefer the Play Store app when installed, otherwise the web page
                                String uri_package;
                                try {
                                    // getPackageInfo throws when the Play Store package is absent,
                                    // and the catch then falls back to the web URL.
                                    activity.getPackageManager().getPackageInfo("com.android.vending", 0);
                                    uri_package = "market://details?id=" + my_package_name;
                                } catch (Exception e) {
                                    uri_package = "https://play.google.com/store/apps/details?id=" + my_package_name;
                                }
                                // A market: URI opens in the store app and an https URI opens in a
                                // browser.
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri_package)));
                                // The current activity is closed once the store page has been
                                // launched.
                                activity.finish();

                            }
                        }).setNegativeButton("No", null).show();
            }
        }
    }
}
