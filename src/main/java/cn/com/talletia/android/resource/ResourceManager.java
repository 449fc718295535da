/*
 * Builds one ResourceUtil, one BaseResource and one SkinResource from the same Context at
 * construction. Its getters always hand out those same instances, so callers that share a
 * ResourceManager share the lookups.
 */
package cn.com.talletia.android.resource;

import android.content.Context;

import cn.com.talletia.android.resource.util.ResourceUtil;

public class ResourceManager {

    private final ResourceUtil resourceUtil;

    private final BaseResource baseResource;

    private final SkinResource skinResource;

    public ResourceManager(Context context) {
        resourceUtil = new ResourceUtil(context);
        baseResource = new BaseResource(context);
        skinResource = new SkinResource(context);
    }

    public ResourceUtil getResourceUtil() {
        return resourceUtil;
    }

    public BaseResource getBaseResource() {
        return baseResource;
    }

    public SkinResource getSkinResource() {
        return skinResource;
    }
}
