/*
 * Copies RnDocumentActivity's intent extras into its fields, and a missing extra leaves the
 * field's current value in place. Boolean and string fields are read straight from the intent.
 * shareParam is parsed from a JSON string by ARouter's SerializationService, which is looked up
 * again on every inject call.
 */
package cn.com.talletia.android.document.activity

import android.util.Log

import cn.com.talletia.router.document.ShareParamInfo

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `RnDocumentActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val rnDocumentActivity = target as RnDocumentActivity
        // The field's present value serves as the default, so the false defaults survive a missing
        // extra.
        rnDocumentActivity.isDetail = rnDocumentActivity.intent.getBooleanExtra("intetn_type", rnDocumentActivity.isDetail)
        rnDocumentActivity.isAuthority = rnDocumentActivity.intent.getBooleanExtra("intetn_authority", rnDocumentActivity.isAuthority)
        // The extras bundle can be null, and then the field keeps its default.
        rnDocumentActivity.docId = if (null == rnDocumentActivity.intent.extras) rnDocumentActivity.docId else rnDocumentActivity.intent.extras!!.getString("intetn_docid", rnDocumentActivity.docId)
        rnDocumentActivity.language = if (null == rnDocumentActivity.intent.extras) rnDocumentActivity.language else rnDocumentActivity.intent.extras!!.getString("LANGUAGE", rnDocumentActivity.language)
        // With no SerializationService, shareParam stays null and only an error is logged, so
        // createReactDelegate falls through to the authority or docOption branch.
        if (null != serializationService) {
            // A missing "intent_obj" extra hands null to parseObject, and what comes back depends
            // on the service.
            rnDocumentActivity.shareParam = serializationService!!.parseObject(rnDocumentActivity.intent.getStringExtra("intent_obj"), object : TypeWrapper<ShareParamInfo>(){}.getType()) as ShareParamInfo?
        } else {
            val tip = "You want automatic inject the field 'shareParam' in class 'RnDocumentActivity' , then you should implement 'SerializationService' to support object auto inject!"
            Log.e("ARouter::", tip)
        }
    }
}
