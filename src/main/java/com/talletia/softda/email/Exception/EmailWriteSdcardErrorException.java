/*
 * Checked exception whose constructors forward an optional detail message unchanged to Exception.
 */
package com.talletia.softda.email.Exception;

public class EmailWriteSdcardErrorException extends Exception{

	private static final long serialVersionUID = 5;
	public EmailWriteSdcardErrorException(){
	    super();
	}
	public EmailWriteSdcardErrorException(String msg){
	    super(msg);
	}
}
