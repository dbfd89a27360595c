/*
 * Turns the file settings nested in a restrictions Bundle into Provisioner XML text, or the
 * sentinel string None. The constructor only stores the Bundle; all reading happens in
 * toXmlString, which also falls back to None on any exception.
 */
package com.honeywell.oemconfig.config;

import android.os.Bundle;
import android.util.Log;
import android.util.Xml;

import com.honeywell.oemconfig.settings.FileConfigHandler;

import java.io.ByteArrayOutputStream;

import org.xmlpull.v1.XmlSerializer;

/**
 * Builds the Provisioner XML document from the download_file_settings bundle of the
 * restrictions. Each file provisioning value that is set is written as a Key named with its
 * bundle key.
 */
public class ProvisionerConfigWriter {

    private static final String TAG = "ProvisionerConfigWriter";

    private final Bundle restrictions;

    public ProvisionerConfigWriter(Bundle restrictions) {
        this.restrictions = restrictions;
    }

    /**
     * Returns "None" when no source path was given, otherwise the Provisioner document.
     */
    public String toXmlString() {
        // Null restrictions, a missing or non-Bundle download_file_settings entry, or an empty
        // source path all give None before any XML is built.
        Bundle fileSettings = (restrictions == null) ? null : restrictions.getBundle("download_file_settings");
        if (fileSettings == null || isEmpty(fileSettings.getString(FileConfigHandler.sourcePath))) {
            return "None";
        }
        // This array fixes the element order in the output, whatever order the Bundle holds its
        // entries in.
        String[] keys = new String[]{
                FileConfigHandler.sourcePath,
                FileConfigHandler.destinationPath,
                FileConfigHandler.runIntent,
                FileConfigHandler.rebootRequired,
                FileConfigHandler.preventRepeatOfDownload
        };
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(outputStream, "UTF-8");
            serializer.startDocument("utf-8", true);
            // Indentation is switched on after startDocument and before the first tag, so the
            // nested elements are written indented.
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            serializer.startTag("", "ConfigDoc");
            serializer.attribute("", "name", "Provisioner");
            serializer.startTag("", "Section");
            serializer.attribute("", "name", "Provisioner");
            for (String key : keys) {
                // getString gives null for an absent key or for a value of another type, such as a
                // boolean, and such entries are skipped just like empty ones.
                String value = fileSettings.getString(key);
                // Example: a source path of a.zip and a reboot value of true with the rest unset
                // give one Section holding two Key elements, source first.
                if (!isEmpty(value)) {
                    serializer.startTag("", "Key");
                    serializer.attribute("", "name", key);
                    serializer.text(value);
                    serializer.endTag("", "Key");
                }
            }
            serializer.endTag("", "Section");
            serializer.endTag("", "ConfigDoc");
            serializer.endDocument();
            serializer.flush();
            // The bytes are decoded with the platform charset, which on Android is UTF-8, matching
            // the encoding given to setOutput.
            return new String(outputStream.toByteArray());
        } catch (Exception e) {
            Log.e(TAG, "Exception in writeProvisionerToString " + e.getMessage());
            return "None";
        }
    }

    private boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
