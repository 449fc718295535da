/*
 * Describes a SOAP web service call: namespace, service URL, method name, parameter list and
 * timeout, plus custom HTTP headers and encryption settings. Subclasses must implement
 * genPropertyInfo to build the parameters. getWSAction picks the SOAP action, either a custom
 * action or the namespace joined to the method name. Headers are kept as BasicHeader objects with
 * case-insensitive de-duplication and converted to ksoap2 HeaderProperty objects when the call is
 * made. All fields carry @Expose with serialize and deserialize false, so Gson leaves them out
 * whenever it honours that annotation.
 */
package cn.com.talletia.android.http.model;

import android.os.Build;

import cn.com.talletia.android.common.util.StringUtil;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicHeader;
import org.ksoap2.HeaderProperty;
import org.ksoap2.serialization.PropertyInfo;

public abstract class BaseWebServiceRequest implements IBaseCryptoHttpRequest, Serializable
{

    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = -7750164814565498363L;

    /** Action的基础信息 **/
    @Expose(serialize = false, deserialize = false)
    private static final String NAMESPACE = "http://tempuri.org/";

    @Expose(serialize = false, deserialize = false)
    protected String mNameSpace; // 命名空间

    @Expose(serialize = false, deserialize = false)
    protected String mMethodName; // 方法名

    /**
     * Null when the no-argument constructor is used, until setmWebserviceURL sets it.
     */
    @Expose(serialize = false, deserialize = false)
    protected String mWebserviceURL;

    @Expose(serialize = false, deserialize = false)
    protected PropertyInfo[] mPropertyInfo; // 属性信息

    @Expose(serialize = false, deserialize = false)
    protected int mTimeout = 30000; // 超时时间

    /** 自定义的action地址 **/
    @Expose(serialize = false, deserialize = false)
    protected String mAction;

    /**
     * Chooses between mAction and the namespace-plus-method action in getWSAction; setmAction
     * turns it on.
     */
    @Expose(serialize = false, deserialize = false)
    protected boolean useCustomAction = false;

    /**
     * Defaults to true; this class only stores and returns it.
     */
    @Expose(serialize = false, deserialize = false)
    protected boolean dotNetFlag = true;

    /** 自定义请求头 **/
    @Expose(serialize = false, deserialize = false)
    protected List<BasicHeader> headers = new ArrayList<BasicHeader>();

    /**
     * The flag and the configuration file id are exposed through the IBaseCryptoHttpRequest
     * getters below.
     */
    @Expose(serialize = false, deserialize = false)
    protected boolean cryptoFlag = false;

    @Expose(serialize = false, deserialize = false)
    protected int cryptoConfigFileId;

    public BaseWebServiceRequest()
    {
        // Starts with the default namespace and leaves the URL and method name null until their
        // setters are called.
        this(NAMESPACE, null, null);
    }

    public BaseWebServiceRequest(String wsURL, String methodName)
    {
        this(NAMESPACE, wsURL, methodName);
    }

    public BaseWebServiceRequest(String ns, String wsURL, String methodName)
    {
        this.mNameSpace = ns;
        this.mWebserviceURL = wsURL;
        this.mMethodName = methodName;
    }

    @Override
    public void addHeader(BasicHeader header)
    {
        // A null header is ignored. The first header with a given name wins: adding "connection:
        // close" when "Connection: keep-alive" is already present leaves the list unchanged rather
        // than replacing the value.
        if (null != header)
        {
            boolean existFlag = false;
            for (BasicHeader head : headers)
            {
                // Stored headers with a null name never match, so they never block a new header.
                if (null != head.getName()
                        && head.getName().equalsIgnoreCase(header.getName()))
                { // 对名称进行大小写不敏感的比较
                    existFlag = true;
                    break;
                }
            }
            if (!existFlag)
            {
                headers.add(header);
            }
        }
    }

    public abstract PropertyInfo[] genPropertyInfo();

