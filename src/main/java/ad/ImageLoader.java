/*
 * Fills an ImageView from a URL by checking a synchronized in-memory map first, then a PNG file in
 * the external files directory, and only then downloading on an AsyncTask. A disk hit is copied
 * into the map, and a download is put in the map and written to disk. The view's tag holds the URL
 * it currently wants, so a late result is dropped when a recycled view has been given a new URL.
 */
package ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads images in three levels: an in-memory map, a file in the app's external files directory
 * named by the hash of the URL, then the network.
 */
public class ImageLoader {
    /**
     * Synchronized because the background download writes to it while the UI thread reads it.
     */
    private Map<String, Bitmap> cacheMap = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    private Context context;//上下文,为了访问sdcard
    private Drawable loadingImageRes;//加载中要显示的图片
    private Drawable errorImageRes;//加载失败显示的图片

    public ImageLoader(Context context, Drawable loadingImageRes, Drawable errorImageRes) {
        this.context = context;
        this.loadingImageRes = loadingImageRes;
        this.errorImageRes = errorImageRes;
    }

    /**
     * 加载网络图片
     */
    public void loadImage(String imagePath, ImageView imageView) {
        imageView.setTag(imagePath);//因为列表会复用item，为了避免图片显示错乱的问题加上这句话
        //先从第一级缓存中加载，第一级缓存：内存缓存
        Bitmap bitmap = getFromFirstCache(imagePath);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        //如果第一级缓存没有命中,从第二级缓存中加载,第二级缓存：硬盘缓存
        bitmap = getFromSecondCache(imagePath);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);

            //并将文件从硬盘缓存加载到内存缓存中
            cacheMap.put(imagePath, bitmap);
            return;
        }
        //如果第二级缓存没有就从网络中加载
        loadBitmapFromThirdCache(imagePath, imageView);
    }

    /**
     * 从网络中加载图片
     */
    private void loadBitmapFromThirdCache(final String imagePath, final ImageView imageView) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected void onPreExecute() {
                imageView.setImageDrawable(loadingImageRes);//设置加载中的图片
            }

            @Override
            protected Bitmap doInBackground(Void... voids) {
                Bitmap bitmap = null;
                HttpURLConnection conn = null;
                try {
                    // Skips the download when the view was given another URL before the task
                    // started running.
                    if (imageView.getTag() != imagePath)
                        return null;
                    URL url = new URL(imagePath);
                    conn = (HttpURLConnection) url.openConnection();
                    // Connecting and reading each give up after 5 * 1000 = 5000 ms. The exception
                    // lands in the catch, and a null result shows the error image.
                    conn.setConnectTimeout(5 * 1000);
                    conn.setReadTimeout(5 * 1000);
                    conn.connect();
                    int responseCode = conn.getResponseCode();
                    // Any status other than 200 leaves bitmap null, so the error image is shown
                    // and nothing is cached.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        try (InputStream in = conn.getInputStream()) {
                            bitmap = BitmapFactory.decodeStream(in);
                        }

                        // decodeStream returns null for data it cannot decode, which leaves both
                        // caches untouched.
                        if (bitmap != null) {
                            //将图片放入内存缓存中
                            cacheMap.put(imagePath, bitmap);

                            //并将文件保存到硬盘缓存中
                            String fileName = context.getExternalFilesDir(null).getAbsolutePath() + "/" + Integer.toHexString(imagePath.hashCode());
                            // The file name is the URL's hash in unsigned hex, so a hash of 255
                            // gives "ff" and -1 gives "ffffffff". If this write throws, the bitmap
                            // is already in the map and is still returned and shown.
                            try (FileOutputStream out = new FileOutputStream(fileName)) {
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null)
                        conn.disconnect();
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // Leaves the view alone if it was rebound during the download, so the bitmap only
                // lands in the caches.
                if (imageView.getTag() != imagePath)
                    return;
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    imageView.setImageDrawable(errorImageRes);
                }
            }
        }.execute();
    }

    /**
     * 从硬盘缓存中加载图片
     */
    private Bitmap getFromSecondCache(String imagePath) {
        // Must build the same name as the download path. decodeFile yields null when no such file
        // exists, which sends the caller on to the network.
        String fileName = context.getExternalFilesDir(null).getAbsolutePath() + "/" + Integer.toHexString(imagePath.hashCode());
        return BitmapFactory.decodeFile(fileName);
    }

    /**
     * 从内存缓存中加载图片
     */
    private Bitmap getFromFirstCache(String imagePath) {
        return cacheMap.get(imagePath);
    }
}
