// Stand-in for the Parse server ("the network"): reads the JSON data file named by the system
// property stickered.data (default stubs/parse-data.json) on every request, and posts callbacks
// to the main thread. Format: {"StickerPack": [rows], "Sticker": [rows],
// "StickerPackMetadata": [rows], "config": {...}}; a row is a flat object; dates are ISO-8601
// strings such as "2026-12-01T10:00:00.000Z".
package com.parse;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

final class ParseServer {

    static final String DATA_PROPERTY = "stickered.data";
    static final String DEFAULT_DATA = "stubs/parse-data.json";

    private ParseServer() {
    }

    /** The whole data file; any failure to read or parse it is a failed connection. */
    static JSONObject load() throws com.parse.ParseException {
        String path = System.getProperty(DATA_PROPERTY, DEFAULT_DATA);
        try {
            InputStream in = new FileInputStream(path);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return new JSONObject(new String(out.toByteArray(), "UTF-8"));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new com.parse.ParseException(com.parse.ParseException.CONNECTION_FAILED,
                    "cannot read " + path + ": " + e, e);
        } catch (JSONException e) {
            throw new com.parse.ParseException(com.parse.ParseException.CONNECTION_FAILED,
                    "bad data in " + path + ": " + e.getMessage(), e);
        }
    }

    /** Parses an ISO-8601 UTC date ("2026-12-01T10:00:00.000Z", millis optional); else null. */
    static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'"};
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            format.setLenient(false);
            try {
                return format.parse(text);
            } catch (ParseException ignored) {
                // Try the next pattern.
            }
        }
        return null;
    }

    /** Runs the action on the main thread, always posted. */
    static void postToMain(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }
}
