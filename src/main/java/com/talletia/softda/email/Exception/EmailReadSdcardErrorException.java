/*
 * Checked exception whose two constructors simply hand an optional message up to Exception.
 */
package com.talletia.softda.email.Exception;

public class EmailReadSdcardErrorException extends Exception{


	private static final long serialVersionUID = 4;
	public EmailReadSdcardErrorException(){
	    super();
	}
	public EmailReadSdcardErrorException(String msg){
	    super(msg);
	}
}
