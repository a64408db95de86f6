/*
 * Plays a video whose link is fetched at start from the url and id extras. onCreate sets up the
 * VideoView and its controls, then getLinkLive posts to the server; a successful reply yields a
 * link that setVdo loads. Playback begins once the player is prepared, and the ll_splash overlay
 * is hidden half a second later. Errors are shown as toasts and leave the overlay in place.
 */
package com.elrefen.elrefen;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.elrefen.elrefen.Global.Constants;
import com.elrefen.elrefen.Global.Function;
import com.elrefen.elrefen.Global.Task;

import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Plays a stream whose link is fetched from url + id.
 */
public class ViewVideoActivity extends AppCompatActivity {
    private String link = null;
    /**
     * Set to the activity in onCreate so the callbacks can show toasts without naming the outer
     * class.
     */
    private Context context = null;

    private VideoView vidView;
    private LinearLayout ll_splash;

    /**
     * Both come from the starting intent; url also selects how the reply is parsed in getLinkLive.
     */
    String url;
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_video);
        context = this;

        vidView = findViewById(R.id.myVideo);
        ll_splash = findViewById(R.id.ll_splash);
        // Anchored to the video view so the play and seek controls appear over it.
        MediaController vidControl = new MediaController(this);
        vidControl.setAnchorView(vidView);

        vidView.setMediaController(vidControl);

        url = getIntent().getStringExtra("url");
        id = getIntent().getStringExtra("id");

        // Called last so the views and controller exist before the reply can reach setVdo.
        getLinkLive(url,id);
    }

    /**
     * Listeners are set after the URI; the player prepares asynchronously and fires onPrepared
     * later on the UI thread.
     */
    private void setVdo(String link){
        Uri vidUri = Uri.parse(link);
        vidView.setVideoURI(vidUri);

        vidView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {

                // Returning false marks the error as not handled, so VideoView's own handling runs
                // and no toast is shown here.
                return false;
            }
        });

        vidView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                vidView.start();

                // The 500 ms delay keeps the overlay up briefly after start so it does not vanish
                // before the first frames draw.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_splash.setVisibility(View.GONE);
                    }
                }, 500);
            }
        });

    }

    public void getLinkLive(String url,String id){
        if(Function.isConnected(context)){
            try {
                // The POST body is empty JSON; all inputs travel in the URL.
                RequestBody mBody = RequestBody.create(Constants.JSON, "");

                // The URL is url + id + "?token=" + token, so with url "A/", id "5" and token "t"
                // it becomes "A/5?token=t"; the token is the static field on MainActivity.
                Request request = new Request.Builder()
                        .url(url+id+"?token="+MainActivity.token)
                        .post(mBody)
                        .build();

                Task task = new Task();
                task.setWebserviceListener(new Task.Callback() {
                    @Override
                    public void Complete(Task result) {
                        if (result.getResult() != null) {
                            try {
                                JSONObject json = new JSONObject(result.getResult());
                                Boolean status = json.getBoolean("status");

                                if (status) {
                                    JSONObject js = json.getJSONObject("result");
                                    // highlight and rerun media return a playlist instead of a single link
                                    if(Constants.POST_REQUEST_LINK_HILIGHT.equalsIgnoreCase(url) || Constants.POST_REQUEST_LINK_RERUN.equalsIgnoreCase(url)){
                                        link = js.getJSONArray("link").getJSONObject(0).getJSONArray("sources").getJSONObject(0).getString("file");
                                    }else{
                                        link = js.getString("link");
                                    }

                                    // Only a non-null link reaches setVdo; a missing key throws
                                    // into the catch before this point.
                                    if(link != null){
                                        setVdo(link);
                                    }

                                }  else {
                                    // A false status shows the server's "message" for longer than
                                    // the generic toasts.
                                    String text = json.getString("message");
                                    Toast.makeText(context,text,Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception ex) {
                                Toast.makeText(context, "เกิดข้อผิดพลาด", Toast.LENGTH_SHORT).show();
                                Log.e("error", ex.getMessage());
                            }
                        }
                    }

                    @Override
                    public void Error(String text) {
                        Toast.makeText(context, "เกิดข้อผิดพลาด", Toast.LENGTH_SHORT).show();
                    }
                });

                task.execute(request);
            } catch (Exception ex) {
                Toast.makeText(context, "เกิดข้อผิดพลาด", Toast.LENGTH_SHORT).show();
                Log.e("error:", ex.getMessage());
            }
        } else {
            Toast.makeText(context, "กรุณาตรวจสอบอินเตอร์เน็ต", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The activity is finished again after the default back handling so this screen does not
        // stay behind.
        finish();
    }
}
