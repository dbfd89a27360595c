/*
 * Parses XML configuration snippets into shared lookup tables, then splices snippet text into a
 * base configuration document using string and regular-expression operations. parse runs each
 * snippet through an XmlPullParser, and parseConfigDoc records four things: each valued key's
 * value, its enclosing section path, the snippet it came from, and any DataCollectionService
 * snippets. These maps are static, so every instance shares them and they grow across calls. parse
 * must therefore see all snippets before mergeSnippet or getDcsXml reads them. mergeSnippet places
 * each recorded key's snippet body under the deepest matching Section tag of the target text,
 * while getDcsXml concatenates the DataCollectionService bodies into one document.
 */
package com.honeywell.oemconfig.config;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import org.apache.commons.lang3.StringUtils;

/**
 * The maps below are static and nothing shown clears them, so keys from earlier parse calls stay
 * visible to later merges.
 */
public class ConfigParser {
    /**
     * Replaced on every parse call and read only there.
     */
    private  XmlPullParserFactory parserFactory;
    /*
     <configDocName, <keyName, comma separated sections>>
     */
    public static Map<String, HashMap<String, String>> keySections = new HashMap<String, HashMap<String, String>>();
    /*
    <keyName, value>
     */
    public static Map<String, String> keyValues = new HashMap<String, String>();

    /*
    <configDocName/keyName, snippet in which it is present>
     */
    public static Map<String, String> keyDocs = new HashMap<String, String>();

    /*
    <configDocName, snippets>
    Ex- <DataCollectionService, <ConfigDoc name="DataCollectionService"> ... </ConfigDoc>>
    Hence, no section comma separated
    A configDocName can have multiple snippets in its list.
     */
    public static Map<String, List<String>> dcsSnippets = new HashMap<String, List<String>>();

    /**
     * Returns the text before the lastDepth-th "</Section>", trimmed. For example, lastDepth 1
     * cuts at the first closing tag. With fewer closing tags, ordinalIndexOf gives -1, which
     * StringUtils.substring reads as one character from the end.
     */
    private String trimSection(String input, int lastDepth) {
        return StringUtils.substring(input, 0,
                StringUtils.ordinalIndexOf(input,
                        "</Section>" , lastDepth)).trim();
    }

    /**
     * Depth 0 returns the input unchanged; any other depth cuts the text from the named section's
     * opening tag up to the lastDepth-th closing tag.
     */
    private String getNestedSection(String input, String strKeyName, int lastDepth, String regexString) {
        if (lastDepth == 0) {
            return input;
        }
        // textAfter keeps the matched tag, so the piece starts with the section's own opening tag
        // and can replace that same tag in the target document.
        String tempString = textAfter(input, findSectionStart(input, strKeyName, regexString));
        tempString = trimSection(tempString, lastDepth);
        return tempString;
    }

    /*strKeyName - Parent Node*/
    private String findSectionStart(String input, String strKeyName, String regexString) {
        String strSectionStart = "";
        // Callers pass either an opening-tag suffix or a self-closing suffix, so one method serves
        // both tag forms.
        Pattern p = Pattern.compile("<Section name=\"" + strKeyName + regexString);
        Matcher m = p.matcher(input); // get a matcher object
        // Only the first match counts, and the empty result means not found, which callers check
        // for.
        if (m.find()) {
            strSectionStart = m.group();
            strSectionStart = strSectionStart.trim();
        }
        return strSectionStart;
    }

