/*
 * getBody writes the multipart body from the request's VolleyParams in a fixed order: single
 * values, then each array value as its own part under the same key, then files. Each part starts
 * with the boundary line, and the body ends with the closing delimiter. getBodyContentType
 * announces the same mBoundary, so both must keep using it. Header and text bytes use
 * getParamsEncoding, while file bytes are copied as they are.
 */
package de.zenvevan.services.webservice.volley;

import com.android.volley.AuthFailureError;

import de.zenvevan.services.callbacks.RestCallback;
import de.zenvevan.services.webservice.response.BaseRestResponse;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * GsonVolleyRequest whose body is multipart/form-data: one part per parameter value and one part
 * per file (e.g. user[image]). The answer is parsed the same way.
 */
public class MultipartVolleyRequest<T> extends GsonVolleyRequest<T> {

    /**
     * Multipart lines must end in CRLF, not a bare newline.
     */
    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";

    /**
     * Built from the clock at construction; the receiver splits the body at this string, so it
     * must not occur inside any part's content.
     */
    private final String mBoundary = "VolleyMultipartBoundary" + System.currentTimeMillis();

    public MultipartVolleyRequest(int method, String url, VolleyParams params, Class<T> responseClass,
                                  RestCallback<BaseRestResponse> restCallback,
                                  RequestProcessor<BaseRestResponse> requestProcessor) {
        super(method, url, params, responseClass, restCallback, requestProcessor);
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    /**
     * A file that can't be read fails the request (Volley reports it as an error).
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            // Read from mParams, so the values are the same ones the request's parameters hold.
            for (Map.Entry<String, String> param : mParams.entrySet()) {
                writeTextPart(outputStream, param.getKey(), param.getValue());
            }
            for (Map.Entry<String, ArrayList<String>> param : mParams.entrySetArray()) {
                for (String value : param.getValue()) {
                    writeTextPart(outputStream, param.getKey(), value);
                }
            }
            for (Map.Entry<String, VolleyParams.FileParam> param : mParams.entrySetFile()) {
                writeFilePart(outputStream, param.getKey(), param.getValue());
            }
            // The closing delimiter is the boundary with two hyphens on each side; without it the
            // receiver does not treat the last part as complete.
            write(outputStream, TWO_HYPHENS + mBoundary + TWO_HYPHENS + LINE_END);
        } catch (IOException e) {
            // getBody may only throw AuthFailureError, so the checked IOException is rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
        return outputStream.toByteArray();
    }

    private void writeTextPart(ByteArrayOutputStream outputStream, String name, String value) throws IOException {
        write(outputStream, TWO_HYPHENS + mBoundary + LINE_END);
        write(outputStream, "Content-Disposition: form-data; name=\"" + name + "\"" + LINE_END);
        // The empty line separates the part's headers from its content.
        write(outputStream, LINE_END);
        // This CRLF belongs to the delimiter of the next part, not to the value.
        write(outputStream, value + LINE_END);
    }

    private void writeFilePart(ByteArrayOutputStream outputStream, String name, VolleyParams.FileParam fileParam) throws IOException {
        write(outputStream, TWO_HYPHENS + mBoundary + LINE_END);
        // The filename comes from the File's own name, not from the key.
        write(outputStream, "Content-Disposition: form-data; name=\"" + name + "\"; filename=\""
                + fileParam.getFile().getName() + "\"" + LINE_END);
        write(outputStream, "Content-Type: " + fileParam.getMimeType() + LINE_END);
        write(outputStream, LINE_END);

        // The file is read only now, when the body is built, not when putFile adds it.
        InputStream inputStream = new FileInputStream(fileParam.getFile());
        try {
            byte[] buffer = new byte[4096];
            int read;
            // Copies in 4096-byte chunks; read returns -1 at end of file, and a short last chunk
            // is written only up to the bytes read.
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        } finally {
            // Closed in finally, so a failed read does not leave the file open.
            inputStream.close();
        }
        // Ends the file content before the next delimiter.
        write(outputStream, LINE_END);
    }

    private void write(ByteArrayOutputStream outputStream, String text) throws IOException {
        // An unsupported encoding throws UnsupportedEncodingException, which is an IOException, so
        // getBody turns it into a RuntimeException.
        outputStream.write(text.getBytes(getParamsEncoding()));
    }
}
