/*
 * Wraps a raw server reply. The parsing constructor keeps the text and, when it is a JSON object
 * or an array whose first element is an object, copies its "msg" into the success message. The
 * other constructor records a message and error flag without parsing.
 */
package com.gartemex.net;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Response {
    public static final String KEY_MESSAGE = "message";
    protected String msg;
    protected String successmsg = "";
    boolean isError = false;
    String data;

    public Response(String data) throws Exception {
        this.data = data;
        try {
            // nextValue only detects the top-level type; the text is parsed again below as an
            // object or an array.
            Object value = new JSONTokener(data).nextValue();
            if (value instanceof  JSONObject) {
                JSONObject json = new JSONObject(data);
                if (json.has("msg"))
                    successmsg = json.getString("msg");
            }
            else if (value instanceof  JSONArray) {
                // Only the first element is read; an empty array throws and is caught below,
                // leaving successmsg empty.
                JSONObject json = new JSONArray(data).getJSONObject(0);
                if (json.has("msg"))
                    successmsg = json.getString("msg");
            }
        } catch (Exception e) {

            // Parse failures are only logged, so a malformed body still yields a Response with
            // isError false and an empty success message.
            e.printStackTrace();
        }
    }

    public Response(String msg, boolean isError) {
        this.msg = msg;
        this.isError = isError;
    }

    public boolean isError() {
        return isError;
    }

    public String getErrorMsg() {
        return msg;
    }

    public String getSuccessMessage() {
        return successmsg;
    }

    public String getData() {
        return data;
    }
}
