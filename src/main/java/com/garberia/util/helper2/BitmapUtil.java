package com.garberia.util.helper2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap 工具帮助类
 */
public final class BitmapUtil {
    /**
     * 计算图片的二次采样系数,防止bitmap溢出异常</br>
     * Calculates the sample size used to avoid running out of memory.</br>
     *
     * @param path:
     *            图片的路径
     * @param reqHeight:
     *            需要的图片的高度
     * @param reqWidth:
     *            需要图片的宽度
     * @return inSampleSize 二次采样, 至少为1
     */
    public static int calculateInSampleSize(String path, float reqHeight,
                                            float reqWidth) {
        // Each bounds read decodes only the header. An unreadable file leaves both sizes at -1,
        // which gives a negative ratio and so the result 1.
        int height = readBitmapBounds(path).outHeight;
        int width = readBitmapBounds(path).outWidth;
        int widthSampleSize = (int) (width / reqWidth);
        int heightSampleSize = (int) (height / reqHeight);
        int inSampleSize = 0;
        // Takes the smaller ratio so neither side drops below the request. For example, 4000x3000
        // against 1000x1000 gives 4 and 3, so 3.
        inSampleSize = widthSampleSize > heightSampleSize ? heightSampleSize
                : widthSampleSize;
        // Ratios below 1 truncate to 0, and the sample size must be at least 1.
        if (inSampleSize <= 0) {
            return 1;
        }
        return inSampleSize;
    }

    /**
     * 对图片进行二次采样并解码</br>
     * decodes the bitmap with the given sample size</br>
     * see also. {@link Options}
     *
     * @param path:
     *            图片的路径
     * @param inSampleSize:系数
     */
    public static Bitmap decodeSampledBitmap(String path, int inSampleSize)
            throws FileNotFoundException {
        Options opts = new Options();
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = inSampleSize;
        // The decoder may round the sample size down to a power of two. This throws when the path
        // cannot be opened.
        FileInputStream in = new FileInputStream(path);
        Bitmap bitmap = BitmapFactory.decodeStream(in,
                null, opts);
        try {
            in.close();
        } catch (IOException e) {
            // The bitmap is already decoded.
        }
        return bitmap;
    }

    /**
     * 返回一个{@link Options} ,其中只含有高度,宽度</br>
     * return the {@link Options} ,which contain the height and width
     * info.</br>
     *
     * @param path
     *            the path of photo
     * @return {@link Options} options to the image
     */
    private static Options readBitmapBounds(String path) {
        Options opts = new Options();
        // Bounds-only decoding allocates no pixels and returns null, filling only outWidth and
        // outHeight.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        return opts;
    }

    public static void cropImage(Uri photoUri, Activity activity) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(photoUri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        int sum_width = (int) DisplayUtil.getScreenWidth(activity);
        float sum_height = DisplayUtil.getScreenHeight(activity);
        // This is integer division of the screen ratio. For example, 1920/1080 is 1.78 and becomes
        // 1, which asks for a square crop.
        int scale = (int) (sum_height / sum_width);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", scale);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        // Uses request code 2 with return-data true, so the cropped bitmap comes back in the
        // "data" extra that saveCroppedBitmap reads.
        activity.startActivityForResult(intent, 2);
    }

    public static boolean saveCroppedBitmap(Intent data, int size,
                                            String fileName) throws FileNotFoundException {
        boolean result = false;
        // Returns false when the intent or its extras are missing. Otherwise it returns the result
        // of writing the file.
        if (data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                Bitmap photo = extras.getParcelable("data");
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);// （0
                // -100）压缩文件
                while (stream.toByteArray().length / 1024 > 1024) {
                    stream.reset();// 清空
                    photo.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                }
                FileOutputStream fos = new FileOutputStream(fileName);
                Options opts = new Options();
                opts.inJustDecodeBounds = false;
                opts.inSampleSize = size;
                try {
                    stream.writeTo(fos);// 把数据写入文件
                    result = true;
                } catch (IOException e) {
                    // result stays false.
                }
                try {
                    fos.close();
                } catch (IOException e) {
                    result = false;
                }
            }
        }
        return result;
    }
}
