/*
 * Static helpers used across screens. The share and set-as paths both copy the bytes into the
 * app's cache through saveToCache and pass other apps a content URI with read permission. The
 * download path fetches and writes on its own thread, while getJSONString blocks its caller. Only
 * isNetworkAvailable needs an instance, and it forwards the held activity to isConnect.
 */
package com.seldano.pubgwalls.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.seldano.pubgwalls.R;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class Tools {

    private final Activity activity;

    public Tools(Activity activity) {
        this.activity = activity;
    }

    public boolean isNetworkAvailable() {
        return isConnect(activity);
    }

    public static boolean isConnect(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network the result is null, which reads as not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void toastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static AdRequest getAdRequest(Activity activity) {
        return new AdRequest.Builder().build();
    }

    public static byte[] getBytesFromFile(File file) throws IOException {
        // The array is sized from the file length at call time. If the file shrinks before
        // reading, readFully throws EOFException, and a length above Integer.MAX_VALUE does not
        // fit the int cast.
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
        }
        return bytes;
    }

    /** The file name that an image address ends in, e.g. "abc.jpg" for ".../upload/abc.jpg". */
    public static String createName(String url) {
        // With no slash, lastIndexOf gives -1, so the whole string is returned; a trailing slash
        // gives an empty name.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    public static void shareImage(Activity activity, byte[] bytes, String name, String mimeType) throws IOException {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        // Writes under the given name, replacing any earlier cache file of that name.
        intent.putExtra(Intent.EXTRA_STREAM, saveToCache(activity, bytes, name));
        // Without this grant the receiving app cannot open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }

    /** Hands the image to another app (a launcher or gallery) to set it as the wallpaper. */
    public static void setWallpaperFromOtherApp(Activity activity, byte[] bytes, String name, String mimeType) throws IOException {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(saveToCache(activity, bytes, name), mimeType);
        intent.putExtra("mimeType", mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Set as"));
    }

    /** Writes the bytes to the app's cache and gives other apps a content URI for them. */
    private static Uri saveToCache(Activity activity, byte[] bytes, String name) throws IOException {
        File file = new File(activity.getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        // The authority must equal the provider declared for the app; getUriForFile throws
        // IllegalArgumentException when the cache folder is not among that provider's configured
        // paths.
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
    }

    /**
     * Saves the image to Pictures/<app name>/<fileSlug><extension> on a background thread, and
     * tells the media scanner.
     */
    public static void downloadImageLegacy(Activity activity, String fileSlug, String url, String extension) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), activity.getString(R.string.app_name));
        File file = new File(dir, fileSlug + extension);
        new Thread(() -> {
            dir.mkdirs();
            // Only spaces are encoded. Any failure is printed and the caller is never told, and a
            // partly written file can stay behind.
            try (InputStream in = new URL(url.replace(" ", "%20")).openStream(); OutputStream out = new FileOutputStream(file)) {
                copy(in, out);
                // The scan starts only after the whole copy succeeds, so a failed download is not
                // scanned.
                MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }

    /** Blocking GET: the response body, or null when the request fails. */
    public static String getJSONString(String url) {
        // Runs on the calling thread. If that is the main thread, Android throws
        // NetworkOnMainThreadException, which is not an IOException and so is not caught here.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            // Decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // read may return fewer bytes than the buffer holds, so only n are written; -1 marks the
        // end of the stream.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }
}
