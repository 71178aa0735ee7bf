/*
 * Small static helpers that build strings by concatenation and return a new String or
 * StringBuilder. Fragment and RecyclerView turn into text through their toString. appendViewName
 * and appendParserPosition also append to the builder they receive, so that builder keeps the
 * added text after the call.
 */
package app.text;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.xmlpull.v1.XmlPullParser;

public class StringAppender {

  public static StringBuilder newBuilder(String prepend) {
    return new StringBuilder().append(prepend);
  }

  public static String joinWithFragment(String prepend, Fragment fragment, String append) {
    return prepend + fragment + append;
  }

  public static String concat(String front, String back){
    return front + back;
  }

  public static String appendViewName(RecyclerView view, StringBuilder builder) {
    return builder
            .append(view.toString())
            .toString();
  }

  public static String appendParserPosition(XmlPullParser parser, StringBuilder builder, String tokenString) {
    return builder
            .append(parser.getPositionDescription())
            .append(tokenString)
            .toString();
  }
}
