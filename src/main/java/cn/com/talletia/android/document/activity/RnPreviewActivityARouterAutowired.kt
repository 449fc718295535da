/*
 * Copies RnPreviewActivity's intent extras into its fields, and a missing extra leaves the field
 * as it was. shareParam comes from the JSON string under "intetn_obj" through ARouter's
 * SerializationService. Every other field is read straight from the intent or its extras bundle.
 */
package cn.com.talletia.android.document.activity

import android.util.Log

import cn.com.talletia.router.document.ShareParamInfo

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `RnPreviewActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val rnPreviewActivity = target as RnPreviewActivity
        // The current field values serve as defaults, so isDetail stays true and isAuthority stays
        // false when their extras are absent.
        rnPreviewActivity.isDetail = rnPreviewActivity.intent.getBooleanExtra("intetn_type", rnPreviewActivity.isDetail)
        rnPreviewActivity.isAuthority = rnPreviewActivity.intent.getBooleanExtra("intetn_authority", rnPreviewActivity.isAuthority)
        // The extras bundle can be null, and then docId keeps its empty default.
        rnPreviewActivity.docId = if (null == rnPreviewActivity.intent.extras) rnPreviewActivity.docId else rnPreviewActivity.intent.extras!!.getString("intetn_docid", rnPreviewActivity.docId)
        // Without a SerializationService, shareParam stays null and only an error is logged. The
        // preview still launches through the authority, image or docOption branch.
        if (null != serializationService) {
            rnPreviewActivity.shareParam = serializationService!!.parseObject(rnPreviewActivity.intent.getStringExtra("intetn_obj"), object : TypeWrapper<ShareParamInfo>(){}.getType()) as ShareParamInfo?
        } else {
            val tip = "You want automatic inject the field 'shareParam' in class 'RnPreviewActivity' , then you should implement 'SerializationService' to support object auto inject!"
            Log.e("ARouter::", tip)
        }
        // If only one of the two image extras is supplied, createReactDelegate ignores both and
        // sends docOption.
        rnPreviewActivity.imageDetails = if (null == rnPreviewActivity.intent.extras) rnPreviewActivity.imageDetails else rnPreviewActivity.intent.extras!!.getString("imageDetails", rnPreviewActivity.imageDetails)
        rnPreviewActivity.singleImageDetail = if (null == rnPreviewActivity.intent.extras) rnPreviewActivity.singleImageDetail else rnPreviewActivity.intent.extras!!.getString("singleImageDetail", rnPreviewActivity.singleImageDetail)
        // With no extras or no LANGUAGE key, language stays null.
        rnPreviewActivity.language = if (null == rnPreviewActivity.intent.extras) rnPreviewActivity.language else rnPreviewActivity.intent.extras!!.getString("LANGUAGE", rnPreviewActivity.language)
    }
}
