/*
 * Plain holder for one TOPIC_LIST row, built by TopicListDao.readEntity.
 */
package com.lorbenix.animation.db.Topic;

/**
 * Entity mapped to table TOPIC_LIST: one read item, as an id (such as "3_99") of a type.
 * The table has no primary key.
 */
public class TopicList {

	/**
	 * Both fields may be null, and a null is stored as SQL NULL.
	 */
	private String id;
	private String type;

	public TopicList(String id, String type) {
		this.id = id;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
