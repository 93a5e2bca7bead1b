/*
 * Shows each category as a RecyclerView tile built from the game_layout row: the name as text, the
 * image fetched with Picasso and resized to two dimension resources, and the color string as the
 * tile background. A tap on any tile goes to the listener from the constructor, together with the
 * tile's adapter position, so the caller maps the position back into the same list.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bean.CategoryBeanResponce;
import com.dalrano.MainActivity;
import com.dalrano.R;
import com.elveRa.RecyclerViewClickListener;
import com.smart.customViews.SmartTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GameNameAdapter extends RecyclerView.Adapter<GameNameAdapter.ViewHolder> {
    /**
     * This is the caller's own list, not a copy. The count and every bind read it live, so changes
     * to it need a notify call on this adapter.
     */
    ArrayList<CategoryBeanResponce> categoryList;
    Context context;

    private RecyclerViewClickListener mListener;

    public GameNameAdapter(MainActivity context, ArrayList<CategoryBeanResponce> categoryList,
                           RecyclerViewClickListener mListener) {
        this.context = context;
        this.categoryList = categoryList;
        this.mListener = mListener;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.game_layout,
                parent, false);
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.txtGameName.setText(categoryList.get(position).getCategoryName());
        // The dimensions come back as float pixels and are cast down to int, so 42.6 px becomes
        // 42.
        Picasso.with(context).load(categoryList.get(position).getCategoryImage()).resize((int)
                context.getResources().getDimension(R.dimen._42sdp), (int) context.getResources()
                .getDimension(R.dimen._45sdp)).into(holder.imgGame);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // color must be in a form such as "#RRGGBB".
        holder.main_container.setBackgroundColor(Color.parseColor(categoryList.get(position).getCategoryColor()));

    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imgGame;
        private SmartTextView txtGameName;
        FrameLayout main_container;


        public ViewHolder(View itemView) {
            super(itemView);

            imgGame = itemView.findViewById(R.id.imgGame);
            txtGameName = itemView.findViewById(R.id.txtGameName);
            main_container = itemView.findViewById(R.id.main_container);


            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // While the item is being removed or its layout is pending, getAdapterPosition returns
            // RecyclerView.NO_POSITION (-1), and the listener gets that value unchanged.
            mListener.onClick(v, getAdapterPosition());
        }
    }

}
