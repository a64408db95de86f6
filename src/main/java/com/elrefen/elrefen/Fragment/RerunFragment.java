/*
 * Loads rerun videos from the server in pages and shows them as an image slider above a grid.
 * onViewCreated binds the views and calls init, which picks the grid columns and starts getRerun.
 * The Task callback parses the JSON reply: the first three items of the first page go to the
 * slider and every other item goes to list, then setRecycleView runs. setRecycleView installs a
 * scroll listener that calls getRerun again at the bottom, so offset, amount and current_amt are
 * shared by the callback, that listener and the pull-to-refresh handler. Tapping a slide opens
 * ViewVideoActivity through goToVdo.
 */
package com.elrefen.elrefen.Fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.elrefen.elrefen.Adapter.HilightAdapter;
import com.elrefen.elrefen.Global.Constants;
import com.elrefen.elrefen.Global.Function;
import com.elrefen.elrefen.Global.Task;
import com.elrefen.elrefen.MainActivity;
import com.elrefen.elrefen.Model.TvOnline;
import com.elrefen.elrefen.R;
import com.elrefen.elrefen.ViewVideoActivity;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class RerunFragment extends Fragment implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {
    private View view;
    private Context context;
    /**
     * Grid items only; the slider items are kept apart in slider_list.
     */
    ArrayList<TvOnline> list;
    ProgressDialog loading;
    HilightAdapter adapter;
    RecyclerView recyclerView;
    SliderLayout slider;
    ScrollView scrollView;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * offset is the start index of the next request, amount is the total the server reported with
     * the first page, and current_amt counts the items already asked for; the scroll listener
     * compares current_amt with amount to decide whether another page exists.
     */
    Integer offset = 0;
    Integer amount = 0;
    Integer current_amt = 0;
    Integer cache_loop = 0;
    ArrayList<TvOnline> slider_list;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hilight, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity is the context for the dialog, toasts, the adapter and the slides, so it
        // must be read before init runs.
        context = getActivity();
        this.view = view;
        this.loading = new ProgressDialog(context);
        this.scrollView = view.findViewById(R.id.scrollview);
        this.swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        this.recyclerView = view.findViewById(R.id.recycler);
        this.list = new ArrayList<>();
        this.slider_list = new ArrayList<>();
        this.slider = view.findViewById(R.id.slider);
        init();
    }
    public void init() {
        final int column;
        // Large screens get four grid columns; normal and any other size get two.
        if (MainActivity.screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            column = 4;
        } else if (MainActivity.screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            column = 2;
        } else {
            column = 2;
        }
        // The adapter holds the same list object that the callback fills, so items added later
        // appear once setRecycleView sets the adapter again.
        adapter = new HilightAdapter(context, list, Constants.POST_REQUEST_LINK_RERUN);
        recyclerView.setLayoutManager(new GridLayoutManager(context, column));
        // When called from onViewCreated the list is brand new, so this branch resets the paging
        // counters and fetches the first page.
        if (list.size() == 0) {
            offset = 0;
            amount = 0;
            current_amt = 0;
            getRerun();
        } else {
            setRecycleView();
        }
        // A pull to refresh empties both lists and the slides and resets the counters, so the next
        // reply is handled as a first page again.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                list.clear();
                slider_list.clear();
                slider.removeAllSliders();
                offset = 0;
                amount = 0;
                current_amt = 0;
                getRerun();
            }
        });
    }
    public void getRerun() {
        if (Function.isConnected(context)) {
            try {
                // The query carries the user token, the start offset and the rerun page size; the
                // Authorization header comes from Function.getToken.
                Request request = new Request.Builder()
                        .url(Constants.GET_MOVIE_ALL_RERUN + "?token=" + MainActivity.token + "&offset=" + offset + "&limit=" + Constants.LIMIT_NUM_RERUN)
                        .header("Authorization", Function.getToken(context))
                        .build();
                // The offset this request asks for; a refresh may reset offset before the reply.
                final Integer request_offset = offset;
                Task mtask = new Task();
                mtask.setWebserviceListener(new Task.Callback() {
                    @Override
                    public void Complete(Task task) {
                        // Both progress indicators are cleared before the body is parsed, so they
                        // also close when the reply is not valid JSON or its status is false.
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        if (task.getResult() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(task.getResult());
                                // When status is false nothing is added and no message is shown.
                                if (jsonObject.getBoolean("status")) { //Success
                                    JSONArray result = jsonObject.getJSONArray("result");
                                    // request_offset, not offset, picks the branch, so a reply
                                    // always goes to the branch of the offset it asked for.
                                    if (request_offset == 0) {
                                        // The first page counts as requested here; the scroll
                                        // listener then starts the next request at this value.
                                        current_amt += Constants.LIMIT_NUM_RERUN;
                                        amount = jsonObject.getInt("amount");
                                        // the first three items go to the slider, the rest to the grid
                                        for (int i=0; i<3 && i<result.length(); i++) {
                                            JSONObject object = result.getJSONObject(i);
                                            slider_list.add(new TvOnline(object.getString("id"), object.getString("name"), object.getString("image"), object.getString("categoryid")));
                                        }
                                        setSlider(slider_list);
                                        // Items from index 3 onward go to the grid; with a first
                                        // page of 10 results, indexes 0 to 2 become slides and 3
                                        // to 9 become seven grid cells.
                                        for (int i=3; i<result.length(); i++) {
                                            JSONObject object = result.getJSONObject(i);
                                            list.add(new TvOnline(object.getString("id"), object.getString("name"), object.getString("image"), object.getString("categoryid")));
                                        }
                                    } else {
                                        // Later pages append every item to the grid.
                                        for (int i=0; i<result.length(); i++) {
                                            JSONObject object = result.getJSONObject(i);
                                            list.add(new TvOnline(object.getString("id"), object.getString("name"), object.getString("image"), object.getString("categoryid")));
                                        }
                                    }
                                    // When the first page has three items or fewer the grid stays
                                    // empty, setRecycleView is not called and no scroll listener
                                    // is installed, so no further page is requested.
                                    if (list.size() != 0) {
                                        setRecycleView();
                                    }
                                }
                            } catch (Exception e) {
                                if (swipeRefreshLayout.isRefreshing()) {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                                Toast.makeText(context, "เกิดข้อผิดพลาด", Toast.LENGTH_SHORT).show();
                                Log.e("error", e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void Error(String error) {
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        Toast.makeText(context, "เกิดข้อผิดพลาด", Toast.LENGTH_SHORT).show();
                        Log.e("error", error);
                    }
                });
                mtask.execute(request);
            } catch (Exception e) {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                Toast.makeText(context, "เกิดข้อผิดพลาด", Toast.LENGTH_SHORT).show();
                Log.e("error:", e.getMessage());
            }
        } else {
            // With no connection no request is made and the user is asked to check the connection.
            if (loading.isShowing()) {
                loading.dismiss();
            }
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            Toast.makeText(context, "กรุณาตรวจสอบอินเตอร์เน็ต", Toast.LENGTH_SHORT).show();
        }
    }
    public void setRecycleView() {
        // Setting the same adapter again makes the RecyclerView rebind, which shows the items
        // appended since the last call.
        recyclerView.setAdapter(adapter);
        // Paging is driven by scroll events of the scroll view, and each call of this method
        // replaces the one listener.
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The last child of the scroll view holds the content, so its bottom edge is where
                // the content ends.
                View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
                // diff is how far the content's bottom is below the visible bottom; with a content
                // bottom of 2000, a view height of 800 and scrollY 1200 it is 0, meaning the view
                // is scrolled fully down.
                int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
                Log.d("Scrolling ", ""+diff);
                // load the next page once the bottom is reached
                if (diff == 0 && current_amt < amount) {
                    // current_amt is raised before the response arrives, so further scroll events
                    // at the bottom do not request this offset again. With both page sizes
                    // at 10 and amount 25, offsets 0, 10 and 20 are requested and loading stops at
                    // 30.
                    offset = current_amt;
                    current_amt += Constants.LIMIT_NUM_HILIGHT;
                    getRerun();
                    Log.d("Scrolled ", "at bottom"+diff);
                }
            }
        });
    }
    /**
     * The video screen receives the rerun request link and the item id.
     */
    public void goToVdo(String id) {
        Intent intent = new Intent(getActivity(), ViewVideoActivity.class);
        intent.putExtra("url",  Constants.POST_REQUEST_LINK_RERUN);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    //Slider
    public void setSlider(ArrayList<TvOnline> slider_list) {
        // Reads up to three entries. Slides are keyed by name, so two items with the same name
        // collapse into one slide. Because this is a HashMap, the slide order need not follow the
        // server order.
        HashMap<String,String> url_maps = new HashMap<>();
        // seq maps each slide name to its item id so the click listener can open the matching
        // video.
        final HashMap<String,String> seq = new HashMap<>();
        for (int i=0; i<3 && i<slider_list.size(); i++) {
            url_maps.put(slider_list.get(i).getName(), slider_list.get(i).getImage());
            seq.put(slider_list.get(i).getName(), slider_list.get(i).getId());
        }
        for (String name : url_maps.keySet()) {
            TextSliderView textSliderView = new TextSliderView(context);
            textSliderView
                    .description(name)
                    .image(url_maps.get(name))
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            // The listener captures name, so each slide opens the id stored under
                            // its own name.
                            goToVdo(seq.get(name));
                            Toast.makeText(context, name, Toast.LENGTH_SHORT).show();
                        }
                    })
                    .setScaleType(BaseSliderView.ScaleType.Fit);
            //add your extra information
            textSliderView.bundle(new Bundle());
            // The name stored as "extra" is the value onSliderClick shows in its toast.
            textSliderView.getBundle()
                    .putString("extra",name);
            slider.addSlider(textSliderView);
        }
        // Each slide uses the default transition, a centered bottom indicator and an animated
        // description, and stays shown for 3000 milliseconds while cycling.
        slider.setPresetTransformer(SliderLayout.Transformer.Default);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slider.setCustomAnimation(new DescriptionAnimation());
        slider.setDuration(3000);
        slider.addOnPageChangeListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The slider is bound in onViewCreated, which runs before onStart, so it is set when
        // cycling starts.
        slider.startAutoCycle();
    }

    @Override
    public void onStop() {
        // Stops the slider cycling once the fragment is stopped; onStart starts it again.
        slider.stopAutoCycle();
        super.onStop();
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Reads the "extra" name that setSlider puts into each slide's bundle.
        Toast.makeText(context, slider.getBundle().get("extra") + "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
