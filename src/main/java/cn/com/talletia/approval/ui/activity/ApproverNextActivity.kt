/*
 * Lists candidate next approvers and hands the user's choice back to the caller through setResult,
 * with the caller's index echoed back. onCreate must run initViews before initData and
 * initListener. The adapter wraps the nextApprovers list itself, so initData only fills that list
 * and notifies, and initListener attaches the item listener to that same adapter. In multi mode,
 * an earlier selection is moved to the top and counted in the confirm button text.
 */
package cn.com.talletia.approval.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.talletia.approval.R
import cn.com.talletia.approval.entity.NextApprover
import cn.com.talletia.approval.ui.adapter.ApproveNextAdapter
import cn.com.talletia.framework.base.templates.BaseActivity
import cn.com.talletia.router.watermark.IWatermark

/**
 * Picks next approvers. In single mode the tapped entry is returned at once; in multi mode choices
 * collect in selectApprovers and the confirm button returns them.
 */
class ApproverNextActivity:BaseActivity(), IWatermark {
    private var nextApprovers:ArrayList<NextApprover> = arrayListOf()
    private var selectApprovers:ArrayList<NextApprover> = arrayListOf()
    /**
     * Null only until initViews runs; if onCreate's order changed, the safe calls below would skip
     * notification and listeners with no error.
     */
    private var adapter:ApproveNextAdapter?=null
    private var isSingle:Boolean=false
    /**
     * Not used by this screen except to return it unchanged with every result, so the caller can
     * tell which slot the result is for.
     */
    private var index:Int= 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_approve_next_approver)
        initViews()
        initData()
        initListener()
    }

    private fun initData() {
        val intent = getIntent()

        val extras = intent.extras
        if (extras != null) {

            // isSingle defaults to true when the extra is missing; has_select_datas is read only
            // in multi mode, and the caller leaves it out when nothing was chosen before.
            isSingle = extras!!.getBoolean("isSingle", true)
            index= extras!!.getInt("index")
            var selectedDatas = arrayListOf<NextApprover>()
            if (!isSingle) {
                selectedDatas = extras!!.getSerializable("has_select_datas") as ArrayList<NextApprover>? ?: selectedDatas
            }
            // Full candidate list; the cast does not allow null, so the caller must supply this
            // extra.
            var allDatas = extras!!.getSerializable("chosen_datas") as ArrayList<NextApprover>

            if (!allDatas.isEmpty()) {
                if (!selectedDatas.isEmpty()) {
                    selectApprovers.addAll(selectedDatas)
                    // The button shows the count of earlier choices at once, before any tap.
                    allDatas = getAdapterDatas(allDatas, selectApprovers)
                    findViewById<TextView>(R.id.tvRight).text=getString(R.string.str_ok)+String.format(getString(R.string.approve_my_todo_tab_title_count),selectApprovers.size.toString())
                }
                nextApprovers.addAll(allDatas)
                adapter?.notifyDataSetChanged()
            }
        }

        findViewById<ImageView>(R.id.ivBack).setOnClickListener { v -> finish() }

    }
    private fun initViews() {
        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager=LinearLayoutManager(this)
        adapter= ApproveNextAdapter(nextApprovers)
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter=adapter
    }

    private fun initListener() {
        adapter?.setOnItemClickListener({ adapter, view, i ->
            val chosenApprover = nextApprovers[i]
            // The flag is flipped before the branch, so in single mode the returned entry carries
            // the toggled value.
            chosenApprover.isSelected = !chosenApprover.isSelected
            if (isSingle) {   //单选
                val intent = Intent()
                val bundle = Bundle()
                bundle.putInt("index",index)
                bundle.putSerializable("NextApprover", chosenApprover)
                intent.putExtras(bundle)
                setResult(RESULT_OK, intent)
                finish()
            } else if (!isSingle) {    // 多选
                val isSelect = chosenApprover.isSelected
                if (isSelect) {
                    // Removing an equal entry before adding keeps one copy per approver and moves
                    // a reselected one to the end, so the list follows tap order.
                    val chosenIndex = selectApprovers.indexOf(chosenApprover)
                    if (chosenIndex >=0) {
                        selectApprovers.remove(chosenApprover)
                    }
                    selectApprovers.add(chosenApprover)
                } else {
                    selectApprovers.remove(chosenApprover)
                }
                var title = getString(R.string.str_ok)
                // With no choices left, the button goes back to the plain confirm text with no
                // count.
                if (!selectApprovers.isEmpty()) {
                    title += String.format(getString(R.string.approve_my_todo_tab_title_count), selectApprovers.size.toString())
                }
                findViewById<TextView>(R.id.tvRight).text=title
                this@ApproverNextActivity.nextApprovers[i] = chosenApprover

                adapter.notifyDataSetChanged()
            }
        })
        // The confirm button is wired only in multi mode; in single mode, tapping an item is the
        // only way to return a result.
        if (!isSingle) {
            findViewById<TextView>(R.id.tvRight).setOnClickListener {
                val intent = Intent()
                val bundle = Bundle()
                bundle.putInt("index",index)
                // The same key that brought the full list in now carries only the chosen entries
                // out; if nothing is chosen, an empty list is returned.
                bundle.putSerializable("chosen_datas", selectApprovers)
                intent.putExtras(bundle)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * Puts the selected entries first, in their order, followed by the rest in their original
     * order. removeAll matches by NextApprover equality and changes allDatas in place. Example:
     * all [A, B, C, D] with selected [C, A] gives [C, A, B, D].
     */
    private fun getAdapterDatas(allDatas: ArrayList<NextApprover>, selectDatas: ArrayList<NextApprover>): ArrayList<NextApprover> {

        val sortedDatas = arrayListOf<NextApprover>()
        sortedDatas.addAll(selectDatas)
        allDatas.removeAll(selectDatas)
        sortedDatas.addAll(allDatas)
        return sortedDatas
    }

    override fun onDestroy() {
        super.onDestroy()
        // Empties the list the adapter is bound to.
        nextApprovers.clear()
    }
}
