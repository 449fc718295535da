/*
 * Checked exception that only wraps an optional message; callers tell it apart by type.
 */
package com.talletia.softda.email.Exception;

public class EmailSaveException extends Exception{

	private static final long serialVersionUID = -6;
	public EmailSaveException(){
	    super();
	}
	public EmailSaveException(String msg){
	    super(msg);
	}
}
