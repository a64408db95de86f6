/*
 * Fetches one list of news items and arranges them into at most five horizontally scrolling
 * sections, one for each category. getNews parses each item together with its category name and
 * image, collecting every name in catNameList and every item in list. Once at least one item
 * exists, setNews takes up to five distinct category names as topics, sorts the items into list1
 * to list5, and makes visible only the sections that received items. Items whose category is not
 * among those five topics are not shown.
 */
package com.elrefen.elrefen.Fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrefen.elrefen.Adapter.NewsAdapter;
import com.elrefen.elrefen.Global.Constants;
import com.elrefen.elrefen.Global.Function;
import com.elrefen.elrefen.Global.Task;
import com.elrefen.elrefen.MainActivity;
import com.elrefen.elrefen.Model.News;
import com.elrefen.elrefen.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsFragment extends Fragment {
    private View view;
    private Context context;
    /**
     * There are five fixed sections, each with a container, a title and a horizontal RecyclerView;
     * section n shows listn.
     */
    RecyclerView recyclerView1,recyclerView2,recyclerView3,recyclerView4,recyclerView5;
    ArrayList<String> catNameList;
    /**
     * list holds every parsed item; list1 to list5 hold the items of topics one to five.
     */
    ArrayList<News> list,list1,list2,list3,list4,list5;
    LinearLayout ll1,ll2,ll3,ll4,ll5;
    TextView txt1,txt2,txt3,txt4,txt5;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context=getActivity();
        this.view=view;

        ll1=view.findViewById(R.id.news1);
        txt1=view.findViewById(R.id.txt_topic1);
        recyclerView1=view.findViewById(R.id.recycler1);

        ll2=view.findViewById(R.id.news2);
        txt2=view.findViewById(R.id.txt_topic2);
        recyclerView2=view.findViewById(R.id.recycler2);

        ll3=view.findViewById(R.id.news3);
        txt3=view.findViewById(R.id.txt_topic3);
        recyclerView3=view.findViewById(R.id.recycler3);

        ll4=view.findViewById(R.id.news4);
        txt4=view.findViewById(R.id.txt_topic4);
        recyclerView4=view.findViewById(R.id.recycler4);

        ll5=view.findViewById(R.id.news5);
        txt5=view.findViewById(R.id.txt_topic5);
        recyclerView5=view.findViewById(R.id.recycler5);

        // The lists are created for each view and setNews never clears them, so they stay correct
        // only because getNews runs once per view.
        catNameList=new ArrayList<>();
        list=new ArrayList<>();
        list1=new ArrayList<>();
        list2=new ArrayList<>();
        list3=new ArrayList<>();
        list4=new ArrayList<>();
        list5=new ArrayList<>();

        init();
    }

    public void init()
    {
        // A single request is made per view creation, with no refresh or paging.
        getNews();
    }

    public void setNews(List<String> l,List<News> items)
    {
        String topic1="",topic2="",topic3="",topic4="",topic5="";
        // The HashSet removes duplicate names but loses server order, so which category becomes
        // section 1 follows hash order. Names that differ only in case stay separate.
        List<String> listWithoutDuplicates = new ArrayList<>(new HashSet<>(l));
        // If there are fewer than five distinct names, the remaining topics stay empty strings and
        // their sections get no items.
        if(listWithoutDuplicates.size()!=0)
        {
            if(listWithoutDuplicates.size()>0)
            {
                topic1 = listWithoutDuplicates.get(0);
            }
            if(listWithoutDuplicates.size()>1)
            {
                topic2 = listWithoutDuplicates.get(1);
            }
            if(listWithoutDuplicates.size()>2)
            {
                topic3 = listWithoutDuplicates.get(2);
            }
            if(listWithoutDuplicates.size()>3)
            {
                topic4 = listWithoutDuplicates.get(3);
            }
            if(listWithoutDuplicates.size()>4)
            {
                topic5 = listWithoutDuplicates.get(4);
            }
        }

        // Each item goes to the first topic that matches its category, ignoring case. Example:
        // with categories A, B, A, C, D, E, F only five of the six distinct names become topics,
        // so the items of the sixth are dropped.
        for(int i=0;i<items.size();i++) {
            if(items.get(i).getCategory().equalsIgnoreCase(topic1))
            {
                list1.add(items.get(i));
            }
            else if(items.get(i).getCategory().equalsIgnoreCase(topic2))
            {
                list2.add(items.get(i));
            }
            else if(items.get(i).getCategory().equalsIgnoreCase(topic3))
            {
                list3.add(items.get(i));
            }
            else if(items.get(i).getCategory().equalsIgnoreCase(topic4))
            {
                list4.add(items.get(i));
            }
            else if(items.get(i).getCategory().equalsIgnoreCase(topic5))
            {
                list5.add(items.get(i));
            }
        }

        if(list1.size()!=0) {
            NewsAdapter adapter = new NewsAdapter(context, list1, Constants.POST_REQUEST_LINK_HILIGHT);
            ll1.setVisibility(View.VISIBLE);
            // The header uses the category text of the section's first item, keeping that item's
            // own casing.
            txt1.setText(list1.get(0).getCategory());
            // Each section scrolls horizontally and gets its own adapter over its own list.
            recyclerView1.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
            recyclerView1.setAdapter(adapter);
        }

        if(list2.size()!=0) {
            NewsAdapter adapter = new NewsAdapter(context, list2, Constants.POST_REQUEST_LINK_HILIGHT);
            ll2.setVisibility(View.VISIBLE);
            txt2.setText(list2.get(0).getCategory());
            recyclerView2.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
            recyclerView2.setAdapter(adapter);
        }

        if(list3.size()!=0) {
            NewsAdapter adapter = new NewsAdapter(context, list3, Constants.POST_REQUEST_LINK_HILIGHT);
            ll3.setVisibility(View.VISIBLE);
            txt3.setText(list3.get(0).getCategory());
            recyclerView3.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
            recyclerView3.setAdapter(adapter);
        }

        if(list4.size()!=0) {
            NewsAdapter adapter = new NewsAdapter(context, list4, Constants.POST_REQUEST_LINK_HILIGHT);
            ll4.setVisibility(View.VISIBLE);
            txt4.setText(list4.get(0).getCategory());
            recyclerView4.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
            recyclerView4.setAdapter(adapter);
        }

        if(list5.size()!=0) {
            NewsAdapter adapter = new NewsAdapter(context, list5, Constants.POST_REQUEST_LINK_HILIGHT);
            ll5.setVisibility(View.VISIBLE);
            txt5.setText(list5.get(0).getCategory());
            recyclerView5.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
            recyclerView5.setAdapter(adapter);
        }
    }

    public void getNews()
    {
        if(Function.isConnected(context)) {
            try {
                // Unlike the highlight request, only the token in the query string is sent, with
                // no Authorization header.
                Request request=new Request.Builder()
                        .url(Constants.GET_NEWS + "?token=" + MainActivity.token)
                        .build();

                Task task=new Task();
                task.setWebserviceListener(new Task.Callback() {
                    @Override
                    public void Complete(Task caller) {
                        if(caller.getResult()!=null)
                        {
                            try {
                                JSONObject obj=new JSONObject(caller.getResult());
                                if(obj.getBoolean("status"))
                                {
                                    JSONArray results=obj.getJSONArray("result");
                                    for (int i = 0; i < results.length(); i++) {
                                        JSONObject object = results.getJSONObject(i);
                                        // Every result must contain a category object with a name
                                        // and an image, or a JSONException ends the loop and shows
                                        // the error toast.
                                        JSONObject cat=object.getJSONObject("category");
                                        catNameList.add(cat.getString("name"));
                                        list.add(new News(object.getString("id"),object.getString("title"),
                                                object.getString("url"),object.getString("poster"),
                                                cat.getString("image"),cat.getString("name")));
                                    }

                                    // setNews runs only when items were parsed; the names and
                                    // items are passed together so the topics come from the same
                                    // reply.
                                    if(list.size()!=0) {
                                        setNews(catNameList,list);
                                    }
                                }
                            }
                            catch (Exception e){
                                Toast.makeText(context,"เกิดข้อผิดพลาด",Toast.LENGTH_SHORT).show();
                                Log.e("error",e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void Error(String msg) {
                        Toast.makeText(context,"เกิดข้อผิดพลาด",Toast.LENGTH_SHORT).show();
                        Log.e("error:",msg);
                    }
                });
                task.execute(request);
            }
            catch (Exception e){
                Toast.makeText(context,"เกิดข้อผิดพลาด",Toast.LENGTH_SHORT).show();
                Log.e("error:",e.getMessage());
            }
        }
        else
        {
            Toast.makeText(context,"กรุณาตรวจสอบอินเตอร์เน็ต",Toast.LENGTH_SHORT).show();
        }
    }

}
