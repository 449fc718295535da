/*
 * Holds five nullable user fields. Its toString shows only UID, CNM and ENM, joined without
 * separators.
 */
package cn.com.talletia.app.ztesso

data class  SSOUserInfoModel(
      val UID :String?,
      val CNM :String?,
      val ENM :String?,
      val DPNM :String?,
      val PNM :String?
){
    override fun toString(): String {
        return "SSOUserInfoModel(UID=$UID" +
                "$CNM" +
                "$ENM)"

    }
}
