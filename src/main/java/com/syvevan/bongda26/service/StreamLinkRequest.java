/*
 * Resolves a playable stream URL for a channel key and delivers it to the ResponseListener as a
 * Map whose "result" entry holds the URL. For keys starting with "live", a cookie-and-regex
 * description is fetched first; StreamUrlTask then downloads a page in the background with those
 * cookies and extracts the URL with the regex. Other keys ask the backend directly and read the
 * "link" field. streamMode tells handleResponse which path a reply belongs to, channelKey is kept
 * for the retry and the task, and retryState allows one re-send to an alternate host.
 */
package com.syvevan.bongda26.service;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvevan.bongda26.R;
import com.syvevan.bongda26.model.CookieBongdaf;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StreamLinkRequest implements Response.ErrorListener, Response.Listener {
    private Context context;
    private RequestQueue requestQueue;
    private Type linkType;
    private Type cookieType = new TypeToken<CookieBongdaf>() {}.getType();
    private ResponseListener listener;
    private int retryState;
    private int timeoutMs = 5000;
    private DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(timeoutMs, 1, 1f);
    /**
     * loadStream sets this to modeCookie or modeStream, and handleResponse reads it to route the
     * reply.
     */
    public int streamMode;
    private final int modeStream = 100;
    private final int modeCookie = 101;
    private final int modeOther = 102;
    /**
     * The key last passed to loadStream. The retry resends it, and for live keys the part after
     * the first underscore is appended to the page URL.
     */
    private String channelKey;
    /**
     * Holds the latest cookie-path task, replaced on each cookie reply.
     */
    StreamUrlTask streamTask;

    public StreamLinkRequest(Context context) {
        // A raw Map type makes Gson build a map of the JSON fields, so parseLink can read "link"
        // without a model class.
        linkType = new TypeToken<Map>() {}.getType();
        this.context = context;
        requestQueue = Volley.newRequestQueue(context);

        retryState = 0;
    }

    /**
     * A missing "link" field or an empty body makes get or toString throw, which the catch reports
     * as a server error. An empty link is reported the same way.
     */
    private void parseLink(String response) {
        String link;
        Map parsedObject = new HashMap();
        try {
            link = ((Map) new Gson().fromJson(response, linkType)).get("link").toString();
            if (listener != null) {
                if (!link.equals("")) {
                    parsedObject.put("result", link);
                    listener.onResult(parsedObject);
                } else {
                    String message = context.getResources().getString(R.string.requsest_server_error);
                    listener.onError(message);
                }
            }
        }  catch (Exception e) {
            e.printStackTrace();
            if(listener != null) {
                String message = context.getResources().getString(R.string.requsest_server_error);
                listener.onError(message);
            }
        }
    }

    // Drops the listener and stops the request queue.
    public void cancel() {
        listener = null;
        requestQueue.stop();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // With no listener the error is dropped and no retry is made.
        if(listener != null) {
            if(retryState == 1) {
                retryState = 0;
                requestQueue.stop();
                if (error instanceof NoConnectionError) {
                    listener.onError(context.getResources().getString(R.string.request_no_internet));
                } else {
                    listener.onError(context.getResources().getString(R.string.requsest_server_error));
                }
            } else {
                // First failure: the flag is set and the same channel is resent, and loadStream
                // then picks the alternate host for either path.
                retryState = 1;
                loadStream(channelKey);
            }
        }
    }

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Object response) {
        // Success resets the flag, so the next loadStream goes to the primary host.
        retryState = 0;
        requestQueue.stop();
        // Every request queued by loadStream is a StringRequest, so the reply is a String and the
        // cast holds.
        handleResponse((String) response);
    }

    public void loadStream(String channel) {

        this.channelKey = channel;
        requestQueue.start();

        // Live keys take the cookie path. That request does not carry the channel, which stays in
        // channelKey for StreamUrlTask.
        if(channel.startsWith("live")) {
            streamMode = modeCookie;
            String url = "";
            if(retryState == 0) {
                url = "http://backend.example:8080/d808_s/channels/cookie-bongdaf";
            } else {
                url = "http://203.0.113.10:8080/d808_s/channels/cookie-bongdaf";
            }
            StringRequest stringRequest = new StringRequest(url, this, this);
            stringRequest.setRetryPolicy(retryPolicy);
            requestQueue.add(stringRequest);
        } else {
            streamMode = modeStream;
            String url = "";
            if(retryState == 0) {
                url = "http://backend.example:8080/d808_s/channels/stream-by-id?channelId=%1$s";
            } else {
                url = "http://203.0.113.10:8080/d808_s/channels/stream-by-id?channelId=%1$s";
            }

            // The channel replaces %1$s without URL encoding.
            url = String.format(url, channel);
            StringRequest stringRequest = new StringRequest(url, this, this);
            stringRequest.setRetryPolicy(retryPolicy);
            requestQueue.add(stringRequest);
        }
    }

    public void handleResponse(String response) {
        if(streamMode == modeCookie) {
            // A new task is built for each reply, because an AsyncTask instance can be executed
            // only once.
            streamTask = new StreamUrlTask();
            streamTask.execute(response);
        } else if (streamMode == modeStream) {
            parseLink(response);
        }
    }

    public class StreamUrlTask extends AsyncTask<String, Void, String> {
        /**
         * Runs on the main thread through onPostExecute. A null result from resolveUrl becomes a
         * server error message, and the listener is checked again because cancel may have cleared
         * it while the task ran.
         */
        protected void deliverResult(String result) {
            if(result != null) {
                Map parsedObject = new HashMap();

                parsedObject.put("result", result);

                if (listener != null ) {
                    Log.e("URL", result);
                    listener.onResult(parsedObject);
                }
            } else {
                if(listener != null) {
                    String message = context.getResources().getString(R.string.requsest_server_error);
                    listener.onError(message);
                }
            }

            super.onPostExecute(result);
        }

        /**
         * Runs off the main thread. It parses params[0] as CookieBongdaf, fetches the page with
         * its cookies and returns group 1 of the first regex match. If the match does not contain
         * "http", the host is prefixed; any failure returns null.
         */
        protected String resolveUrl(String... params) {
            BufferedReader buffReader = null;
            InputStreamReader inputReader = null;
            InputStream stream = null;
            try {
                CookieBongdaf result = new Gson().fromJson(params[0], cookieType);
                if (result != null) {

                    // The key must contain an underscore. For example, "live_42" gives group[1] =
                    // "42", which is appended to the base URL; a key without one throws here and
                    // ends in null.
                    String[] group = channelKey.split("_");
                    String finalUrl = result.getUrl() + group[1];

                    String regex = result.getRegex();
                    String cookieVal = "";
                    // Cookies are joined as name=value pairs, each followed by "; ", so a=1 and
                    // b=2 give "a=1; b=2; ".
                    for (int i = 0; i < result.getCookies().size(); i++) {
                        cookieVal += result.getCookies().get(i).getName() + "=" + result.getCookies().get(i).getValue() + "; ";
                    }

                    URL url = new URL(finalUrl);
                    HttpURLConnection connection =
                            (HttpURLConnection) url.openConnection();
                    // Only connecting is limited, to 2000 ms; reads have no timeout set here.
                    connection.setConnectTimeout(2000);
                    connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/59.0.3071.115 Safari/537.36");
                    connection.setRequestProperty("Cookie", cookieVal);

                    stream = connection.getInputStream();

                    inputReader = new InputStreamReader(stream, "UTF-8");
                    buffReader = new BufferedReader(inputReader);

                    // Lines are appended without separators, so the regex sees the whole page as
                    // one line.
                    StringBuffer strBuff = new StringBuffer();
                    String line = "";

                    while ((line = buffReader.readLine()) != null) {
                        strBuff.append(line);
                    }

                    stream.close();
                    inputReader.close();
                    buffReader.close();

                    String data = strBuff.toString();

                    // The regex comes from the backend reply and needs at least one capture group,
                    // since group(1) is read; without one, group(1) throws and the result is null.
                    Pattern pattern = Pattern.compile(regex);
                    Matcher matcher = pattern.matcher(data);
                    if (matcher.find()) {
                        String streamUrl = matcher.group(1);
                        // A match that lacks "http" anywhere is treated as relative, so
                        // "/s/x.m3u8" becomes getHost() + "/s/x.m3u8".
                        if(!streamUrl.contains("http")) {
                            streamUrl = result.getHost() + streamUrl;
                        }
                        return streamUrl;
                    } else {
                        return null;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Reached after an exception or when Gson returns null for an empty body; closes
            // whatever was opened before returning null.
            try  {
                if(stream != null) {
                    stream.close();
                }

                if(inputReader != null) {
                    inputReader.close();
                }

                if(buffReader != null) {
                    buffReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected String doInBackground(String... params) {
            return resolveUrl(params);
        }

        @Override
        protected void onPostExecute(String result) {
            deliverResult(result);
        }
    }
}
