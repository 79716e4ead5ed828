// Stand-in for the Supersonic ads SDK (an ad service).
package com.supersonic.mediationsdk.logger;

public class SupersonicError
{
	private final String _errorMessage;

	public SupersonicError(String errorMessage)
	{
		_errorMessage = errorMessage;
	}

	public String getErrorMessage()
	{
		return _errorMessage;
	}
}
