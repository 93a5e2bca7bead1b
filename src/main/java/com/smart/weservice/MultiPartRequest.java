/*
 * Builds a multipart/form-data POST body by hand and parses the reply as a JSON object. Volley
 * calls getBodyContentType and getBody when it sends the request. It calls parseNetworkResponse on
 * the reply, and deliverResponse passes a successful parse to the listener. A reply that cannot be
 * parsed, or a body that cannot be built, ends in the error listener instead.
 */
package com.smart.weservice;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A multipart/form-data POST: the text fields, then each file field with the bytes of the file at
 * the given path. The answer is parsed as a JSONObject.
 */
public class MultiPartRequest extends Request<JSONObject> {

    /**
     * This marker separates the parts. Each part opens with "--" plus the marker, and the body
     * closes with "--" plus the marker plus "--".
     */
    private static final String BOUNDARY = "SmartMultipartBoundary";
    private static final String LINE_END = "\r\n";
    private final Map<String, String> params;
    private final Map<String, String> fileParams;
    private final Response.Listener<JSONObject> listener;

    /**
     * A single file: params.get(fileKey) is the path of the file sent under fileKey.
     */
    public MultiPartRequest(String url, Map<String, String> params, String fileKey,
                            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Splits a single map into text fields and one file field. For example, {name: Ann, photo:
        // /x/a.jpg} with fileKey "photo" gives text {name: Ann} and files {photo: /x/a.jpg}. Both
        // maps are new copies, so the caller's map is left unchanged.
        this(url, withoutKey(params, fileKey), singleFile(params, fileKey), listener, errorListener);
    }

    /**
     * @param fileParams field name to file path.
     */
    public MultiPartRequest(String url, Map<String, String> params, Map<String, String> fileParams,
                            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.params = params;
        this.fileParams = fileParams;
        this.listener = listener;
    }

    private static Map<String, String> withoutKey(Map<String, String> params, String key) {
        Map<String, String> rest = new HashMap<>(params);
        rest.remove(key);
        return rest;
    }

    private static Map<String, String> singleFile(Map<String, String> params, String key) {
        Map<String, String> files = new HashMap<>();
        files.put(key, params.get(key));
        return files;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // The whole body, file bytes included, is held in memory before it is returned.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            // All text parts come before all file parts. Within each group the order follows the
            // map's iteration order.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                write(body, "--" + BOUNDARY + LINE_END
                        + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END + LINE_END
                        + entry.getValue() + LINE_END);
            }
            for (Map.Entry<String, String> entry : fileParams.entrySet()) {
                File file = new File(entry.getValue());
                write(body, "--" + BOUNDARY + LINE_END
                        + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + file.getName() + "\"" + LINE_END
                        + "Content-Type: application/octet-stream" + LINE_END + LINE_END);
                // The file is copied in 8192-byte chunks, and the finally block closes the stream
                // even when a read fails.
                FileInputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        body.write(buffer, 0, read);
                    }
                } finally {
                    in.close();
                }
                // The CRLF after the file bytes ends the part, so the next delimiter starts on its
                // own line.
                write(body, LINE_END);
            }
            write(body, "--" + BOUNDARY + "--" + LINE_END);
        } catch (IOException e) {
            // A missing or unreadable file fails the whole request, with the IOException kept as
            // the cause.
            throw new AuthFailureError("The multipart body could not be built", e);
        }
        return body.toByteArray();
    }

    private static void write(ByteArrayOutputStream body, String text) throws UnsupportedEncodingException {
        // Headers and field values are encoded as UTF-8 bytes, so non-ASCII names are written at
        // their full byte length.
        byte[] bytes = text.getBytes("UTF-8");
        body.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the reply's Content-Type header through HttpHeaderParser.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            // A reply that is not a JSON object reaches the error listener as a ParseError.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
