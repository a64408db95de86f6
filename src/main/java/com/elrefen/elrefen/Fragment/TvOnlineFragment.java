/*
 * Fetches one page of live TV items from the server and shows it in a grid whose column count
 * depends on screen size. onViewCreated binds the views and calls init, which resets the paging
 * counters and calls getTvOnline; its Task callback parses the JSON reply into list and calls
 * setRecycleView. offset, amount and current_amt are shared between getTvOnline and its callback.
 */
package com.elrefen.elrefen.Fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import com.elrefen.elrefen.Adapter.TvOnlineAdapter;
import com.elrefen.elrefen.Global.Constants;
import com.elrefen.elrefen.Global.Function;
import com.elrefen.elrefen.Global.Task;
import com.elrefen.elrefen.MainActivity;
import com.elrefen.elrefen.Model.TvOnline;
import com.elrefen.elrefen.R;

import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class TvOnlineFragment extends Fragment {
    View view;
    private Context context;
    ArrayList<TvOnline> list;
    RecyclerView recyclerView;
    ScrollView scrollView;
    /**
     * offset is the start index for the next request, amount the total read from a reply while
     * offset is 0, and current_amt the number of items counted as requested.
     */
    Integer offset = 0;
    Integer amount = 0;
    Integer current_amt = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tv_online, container, false);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        this.view = view;
        list = new ArrayList<>();
        // The scroll view id here differs in case from the one the rerun screen uses; each matches
        // its own layout.
        this.scrollView = view.findViewById(R.id.scrollView);
        this.recyclerView = view.findViewById(R.id.recycler);
        init();
    }
    public void init() {
        // In onViewCreated the list is always new, so a first page is always fetched.
        if (list.size() == 0) {
            offset = 0;
            amount = 0;
            current_amt = 0;
            getTvOnline();
        }
    }
    public void getTvOnline() {
        // The list is emptied before every request, so each reply replaces what the grid shows
        // instead of adding to it.
        list.clear();
        if (Function.isConnected(context)) {
            try {
                // The query carries the user token, the start offset and the LIMIT_NUM page size,
                // with the Authorization header from Function.getToken.
                Request request = new Request.Builder()
                        .url(Constants.GET_MOVIE_ALL_LIVE + "?token=" + MainActivity.token + "&offset=" + offset + "&limit=" + Constants.LIMIT_NUM)
                        .header("Authorization", Function.getToken(context))
                        .build();
                Task mtask = new Task();
                mtask.setWebserviceListener(new Task.Callback() {
                    @Override
                    public void Complete(Task task) {
                        if (task.getResult() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(task.getResult());
                                if (jsonObject.getBoolean("status")) { //Success
                                    // offset is read when the reply arrives, not when the request
                                    // was built, so the total is taken only while offset is still
                                    // 0.
                                    if (offset == 0) {
                                        amount = jsonObject.getInt("amount");
                                    }
                                    JSONArray result = jsonObject.getJSONArray("result");
                                    // A missing key or bad JSON throws at that item, leaving
                                    // earlier items in the list and showing the error toast.
                                    for (int i=0; i<result.length(); i++) {
                                        JSONObject object = result.getJSONObject(i);
                                        list.add(new TvOnline(object.getString("id"), object.getString("name"), object.getString("image"), object.getString("categoryid")));
                                    }
                                    // current_amt grows by one page per successful response, but
                                    // offset follows it only when the page had items. With
                                    // LIMIT_NUM 60, the first page moves offset to 60, so the next
                                    // call asks for items from 60 onward; an empty page leaves
                                    // offset where it was.
                                    current_amt += Constants.LIMIT_NUM;
                                    if (list.size() != 0) {
                                        offset = current_amt;
                                        setRecycleView();
                                    }
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, "เกิดข้อผิดพลาด", Toast.LENGTH_SHORT).show();
                                Log.e("error", e.getMessage());
                            }
                        }
                    }
                    @Override
                    public void Error(String error) {
                        Toast.makeText(context, "เกิดข้อผิดพลาด", Toast.LENGTH_SHORT).show();
                        Log.e("error", error);
                    }
                });
                mtask.execute(request);
            } catch (Exception e) {
                Toast.makeText(context, "เกิดข้อผิดพลาด", Toast.LENGTH_SHORT).show();
                Log.e("error:", e.getMessage());
            }
        } else {
            // With no connection no request is made and a connection-check toast is shown.
            Toast.makeText(context, "กรุณาตรวจสอบอินเตอร์เน็ต", Toast.LENGTH_SHORT).show();
        }
    }
    public void setRecycleView() {
        // A new adapter is built for each successful page, so the grid shows exactly the current
        // list.
        TvOnlineAdapter adapter = new TvOnlineAdapter(context, list);
        int column;
        // Large screens get eight columns, normal three, small two, and any other size three.
        if (MainActivity.screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            column = 8;
        } else if (MainActivity.screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            column = 3;
        } else if (MainActivity.screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            column = 2;
        } else {
            column = 3;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(context, column));
        recyclerView.setAdapter(adapter);
    }
}
