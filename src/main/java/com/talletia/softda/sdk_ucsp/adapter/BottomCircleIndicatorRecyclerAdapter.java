/*
 * Draws a row of page-indicator dots from a list of Integers, in which 1 marks the selected dot
 * and 0 an unselected one. Binding loads the matching drawable into each dot with Glide.
 * changeSelectCircle moves the mark to a new index and refreshes. setmData swaps in a new list and
 * posts the refresh through the handler.
 */
package com.talletia.softda.sdk_ucsp.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talletia.softda.R;

import java.util.ArrayList;

public class BottomCircleIndicatorRecyclerAdapter extends RecyclerView.Adapter<circleIndicatorHolder>
{

    /**
     * 0为不选中，1为选中
     */
    private ArrayList<Integer> mData;
    private Context context;
    /**
     * A Handler built with no arguments is bound to the Looper of the constructing thread, so the
     * refresh posted in setmData runs on that thread.
     */
    private Handler handler = new Handler();

    public BottomCircleIndicatorRecyclerAdapter(Context context, ArrayList<Integer> inData)
    {
        this.context = context;
        // The list is kept by reference, so changeSelectCircle writes into the caller's list.
        this.mData = inData;
    }

    @NonNull
    @Override
    public circleIndicatorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.conf_video_bottom_circle_item,parent,false);
        return new circleIndicatorHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull circleIndicatorHolder holder, int position)
    {
        // Any value other than 0 is drawn as selected.
        if (mData.get(position) == 0)
        {
            //不选中先用默认的颜色了哦
            setImageView(holder.circle, R.drawable.conf_video_viewpager_circle_unseleted);
        }
        else
        {
            setImageView(holder.circle, R.drawable.conf_video_viewpager_circle_seleted);
        }
    }

    @Override
    public int getItemCount()
    {
        return mData != null ? mData.size() : 0;
    }
    private void setImageView(ImageView imageView, int color)
    {
        Glide.with(context).load(color).into(imageView);
    }

    public void setmData(ArrayList<Integer> mData)
    {
        this.mData = mData;
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                notifyDataSetChanged();
            }
        });
    }

    public ArrayList<Integer> getData()
    {
        return mData;
    }

    /**
     * 改变选中的圆点的位置
     * @param selectNum
     */
    public  synchronized void changeSelectCircle(int selectNum)
    {
        // Clears the first 1 found and then marks the new index. For example, [0,1,0] with
        // selectNum 2 becomes [0,0,1]. A selectNum of -1, or one at or past the size, leaves every
        // dot unselected.
        int preLoc = mData.indexOf(1);
        if(preLoc != -1)
        {
            mData.set(preLoc, 0);
        }
        if (mData.size() > selectNum && selectNum != -1)
        {
            mData.set(selectNum, 1);
        }
        notifyDataSetChanged();
    }
}
