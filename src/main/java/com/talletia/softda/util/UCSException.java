/*
 * Exception carrying a byte type and an int code. Both constructors are private, so instances come
 * only from the static factories: ofCode gives type 6 with the given code, connection failures
 * give 1, ofRequest gives 3 and ofServer gives 5.
 */
package com.talletia.softda.util;

import java.net.ConnectException;
import java.net.UnknownHostException;

public class UCSException extends Exception
{
	private static final long serialVersionUID = 1L;

	private byte type;

	private int code;

	private UCSException()
	{
		super();
	}

	private UCSException( byte type, int code, Exception source )
	{
		super( source );
		this.type = type;
		this.code = code;
	}

	public static UCSException ofCode( int code )
	{
		return new UCSException( (byte) 6, code, null );
	}

	public static UCSException fromException( Exception e )
	{
		// Only UnknownHostException and ConnectException get type 1. Any other exception,
		// including null, goes to ofRequest and gets type 3 with code 0.
		if ( e instanceof UnknownHostException || e instanceof ConnectException )
		{
			return new UCSException( (byte) 1, 0, e );
		}

		return ofRequest( e );
	}
	
	public static UCSException ofRequest( Exception e )
	{
		return new UCSException( (byte) 3, 0, e );
	}

	public static UCSException ofServer( Exception e )
	{
		return new UCSException( (byte) 5, 0, e );
	}
}
