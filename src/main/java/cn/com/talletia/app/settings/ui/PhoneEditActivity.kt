/*
 * Edits either the mobile list or the landline list, chosen by the isPhone extra, but always saves
 * both lists together. actionStart packs the lists, area codes and a result code into the Intent,
 * and onCreate copies them and wires the add and save buttons. Adding and deleting change only the
 * list behind editing and redraw it through showList. A successful save returns the caller's code
 * as the result and closes the screen.
 */
package cn.com.talletia.app.settings.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.settings.R
import cn.com.talletia.app.settings.data.SettingApi
import cn.com.talletia.app.settings.netentity.PhoneInfo
import cn.com.talletia.app.settings.old.personinfo.bean.CityBean
import cn.com.talletia.app.settings.old.personinfo.bean.PhoneCardBean
import cn.com.talletia.app.settings.utils.SettingLogger
import cn.com.talletia.framework.base.templates.BaseActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 编辑手机号（isPhone）或座机号：删除已有号码、按区号添加号码，保存后以 resultCode 返回
 */
class PhoneEditActivity : BaseActivity() {

    private var isPhone = true
    /**
     * On a successful save this goes back through setResult; actionStart also uses it as the
     * request code.
     */
    private var resultCode = Activity.RESULT_OK
    /**
     * Both lists are held even though only one is edited, because save sends both.
     */
    private var phones = ArrayList<PhoneCardBean>()
    private var calls = ArrayList<PhoneCardBean>()
    private var areaCodes: List<CityBean> = emptyList()
    private lateinit var listLayout: LinearLayout
    private var disposable: Disposable? = null

    /**
     * The list that the add and delete actions change.
     */
    private val editing: ArrayList<PhoneCardBean>
        get() = if (isPhone) phones else calls

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_activity_phone_edit)
        isPhone = intent.getBooleanExtra(KEY_IS_PHONE, true)
        resultCode = intent.getIntExtra(KEY_RESULT_CODE, Activity.RESULT_OK)
        // Wrapped in a list this screen owns; a missing or wrongly typed extra gives an empty
        // list.
        phones = ArrayList(intent.getSerializableExtra(KEY_PHONES) as? ArrayList<PhoneCardBean> ?: arrayListOf())
        calls = ArrayList(intent.getSerializableExtra(KEY_CALLS) as? ArrayList<PhoneCardBean> ?: arrayListOf())
        // Mobile numbers use country codes, landlines the domestic city codes when given.
        val normal = intent.getSerializableExtra(KEY_CITYS) as? ArrayList<CityBean> ?: arrayListOf()
        val internal = intent.getSerializableExtra(KEY_INTERNAL_CITYS) as? ArrayList<CityBean>
        areaCodes = if (isPhone || internal == null) normal else internal

        findViewById<TextView>(R.id.settingPhoneTitle).setText(if (isPhone) R.string.setting_phone_mobile else R.string.setting_phone_call)
        findViewById<TextView>(R.id.settingPhoneBack).setOnClickListener { finish() }
        listLayout = findViewById(R.id.settingPhoneList)
        val spinner = findViewById<Spinner>(R.id.settingPhoneArea)
        // The labels match areaCodes one for one, so the spinner position indexes straight into
        // areaCodes; a null name or code prints as empty.
        spinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, areaCodes.map { "${it.name ?: ""} +${it.code ?: ""}" })
        val input = findViewById<EditText>(R.id.settingPhoneInput)
        findViewById<TextView>(R.id.settingPhoneAdd).setOnClickListener {
            val number = input.text.toString().trim()
            // After trimming, the input must be 3 to 20 digits or hyphens: "0755-1234" passes,
            // while "12" and "+86" are rejected.
            if (!number.matches(Regex("[0-9-]{3,20}"))) {
                Toast.makeText(this, R.string.setting_phone_invalid, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            editing.add(PhoneCardBean().apply {
                // With no area codes, the spinner position is invalid, getOrNull returns null, and
                // the number is stored without a code.
                areaCode = areaCodes.getOrNull(spinner.selectedItemPosition)?.code
                this.number = number
            })
            // The input clears only after a valid add, so rejected text stays for correction.
            input.setText("")
            showList()
        }
        findViewById<TextView>(R.id.settingPhoneSave).setOnClickListener { save() }
        showList()
    }

    private fun showList() {
        // Every row is rebuilt from scratch on each change.
        listLayout.removeAllViews()
        editing.forEach { bean ->
            val row = layoutInflater.inflate(R.layout.setting_item_person_phone, listLayout, false)
            row.findViewById<TextView>(R.id.settingPhoneNumber).text = bean.displayText
            row.findViewById<View>(R.id.settingPhoneDelete).apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    // PhoneCardBean keeps Object equality, so this removes this row's own bean
                    // even when two rows show the same number.
                    editing.remove(bean)
                    showList()
                }
            }
            listLayout.addView(row)
        }
    }

    private fun save() {
        // Sends both full lists, including the one this screen did not edit.
        val info = PhoneInfo().apply {
            phones = this@PhoneEditActivity.phones
            calls = this@PhoneEditActivity.calls
        }
        // Kept so onDestroy can cancel a save still in flight.
        disposable = SettingApi.instance.savePhones(AccountApiUtils.getCurrUserNo() ?: "", info)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ res ->
                if (res.isSuccess) {
                    setResult(resultCode)
                    finish()
                } else {
                    // On failure the screen stays open with the edits kept for another try.
                    Toast.makeText(this, R.string.setting_string_request_failure, Toast.LENGTH_SHORT).show()
                }
            }, { e ->
                SettingLogger.e(TAG, "savePhones: $e")
                Toast.makeText(this, R.string.setting_string_request_failure, Toast.LENGTH_SHORT).show()
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

    companion object {
        private const val TAG = "PhoneEditActivity"
        private const val KEY_IS_PHONE = "isPhone"
        private const val KEY_CITYS = "citys"
        private const val KEY_INTERNAL_CITYS = "internalCitys"
        private const val KEY_PHONES = "phones"
        private const val KEY_CALLS = "calls"
        private const val KEY_RESULT_CODE = "resultCode"

        /**
         * Opens the editor for a result. resultCode serves both as the request code and as the
         * code returned after a successful save. citys and internalCitys may be null.
         */
        fun actionStart(activity: Activity, isPhone: Boolean, citys: ArrayList<CityBean>?, internalCitys: ArrayList<CityBean>?,
                        phones: ArrayList<PhoneCardBean>, calls: ArrayList<PhoneCardBean>, resultCode: Int) {
            val intent = Intent(activity, PhoneEditActivity::class.java)
            intent.putExtra(KEY_IS_PHONE, isPhone)
            intent.putExtra(KEY_CITYS, citys)
            intent.putExtra(KEY_INTERNAL_CITYS, internalCitys)
            intent.putExtra(KEY_PHONES, phones)
            intent.putExtra(KEY_CALLS, calls)
            intent.putExtra(KEY_RESULT_CODE, resultCode)
            activity.startActivityForResult(intent, resultCode)
        }
    }
}
