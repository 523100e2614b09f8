/*
 * Keeps one process-wide array of avatar drawables for a list of Family entries. Each avatar is
 * decoded from a file in BreatheConfig.avatarDir, named after the last '/' segment of its avatar
 * URL. The array is rebuilt only when it is null or a caller has set avatarsChanged; otherwise the
 * earlier array is returned even if a different list is passed. Slots stay null where the URL is
 * empty, the file is missing or decoding fails.
 */
package com.garberia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.garberia.util.entity.Family;
import com.garberia.util.helper2.BitmapUtil;
import com.garberia.util.helper2.BreatheConfig;
import com.garberia.util.helper2.DisplayUtil;

import java.io.File;
import java.util.List;

/**
 * 头像
 */
public final class FamilyAvatarLoader {
    public static BitmapDrawable[] avatarCache;
    public static boolean avatarsChanged;
    public static List families;

    private static Bitmap loadAvatarBitmap(Context context, String avatarUrl) {
        if (avatarUrl == null) {
            return null;
        } else if (avatarUrl.length() <= 0) {
            return null;
        } else {
            String[] urlParts = avatarUrl.split("/");
            // Example: "a/b/face.png" maps to the file face.png.
            String fileName = urlParts[urlParts.length - 1];
            File avatarFile = new File(BreatheConfig.avatarDir, fileName);
            if (avatarFile.exists()) {
                int sampleSize = BitmapUtil
                        .calculateInSampleSize(avatarFile.getPath(), DisplayUtil.dipToPx(context, 73.0F), DisplayUtil.dipToPx(context, 73.0F));
                try {
                    return BitmapUtil.decodeSampledBitmap(avatarFile.getPath(), sampleSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }


    public static BitmapDrawable[] getAvatarDrawables(Context context, List mFamilies) {
        if (avatarCache == null || avatarsChanged) {
            avatarCache = new BitmapDrawable[mFamilies.size()];
            for (int i = 0; i < mFamilies.size(); i++) {
                Bitmap bitmap = loadAvatarBitmap(context, ((Family) mFamilies.get(i)).getAvatar());
                if (bitmap != null) {
                    avatarCache[i] = new BitmapDrawable(bitmap);
                }
            }
            // Cleared after the rebuild, so later calls reuse this array until avatarsChanged is
            // set again.
            avatarsChanged = false;
        }
        return avatarCache;
    }
}
