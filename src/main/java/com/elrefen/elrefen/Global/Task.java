package com.elrefen.elrefen.Global;

import android.os.AsyncTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs one OkHttp request off the main thread and hands the reply body to the listener on the
 * main thread: Complete with the body as getResult(), or Error when the request fails in
 * transport.
 */
public class Task extends AsyncTask<Request, Void, String> {

    public interface Callback {
        void Complete(Task task);

        void Error(String error);
    }

    private static final OkHttpClient client = new OkHttpClient();

    private Callback callback;
    private String result;
    private String error;

    public void setWebserviceListener(Callback callback) {
        this.callback = callback;
    }

    public String getResult() {
        return result;
    }

    @Override
    protected String doInBackground(Request... requests) {
        try (Response response = client.newCall(requests[0]).execute()) {
            return response.body().string();
        } catch (Exception e) {
            error = String.valueOf(e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(String body) {
        if (callback == null) {
            return;
        }
        if (error != null) {
            callback.Error(error);
        } else {
            result = body;
            callback.Complete(this);
        }
    }
}
