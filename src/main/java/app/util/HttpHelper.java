/*
 * Runs blocking HTTP requests through HttpURLConnection and turns each result into a plain value.
 * The GET and POST helpers return the response body as one string, or a fixed JSON error text when
 * the status is not 200 or anything throws. The download helper streams a response into a file
 * under external storage and returns its path. POST bodies are built by buildQuery as URL-encoded
 * form text. Each public method wraps its whole exchange in one try block, so callers get the
 * fallback value instead of an exception.
 */
package app.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpHelper {

    /**
     * Returns the body of a 200 response, or the fixed error JSON for any other status or any
     * exception, a malformed URL included.
     */
    public static String httpGet(String urlStr) {

        try {
            URL url = new URL(urlStr);
            HttpURLConnection conn =
                    (HttpURLConnection) url.openConnection();

            // Both timeouts are 15000 ms, so a stalled connect or read ends in the catch block
            // with the error JSON instead of hanging.
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);

            int responseCode=conn.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {

                BufferedReader in=new BufferedReader(
                        new InputStreamReader(
                                conn.getInputStream()));

                StringBuffer sb = new StringBuffer("");
                String line="";

                // readLine strips line terminators, so a multi-line body comes back joined with no
                // separators; the reader decodes with the platform default charset.
                while((line = in.readLine()) != null) {

                    sb.append(line);
                }
                in.close();

                return sb.toString();

            } else {
                // Callers can only tell failure from this err field; the HTTP status itself is not
                // passed on.
                return new String("{\"err\":" + String.valueOf(999) + ",\"msg\":\"Failed\"}");
            }

        } catch(Exception e){
            e.printStackTrace();
            return new String("{\"err\":" + String.valueOf(999) + ",\"msg\":\"Failed\"}");
        }

    }

    /**
     * Same flow as httpGet, except the request body is written and closed before getResponseCode,
     * since the body has to be sent before a status can arrive.
     */
    public static String httpPost(String urlStr, HashMap<String, String> params) {

        try {
            URL url = new URL(urlStr);
            HttpURLConnection conn =
                    (HttpURLConnection) url.openConnection();

            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);

            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            // A null map sends an empty body; otherwise the map goes out as form-encoded text.
            if (params != null) {
                writer.write(buildQuery(params));
            }
            writer.flush();
            writer.close();
            os.close();

            int responseCode=conn.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {

                BufferedReader in=new BufferedReader(
                        new InputStreamReader(
                                conn.getInputStream()));

                StringBuffer sb = new StringBuffer("");
                String line="";

                while((line = in.readLine()) != null) {

                    sb.append(line);
                }
                in.close();

                return sb.toString();

            } else {
                return new String("{\"err\":" + String.valueOf(999) + ",\"msg\":\"Failed\"}");
            }

        } catch(Exception e){
            e.printStackTrace();
            return new String("{\"err\":" + String.valueOf(999) + ",\"msg\":\"Failed\"}");
        }

    }

    /**
     * Returns the absolute path of the written file, or an empty string for an empty URL or when
     * any step throws.
     */
    public static String downloadFile(String urlStr, String path, String filename) {

        if ( urlStr.isEmpty() )
            return "";

        String filepath = "";

        try {

            URL url = new URL(urlStr);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setRequestMethod("GET");
            urlConnection.connect();

            // root of the external storage
            File sdcard = Environment.getExternalStorageDirectory();

            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e("downloadFile", "Server returned HTTP " + urlConnection.getResponseCode()
                        + " " + urlConnection.getResponseMessage());
            }

            // mkdir creates a single level, so the root folder is made before the per-path folder
            // inside it.
            File dirRoot= new File(sdcard.getAbsolutePath() + "/LOVEbox_Secret");

            if (dirRoot.exists() == false) {
                dirRoot.mkdir();
            }

            File dirApp= new File(sdcard.getAbsolutePath() + "/LOVEbox_Secret/" + path);

            if (dirApp.exists() == false) {
                dirApp.mkdir();
            }

            File outputFile = new File(dirApp, filename);

            if(!outputFile.exists()){
                outputFile.createNewFile();
            }

            // FileOutputStream truncates an existing file, so a repeat download with the same name
            // replaces the old contents.
            FileOutputStream fos = new FileOutputStream(outputFile);

            InputStream is = urlConnection.getInputStream();

            byte[] buffer = new byte[1024];

            // number of bytes read in each chunk
            int len1 = 0;

            // Copies in 1024-byte chunks; read returns -1 at end of stream, and len1 limits each
            // write so a short final chunk writes only the bytes it read.
            while ((len1 = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len1);
            }

            //close the output stream when complete //
            fos.close();
            is.close();

            filepath = outputFile.getAbsolutePath();

        } catch (final Exception e) {
            e.printStackTrace();
        }

        // Still empty if the try block threw before the path was assigned.
        return filepath;

    }

    /**
     * Joins entries as key=value pairs separated by &, each side encoded by URLEncoder in UTF-8;
     * for example a=1 and b=x y give a=1&b=x+y, in HashMap iteration order, which is unspecified.
     * An empty map yields an empty string.
     */
    private static String buildQuery(HashMap<String, String> params) throws UnsupportedEncodingException{
        StringBuilder result = new StringBuilder();
        boolean first = true;

        Iterator<Map.Entry<String,String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext() ){
            Map.Entry<String,String> kv = iterator.next();
            // The first flag puts & only between pairs, never before the first one.
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(kv.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(kv.getValue(), "UTF-8"));

        }

        return result.toString();
    }
}
