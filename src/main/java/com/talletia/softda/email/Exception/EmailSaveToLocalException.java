/*
 * Checked exception that relies wholly on Exception, taking a message or none at construction.
 */
package com.talletia.softda.email.Exception;

public class EmailSaveToLocalException extends Exception{

	private static final long serialVersionUID = -8;
	public EmailSaveToLocalException(){
	    super();
	}
	public EmailSaveToLocalException(String msg){
	    super(msg);
	}
}
