/*
 * Plain checked exception: either constructor just forwards to Exception, with or without a
 * message.
 */
package com.talletia.softda.email.Exception;

public class EmailDecodeException  extends Exception{
	private static final long serialVersionUID = 2;
	public EmailDecodeException(){
	    super();
	}
	public EmailDecodeException(String msg){
	    super(msg);
	}

}
