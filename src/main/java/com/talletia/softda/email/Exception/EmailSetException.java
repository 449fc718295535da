/*
 * Checked exception with an optional message and nothing else of its own.
 */
package com.talletia.softda.email.Exception;

public class EmailSetException extends Exception{
	private static final long serialVersionUID = -9;
	public EmailSetException(){
	    super();
	}
	public EmailSetException(String msg){
	    super(msg);
	}

}
