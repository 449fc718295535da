/*
 * Checked exception with no fields besides its serial id; constructors pass straight to Exception.
 */
package com.talletia.softda.email.Exception;

public class EmailMoveExceptoin  extends Exception{
	private static final long serialVersionUID = -7;
	public EmailMoveExceptoin(){
	    super();
	}
	public EmailMoveExceptoin(String msg){
	    super(msg);
	}
}
