/*
 * Shows the division path of the office location passed in the intent and lets the user edit its
 * detail text. The OK button writes the trimmed text into that same object and posts it to the
 * user service for the current employee number. The request runs on an io thread and answers on
 * the main thread: a "0000" code sets RESULT_CODE and finishes, and any other code or error shows
 * a toast. actionStart opens the screen, and onDestroy disposes the pending request.
 */
package com.talletia.officelocation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.router.officelocation.OfficeLocationInfo

import com.talletia.officelocation.http.LocationRespository

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The user's office location: the division it lies in and the detail (building, floor), which the
 * user edits and saves. A saved change returns [RESULT_CODE].
 */
class OfficeLocationMainActivity : AppCompatActivity() {

    interface OfficeLocationApi {
        @POST("user-service/user/officeLocation")
        fun save(@Query("empNo") empNo: String, @Body info: OfficeLocationInfo): Single<LocationRespository.LocationResponse>
    }

    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or wrongly typed extra falls back to an empty OfficeLocationInfo, so the
        // screen still opens.
        val info = intent.getSerializableExtra(KEY_INFO) as? OfficeLocationInfo ?: OfficeLocationInfo()
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val area = TextView(this)
        // Country, province and city are joined with "-", skipping null and empty names; e.g.
        // "China", null, "Xi'an" gives "China-Xi'an".
        area.text = listOfNotNull(info.countryName, info.provinceName, info.cityName).filter { it.isNotEmpty() }.joinToString("-")
        val detail = EditText(this)
        detail.setText(info.detailLocation ?: "")
        val save = Button(this)
        save.setText(android.R.string.ok)
        root.addView(area)
        root.addView(detail)
        root.addView(save)
        setContentView(root)

        save.setOnClickListener {
            info.detailLocation = detail.text.toString().trim()
            // A new Retrofit client is built on every tap, with the same base URL and shared
            // OkHttp client as LocationRespository.
            val api = Retrofit.Builder()
                .baseUrl(LocationRespository.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(DefaultOkHttpClient.httpClient.value)
                .build()
                .create(OfficeLocationApi::class.java)
            // disposable holds the request of the latest tap, which onDestroy disposes; a missing
            // user number is sent as an empty string.
            disposable = api.save(AccountApiUtils.getCurrUserNo() ?: "", info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ res ->
                    if (res.code?.code == "0000") {
                        setResult(RESULT_CODE)
                        finish()
                    } else {
                        Toast.makeText(this, res.code?.msg ?: "", Toast.LENGTH_SHORT).show()
                    }
                }, { e -> Toast.makeText(this, e.message ?: "", Toast.LENGTH_SHORT).show() })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

    companion object {
        /** Result code of a saved change. */
        const val RESULT_CODE = 0x1003
        private const val KEY_INFO = "office_location_info"

        fun actionStart(activity: Activity, info: OfficeLocationInfo?) {
            val intent = Intent(activity, OfficeLocationMainActivity::class.java)
            intent.putExtra(KEY_INFO, info)
            // RESULT_CODE also serves as the request code, so the caller can match both in
            // onActivityResult.
            activity.startActivityForResult(intent, RESULT_CODE)
        }
    }
}
