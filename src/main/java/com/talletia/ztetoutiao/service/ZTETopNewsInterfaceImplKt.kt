/*
 * Names the Realm database file that the service's init configures.
 */
package com.talletia.ztetoutiao.service

const val  NEWS_ITEM_REALM="zte_news_realm_db"
