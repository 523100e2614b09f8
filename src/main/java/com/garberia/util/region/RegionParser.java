/*
 * Reads a UTF-8 XML stream with a pull parser and returns a list with one Region per region
 * element. Child elements inside a region fill in the id, name, regex and code of the region being
 * built. The region is added to the list when its end tag is seen.
 */
package com.garberia.util.region;

import android.util.Xml;

import com.garberia.util.entity.Region;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class RegionParser {

  public static List parse(final InputStream is) throws IOException,
      XmlPullParserException {
    XmlPullParser parser = Xml.newPullParser();
    parser.setInput(is, "UTF-8");

    // START_DOCUMENT is the parser's first event, so the list exists before any region is added.
    // region is null outside a region element, so a field tag found there throws.
    List<Region> regions = null;
    Region region = null;

    // 返回当前事件的类型
    int eventType = parser.getEventType();

    // 直到文档结尾
    while (eventType != XmlPullParser.END_DOCUMENT) {

      switch (eventType) {

        // 解析到文档开始
        case XmlPullParser.START_DOCUMENT:
          // 创建ArrayList对象
          regions = new ArrayList<Region>();
          break;

          // 解析到标签开始
        case XmlPullParser.START_TAG:

          // region标签开始，创建Region对象
          if (parser.getName().equals("region")) {
            region = new Region();
          }

          // 解析id
          else if (parser.getName()
              .equals(""))
          {
            // next moves onto the element's text; the loop's own next then reaches the element's
            // end tag.
            parser.next();
            // The text must be a decimal integer, so "12" becomes id 12; any other text throws
            // NumberFormatException.
            region.setId(Integer.parseInt(parser.getText()));
          }

          // name标签开始，解析name
          else if (parser.getName().equals("name")) {
            parser.next();
            region.setName(parser.getText());
          }

          // regex标签开始，解析regex
          else if (parser.getName().equals("regex")) {
            parser.next();
            region.setRegex(parser.getText());
          }

          // code标签开始，解析code
          else if (parser.getName().equals("code")) {
            parser.next();
            region.setCode(parser.getText());
          }

          break;

          // 解析到标签结束
        case XmlPullParser.END_TAG:
          // Adding at the end tag means a region is listed only after all its child fields are
          // read; resetting to null starts the next region fresh.
          if (parser.getName().equals("region")) {
            // 添加到集合
            regions.add(region);
            // 清空对象
            region = null;
          }
          break;
      }

      // 重新赋值为下一个事件对象
      eventType = parser.next();
    }
    // A document without region elements returns an empty list.
    return regions;

  }

}
