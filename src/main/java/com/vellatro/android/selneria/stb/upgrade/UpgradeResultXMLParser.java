/*
 * Reads upgrade information from an XML stream into an UpgradeEntity. It walks every event once,
 * reads the text of the five known elements wherever they are nested, and builds the entity after
 * the document ends.
 */
package com.vellatro.android.selneria.stb.upgrade;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 解析升级信息 xml: needToUpgrade, uri, changeLog, md5, versionCode 各为一个元素
 */
public class UpgradeResultXMLParser {

	public UpgradeEntity parse(InputStream in) throws XmlPullParserException, IOException {
		boolean needToUpgrade = false;
		String uri = null, changeLog = null, md5 = null, versionCode = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "utf-8");
		// The loop runs until END_DOCUMENT, so the whole stream is read even when all five values
		// have already been found.
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if ("needToUpgrade".equals(name)) {
				// Boolean.parseBoolean is true only for "true" in any letter case, so "1", "yes"
				// or a missing element all give false.
				needToUpgrade = Boolean.parseBoolean(parser.nextText().trim());
			} else if ("uri".equals(name)) {
				// Each nextText call moves the parser to the matching END_TAG. If a tag appears
				// twice, the last value wins. Unknown tags are skipped, and a missing element
				// leaves its field null.
				uri = parser.nextText().trim();
			} else if ("changeLog".equals(name)) {
				changeLog = parser.nextText().trim();
			} else if ("md5".equals(name)) {
				md5 = parser.nextText().trim();
			} else if ("versionCode".equals(name)) {
				versionCode = parser.nextText().trim();
			}
		}
		in.close();
		return new UpgradeEntity(needToUpgrade, uri, changeLog, md5, versionCode);
	}
}
