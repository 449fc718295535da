/*
 * Checked exception that carries no data beyond Exception's own optional detail message.
 */
package com.talletia.softda.email.Exception;

public class EmailSendException extends Exception{
	private static final long serialVersionUID = -10;
	public EmailSendException(){
	    super();
	}
	public EmailSendException(String msg){
	    super(msg);
	}
}
