/*
 * Binds TvOnline channels to logo cards in a RecyclerView, with Picasso loading each logo into the
 * card's single image view. Tapping a logo shows the channel name in a toast and opens
 * ViewVideoActivity with the channel id and the live request link constant.
 */
package com.elrefen.elrefen.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.elrefen.elrefen.Global.Constants;
import com.elrefen.elrefen.Model.TvOnline;
import com.elrefen.elrefen.R;
import com.elrefen.elrefen.ViewVideoActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class TvOnlineAdapter extends RecyclerView.Adapter<TvOnlineAdapter.MyViewHolder> {

    private List<TvOnline> list;
    private Context context;

    public TvOnlineAdapter(Context context, List<TvOnline> list) {

        this.context = context;
        this.list = list;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.cardview_tvonline,viewGroup,false);
        return new TvOnlineAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        final String txt = list.get(position).getName();
        final String id = list.get(position).getId();

        String image = list.get(position).getImage();
        // Resizes the logo to 300 by 300 and rounds it with a radius of 10 and no margin. ic_tv
        // shows while the logo loads and if the load fails.
        Picasso.with(context).load(image).resize(300,300).placeholder(R.drawable.ic_tv).error(R.drawable.ic_tv).transform(new RoundedCornersTransformation(10,0)).into(holder.img);

        // The listener is set again on every bind, so the captured name and id match the item now
        // in this recycled holder.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToVdo(txt,id);
            }
        });

    }

    /**
     * Shows the toast before starting the activity; the url extra is always the live link
     * constant, so only the id changes between channels.
     */
    private void goToVdo(String txt,String id){

        Toast.makeText(context,txt,Toast.LENGTH_SHORT).show();

        Intent intent = new Intent(context,ViewVideoActivity.class);
        intent.putExtra("url", Constants.POST_REQUEST_LINK_LIVE);
        intent.putExtra("id",id);
        context.startActivity(intent);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the logo view once for each created holder.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        View view;
        ImageView img;

        public MyViewHolder(@NonNull View view) {
            super(view);

            this.view = view;

            img = view.findViewById(R.id.logo);
        }

    }


}
