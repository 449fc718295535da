/*
 * Checked exception type carrying only the standard Exception state and an optional message.
 */
package com.talletia.softda.email.Exception;

public class EmailInnerException extends Exception{
	private static final long serialVersionUID = 7;
	public EmailInnerException(){
	    super();
	}
	public EmailInnerException(String msg){
	    super(msg);
	}

}
