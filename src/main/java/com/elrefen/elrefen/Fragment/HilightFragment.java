/*
 * Loads highlight videos page by page from the server and shows them in a banner slider plus a
 * grid. A first-page reply (request offset 0) sends its first three items to the slider and the
 * rest to the grid, and records the server's total count. Later pages are requested from the
 * ScrollView listener when the content is scrolled to its exact bottom, and those replies are
 * appended to the grid. The fields offset, amount and current_amt hold the paging state shared by
 * init, the refresh handler, getHilight and that listener. Tapping a slide opens ViewVideoActivity
 * with the item's id.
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
import android.widget.LinearLayout;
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

public class HilightFragment extends Fragment implements
        BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener{
    private View view;
    private Context context;
    RecyclerView recyclerView;
    LinearLayout ll_slider;
    SliderLayout slider;
    ProgressDialog loading;
    HilightAdapter adapter;
    ArrayList<TvOnline> list;
    ArrayList<TvOnline> slider_list;
    ScrollView scrollView;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * offset is the start index sent with the next request, amount is the total item count from
     * the first-page reply, and current_amt is how many items have been requested so far; all
     * three start at zero.
     */
    Integer offset=0;
    Integer amount=0;
    Integer current_amt=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_hilight, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This Activity context is used by the adapter, the connectivity check, the dialogs and
        // every toast.
        context=getActivity();

        this.view=view;
        loading=new ProgressDialog(context);
        scrollView=view.findViewById(R.id.scrollview);
        swipeRefreshLayout=view.findViewById(R.id.swipe_refresh_layout);

        // New lists are created for each view, so a recreated view fetches its items again instead
        // of keeping old ones.
        list=new ArrayList<>();
        slider_list=new ArrayList<>();
        slider=view.findViewById(R.id.slider);
        recyclerView=view.findViewById(R.id.recycler);
        ll_slider=view.findViewById(R.id.ll_slider);


        init();
    }

    public void init()
    {
        // Four columns only on a large screen; every other size keeps two.
        int col_num=2;
        if(MainActivity.screenSize==Configuration.SCREENLAYOUT_SIZE_LARGE)
        {
            col_num=4;
        }
        else if(MainActivity.screenSize==Configuration.SCREENLAYOUT_SIZE_NORMAL)
        {
            col_num=2;
        }
        else if(MainActivity.screenSize==Configuration.SCREENLAYOUT_SIZE_SMALL)
        {
            col_num=2;
        }

        // The adapter receives the same list object that getHilight appends to, so items added
        // later appear when setRecycleView runs.
        adapter=new HilightAdapter(context,list,Constants.POST_REQUEST_LINK_HILIGHT);
        recyclerView.setLayoutManager(new GridLayoutManager(context,col_num));
        // With no items yet, the paging state is reset so that the first request asks for offset
        // 0.
        if(list.size()==0)
        {
            offset=0;
            amount=0;
            current_amt=0;
            getHilight();
        }
        else
        {
            setRecycleView();
        }

        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Refresh items
                        list.clear();
                        slider_list.clear();
                        // Slides are removed so that the new first page does not stack its slides
                        // onto the old ones.
                        slider.removeAllSliders();
                        offset=0;
                        amount=0;
                        current_amt=0;
                        getHilight();
                    }
                }
        );
    }

    public void getHilight()
    {
        if(Function.isConnected(context)) {
            try {
                // Paging goes in the query string (token, offset, page size), and an Authorization
                // header is sent as well.
                Request request=new Request.Builder()
                        .url(Constants.GET_MOVIE_ALL_HILIGHT + "?token=" + MainActivity.token + "&offset=" + offset + "&limit=" + Constants.LIMIT_NUM_HILIGHT)
                        .header("Authorization", Function.getToken(context))
                        .build();

                // The offset this request asks for; a refresh may reset offset before the reply.
                final Integer request_offset=offset;
                Task task=new Task();
                task.setWebserviceListener(new Task.Callback() {
                    @Override
                    public void Complete(Task caller) {
                        if(loading.isShowing())
                            loading.dismiss();
                        if(swipeRefreshLayout.isRefreshing())
                            swipeRefreshLayout.setRefreshing(false);
                        if(caller.getResult()!=null)
                        {
                            try {
                                JSONObject obj=new JSONObject(caller.getResult());
                                if(obj.getBoolean("status"))
                                {
                                    JSONArray results=obj.getJSONArray("result");
                                    // Only a first-page reply fills the slider and sets the total.
                                    // request_offset is used because a refresh can reset offset
                                    // while this request is still running.
                                    if(request_offset==0)
                                    {
                                        // For the first page the counter moves forward here; later
                                        // pages move it forward in the scroll listener before they
                                        // send the request.
                                        current_amt=current_amt+Constants.LIMIT_NUM_HILIGHT;
                                        amount=obj.getInt("amount");
                                        // the first three items, or fewer on a shorter page,
                                        // feed the slider
                                        for (int i = 0; i < 3 && i < results.length(); i++) {
                                            JSONObject object = results.getJSONObject(i);
                                            slider_list.add(new TvOnline(object.getString("id"),object.getString("name"),object.getString("image"),object.getString("categoryid")));
                                        }
                                        setSlider(slider_list);

                                        // The grid starts at index 3, so slider items are not
                                        // repeated in it. A first page of only two items gives two
                                        // slides and an empty grid.
                                        for(int i=3;i<results.length();i++)
                                        {
                                            JSONObject object = results.getJSONObject(i);
                                            list.add(new TvOnline(object.getString("id"),object.getString("name"),object.getString("image"),object.getString("categoryid")));
                                        }
                                    }
                                    else
                                    {
                                        for(int i=0;i<results.length();i++)
                                        {
                                            JSONObject object = results.getJSONObject(i);
                                            list.add(new TvOnline(object.getString("id"),object.getString("name"),object.getString("image"),object.getString("categoryid")));
                                        }
                                    }

                                    // The adapter is attached only when there is something to
                                    // show; an empty result leaves the grid as it was.
                                    if(list.size()!=0) {
                                        setRecycleView();
                                    }
                                }
                            }
                            catch (Exception e){
                                if(swipeRefreshLayout.isRefreshing())
                                    swipeRefreshLayout.setRefreshing(false);
                                Toast.makeText(context,"เกิดข้อผิดพลาด",Toast.LENGTH_SHORT).show();
                                Log.e("error",e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void Error(String msg) {
                        if(loading.isShowing())
                            loading.dismiss();
                        if(swipeRefreshLayout.isRefreshing())
                            swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(context,"เกิดข้อผิดพลาด",Toast.LENGTH_SHORT).show();
                        Log.e("error:",msg);
                    }
                });
                task.execute(request);
            }
            catch (Exception e){
                if(loading.isShowing())
                    loading.dismiss();
                if(swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(context,"เกิดข้อผิดพลาด",Toast.LENGTH_SHORT).show();
                Log.e("error:",e.getMessage());
            }
        }
        else
        {
            if(loading.isShowing())
                loading.dismiss();
            if(swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(context,"กรุณาตรวจสอบอินเตอร์เน็ต",Toast.LENGTH_SHORT).show();
        }
    }

    public void setRecycleView()
    {
        recyclerView.setAdapter(adapter);

        // Pagination trigger. Each call replaces the one listener, and each scroll that reaches the
        // bottom may request the next page.
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // diff is the gap between the bottom of the scroll content and the bottom of the
                // visible area, and it is 0 only when the view is scrolled fully to the end.
                int diff = (scrollView.getChildAt(scrollView.getChildCount()-1).getBottom()-(scrollView.getHeight()+scrollView.getScrollY()));

                Log.d("Scrolling ",diff+"");
                if( diff== 0)
                {
                    // your pagination code
                    if(current_amt<amount)
                    {
                        // Example with a page size of 10 and an amount of 25: the first reply sets
                        // current_amt to 10, the next bottom hit requests offset 10 and sets it to
                        // 20, and the one after that requests offset 20 and sets it to 30. After
                        // that 30 < 25 is false, so paging stops.
                        offset=current_amt;
                        current_amt=current_amt+Constants.LIMIT_NUM_HILIGHT;
                        getHilight();
                        Log.d("Scrolled ","at bottom"+diff);
                    }
                }
            }
        });
    }

    public void goToVdo(String id)
    {
        Intent intent=new Intent(getActivity(),ViewVideoActivity.class);
        // The viewer receives the highlight link constant and the item id as the extras "url" and
        // "id".
        intent.putExtra("url",Constants.POST_REQUEST_LINK_HILIGHT);
        intent.putExtra("id",id);
        startActivity(intent);
    }

    /**
     * Builds one slide per distinct name among the first three entries, or fewer when the list is
     * shorter. A repeated name keeps only its last id and image, and slides follow HashMap order
     * rather than server order.
     */
    public void setSlider(ArrayList<TvOnline> slider_list)
    {
        HashMap<String,String> file_maps = new HashMap<String, String>();
        // seq maps each name to its id so a click can find the video; file_maps maps each name to
        // its image.
        final HashMap<String,String> seq = new HashMap<String, String>();

        for(int i=0;i<3 && i<slider_list.size();i++)
        {
            file_maps.put(slider_list.get(i).getName(),
                    slider_list.get(i).getImage());
            seq.put(slider_list.get(i).getName(),
                    slider_list.get(i).getId());
        }

        for(String name : file_maps.keySet()){
            TextSliderView textSliderView = new TextSliderView(context);
            textSliderView
                    .description(name)
                    .image(file_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            // name is captured per slide, so each click opens the video of its own
                            // slide and shows its name.
                            goToVdo(seq.get(name));
                            Toast.makeText(context,name,Toast.LENGTH_SHORT).show();
                        }
                    });

            //add your extra information
            textSliderView.bundle(new Bundle());
            // The name is stored under "extra", which is the key the fragment's onSliderClick
            // reads.
            textSliderView.getBundle()
                    .putString("extra",name);

            slider.addSlider(textSliderView);
        }
        slider.setPresetTransformer(SliderLayout.Transformer.Default);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slider.setCustomAnimation(new DescriptionAnimation());
        // Auto-cycle moves to the next slide every 3000 ms.
        slider.setDuration(3000L);
        // The fragment is added as a page-change listener on each call; its page callbacks do
        // nothing.
        slider.addOnPageChangeListener(HilightFragment.this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // slider was bound in onViewCreated, which runs before onStart, so it is set by this
        // point.
        slider.startAutoCycle();
    }

    @Override
    public void onStop() {
        // Stops the auto-cycle so the slider does not keep paging while the fragment is stopped;
        // onStart starts it again.
        slider.stopAutoCycle();
        super.onStop();
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // This shows the name stored under the "extra" key of the clicked slide's bundle; "null"
        // appears if that key is missing.
        Toast.makeText(context,slider.getBundle().get("extra") + "",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) { }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
