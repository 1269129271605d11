package com.garralia.Speed.update;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.webkit.URLUtil;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Static helpers. The size helpers use the system metrics, so they work before any activity exists.
 */
public final class DisplayUtils {

    static LayoutInflater inflater;

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static void setInflater(LayoutInflater layoutInflater) {
        inflater = layoutInflater;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the toast from the handler's thread.
     */
    public static void showToast(Context context, Handler handler, String message) {
        handler.post(new MessageShower(context, message));
    }

    public static void showMessageDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new NoOpClickListener());
        builder.show();
    }

    /**
     * The host without "www."; a url without a scheme is read as http.
     */
    public static String getDomainName(String url) {
        String host = Uri.parse(url.contains("://") ? url : "http://" + url).getHost();
        if (host == null) {
            return url;
        }
        return host.startsWith("www.") ? host.substring(4) : host;
    }

    /**
     * Splits the tab list written by BrowserActivity.saveTabUrls.
     */
    public static String[] splitUrls(String urls) {
        return urls.split(Pattern.quote("|$|SEPARATOR|$|"));
    }

    /**
     * The default page icon: a disc, dark on the light theme and light on the dark one.
     */
    public static Bitmap createThumbnail(Resources res, boolean lightTheme) {
        int size = Math.round(24 * res.getDisplayMetrics().density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(lightTheme ? 0xff757575 : 0xffbdbdbd);
        new Canvas(bitmap).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return bitmap;
    }

    /**
     * An empty file in the public Pictures directory for the camera to write into.
     */
    public static File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
    }

    /**
     * Deletes the WebView's own databases (form data, passwords, cache index).
     */
    public static void clearWebViewData(Context context) {
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
    }

    /**
     * Downloads url into the public Downloads directory, named as a download with that content disposition would be.
     */
    public static void downloadFile(Context context, String url, String title, String contentDisposition) {
        String fileName = URLUtil.guessFileName(url, contentDisposition, null);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDescription(title);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
