/*
 * Lists the spaces the user follows. onViewCreated binds the RecyclerView to the private adapter
 * and observes SpaceHomeViewModel: each followingSpaces value replaces the adapter data and
 * toggles the empty view, and each non-empty errorMsg shows a toast. The list loads when the view
 * is created and again whenever the host reports the page as selected. Tapping a row opens
 * SpaceDetailActivity with that row's SpaceInfo, so the detail page can draw it before its own
 * load finishes.
 */
package cn.com.talletia.app.space.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.ui.activity.SpaceDetailActivity
import cn.com.talletia.app.space.ui.viewmodel.SpaceHomeViewModel
import cn.com.talletia.framework.base.mvp.PresentationFragment
import cn.com.talletia.framework.base.templates.HomeSortableFragment

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 空间首页：我关注的空间，点击进入空间详情
 */
open class SpaceHomeFragment : PresentationFragment(), HomeSortableFragment {

    protected val mViewModel: SpaceHomeViewModel by viewModel()

    /**
     * Created once per fragment instance, so it outlives view recreation and is simply reattached
     * in onViewCreated.
     */
    private val adapter = SpaceAdapter()

    override var index: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.space_fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The argument wins when present; otherwise the field keeps its current value.
        index = arguments?.getInt(KEY_INDEX, index) ?: index
        val list = view.findViewById<RecyclerView>(R.id.spaceHomeList)
        list.layoutManager = LinearLayoutManager(view.context)
        list.adapter = adapter
        val empty = view.findViewById<TextView>(R.id.spaceHomeEmpty)
        // viewLifecycleOwner removes these observers when the view is destroyed, so a recreated
        // view does not collect duplicate observers.
        mViewModel.followingSpaces.observe(viewLifecycleOwner) { spaces ->
            adapter.update(spaces ?: emptyList())
            empty.visibility = if (spaces.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
        // An empty message, such as the one posted for a null response, shows no toast.
        mViewModel.errorMsg.observe(viewLifecycleOwner) { msg ->
            if (!msg.isNullOrEmpty()) Toast.makeText(view.context, msg, Toast.LENGTH_SHORT).show()
        }
        mViewModel.loadFollowingSpace()
    }

    override fun onPageSelected() {
        // Skips the reload when the fragment is not attached to its host.
        if (isAdded) {
            mViewModel.loadFollowingSpace()
        }
    }

    private class SpaceAdapter : RecyclerView.Adapter<SpaceAdapter.Holder>() {
        private val spaces = mutableListOf<SpaceInfo>()

        fun update(data: List<SpaceInfo>) {
            // The incoming elements are copied into the adapter's own list, so a later change to
            // the caller's list does not reach the adapter.
            spaces.clear()
            spaces.addAll(data)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.space_item_home_space, parent, false)
            return Holder(view)
        }

        override fun getItemCount(): Int = spaces.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val space = spaces[position]
            holder.name.text = space.chName ?: ""
            holder.desc.text = space.chDesc ?: ""
            holder.itemView.setOnClickListener {
                // A missing id is passed as an empty string, and the source tag is "home".
                SpaceDetailActivity.actionStart(it.context, space.id ?: "", space, "home")
            }
        }

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val name: TextView = view.findViewById(R.id.spaceItemName)
            val desc: TextView = view.findViewById(R.id.spaceItemDesc)
        }
    }

    companion object {
        private const val KEY_INDEX = "index"

        fun newInstance(index: Int): SpaceHomeFragment {
            val fragment = SpaceHomeFragment()
            // The index goes into the arguments, which survive recreation, and into the field at
            // once, so it is available before onViewCreated runs.
            fragment.arguments = bundleOf(KEY_INDEX to index)
            fragment.index = index
            return fragment
        }
    }
}
