/*
 * Downloads, stores, reads, deletes and copies files in the app's files directory. The two
 * download methods check the url and hand over to download, which opens a connection with
 * timeouts, rejects non-200 HTTP answers, streams the body through copy and deletes a partial or
 * wrong-sized file. extractFile writes raw content and unpacks it when it starts with the gzip
 * magic bytes. Every stream copy goes through the private copy, which closes both streams whether
 * it succeeds or fails.
 */
package ch.tourdata.utils;

import android.content.Context;

import ch.tourdata.utils.zip.UnzipUtility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Files of the app under context.getFilesDir(). The methods that store a file return its name
 * relative to that directory, or "" when nothing was stored.
 */
public class FileHandling {

    /**
     * Chunk size for copy; the loop writes only the bytes actually read, so files need not be a
     * multiple of it.
     */
    private static final int BUFFER_SIZE = 4096;

    /**
     * Downloads url into filesDir/preName + the url's last path segment.
     */
    public static String downloadFile(String url, String preName, Context context) {
        if (url == null || url.trim().isEmpty()) {
            return "";
        }
        String path = url.trim();
        // The query string is cut only to find the name; the full url is still downloaded.
        // Example: preName "a_" and a url ending in /docs/plan.pdf?v=2 give the file a_plan.pdf.
        int query = path.indexOf('?');
        if (query > -1) {
            path = path.substring(0, query);
        }
        // With no '/' the whole path is the name, since lastIndexOf gives -1; a url ending in '/'
        // gives an empty segment, so with no preName download returns "" and nothing is fetched.
        String name = (preName == null ? "" : preName) + path.substring(path.lastIndexOf('/') + 1);
        // A size of -1 turns off the byte-count check.
        return download(url.trim(), name, context, -1);
    }

    /**
     * Downloads url into filesDir/fileName. A size above 0 must match the number of bytes read.
     */
    public static String downloadFromWebToFile(String url, String fileName, Context context, long size) {
        if (url == null || url.trim().isEmpty()) {
            return "";
        }
        return download(url.trim(), fileName, context, size);
    }

    private static String download(String url, String fileName, Context context, long size) {
        if (fileName == null || fileName.isEmpty()) {
            return "";
        }
        // An existing file of this name is overwritten, and on any failure it is deleted, so an
        // older copy is lost too.
        File file = new File(context.getFilesDir(), fileName);
        URLConnection connection = null;
        try {
            connection = new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            // Only HTTP connections get the status check; other schemes go straight to reading.
            // getResponseCode sends the request if it has not been sent yet.
            if (connection instanceof HttpURLConnection
                    && ((HttpURLConnection) connection).getResponseCode() != HttpURLConnection.HTTP_OK) {
                TdLog.logE("Download " + url + ": HTTP " + ((HttpURLConnection) connection).getResponseCode());
                return "";
            }
            // copy closes the file stream, so the size check below sees the complete file.
            long written = copy(connection.getInputStream(), new FileOutputStream(file));
            // Example: size 2048 with 2000 bytes read deletes the file and returns ""; a size of 0
            // or -1 accepts any length.
            if (size > 0 && written != size) {
                TdLog.logE("Download " + url + ": " + written + " of " + size + " bytes");
                file.delete();
                return "";
            }
            return fileName;
        } catch (Exception e) {
            TdLog.logE("Download " + url + " failed: " + e.getMessage());
            file.delete();
            return "";
        } finally {
            // Runs on every return path, including the early return for a bad status.
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }

    /**
     * Stores content (decoded from the web service) as filesDir/fileName. Gzip content is
     * unpacked with UnzipUtility.
     */
    public static String extractFile(byte[] content, String fileName, Context context) {
        if (content == null || content.length == 0 || fileName == null || fileName.isEmpty()) {
            return "";
        }
        File file = new File(context.getFilesDir(), fileName);
        try {
            // Gzip is recognised by its two leading magic bytes, not by the name; each byte is
            // masked with 0xff because Java bytes are signed.
            boolean gzip = content.length > 1 && (content[0] & 0xff) == 0x1f && (content[1] & 0xff) == 0x8b;
            File target = gzip ? new File(context.getFilesDir(), fileName + ".zip") : file;
            OutputStream out = new FileOutputStream(target);
            try {
                out.write(content);
            } finally {
                out.close();
            }
            if (gzip) {
                // Writes filesDir/fileName (".zip" dropped from the name).
                new UnzipUtility().unzipSingleFile(target.getPath(), context.getFilesDir().getPath());
                target.delete();
            }
            // Success depends only on filesDir/fileName existing afterwards, which for gzip
            // content depends on what the unzip wrote.
            return file.exists() ? fileName : "";
        } catch (Exception e) {
            TdLog.logE("extractFile " + fileName + " failed: " + e.getMessage());
            return "";
        }
    }

    /**
     * Deletes filesDir/fileName; an empty name deletes nothing.
     */
    public static boolean deleteFile(String fileName, Context context) {
        if (fileName == null || fileName.isEmpty() || context == null) {
            return false;
        }
        // Also false when the file did not exist.
        return new File(context.getFilesDir(), fileName).delete();
    }

    /**
     * The whole file as UTF-8 text, "" when it cannot be read.
     */
    public static String getStringFromFile(String filePath) {
        // filePath is a full path, unlike the names relative to the files directory that the other
        // methods take.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(new FileInputStream(filePath), out);
            return out.toString("UTF-8");
        } catch (Exception e) {
            TdLog.logE("getStringFromFile " + filePath + " failed: " + e.getMessage());
            return "";
        }
    }

    /**
     * Overwrites dst; its folder must already exist, which copyFile takes care of.
     */
    public static void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        OutputStream out;
        // If the output cannot be opened, the input already opened is closed before rethrowing;
        // after that the stream copy closes both.
        try {
            out = new FileOutputStream(dst);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        copy(in, out);
    }

    /**
     * Like copy, creating the destination's folder first.
     */
    public static void copyFile(File src, File dst) throws IOException {
        if (dst.getParentFile() != null) {
            dst.getParentFile().mkdirs();
        }
        copy(src, dst);
    }

    /**
     * Copies in to out and closes both; returns the number of bytes copied.
     */
    private static long copy(InputStream in, OutputStream out) throws IOException {
        // A long count keeps files larger than 2 GB from overflowing the total.
        long count = 0;
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                count += read;
            }
        } finally {
            in.close();
            out.close();
        }
        return count;
    }
}
