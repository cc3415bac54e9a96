/*
 * Fetches the current service and image base addresses at startup and stores them before the
 * update check runs. onPreExecute shows the caller's dialog. doInBackground downloads a
 * CurentIPList from a fixed configuration URL, and onPostExecute dismisses the dialog. When the
 * first entry has both addresses, onPostExecute saves them through SPManipulation and only then
 * starts VersionUpdate with the same activity, version code and dialog. On any failure nothing is
 * saved, the stored or default addresses stay in use, and VersionUpdate is not started.
 */
package com.lorvonor.mtekengineering.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lorvonor.mtekengineering.entity.CurentIPList;
import com.lorvonor.mtekengineering.entity.CurrentIP;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.springframework.http.MediaType;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

public class GetCurrentIP extends AsyncTask<Void, Void, CurentIPList>
{
    private SPManipulation spManipulation;
    private int versionCode;
    private Activity mainActivity;
    /**
     * Owned by the caller and shared with VersionUpdate, so its message and visibility change
     * across both tasks.
     */
    private ProgressDialog progressBar;

    public GetCurrentIP(Activity mainActivity, SPManipulation spManipulation, int versionCode, ProgressDialog progressBar)
    {
        this.spManipulation = spManipulation;
        this.versionCode = versionCode;
        this.mainActivity = mainActivity;
        this.progressBar = progressBar;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        progressBar.setMessage("Checking for updates...Please wait");
        progressBar.show();
    }

    @Override
    protected CurentIPList doInBackground(Void... voids)
    {
        try
        {
            System.out.println("http://config.example/admin/geturl");
            RestTemplate restTemplate = new RestTemplate();
            List<MediaType> supportedMediaTypes = new ArrayList<MediaType>();
            // The configuration response is labelled text/html, so this converter is told to parse
            // that type as JSON; setSupportedMediaTypes replaces its defaults, so it accepts only
            // text/html.
            supportedMediaTypes.add(new MediaType("text", "html", Charset.forName("UTF-8")));
            MappingJackson2HttpMessageConverter jacksonConverter = new MappingJackson2HttpMessageConverter();
            jacksonConverter.setSupportedMediaTypes(supportedMediaTypes);
            restTemplate.getMessageConverters().add(jacksonConverter);
            CurentIPList curentIPList = restTemplate.getForObject("http://config.example/admin/geturl", CurentIPList.class);
            // Pretty-printing happens inside the try, so an error while serializing here also ends
            // in the null return, even after a successful download.
            System.out.println(new ObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsString(curentIPList));
            return curentIPList;
        }
        catch (ResourceAccessException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Both catch blocks end here, so the main thread receives null for any failure.
        return null;
    }

    @Override
    protected void onPostExecute(CurentIPList curentIPList)
    {
        super.onPostExecute(curentIPList);
        // Dismissed before the checks so the dialog closes on every path; VersionUpdate receives
        // the same dialog and may show it again.
        progressBar.dismiss();
        if (curentIPList != null && curentIPList.getReturnTypeList() != null && curentIPList.getReturnTypeList().size() > 0)
        {
            // Only the first entry is used; any further entries are ignored.
            CurrentIP currentIP = curentIPList.getReturnTypeList().get(0);
            // Both addresses must be present; if either is null, neither is saved, so the two
            // stored values are never taken from different responses.
            if (currentIP != null && currentIP.getImagesIP() != null && currentIP.getWebServiceIP() != null)
            {
                System.out.println(currentIP.getWebServiceIP());
                System.out.println(currentIP.getImagesIP());
                spManipulation.saveCustomIP(currentIP.getWebServiceIP());
                spManipulation.saveImagesIP(currentIP.getImagesIP());
                // Started after both saves, so the update check runs only once the new addresses
                // are in preferences.
                new VersionUpdate(mainActivity, versionCode, spManipulation, progressBar).execute();
            }

        }
    }
}
