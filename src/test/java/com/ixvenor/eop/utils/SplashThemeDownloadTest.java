package com.ixvenor.eop.utils;

import com.ixvenor.eop.module.workbench.WorkbenchSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Splash pictures for the user's grade are downloaded and shown next time. */
@RunWith(RobolectricTestRunner.class)
public class SplashThemeDownloadTest {

    @Test
    public void splashPicturesOfTheUsersGradeAreDownloaded() throws Exception {
        WorkbenchSupport.signInZhangSan();
        SplashUtil.startDownload();
        WorkbenchSupport.waitUntil(() -> SplashUtil.getLocalImage() != null);
        Pic pic = SplashUtil.getLocalImage();
        // grade 5 gets only the picture for everyone, not the managers' one
        assertEquals("sp1", pic.getId());
        assertTrue(new File(pic.getPicurl()).length() > 0);
    }
}
