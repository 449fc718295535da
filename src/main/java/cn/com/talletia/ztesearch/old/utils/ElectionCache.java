/*
 * Keeps process-wide static state for an election selection screen. init clears the result cache
 * and fills INIT_CACHE from the initial items, and enable and contains then answer per-row checks
 * against that state. In normal mode INIT_CACHE holds bare ids, and enable turns off rows whose id
 * is already there. In delete mode it holds "id,name" strings, and enable returns true for every
 * row.
 */
package cn.com.talletia.ztesearch.old.utils;

import android.view.View;

import cn.com.talletia.router.election.bean.ElectionInitParcelable;
import cn.com.talletia.ztesearch.old.ui.adapter.ElectionCommonAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ElectionCache {

    /**
     * Insertion-ordered and keyed by a row's EId, and contains checks only the keys. Each single
     * call is synchronized, but iterating the map still needs a manual lock on it.
     */
    public static Map<String, View> RESULT_CACHE = Collections.synchronizedMap(new LinkedHashMap<>());

    public static final List<String> INIT_CACHE = new ArrayList<>();

    /**
     * Set by init and read by enable. It stays false until init has run.
     */
    private static boolean isDelete = false;

    public static Set<ElectionCommonAdapter> ADAPTERS = Collections.synchronizedSet(new HashSet<>());

    /**
     * Clears both caches, so call it before rows are checked. A null list leaves INIT_CACHE empty.
     */
    public static void init(ArrayList<ElectionInitParcelable> initeid, boolean isDelete) {
        RESULT_CACHE.clear();
        INIT_CACHE.clear();
        ElectionCache.isDelete = isDelete;
        if (initeid != null) {
            for (ElectionInitParcelable id : initeid) {
                if (!isDelete){
                    INIT_CACHE.add(id.getId());
                }else {
                    // Example: id "7" with name "A" is stored as "7,A".
                    INIT_CACHE.add(id.getId()+","+id.getName());
                }
            }
        }
    }


    public static boolean enable(ElectionCommonAdapter.ElectionAdapterData data) {
        if (isDelete){
            return true;
        }
        // Example: with INIT_CACHE holding ["7"], a row whose EId is "7" returns false and a row
        // with "8" returns true.
        return !INIT_CACHE.contains(data.getOriginData().getEId());
    }

    public static boolean contains(ElectionCommonAdapter.ElectionAdapterData data){
        return RESULT_CACHE.containsKey(data.getOriginData().getEId());
    }

}
