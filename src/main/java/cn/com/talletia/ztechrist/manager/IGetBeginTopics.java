/*
 * Callback that receives the list of holiday topics that have already begun.
 */
package cn.com.talletia.ztechrist.manager;

import cn.com.talletia.ztechrist.entity.TopicEntity;

import java.util.List;

/**
 * 已开始的节日列表回调
 */
public interface IGetBeginTopics {
    void getTopics(List<TopicEntity> topicEntities);
}
