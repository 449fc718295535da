/*
 * Hosts either the IM chats page or the contacts page as a child fragment and turns the counts
 * posted on the IM bus into a LiveData badge. newInstance stores the index and the contacts flag
 * in the arguments. onCreate reads them back, registers on the bus and adds the child page, and
 * onDestroy unregisters. Only the event type that matches the flag updates the count.
 */
package cn.com.talletia.message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cn.com.talletia.framework.base.templates.HomeSortableUnReadFragment

import com.squareup.otto.Dispatcher
import com.squareup.otto.Subscribe
import com.talletia.softda.R
import com.talletia.softda.moa.main.WeChatFragment
import com.talletia.softda.moa.main.WeContactFragment
import com.talletia.softda.moa.main.event.NewContactEvent
import com.talletia.softda.moa.main.event.NewMsgEvent

import me.yokeyword.fragmentation.SupportFragment

/**
 * A home tab of the message service at [index]: the IM's chats page (WeChatFragment) or its contacts
 * page (WeContactFragment), with the count the page reports on the IM's bus (unread messages, friend
 * requests waiting) as the tab's badge.
 */
class MessageTabFragment() : SupportFragment(), HomeSortableUnReadFragment {

    /**
     * Set by newInstance and read again from the arguments in onCreate, so the index survives when
     * the system recreates the fragment with the no-argument constructor.
     */
    override var index: Int = 0

    private val count = MutableLiveData<Int>()

    /**
     * Read from the arguments on every access. Missing arguments give false, which selects the
     * chats page.
     */
    private val contacts get() = arguments?.getBoolean(CONTACTS) == true

    override fun getUnReadCount(): LiveData<Int> = count

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        index = arguments?.getInt(INDEX) ?: index
        Dispatcher.get().register(this)
        // After recreation the child fragment manager restores the earlier child on its own;
        // adding another here would stack a second page in the container.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.container, if (contacts) WeContactFragment() else WeChatFragment())
                .commit()
        }
    }

    /**
     * The container gets R.id.container, the id that the child transaction in onCreate adds the
     * page into.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.container }

    /**
     * Undoes the registration made in onCreate, so a destroyed tab receives no further bus events.
     */
    override fun onDestroy() {
        Dispatcher.get().unregister(this)
        super.onDestroy()
    }

    @Subscribe
    fun onNewMessages(event: NewMsgEvent) {
        // Both tabs receive both event types. The chats tab takes only NewMsgEvent, so a
        // NewContactEvent with count 3 leaves its badge unchanged.
        if (!contacts) count.value = event.count
    }

    @Subscribe
    fun onNewContacts(event: NewContactEvent) {
        if (contacts) count.value = event.count
    }

    companion object {
        private const val INDEX = "index"
        private const val CONTACTS = "contacts"

        /**
         * The arguments bundle is what lets the index and the page type survive when the fragment
         * is recreated.
         */
        fun newInstance(index: Int, contacts: Boolean) = MessageTabFragment().apply {
            this.index = index
            arguments = Bundle().apply {
                putInt(INDEX, index)
                putBoolean(CONTACTS, contacts)
            }
        }
    }
}