    @Override
    public int getCryptoConfigFileId()
    {
        return cryptoConfigFileId;
    }

    public String getDefaultWSAction()
    {
        return (getmNameSpace().endsWith("/") || getmMethodName().startsWith("/")) ? getmNameSpace()
                + getmMethodName() : getmNameSpace() + "/" + getmMethodName();
    }

    public List<HeaderProperty> getHeaderProperties()
    {
        // Returns null rather than an empty list when StringUtil reports no headers, so callers
        // must check for null.
        if (!StringUtil.isEmptyObj(headers))
        {
            List<HeaderProperty> hpronews = new ArrayList<HeaderProperty>();
            for (BasicHeader head : headers)
            {
                // Headers are copied one-to-one in list order, keeping only name and value.
                HeaderProperty hp = new HeaderProperty(head.getName(), head.getValue());
                hpronews.add(hp);
            }
            return hpronews;
        }
        return null;
    }

    public List<BasicHeader> getHeaders()
    {
        // Returns the stored list itself, so changes made through it act on this request.
        return headers;
    }

    public String getNAMESPACE()
    {
        // Always the fixed default namespace, not mNameSpace, which a constructor or setter may
        // have changed.
        return NAMESPACE;
    }

    public String getWSAction()
    {
        return this.useCustomAction ? this.mAction : getDefaultWSAction();
    }

    public String getmAction()
    {
        return this.mAction;
    }

    public String getmMethodName()
    {
        return this.mMethodName;
    }

    public String getmNameSpace()
    {
        return this.mNameSpace;
    }

    public PropertyInfo[] getmPropertyInfo()
    {
        return this.mPropertyInfo;
    }

    public int getmTimeout()
    {
        return this.mTimeout;
    }

    public String getmWebserviceURL()
    {
        return mWebserviceURL;
    }

    /**
     * 初始化公共的头信息
     */
    protected void initCommonHeaders()
    {
        // Sends "Connection: close" only on API level 14 or higher. Because addHeader never
        // replaces headers, a Connection header added earlier takes precedence.
        if (null != Build.VERSION.SDK)
        {
            if (Build.VERSION.SDK_INT > 13)
            {
                addHeader(new BasicHeader("Connection", "close"));
            }
        }
    }

    @Override
    public boolean isCryptoFlag()
    {
        return cryptoFlag;
    }

    public boolean isDotNetFlag()
    {
        return dotNetFlag;
    }

    public boolean isUseCustomAction()
    {
        return useCustomAction;
    }

    public void setCryptoConfigFileId(int cryptoConfigFileId)
    {
        this.cryptoConfigFileId = cryptoConfigFileId;
    }

    public void setCryptoFlag(boolean cryptoFlag)
    {
        this.cryptoFlag = cryptoFlag;
    }

    public void setDotNetFlag(boolean dotNetFlag)
    {
        this.dotNetFlag = dotNetFlag;
    }

    /**
     * Replaces the list that addHeader and getHeaderProperties work on.
     */
    public void setHeaders(List<BasicHeader> headers)
    {
        this.headers = headers;
    }

    public void setUseCustomAction(boolean useCustomAction)
    {
        this.useCustomAction = useCustomAction;
    }

    public void setmAction(String mAction)
    {
        this.mAction = mAction;
        // Setting an action also switches to it, so getWSAction returns it without a separate
        // setUseCustomAction call.
        this.useCustomAction = true;
    }

    public void setmMethodName(String mMethodName)
    {
        this.mMethodName = mMethodName;
    }

    public void setmNameSpace(String mNameSpace)
    {
        this.mNameSpace = mNameSpace;
    }

    public void setmPropertyInfo(PropertyInfo[] mPropertyInfo)
    {
        this.mPropertyInfo = mPropertyInfo;
    }

    public void setmTimeout(int mTimeout)
    {
        this.mTimeout = mTimeout;
    }

    public void setmWebserviceURL(String mWebserviceURL)
    {
        this.mWebserviceURL = mWebserviceURL;
    }

}
