/*
 * Keeps the app's base service and image addresses in the private config preferences through a
 * single shared instance. GetCurrentIP saves both values from the server, and request builders
 * such as ProductsGridFragment and UpdatePassword read the service base and append endpoint paths
 * to it. When no value has been saved, or after clearing, each getter falls back to a built-in
 * default.
 */
package com.lorvonor.mtekengineering.services;

import android.content.Context;
import android.content.SharedPreferences;

public class SPManipulation
{
    /**
     * Created on the first getInstance call; later calls return it regardless of the context
     * passed.
     */
    private static SPManipulation mInstance = null;
    public static final String PREFS_IMAGE_IP = "imagesIP";
    public static final String PREFS_IP = "customIP";

    private static final String PREFS_CONFIG = "config";
    private SharedPreferences settings;
    private SharedPreferences.Editor editor;

    private SPManipulation(Context context)
    {
        settings = context.getSharedPreferences(PREFS_CONFIG, Context.MODE_PRIVATE);
    }

    public static SPManipulation getInstance(Context context)
    {
        if (mInstance == null)
        {
            mInstance = new SPManipulation(context);
        }
        return mInstance;
    }

    public void saveCustomIP(String customIp)
    {
        editor = settings.edit();
        editor.putString(PREFS_IP, customIp);
        editor.commit();
        editor.apply();
    }

    public String getCustomIP()
    {
        // Callers append paths such as user/changePassword directly, so a stored value needs a
        // trailing slash.
        return settings.getString(PREFS_IP, "http://service.example/");
    }

    /**
     * The parameter holds the images address, which is stored under the images key.
     */
    public void saveImagesIP(String customIp)
    {
        editor = settings.edit();
        editor.putString(PREFS_IMAGE_IP, customIp);
        editor.commit();
        editor.apply();
    }

    public String getImagesIP()
    {
        return settings.getString(PREFS_IMAGE_IP, "http://config.example/uploads/");
    }

    /**
     * Clears every key in the config file, so both getters return their defaults afterwards.
     */
    public void clearSharedPreference(Context context)
    {
        editor = settings.edit();
        editor.clear();
        editor.commit();
        editor.apply();
    }

    /**
     * Removing PREFS_IP or PREFS_IMAGE_IP puts that getter back on its default.
     */
    public void removeValue(Context context, String key)
    {
        editor = settings.edit();
        editor.remove(key);
        editor.commit();
        editor.apply();
    }

}
