/*
 * Feeds a ViewPager with a caller-supplied list of SvcMoreParticipantsFragment pages and lets that
 * list be edited in place by the add, insert, remove and replace methods. Each page's item id is
 * its fragment's hash code, and two SparseArrays map that hash code to the page's index before and
 * after an edit. Every edit ends in notifyItemChanged, which records the new indices, lets the
 * pager ask getItemPosition about each live page, then makes the new indices the baseline for the
 * next edit. Removed or replaced fragments are also taken out of the FragmentManager at once.
 */
package com.talletia.softda.sdk_ucsp.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.talletia.softda.sdk_ucsp.bean.ConfMember;
import com.talletia.softda.sdk_ucsp.view.fragment.SvcMoreParticipantsFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConfMoreParticipantsPagerAdapter extends FragmentPagerAdapter
{

    private List<SvcMoreParticipantsFragment> fragments;

    /**
     * Hash code to index as of the last completed edit; it stays empty until the first edit, so
     * until then getItemPosition answers POSITION_UNCHANGED for any page still in the list.
     */
    private SparseArray<String> mFragmentPositionMap;

    /**
     * Hash code to index after the edit in progress; a page whose hash code is absent here has
     * left the list.
     */
    private SparseArray<String> mFragmentPositionMapAfterUpdate;

    private FragmentManager fm;

    private SurfaceHolder.Callback videoSurfaceCallback;

    private boolean isHaveShapeScreen;

    private Handler handler = new Handler();

    private Map<Integer,ArrayList<ConfMember>> mDatas;

    private Context context;

    public ConfMoreParticipantsPagerAdapter(FragmentManager fm,
            List<SvcMoreParticipantsFragment> fragments, SurfaceHolder.Callback videoSurfaceCallback)
    {
        super(fm);
        this.fragments = fragments;
        this.fm = fm;
        mFragmentPositionMap = new SparseArray<String>();
        mFragmentPositionMapAfterUpdate = new SparseArray<String>();
        this.videoSurfaceCallback = videoSurfaceCallback;
    }

    @Override
    @NonNull
    public Fragment getItem(int position)
    {
        return fragments.get(position);
    }

    @Override
    public int getCount()
    {
        return (fragments != null) ? fragments.size() : 0;
    }

    /**
     * 以fragment的hashcode为键记录其当前位置
     */
    private void setFragmentPositionMap()
    {
        mFragmentPositionMap.clear();
        for (int i = 0; i < fragments.size(); i++)
        {
            mFragmentPositionMap.put(Long.valueOf(getItemId(i)).intValue(), String.valueOf(i));
        }
    }

    /**
     * 相对于viewpager中的notifyDataSetChanged()，更新mFragmentPositionMapAfterUpdate中的hashcode标识
     */
    private void setFragmentPositionMapForUpdate()
    {
        mFragmentPositionMapAfterUpdate.clear();
        for (int i = 0; i < fragments.size(); i++)
        {
            mFragmentPositionMapAfterUpdate.put(Long.valueOf(getItemId(i)).intValue(),
                    String.valueOf(i));
        }
    }

    /**
     * A page is kept only if its index did not move. For a list A, B, C with B removed, the maps
     * are {A:0, B:1, C:2} before and {A:0, C:1} after. A gets POSITION_UNCHANGED. B is missing
     * from the after map and gets POSITION_NONE. C gets POSITION_NONE because "1" differs from
     * "2", so the pager drops it and adds it again at its new index.
     */
    @Override
    public int getItemPosition(Object object)
    {
        // 查找对象的哈希值
        int hashCode = object.hashCode();
        // mFragmentPositionMapAfterUpdate中不存在,说明fragment已经不存在,
        // 返回PagerAdapter.POSITION_NONE进行销毁操作
        String position = mFragmentPositionMapAfterUpdate.get(hashCode);
        if (position == null)
        {
            return PagerAdapter.POSITION_NONE;
        }

        int size = mFragmentPositionMap.size();
        for (int i = 0; i < size; i++)
        {
            int keyAt = mFragmentPositionMap.keyAt(i);
            // 在updating变更中，此fragment即没有被移除，可以继续使用
            if (keyAt == hashCode)
            {
                String initPosition = mFragmentPositionMap.get(keyAt);
                if (position.equals(initPosition))
                {
                    return PagerAdapter.POSITION_UNCHANGED;
                }
                else
                {
                    return PagerAdapter.POSITION_NONE;
                }
            }
        }

        // Reached when the page is in the updated list but not in the baseline, for example before
        // any edit has filled the baseline.
        return PagerAdapter.POSITION_UNCHANGED;
    }

    /**
     * 替换fragment
     */
    public void replaceFragment(SvcMoreParticipantsFragment fragment,
            SvcMoreParticipantsFragment newFragment)
    {
        int indexOf = fragments.indexOf(fragment);
        if (indexOf == -1)
        {
            return;
        }
        // The removal is committed immediately, so the old page is already out of the
        // FragmentManager when the pager refreshes; the new fragment has its own hash code and
        // therefore its own item id.
        removeFragmentInternal(fragment);
        fragments.set(indexOf, newFragment);
        notifyItemChanged();
    }

    public void replaceFragment(int position, SvcMoreParticipantsFragment newFragment)
    {
        SvcMoreParticipantsFragment fragment = fragments.get(position);
        removeFragmentInternal(fragment);
        fragments.set(position, newFragment);
        notifyItemChanged();
    }

    /**
     * 从列表中移除后通知View更新
     */
    public void removeFragment(SvcMoreParticipantsFragment fragment)
    {
        fragments.remove(fragment);
        removeFragmentInternal(fragment);
        notifyItemChanged();
    }

    public void removeFragment(int position)
    {
        SvcMoreParticipantsFragment fragment = fragments.get(position);
        fragments.remove(fragment);
        removeFragmentInternal(fragment);
        notifyItemChanged();
    }

    public void addFragment(SvcMoreParticipantsFragment fragment)
    {
        fragments.add(fragment);
        notifyItemChanged();
    }


    public void insertFragment(int position, SvcMoreParticipantsFragment fragment)
    {
        fragments.add(position, fragment);
        notifyItemChanged();
    }

    /**
     * Order matters here. The after map must be filled before notifyDataSetChanged, because the
     * pager calls getItemPosition during that call. The baseline is overwritten only afterwards,
     * so that comparison still sees the old indices.
     */
    private void notifyItemChanged()
    {
        setFragmentPositionMapForUpdate();
        notifyDataSetChanged();
        setFragmentPositionMap();
    }

    /**
     * 从内存中移除
     */
    private void removeFragmentInternal(SvcMoreParticipantsFragment fragment)
    {
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.remove(fragment);
        // commitNow runs the removal synchronously, and the AllowingStateLoss variant does not
        // throw when it is called after the activity state has been saved.
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    /**
     * 获取在数据项位置position上的row id，row id只有是持久化的、唯一的、稳定的，才有效
     */
    @Override
    public long getItemId(int position)
    {
        // FragmentPagerAdapter builds each page's fragment tag from this id, so a fragment keeps
        // its id wherever it moves in the list; the int hash code is widened to long here and
        // narrowed back with intValue in the position maps without loss.
        return fragments.get(position).hashCode();
    }

    /**
     * A non-null list offered while a non-null list is already held is ignored, so changing pages
     * after setup has to go through the add, insert, remove and replace methods.
     */
    public synchronized void setFragments(List<SvcMoreParticipantsFragment> fragments)
    {
        // 仅当当前列表或新列表为空时才替换
        if (this.fragments == null || fragments == null)
        {
            this.fragments = fragments;
            notifyDataSetChanged();
        }
    }

    public List<SvcMoreParticipantsFragment> getFragments()
    {
        return fragments;
    }

    /**
     * Only the upper bound is checked, so position must not be negative; the result is true when
     * that page's type is 0.
     */
    public boolean isAuxiliaryFlowUsed(int position)
    {
        if (null != fragments && fragments.size() > position)
        {
            SvcMoreParticipantsFragment svcMoreParticipantsFragment = fragments.get(position);
            if (null != svcMoreParticipantsFragment)
            {
                return svcMoreParticipantsFragment.getType() == 0;
            }
        }
        return false;
    }
    public boolean isFullScreenUsed(int position)
    {
        if (null != fragments && fragments.size() > position)
        {
            SvcMoreParticipantsFragment svcMoreParticipantsFragment = fragments.get(position);
            if (null != svcMoreParticipantsFragment)
            {
                return svcMoreParticipantsFragment.isSingleFull();
            }
        }
        return false;
    }

    public boolean isHaveShapeScreen()
    {
        return isHaveShapeScreen;
    }

    public void setHaveShapeScreen(boolean haveShapeScreen)
    {
        isHaveShapeScreen = haveShapeScreen;
    }

    /**
     * Returns true when the list exists and position is below its size; no fragment is returned.
     */
    public boolean getPositionFragment(int position)
    {
        List<SvcMoreParticipantsFragment> fragments = getFragments();
        return fragments != null && fragments.size() > position;
    }

    /**
     * Calls changeHorizontalVerticalScreen(true) on every non-null page, in list order.
     */
    public void changeHorizontalVerticalScreen(){
        List<SvcMoreParticipantsFragment> fragments = getFragments();
        if (null != fragments) {
            for (int i = 0; i < fragments.size(); i++) {
                SvcMoreParticipantsFragment svcMoreParticipantsFragment = fragments.get(i);
                if (null != svcMoreParticipantsFragment) {
                    svcMoreParticipantsFragment.changeHorizontalVerticalScreen(true);
                }
            }
        }
    }
}
