/*
 * Stores contacts in a Realm database and searches them by a free-text keyword. insertOrUpdate
 * runs on a background thread: each incoming contact takes empty phone fields from the stored row
 * with the same employeeShortId, then overwrites that row. getCount and queryByKeyword pull the
 * first run of letters, digits and Chinese characters out of the keyword and OR together a
 * condition for each run found. queryByKeyword can also cap the rows, flags an exact phone hit and
 * sorts before converting rows back to ContactInfo.
 */
package cn.com.talletia.app.ztesearch.db

import android.annotation.SuppressLint
import android.text.TextUtils
import cn.com.talletia.app.ztesearch.bean.ContactInfo
import cn.com.talletia.app.ztesearch.utils.SearchLog
import com.vicpin.krealmextensions.createOrUpdate
import com.vicpin.krealmextensions.query
import com.vicpin.krealmextensions.queryAll
import com.vicpin.krealmextensions.queryFirst
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Collections
import java.util.Locale
import java.util.regex.Pattern

/**
 * Each pattern is used through find(), so only its first matching run in the keyword is taken.
 */
private const val CHINESE = "[\u4e00-\u9fa5]+"
private const val DIGITS = "[0-9]+"
private const val LETTER = "[A-Za-z]+"
private const val PHONE_NUMER = "1[0-9]{10}"

/**
 * A null list does nothing. The Single is subscribed here and never handed back, so callers cannot
 * wait for the write or see its result; failures are only logged.
 */
