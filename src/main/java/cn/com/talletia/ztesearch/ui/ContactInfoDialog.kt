/*
 * Shows a full-screen card for one contact. The constructor fills the name, department, signature
 * and avatar from the given ContactInfo, then queries the contact's details to fill in a mobile
 * number. The request runs on the io scheduler and delivers on the main thread, and its observer
 * is kept in loaderAction so the dismiss listener can dispose it. Either close control dismisses
 * the dialog and so cancels a pending request. If the contact has an employeeShortId and no user
 * is logged in, construction throws LogicError.
 */
package cn.com.talletia.ztesearch.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.app.base.data.api.model.ContactInfo
import cn.com.talletia.app.base.data.api.model.ContactWithDetailInfo
import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.framework.base.response.BaseListResponse
import cn.com.talletia.framework.data.exception.LogicError
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache
import cn.com.talletia.ztesearch.R
import cn.com.talletia.ztesearch.api.DefaultSearchApi
import cn.com.talletia.ztesearch.old.utils.StringUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import okhttp3.OkHttpClient

import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ContactInfoDialog(context: Context,
                        data: ContactInfo
                        ) :Dialog(context, R.style.Dialog_Fullscreen) {

    /**
     * Holds the in-flight detail request; it is null until initViews starts the request and stays
     * null if the contact has no employeeShortId.
     */
    private var loaderAction: DisposableSingleObserver<BaseListResponse<ContactWithDetailInfo>>? = null

    init {
        initViews(data)
    }

    private fun initViews(data: ContactInfo){
        // The layout must be set before the findViewById calls below, or the lookups find nothing
        // and the non-null declarations fail.
        setContentView(R.layout.dialog_election_card)

        val headImage: ImageView = findViewById(R.id.election_head)

        val name: TextView = findViewById(R.id.election_name)
        val dept: TextView = findViewById(R.id.election_dept)
        val phone: TextView = findViewById(R.id.election_phone)
        val signature: TextView = findViewById(R.id.election_signature)
        val close1: TextView = findViewById(R.id.election_close_button)
        val close2: ImageView = findViewById(R.id.election_close)

        // Without an icon URI, the head image keeps whatever the layout gives it.
        if (data.searchIconUri != null) {
            GlideUtils.loadImage(context, data.searchIconUri, headImage, GlideOptions.Builder().circleCrop().build())
        }
        name.text = data.employeeShortId
        // Prefers newDeptFullName and falls back when it is empty; for example, an empty new name
        // with deptFullName "A/B" shows "A/B".
        dept.text = if(StringUtils.isEmpty(data.newDeptFullName)) data.deptFullName else data.newDeptFullName
        signature.text = data.signature

        close1.setOnClickListener {
            dismiss()
        }

        close2.setOnClickListener {
            dismiss()
        }

        // Disposing on dismiss stops the callbacks from touching views or showing toasts after the
        // card is closed.
        setOnDismissListener {
            loaderAction?.dispose()
        }

        MFLog.createMFLogModule("GOS")
        val converterFactory: Converter.Factory = GsonConverterFactory.create()
        val callAdapterFactory: CallAdapter.Factory = RxJava2CallAdapterFactory.create()
        val client: OkHttpClient = DefaultOkHttpClient.httpClient.value
        val retrofit = RetrofitCache.getRetrofit("https://api.example/directory/") {
            Retrofit.Builder()
                    .baseUrl("https://api.example/directory/")
                    .addConverterFactory(converterFactory)
                    .addCallAdapterFactory(callAdapterFactory)
                    .client(client)
                    .build()
        }
        val mApiServiceProvider = retrofit.create(DefaultSearchApi::class.java)
        // A missing id ends setup here, so no request is made and the phone field keeps its layout
        // text.
        data.employeeShortId?:return
        loaderAction = mApiServiceProvider.queryContactDetail(getCurrentUserId(), data.employeeShortId!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<BaseListResponse<ContactWithDetailInfo>>() {
                    override fun onSuccess(rsp: BaseListResponse<ContactWithDetailInfo>) {
                        if (rsp.bo == null) {
                            Log.e(TAG, "bo is null")
                            return
                        }
                        if (rsp.bo!!.isEmpty()) {
                            return
                        }
                        // Only the first entry of bo is used; any later entries are ignored.
                        val data = rsp.bo!![0]
                        if (data.contactList == null) {
                            return
                        }
                        // Each mobile entry with a main number overwrites the phone text and click
                        // handler, so the last one wins; for example, mobiles 111 then 222 leave
                        // 222 shown and dialled.
                        for (d in data.contactList!!) {
                            if (d.isMobilePhone) {
                                val mainNumber = d.mainNumber
                                if (mainNumber != null) {
                                    phone.text = mainNumber
                                    phone.setOnClickListener {
                                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$mainNumber"))
                                        // NEW_TASK lets the dialer start even when the dialog's
                                        // context is not an Activity.
                                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                        context.startActivity(intent)
                                    }
                                }
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        // The application context keeps the toast independent of the dialog
                        // window; the text is formatted with the throwable's message, which may be
                        // null.
                        Toast.makeText(context.applicationContext, context.getString(R.string.gos_error, e.message), Toast.LENGTH_SHORT).show()
                    }
                })
    }

    private fun getCurrentUserId(): String {
        // Called only after the employeeShortId check in initViews, so a missing login throws from
        // the constructor only for contacts that have an id.
        return AccountApiUtils.getCurrUserNo() ?: throw LogicError("user not logged in")
    }

    companion object {
        private const val TAG = "ContactDialog"
    }

}
