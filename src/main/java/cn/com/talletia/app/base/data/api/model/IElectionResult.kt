package cn.com.talletia.app.base.data.api.model

/**
 * Something the contact picker can select: its type, id, name, icon and extra JSON.
 */
interface IElectionResult {
    fun getEType(): Int

    fun getEId(): String

    fun getEName(): String

    fun getEIcon(): String?

    fun getEExtrasJson(): String?
}
