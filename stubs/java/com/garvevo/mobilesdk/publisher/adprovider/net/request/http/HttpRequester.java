/*
 * Stand-in for the GarveVo ad SDK's HttpRequester: downloads a url over HTTP into a folder, under
 * the url's file name.
 */
package com.garvevo.mobilesdk.publisher.adprovider.net.request.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequester {

    /**
     * Returns the path of the stored file; an unreachable host or an HTTP error status raises
     * HttpRequesterException.
     */
    public String downloadFile(String url, String folder) throws HttpRequesterException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            int status = connection.getResponseCode();
            if (status >= 400) {
                throw new HttpRequesterException("HTTP " + status + " for " + url);
            }
            String path = new URL(url).getPath();
            File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            throw new HttpRequesterException("Cannot download " + url, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
