/*
 * Main screen that shows one of five content fragments in the R.id.fragment container and switches
 * between them from a row of tab buttons. init reads the login token that LoginActivity saved into
 * a static field and records the screen size class. It then shows the TV fragment and wires one
 * click handler per tab. Each handler swaps the fragment and repaints every tab, so the selected
 * tab uses its coloured icon and colorPrimaryDark text while the others use white icons and white
 * text. The user button opens RegisterActivity.
 */
package com.elrefen.elrefen;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrefen.elrefen.Fragment.FootballFragment;
import com.elrefen.elrefen.Fragment.HilightFragment;
import com.elrefen.elrefen.Fragment.NewsFragment;
import com.elrefen.elrefen.Fragment.RerunFragment;
import com.elrefen.elrefen.Fragment.TvOnlineFragment;

public class MainActivity extends AppCompatActivity {

    final int a_select = 128;
    final int r_select = 179;
    final int g_select = 162;
    final int b_select = 118;

    final int alpha = 255;
    final int red = 255;
    final int green = 255;
    final int blue = 255;

    LinearLayout btn_user, btn_tv, btn_football, btn_hilight, btn_rerun, btn_news;
    ImageView img_tv, img_football, img_hilight, img_rerun, img_news;
    TextView txt_tv, txt_football, txt_hilight, txt_rerun, txt_news;
    /**
     * Static so other classes can read it as MainActivity.token. It is null when no login has been
     * stored in "myPrefs".
     */
    public static String token;

    /**
     * Holds one of the Configuration.SCREENLAYOUT_SIZE_* values computed in init.
     */
    public static int screenSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        btn_user = findViewById(R.id.btn_user);
        btn_tv = findViewById(R.id.btn_tv);
        btn_football = findViewById(R.id.btn_football);
        btn_hilight = findViewById(R.id.btn_hilight);
        btn_rerun = findViewById(R.id.btn_rerun);
        btn_news = findViewById(R.id.btn_news);

        img_tv = findViewById(R.id.img_tv);
        img_football = findViewById(R.id.img_football);
        img_hilight = findViewById(R.id.img_hilight);
        img_rerun = findViewById(R.id.img_rerun);
        img_news = findViewById(R.id.img_news);

        txt_tv = findViewById(R.id.txt_tv);
        txt_football = findViewById(R.id.txt_football);
        txt_hilight = findViewById(R.id.txt_hilight);
        txt_rerun = findViewById(R.id.txt_rerun);
        txt_news = findViewById(R.id.txt_news);

