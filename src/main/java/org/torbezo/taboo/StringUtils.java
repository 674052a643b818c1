/*
 * Joins strings with the separator between items, so "a","b" with "," gives "a,b" and an empty
 * iterable gives "".
 */
package org.torbezo.taboo;

public class StringUtils
{
	public static String join(Iterable<String> iterableToJoin, String separator)
	{
		String result = "";
		boolean firstTime = true;
		for (String string : iterableToJoin)
		{
			if (firstTime)
			{
				firstTime = false;
			}
			else
			{
				result += separator;
			}

			result += string;
		}

		return result;
	}
}
