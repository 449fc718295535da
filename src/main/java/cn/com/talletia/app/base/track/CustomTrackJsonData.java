/*
 * Holds a business name and a full-link string for custom tracking data.
 * setFullLink(AppTrackEntity) and setFullLinks build that string from the entities' connectField()
 * text, joined by newlines.
 */
package cn.com.talletia.app.base.track;

import java.util.ArrayList;
import java.util.List;

/**
 * description：自定义埋点json格式对象
 */
public class CustomTrackJsonData {

	/**指定行业*/
	private String business;

	/** 链路（多个链路使用\n分割）*/
	private String fulllink;

	public String getBusiness() {
		return business;
	}

	public void setBusiness(String business) {
		this.business = business;
	}

	public String getFullLink() {
		return fulllink;
	}

	public void setFullLink(String fulllink) {
		this.fulllink = fulllink;
	}

	/**
	 * A null entity leaves fulllink unchanged. Otherwise the single entity yields its connectField
	 * text with no newline.
	 */
	public void setFullLink(AppTrackEntity entity){
		if (entity != null){
			List<AppTrackEntity> list = new ArrayList<>();
			list.add(entity);
			setFullLinks(list);
		}
	}

	/**
	 * A null or empty list leaves fulllink unchanged. Non-null entries are joined with a newline
	 * after every index but the last, so entries with text a and b give a, a newline, then b. A
	 * null entry adds nothing, so a list of a and null ends with a newline.
	 */
	public void setFullLinks(List<AppTrackEntity> entities){
		if (entities != null && !entities.isEmpty()){
			StringBuffer stringBuffer = new StringBuffer();
			int size = entities.size();
			for (int i = 0; i < size; i++){

				AppTrackEntity entity = entities.get(i);
				if (entity != null){
					if(size >= 1){
						if( i == size - 1){
							stringBuffer.append(entity.connectField().toString());
                        }else {
							stringBuffer.append(entity.connectField().toString());
							stringBuffer.append("\n");
						}
					}
				}
			}

			setFullLink(stringBuffer.toString());
		}
	}
}
