/*
 * Immutable address pair for one server. Each lookup is given a flag saying which network the
 * caller is on, and the strings come back exactly as they were passed in.
 */
package cn.com.talletia.android.common.http;

import java.io.Serializable;

/**
 * A server's address on the outer (internet) and inner (intranet) network.
 */
public class IPPort implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String ipOuter;

    private final String ipInner;

    private final String portOuter;

    private final String portInner;

    public IPPort(String ipOuter, String ipInner, String portOuter, String portInner)
    {
        this.ipOuter = ipOuter;
        this.ipInner = ipInner;
        this.portOuter = portOuter;
        this.portInner = portInner;
    }

    /**
     * true picks the inner address; getIp and getPort need the same flag for the ip and port to
     * belong together.
     */
    public String getIp(boolean isInnerNet)
    {
        return isInnerNet ? ipInner : ipOuter;
    }

    public String getPort(boolean isInnerNet)
    {
        return isInnerNet ? portInner : portOuter;
    }
}
