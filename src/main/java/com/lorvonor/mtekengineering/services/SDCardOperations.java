/*
 * Reads and writes images kept under an mtek/Profile directory on external storage, all through
 * static methods. Each reader checks, in order, that mtek exists, that mtek/Profile exists, and
 * that the named file exists. If any step fails, it returns null or false without creating
 * anything. createDirectoryAndSaveFile is the only method that creates the directories and writes
 * a file. stringToBitMap turns a Base64 string into a bitmap without touching storage.
 */
package com.lorvonor.mtekengineering.services;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class SDCardOperations
{

    /**
     * Decodes the named image at reduced size in two passes: the first reads only its dimensions,
     * the second decodes pixels with a sample size chosen so the result stays at least w by h
     * where possible.
     */
    public static Bitmap loadImageFromFile(String profileName, int w, int h)
    {
        Bitmap bm = null;
        BitmapFactory.Options opt = null;
        File sdCard = null, profilePic = null;
        opt = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixel memory.
        opt.inJustDecodeBounds = true;
        sdCard = new File(Environment.getExternalStorageDirectory() + "/mtek");
        if (sdCard.exists())
        {
            sdCard = new File(Environment.getExternalStorageDirectory() + "/mtek/Profile");
            if (sdCard.exists())
            {
                profilePic = new File(sdCard + "/" + profileName);
                if (profilePic.exists())
                {
                    Log.d("File Path", profilePic.getAbsolutePath());
                    try
                    {
                        FileInputStream fis = new FileInputStream(profilePic.getAbsolutePath());
                        // Returns no bitmap here; its only effect is to fill opt with the image's
                        // dimensions.
                        BitmapFactory.decodeStream(fis, null, opt);
                        fis.close();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    int scale = 1;
                    int imgWidth = opt.outWidth;
                    int imgHeight = opt.outHeight;
                    // Halves while both halves still exceed the target. For a 4000x3000 image and
                    // a 1000x1000 target: 2000>1000 and 1500>1000, so scale becomes 2; then
                    // 1000>1000 fails, so the image decodes at about 2000x1500.
                    while ((imgWidth / 2) > w && (imgHeight / 2) > h)
                    {
                        imgWidth /= 2;
                        imgHeight /= 2;
                        scale *= 2;
                    }

                    // Decode the bitmap with inSampleSize set
                    BitmapFactory.Options o2 = new BitmapFactory.Options();
                    // scale is always a power of two, which is the form the decoder uses for
                    // sampling.
                    o2.inSampleSize = scale;
                    try
                    {
                        FileInputStream fis = new FileInputStream(profilePic.getAbsolutePath());
                        // Returns null if the file cannot be decoded as an image, and the method
                        // then returns that null.
                        bm = BitmapFactory.decodeStream(fis, null, o2);
                        fis.close();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bm;
    }

    /**
     * Decodes the named image at full size, which for a large photo can use a lot of memory
     * compared with loadImageFromFile.
     */
    public static Bitmap getProfileFromSDCard(String profileName)
    {
        Bitmap bm = null;
        File sdCard = null, profilePic = null;
        sdCard = new File(Environment.getExternalStorageDirectory() + "/mtek");
        if (sdCard.exists())
        {
            sdCard = new File(Environment.getExternalStorageDirectory() + "/mtek/Profile");
            if (sdCard.exists())
            {
                profilePic = new File(sdCard + "/" + profileName);
                if (profilePic.exists())
                {
                    Log.d("File Path", profilePic.getAbsolutePath());
                    try
                    {
                        bm = BitmapFactory.decodeFile(profilePic.getAbsolutePath());
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }

        return bm;
    }

    /**
     * Returns the absolute path only if the file is present, otherwise null, so the result can be
     * passed straight to a loader.
     */
    public static String getProfileSDCardPath(String profileName)
    {
        String path = null;
        File sdCard = null, profilePic = null;
        sdCard = new File(Environment.getExternalStorageDirectory() + "/mtek");
        if (sdCard.exists())
        {
            sdCard = new File(Environment.getExternalStorageDirectory() + "/mtek/Profile");
            if (sdCard.exists())
            {
                profilePic = new File(sdCard + "/" + profileName);
                if (profilePic.exists())
                {
                    Log.d("File Path", profilePic.getAbsolutePath());
                    try
                    {
                        path = profilePic.getAbsolutePath();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }

        return path;
    }

    /**
     * Returns true only when both directories and the named file all exist; it never returns null.
     */
    public static Boolean isProfilePresentInSDCard(String profileName)
    {
        Boolean status = false;
        File sdCard = null, profilePic = null;
        sdCard = new File(Environment.getExternalStorageDirectory() + "/mtek");
        if (sdCard.exists())
        {
            sdCard = new File(Environment.getExternalStorageDirectory() + "/mtek/Profile");
            if (sdCard.exists())
            {
                profilePic = new File(sdCard + "/" + profileName);
                if (profilePic.exists())
                {
                    Log.d("File Path", profilePic.getAbsolutePath());
                    try
                    {
                        status = true;
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }

        return status;
    }

    /**
     * Creates the directories if needed and writes the bitmap as a JPEG under the given name. It
     * returns whether a file exists there afterwards, so a failed write reports false.
     */
    public static Boolean createDirectoryAndSaveFile(String imageFileName, Bitmap imageToSave)
    {
        File sdCard = new File(Environment.getExternalStorageDirectory() + "/mtek");
        if (!sdCard.exists())
        {
            // The mkdirs result is ignored; if creation fails, opening the stream below throws and
            // the method returns false.
            sdCard.mkdirs();
        }
        sdCard = new File(Environment.getExternalStorageDirectory() + "/mtek/Profile");
        if (!sdCard.exists())
        {
            sdCard.mkdirs();
        }
        Log.d("File Path", sdCard + File.separator + imageFileName);
        File file = new File(sdCard + File.separator + imageFileName);
        if (file.exists())
        {
            Log.d("File Path", file.getAbsolutePath());
            // An existing file is deleted first, so a failed write below leaves no file behind
            // rather than the old image.
            file.delete();
        }
        FileOutputStream fos = null;
        try
        {
            fos = new FileOutputStream(file);
            // Written as JPEG at quality 100, so any transparency in the bitmap is lost.
            imageToSave.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Removes a partly written file so the exists check below reports the failure.
            file.delete();
        }
        if (file.exists())
            return true;
        else
            return false;
    }

    /**
     * Decodes a Base64 string into a bitmap. Invalid Base64 is caught and returns null, and bytes
     * that are not an image also yield null from decodeByteArray.
     */
    public static Bitmap stringToBitMap(String encodedString)
    {
        try
        {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        }
        catch (Exception e)
        {
            e.getMessage();
            return null;
        }
    }

}
