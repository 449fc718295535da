/*
 * Click handler with an empty body, set on invite buttons of enterprise contacts that have no
 * mobiles.
 */
package com.talletia.softda.moa.adapter;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener
{
  final EnterpContactsAdapter adapter;

  EmptyClickListener(EnterpContactsAdapter adapter) {
    this.adapter = adapter;
  }

  public void onClick(View view)
  {
  }
}
