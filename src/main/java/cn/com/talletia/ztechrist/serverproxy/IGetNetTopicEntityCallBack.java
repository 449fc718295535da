/*
 * Result of a topic fetch: either the parsed list on success or an error text.
 */
package cn.com.talletia.ztechrist.serverproxy;

import cn.com.talletia.ztechrist.entity.TopicEntity;

import java.util.List;

public interface IGetNetTopicEntityCallBack {
    void onSuccess(List<TopicEntity> topicEntities);

    void onFailure(String errorMsg);
}