@SuppressLint("CheckResult")
fun insertOrUpdate(list:List<ContactInfo>?){
    list?.let { items ->
        Single.create(SingleOnSubscribe<Boolean> {
            // map is used only for its side effects on each item; the list it builds is discarded.
            items
                .map {contactInfo ->
                    var contactRealm =
                        ContactRealm().queryFirst {
                            // employeeShortId is the match key, so a duplicate id in the input
                            // simply rewrites the same row twice.
                            this.equalTo("employeeShortId",contactInfo.employeeShortId)
                        }

                    // Only blank fields are filled from the stored row, so a non-empty incoming
                    // value always wins. For example, an empty incoming fax next to a stored fax
                    // keeps the stored one.
                    contactRealm?.let {realm ->
                        println("查询到  $realm")
                        //对比，补充信息
                        if(TextUtils.isEmpty(contactInfo.mobilePhone) && !TextUtils.isEmpty(realm.mobilePhone)){
                            contactInfo.mobilePhone = realm.mobilePhone
                        }
                        if(TextUtils.isEmpty(contactInfo.telInner) && !TextUtils.isEmpty(realm.telInner)){
                            contactInfo.telInner = realm.telInner
                        }
                        if(TextUtils.isEmpty(contactInfo.telOut) && !TextUtils.isEmpty(realm.telOut)){
                            contactInfo.telOut = realm.telOut
                        }
                        if(TextUtils.isEmpty(contactInfo.telPhone) && !TextUtils.isEmpty(realm.telPhone)){
                            contactInfo.telPhone = realm.telPhone
                        }
                        if(TextUtils.isEmpty(contactInfo.fax) && !TextUtils.isEmpty(realm.fax)){
                            contactInfo.fax = realm.fax
                        }
                    }

                    // The merged ContactInfo is converted to its Realm form and written as an
                    // insert or an update.
                    contactInfo2Contact(contactInfo).let {
                        it.createOrUpdate()
                    }
                }

            // This is reached only if every item was written; an exception from any item goes to
            // the error consumer instead.
            it.onSuccess(true)
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :Consumer<Boolean>{
                // Runs on the main thread because of observeOn.
                override fun accept(t: Boolean) {
                    println("插入成功")
                    SearchLog.d("DataBase", "插入成功")
                }
            },object : Consumer<Throwable>{
                override fun accept(t: Throwable?) {
                    println("插入失败")
                    SearchLog.e("DataBase", "插入失败", t)
                }
            })
    }
}

/**
 * Reads every stored row and converts each one; there is no limit or ordering here.
 */
fun getAll(): List<ContactInfo> {
    return ContactRealm().queryAll().map {
            contactRealm -> contact2ContactInfo(contactRealm)
    }
}


/**
 * Returns null when no row has this employeeShortId.
 */
fun getByEmployeeShortId(employeeShortId: String): ContactInfo? {
    val queryFirst = ContactRealm().queryFirst {
        this.equalTo("employeeShortId",employeeShortId)
    }
    return queryFirst?.let { contact2ContactInfo(it) }

}

/**
 * Builds the same conditions as queryByKeyword but with no limit, and returns how many rows match.
 */
fun getCount(keyword:String?): Int{

    // The whole keyword without spaces is what the phone fields must equal, not just its digit
    // run.
    val replace = keyword?.replace(" ".toRegex(), "")

    // A null keyword falls through to return 0, as does a keyword with no letters, digits or
    // Chinese characters, such as "--".
    keyword?.let { wordresult ->

        if (TextUtils.isEmpty(getLetter(wordresult)) && TextUtils.isEmpty(getDigits(wordresult))
            && TextUtils.isEmpty(getChinese(wordresult))) {
            return 0
        }

        val result = ContactRealm().query {
            val letter = getLetter(wordresult)
            val digits = getDigits(wordresult)
            val chinese = getChinese(wordresult)

            SearchLog.d("", "letter   $letter")
            SearchLog.d("", "digits   $digits")
            SearchLog.d("", "chinese   $chinese")

            // needOr records whether a condition already exists, so that later ones join with or()
            // and the query stays one flat disjunction.
            var needOr = false
            if (!TextUtils.isEmpty(letter)) {
                val replace1 = letter.replace(" ".toRegex(), "")
                // Only the first letter run counts. For "ab12cd" it is "ab", so keywordEn is
                // matched with "*ab*".
                like("keywordEn", "*${replace1.lowercase(Locale.getDefault())}*")


                needOr = true
            }

            if (!TextUtils.isEmpty(digits)) {
                if (needOr) {
                    // For "138 0000 1111" the run is "138" and replace is "13800001111". Phone
                    // fields must equal the full number, while the id fields only need to contain
                    // "138".
                    or().equalTo("mobilePhone", replace)
                        .or().equalTo("telOut", replace)
                        .or().equalTo("telInner", replace)
                        .or().equalTo("fax", replace)
                        .or().equalTo("telPhone", replace)
                        .or().like("employeeShortId", "*$digits*")
                        .or().like("employeeFullId", "*$digits*")
                } else {
                    equalTo("mobilePhone", replace)
                        .or().equalTo("telOut", replace)
                        .or().equalTo("telInner", replace)
                        .or().equalTo("fax", replace)
                        .or().equalTo("telPhone", replace)
                        .or().like("employeeShortId", "*$digits*")
                        .or().like("employeeFullId", "*$digits*")

                }
                needOr = true

            }

            // The Chinese run is matched as a substring of name.
            if (!TextUtils.isEmpty(chinese)) {
                if (needOr) {
                    or().like("name", "*$chinese*")
                } else {
                    like("name", "*$chinese*")
                }

            }
        }
        // Counts every matching row.
        return result.size

    }

    return 0

}
/**
 * Returns an empty list for a null or empty keyword or one with no usable characters. A limit of 0
 * means no cap.
 */
fun queryByKeyword(keyword:String?,limit:Int): List<ContactInfo>? {
    keyword ?: return ArrayList()
    var data:List<ContactRealm>? = null
    if(keyword.isNotEmpty()){
        val replace = keyword.replace(" ".toRegex(), "")
        val letter = getLetter(keyword)
        val digits = getDigits(keyword)
        val chinese = getChinese(keyword)
        SearchLog.d("queryByKeyword", "keyword   $keyword   length="+keyword.length)
        SearchLog.d("queryByKeyword", "letter   $letter     length=${letter.length}")
        SearchLog.d("queryByKeyword", "digits   $digits     length=${digits.length}")
        SearchLog.d("queryByKeyword", "chinese   $chinese     length=${chinese.length}")

        if(TextUtils.isEmpty(letter) && TextUtils.isEmpty(digits) && TextUtils.isEmpty(chinese)) {
            return ArrayList()
        }

        data = ContactRealm().query {

            // The cap applies before sorting, so it keeps whichever rows the query yields first,
            // not the best-ranked ones.
            if(limit != 0){
                this.limit(limit.toLong())
            }

            // The query logic matches getCount exactly; a change to one usually needs the same
            // change in the other.
            var needOr = false

            if(!TextUtils.isEmpty(letter)){
                val replace1 = letter.replace(" ".toRegex(), "")
                like("keywordEn","*${replace1.lowercase(Locale.getDefault())}*")
                needOr = true
            }

            if(!TextUtils.isEmpty(digits)){
                if(needOr){
                    or().equalTo("mobilePhone", replace)
                        .or().equalTo("telOut", replace)
                        .or().equalTo("telInner", replace)
                        .or().equalTo("fax", replace)
                        .or().equalTo("telPhone", replace)
                        .or().like("employeeShortId", "*$digits*")
                        .or().like("employeeFullId", "*$digits*")


                } else {
                    equalTo("mobilePhone", replace)
                        .or().equalTo("telOut", replace)
                        .or().equalTo("telInner", replace)
                        .or().equalTo("fax", replace)
                        .or().equalTo("telPhone", replace)
                        .or().like("employeeShortId", "*$digits*")
                        .or().like("employeeFullId", "*$digits*")

                }
                needOr = true



            }

            if(!TextUtils.isEmpty(chinese)){
                if (needOr) {
                    or().like("name", "*$chinese*")
                } else {
                    like("name", "*$chinese*")
                }

            }
        }

        //电话精确匹配
        if(!data.isNullOrEmpty() && data.size == 1){
            // Only a single-row result is checked. The row is flagged when any non-empty phone
            // field equals the space-stripped keyword, which tells a full phone hit apart from a
            // partial id match.
            val realmEq = data.toTypedArray()[0]
            val mobilePhone = realmEq.mobilePhone ?: ""
            val fax = realmEq.fax ?: ""
            val telOut = realmEq.telOut ?: ""
            val telInner = realmEq.telInner ?: ""
            val telPhone = realmEq.telPhone ?: ""
            if((!TextUtils.isEmpty(mobilePhone) && mobilePhone == replace) ||
                (!TextUtils.isEmpty(fax) && fax == replace) ||
                (!TextUtils.isEmpty(telOut) && telOut == replace) ||
                (!TextUtils.isEmpty(telInner) && telInner == replace) ||
                (!TextUtils.isEmpty(telPhone) && telPhone == replace)){
                realmEq.phoneMatch = true
            }
        }

        // Sorting uses ContactRealm's own natural ordering.
        Collections.sort(data)

        // Each row is converted back to ContactInfo through contact2ContactInfo.
        return data?.map { contact2ContactInfo(it)}?: ArrayList()
    }

    return ArrayList()

}

/**
 * Returns the first run of a "1" followed by ten digits, or an empty string if there is none. For
 * "x13800001111y" it gives "13800001111".
 */
private fun getPhoneNumer(digit: String): String {
    var phoneNumer = ""
    Pattern.compile(PHONE_NUMER).matcher(digit).also {
        val eb = StringBuilder()
        if(it.find()){
            eb.append(digit.subSequence(it.start(),it.end()))
        }
        phoneNumer = eb.toString()
    }
    return phoneNumer
}

/**
 * Returns only the first run of ASCII letters, so "ab cd" gives "ab". If there is none it returns
 * an empty string, which callers treat as no letter condition.
 */
private fun getLetter(name: String): String {
    val eb = StringBuilder()
    Pattern.compile(LETTER).matcher(name).also {
        if(it.find()){
            eb.append(name.subSequence(it.start(),it.end()))
        }
    }
    return eb.toString()
}

/**
 * Returns only the first unbroken run of characters in the CHINESE range, or an empty string.
 */
private fun getChinese(name: String): String {
    val eb = StringBuilder()
    Pattern.compile(CHINESE).matcher(name).also {
        if(it.find()){
            eb.append(name.subSequence(it.start(),it.end()))
        }
    }
    return eb.toString()
}

/**
 * Returns only the first run of ASCII digits, so "12-34" gives "12".
 */
private fun getDigits(name: String): String {
    val eb = StringBuilder()
    Pattern.compile(DIGITS).matcher(name).also {
        if(it.find()){
            eb.append(name.subSequence(it.start(),it.end()))
        }
    }
    return eb.toString()
}
