/*
 * Builds a JSON POST that the inherited execute() sends: the UploadRequest goes to the face
 * feature endpoint on the release or test server. Connect and write timeouts are 5 seconds; the
 * read timeout keeps the base default.
 */
package cn.com.talletia.facerecognize.net;

public class UploadTask extends NetApiBase {

	UploadRequest mRequestData;
    public UploadTask(UploadRequest requestdata, boolean isRelease, NetApiCallBack<Object> mCallBack) {
        super(mCallBack);
        mRequestData = requestdata;
        this.mIsRelease = isRelease;
        setConnTimeOut(5 * 1000);
        setWriteTimeOut(5 * 1000);
    }

    @Override
    public RequestData getRequestData() {
        return mRequestData;
    }

    @Override
    public String getURL() {
        return mIsRelease ? HttpContancts.SERVER_URL + "getFaceFeature.serv" : HttpContancts.TEST_SERVER_URL + "getFaceFeature.serv";
    }

    /**
     * Chooses the base URL in getURL(): true selects the release server, false the test server.
     */
    boolean mIsRelease;
}
