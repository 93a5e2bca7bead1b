/*
 * Fills one score_board_row_layout row per leaderboard entry with its ranking, user name, total
 * score and average score, converting each to text on every bind. An empty user name is shown as
 * placeholder text, and the average is formatted to two decimals.
 */
package com.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bean.ScoreBoardBeanRes;
import com.dalrano.R;
import com.dalrano.ScoreBoardActivity;
import com.smart.customViews.SmartTextView;

import java.util.ArrayList;

public class ScoreBoardAdapter extends RecyclerView.Adapter<ScoreBoardAdapter.ViewHolder> {
    Context context;
    /**
     * The constructor replaces this empty list with its argument, so the item count follows the
     * list the activity passed in.
     */
    ArrayList<ScoreBoardBeanRes> scoreList = new ArrayList<>();

    public ScoreBoardAdapter(ScoreBoardActivity context, ArrayList<ScoreBoardBeanRes> scoreList) {
        this.context = context;
        this.scoreList = scoreList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.score_board_row_layout,
                parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.smartTxtRanking.setText(String.valueOf(scoreList.get(position).getRankings()));
        // Only an exactly empty name gets the placeholder, and a name made of spaces is shown as
        // is. A null name makes this call throw NullPointerException.
        if (scoreList.get(position).getUserName().equalsIgnoreCase("")) {
            holder.smartTxtUserName.setText("Not Availble");
        } else {
            holder.smartTxtUserName.setText(scoreList.get(position).getUserName());
        }
        holder.smartTxtRun.setText(String.valueOf(scoreList.get(position).getTotalScore()));
        // Formatting uses the default locale and half-up rounding. For example, 7.456 shows as
        // "7.46", or as "7,46" where the locale uses a decimal comma.
        holder.smartTxtAverage.setText(String.format("%.2f", scoreList.get(position)
                .getAverageScore()));
        Log.v("avarageScore", String.valueOf(scoreList.get(position).getAverageScore()));
    }

    @Override
    public int getItemCount() {
        return scoreList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        SmartTextView smartTxtRanking, smartTxtUserName, smartTxtRun, smartTxtAverage;

        public ViewHolder(View itemView) {
            super(itemView);
            smartTxtRanking = itemView.findViewById(R.id.txtRanking);
            smartTxtUserName = itemView.findViewById(R.id.txtUserName);
            smartTxtRun = itemView.findViewById(R.id.txtRunScore);
            smartTxtAverage = itemView.findViewById(R.id.txtAverageScore);
        }
    }
}
