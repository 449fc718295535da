/*
 * Checked exception with message and no-message constructors, both delegating directly to
 * Exception.
 */
package com.talletia.softda.email.Exception;

public class EmailSaveToSentboxException extends Exception{
	private static final long serialVersionUID = -11;
	public EmailSaveToSentboxException(){
	    super();
	}
	public EmailSaveToSentboxException(String msg){
	    super(msg);
	}
}
