/*
 * Small string helpers: concat joins three parts, turning the middle object into text through
 * normal string conversion; newStringBuilder starts a builder with the given text;
 * appendWithPosition puts a parser's position description in front of the text.
 */
package app.text;

import androidx.fragment.app.FragmentManager;

import org.xmlpull.v1.XmlPullParser;

public class TextHelper {
	public static String concat(String start, FragmentManager value, String rest) {
		return start + value + rest;
	}
	
	public static StringBuilder newStringBuilder(String text) {
		return new StringBuilder().append(text);
	}
	
	public static String appendWithPosition(XmlPullParser parser, StringBuilder stringBuilder, String text) {
		stringBuilder.append(parser.getPositionDescription());
		stringBuilder.append(text);
		return stringBuilder.toString();
	}
}
