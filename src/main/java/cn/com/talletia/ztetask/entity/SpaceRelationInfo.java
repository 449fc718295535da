package cn.com.talletia.ztetask.entity;

import java.io.Serializable;

/**
 * 空间与群的绑定关系 of a chat space.
 */
public class SpaceRelationInfo implements Serializable {
}
