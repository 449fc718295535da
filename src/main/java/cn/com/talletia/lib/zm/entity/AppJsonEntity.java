package cn.com.talletia.lib.zm.entity;

import java.io.Serializable;

/**
 * Base of the mail/calendar entities that travel as JSON (fields are read and written by Gson).
 */
public class AppJsonEntity implements Serializable {
}
