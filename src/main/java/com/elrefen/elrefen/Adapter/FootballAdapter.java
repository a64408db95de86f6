/*
 * Renders each Football match as a ListView row, reusing inflated rows through a ViewHolder kept
 * in the row's tag. A row shows the league header only above the first match of a league, and only
 * while the sort-by-time flag is off. It marks the match live when the current time falls inside
 * its play window, loads both team logos with Picasso, and opens ViewVideoActivity with the match
 * id when the play button is tapped. setSortByTime must be called before the list is drawn,
 * because getView unboxes that flag for every row.
 */
package com.elrefen.elrefen.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrefen.elrefen.Global.Constants;
import com.elrefen.elrefen.Model.Football;
import com.elrefen.elrefen.R;
import com.elrefen.elrefen.ViewVideoActivity;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FootballAdapter extends ArrayAdapter<Football> {
    /**
     * Same list object the superclass was given; getView and the click listener both index into it
     * by position.
     */
    ArrayList<Football> footballs;
    LayoutInflater inflater;
    Context context;
    /**
     * Boxed flag with no default, so it stays null until setSortByTime is called.
     */
    Boolean isSortByTime;

    public FootballAdapter(@NonNull Context context, int resource, ArrayList<Football> footballs) {
        super(context, resource, footballs);
        this.context = context;
        this.footballs = footballs;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Caches the child views of one inflated row so a recycled row skips the findViewById lookups.
     */
    static private class ViewHolder {
        TextView txt_header;
        TextView txt_time;
        TextView txt_live;
        TextView txt_team_name1;
        TextView txt_team_name2;
        ImageView img_team_logo1;
        ImageView img_team_logo2;
        ImageButton btn_play;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // The click listener is set again on every call because rows are recycled.
        final ViewHolder viewHolder;
        View row;

        // True only for the first match stored for each league, as set when FootballFragment
        // parses the response.
        Boolean isFirstChannel = footballs.get(position).getHeader();

        // A null convertView means there is no row to recycle, so a new row is inflated and its
        // holder attached as the tag; otherwise the holder is read back from the tag.
        if(convertView == null) {

            viewHolder = new ViewHolder();
            row = inflater.inflate(R.layout.adapter_football, null);
            viewHolder.txt_header = row.findViewById(R.id.txt_header);
            viewHolder.txt_time = row.findViewById(R.id.txt_time);
            viewHolder.txt_live = row.findViewById(R.id.txt_live);
            viewHolder.txt_team_name1 = row.findViewById(R.id.txt_team_name1);
            viewHolder.txt_team_name2 = row.findViewById(R.id.txt_team_name2);
            viewHolder.img_team_logo1 = row.findViewById(R.id.img_team_logo1);
            viewHolder.img_team_logo2 = row.findViewById(R.id.img_team_logo2);
            viewHolder.btn_play = row.findViewById(R.id.btn_play);

            row.setTag(viewHolder);

        } else {
            row = convertView;
            viewHolder = (ViewHolder) row.getTag();
        }

        // With the flag on, every header is hidden so the rows read as one flat list; otherwise
        // the header carries the league name.
        if(getSortByTime() || !isFirstChannel) {
            viewHolder.txt_header.setVisibility(View.GONE);
        } else {
            viewHolder.txt_header.setVisibility(View.VISIBLE);
            viewHolder.txt_header.setText(footballs.get(position).getLeauge());
        }

        // Keeps only hours and minutes, so "20:45:00" becomes "20:45"; the time string must have
        // at least five characters.
        String cutTime = footballs.get(position).getTime().substring(0,5);
        viewHolder.txt_time.setText(cutTime);

        // Builds the string in the same order as the pattern below: hour and minute first, then
        // the date as yyyy-MM-dd.
        String dateTime = cutTime + " " + footballs.get(position).getDate();

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm yyyy-MM-dd", Locale.getDefault());
        try {

            // A match is shown as live for 100 minutes after kickoff
            Date dateStart = sdf.parse(dateTime);
            Date dateNow = new Date();
            Calendar c = Calendar.getInstance();
            c.setTime(dateStart);
            c.add(Calendar.MINUTE, 100);
            // Formatting and reparsing trims the stop time to whole minutes, so a 20:45 kickoff
            // gives a window ending at 22:25. Because the pattern includes the date, a 23:30
            // kickoff ends at 01:10 on the next day.
            Date dateStop = sdf.parse(sdf.format(c.getTime()));

            // Both ends are exclusive: at 21:30 the label shows for a 20:45 kickoff, but at
            // exactly 22:25 it does not.
            if (dateNow.after(dateStart) && dateNow.before(dateStop)) {
                viewHolder.txt_live.setVisibility(View.VISIBLE);
            } else {
                viewHolder.txt_live.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            System.out.println("Date Format Not Supported");
            e.printStackTrace();
        }

        viewHolder.txt_team_name1.setText(footballs.get(position).getTeamName1());
        viewHolder.txt_team_name2.setText(footballs.get(position).getTeamName2());
        // ic_tv fills the logo while it loads and stays there if the load fails.
        Picasso.with(getContext()).load(footballs.get(position).getTeamLogo1()).placeholder(R.drawable.ic_tv).error(R.drawable.ic_tv).into(viewHolder.img_team_logo1);
        Picasso.with(getContext()).load(footballs.get(position).getTeamLogo2()).placeholder(R.drawable.ic_tv).error(R.drawable.ic_tv).into(viewHolder.img_team_logo2);
        viewHolder.btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The item is read at click time through the captured position, so the extras
                // match the row as it is bound.
                Intent intent = new Intent(context,ViewVideoActivity.class);
                intent.putExtra("url", Constants.POST_REQUEST_LINK_LIVE);
                intent.putExtra("id",footballs.get(position).getId());
                context.startActivity(intent);

                Toast.makeText(context,footballs.get(position).getTeamName1()+" VS "+footballs.get(position).getTeamName2(),Toast.LENGTH_SHORT).show();
            }
        });

        return row;
    }

    public Boolean getSortByTime() {
        return isSortByTime;
    }

    public void setSortByTime(Boolean sortByTime) {
        isSortByTime = sortByTime;
    }
}
