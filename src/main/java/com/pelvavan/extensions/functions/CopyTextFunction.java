/*
 * Copies the first argument, read as a string, onto the system clipboard as a plain-text clip and
 * returns null to ActionScript.
 */
package com.pelvavan.extensions.functions;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.pelvavan.extensions.Constants;
import com.pelvavan.extensions.utility.Utility;

/**
 * Puts a text on the clipboard.
 */
public class CopyTextFunction implements FREFunction
{
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		// args[0] must exist, so an empty argument array throws here.
		String text = (String)Utility.getFREValue(Constants.TYPE_STRING, args[0]);
		
		ClipboardManager clipboard = (ClipboardManager)context.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		// Constants.TITLE is only the clip's label; the text replaces whatever primary clip was
		// there before.
		clipboard.setPrimaryClip(ClipData.newPlainText(Constants.TITLE, text));
		
		return null;
	}
}