    /**
     * The parser must be at its start; the loop consumes the whole snippet, and configDocName
     * changes as each ConfigDoc element opens.
     */
    private void parseConfigDoc(XmlPullParser parser, String snippet) throws IOException, XmlPullParserException {
        /*
        Collects, for each key with a value, the comma(,) separated names of the sections
        read before it, its value and the snippet it came from.
         */

        int event = parser.getEventType();
        String key = null, value = null;
        String strCommaSeparatedParentNodes = "";
        String configDocName = null;
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_TAG:
                    String tag = parser.getName();
                    if (tag != null && tag.equals("ConfigDoc")) {
                        configDocName = parser.getAttributeValue(null, "name");
                        /*
                        Ex- <ConfigDoc name="SSClient">
                         */
                    } else if (tag.equals("Section")) {
                        String sectionName = parser.getAttributeValue(null, "name");
                        // The end tag takes the section off again, so a key's list holds only its
                        // enclosing sections. For example, sections A then B then key K gives "A,B",
                        // and A closed before B is opened gives "B".
                        if (strCommaSeparatedParentNodes == null || strCommaSeparatedParentNodes.equals("")) {
                            strCommaSeparatedParentNodes += sectionName;
                        } else {
                            strCommaSeparatedParentNodes += ',' + sectionName;
                        }
                    } else if (tag.equals("Key")) {
                        key = parser.getAttributeValue(null, "name");
                        // nextText returns the key's text and leaves the parser on the key's
                        // END_TAG; a key holding child elements makes it throw, and parse then
                        // logs and stops.
                        value = parser.nextText();
                        // Keys with empty text are recorded nowhere, so mergeSnippet never inserts
                        // them.
                        if (!value.isEmpty()) {
                            // The whole snippet is added once, however many valued keys it has.
                            if (configDocName.equals("DataCollectionService")) {
                                // Duplicates are found by string equality of the whole snippet.
                                List<String> list = new ArrayList<String>();
                                list.add(snippet);
                                if (dcsSnippets.get(configDocName) == null)
                                    dcsSnippets.put(configDocName, list);
                                else if (!dcsSnippets.get(configDocName).contains(snippet))
                                    dcsSnippets.get(configDocName).add(snippet);
                            } else {
                                // settingKeyMap names take priority, then keys in no map keep
                                // their own name, else the doc picks the map. A mapped key under
                                // another doc stores no value but still gets its sections and
                                // snippet.
                                boolean contains_setting_key = SettingKeys.settingKeyMap.containsKey(key);    //settingkey
                                boolean contains_other_key = SettingKeys.ezconfigKeyMap.containsKey(key) || SettingKeys.agentKeyMap.containsKey(key)
                                        || SettingKeys.webInterfaceKeyMap.containsKey(key);
                                if (contains_setting_key) {
                                    keyValues.put(SettingKeys.settingKeyMap.get(key), value);
                                } else if (!contains_other_key) {
                                    keyValues.put(key, value);
                                } else if (configDocName.equals("EZConfig")) {
                                    keyValues.put(SettingKeys.ezconfigKeyMap.get(key), value);
                                } else if (configDocName.equals("SSClient")) {
                                    keyValues.put(SettingKeys.agentKeyMap.get(key), value);  //save ss client keys
                                } else if (configDocName.equals("WebInterface")) {
                                    keyValues.put(SettingKeys.webInterfaceKeyMap.get(key), value);  //save web interface keys
                                }
                                // A repeated key in the same doc overwrites its earlier section
                                // path, so the last one parsed wins.
                                HashMap<String, String> tempMap = new HashMap<String, String>();
                                tempMap.put(key, strCommaSeparatedParentNodes); //put sections of key
                                    /* 1st - Initially when keySections has no entry for the doc
                                    2nd - When key is not present but its doc is
                                    3rd - When both key and its doc are present but the value is updated
                                 */
                                if (keySections.get(configDocName) == null)
                                    keySections.put(configDocName, tempMap);
                                else
                                    keySections.get(configDocName).putAll(tempMap);
                                // Keyed by doc and key name; a later snippet with the same key
                                // replaces the earlier one.
                                keyDocs.put(configDocName + "/" + key, snippet);
                                Log.d("HOEMConfig", "keyName: " + key + ", sections: " + strCommaSeparatedParentNodes);
                            }
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // A self-closing Section gets both a start and an end event, so its name is
                    // added and removed again. Removal trims after the last comma, so "A,B"
                    // becomes "A" and "A" becomes "".
                    if (parser.getName().equals("Section")) {
                        int last = strCommaSeparatedParentNodes.lastIndexOf(',');
                        strCommaSeparatedParentNodes = last < 0 ? "" : strCommaSeparatedParentNodes.substring(0, last);
                    }
                    break;
            }
             event = parser.next();
        }
    }

