/*
 * Builds a JSON POST that the inherited execute() sends: the DownloadRequest goes to the face
 * feature endpoint on the release or test server. Connect and write timeouts are 5 seconds; the
 * read timeout keeps the base default.
 */
package cn.com.talletia.facerecognize.net;

public class DownloadTask extends NetApiBase {

	DownloadRequest mRequestData;

    public DownloadTask(DownloadRequest requestdata, boolean isRelease, NetApiCallBack<Object> mCallBack) {
        super(mCallBack);
        this.mRequestData = requestdata;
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
