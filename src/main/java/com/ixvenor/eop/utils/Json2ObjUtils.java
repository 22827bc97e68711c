/*
 * Turns an XML string whose root element ends in JSON text into an org.json JSONObject, and maps
 * JSON text onto a UserInfo through fastjson. The XML is parsed with the JDK DOM parser from the
 * string's default-charset bytes.
 */
package com.ixvenor.eop.utils;

import com.alibaba.fastjson.JSON;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.framework.utils.XLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class Json2ObjUtils {
    private static final String TAG = "Json2ObjUtils";
    public Json2ObjUtils(){

    }

    public static JSONObject getJsonByXml(String xml) throws JSONException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Reject DOCTYPE declarations where supported, otherwise at least leave entity references unexpanded
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            factory.setExpandEntityReferences(false);
        }
        Element rootElement;
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(new ByteArrayInputStream(xml.getBytes(Charset.defaultCharset())));
            rootElement = document.getDocumentElement();


            // The root's last child must be a text node holding the JSON, as in <r>{"a":1}</r>. A
            // JSONException from malformed JSON text is passed to the caller rather than logged.
            return new JSONObject(rootElement.getLastChild().getNodeValue());
        } catch (ParserConfigurationException e) {
            XLog.e(TAG, e);
        } catch (SAXException e) {
            XLog.e(TAG, e);
        } catch (IOException e) {
            XLog.e(TAG, e);
        }
        // Reached only after a parser setup, XML syntax or read error has been logged.
        return null;
    }

    /**
     * Reads the user of a login answer (its objValue JSON text).
     */
    public static UserInfo getUserInfoFromJson(String json) {
        return JSON.parseObject(json, UserInfo.class);
    }
}
