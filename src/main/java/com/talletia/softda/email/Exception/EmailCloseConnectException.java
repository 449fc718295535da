/*
 * Checked exception that adds nothing to Exception beyond an optional detail message.
 */
package com.talletia.softda.email.Exception;

public class EmailCloseConnectException extends Exception{
	private static final long serialVersionUID = 3;

	public EmailCloseConnectException(){
	    super();
	}
	public EmailCloseConnectException(String msg){
	    super(msg);
	}
}