    // caseNumber 101 checks for an opening section tag, 102 for a self-closing one
    private boolean checkSectionTag(String input, String strKeyName, int caseNumber) {
        // Tells an opening Section tag from a self-closing one for the named section, in the given
        // text.
        boolean result = false;
        String regexString;
        // The quote right after the name keeps "A" from matching "AB". Pattern 101 allows one
        // extra token, so `<Section name="A" />` also matches it, ending in "/>".
        if (caseNumber == 101) {
            regexString = "<Section name=\"" + strKeyName + "\"\\s*\\S*\\s*>";
        } else {
            regexString = "<Section name=\"" + strKeyName + "[\"].*[/][>]";
        }
        Pattern p = Pattern.compile(regexString);
        Matcher m = p.matcher(input); // get a matcher object
        if (m.find()) {
            String temp = m.group();
            // Net effect: 102 is true whenever its pattern matches, and 101 only when the match
            // does not end in "/>".
            if (temp.endsWith("/>") && caseNumber == 102) {
                result = true;
            } else if (temp.endsWith("/>") && caseNumber == 101 || (temp.endsWith(">") && caseNumber == 102)) {
                result = false;
            } else if (temp.endsWith(">") && caseNumber == 101) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Keeps the delimiter itself. An empty delimiter gives index 0 and the whole input. An absent
     * one gives -1, which StringUtils.substring reads as the last character.
     */
    private String textAfter(String input, String delim) {
        int pos = StringUtils.indexOf(input, delim);
        String result = StringUtils.substring(input, pos);
        result = result.trim();
        return result;
    }

    /**
     * Matches the word anywhere in the text, not only in Section tags. For example, "A" is found
     * in "A-B" but not in "A_B", since underscore is a word character.
     */
    private static boolean containsWord(String source, String t) {
        Pattern p = Pattern.compile("\\b" + t + "\\b");
        Matcher m = p.matcher(source);
        return m.find();
    }

    /**
     * The first stored snippet is kept whole; each later one has its body spliced in before the
     * closing tag. The result is empty if no valued DataCollectionService key was parsed.
     */
    public String getDcsXml() {
        Log.d("HOEMConfig", "getDCSXml begin");
        String strRetVal = "";
        String strDocName = "DataCollectionService.xml";
        // ConfigDoc name without the file extension
        strDocName = StringUtils.removeEnd(strDocName, ".xml");
        try {
            List<String> list = dcsSnippets.get(strDocName);
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    String strNewSnippet = list.get(i);
                    if (strRetVal.isEmpty()) {
                        strRetVal = strNewSnippet;
                    } else {
                        try {
                            // substringBetween needs the exact opening tag. If it is absent, the
                            // null makes trim throw, the error is logged and that snippet is
                            // skipped. StringUtils.replace changes every "</ConfigDoc>" in the
                            // accumulated text.
                            String strNewDoc = StringUtils.substringBetween(strNewSnippet, "<ConfigDoc name=\"" + strDocName + "\">", "</ConfigDoc>").trim() + "\n</ConfigDoc>";
                            strRetVal = StringUtils.replace(strRetVal, "</ConfigDoc>", strNewDoc);
                        } catch (Exception ex) {
                            Log.e("HOEMConfig", "Exception: " + ex.toString());
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("HOEMConfig", "Exception: " + ex.toString());
        }
        return strRetVal;
    }

    /**
     * The input comes back unchanged when docName has no recorded keys. Keys are visited in
     * HashMap order, not snippet order, and a failure on one key is logged and only that key is
     * skipped.
     */
    public  String mergeSnippet(String input, String docName) {
        String result = input;
        try {
            HashMap<String, String> keySectionMap = keySections.get(docName);
            if (keySectionMap == null) {
                return result;
            }
            /*
            Iterate through each key of map obtained and find the appropriate place to put the value
            for that key.
             */
            Iterator entries = keySectionMap.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry entry = (Map.Entry) entries.next();
                String strKeyName = (String) entry.getKey();//get key

          /*
          strCommaSeparatedParentNodes format = Section1,Section2(,...)
           */
                String strCommaSeparatedParentNodes = (String) entry.getValue();// get value of that key

                Log.d("HOEMConfig", "strKeyName: " + strKeyName);
                Log.d("HOEMConfig", "strCommaSeparatedParentNodes: " + strCommaSeparatedParentNodes);
          /*
          The key is already present in the xml.
           */
                if (result.contains("<Key name=\"" + strKeyName + "\"")) {
                    // Only DeviceConfig gets the snippet body appended for an existing key; for
                    // other docs the existing key and value stay as they are.
                    if (docName.equalsIgnoreCase("DeviceConfig")) {
                        Log.e("HOEMConfig", strKeyName + " already exists in xml, hence adding the new values from snippet.");
                        String strNewDoc = StringUtils.substringBetween(keyDocs.get(docName + "/" + strKeyName), "<ConfigDoc name=\"" + docName + "\">", "</ConfigDoc>").trim();
                        // The snippet goes in once, however many of its keys were present already
                        if (!result.contains(strNewDoc)) {
                            result = StringUtils.replace(result, "</ConfigDoc>", strNewDoc + "\n</ConfigDoc>");
                        }
                    }
                    continue;
                }

                try {
                    // Throws when the snippet lacks the exact opening tag for docName; the catch
                    // below then skips this key.
                    String strSnippetDoc = StringUtils.substringBetween(keyDocs.get(docName + "/" + strKeyName), "<ConfigDoc name=\"" + docName + "\">", "</ConfigDoc>").trim();
                    // After this append, later keys of the same snippet are already in the text,
                    // so the presence check above skips them.
                    if (strCommaSeparatedParentNodes == null || strCommaSeparatedParentNodes.isEmpty()) {
                        // No parent sections, hence only add to end.
                        result = StringUtils.replace(result, "</ConfigDoc>", strSnippetDoc + "\n</ConfigDoc>");
                    }

                    // Keys with no sections end here, after the append above.
                    if (strSnippetDoc == null || strSnippetDoc.isEmpty() || strCommaSeparatedParentNodes.isEmpty()) {
                        continue;
                    }
                    String[] sections = strCommaSeparatedParentNodes.split(",");  //break the string with delimiter ','
                    int lastDepth = 0;
                    String strLastSection = "";
                    String finalStrToAdd = "";
                    // Walks from the outermost section inward: present sections move on, and the
                    // loop settles on the last section or the first missing one.
                    for (int i = 0; i < sections.length; ++i) {
                        if (containsWord(result, sections[i])) {
                            strLastSection = sections[i];

                            // keep going until the deepest section
                            if (i != sections.length - 1) {
                                continue;
                            }
                            // section has an opening tag in the xml
                            if (checkSectionTag(result, strLastSection, 101)) {
                                if (i == 0) {
                                    // Takes the snippet from the section's opening tag to its
                                    // first closing tag; swapping the target's opening tag for it
                                    // puts the snippet's contents right after that tag.
                                    finalStrToAdd = getNestedSection(strSnippetDoc, strLastSection, 1, "\"\\s*\\S*\\s*>");
                                } else {
                                    lastDepth = i - 1;
                                    // Example: snippet `<Section name="A"><Section name="B"><Key
                                    // name="K">v</Key></Section></Section>` with A and B present
                                    // gives `<Section name="B"><Key name="K">v</Key>`. That text
                                    // then replaces the target's B tag, so K becomes B's first
                                    // child.
                                    finalStrToAdd = StringUtils.substringBetween(strSnippetDoc, findSectionStart(strSnippetDoc, sections[lastDepth], "\"\\s*\\S*\\s*>"), "</Section>").trim();
                                }
                            } else if (checkSectionTag(result, strLastSection, 102)) {
                                // The self-closing target tag is replaced by the snippet from this
                                // section's opening tag up to its i-th closing tag; depth 0 gives
                                // the whole body.
                                finalStrToAdd = getNestedSection(strSnippetDoc, strLastSection, i, "\"\\s*\\S*\\s*>");
                            } else continue;
                        } else {
                            System.out.println(sections[i] + " is not present in the final string");
                            if (i == 0) {
                                // strLastSection stays empty, so the lookup below finds a tag only
                                // for an empty-named section, and otherwise appends the whole
                                // body.
                                finalStrToAdd = strSnippetDoc;
                            } else {
                                String nextSection = sections[i - 1];
                                strLastSection = nextSection;
                                if (checkSectionTag(result, nextSection, 101)) {
                                    // The missing section's parent is the insertion point; its
                                    // opening tag in the target is replaced by snippet text from
                                    // that parent's tag up to the i-th closing tag.
                                    finalStrToAdd = getNestedSection(strSnippetDoc, nextSection, i, "\"\\s*\\S*\\s*>");
                                } else if (checkSectionTag(result, nextSection, 102)) {
                                    finalStrToAdd = getNestedSection(strSnippetDoc, nextSection, i - 1, "\"\\s*\\S*\\s*>");
                                } else continue;
                            }
                        }
                        // Reached after the deepest present section or the first missing one, so
                        // only one insertion point is chosen per key.
                        break;
                    }

                    Log.e("HOEMConfig", "\nfinalStrToAdd: \n" + finalStrToAdd);
                    // Empty when no usable tag form was found for the chosen section, and then the
                    // key is not inserted.
                    if (finalStrToAdd.isEmpty()) {
                        continue;
                    }
                    // An opening tag is tried first, then a self-closing one; with neither, the
                    // body is appended before the document's closing tag.
                    String stringAfterWhichToAdd = findSectionStart(result, strLastSection, "\"\\s*\\S*\\s*>");
                    if (stringAfterWhichToAdd.isEmpty()) {
                        stringAfterWhichToAdd = findSectionStart(result, strLastSection, "[\"].*[/][>]");
                        if (stringAfterWhichToAdd.isEmpty()) {
                            result = StringUtils.replace(result, "</ConfigDoc>", strSnippetDoc + "\n"
                                    + "</ConfigDoc>");
                            continue;
                        }
                    }
                    // StringUtils.replace changes every occurrence of that exact tag text, not
                    // just the first.
                    result = StringUtils.replace(result, stringAfterWhichToAdd, finalStrToAdd);
                } catch (Exception ex) {
                    Log.e("HOEMConfig", "Exception: " + ex.toString());
                }
            }
        } catch (Exception ex) {
            Log.e("HOEMConfig", "Exception: " + ex.toString());
        }
        return result;
    }

    /**
     * Each call makes a fresh parser and feeds the snippet as UTF-8 bytes with namespaces off. On
     * failure the error is logged and the maps keep whatever was recorded before it.
     */
    public void parse(String snippet) {
        try {
            parserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserFactory.newPullParser();
            ByteArrayInputStream is = new ByteArrayInputStream(snippet.getBytes(Charset.forName("UTF-8")));
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(is, null);
            parseConfigDoc(parser, snippet);
        } catch (Exception ex) {
            Log.e("HOEMConfig", "Exception: " + ex.toString());
        }
    }
}
