/*
 * Plain bean for an official account hit, delivered in lists to
 * IMessageSearchObserver.onSearchPubAccount.
 */
package cn.com.talletia.router.message.bean;

/** An official account found by a message search. */
public class DetailPubAccount {
    private String pubAccId;
    private String pubAccName;
    /**
     * English name, kept apart from pubAccName so a caller can pick one by language.
     */
    private String pubAccNameEn;
    /**
     * Address of the account's logo image; null until set.
     */
    private String pubAccLogoUrl;

    public String getPubAccId() {
        return pubAccId;
    }

    public void setPubAccId(String pubAccId) {
        this.pubAccId = pubAccId;
    }

    public String getPubAccName() {
        return pubAccName;
    }

    public void setPubAccName(String pubAccName) {
        this.pubAccName = pubAccName;
    }

    public String getPubAccNameEn() {
        return pubAccNameEn;
    }

    public void setPubAccNameEn(String pubAccNameEn) {
        this.pubAccNameEn = pubAccNameEn;
    }

    public String getPubAccLogoUrl() {
        return pubAccLogoUrl;
    }

    public void setPubAccLogoUrl(String pubAccLogoUrl) {
        this.pubAccLogoUrl = pubAccLogoUrl;
    }

}
