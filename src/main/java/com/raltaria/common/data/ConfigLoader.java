/*
 * Walks a local XML file with a pull parser on the calling thread. It tracks the current element's
 * name, its value attribute and the text gathered since its start tag, and reports the pair to
 * onValue when the element ends. The stream is closed in a finally either way.
 */
package com.raltaria.common.data;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Reads the XML file at getConfigKey() synchronously. Each leaf element gives onValue its name
 * attribute (else its tag) and its value attribute (else its text). No file or a bad one gives null.
 */
public abstract class ConfigLoader {

    public ConfigLoader() {
    }

    protected abstract void onValue(String name, String value);

    protected abstract String getConfigKey();

    protected abstract Object createResult();

    public final Object load() {
        final String path = getConfigKey();
        // A null key or a path that isn't a regular file gives null before createResult is called.
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            final InputStream in = new FileInputStream(path);
            try {
                final XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                final Object result = createResult();
                String name = null;
                String value = null;
                final StringBuilder text = new StringBuilder();
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG) {
                        name = parser.getAttributeValue(null, "name");
                        if (name == null) {
                            name = parser.getName();
                        }
                        value = parser.getAttributeValue(null, "value");
                        // Cleared at each start tag so that a leaf reports only its own text.
                        text.setLength(0);
                    } else if (event == XmlPullParser.TEXT) {
                        text.append(parser.getText());
                    } else if (event == XmlPullParser.END_TAG && name != null) {
                        onValue(name, value != null ? value : text.toString().trim());
                        // Cleared so that an enclosing element's end tag is skipped:
                        // <root><x>1</x></root> gives only onValue("x", "1").
                        name = null;
                    }
                }
                return result;
            } finally {
                in.close();
            }
        } catch (final Exception e) {
            // Any parse or read error gives null, even after onValue has already run for earlier
            // elements.
            e.printStackTrace();
            return null;
        }
    }
}
