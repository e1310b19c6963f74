package com.raltaria.common.data;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Remote loader of an XML reply: onStartElement at each start tag, and onElementValue with the
 * trimmed text at each end tag, containers included, all into the object from createResult.
 */
public abstract class BaseXmlParser extends StreamFactoryBase {

    protected abstract void onStartElement(String tagName);

    protected abstract void onElementValue(String name, String value, Object result);

    protected abstract Object createResult();

    @Override
    protected final Object parse(final InputStream in) throws Exception {
        final XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        final Object result = createResult();
        // Text is reset at every start and end tag, so a container gets only the text after its
        // last child: <a>x<b>y</b>z</a> gives b="y", then a="z".
        final StringBuilder text = new StringBuilder();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                onStartElement(parser.getName());
                text.setLength(0);
            } else if (event == XmlPullParser.TEXT) {
                // Text can arrive in several events, so it is joined before use.
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_TAG) {
                onElementValue(parser.getName(), text.toString().trim(), result);
                text.setLength(0);
            }
        }
        return result;
    }
}
