package com.talletia.softda.conference.interf;

import com.talletia.softda.conference.bean.WebQueryConfPlaceInfoBean;

/**
 * 音视频显示会议验证类
 * 
 */
public interface VideoConferenceCheckInterface
{ 
    
    /**
     * 更新会议信息
     * @param info
     */
    public void updateConfInfo(WebQueryConfPlaceInfoBean info);
    
     
    /**
     * 会议信息不存在或者已经结束的情况，此方法处理这两种情况
     */
    public void handleConferenceHasBeenAlreadyEnded();
}
