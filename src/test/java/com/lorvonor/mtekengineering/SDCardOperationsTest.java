/*
 * Checks the image helpers of SDCardOperations: saving a profile picture under mtek/Profile,
 * finding and loading it at full size and scaled, and turning Base64 text into a bitmap. Native
 * graphics mode lets bitmaps really compress and decode, so widths and heights can be compared.
 */
package com.lorvonor.mtekengineering;

import android.graphics.Bitmap;
import android.util.Base64;

import com.lorvonor.mtekengineering.services.SDCardOperations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SDCardOperationsTest {

    @Test
    public void savedProfileIsFoundAndLoadedScaled() {
        assertFalse(SDCardOperations.isProfilePresentInSDCard("me.jpg"));
        // Nothing is stored before the save, so the first check shows the file is absent.
        assertTrue(SDCardOperations.createDirectoryAndSaveFile("me.jpg", Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        assertTrue(SDCardOperations.isProfilePresentInSDCard("me.jpg"));
        assertTrue(SDCardOperations.getProfileSDCardPath("me.jpg").endsWith("/mtek/Profile/me.jpg"));
        assertEquals(400, SDCardOperations.getProfileFromSDCard("me.jpg").getWidth());
        // Asked for 100 by 100, the 400-wide image comes back 200 wide: halved, not brought down
        // to the requested size.
        assertEquals(200, SDCardOperations.loadImageFromFile("me.jpg", 100, 100).getWidth());
    }

    @Test
    public void base64TurnsIntoABitmap() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(10, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        assertEquals(6, SDCardOperations.stringToBitMap(Base64.encodeToString(png.toByteArray(), Base64.DEFAULT)).getHeight());
        // Text that is not Base64 of an image gives null rather than an exception.
        assertNull(SDCardOperations.stringToBitMap("not an image"));
    }
}