        // Runs after all views are looked up, because init paints and wires them.
        init();
    }

    public void init() {
        SharedPreferences prefs = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        // A null default means "tokenKey" was never written, which happens when the login success
        // path has not run.
        token = prefs.getString("tokenKey", null);

        // screenLayout packs several flags. Masking keeps only the size bits, so for example a
        // normal phone yields SCREENLAYOUT_SIZE_NORMAL (2) and a large screen yields
        // SCREENLAYOUT_SIZE_LARGE (3).
        screenSize = (this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);

        // There is only a default branch, so every screen size gets the same layout and handlers.
        switch (screenSize) {

            default:

                // This transaction is committed once for the first fragment. The click handlers
                // below each begin a fresh transaction, because a committed transaction cannot be
                // committed again.
                final FragmentTransaction transaction = getFragmentManager().beginTransaction();
                // Each fragment is created once per init and the handlers capture these same
                // instances, so switching back to a tab replaces the container with the same
                // object instead of a new one.
                final FootballFragment footballFragment = new FootballFragment();
                final HilightFragment hilightFragment = new HilightFragment();
                final RerunFragment rerunFragment = new RerunFragment();
                final TvOnlineFragment tvOnlineFragment = new TvOnlineFragment();
                final NewsFragment newsFragment = new NewsFragment();

                // The opening state matches what a tap on btn_tv produces: TV is selected and the
                // other four tabs are white.
                transaction.replace(R.id.fragment, tvOnlineFragment).commit();
                img_tv.setBackgroundResource(R.drawable.ic_live_tv);
                txt_tv.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                img_football.setBackgroundResource(R.drawable.ic_football_white);
                txt_football.setTextColor(getResources().getColor(R.color.white));
                img_hilight.setBackgroundResource(R.drawable.ic_hilight_white);
                txt_hilight.setTextColor(getResources().getColor(R.color.white));
                img_rerun.setBackgroundResource(R.drawable.ic_rerun_white);
                txt_rerun.setTextColor(getResources().getColor(R.color.white));
                img_news.setBackgroundResource(R.drawable.ic_news_white);
                txt_news.setTextColor(getResources().getColor(R.color.white));

                // Every tab handler sets all five icons and labels, not just the ones that
                // changed. A new tab therefore needs a line added to each handler, or an old
                // highlight will stay on after switching.
                btn_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getFragmentManager().beginTransaction().replace(R.id.fragment, tvOnlineFragment).commit();
                        img_tv.setBackgroundResource(R.drawable.ic_live_tv);
                        txt_tv.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                        img_football.setBackgroundResource(R.drawable.ic_football_white);
                        txt_football.setTextColor(getResources().getColor(R.color.white));
                        img_hilight.setBackgroundResource(R.drawable.ic_hilight_white);
                        txt_hilight.setTextColor(getResources().getColor(R.color.white));
                        img_rerun.setBackgroundResource(R.drawable.ic_rerun_white);
                        txt_rerun.setTextColor(getResources().getColor(R.color.white));
                        img_news.setBackgroundResource(R.drawable.ic_news_white);
                        txt_news.setTextColor(getResources().getColor(R.color.white));
                    }
                });

                // Selects football. Only this tab gets its coloured icon and colorPrimaryDark
                // text.
                btn_football.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getFragmentManager().beginTransaction().replace(R.id.fragment, footballFragment).commit();
                        img_tv.setBackgroundResource(R.drawable.ic_live_tv_white);
                        txt_tv.setTextColor(getResources().getColor(R.color.white));
                        img_football.setBackgroundResource(R.drawable.ic_football);
                        txt_football.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                        img_hilight.setBackgroundResource(R.drawable.ic_hilight_white);
                        txt_hilight.setTextColor(getResources().getColor(R.color.white));
                        img_rerun.setBackgroundResource(R.drawable.ic_rerun_white);
                        txt_rerun.setTextColor(getResources().getColor(R.color.white));
                        img_news.setBackgroundResource(R.drawable.ic_news_white);
                        txt_news.setTextColor(getResources().getColor(R.color.white));
                    }
                });

                // Selects highlights. Only this tab gets its coloured icon and colorPrimaryDark
                // text.
                btn_hilight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getFragmentManager().beginTransaction().replace(R.id.fragment, hilightFragment).commit();
                        img_tv.setBackgroundResource(R.drawable.ic_live_tv_white);
                        txt_tv.setTextColor(getResources().getColor(R.color.white));
                        img_football.setBackgroundResource(R.drawable.ic_football_white);
                        txt_football.setTextColor(getResources().getColor(R.color.white));
                        img_hilight.setBackgroundResource(R.drawable.ic_hilight);
                        txt_hilight.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                        img_rerun.setBackgroundResource(R.drawable.ic_rerun_white);
                        txt_rerun.setTextColor(getResources().getColor(R.color.white));
                        img_news.setBackgroundResource(R.drawable.ic_news_white);
                        txt_news.setTextColor(getResources().getColor(R.color.white));
                    }
                });

                // Selects reruns. Only this tab gets its coloured icon and colorPrimaryDark text.
                btn_rerun.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getFragmentManager().beginTransaction().replace(R.id.fragment, rerunFragment).commit();
                        img_tv.setBackgroundResource(R.drawable.ic_live_tv_white);
                        txt_tv.setTextColor(getResources().getColor(R.color.white));
                        img_football.setBackgroundResource(R.drawable.ic_football_white);
                        txt_football.setTextColor(getResources().getColor(R.color.white));
                        img_hilight.setBackgroundResource(R.drawable.ic_hilight_white);
                        txt_hilight.setTextColor(getResources().getColor(R.color.white));
                        img_rerun.setBackgroundResource(R.drawable.ic_rerun);
                        txt_rerun.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                        img_news.setBackgroundResource(R.drawable.ic_news_white);
                        txt_news.setTextColor(getResources().getColor(R.color.white));
                    }
                });

                // Selects news. Only this tab gets its coloured icon and colorPrimaryDark text.
                btn_news.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getFragmentManager().beginTransaction().replace(R.id.fragment, newsFragment).commit();
                        img_tv.setBackgroundResource(R.drawable.ic_live_tv_white);
                        txt_tv.setTextColor(getResources().getColor(R.color.white));
                        img_football.setBackgroundResource(R.drawable.ic_football_white);
                        txt_football.setTextColor(getResources().getColor(R.color.white));
                        img_hilight.setBackgroundResource(R.drawable.ic_hilight_white);
                        txt_hilight.setTextColor(getResources().getColor(R.color.white));
                        img_rerun.setBackgroundResource(R.drawable.ic_rerun_white);
                        txt_rerun.setTextColor(getResources().getColor(R.color.white));
                        img_news.setBackgroundResource(R.drawable.ic_news);
                        txt_news.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    }
                });

                // Opens the same RegisterActivity that the login screen's register link opens. It
                // does not change the selected tab or the fragment.
                btn_user.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i1 = new Intent(MainActivity.this, RegisterActivity.class);
                        startActivity(i1);
                    }
                });
        }
    }
    /**
     * Uses the default Back behaviour with no extra handling. Because LoginActivity finished
     * itself, Back does not return to the login screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
