/*
 * Shows a pull-to-refresh list of football matches grouped by league, fetched from a web service
 * using the app's token. onViewCreated looks up the views and calls init with an empty list, which
 * starts a fetch. The request runs through Task, and its Complete callback flattens the nested
 * JSON into Football items. These are appended to the shared list, and setListView then wraps that
 * list in a new FootballAdapter. The sort button flips isSortByTime and rebuilds the adapter, and
 * a swipe clears the list and fetches again.
 */
package com.elrefen.elrefen.Fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrefen.elrefen.Adapter.FootballAdapter;
import com.elrefen.elrefen.Global.Constants;
import com.elrefen.elrefen.Global.Function;
import com.elrefen.elrefen.Global.Task;
import com.elrefen.elrefen.MainActivity;
import com.elrefen.elrefen.Model.Football;
import com.elrefen.elrefen.R;
import com.elrefen.elrefen.ViewVideoActivity;

import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class FootballFragment extends Fragment {

    ProgressDialog loading;
    private Context context;
    View view;
    ListView lv_football;
    /**
     * One list is shared by parsing, the adapter and the refresh listener. Parsing only appends to
     * it, so it has to be cleared before a new fetch or the rows would repeat.
     */
    ArrayList<Football> list;
    FootballAdapter footballAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    ImageButton btn_sort;
    /**
     * Starts false, so the first render groups matches by league with headers; it is handed to
     * every new adapter in setListView.
     */
    Boolean isSortByTime = false;
    TextView txt_sort;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_football,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The hosting activity is the context for the dialog, the toasts, the adapters and the
        // connectivity check.
        context = getActivity();
        this.view = view;

        loading = new ProgressDialog(context);
        lv_football = view.findViewById(R.id.lv_football);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        btn_sort = view.findViewById(R.id.btn_sort);
        txt_sort = view.findViewById(R.id.txt_sort);

        // Because the list is new and empty here, init always fetches from the network when the
        // view is created.
        list = new ArrayList<>();

        init();

    }

    public void init(){


        // Fetches when there is nothing to show; otherwise it redraws the existing items without
        // sending a request.
        if(list.size() == 0) {
            getFootball();
        } else {
            setListView(list);
        }

        btn_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the flag changes; the same items are redrawn, and the adapter hides or
                // shows the headers.
                isSortByTime = !isSortByTime;

                setListView(list);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cleared first because parsing appends to this same list, and shown empty at once so
                // the list view never holds more rows than the list.
                list.clear();
                setListView(list);
                getFootball();
            }
        });

    }

    public void getFootball(){

        // Without a connection no request is sent; the spinner and the dialog are stopped and a
        // toast is shown instead.
        if (Function.isConnected(context)) {

            try {

                // Builds a GET request that carries the token from MainActivity as a query
                // parameter.
                Request request = new Request.Builder()
                        .url(Constants.GET_SPORT + "?token="+MainActivity.token)
                        .build();

                Task task = new Task();
                task.setWebserviceListener(new Task.Callback() {
                    @Override
                    public void Complete(Task task) {

                        // Both progress indicators are stopped before parsing, so they end even
                        // when the response is empty or cannot be parsed.
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }

                        if(swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        // A null result leaves the list as it was and shows no message.
                        if(task.getResult() != null) {

                            try {

                                JSONObject object = new JSONObject(task.getResult());
                                // When status is false, nothing is added or redrawn.
                                if (object.getBoolean("status")) {

                                    JSONArray object_result = object.getJSONArray("result");
                                    // The response has three levels: result holds items, each
                                    // item's list holds leagues, and each league's list holds
                                    // matches.
                                    for (int i = 0; i < object_result.length(); i++) {

                                        JSONObject object_item = object_result.getJSONObject(i);
                                        JSONArray object_list = null;
                                        try {
                                            // getJSONArray throws when the key is missing. The
                                            // catch below then stops the indicators, shows a toast
                                            // and returns before setListView is reached.
                                            object_list = object_item.getJSONArray("list");
                                            
                                            if(object_list == null) {
                                                Toast.makeText(context, "ไม่มีรายการแข่งขัน", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            
                                        } catch (Exception e) {

                                            if (loading.isShowing()) {
                                                loading.dismiss();
                                            }

                                            if(swipeRefreshLayout.isRefreshing()) {
                                                swipeRefreshLayout.setRefreshing(false);
                                            }

                                            Toast.makeText(context, "ไม่มีรายการแข่งขัน", Toast.LENGTH_SHORT).show();
                                            Log.e("error",e.getMessage());
                                            return;

                                        }

                                        for (int j = 0; j < object_list.length(); j++) {

                                            JSONObject object_content = object_list.getJSONObject(j);
                                            String Leauge = object_content.getString("leauge");

                                            JSONArray object_leauge = object_content.getJSONArray("list");

                                            // Reset for each league so that the first match stored
                                            // in each league carries the header flag.
                                            Boolean isFirstChannel = true;

                                            for(int k=0;k<object_leauge.length();k++) {

                                                JSONObject object_json = object_leauge.getJSONObject(k);
                                                String time_stamp = object_json.getString("timestamp");
                                                String time = object_json.getString("time");
                                                String date = object_json.getString("date");
                                                String match_end = object_json.getString("match_end");

                                                String team_name1 = "";
                                                String team_name2 = "";
                                                String team_logo1 = "";
                                                String team_logo2 = "";

                                                JSONArray team = object_json.getJSONArray("team");
                                                // A missing team leaves empty strings. Team 2 is
                                                // read only when exactly two teams are listed, so a
                                                // list of one or three teams fills only team 1.
                                                if(team.length() != 0) {
                                                    JSONObject obj_team1 = team.getJSONObject(0);
                                                    team_name1 = obj_team1.getString("name");
                                                    team_logo1 = obj_team1.getString("logo");
                                                    if(team.length() == 2) {
                                                        JSONObject obj_team2 = team.getJSONObject(1);
                                                        team_name2 = obj_team2.getString("name");
                                                        team_logo2 = obj_team2.getString("logo");
                                                    }
                                                }

                                                JSONArray channel = object_json.getJSONArray("channel");
                                                // Only the first channel is used, and a match with
                                                // no channel is skipped entirely. The flag is
                                                // cleared only after a match is stored, so if a
                                                // league's first match has no channel, the next
                                                // stored match still gets the header.
                                                if(channel.length() != 0) {
                                                    JSONObject channel_json = channel.getJSONObject(0);
                                                    String id = channel_json.getString("id");
                                                    String name = channel_json.getString("name");
                                                    String image = channel_json.getString("image");
                                                    String categoryid = channel_json.getString("categoryid");

                                                    Football football = new Football(id,isFirstChannel,Leauge,time_stamp,time,date,match_end,team_name1,team_name2,team_logo1,team_logo2,name,image,categoryid);
                                                    list.add(football);

                                                    isFirstChannel = false;
                                                }

                                            }

                                        }

                                    }

                                    // The list is rendered once, after every item in the response
                                    // has been parsed.
                                    setListView(list);

                                }

                            } catch (Exception e) {

                                // Any JSON error, such as a missing key or a wrong type, ends
                                // parsing here; items appended before the error stay in the list.
                                if (loading.isShowing()) {
                                    loading.dismiss();
                                }

                                if(swipeRefreshLayout.isRefreshing()) {
                                    swipeRefreshLayout.setRefreshing(false);
                                }

                                Toast.makeText(context, "เกิดข้อผิดพลาด", Toast.LENGTH_SHORT).show();
                                Log.e("error",e.getMessage());
                            }
                        }

                    }

                    @Override
                    public void Error(String error) {
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }

                        if(swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        Toast.makeText(context, "เกิดข้อผิดพลาด", Toast.LENGTH_SHORT).show();
                        Log.e("error",error);
                    }
                });

                // Starts the request; its results come back through the callbacks above.
                task.execute(request);

            } catch (Exception e) {

                if (loading.isShowing()) {
                    loading.dismiss();
                }

                if(swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                Toast.makeText(context, "เกิดข้อผิดพลาด", Toast.LENGTH_SHORT).show();
                Log.e("error:",e.getMessage());
            }

        } else {

            if(loading.isShowing()) {
                loading.dismiss();
            }

            if(swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }

            Toast.makeText(context,"กรุณาตรวจสอบอินเตอร์เน็ต", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A new adapter is built on every call over the same list. The flag is set before the adapter
     * is attached because getView reads it for every row.
     */
    public void setListView(ArrayList<Football> list) {

        footballAdapter = new FootballAdapter(context, R.layout.adapter_football, list);

        footballAdapter.setSortByTime(isSortByTime);
        footballAdapter.notifyDataSetChanged();
        lv_football.setAdapter(footballAdapter);

        // The label shows the other mode, the one a tap on the sort button switches to.
        if(isSortByTime) {
            txt_sort.setText(R.string.sort_by_league);
        } else {
            txt_sort.setText(R.string.sort_by_time);
        }
    }

    /**
     * Opens ViewVideoActivity for a channel id, using the live link constant as the url, which are
     * the same extras the adapters send.
     */
    public void goToVdo(String id)
    {
        Intent intent = new Intent(getActivity(), ViewVideoActivity.class);
        intent.putExtra("url", Constants.POST_REQUEST_LINK_LIVE);
        intent.putExtra("id", id);
        startActivity(intent);
    }
}
