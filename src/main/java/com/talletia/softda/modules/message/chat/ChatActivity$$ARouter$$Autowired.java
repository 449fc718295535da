/*
 * Copies routing extras into a ChatActivity: inject casts the target, fetches a
 * SerializationService from ARouter into a field, and reads the "groupBundle" parcelable extra of
 * the activity's intent into its groupBundle field.
 */
package com.talletia.softda.modules.message.chat;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ChatActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

    @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChatActivity substitute = (ChatActivity)target;
    substitute.groupBundle = (Bundle) substitute.getIntent().getParcelableExtra("groupBundle");
  }
}
