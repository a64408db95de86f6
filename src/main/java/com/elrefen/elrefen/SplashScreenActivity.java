/*
 * Decides at launch whether to open the main screen or the login screen. A saved token in
 * "myPrefs" is checked against the server, and a confirmed user has the stored fields refreshed;
 * in every other outcome the login screen follows. Each branch ends in displaySplashScreen, which
 * waits SPLASH_DISPLAY_LENGTH before navigating and closing the splash.
 */
package com.elrefen.elrefen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.widget.Toast;

import com.elrefen.elrefen.Global.Constants;
import com.elrefen.elrefen.Global.Function;
import com.elrefen.elrefen.Global.Task;

import okhttp3.Request;

import org.json.JSONObject;

public class SplashScreenActivity extends AppCompatActivity {

    /**
     * Set by checkUser and read by doCheckLogin to build the URL, so checkUser has to run first.
     */
    String token = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_splash_screen);
        checkUser();
    }

    public void checkUser() {
        SharedPreferences user = getSharedPreferences("myPrefs", MODE_PRIVATE);
        // A missing key gives null here, which sends the user to login without a network call.
        token = user.getString("tokenKey", null);

        if (token != null) {
            doCheckLogin();
        } else {
            displaySplashScreen(false);
        }
    }

    public void doCheckLogin() {
        if (Function.isConnected(SplashScreenActivity.this)) {
            try {
                // The token goes into the query string as GET_CHECK_USER + TOKEN + token; for
                // example, a token "abc" is appended straight after the TOKEN text.
                Request request = new Request.Builder()
                        .url(Constants.GET_CHECK_USER + Constants.TOKEN + token)
                        .build();

                Task task = new Task();
                task.setWebserviceListener(new Task.Callback() {
                    @Override
                    public void Complete(Task result) {
                        // A null result leads to no navigation at all, so the splash stays on
                        // screen.
                        if (result.getResult() != null) {
                            try {
                                JSONObject json = new JSONObject(result.getResult());
                                Boolean status = json.getBoolean("status");

                                if (status) {
                                    JSONObject js = json.getJSONObject("result");

                                    JSONObject user = js.getJSONObject("user");
                                    // tokenKey is not written, so the token read at start stays in
                                    // place and the server's fields update around it.
                                    SharedPreferences myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE); //0 = private
                                    SharedPreferences.Editor editor = myPrefs.edit();
                                    editor.putString( "timeKey", js.getString("time"));
                                    editor.putString( "typeKey", js.getString("type"));
                                    editor.putString( "expiredKey", js.getString("expired"));
                                    editor.putString( "userIdKey", user.getString("ID"));
                                    editor.putString( "usernameKey", user.getString("Username"));
                                    editor.putString( "levelKey", user.getString("Level"));
                                    editor.putString( "telKey", user.getString("Telephone"));
                                    editor.apply();

                                    // Reached only after every field is read and written; a
                                    // missing key throws first and falls to the login branch.
                                    displaySplashScreen(true);
                                } else {
                                    displaySplashScreen(false);
                                }
                            } catch (Exception ex) {
                                displaySplashScreen(false);
                                Log.e("error", ex.getMessage());
                            }
                        }
                    }

                    @Override
                    public void Error(String text) {
                        // Any transport error is treated like an invalid token and ends on the
                        // login screen.
                        displaySplashScreen(false);
                        Log.e("error", text);
                    }
                });

                task.execute(request);
            } catch (Exception ex) {
                displaySplashScreen(false);
                Log.e("error:", ex.getMessage());
            }
        } else {
            // Offline with a saved token, only a toast is shown and displaySplashScreen is never
            // called, so the splash does not move on.
            Toast.makeText(SplashScreenActivity.this, "กรุณาตรวจสอบอินเตอร์เน็ต", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * new Handler() binds to the looper of the calling thread. Each call leads to one navigation
     * after SPLASH_DISPLAY_LENGTH ms, and finish() keeps the splash out of the back stack.
     */
    public void displaySplashScreen(final Boolean isUser) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // true comes only from a confirmed check; every failure path passes false.
                if (isUser) {
                    Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(SplashScreenActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, Constants.SPLASH_DISPLAY_LENGTH);
    }

}
