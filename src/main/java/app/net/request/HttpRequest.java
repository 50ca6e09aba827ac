/*
 * Performs one blocking HTTP exchange over HttpURLConnection and collects the outcome into a
 * single HttpResponse object. A verb method sets the method and output flag, then readBody calls
 * fetchBytes, which builds the URL, opens and configures the connection through applyConfig,
 * writes the query as the body for POST and PUT, reads the whole reply, and records status code
 * and message. download follows the same path but streams into a file. Read progress goes to a
 * main-thread ProgressHandler when a listener is set. Failures are swallowed and show up as a null
 * body or a negative code.
 */
package app.net.request;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONObject;

public class HttpRequest {

    /**
     * Holds either the URL-encoded form parameters or the JSON text; fetchBytes writes it as the
     * body when doOutput is true, otherwise buildUrl appends it to the URL.
     */
    private String query = "";
    protected RequestConfig config = new RequestConfig();

    ProgressListener listener;
    /**
     * Shared by every call on this instance: each verb method returns this same object, so a
     * second call overwrites what the first one returned.
     */
    HttpResponse response = new HttpResponse();
    private HttpURLConnection connection;

    private String pathParam;
    private boolean pathMode = false;


    public interface ProgressListener {
        public void onProgress(int max, int progress);
    }

    /**
     * Bound to the main Looper, so onProgress always runs on the UI thread whatever thread reads
     * the stream.
     */
    private Handler handler = new ProgressHandler(this, Looper.getMainLooper());


    /*
     * Constructor
     * */
    public HttpRequest(String url) {
        initDefaults(url);
    }

    private void initDefaults(String url) {
        pathParam = "";
        config.url = url;
        config.headers = new ContentValues();

        config.connectTimeout = 30000;
        config.readTimeout = 30000;

        config.headers.put("Accept-Charset", "UTF-8");
        config.method = "GET";
        config.doInput = true;
    }


