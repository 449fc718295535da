package cn.com.talletia.router.common

/**
 * Something a search can find and hand back (a contact, a group, ...).
 */
interface SearchableModel
