/*
 * Copies intent extras into DocumentUploadActivity's routed fields when ARouter injects it, using
 * the same keys as its @Autowired names.
 */
package cn.com.talletia.android.document.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * ARouter 通过类名查找此注入器，类名不能修改
 */
class `DocumentUploadActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as DocumentUploadActivity
    // PATH is read as a serializable extra and cast to a string list; a missing extra leaves null.
    substitute.paths = substitute.intent.getSerializableExtra("PATH") as ArrayList<String>?
    substitute.libID = if (substitute.intent.extras == null) substitute.libID else substitute.intent.extras!!.getString("LIBID", substitute.libID)
    substitute.folderID = if (substitute.intent.extras == null) substitute.folderID else substitute.intent.extras!!.getString("FOLDERID", substitute.folderID)
    substitute.spaceID = if (substitute.intent.extras == null) substitute.spaceID else substitute.intent.extras!!.getString("SPACEID", substitute.spaceID)
    substitute.language = if (substitute.intent.extras == null) substitute.language else substitute.intent.extras!!.getString("LANGUAGE", substitute.language)
  }
}
