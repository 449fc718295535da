/*
 * Checked exception with an optional message; it adds no state or behavior of its own.
 */
package com.talletia.softda.email.Exception;

public class EmailConnectException extends Exception{
	private static final long serialVersionUID = 1;

	public EmailConnectException(){
	    super();
	}
	public EmailConnectException(String msg){
	    super(msg);
	}

}
