/*
 * Binds a list of News items to cards in a RecyclerView. onCreateViewHolder inflates
 * cardview_news, and MyViewHolder looks up its logo image and txt title once per card.
 * onBindViewHolder then fills those views from the item at the position and sets a tap that fires
 * an ACTION_VIEW intent for that item's url. The list is kept by reference, so its current size is
 * always the item count.
 */
package com.elrefen.elrefen.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrefen.elrefen.Model.News;
import com.elrefen.elrefen.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Article cards of one news row. A tap opens the article's own url.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MyViewHolder> {

    private List<News> list;
    private Context context;

    /**
     * url is the media link base NewsFragment hands every row; an article opens its own url.
     */
    public NewsAdapter(Context context, List<News> list, String url) {

        // Only the context and the list are kept; every card's tap target comes from its own News
        // item.
        this.context = context;
        this.list = list;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // attachToRoot is false because RecyclerView adds the card to its parent itself. Passing
        // the parent still lets the layout's size parameters resolve.
        View view = LayoutInflater.from(context).inflate(R.layout.cardview_news,viewGroup,false);
        return new NewsAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Captured as a final local so the listener opens the url of the item bound at this
        // position. A recycled holder gets a fresh listener on each bind, so it never keeps an old
        // item's link.
        final String url = list.get(position).getUrl();

        // Picasso loads the poster off the main thread; ic_tv shows while it loads and stays if
        // the load fails.
        Picasso.with(context).load(list.get(position).getPoster()).placeholder(R.drawable.ic_tv).error(R.drawable.ic_tv).into(holder.img);
        holder.txt.setText(list.get(position).getTitle());

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uri.parse turns the article's url into the intent data, so the system picks
                // whichever app handles that link.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the root view (the tap target), the logo image and the title text so binding does no
     * view lookups.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        View view;
        ImageView img;
        TextView txt;

        public MyViewHolder(@NonNull View view) {
            super(view);

            this.view = view;
            img = view.findViewById(R.id.logo);
            txt = view.findViewById(R.id.txt);
        }

    }


}
