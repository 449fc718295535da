package cn.com.talletia.app.ztesearch.source.repository

/** Chat record search runs in the message module; this repository only holds the requests to cancel. */
class ChatSearchRespository : BaseSearchRepository()
