/*
 * Binds a list of TvOnline items to highlight cards in a RecyclerView, each showing a thumbnail
 * and a name. Tapping a card's image shows a toast with the name and opens ViewVideoActivity with
 * the item id and the url given to the constructor. A hover overlay on the card is raised by key
 * events on the image and hidden again by its focus changes.
 */
package com.elrefen.elrefen.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrefen.elrefen.Model.TvOnline;
import com.elrefen.elrefen.R;
import com.elrefen.elrefen.ViewVideoActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HilightAdapter extends RecyclerView.Adapter<HilightAdapter.MyViewHolder> {

    private List<TvOnline> list;
    private Context context;
    /**
     * Sent as the url extra for every item, whereas TvOnlineAdapter always sends the live link
     * constant.
     */
    private String url;

    public HilightAdapter(Context context, List<TvOnline> list, String url) {

        this.context = context;
        this.list = list;
        this.url = url;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.cardview_hilight,viewGroup,false);
        return new HilightAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        final String txt = list.get(position).getName();
        final String id = list.get(position).getId();

        String image = list.get(position).getImage();
        // Scales the thumbnail to 200 by 100 pixels before it is set on the image view.
        Picasso.with(context).load(image).resize(200,100).into(holder.img);
        holder.txt.setText(txt);

        // Any key event on the image brings the overlay in front of the card's other views.
        // Returning false lets the event go on to its default handling, such as a click.
        holder.img.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                holder.hover.bringToFront();
                holder.hover.setVisibility(View.VISIBLE);
                return false;
            }
        });

        // Hides the overlay both when focus is gained and when it is lost, because hasFocus is
        // ignored.
        holder.img.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                holder.hover.setVisibility(View.GONE);
            }
        });

        // Listeners are replaced on every bind, so the captured name and id always belong to the
        // item now bound to this holder.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context,txt,Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(context,ViewVideoActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("id",id);
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the card's image, hover overlay and name views, looked up once when the holder is
     * created.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        View view;
        ImageView img,hover;
        TextView txt;


        public MyViewHolder(@NonNull View view) {
            super(view);

            this.view = view;
            hover = view.findViewById(R.id.hover);
            img = view.findViewById(R.id.logo);
            txt = view.findViewById(R.id.txt);
        }

    }


}
