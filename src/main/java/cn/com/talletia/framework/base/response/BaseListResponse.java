package cn.com.talletia.framework.base.response;

import java.util.List;

/**
 * A server reply whose data ({@code bo}) is a list of {@code T}.
 */
public class BaseListResponse<T> extends BaseResponse<List<T>> {
}
