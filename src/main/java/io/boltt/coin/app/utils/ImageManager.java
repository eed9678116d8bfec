/*
 * Shows images in an ImageView from a private app folder chosen per image type, downloading them
 * with Picasso when the folder lacks the file. loadImageFromStorage sets the placeholder, derives
 * the stored file name, and either loads that file or calls imageDownload. The Target from
 * getTarget shows the downloaded bitmap and writes it as PNG on a new thread through
 * saveToInternalStorage, under the same name, so a later call with the same arguments finds the
 * file. getFolder maps the type to the folder on both paths. DecodeImage separately decodes a
 * local file, downsampled to the screen size, off the main thread.
 */
package io.boltt.coin.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Display;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageManager {
    private static final String TAG = "ImageManager";

    public static final String IMAGE_FOLDER_PATH_BANNER = "bannerimg";
    public static final String IMAGE_FOLDER_PATH_SHOP = "image";
    public static final String IMAGE_FOLDER_PATH_VIDEO = "videoimg";

    public static final int IMAGE_TYPE_BANNER = 3;
    public static final int IMAGE_TYPE_SHOP = 1;
    public static final int IMAGE_TYPE_VIDEO = 2;

    //    imageType 1= Shop images, 2 video thumb images, 3 = banner images

    private int calculateInSampleSize(BitmapFactory.Options options, int requiredWidth, int requiredHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Example: a 4000 by 4000 image with 1000 by 1000 required gives halves of 2000; 2000 >
        // 1000 doubles the size to 2, then 1000 > 1000 fails, so 2 is returned and the decode is
        // 2000 by 2000. An image no larger than required on either side keeps 1.
        if (height > requiredHeight || width > requiredWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > requiredHeight
                    && (halfWidth / inSampleSize) > requiredWidth) {
                // Only powers of two are produced, since the decoder rounds other sample sizes
                // down to a power of two anyway.
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * The context must be an Activity, since it is cast to reach the window manager; any other
     * Context throws ClassCastException.
     */
    private Bitmap decodeSampledBitmap(Context context, String  filePath) {
        // Use the screen size as the required size
        Display mDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        mDisplay.getSize(screenSize);
        return decodeSampledBitmap(filePath, screenSize.x, screenSize.y);
    }

    private Bitmap decodeSampledBitmap(String filePath, int screenWidth, int screenHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and returns
        // null, so no pixel memory is used before the sample size is known.
        BitmapFactory.decodeFile(filePath, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, screenWidth, screenHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // Returns null if the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * A non-static inner class, so it is created from an ImageManager instance, as manager.new
     * DecodeImage(...); the execute arguments are ignored and path is used instead.
     */
    public class DecodeImage extends AsyncTask<String, String, String> {
        Context context;
        File file;
        Bitmap bitmap;
        ImageView iv;
        String path;

        public DecodeImage(Context context, String path, ImageView iv, File file) {
            super();
            this.context = context;
            this.iv = iv;
            this.path = path;
            this.file = file;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs off the main thread; the result is kept in a field for onPostExecute, which
            // runs on the main thread.
            bitmap = decodeSampledBitmap(context, path);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // A failed decode leaves bitmap null, and that null is still handed to the view.
                if (null != iv) {
                    iv.setImageBitmap(bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onProgressUpdate(String... values) {

        }
    }

    /**
     * Starts an asynchronous load of imageURL; filename is the name the downloaded bitmap is saved
     * under inside the folder for imageType.
     */
    public void imageDownload(Context context, String imageURL, ImageView imageThumb, int imageType, String filename) {
        Log.d(TAG, "imageDownload: " + filename);
        Target target = getTarget(context, imageThumb, imageURL, imageType, filename);
        Picasso.get().load(imageURL).into(target);
        // Picasso keeps only a weak reference to the target, so the view holds it
        if (imageThumb != null) imageThumb.setTag(target);
    }

    //target to save
    private Target getTarget(Context context, ImageView iv, String imageURL, int imageType, String filename) {
        Log.d(TAG, "getTarget: " + filename);
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                // The PNG write runs on its own thread, so the callback returns without waiting
                // for disk; the same bitmap is shown in the view meanwhile.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "save: " + filename);
                        saveToInternalStorage(context, bitmap, imageType, filename);
                    }
                }).start();

                if (null != iv) {
                    iv.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                // On failure nothing is saved and the view keeps what it showed, such as the
                // placeholder set by loadImageFromStorage.
                Log.v("IMG Downloader", "Bitmap Failed...");
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        return target;
    }

    //folder name
    private String getFolder(int imageType) {
        // Any type other than 1, 2 or 3 keeps this default, so unknown types share the shop
        // folder.
        String folderName = IMAGE_FOLDER_PATH_SHOP;
        switch (imageType) {
            case 1: {
                folderName = IMAGE_FOLDER_PATH_SHOP;
                break;
            }
            case 2: {
                folderName = IMAGE_FOLDER_PATH_VIDEO;
                break;
            }
            case 3: {
                folderName = IMAGE_FOLDER_PATH_BANNER;
                break;
            }
        }

        return folderName;
    }

    //file name
    private static String getFileName(String filePath, String newFileName) {
        // Keeps the extension of the last path segment: "a/b/photo.jpg" with "42" gives "42.jpg".
        // A segment with no '.' gives the new name with no extension.
        String fileName = filePath.substring(filePath.lastIndexOf('/') + 1);
        if (null != newFileName) {
            int dot = fileName.lastIndexOf('.');
            fileName = newFileName + (dot >= 0 ? fileName.substring(dot) : "");
        }

        return fileName;
    }

    public void loadImageFromStorage(Context context, ImageView iv, String filePath, int imageType, String newFileName, int placeHolder) {
        try {

            Log.d(TAG, "loadImageFromStorage: type: " + imageType + ", " + filePath);
            if (null != iv) {
                iv.setImageResource(placeHolder);
            }

            // filePath must be non-null; it supplies the extension here and serves as the download
            // URL below.
            String fileName = getFileName(filePath, newFileName);
            ContextWrapper cw = new ContextWrapper(context);
            String folderName = getFolder(imageType);
            // The lookup uses the same getFolder mapping as saveToInternalStorage, so imageType
            // must match the type used when the file was saved.
            File directory = cw.getDir(folderName, Context.MODE_PRIVATE);

            File file = new File(directory, fileName);
            if (file.exists()) {
                Log.d(TAG, "loadImageFromStorage: Exists: " + filePath);
                // Stored files still go through Picasso, which decodes them off the main thread.
                Picasso.get().load(file).into(iv);
            } else {
                imageDownload(context, filePath, iv, imageType, fileName);
            }
        } catch (Exception e) {
            // Failures are printed and swallowed.
            e.printStackTrace();
        }
    }

    public String saveToInternalStorage(Context context, Bitmap bmp, int imageType, String newFileName) {
        // getDir creates the private folder for this image type if it is missing
        ContextWrapper cw = new ContextWrapper(context);
        String folderName = getFolder(imageType);
        File directory = cw.getDir(folderName, Context.MODE_PRIVATE);

        File mypath = new File(directory, newFileName);

        FileOutputStream fos = null;
        try {
            // Opening the stream truncates any file with the same name, so a repeat download
            // overwrites the stored copy; PNG is lossless, so the quality of 100 does not change
            // the output.
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns the folder path, not the file path, and returns it even when the write failed.
        return directory.getAbsolutePath();
    }
}