    private String encodeQuery(ContentValues values) {
        if (values == null)
            return "";

        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            builder.appendQueryParameter(entry.getKey().toString(), entry.getValue() == null ? "" : entry.getValue().toString());
        }
        // Null values become empty strings, so a key with a null value is sent as "key=".
        return builder.build().getEncodedQuery();
    }


    private String buildUrl(String url, String path) {
        // Outside path mode the query goes into the URL only for methods that send no body.
        if (pathMode ? path == null || path.trim().isEmpty() : query.isEmpty() || config.doOutput)
            return url;

        if (pathMode) {
            url = url + (url.charAt(url.length() - 1) == '/' ? "" : "/") + path;
        } else {
            // Example: url "/items" with query "page=2" becomes "/items?page=2"; url
            // "/items?sort=asc" becomes "/items?sort=asc&page=2".
            if (url.indexOf("?") == -1) {
                url += "?" + query;
            } else
                url += "&" + query;
        }
        return url;
    }

    private void setMethod(String method) {
        config.method = method;

        // Must run before applyConfig, because buildUrl and fetchBytes both read doOutput to
        // decide whether the query goes in the URL or the body; any other method name keeps the
        // previous flag.
        if (method.equals("POST") || method.equals("PUT"))
            config.doOutput = true;
        else if (method.equals("GET") || method.equals("DELETE"))
            config.doOutput = false;
    }

    public void setParams(ContentValues values) {
        query = values == null || values.size() == 0 ? "" : encodeQuery(values);
    }

    public void setJsonBody(JSONObject json) {
        // A null or empty JSON object clears any earlier query, and the Content-Type header is
        // added only when there is content.
        if (json == null || json.length() == 0) {
            this.query = "";
            return;
        }
        config.headers.put("Content-Type", "application/json");
        this.query = json.toString();
    }

    public HttpResponse get() {
        setMethod("GET");
        readBody();
        return response;
    }

    public HttpResponse delete() {
        setMethod("DELETE");
        readBody();
        return response;
    }

    public HttpResponse post() {
        setMethod("POST");
        readBody();
        return response;
    }

    public HttpResponse put() {
        setMethod("PUT");
        readBody();
        return response;
    }


    /**
     * Fields left null keep the connection's own defaults. Exceptions here are swallowed; when no
     * connection gets opened, the failure surfaces in fetchBytes as code -1.
     */
    private void applyConfig() {
        try {
            String url = buildUrl(config.url, pathParam);
            connection = (HttpURLConnection) new URL(url).openConnection();

            if (config.connectTimeout != null)
                connection.setConnectTimeout(config.connectTimeout);
            if (config.readTimeout != null)
                connection.setReadTimeout(config.readTimeout);
            if (config.method != null)
                connection.setRequestMethod(config.method);
            if (config.useCaches != null)
                connection.setUseCaches(config.useCaches);
            if (config.doInput != null)
                connection.setDoInput(config.doInput);
            if (config.doOutput != null)
                connection.setDoOutput(config.doOutput);
            if (config.headers != null) {
                for (String key : config.headers.keySet()) {
                    connection.setRequestProperty(key, config.headers.getAsString(key));
                }
            }
        } catch (Exception e) {
        }
    }


    private void readBody() {
        try {
            byte[] body = fetchBytes();
            response.body = body;
            response.content = null;
            // A failed or error-status read leaves body null, so content becomes null rather than
            // the empty default. The charset name comes from getContentEncoding, and the platform
            // default is used when that is absent.
            if (body != null) {
                String charsetName = connection.getContentEncoding();
                if (charsetName != null)
                    response.content = new String(response.body, charsetName);
                else
                    response.content = new String(response.body);
            }

        } catch (Exception e) {

        }
    }

    protected byte[] fetchBytes() {
        applyConfig();

        InputStream inputStream = null;
        DataOutputStream outputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;

        byte[] body = null;

        try {
            connection.connect();

            // The query is written as raw bytes in the platform default charset; for GET and
            // DELETE it was already placed in the URL instead.
            if (connection.getDoOutput()) {
                outputStream = new DataOutputStream(connection.getOutputStream());
                outputStream.write(query.getBytes());
                outputStream.flush();
            }

            byteArrayOutputStream = new ByteArrayOutputStream();
            inputStream = connection.getInputStream();
            // getContentLength returns -1 when the server sends no length, and ProgressHandler
            // passes that value on as the maximum.
            response.contentLength = connection.getContentLength();

            int readlen = 0, received = 0;

            byte[] buffer = new byte[1024];
            while ((readlen = inputStream.read(buffer)) != -1) {
                if (listener != null) {
                    received += readlen;
                    // what carries the running byte total, for example 1024 then 2048 after two
                    // full buffers.
                    handler.sendEmptyMessage(received);
                }

                byteArrayOutputStream.write(buffer, 0, readlen);
            }
            byteArrayOutputStream.flush();

            body = byteArrayOutputStream.toByteArray();

        } catch (Exception e) {

        } finally {
            try {
                if (outputStream != null)
                    outputStream.close();
                if (inputStream != null)
                    inputStream.close();
                if (byteArrayOutputStream != null)
                    byteArrayOutputStream.close();
            } catch (Exception e) {

            }
        }

        try {
            // Read after the body so a status is recorded even when getInputStream threw for an
            // error status. A TLS handshake failure gives -2; any other failure, including having
            // no connection, gives -1.
            response.code = connection.getResponseCode();
            response.message = connection.getResponseMessage();
        } catch (SSLHandshakeException e) {
            response.code = -2;
            response.message = "Connected fail";
        } catch (Exception e) {
            response.code = -1;
            response.message = "Connected fail";
        }

        if (connection != null)
            connection.disconnect();
        return body;
    }


    /**
     * Streams a GET reply into toDir/fileName and creates missing parent folders. content is set
     * to the file's absolute path instead of text, and the body field is left untouched.
     */
    public HttpResponse download(String toDir, String fileName) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;

        File file = null;
        try {
            String path = toDir + File.separator + fileName;
            file = new File(path);
            response.content = file.getAbsolutePath();
            setMethod("GET");
            applyConfig();

            connection.connect();

            inputStream = connection.getInputStream();

            if (file.exists()) {
                if (file.isFile())
                    file.delete();
            } else {
                String parentDir = file.getParent();
                File dirObj = new File(parentDir);
                if (!dirObj.exists() || !dirObj.isDirectory())
                    dirObj.mkdirs();
            }
            outputStream = new FileOutputStream(file);

            int readlen = 0, downLoaded = 0;

            response.contentLength = connection.getContentLength();

            byte[] buffer = new byte[1024];
            while ((readlen = inputStream.read(buffer)) != -1) {
                if (listener != null) {
                    downLoaded += readlen;
                    handler.sendEmptyMessage(downLoaded);
                }

                outputStream.write(buffer, 0, readlen);
                outputStream.flush();
            }

        } catch (Exception e) {
            // Removes the partial file so a failed download leaves nothing behind. A file that was
            // never opened for writing is the old one, and stays.
            if (outputStream != null && file.exists())
                file.delete();
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (outputStream != null)
                    outputStream.close();
            } catch (Exception e) {
            }
        }

        try {
            // Unlike fetchBytes there is no separate handshake case here, so a TLS failure also
            // reports -1.
            response.code = connection.getResponseCode();
            response.message = connection.getResponseMessage();
        } catch (Exception e) {
            response.code = -1;
            response.message = "Connected fail";
        }

        if (connection != null)
            connection.disconnect();

        return response;
    }

    /**
     * A null field means applyConfig leaves that connection setting at its default; initDefaults
     * fills url, both timeouts in milliseconds, headers, method and doInput.
     */
    class RequestConfig {
        public String url = null;
        public Integer connectTimeout = null;
        public Integer readTimeout = null;
        public ContentValues headers = null;
        public Boolean useCaches = null;
        public Boolean doInput = null;
        public Boolean doOutput = null;
        public String method = null;
    }
}
